/*
 * Real-time account status response: the base result plus a Result holding twelve integer fields
 * for status, level, type and permissions. The sample below shows every value at 0. Since int
 * fields default to 0, a missing key can't be told apart from an explicit 0.
 */
package com.b2b.mengtu.bean;

public class AccountStatusRealTimeResult extends BaseResult
{

    /**
     * Result : {"Status":0,"UserLevel":0,"UserType":0,"AllowViewCA":0,"AllowViewBill":0,"AllowViewContact":0,"OrderRight":0,"AllowBooking":0,"AllowViewSupplier":0,"VrListRight":0,"VrSetRight":0,"SubShareLimit":0}
     */
    private ResultBean Result;

    /**
     * Returns null when the response has no Result object.
     */
    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Shares five permission flags with AccountInfoResult.UserInfoBean and adds Status, UserLevel,
     * UserType, AllowViewSupplier, VrListRight, VrSetRight and SubShareLimit. Nothing here keeps
     * the two copies of the shared flags in step.
     */
    public static class ResultBean {
        /**
         * Status : 0
         * UserLevel : 0
         * UserType : 0
         * AllowViewCA : 0
         * AllowViewBill : 0
         * AllowViewContact : 0
         * OrderRight : 0
         * AllowBooking : 0
         * AllowViewSupplier : 0
         * VrListRight : 0
         * VrSetRight : 0
         * SubShareLimit : 0
         */

        private int Status;
        /**
         * No range is enforced: any int in the response is kept, and this class gives the numbers
         * no meaning.
         */
        private int UserLevel;
        private int UserType;
        private int AllowViewCA;
        private int AllowViewBill;
        private int AllowViewContact;
        private int OrderRight;
        private int AllowBooking;
        private int AllowViewSupplier;
        private int VrListRight;
        private int VrSetRight;
        private int SubShareLimit;

        /**
         * Getters are listed in a different order from the fields, which has no effect on
         * behaviour.
         */
        public int getUserType() {
            return UserType;
        }

        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public int getUserLevel() {
            return UserLevel;
        }

        public void setUserLevel(int UserLevel) {
            this.UserLevel = UserLevel;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getAllowBooking() {
            return AllowBooking;
        }

        public void setAllowBooking(int AllowBooking) {
            this.AllowBooking = AllowBooking;
        }

        public int getAllowViewBill() {
            return AllowViewBill;
        }

        public void setAllowViewBill(int AllowViewBill) {
            this.AllowViewBill = AllowViewBill;
        }

        public int getOrderRight() {
            return OrderRight;
        }

        public void setOrderRight(int OrderRight) {
            this.OrderRight = OrderRight;
        }

        public int getAllowViewCA() {
            return AllowViewCA;
        }

        public void setAllowViewCA(int AllowViewCA) {
            this.AllowViewCA = AllowViewCA;
        }

        public int getAllowViewContact() {
            return AllowViewContact;
        }

        public void setAllowViewContact(int AllowViewContact) {
            this.AllowViewContact = AllowViewContact;
        }

        public int getAllowViewSupplier() {
            return AllowViewSupplier;
        }

        public void setAllowViewSupplier(int AllowViewSupplier) {
            this.AllowViewSupplier = AllowViewSupplier;
        }

        public int getVrListRight() {
            return VrListRight;
        }

        public void setVrListRight(int VrListRight) {
            this.VrListRight = VrListRight;
        }

        public int getVrSetRight() {
            return VrSetRight;
        }

        public void setVrSetRight(int VrSetRight) {
            this.VrSetRight = VrSetRight;
        }

        public int getSubShareLimit() {
            return SubShareLimit;
        }

        public void setSubShareLimit(int SubShareLimit) {
            this.SubShareLimit = SubShareLimit;
        }
    }
}
