/*
 * Holds the nine price-rule fields that PriceSearchResult's RuleBean also declares, with the same
 * names and types, as a standalone bean. It has no JSON conversion and no Serializable marker.
 * Every member is a plain getter or setter, so String fields stay null and int fields stay 0 until
 * set. Moving data between the two classes means copying each field by hand, and nothing here does
 * it, so a field added to one must be added to the other to keep them matching.
 */
package com.b2b.mengtu.bean;

public class RuleBrief {

    private String RuleCode;
    private int AdjustType;
    private int AdjustValue;
    private String MTHotelCode;
    private int SupplierId;
    private String SupCode;
    private String CustomerCode;
    private String RequestId;
    private int PriceRuleProvider;

    public String getRuleCode() {
        return RuleCode;
    }

    public void setRuleCode(String RuleCode) {
        this.RuleCode = RuleCode;
    }

    public int getAdjustType() {
        return AdjustType;
    }

    public void setAdjustType(int AdjustType) {
        this.AdjustType = AdjustType;
    }

    public int getAdjustValue() {
        return AdjustValue;
    }

    public void setAdjustValue(int AdjustValue) {
        this.AdjustValue = AdjustValue;
    }

    public String getMTHotelCode() {
        return MTHotelCode;
    }

    public void setMTHotelCode(String MTHotelCode) {
        this.MTHotelCode = MTHotelCode;
    }

    public int getSupplierId() {
        return SupplierId;
    }

    public void setSupplierId(int SupplierId) {
        this.SupplierId = SupplierId;
    }

    public String getSupCode() {
        return SupCode;
    }

    public void setSupCode(String SupCode) {
        this.SupCode = SupCode;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String CustomerCode) {
        this.CustomerCode = CustomerCode;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public int getPriceRuleProvider() {
        return PriceRuleProvider;
    }

    public void setPriceRuleProvider(int PriceRuleProvider) {
        this.PriceRuleProvider = PriceRuleProvider;
    }
}
