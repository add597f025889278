/*
 * Holds a sort choice as two strings, SortType and SortBy. Both are passed to the only
 * constructor, so every instance is created with explicit values, which may still be null.
 */
package com.b2b.mengtu.bean;

public class Sort {


    private String SortType;
    private String SortBy;


    public Sort(String sortType, String sortBy) {
        SortType = sortType;
        SortBy = sortBy;
    }

    public String getSortType() {
        return SortType;
    }

    public void setSortType(String sortType) {
        SortType = sortType;
    }

    public String getSortBy() {
        return SortBy;
    }

    public void setSortBy(String sortBy) {
        SortBy = sortBy;
    }
}
