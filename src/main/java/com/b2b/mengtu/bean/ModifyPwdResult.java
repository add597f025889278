package com.b2b.mengtu.bean;

/**
 * MTI562 reply. Status 1 means the old password was right; IsReLogin is a JSON boolean.
 */
public class ModifyPwdResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private int Status;
        private boolean IsReLogin;

        public int getStatus() {
            return Status;
        }

        public boolean isIsReLogin() {
            return IsReLogin;
        }
    }
}
