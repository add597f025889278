/*
 * Holds the reply to a login call as a BaseResult subclass whose single Result field carries an
 * LResult. LResult holds the session token, the user's company and contact details, and several
 * integer flags and levels. Values arrive only through the setters, with no checks, so every
 * string stays null and every int stays 0 until something sets it.
 */
package com.b2b.mengtu.bean;

public class LoginResult extends BaseResult {
    /**
     * Null until setResult is called, so a chain such as getResult().getAccessToken() needs a null
     * check on the first step.
     */
    private LResult Result;

    public LResult getResult() {
        return Result;
    }

    public void setResult(LResult Result) {
        this.Result = Result;
    }



    /**
     * Flat holder for the logged-in user's session and profile; being static, it can be created
     * without an outer LoginResult instance.
     */
    public static class LResult {
        /**
         * Kept exactly as given; nothing here checks that the token is non-null or non-empty.
         */
        private String AccessToken;
        private String CompanyId;
        private String CompanyName;
        private String CompanyNo;
        private String ContactEmail;
        /**
         * Integer flags and levels with no range enforced; an absent value reads as 0, the same as
         * an explicit 0.
         */
        private int IsQueryAllOrder;
        private int LoginStatus;
        private String Mobile;
        private String Telephone;
        private String UserId;
        private int UserLevel;
        private String UserName;
        private int SubShareLimit;

        public int getUserLevel() {
            return UserLevel;
        }

        /**
         * Setters copy the argument straight into the field, so a null string or a negative number
         * is stored unchanged.
         */
        public void setUserLevel(int userLevel) {
            UserLevel = userLevel;
        }

        public int getSubShareLimit() {
            return SubShareLimit;
        }

        public void setSubShareLimit(int subShareLimit) {
            SubShareLimit = subShareLimit;
        }

        public String getCompanyNo() {
            return CompanyNo;
        }

        public void setCompanyNo(String CompanyNo) {
            this.CompanyNo = CompanyNo;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getLoginStatus() {
            return LoginStatus;
        }

        public void setLoginStatus(int LoginStatus) {
            this.LoginStatus = LoginStatus;
        }

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String AccessToken) {
            this.AccessToken = AccessToken;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(String CompanyId) {
            this.CompanyId = CompanyId;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getTelephone() {
            return Telephone;
        }

        public void setTelephone(String Telephone) {
            this.Telephone = Telephone;
        }

        public String getContactEmail() {
            return ContactEmail;
        }

        public void setContactEmail(String ContactEmail) {
            this.ContactEmail = ContactEmail;
        }

        public int getIsQueryAllOrder() {
            return IsQueryAllOrder;
        }

        public void setIsQueryAllOrder(int IsQueryAllOrder) {
            this.IsQueryAllOrder = IsQueryAllOrder;
        }
    }
}
