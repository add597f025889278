/*
 * One row of a multi-type list, tagged with TITLE, FLOW_COUNT or FLOW_DETAIL. Each row carries
 * only the payload that matches the constructor used: a title, a count or a money-log entry.
 */
package com.b2b.mengtu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AccountFlowMultiItem implements MultiItemEntity {
    /**
     * 标题
     */
    public static final int TITLE = 1;
    /**
     * 账单统计
     */
    public static final int FLOW_COUNT = 2;
    /**
     * 流水详情
     */
    public static final int FLOW_DETAIL = 3;

    private int itemType;

    private int count;

    private String title;

    private AccountFlowSearchResult.ResultBean.MoneyLogDetailBean moneyLogDetailBean;

    /**
     * Each constructor fills one payload and leaves the others null or 0. Nothing checks that
     * itemType matches the payload passed in.
     */
    public AccountFlowMultiItem(int itemType,String title){
        this.itemType = itemType;
        this.title = title;
    }
    public AccountFlowMultiItem(int itemType,int count){
        this.itemType = itemType;
        this.count = count;
    }
    public AccountFlowMultiItem(int itemType,AccountFlowSearchResult.ResultBean.MoneyLogDetailBean moneyLogDetailBean){
        this.itemType = itemType;
        this.moneyLogDetailBean = moneyLogDetailBean;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AccountFlowSearchResult.ResultBean.MoneyLogDetailBean getMoneyLogDetailBean() {
        return moneyLogDetailBean;
    }

    public void setMoneyLogDetailBean(AccountFlowSearchResult.ResultBean.MoneyLogDetailBean moneyLogDetailBean) {
        this.moneyLogDetailBean = moneyLogDetailBean;
    }

    /**
     * The multi-item list adapter reads this value to choose the row layout, so it should be one
     * of the three constants above.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
