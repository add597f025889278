package com.b2b.mengtu.bean;

/**
 * MTI575 reply. ResultCode is a JSON boolean: true when the platform cancelled the order.
 */
public class OrderCancleWithPlatformResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private boolean ResultCode;
        private String ResultMsg;

        public boolean isResultCode() {
            return ResultCode;
        }

        public String getResultMsg() {
            return ResultMsg;
        }
    }
}
