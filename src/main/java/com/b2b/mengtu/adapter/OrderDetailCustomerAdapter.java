/*
 * Binds a sectioned list of order customer details: header rows show a title, and each item row
 * shows either a bed preference or a guest's name, chosen by isBedType.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.OrderDetailCustomerSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetailCustomerAdapter extends BaseSectionQuickAdapter<OrderDetailCustomerSection,BaseViewHolder>{

    public OrderDetailCustomerAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, OrderDetailCustomerSection item) {
        // Headers hide the bottom divider, because setGone with false makes the view GONE so it
        // takes no space.
        helper.setText(R.id.tv_title,item.header);
        helper.setGone(R.id.v_bottom,false);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailCustomerSection item) {
        if (item.isBedType()){
            helper.setText(R.id.tv_title,R.string.bed_type_favor);
            helper.setText(R.id.tv_value,item.t.getBedFavorite());
            // Only bed-type rows keep the bottom divider visible.
            helper.setGone(R.id.v_bottom,true);
        }else {
            helper.setText(R.id.tv_title,R.string.name);
            // The name is shown last name first, with one space between the two parts.
            helper.setText(R.id.tv_value,item.t.getLastName()+" "+item.t.getFirstName());
            helper.setGone(R.id.v_bottom,false);
        }
    }

}
