package com.b2b.mengtu.bean;

/**
 * MTI558 reply. PayStatus 1 or 2 means paid; Result.Message explains a failure.
 */
public class PayResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private int PayStatus;
        private String Message;

        public int getPayStatus() {
            return PayStatus;
        }

        public String getMessage() {
            return Message;
        }
    }
}
