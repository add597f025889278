/*
 * Write-only bean: it has setters and no getters, so code fills it and it is then serialised by
 * field name under the keys CompanyId, CompanyNo, UserId and UserName.
 */
package com.b2b.mengtu.bean;

/**
 * The login's identity, sent by Gson as "UserDetail" in MTI564.
 */
public class UserDetail {
    private String CompanyId;
    private String CompanyNo;
    private String UserId;
    private String UserName;

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public void setCompanyNo(String companyNo) {
        CompanyNo = companyNo;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
