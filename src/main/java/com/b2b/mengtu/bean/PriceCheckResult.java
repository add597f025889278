/*
 * Reply bean of a price check. ResultBean gives the outcome type and a detail with the new sale
 * and cost prices and the cancel rule. Only the cancel rule and its windows are Serializable, so
 * they can travel in an Intent while the outer beans cannot.
 */
package com.b2b.mengtu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * MTI556 reply. PriceCheckType: 0 sold out, 1 unchanged, 2 price rose, 3 price changed,
 * 4 continue. CancelRuleBean is also the cancel rule of a live-rate item and of MTI557.
 */
public class PriceCheckResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private int PriceCheckType;
        private PriceCheckDetailBean PriceCheckDetail;

        public int getPriceCheckType() {
            return PriceCheckType;
        }

        public PriceCheckDetailBean getPriceCheckDetail() {
            return PriceCheckDetail;
        }

        public static class PriceCheckDetailBean {
            /**
             * Prices are doubles, so a sum such as 0.1 + 0.2 does not equal 0.3 exactly. Compare
             * them with a tolerance or format them to two places.
             */
            private double SalePrice;
            private double CostPrice;
            private CancelRuleBean CancelRule;

            public double getSalePrice() {
                return SalePrice;
            }

            public double getCostPrice() {
                return CostPrice;
            }

            public CancelRuleBean getCancelRule() {
                return CancelRule;
            }

            /**
             * CancelType: 0 non-cancellable, 1 cancellable, 2 tiered charge, 3 decided at order
             * time.
             */
            public static class CancelRuleBean implements Serializable {
                private int CancelType;
                /**
                 * Cancel windows in the order the reply gives them. Null when the reply carries
                 * none.
                 */
                private List<CancelDetailBean> CancelDetail;

                public int getCancelType() {
                    return CancelType;
                }

                public List<CancelDetailBean> getCancelDetail() {
                    return CancelDetail;
                }

                /**
                 * The only setter in this file, so a caller can swap in its own list of windows,
                 * for example a sorted or filtered one.
                 */
                public void setCancelDetail(List<CancelDetailBean> cancelDetail) {
                    CancelDetail = cancelDetail;
                }

                /**
                 * A cancel window; CostRate is the charged percentage (0 = free), an EndTime
                 * containing "9999" is open-ended.
                 */
                public static class CancelDetailBean implements Serializable {
                    /**
                     * Start and end times stay as strings in the reply's format and are not parsed
                     * here.
                     */
                    private String StartTime;
                    private String EndTime;
                    /**
                     * Percentage as an int, so 50 means half the price is charged.
                     */
                    private int CostRate;

                    public String getStartTime() {
                        return StartTime;
                    }

                    public String getEndTime() {
                        return EndTime;
                    }

                    public int getCostRate() {
                        return CostRate;
                    }
                }
            }
        }
    }
}
