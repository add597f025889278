/*
 * Wraps a single ResultBean in a BaseResult subclass, so callers call getResult and then the
 * bean's accessors for hotel, guest, stay, breakfast and money fields. No method here checks,
 * converts or derives anything: each getter returns its stored field and each setter overwrites
 * it. Result is null until setResult is called, so getResult().getHotelName() on an object whose
 * Result was never filled throws NullPointerException.
 */
package com.b2b.mengtu.bean;

/**
 * 类描述：账单详情，查询订单账单
 */
public class BillDetailResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static nested, so a ResultBean can be created and passed around without an enclosing
     * BillDetailResult.
     */
    public static class ResultBean {
        private String HotelName;
        private String HotelEnName;
        private String Address;
        private String Tel;
        private String OrderNo;
        private String TenantName;
        /**
         * TimeIn and TimeOut are kept as raw strings with no parsing or ordering check, so a
         * check-out earlier than the check-in is stored as given.
         */
        private String TimeIn;
        private String TimeOut;
        /**
         * Count, BreakFast, OrderAmount and PayMoney are primitive ints, so a value that was never
         * set reads as 0 and cannot be told apart from a real zero.
         */
        private int Count;
        private String RoomName;
        private String Remark;

        private int BreakFast;
        private String Customer;
        /**
         * OrderAmount and PayMoney are independent ints: nothing here computes one from the other.
         * Being int, they cannot hold a fractional sum, unlike the double Amount, Cost and Balance
         * in ChildAccountSearchResult's AccountsBean.
         */
        private int OrderAmount;//订单金额
        private int PayMoney;

        public String getHotelName() {
            return HotelName;
        }

        public void setHotelName(String HotelName) {
            this.HotelName = HotelName;
        }

        public String getHotelEnName() {
            return HotelEnName;
        }

        public void setHotelEnName(String HotelEnName) {
            this.HotelEnName = HotelEnName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getTenantName() {
            return TenantName;
        }

        public void setTenantName(String TenantName) {
            this.TenantName = TenantName;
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

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public String getRoomName() {
            return RoomName;
        }

        public void setRoomName(String RoomName) {
            this.RoomName = RoomName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getOrderAmount() {
            return OrderAmount;
        }

        public void setOrderAmount(int OrderAmount) {
            this.OrderAmount = OrderAmount;
        }

        public int getPayMoney() {
            return PayMoney;
        }

        public void setPayMoney(int PayMoney) {
            this.PayMoney = PayMoney;
        }

        public String getCustomer() {
            return Customer;
        }

        public void setCustomer(String Customer) {
            this.Customer = Customer;
        }

        public int getBreakFast() {
            return BreakFast;
        }

        public void setBreakFast(int BreakFast) {
            this.BreakFast = BreakFast;
        }
    }
}
