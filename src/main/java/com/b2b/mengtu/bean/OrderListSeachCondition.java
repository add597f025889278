/*
 * Bundles the criteria and paging values for an order list search. Optional text filters cover
 * order numbers, hotel, guest and contact names, and date bounds, while int and string settings
 * cover type, state, authority, company, user, page and version. The class only stores values, so
 * any field left unset stays null or 0.
 */
package com.b2b.mengtu.bean;

public class OrderListSeachCondition {
    private String OrderNo;
    private String HotelName;
    /**
     * Date bounds are strings with no format or order check, so a TimeInStart later than
     * TimeOutEnd is stored as is.
     */
    private String TimeInStart;
    private String TimeOutEnd;

    private String YouCompanyOrderNo;

    private String Customer;

    /**
     * A second pair of date bounds, also unchecked strings; neither is compared with CreateDateEnd
     * here.
     */
    private String CreateDateStart;


    private String CreateDateEnd;

    private String ContactName;

    private String Mobile;

    private String Tenant;


    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String hotelName) {
        HotelName = hotelName;
    }

    public String getTimeInStart() {
        return TimeInStart;
    }

    public void setTimeInStart(String timeInStart) {
        TimeInStart = timeInStart;
    }

    public String getTimeOutEnd() {
        return TimeOutEnd;
    }

    public void setTimeOutEnd(String timeOutEnd) {
        TimeOutEnd = timeOutEnd;
    }

    public String getYouCompanyOrderNo() {
        return YouCompanyOrderNo;
    }

    public void setYouCompanyOrderNo(String youCompanyOrderNo) {
        YouCompanyOrderNo = youCompanyOrderNo;
    }

    public String getCustomer() {
        return Customer;
    }

    public void setCustomer(String customer) {
        Customer = customer;
    }

    public String getCreateDateStart() {
        return CreateDateStart;
    }

    public void setCreateDateStart(String createDateStart) {
        CreateDateStart = createDateStart;
    }

    public String getCreateDateEnd() {
        return CreateDateEnd;
    }

    public void setCreateDateEnd(String createDateEnd) {
        CreateDateEnd = createDateEnd;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getTenant() {
        return Tenant;
    }

    public void setTenant(String tenant) {
        Tenant = tenant;
    }


    /**
     * Declaring these after the filter accessors has no effect on access. These ints default to 0,
     * so an unset TotalType, OrderState or paging value reads as 0 rather than as any chosen
     * default.
     */
    private int TotalType;
    private int OrderState;
    private int OrderAuthority;
    private String CompanyId;
    private String UserId;
    /**
     * No range check is applied, so a negative PageIndex or a PageSize of 0 is kept as given. For
     * example, PageIndex 2 with PageSize 20 is stored as those two numbers, and nothing here
     * computes an offset from them.
     */
    private int PageIndex;
    private int PageSize;
    private int VersionType;

    /**
     * An int flag rather than a boolean, so values other than 0 and 1 are accepted and stored.
     */
    private int IsStatistics;


    public int getTotalType() {
        return TotalType;
    }

    public void setTotalType(int TotalType) {
        this.TotalType = TotalType;
    }

    public int getOrderState() {
        return OrderState;
    }

    public void setOrderState(int OrderState) {
        this.OrderState = OrderState;
    }

    public int getOrderAuthority() {
        return OrderAuthority;
    }

    public void setOrderAuthority(int OrderAuthority) {
        this.OrderAuthority = OrderAuthority;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String CompanyId) {
        this.CompanyId = CompanyId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getVersionType() {
        return VersionType;
    }

    public void setVersionType(int VersionType) {
        this.VersionType = VersionType;
    }

    public int getIsStatistics() {
        return IsStatistics;
    }

    public void setIsStatistics(int isStatistics) {
        IsStatistics = isStatistics;
    }
}
