/*
 * Fills one order card from an order search result with the order number, hotel names, stay dates,
 * room details, contact, order time, price, and a status label and icon looked up from the order
 * state code. The buttons and the order-number area are registered as child click targets. The
 * list's item-child click listener receives those taps and must tell them apart by view id.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.OrderListSearchResult;
import com.b2b.mengtu.enums.OrderStatusEnum;
import com.b2b.mengtu.util.DatetimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderListSearchResult.ResultBean.UserOrderListBean, BaseViewHolder> {
    public OrderListAdapter(List<OrderListSearchResult.ResultBean.UserOrderListBean> list) {
        super(R.layout.item_order_content, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListSearchResult.ResultBean.UserOrderListBean item) {
        //订单号
        helper.setText(R.id.tv_order_no,item.getOrderNo());
        helper.setText(R.id.tv_hotel_name,item.getHotelName());
        helper.setText(R.id.tv_hotel_english_name,item.getHotelEnName());
        helper.setText(R.id.tv_check_in, DatetimeUtil.subTransTimeStamp(item.getTimeIn()));
        helper.setText(R.id.tv_check_out,DatetimeUtil.subTransTimeStamp(item.getTimeOut()));
        // A fixed unit suffix is appended to the room count.
        helper.setText(R.id.tv_room_count,item.getCount()+"间");
        helper.setText(R.id.tv_room_type,item.getRoomName());
        helper.setText(R.id.tv_order_contact_name,item.getTenant());
        // String.replace swaps every 'T' in the order time for a space, not only the first one.
        helper.setText(R.id.tv_order_time,item.getAddTime().replace("T"," "));
        // Concatenating with an empty string hands setText a text value.
        helper.setText(R.id.tv_order_price,item.getPayMoney()+"");
        helper.setText(R.id.tv_order_status, OrderStatusEnum.getDescript(item.getOrderState()));
        // The certificate and close-account buttons show only for state 5 or 6. Otherwise
        // setVisible makes them INVISIBLE, so they still keep their space.
        helper.setVisible(R.id.bt_check_in_certificate,item.getOrderState()==5||item.getOrderState()==6);
        helper.setVisible(R.id.bt_close_account2,item.getOrderState()==5||item.getOrderState()==6);
        helper.setBackgroundRes(R.id.iv_order_status, OrderStatusEnum.getDrawableId(item.getOrderState()));
        helper.addOnClickListener(R.id.bt_check_in_certificate);
        helper.addOnClickListener(R.id.ll_order_no);
        helper.addOnClickListener(R.id.bt_close_account2);
    }
}
