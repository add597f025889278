/*
 * Models the full order-detail reply as BaseResult plus a ResultBean. The ResultBean groups the
 * order record (DetailsBean), its cancellation rules (CancelRulesBean with a list of timed charge
 * entries), a rule summary borrowed from the price search model, and the list of guests. Callers
 * reach the data through chains such as getResult().getDetails(). No method derives or validates
 * anything, and any branch left unset is null, so each step of such a chain can be null.
 */
package com.b2b.mengtu.bean;

import java.util.List;

public class OrderDetailResult extends BaseResult {
    /**
     * Null until setResult runs, and every nested read depends on it being non-null.
     */
    private ResultBean Result;

    /**
     * Returns the very ResultBean instance that was set, not a copy.
     */
    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static nested type, so it can be created on its own without an OrderDetailResult.
     */
    public static class ResultBean {
        /**
         * Order header data; null when never set.
         */
        private DetailsBean Details;

        /**
         * Null when never set, in which case there are no CancelDetail entries to read either.
         */
        private CancelRulesBean CancelRules;

        /**
         * Reuses the rule type nested in PriceSearchResult, so order detail and price search share
         * one rule model, and a change to that type changes this reply too.
         */
        private PriceSearchResult.ResultBean.PriceResultBean.ItemsBean.RuleBean RuleBrief;
        /**
         * One entry per guest; guests in the same room are grouped only by each entry's RoomIndex
         * field.
         */
        private List<CustomersBean> Customers;

        public DetailsBean getDetails() {
            return Details;
        }

        public void setDetails(DetailsBean Details) {
            this.Details = Details;
        }

        public CancelRulesBean getCancelRules() {
            return CancelRules;
        }

        public void setCancelRules(CancelRulesBean CancelRules) {
            this.CancelRules = CancelRules;
        }

        public PriceSearchResult.ResultBean.PriceResultBean.ItemsBean.RuleBean getRuleBrief() {
            return RuleBrief;
        }

        public void setRuleBrief(PriceSearchResult.ResultBean.PriceResultBean.ItemsBean.RuleBean RuleBrief) {
            this.RuleBrief = RuleBrief;
        }

        public List<CustomersBean> getCustomers() {
            return Customers;
        }

        /**
         * Keeps the caller's list object itself, so later edits to that list are visible through
         * getCustomers.
         */
        public void setCustomers(List<CustomersBean> Customers) {
            this.Customers = Customers;
        }

        /**
         * Flat record of one order: identifiers, hotel and room, stay dates, guest counts, contact
         * data, amounts and state codes. Dates such as AddTime, TimeIn and TimeOut are plain
         * strings and are never parsed here.
         */
        public static class DetailsBean {
            private String OrderId;
            private String OrderNo;
            private String UserId;
            private String HotelCode;
            private String RoomCode;
            private String AddTime;
            private String HotelName;
            private String HotelEnName;
            private String RoomName;
            /**
             * Count, CheckInNum, ChildNum and AdultNum are separate ints; nothing here keeps them
             * consistent with each other or with the size of the Customers list.
             */
            private int Count;
            private int CheckInNum;
            private int ChildNum;
            private int AdultNum;
            /**
             * Held as one string; no splitting into individual ages is done in this class.
             */
            private String ChildAge;
            private String Mobile;
            /**
             * Stored as text exactly as received, so comparing or ordering stay dates needs
             * parsing first.
             */
            private String TimeIn;
            private String TimeOut;
            /**
             * Bare int codes; an unset value reads as 0, which cannot be told apart from a real
             * code of 0.
             */
            private int PayType;
            private int OrderState;
            private String Tenant;
            private String Customer;
            private String ContactName;
            private String ContactEmail;
            private String ContactMobile;
            private String ContactTel;
            /**
             * Plain text; no address format is checked.
             */
            private String ClientIp;
            private String Remark;
            /**
             * CostPrice is the one double among these amounts; the amount fields that follow are
             * ints and hold whole numbers only.
             */
            private double CostPrice;
            private int OrderAmount;
            private int PayMoney;
            private int SalePrice;
            private int RebateCostPrice;
            private int FeeRate;
            private int RateAmount;
            /**
             * An int rather than a boolean, so any value, not only 0 or 1, is stored as sent.
             */
            private int IsCancel;
            private String BreakFast;
            private String SearchId;
            /**
             * CurrencyCode text and CurrencyID number are kept independently; neither is derived
             * from the other.
             */
            private String CurrencyCode;
            /**
             * SpecialOption and SpecialRemark are free strings stored untouched.
             */
            private String SpecialOption;
            private String SpecialRemark;
            private String YouCompanyOrderNo;
            /**
             * OperateType and OrderSource are int codes with no values defined here; both default
             * to 0.
             */
            private int OperateType;
            private int OrderSource;
            private String SourceOrderNo;
            /**
             * OrderNo, YouCompanyOrderNo, SourceOrderNo and ConfirmOrderNo are separate strings;
             * none is derived from or checked against another.
             */
            private String ConfirmOrderNo;
            private String SupplierCode;
            private int CurrencyID;
            private String Gid;


            public String getGid() {
                return Gid;
            }

            public void setGid(String gid) {
                Gid = gid;
            }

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

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getHotelCode() {
                return HotelCode;
            }

            public void setHotelCode(String HotelCode) {
                this.HotelCode = HotelCode;
            }

            public String getRoomCode() {
                return RoomCode;
            }

            public void setRoomCode(String RoomCode) {
                this.RoomCode = RoomCode;
            }

            public String getAddTime() {
                return AddTime;
            }

            public void setAddTime(String AddTime) {
                this.AddTime = AddTime;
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

            public void setHotelEnName(String HotelEnName) {
                this.HotelEnName = HotelEnName;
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

            public int getCheckInNum() {
                return CheckInNum;
            }

            public void setCheckInNum(int CheckInNum) {
                this.CheckInNum = CheckInNum;
            }

            public int getChildNum() {
                return ChildNum;
            }

            public void setChildNum(int ChildNum) {
                this.ChildNum = ChildNum;
            }

            public int getAdultNum() {
                return AdultNum;
            }

            public void setAdultNum(int AdultNum) {
                this.AdultNum = AdultNum;
            }

            public String getChildAge() {
                return ChildAge;
            }

            public void setChildAge(String ChildAge) {
                this.ChildAge = ChildAge;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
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

            public int getPayType() {
                return PayType;
            }

            public void setPayType(int PayType) {
                this.PayType = PayType;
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

            public void setTenant(String Tenant) {
                this.Tenant = Tenant;
            }

            public String getCustomer() {
                return Customer;
            }

            public void setCustomer(String Customer) {
                this.Customer = Customer;
            }

            public String getContactName() {
                return ContactName;
            }

            public void setContactName(String ContactName) {
                this.ContactName = ContactName;
            }

            public String getContactEmail() {
                return ContactEmail;
            }

            public void setContactEmail(String ContactEmail) {
                this.ContactEmail = ContactEmail;
            }

            public String getContactMobile() {
                return ContactMobile;
            }

            public void setContactMobile(String ContactMobile) {
                this.ContactMobile = ContactMobile;
            }

            public String getContactTel() {
                return ContactTel;
            }

            public void setContactTel(String ContactTel) {
                this.ContactTel = ContactTel;
            }

            public String getClientIp() {
                return ClientIp;
            }

            public void setClientIp(String ClientIp) {
                this.ClientIp = ClientIp;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public double getCostPrice() {
                return CostPrice;
            }

            public void setCostPrice(double CostPrice) {
                // Stores the double as given, including a negative value or NaN; no range is
                // checked.
                this.CostPrice = CostPrice;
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

            public int getSalePrice() {
                return SalePrice;
            }

            public void setSalePrice(int SalePrice) {
                this.SalePrice = SalePrice;
            }

            public int getRebateCostPrice() {
                return RebateCostPrice;
            }

            public void setRebateCostPrice(int RebateCostPrice) {
                this.RebateCostPrice = RebateCostPrice;
            }

            public int getFeeRate() {
                return FeeRate;
            }

            public void setFeeRate(int FeeRate) {
                this.FeeRate = FeeRate;
            }

            public int getRateAmount() {
                return RateAmount;
            }

            public void setRateAmount(int RateAmount) {
                this.RateAmount = RateAmount;
            }

            public int getIsCancel() {
                return IsCancel;
            }

            public void setIsCancel(int IsCancel) {
                this.IsCancel = IsCancel;
            }

            public String getBreakFast() {
                return BreakFast;
            }

            public void setBreakFast(String BreakFast) {
                this.BreakFast = BreakFast;
            }

            public String getSearchId() {
                return SearchId;
            }

            public void setSearchId(String SearchId) {
                this.SearchId = SearchId;
            }

            public String getCurrencyCode() {
                return CurrencyCode;
            }

            public void setCurrencyCode(String CurrencyCode) {
                this.CurrencyCode = CurrencyCode;
            }

            public String getSpecialOption() {
                return SpecialOption;
            }

            public void setSpecialOption(String SpecialOption) {
                this.SpecialOption = SpecialOption;
            }

            public String getSpecialRemark() {
                return SpecialRemark;
            }

            public void setSpecialRemark(String SpecialRemark) {
                this.SpecialRemark = SpecialRemark;
            }

            public String getYouCompanyOrderNo() {
                return YouCompanyOrderNo;
            }

            public void setYouCompanyOrderNo(String YouCompanyOrderNo) {
                this.YouCompanyOrderNo = YouCompanyOrderNo;
            }

            public int getOperateType() {
                return OperateType;
            }

            public void setOperateType(int OperateType) {
                this.OperateType = OperateType;
            }

            public int getOrderSource() {
                return OrderSource;
            }

            public void setOrderSource(int OrderSource) {
                this.OrderSource = OrderSource;
            }

            public String getSourceOrderNo() {
                return SourceOrderNo;
            }

            public void setSourceOrderNo(String SourceOrderNo) {
                this.SourceOrderNo = SourceOrderNo;
            }

            public String getConfirmOrderNo() {
                return ConfirmOrderNo;
            }

            public void setConfirmOrderNo(String ConfirmOrderNo) {
                this.ConfirmOrderNo = ConfirmOrderNo;
            }

            public String getSupplierCode() {
                return SupplierCode;
            }

            public void setSupplierCode(String SupplierCode) {
                this.SupplierCode = SupplierCode;
            }

            public int getCurrencyID() {
                return CurrencyID;
            }

            public void setCurrencyID(int CurrencyID) {
                this.CurrencyID = CurrencyID;
            }
        }

        /**
         * Cancellation policy: a CancelType code plus the CancelDetail entries, in the order the
         * list holds them. Each entry gives a time window and a charge stated as a rate and as an
         * amount.
         */
        public static class CancelRulesBean {
            private int CancelType;
            /**
             * Null until set, so a loop over getCancelDetail() must handle null as well as an
             * empty list.
             */
            private List<CancelDetailBean> CancelDetail;

            public int getCancelType() {
                return CancelType;
            }

            public void setCancelType(int CancelType) {
                this.CancelType = CancelType;
            }

            public List<CancelDetailBean> getCancelDetail() {
                return CancelDetail;
            }

            public void setCancelDetail(List<CancelDetailBean> CancelDetail) {
                this.CancelDetail = CancelDetail;
            }

            /**
             * One charge window bounded by StartTime and EndTime strings; CostRate and CostAmount
             * are stored side by side, and nothing here computes one from the other.
             */
            public static class CancelDetailBean {
                private String StartTime;
                private String EndTime;
                /**
                 * For example, an entry with CostRate 0 and CostAmount 0 reads the same as one
                 * where neither was ever set, since int fields default to 0.
                 */
                private int CostRate;
                private int CostAmount;

                public String getStartTime() {
                    return StartTime;
                }

                public void setStartTime(String StartTime) {
                    this.StartTime = StartTime;
                }

                public String getEndTime() {
                    return EndTime;
                }

                public void setEndTime(String EndTime) {
                    this.EndTime = EndTime;
                }

                public int getCostRate() {
                    return CostRate;
                }

                public void setCostRate(int CostRate) {
                    this.CostRate = CostRate;
                }

                public int getCostAmount() {
                    return CostAmount;
                }

                public void setCostAmount(int CostAmount) {
                    this.CostAmount = CostAmount;
                }
            }
        }



        /**
         * One guest: name parts, age, an IsOld flag, bed preference text, a nationality code and a
         * RoomIndex. OrderDetailCustomerSection wraps these beans as its item rows.
         */
        public static class CustomersBean {
            private String FirstName;
            private String LastName;
            /**
             * Age and IsOld are separate fields; neither is derived from the other.
             */
            private int Age;
            private int IsOld;
            /**
             * Free text, unlike the int code used for Nationality.
             */
            private String BedFavorite;
            /**
             * An int code rather than text; its values are not defined in this class.
             */
            private int Nationality;
            /**
             * Links a guest to a room by index; no check ties it to the order's room Count or to
             * any range.
             */
            private int RoomIndex;

            public int getRoomIndex() {
                return RoomIndex;
            }

            public void setRoomIndex(int roomIndex) {
                RoomIndex = roomIndex;
            }

            public String getFirstName() {
                return FirstName;
            }

            public void setFirstName(String FirstName) {
                this.FirstName = FirstName;
            }

            public String getLastName() {
                return LastName;
            }

            public void setLastName(String LastName) {
                this.LastName = LastName;
            }

            public int getAge() {
                return Age;
            }

            public void setAge(int Age) {
                this.Age = Age;
            }

            public int getIsOld() {
                return IsOld;
            }

            public void setIsOld(int IsOld) {
                this.IsOld = IsOld;
            }

            public String getBedFavorite() {
                return BedFavorite;
            }

            public void setBedFavorite(String BedFavorite) {
                this.BedFavorite = BedFavorite;
            }

            public int getNationality() {
                return Nationality;
            }

            public void setNationality(int Nationality) {
                this.Nationality = Nationality;
            }
        }
    }
}
