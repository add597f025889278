/*
 * Wraps one static nested ResultBean in a BaseResult subclass. The bean has the same hotel, guest,
 * stay and breakfast fields as BillDetailResult.ResultBean, plus HotelNo, but no money fields. The
 * two bean types share no supertype, so one cannot be passed where the other is expected.
 * Accessors only store and return fields, and Result stays null until setResult is called.
 */
package com.b2b.mengtu.bean;

/**
 * 类描述：入住凭证，查询订单信息
 */
public class CheckInCertificateResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static nested, so it can be built on its own; copying data to or from
     * BillDetailResult.ResultBean has to go field by field.
     */
    public static class ResultBean {
        private String HotelName;
        private String HotelEnName;
        private String Address;
        private String Tel;
        private String OrderNo;
        private String TenantName;
        /**
         * Stay times are unparsed strings, so any formatting or date comparison is left to
         * callers.
         */
        private String TimeIn;
        private String TimeOut;
        /**
         * Count and BreakFast are primitive ints and read 0 when never set.
         */
        private int Count;
        private String RoomName;
        private String Remark;
        /**
         * HotelNo is the one field that BillDetailResult.ResultBean lacks. It is a String, so a
         * code with leading zeros such as "007" keeps them.
         */
        private String HotelNo;

        private int BreakFast;
        private String Customer;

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

        public String getHotelNo() {
            return HotelNo;
        }

        public void setHotelNo(String HotelNo) {
            this.HotelNo = HotelNo;
        }

        public int getBreakFast() {
            return BreakFast;
        }

        public void setBreakFast(int BreakFast) {
            this.BreakFast = BreakFast;
        }

        public String getCustomer() {
            return Customer;
        }

        public void setCustomer(String Customer) {
            this.Customer = Customer;
        }
    }
}
