/*
 * Holds a sub-account query result: a BaseResult subclass wraps a ResultBean, which wraps a list
 * of AccountsBean entries. Reading one account takes three steps, getResult, getAccounts and then
 * an index, and either getter returns null if its value was never set. Each AccountsBean carries
 * identity and contact strings, double money figures and int flags and levels, and its accessors
 * store and return them without checks. Only AccountsBean implements Serializable, so an account
 * can be written with Java serialization on its own while the outer objects cannot.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：子账户查询
 */
public class ChildAccountSearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    public static class ResultBean {
        /**
         * The list is kept by reference: setAccounts stores the caller's list and getAccounts
         * returns that same object, so a change made through either side shows up in the other.
         */
        private List<AccountsBean> Accounts;

        public List<AccountsBean> getAccounts() {
            return Accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            // Assigns without this. because the capitalized field name differs from the lowercase
            // parameter. If the parameter were renamed to Accounts, this line would assign the
            // parameter to itself and leave the field unchanged.
            Accounts = accounts;
        }

        /**
         * Static nested and Serializable, but it declares no serialVersionUID, so the JVM computes
         * one from the class shape. Adding, removing or retyping a field changes that value, and
         * accounts serialized before the change then fail to deserialize with
         * InvalidClassException.
         */
        public static class AccountsBean implements Serializable{
            private String CompanyId;
            private String UserId;
            private String UserName;
            private String RealName;
            /**
             * UserType, UserLevel and Status are raw int codes with no enum or range check, so any
             * int is accepted and an unset code reads 0.
             */
            private int UserType;
            private int UserLevel;
            private int Status;
            /**
             * Amount, Cost and Balance are doubles with no enforced relation: nothing here derives
             * Balance from Amount and Cost. Sums of binary doubles can show rounding, for example
             * 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double Amount;
            private double Cost;
            private double Balance;
            private String Email;
            private String Mobilephone;
            private String FixedTelephone;
            /**
             * The Allow*, *Right and Vr*Right fields are int flags rather than booleans. The
             * meaning of each value is not defined in this class, and each flag defaults to 0.
             */
            private int AllowBooking;
            private int AllowViewBill;
            private int OrderRight;
            private int AllowViewCA;
            private int AllowViewContact;
            private int AllowViewSupplier;
            private int VrListRight;
            private int VrSetRight;
            private String Remark;
            /**
             * The setter applies no lower or upper bound, so a negative or very large limit is
             * stored as given.
             */
            private int SubShareLimit;//允许录入子账户用户的上限

            public String getCompanyId() {
                return CompanyId;
            }

            public void setCompanyId(String companyId) {
                CompanyId = companyId;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String userId) {
                UserId = userId;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String realName) {
                RealName = realName;
            }

            public int getUserType() {
                return UserType;
            }

            public void setUserType(int userType) {
                UserType = userType;
            }

            public int getUserLevel() {
                return UserLevel;
            }

            public void setUserLevel(int userLevel) {
                UserLevel = userLevel;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int status) {
                Status = status;
            }

            public double getAmount() {
                return Amount;
            }

            public void setAmount(double amount) {
                Amount = amount;
            }

            public double getCost() {
                return Cost;
            }

            public void setCost(double cost) {
                Cost = cost;
            }

            public double getBalance() {
                return Balance;
            }

            public void setBalance(double balance) {
                Balance = balance;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmail(String email) {
                Email = email;
            }

            public String getMobilephone() {
                return Mobilephone;
            }

            public void setMobilephone(String mobilephone) {
                Mobilephone = mobilephone;
            }

            public String getFixedTelephone() {
                return FixedTelephone;
            }

            public void setFixedTelephone(String fixedTelephone) {
                FixedTelephone = fixedTelephone;
            }

            public int getAllowBooking() {
                return AllowBooking;
            }

            public void setAllowBooking(int allowBooking) {
                AllowBooking = allowBooking;
            }

            public int getAllowViewBill() {
                return AllowViewBill;
            }

            public void setAllowViewBill(int allowViewBill) {
                AllowViewBill = allowViewBill;
            }

            public int getOrderRight() {
                return OrderRight;
            }

            public void setOrderRight(int orderRight) {
                OrderRight = orderRight;
            }

            public int getAllowViewCA() {
                return AllowViewCA;
            }

            public void setAllowViewCA(int allowViewCA) {
                AllowViewCA = allowViewCA;
            }

            public int getAllowViewContact() {
                return AllowViewContact;
            }

            public void setAllowViewContact(int allowViewContact) {
                AllowViewContact = allowViewContact;
            }

            public int getAllowViewSupplier() {
                return AllowViewSupplier;
            }

            public void setAllowViewSupplier(int allowViewSupplier) {
                AllowViewSupplier = allowViewSupplier;
            }

            public int getVrListRight() {
                return VrListRight;
            }

            public void setVrListRight(int vrListRight) {
                VrListRight = vrListRight;
            }

            public int getVrSetRight() {
                return VrSetRight;
            }

            public void setVrSetRight(int vrSetRight) {
                VrSetRight = vrSetRight;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String remark) {
                Remark = remark;
            }

            public int getSubShareLimit() {
                return SubShareLimit;
            }

            public void setSubShareLimit(int subShareLimit) {
                SubShareLimit = subShareLimit;
            }
        }
    }
}
