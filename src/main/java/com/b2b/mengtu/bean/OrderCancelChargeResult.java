/*
 * Carries the reply to a cancellation-charge query: the inherited BaseResult plus a nested
 * ResultBean. That bean names the order, whether cancelling is allowed, the amount it would cost
 * and a message. Nothing is computed; each getter returns exactly what its setter stored.
 */
package com.b2b.mengtu.bean;

public class OrderCancelChargeResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {
        private double CostAmount;
        /**
         * An int flag rather than a boolean, 0 when unset; no values for it are defined in this
         * class.
         */
        private int IsAllowCancel;
        private String OrderId;
        private String ResultMsg;

        public String getOrderId() {
            return OrderId;
        }

        public void setOrderId(String OrderId) {
            this.OrderId = OrderId;
        }

        public int getIsAllowCancel() {
            return IsAllowCancel;
        }

        public void setIsAllowCancel(int IsAllowCancel) {
            this.IsAllowCancel = IsAllowCancel;
        }

        public double getCostAmount() {
            return CostAmount;
        }

        public void setCostAmount(double CostAmount) {
            this.CostAmount = CostAmount;
        }

        public String getResultMsg() {
            return ResultMsg;
        }

        public void setResultMsg(String ResultMsg) {
            this.ResultMsg = ResultMsg;
        }
    }
}
