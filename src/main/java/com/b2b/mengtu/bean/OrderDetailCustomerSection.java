/*
 * Turns order customers into sectioned list rows. Header rows carry a title and a room count; item
 * rows carry one customer and a bed-type flag. Each constructor sets only its own extra field, so
 * the other keeps its default of 0 or false.
 */
package com.b2b.mengtu.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class OrderDetailCustomerSection extends SectionEntity<OrderDetailResult.ResultBean.CustomersBean> {
    //房间的数量
    private int roomNumber;
    /**
     * Only the item-row constructor or the setter changes this; header rows always start with
     * false.
     */
    private  boolean isBedType=false;

    public OrderDetailCustomerSection(OrderDetailResult.ResultBean.CustomersBean t, boolean  isBedType) {
        super(t);
        this.isBedType=isBedType;
    }

    public OrderDetailCustomerSection(boolean isHeader, String header, int roomNumber) {
        super(isHeader, header);
        this.roomNumber = roomNumber;
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public boolean isBedType() {
        return isBedType;
    }

    public void setBedType(boolean bedType) {
        isBedType = bedType;
    }
}
