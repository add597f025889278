/*
 * Holds ascending and descending sort directions as opaque string codes returned by getSortBy.
 */
package com.b2b.mengtu.enums;

public enum SortByEnum {
    ASC("I1501"), DESC("I1502");

    SortByEnum(String sortBy) {
        this.SortBy = sortBy;
    }

    private String SortBy;

    public String getSortBy() {
        return SortBy;
    }
}
