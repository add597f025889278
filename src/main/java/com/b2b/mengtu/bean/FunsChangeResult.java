/*
 * Reports on one order: a BaseResult subclass wraps a ResultBean with the order number, a result
 * code and message, and a list of OrderDealsBean records. Each record holds operation and payment
 * type codes, an int amount, serial and voucher numbers, the receiving trade account, a handling
 * status, a remark, a creator and two time strings. All accessors store and return fields
 * unchanged, and lists are kept by reference.
 */
package com.b2b.mengtu.bean;

import java.util.List;

public class FunsChangeResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {
        private String OrderNo;
        /**
         * ResultCode is a primitive int, so a value that was never set reads 0. The meaning of
         * each code is not defined in this class.
         */
        private int ResultCode;
        private String ResultMsg;
        /**
         * setOrderDeals keeps the given list object itself, and getOrderDeals returns null if it
         * was never set, so check for null before iterating.
         */
        private List<OrderDealsBean> OrderDeals;

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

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

        public List<OrderDealsBean> getOrderDeals() {
            return OrderDeals;
        }

        public void setOrderDeals(List<OrderDealsBean> OrderDeals) {
            this.OrderDeals = OrderDeals;
        }

        /**
         * Static nested, so deal records can be built and held without a ResultBean. Unlike
         * AccountsBean in ChildAccountSearchResult, it is not Serializable.
         */
        public static class OrderDealsBean {

            /**
             * OperateType, PayType and HandleStatus are int codes with no range check, and each
             * reads 0 when unset.
             */
            private int OperateType;
            private int PayType;//支付类型
            /**
             * An int amount cannot hold a fractional sum such as 12.5, unlike the double amounts
             * in AccountsBean.
             */
            private int Amount;
            private String SerialNo;
            private String VoucherNo;//支付凭证号
            private String TradeAccount;//收款方交易帐号
            /**
             * VoucherTime and CreateTime are plain strings, so parsing, ordering or formatting
             * them is up to callers.
             */
            private String VoucherTime;//支付凭证时间
            private int HandleStatus;
            private String Remark;
            private String Creator;
            private String CreateTime;

            public int getOperateType() {
                return OperateType;
            }

            public void setOperateType(int OperateType) {
                this.OperateType = OperateType;
            }

            public int getPayType() {
                return PayType;
            }

            public void setPayType(int PayType) {
                this.PayType = PayType;
            }

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int Amount) {
                this.Amount = Amount;
            }

            public String getSerialNo() {
                return SerialNo;
            }

            public void setSerialNo(String SerialNo) {
                this.SerialNo = SerialNo;
            }

            public String getVoucherNo() {
                return VoucherNo;
            }

            public void setVoucherNo(String VoucherNo) {
                this.VoucherNo = VoucherNo;
            }

            public String getTradeAccount() {
                return TradeAccount;
            }

            public void setTradeAccount(String TradeAccount) {
                this.TradeAccount = TradeAccount;
            }

            public String getVoucherTime() {
                return VoucherTime;
            }

            public void setVoucherTime(String VoucherTime) {
                this.VoucherTime = VoucherTime;
            }

            public int getHandleStatus() {
                return HandleStatus;
            }

            public void setHandleStatus(int HandleStatus) {
                this.HandleStatus = HandleStatus;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getCreator() {
                return Creator;
            }

            public void setCreator(String Creator) {
                this.Creator = Creator;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }
        }
    }
}
