/*
 * Holds the reply to an order submission: BaseResult's own fields plus a Result holding a code, a
 * message, an order number and an order id.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;

public class SubmitOrderResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static, so a ResultBean can be created without an enclosing SubmitOrderResult; it is
     * Serializable on its own.
     */
    public static class ResultBean implements Serializable{

        private int ResultCode;
        private String ResultMsg;
        private String OrderNo;
        private String  OrderId;

        /**
         * Defaults to 0 if the reply never sets ResultCode.
         */
        public int getResultCode() {
            return ResultCode;
        }

        public void setResultCode(int ResultCode) {
            this.ResultCode = ResultCode;
        }

        public String getResultMsg() {
            return ResultMsg;
        }

        public void setResultMsg(String ResultMsg) {
            this.ResultMsg = ResultMsg;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
        }
    }
}
