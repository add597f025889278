/*
 * Response shape for account information, split into the logged-in user's details and permissions
 * and the company's details and money figures. Every value is a plain field with a getter and
 * setter, and nothing is computed or validated. Names such as MyAmout and Amout are kept exactly
 * as spelled, and changing them would change which incoming key a name-based mapper fills.
 */
package com.b2b.mengtu.bean;

public class AccountInfoResult extends BaseResult
{

    /**
     * Null when the response has no Result object. Both nested beans can also be null, so check
     * each level before use.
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
         * UserInfo and CompanyInfo are filled independently; either can be present without the
         * other.
         */
        private UserInfoBean UserInfo;
        private CompanyInfoBean CompanyInfo;

        public UserInfoBean getUserInfo() {
            return UserInfo;
        }

        public void setUserInfo(UserInfoBean UserInfo) {
            this.UserInfo = UserInfo;
        }

        public CompanyInfoBean getCompanyInfo() {
            return CompanyInfo;
        }

        public void setCompanyInfo(CompanyInfoBean CompanyInfo) {
            this.CompanyInfo = CompanyInfo;
        }

        /**
         * The user's side of the account: five integer permission flags, name and contact fields,
         * and the user's own three money figures.
         */
        public static class UserInfoBean {

            /**
             * The flags are ints, not booleans. A key missing from the response reads as 0, which
             * cannot be told apart from an explicit 0, and this class gives no meaning to other
             * values.
             */
            private int AllowViewCA;
            private int AllowViewBill;
            private int AllowViewContact;
            private int OrderRight;
            private int AllowBooking;
            private String UserName;
            private String LinkMan;
            /**
             * MyBalance, MyCost and MyAmout are stored independently; nothing here derives one
             * from the others, and no getter rounds them.
             */
            private double MyBalance;
            private double MyCost;
            private double MyAmout;
            /**
             * Text fields stay null when absent. This differs from AccountFlowFilterCondition,
             * whose getters return an empty string.
             */
            private String FinanceEmail;
            private String ContactEmail;
            private String Telephone;
            private String Phone;

            public int getAllowViewCA() {
                return AllowViewCA;
            }

            public void setAllowViewCA(int AllowViewCA) {
                this.AllowViewCA = AllowViewCA;
            }

            public int getAllowViewBill() {
                return AllowViewBill;
            }

            public void setAllowViewBill(int AllowViewBill) {
                this.AllowViewBill = AllowViewBill;
            }

            public int getAllowViewContact() {
                return AllowViewContact;
            }

            public void setAllowViewContact(int AllowViewContact) {
                this.AllowViewContact = AllowViewContact;
            }

            public int getOrderRight() {
                return OrderRight;
            }

            public void setOrderRight(int OrderRight) {
                this.OrderRight = OrderRight;
            }

            public int getAllowBooking() {
                return AllowBooking;
            }

            public void setAllowBooking(int AllowBooking) {
                this.AllowBooking = AllowBooking;
            }

            public double getMyBalance() {
                return MyBalance;
            }

            public void setMyBalance(double MyBalance) {
                this.MyBalance = MyBalance;
            }

            public double getMyCost() {
                return MyCost;
            }

            public void setMyCost(double MyCost) {
                this.MyCost = MyCost;
            }

            public double getMyAmout() {
                return MyAmout;
            }

            public void setMyAmout(double MyAmout) {
                this.MyAmout = MyAmout;
            }

            public String getFinanceEmail() {
                return FinanceEmail;
            }

            public void setFinanceEmail(String FinanceEmail) {
                this.FinanceEmail = FinanceEmail;
            }

            public String getContactEmail() {
                return ContactEmail;
            }

            public void setContactEmail(String ContactEmail) {
                this.ContactEmail = ContactEmail;
            }

            public String getTelephone() {
                return Telephone;
            }

            public void setTelephone(String Telephone) {
                this.Telephone = Telephone;
            }

            public String getPhone() {
                return Phone;
            }

            public void setPhone(String Phone) {
                this.Phone = Phone;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getLinkMan() {
                return LinkMan;
            }

            public void setLinkMan(String LinkMan) {
                this.LinkMan = LinkMan;
            }
        }

        /**
         * Company-level details. TotalType is a bare int with no mapping here, and Amout, Limit,
         * Cost and Balance are each taken exactly as received, with no relation between them
         * checked.
         */
        public static class CompanyInfoBean {

            /**
             * CompanyName and Address are null when the response omits them.
             */
            private String CompanyName;
            private String Address;
            private int TotalType;
            /**
             * A missing money key reads as 0.0, so a zero amount shown to the user may mean the
             * value was absent.
             */
            private double Amout;
            private double Limit;
            private double Cost;
            private double Balance;

            public double getLimit() {
                return Limit;
            }

            public void setLimit(double Limit) {
                this.Limit = Limit;
            }

            public double getCost() {
                return Cost;
            }

            public void setCost(double Cost) {
                this.Cost = Cost;
            }

            public double getBalance() {
                return Balance;
            }

            public void setBalance(double Balance) {
                this.Balance = Balance;
            }

            public double getAmout() {
                return Amout;
            }

            public void setAmout(double Amout) {
                this.Amout = Amout;
            }

            public int getTotalType() {
                return TotalType;
            }

            public void setTotalType(int TotalType) {
                this.TotalType = TotalType;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getCompanyName() {
                return CompanyName;
            }

            public void setCompanyName(String CompanyName) {
                this.CompanyName = CompanyName;
            }
        }
    }
}
