/*
 * Response shape for an account-flow search: the base result fields plus a Result holding
 * ResultCode, ResultMsg, a Count and the list of money-log entries. Field names keep the
 * capitalized response spelling so a mapper that matches by name can fill them. Nothing here
 * validates or derives any value.
 */
package com.b2b.mengtu.bean;

import java.util.List;

public class AccountFlowSearchResult extends BaseResult
{

    /**
     * Stays null when the response has no Result object, so check it before reading entries.
     */
    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {

        /**
         * A missing numeric key reads as 0, the same as an explicit 0.
         */
        private int ResultCode;
        private String ResultMsg;
        /**
         * Count is stored separately from MoneyLogDetail; nothing here keeps it equal to the size
         * of the list.
         */
        private int Count;
        /**
         * Null when the key is absent, not an empty list.
         */
        private List<MoneyLogDetailBean> MoneyLogDetail;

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

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public List<MoneyLogDetailBean> getMoneyLogDetail() {
            return MoneyLogDetail;
        }

        public void setMoneyLogDetail(List<MoneyLogDetailBean> MoneyLogDetail) {
            this.MoneyLogDetail = MoneyLogDetail;
        }

        /**
         * One balance change. The three amounts are stored as received, and nothing here checks
         * that BeforeMoney plus ChangeMoney equals AfterMoney.
         */
        public static class MoneyLogDetailBean {

            /**
             * OperateTime is kept as raw text; no date parsing happens here.
             */
            private String OperateTime;
            private String Operator;
            /**
             * RemarkCode is a bare int that this class does not map to any meaning.
             */
            private int RemarkCode;
            private String OrderNo;
            private double AfterMoney;
            private double ChangeMoney;
            private double BeforeMoney;
            private String CompanyName;
            private String UserName;

            public String getOperateTime() {
                return OperateTime;
            }

            public void setOperateTime(String OperateTime) {
                this.OperateTime = OperateTime;
            }

            public String getOperator() {
                return Operator;
            }

            public void setOperator(String Operator) {
                this.Operator = Operator;
            }

            public int getRemarkCode() {
                return RemarkCode;
            }

            public void setRemarkCode(int RemarkCode) {
                this.RemarkCode = RemarkCode;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public double getAfterMoney() {
                return AfterMoney;
            }

            public void setAfterMoney(double AfterMoney) {
                this.AfterMoney = AfterMoney;
            }

            public double getChangeMoney() {
                return ChangeMoney;
            }

            public void setChangeMoney(double ChangeMoney) {
                this.ChangeMoney = ChangeMoney;
            }

            public double getBeforeMoney() {
                return BeforeMoney;
            }

            public void setBeforeMoney(double BeforeMoney) {
                this.BeforeMoney = BeforeMoney;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }
        }
    }
}
