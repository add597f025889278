package com.b2b.mengtu.bean;

/**
 * MTI553 reply: the hotel's supplier ids, comma-separated, and whether supplier names may be shown.
 */
public class SupplierSearchResult extends BaseResult {

    private ResultBean Result;

    public ResultBean getResult() {
        return Result;
    }

    public static class ResultBean {
        private int AllowViewSupplier;
        private String SupIds;

        public int getAllowViewSupplier() {
            return AllowViewSupplier;
        }

        public String getSupIds() {
            return SupIds;
        }
    }
}
