/*
 * Holds the four text filters for an account-flow search. Getters turn an unset null into an empty
 * string, and clear resets every field to empty so a reused instance reports no filter.
 */
package com.b2b.mengtu.bean;

public class AccountFlowFilterCondition
{
    /**
     * 订单号
     */
    private String OrderNo;
    /**
     * 操作人
     */
    private String Operator;
    /**
     * 操作开始时间
     */
    private String OperateStartTime;
    /**
     * 操作结束时间
     */
    private String OperateEndTime;

    public String getOrderNo()
    {
        return OrderNo==null?"":OrderNo;
    }

    public void setOrderNo(String orderNo)
    {
        OrderNo = orderNo;
    }

    public String getOperator()
    {
        return Operator==null?"":Operator;
    }

    public void setOperator(String operator)
    {
        Operator = operator;
    }

    public String getOperateStartTime()
    {
        return OperateStartTime==null?"":OperateStartTime;
    }

    public void setOperateStartTime(String operateStartTime)
    {
        OperateStartTime = operateStartTime;
    }

    public String getOperateEndTime()
    {
        return OperateEndTime==null?"":OperateEndTime;
    }

    public void setOperateEndTime(String operateEndTime)
    {
        OperateEndTime = operateEndTime;
    }
    /**
     * Setting empty strings instead of null makes the getters return the same values as on a fresh
     * instance, since they also map null to empty.
     */
    public void clear(){
        OrderNo = "";
        Operator = "";
        OperateStartTime = "";
        OperateEndTime = "";
    }
}
