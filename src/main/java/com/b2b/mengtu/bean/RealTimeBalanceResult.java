package com.b2b.mengtu.bean;

/**
 * MTI576 reply: current balances of the user and of the company.
 */
public class RealTimeBalanceResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private double UserBalance;
        private double CompanyBalance;

        public double getUserBalance() {
            return UserBalance;
        }

        public double getCompanyBalance() {
            return CompanyBalance;
        }
    }
}
