/*
 * Models an order-list search reply as three nested levels: the outer object, which adds one
 * Result holder to whatever BaseResult carries, a ResultBean wrapping a list, and one
 * UserOrderListBean per order row. Every level is plain mutable data with getters, setters and no
 * checks. Callers walk getResult(), then getUserOrderList(), then each row, and must null-check
 * each step because unset object fields stay null.
 */
package com.b2b.mengtu.bean;

import java.util.List;

public class OrderListSearchResult extends BaseResult {

    /**
     * Null until setResult is called; getResult() hands back this same instance, so edits made
     * through it change this result.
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
         * Stored and returned by reference with no copy, so a caller that adds or removes rows
         * changes the list held here; null when never set.
         */
        private List<UserOrderListBean> UserOrderList;

        public List<UserOrderListBean> getUserOrderList() {
            return UserOrderList;
        }

        public void setUserOrderList(List<UserOrderListBean> UserOrderList) {
            this.UserOrderList = UserOrderList;
        }

        /**
         * One order row; unset String fields read as null and unset numeric fields as 0, which
         * callers cannot tell apart from a real zero.
         */
        public static class UserOrderListBean {

            private String OrderId;
            private String OrderNo;
            private String HotelCode;
            private String HotelName;
            private String HotelEnName;
            private String RoomName;
            private int Count;
            /**
             * Check-in, check-out and creation times stay raw strings; nothing here parses them or
             * checks that TimeOut falls after TimeIn.
             */
            private String TimeIn;
            private String TimeOut;
            /**
             * Held as a binary double, so amounts such as 0.1 are not exact and sums over many
             * rows can drift by a small fraction.
             */
            private double PayMoney;
            /**
             * Both codes are raw ints with no range check, and their meanings are not defined in
             * this class.
             */
            private int TotalType;
            private int OrderState;
            private String Tenant;
            private String Customer;
            private String AddTime;

            public String getOrderId() {
                return OrderId;
            }

            public void setOrderId(String OrderId) {
                this.OrderId = OrderId;
            }

            public String getOrderNo() {
                return OrderNo;
            }

            public void setOrderNo(String OrderNo) {
                this.OrderNo = OrderNo;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
            }

            public String getHotelCode() {
                return HotelCode;
            }

            public void setHotelCode(String HotelCode) {
                this.HotelCode = HotelCode;
            }

            public String getHotelName() {
                return HotelName;
            }

            public void setHotelName(String HotelName) {
                this.HotelName = HotelName;
            }

            public String getHotelEnName() {
                return HotelEnName;
            }

            /**
             * Assigns the field without this. because the lowercase parameter name does not shadow
             * the capitalised field.
             */
            public void setHotelEnName(String hotelEnName) {
                HotelEnName = hotelEnName;
            }

            public String getRoomName() {
                return RoomName;
            }

            public void setRoomName(String RoomName) {
                this.RoomName = RoomName;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getTimeIn() {
                return TimeIn;
            }

            public void setTimeIn(String TimeIn) {
                this.TimeIn = TimeIn;
            }

            public String getTimeOut() {
                return TimeOut;
            }

            public void setTimeOut(String TimeOut) {
                this.TimeOut = TimeOut;
            }

            public double getPayMoney() {
                return PayMoney;
            }

            public void setPayMoney(double PayMoney) {
                this.PayMoney = PayMoney;
            }

            public int getTotalType() {
                return TotalType;
            }

            public void setTotalType(int totalType) {
                TotalType = totalType;
            }

            public int getOrderState() {
                return OrderState;
            }

            public void setOrderState(int OrderState) {
                this.OrderState = OrderState;
            }

            public String getTenant() {
                return Tenant;
            }

            public void setTenant(String tenant) {
                Tenant = tenant;
            }

            public String getCustomer() {
                return Customer;
            }

            public void setCustomer(String customer) {
                Customer = customer;
            }
        }
    }
}
