/*
 * Holds a price-search reply as a tree of plain beans. PriceSearchResult wraps one ResultBean,
 * whose PriceResult list holds PriceResultBean entries; each entry pairs a hotel code, a date
 * range, a Key and guest counts with a list of ItemsBean rates. An item splits its data into
 * Common pricing and room data (with per-day prices and bed types), EAN text and surcharges, EBK
 * booking limits, a Rule, and a CancelRule whose type is borrowed from PriceCheckResult. Apart
 * from RuleBean.reverToJsonObject, which writes a rule back out as an org.json object, the classes
 * only store and return values. No method validates or links fields, and no call order is needed.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds only the Result payload to what BaseResult declares. Result stays null until setResult is
 * called, so callers must check it before walking down to PriceResult and Items.
 */
public class PriceSearchResult extends BaseResult{

    /**
     * Capitalised like every field in these beans. The setter's parameter has the same name and
     * shadows it, which is why setResult writes through this.
     */
    private ResultBean Result;

    /**
     * Returns the same ResultBean instance each time, not a copy, so changes made through it are
     * seen by every holder of this PriceSearchResult.
     */
    public ResultBean getResult() {
        return Result;
    }

    public void setResult(ResultBean Result) {
        this.Result = Result;
    }

    /**
     * Static nested and Serializable, so a ResultBean can be built and serialized without an
     * enclosing PriceSearchResult. No serialVersionUID is declared, so the JVM derives one from
     * the class shape. Adding or removing a field then makes earlier serialized instances fail to
     * load with InvalidClassException, and the same holds for every nested bean below.
     */
    public static class ResultBean implements Serializable {
        /**
         * Null until set. A null list and an empty list are distinct states, so code iterating it
         * must check for null first.
         */
        private List<PriceResultBean> PriceResult;

        /**
         * Hands back the stored list itself, so adding or removing entries through the returned
         * list changes this bean.
         */
        public List<PriceResultBean> getPriceResult() {
            return PriceResult;
        }

        public void setPriceResult(List<PriceResultBean> PriceResult) {
            this.PriceResult = PriceResult;
        }

        /**
         * Each entry groups a hotel code, a StartDate and EndDate, a Key, guest and room counts,
         * and the Items list. Every int reads 0 and every reference reads null until its setter is
         * called.
         */
        public static class PriceResultBean implements Serializable {

            /**
             * Each item's CommonBean stores its own HotelCode. The two copies are set separately
             * and nothing here checks that they agree.
             */
            private String HotelCode;
            /**
             * Kept as plain strings. Nothing here parses them or checks that StartDate comes
             * before EndDate, so their format and order are whatever the setter received.
             */
            private String StartDate;
            private String EndDate;
            private String Key;
            private int Country;//国籍
            /**
             * Like the other int counts, this reads 0 both when never set and when set to 0, so 0
             * cannot mark a missing value.
             */
            private int RoomCount;
            private int AdultCount;
            /**
             * Stored apart from ChildAges, and nothing here keeps ChildAges.size() equal to
             * ChildCount. For example, ChildCount 2 with a one-element ChildAges list is accepted
             * as is.
             */
            private int ChildCount;
            private int AllowViewSupplier;
            /**
             * Separate from CommonBean.SupId on each item; the two are assigned independently.
             */
            private int SupId;
            /**
             * A list of boxed Integer, so elements may be null. Unboxing a null element into an
             * int throws NullPointerException.
             */
            private List<Integer> ChildAges;
            /**
             * Null when never set and possibly empty. Each element is a self-contained rate
             * carrying its own nested beans.
             */
            private List<ItemsBean> Items;


            public String getHotelCode() {
                return HotelCode;
            }

            public void setHotelCode(String HotelCode) {
                this.HotelCode = HotelCode;
            }

            public String getStartDate() {
                return StartDate;
            }

            public void setStartDate(String StartDate) {
                this.StartDate = StartDate;
            }

            public String getEndDate() {
                return EndDate;
            }

            public void setEndDate(String EndDate) {
                this.EndDate = EndDate;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public int getCountry() {
                return Country;
            }

            /**
             * The parameter is lowercase, so it does not shadow the field and the bare assignment
             * reaches Country. Renaming the parameter to Country would turn this line into a
             * self-assignment that leaves the field unchanged.
             */
            public void setCountry(int country) {
                Country = country;
            }

            public int getRoomCount() {
                return RoomCount;
            }

            public void setRoomCount(int RoomCount) {
                this.RoomCount = RoomCount;
            }

            public int getAdultCount() {
                return AdultCount;
            }

            public void setAdultCount(int AdultCount) {
                this.AdultCount = AdultCount;
            }

            public int getChildCount() {
                return ChildCount;
            }

            public void setChildCount(int ChildCount) {
                this.ChildCount = ChildCount;
            }

            public int getAllowViewSupplier() {
                return AllowViewSupplier;
            }

            public void setAllowViewSupplier(int AllowViewSupplier) {
                this.AllowViewSupplier = AllowViewSupplier;
            }

            public int getSupId() {
                return SupId;
            }

            public void setSupId(int SupId) {
                this.SupId = SupId;
            }

            /**
             * Returns the live list, so sorting or filtering the result in place reorders or
             * removes this bean's items.
             */
            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> Items) {
                this.Items = Items;
            }

            public List<Integer> getChildAges() {
                return ChildAges;
            }

            /**
             * Keeps the caller's list reference, so later changes the caller makes to that list
             * show up here too.
             */
            public void setChildAges(List<Integer> childAges) {
                ChildAges = childAges;
            }

            /**
             * One rate option. Its five sub-beans (Common, EAN, EBK, Rule and CancelRule) are
             * independent references, any of which may be null on a fresh instance, so check each
             * before use.
             */
            public static class ItemsBean implements Serializable {

                /**
                 * A plain string; nothing here keeps it unique within an Items list.
                 */
                private String RateId;
                /**
                 * Holds the item's prices and room data; a fresh ItemsBean has it null, so
                 * price-reading code must null-check it first.
                 */
                private CommonBean Common;
                private EANBean EAN;
                private EBKBean EBK;
                private RuleBean Rule;
                /**
                 * Typed as the cancel-rule bean nested in PriceCheckResult, so changing fields
                 * there changes what an item can hold here. Serializing an item with a non-null
                 * CancelRule works only if that type is Serializable as well.
                 */
                private PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean CancelRule;

                public String getRateId() {
                    return RateId;
                }

                public void setRateId(String RateId) {
                    this.RateId = RateId;
                }

                public CommonBean getCommon() {
                    return Common;
                }

                public void setCommon(CommonBean Common) {
                    this.Common = Common;
                }

                public EANBean getEAN() {
                    return EAN;
                }

                public void setEAN(EANBean EAN) {
                    this.EAN = EAN;
                }

                public EBKBean getEBK() {
                    return EBK;
                }

                public void setEBK(EBKBean EBK) {
                    this.EBK = EBK;
                }

                public RuleBean getRule() {
                    return Rule;
                }

                public void setRule(RuleBean Rule) {
                    this.Rule = Rule;
                }

                public PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean getCancelRule() {
                    return CancelRule;
                }

                public void setCancelRule(PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean CancelRule) {
                    this.CancelRule = CancelRule;
                }

                /**
                 * Room, supplier, meal and money data for one rate, plus the BedType and
                 * DailyPrice lists. Prices are doubles and currencies are int codes, and no method
                 * here converts between them.
                 */
                public static class CommonBean implements Serializable {

                    private String RGuid;
                    private String HotelCode;
                    private String MasterRoomCode;
                    private String MasterRoomName;
                    private String RoomCode;
                    private String RoomName;
                    private String RoomEnName;
                    private int SupId;
                    private String SupplierCode;
                    private String SupplierName;
                    /**
                     * Breakfast and BreakfastName are assigned independently; nothing keeps the
                     * name in step with the int.
                     */
                    private int Breakfast;
                    private String BreakfastName;
                    private int Nationality;//国籍
                    /**
                     * Spelled Currentcy in the field, getter and setter alike, so a rename must
                     * change all three together.
                     */
                    private int Currentcy;
                    private int BalanceCurrency;
                    private int SupplierEanBool;
                    /**
                     * Every amount here is a double, so arithmetic on it is binary floating point:
                     * 0.1 + 0.2 yields 0.30000000000000004. Round, or use BigDecimal, before
                     * comparing or showing totals.
                     */
                    private double CostPrice;
                    private double CostPriceRMB;
                    private double RebateCostPrice;
                    /**
                     * Stored, not computed. Nothing here derives it from CostPrice,
                     * RebateCostPrice or a Rule's AdjustValue.
                     */
                    private double SalePrice;
                    private double AvgPrice;
                    /**
                     * Stored beside the prices but not applied by any code in these beans.
                     * CostPriceRMB is set on its own rather than calculated from CostPrice and
                     * this rate.
                     */
                    private double ExchangeRate;
                    private double RMB2BalanceCurrencyRate;
                    private List<BedTypeBean> BedType;
                    /**
                     * Each DailyPriceBean carries its own Price, CostPrice and RoomCount.
                     * SalePrice and AvgPrice above are separate stored values, not sums or
                     * averages taken from this list.
                     */
                    private List<DailyPriceBean> DailyPrice;

                    public double getCostPrice() {
                        return CostPrice;
                    }

                    public void setCostPrice(double costPrice) {
                        CostPrice = costPrice;
                    }

                    public double getCostPriceRMB() {
                        return CostPriceRMB;
                    }

                    public void setCostPriceRMB(double costPriceRMB) {
                        CostPriceRMB = costPriceRMB;
                    }

                    public double getRebateCostPrice() {
                        return RebateCostPrice;
                    }

                    public void setRebateCostPrice(double rebateCostPrice) {
                        RebateCostPrice = rebateCostPrice;
                    }

                    public double getSalePrice() {
                        return SalePrice;
                    }

                    public void setSalePrice(double salePrice) {
                        SalePrice = salePrice;
                    }

                    public double getAvgPrice() {
                        return AvgPrice;
                    }

                    public void setAvgPrice(double avgPrice) {
                        AvgPrice = avgPrice;
                    }

                    public double getExchangeRate() {
                        return ExchangeRate;
                    }

                    public void setExchangeRate(double exchangeRate) {
                        ExchangeRate = exchangeRate;
                    }

                    public double getRMB2BalanceCurrencyRate() {
                        return RMB2BalanceCurrencyRate;
                    }

                    /**
                     * Here the parameter has the field's name and shadows it, so this. is
                     * required. Without it the parameter would be assigned to itself and the field
                     * would stay 0.0.
                     */
                    public void setRMB2BalanceCurrencyRate(double RMB2BalanceCurrencyRate) {
                        this.RMB2BalanceCurrencyRate = RMB2BalanceCurrencyRate;
                    }

                    public String getRGuid() {
                        return RGuid;
                    }

                    public void setRGuid(String RGuid) {
                        this.RGuid = RGuid;
                    }

                    public String getHotelCode() {
                        return HotelCode;
                    }

                    public void setHotelCode(String HotelCode) {
                        this.HotelCode = HotelCode;
                    }

                    public String getMasterRoomCode() {
                        return MasterRoomCode;
                    }

                    public void setMasterRoomCode(String MasterRoomCode) {
                        this.MasterRoomCode = MasterRoomCode;
                    }

                    public String getMasterRoomName() {
                        return MasterRoomName;
                    }

                    public void setMasterRoomName(String MasterRoomName) {
                        this.MasterRoomName = MasterRoomName;
                    }

                    public String getRoomCode() {
                        return RoomCode;
                    }

                    public void setRoomCode(String RoomCode) {
                        this.RoomCode = RoomCode;
                    }

                    public String getRoomName() {
                        return RoomName;
                    }

                    public void setRoomName(String RoomName) {
                        this.RoomName = RoomName;
                    }

                    public String getRoomEnName() {
                        return RoomEnName;
                    }

                    public void setRoomEnName(String RoomEnName) {
                        this.RoomEnName = RoomEnName;
                    }

                    public int getSupId() {
                        return SupId;
                    }

                    public void setSupId(int SupId) {
                        this.SupId = SupId;
                    }

                    public String getSupplierCode() {
                        return SupplierCode;
                    }

                    public void setSupplierCode(String SupplierCode) {
                        this.SupplierCode = SupplierCode;
                    }

                    public String getSupplierName() {
                        return SupplierName;
                    }

                    public void setSupplierName(String SupplierName) {
                        this.SupplierName = SupplierName;
                    }

                    public int getBreakfast() {
                        return Breakfast;
                    }

                    public void setBreakfast(int Breakfast) {
                        this.Breakfast = Breakfast;
                    }

                    public String getBreakfastName() {
                        return BreakfastName;
                    }

                    public void setBreakfastName(String BreakfastName) {
                        this.BreakfastName = BreakfastName;
                    }


                    public int getNationality() {
                        return Nationality;
                    }

                    public void setNationality(int nationality) {
                        Nationality = nationality;
                    }

                    public int getCurrentcy() {
                        return Currentcy;
                    }

                    public void setCurrentcy(int currentcy) {
                        Currentcy = currentcy;
                    }

                    public int getBalanceCurrency() {
                        return BalanceCurrency;
                    }

                    public void setBalanceCurrency(int balanceCurrency) {
                        BalanceCurrency = balanceCurrency;
                    }

                    public int getSupplierEanBool() {
                        return SupplierEanBool;
                    }

                    public void setSupplierEanBool(int supplierEanBool) {
                        SupplierEanBool = supplierEanBool;
                    }

                    public List<BedTypeBean> getBedType() {
                        return BedType;
                    }

                    public void setBedType(List<BedTypeBean> BedType) {
                        this.BedType = BedType;
                    }

                    public List<DailyPriceBean> getDailyPrice() {
                        return DailyPrice;
                    }

                    public void setDailyPrice(List<DailyPriceBean> DailyPrice) {
                        this.DailyPrice = DailyPrice;
                    }

                    /**
                     * Pairs an int BedTypeId with a name. It is unrelated to the EAN
                     * BedTypeListBean, which uses a String BedID.
                     */
                    public static class BedTypeBean implements Serializable {

                        private int BedTypeId;
                        private String BedTypeName;

                        public int getBedTypeId() {
                            return BedTypeId;
                        }

                        public void setBedTypeId(int BedTypeId) {
                            this.BedTypeId = BedTypeId;
                        }

                        public String getBedTypeName() {
                            return BedTypeName;
                        }

                        public void setBedTypeName(String BedTypeName) {
                            this.BedTypeName = BedTypeName;
                        }
                    }

                    /**
                     * One dated price row. SetTime is a plain string that nothing here parses, so
                     * the rows keep whatever order the list was given.
                     */
                    public static class DailyPriceBean implements Serializable {

                        private String SetTime;
                        private double Price;
                        private double CostPrice;
                        /**
                         * Separate from the outer PriceResultBean.RoomCount; nothing links the
                         * two.
                         */
                        private int RoomCount;

                        public String getSetTime() {
                            return SetTime;
                        }

                        public void setSetTime(String SetTime) {
                            this.SetTime = SetTime;
                        }

                        public double getPrice() {
                            return Price;
                        }

                        public void setPrice(double Price) {
                            this.Price = Price;
                        }

                        public double getCostPrice() {
                            return CostPrice;
                        }

                        public void setCostPrice(double CostPrice) {
                            this.CostPrice = CostPrice;
                        }

                        public int getRoomCount() {
                            return RoomCount;
                        }

                        public void setRoomCount(int RoomCount) {
                            this.RoomCount = RoomCount;
                        }
                    }
                }

                /**
                 * Mostly text. CheckInPolicy holds a structured form beside CheckInPolicyString,
                 * and SurchargeList holds itemised amounts beside SurchargeString, with each pair
                 * set independently.
                 */
                public static class EANBean implements Serializable {

                    private CheckInPolicyBean CheckInPolicy;
                    private String CheckInPolicyString;  //CheckInPolicyString  酒店入住指南
                    private String BedTypeString;
                    private String BookRemark;
                    private String Smoking;
                    private String ProductType;
                    private List<BedTypeListBean> BedTypeList;
                    /**
                     * Each SurchargeListBean carries its own Amount. Nothing here totals them or
                     * checks them against SurchargeString.
                     */
                    private List<SurchargeListBean> SurchargeList;
                    private String SurchargeString;

                    public String getProductType() {
                        return ProductType;
                    }

                    public void setProductType(String ProductType) {
                        this.ProductType = ProductType;
                    }

                    public String getSmoking() {
                        return Smoking;
                    }

                    public void setSmoking(String Smoking) {
                        this.Smoking = Smoking;
                    }

                    public String getBookRemark() {
                        return BookRemark;
                    }

                    public void setBookRemark(String BookRemark) {
                        this.BookRemark = BookRemark;
                    }


                    public CheckInPolicyBean getCheckInPolicy() {
                        return CheckInPolicy;
                    }

                    public void setCheckInPolicy(CheckInPolicyBean checkInPolicy) {
                        CheckInPolicy = checkInPolicy;
                    }

                    public String getBedTypeString() {
                        return BedTypeString;
                    }

                    public void setBedTypeString(String BedTypeString) {
                        this.BedTypeString = BedTypeString;
                    }

                    public String getSurchargeString() {
                        return SurchargeString;
                    }

                    public void setSurchargeString(String surchargeString) {
                        SurchargeString = surchargeString;
                    }

                    public String getCheckInPolicyString() {
                        return CheckInPolicyString;
                    }

                    public void setCheckInPolicyString(String checkInPolicyString) {
                        CheckInPolicyString = checkInPolicyString;
                    }

                    public List<BedTypeListBean> getBedTypeList() {
                        return BedTypeList;
                    }

                    public void setBedTypeList(List<BedTypeListBean> BedTypeList) {
                        this.BedTypeList = BedTypeList;
                    }

                    public List<SurchargeListBean> getSurchargeList() {
                        return SurchargeList;
                    }

                    public void setSurchargeList(List<SurchargeListBean> surchargeList) {
                        SurchargeList = surchargeList;
                    }

                    /**
                     * A plain text holder. Its MTHotelCode and SupplierName are independent of the
                     * codes and names stored in CommonBean.
                     */
                    public static class CheckInPolicyBean implements Serializable{
                        private String CheckInInstructions;
                        private String MTHotelCode;
                        private String SpecialCheckInInstructions;
                        private String SupplierName;

                        public String getSupplierName() {
                            return SupplierName;
                        }

                        public void setSupplierName(String supplierName) {
                            SupplierName = supplierName;
                        }

                        public String getMTHotelCode() {
                            return MTHotelCode;
                        }

                        public void setMTHotelCode(String MTHotelCode) {
                            this.MTHotelCode = MTHotelCode;
                        }

                        public String getCheckInInstructions() {
                            return CheckInInstructions;
                        }

                        public void setCheckInInstructions(String checkInInstructions) {
                            CheckInInstructions = checkInInstructions;
                        }

                        public String getSpecialCheckInInstructions() {
                            return SpecialCheckInInstructions;
                        }

                        public void setSpecialCheckInInstructions(String specialCheckInInstructions) {
                            SpecialCheckInInstructions = specialCheckInInstructions;
                        }
                    }


                    /**
                     * BedID is a String, unlike the int BedTypeId of CommonBean.BedTypeBean, so
                     * ids from the two lists cannot be compared without converting one side.
                     */
                    public static class BedTypeListBean implements Serializable{

                        private String BedID;
                        private String BedDescription;

                        public String getBedID() {
                            return BedID;
                        }

                        public void setBedID(String BedID) {
                            this.BedID = BedID;
                        }

                        public String getBedDescription() {
                            return BedDescription;
                        }

                        public void setBedDescription(String BedDescription) {
                            this.BedDescription = BedDescription;
                        }
                    }

                    /**
                     * Type and TypeCN are two separate strings describing one surcharge, and
                     * Amount reads 0.0 when never set.
                     */
                    public static class SurchargeListBean implements Serializable{

                        private String Type;
                        private String TypeCN;
                        private double Amount;

                        public String getType() {
                            return Type;
                        }

                        public void setType(String Type) {
                            this.Type = Type;
                        }

                        public String getTypeCN() {
                            return TypeCN;
                        }

                        public void setTypeCN(String TypeCN) {
                            this.TypeCN = TypeCN;
                        }

                        public double getAmount() {
                            return Amount;
                        }

                        public void setAmount(double Amount) {
                            this.Amount = Amount;
                        }
                    }
                }

                /**
                 * Four int settings, each 0 when not set. Nothing here checks them against the
                 * stay's dates or counts: for example, MinOfNight 3 is kept even when StartDate
                 * and EndDate span one night.
                 */
                public static class EBKBean implements Serializable{

                    private int EarlyBookingDays;
                    private int MinOfNight;
                    private int CustomMaxNum;
                    private int Reserveable;

                    public int getEarlyBookingDays() {
                        return EarlyBookingDays;
                    }

                    public void setEarlyBookingDays(int EarlyBookingDays) {
                        this.EarlyBookingDays = EarlyBookingDays;
                    }

                    public int getMinOfNight() {
                        return MinOfNight;
                    }

                    public void setMinOfNight(int MinOfNight) {
                        this.MinOfNight = MinOfNight;
                    }

                    public int getCustomMaxNum() {
                        return CustomMaxNum;
                    }

                    public void setCustomMaxNum(int CustomMaxNum) {
                        this.CustomMaxNum = CustomMaxNum;
                    }

                    public int getReserveable() {
                        return Reserveable;
                    }

                    public void setReserveable(int reserveable) {
                        Reserveable = reserveable;
                    }
                }

                /**
                 * Declares the same nine fields, names and types as RuleBrief, but only this class
                 * can write itself out as JSON.
                 */
                public static class RuleBean implements Serializable{
                    private String RuleCode;
                    private int AdjustType;
                    /**
                     * Holds whole numbers only, so a fractional adjustment such as 2.5 cannot be
                     * stored here unless the caller truncates or scales it first.
                     */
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

                    /**
                     * Builds a new JSONObject on each call, with one key per field spelled exactly
                     * like the field. In org.json, putting a null value removes the key, so a rule
                     * whose RuleCode is null yields JSON with no RuleCode key. The int fields are
                     * written as 0 when unset.
                     */
                    public JSONObject reverToJsonObject(){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("RuleCode",RuleCode);
                            jsonObject.put("AdjustType",AdjustType);
                            jsonObject.put("AdjustValue",AdjustValue);
                            jsonObject.put("MTHotelCode",MTHotelCode);
                            jsonObject.put("SupplierId",SupplierId);
                            jsonObject.put("SupCode",SupCode);
                            jsonObject.put("CustomerCode",CustomerCode);
                            jsonObject.put("RequestId",RequestId);
                            jsonObject.put("PriceRuleProvider",PriceRuleProvider);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                }
            }
        }
    }
}
