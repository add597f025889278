/*
 * Fills one card per child account from formatted string resources, turning numeric type, level
 * and status codes into Chinese labels. Total charge and balance are shown with a yuan sign. The
 * status also decides which action buttons are visible and what the toggle button says. Taps on
 * all three buttons go to the adapter's child click listener.
 */
package com.b2b.mengtu.adapter;

import android.annotation.SuppressLint;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildAccountListAdapter extends BaseQuickAdapter<ChildAccountSearchResult.ResultBean.AccountsBean, BaseViewHolder> {

    private boolean isAllFavor = false;

    public ChildAccountListAdapter(List<ChildAccountSearchResult.ResultBean.AccountsBean> data) {
        super(R.layout.item_child_account_layout, data);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, ChildAccountSearchResult.ResultBean.AccountsBean item) {

        helper.setText(R.id.tv_user_name, String.format(mContext.getResources().getString(R.string.child_account_user_name), item.getUserName()));
        helper.setText(R.id.tv_name,  String.format(mContext.getResources().getString(R.string.child_account_name), item.getRealName()));
        // Only type 1 counts as a booking account and only level 1 as the main account; every
        // other value gets the distribution or sub-account label.
        helper.setText(R.id.tv_account_type,  String.format(mContext.getResources().getString(R.string.child_account_type), (item.getUserType() == 1 ? "预订账户" : "分销账户")));
        helper.setText(R.id.tv_account_level,  String.format(mContext.getResources().getString(R.string.child_account_level), (item.getUserLevel() == 1 ? "总账户" : "子账户")));
        helper.setText(R.id.tv_account_total_charge, "￥"+item.getAmount());
        helper.setText(R.id.tv_account_status, item.getStatus() == 1 ? "已停用" : "使用中");
        helper.setText(R.id.tv_account_left_charge, "￥"+item.getBalance());

        // Recharge and modify show only for status 2. Status 1 reads as stopped and gets the open
        // label. Any other status reads as in use but hides both buttons.
        helper.setVisible(R.id.bt_recharge, item.getStatus() == 2);
        helper.setVisible(R.id.bt_modify, item.getStatus() == 2);
        helper.setText(R.id.bt_account_open_or_close, mContext.getResources().getString(item.getStatus() == 1? R.string.child_account_open : R.string.child_account_close));

        helper.addOnClickListener(R.id.bt_recharge)
                .addOnClickListener(R.id.bt_modify)
                .addOnClickListener(R.id.bt_account_open_or_close);
    }


}
