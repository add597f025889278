/*
 * Carries every field needed to submit a hotel booking order (hotel and room codes, stay dates,
 * guest counts, prices, currency, search id, special requests, the caller's own order number and
 * contact details) as a Serializable bean with a getter and setter per field. Nothing here
 * validates, converts or links values: each setter stores its argument as is, and each getter
 * returns the stored field. Fields start with a capital letter, so a tool that reads JavaBeans
 * properties through the getters sees names such as hotelName, while direct field access sees
 * HotelName.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;

/**
 * 提交订单
 */

public class SubmitOrder implements Serializable {

    /**
     * 酒店名称
     */
    private String HotelName;
    /**
     * 酒店代码
     */
    private String HotelCode;
    /**
     *供应商酒店代码
     */
    private String SupplierCode;
    /**
     * 入住时间
     */
    private String CheckIn;
    /**
     * 离店时间
     */
    private String CheckOut;
    /**
     * 预定间数
     */
    private int RoomNum;
    /**
     * 入住人数
     */
    private int CheckInNum;
    /**
     * 儿童人数
     */
    private int ChildNum;
    /**
     * 成人人数
     */
    private int AdultNum;
    /**
     * 儿童年龄
     */
    private String ChildAge;
    /**
     * 早餐数量
     */
    private int BreakFast;
    /**
     * 销售价
     */
    private double SalePrice;
    /**
     * 成本价
     */
    private double CostPrice;
    /**
     * 返佣成本价
     */
    private double RebateCostPrice;
    /**
     * 返佣佣金
     */
    private double FeeRate;
    /**
     * 房型名称
     */
    private String RoomName;
    /**
     * 房型代码
     */
    private String RoomCode;
    /**
     * 货币码
     */
    private String CurrencyCode;
    /**
     *  搜索Id
     */
    private String SearchId;
    /**
     * 对冲方式
     */
    private int OperateType;
    /**
     * 实时特殊要求
     */
    private String SpecialOption;
    /**
     * 文本特殊要求
     */
    private String SpecialRemark;
    /**
     * 你方订单号
     */
    private String YouCompanyOrderNo;
    /**
     * 入住联系人名
     */
    private String ContactName;
    /**
     * 联系邮箱
     */
    private String ContactEmail;
    /**
     * 联系人手机
     */
    private String ContactMobile;
    /**
     * 联系人电话
     */
    private String ContactTel;
    /**
     * 三方会员编号
     */
    private String TenantId;
    /**
     * 客户端Ip
     */
    private String ClientIp;


    public String getHotelName() {
        return HotelName;
    }

    /**
     * The lower-case parameter name differs from the capitalized field, so the bare assignment
     * writes the field without a this. prefix; giving the parameter the field's exact name would
     * make the assignment write the parameter to itself.
     */
    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public String getHotelCode() {
        return HotelCode;
    }

    public void setHotelCode(String hotelCode) {
        HotelCode = hotelCode;
    }

    public String getCheckIn() {
        return CheckIn;
    }

    /**
     * Dates are kept as plain strings, so no format is checked here and nothing checks that
     * CheckIn comes before CheckOut.
     */
    public void setCheckIn(String checkIn) {
        CheckIn = checkIn;
    }

    public String getCheckOut() {
        return CheckOut;
    }

    public void setCheckOut(String checkOut) {
        CheckOut = checkOut;
    }

    public int getRoomNum() {
        return RoomNum;
    }

    /**
     * Any int is accepted, including zero or a negative count; a field never set stays 0.
     */
    public void setRoomNum(int roomNum) {
        RoomNum = roomNum;
    }

    public int getCheckInNum() {
        return CheckInNum;
    }

    public void setCheckInNum(int checkInNum) {
        CheckInNum = checkInNum;
    }

    public int getChildNum() {
        return ChildNum;
    }

    /**
     * ChildNum is not reconciled with ChildAge, AdultNum or CheckInNum; for example, setting
     * ChildNum to 2 leaves CheckInNum unchanged.
     */
    public void setChildNum(int childNum) {
        ChildNum = childNum;
    }

    public int getAdultNum() {
        return AdultNum;
    }

    public void setAdultNum(int adultNum) {
        AdultNum = adultNum;
    }

    public String getChildAge() {
        return ChildAge;
    }

    public void setChildAge(String childAge) {
        ChildAge = childAge;
    }

    public int getBreakFast() {
        return BreakFast;
    }

    public void setBreakFast(int breakFast) {
        BreakFast = breakFast;
    }

    public double getSalePrice() {
        return SalePrice;
    }

    /**
     * Prices are stored as double with no rounding and no currency attached; the currency lives
     * separately in CurrencyCode.
     */
    public void setSalePrice(double salePrice) {
        SalePrice = salePrice;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public void setCostPrice(double costPrice) {
        CostPrice = costPrice;
    }

    public double getRebateCostPrice() {
        return RebateCostPrice;
    }

    public void setRebateCostPrice(double rebateCostPrice) {
        RebateCostPrice = rebateCostPrice;
    }

    public double getFeeRate() {
        return FeeRate;
    }

    /**
     * Stored as given with no range check; nothing here derives it from SalePrice, CostPrice or
     * RebateCostPrice.
     */
    public void setFeeRate(double feeRate) {
        FeeRate = feeRate;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getRoomCode() {
        return RoomCode;
    }

    public void setRoomCode(String roomCode) {
        RoomCode = roomCode;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }

    public int getOperateType() {
        return OperateType;
    }

    /**
     * Any int is stored; this class defines no allowed values for OperateType.
     */
    public void setOperateType(int operateType) {
        OperateType = operateType;
    }

    public String getSpecialOption() {
        return SpecialOption;
    }

    public void setSpecialOption(String specialOption) {
        SpecialOption = specialOption;
    }

    public String getSpecialRemark() {
        return SpecialRemark;
    }

    public void setSpecialRemark(String specialRemark) {
        SpecialRemark = specialRemark;
    }

    public String getYouCompanyOrderNo() {
        return YouCompanyOrderNo;
    }

    public void setYouCompanyOrderNo(String youCompanyOrderNo) {
        YouCompanyOrderNo = youCompanyOrderNo;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactEmail() {
        return ContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        ContactEmail = contactEmail;
    }

    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    public String getTenantId() {
        return TenantId;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }

    public String getClientIp() {
        return ClientIp;
    }

    public void setClientIp(String clientIp) {
        ClientIp = clientIp;
    }

    /**
     * SupplierCode is declared near the top but its accessors come last; their position has no
     * effect on behaviour.
     */
    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        SupplierCode = supplierCode;
    }
}
