/*
 * Pairs each of four sort criteria with a fixed string code that getSortType returns unchanged.
 */
package com.b2b.mengtu.enums;

public enum  SortTypeEnum {

    MENGTU_COMMEND("I0401"),HEAT("I0402"),START_LEVEL("I0403"),PRICE("I0404");

    SortTypeEnum(String sortType){
        SortType=sortType;
    }

    private String SortType;
    public String getSortType() {
        return SortType;
    }
}
