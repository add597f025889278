/*
 * Holds the reply to an order cancellation: the inherited BaseResult plus a ResultBean. That bean
 * carries the order id, the charged amount, the payment type, and a separate BaseLibState code
 * with its message. The fields are plain storage, so missing values read as null or 0, and nothing
 * here interprets the codes.
 */
package com.b2b.mengtu.bean;

public class OrderCancelWithBaseLibResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {
        private String OrderId;
        /**
         * A double, unlike the int codes beside it, so an amount with a fractional part is kept
         * whole.
         */
        private double CostAmount;
        private int PayType;
        private int BaseLibState;
        private String BaseLibMsg;

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String orderId) {
            OrderId = orderId;
        }

        public double getCostAmount() {
            return CostAmount;
        }

        public void setCostAmount(double costAmount) {
            CostAmount = costAmount;
        }

        public int getPayType() {
            return PayType;
        }

        public void setPayType(int payType) {
            PayType = payType;
        }

        public int getBaseLibState() {
            return BaseLibState;
        }

        public void setBaseLibState(int baseLibState) {
            BaseLibState = baseLibState;
        }

        public String getBaseLibMsg() {
            return BaseLibMsg;
        }

        public void setBaseLibMsg(String baseLibMsg) {
            BaseLibMsg = baseLibMsg;
        }
    }
}
