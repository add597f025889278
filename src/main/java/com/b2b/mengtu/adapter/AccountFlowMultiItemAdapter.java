/*
 * Renders a mixed account flow list in which each item carries one of three view types: a company
 * title row, a record count row and money-log detail rows. The constructor registers one layout
 * per type. convert then switches on the holder's view type and fills only the fields that layout
 * contains.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.AccountFlowMultiItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class AccountFlowMultiItemAdapter extends BaseMultiItemQuickAdapter<AccountFlowMultiItem, BaseViewHolder> {


    public AccountFlowMultiItemAdapter(Context context, List data) {
        super(data);
        addItemType(AccountFlowMultiItem.TITLE, R.layout.account_flow_title_layout);
        addItemType(AccountFlowMultiItem.FLOW_COUNT, R.layout.account_flow_count_layout);
        addItemType(AccountFlowMultiItem.FLOW_DETAIL, R.layout.item_account_flow_layout);
    }


    @Override
    protected void convert(BaseViewHolder helper, AccountFlowMultiItem item) {
        switch (helper.getItemViewType()) {
            case AccountFlowMultiItem.TITLE:
                helper.setText(R.id.tv_company_name, item.getTitle());
                break;
            case AccountFlowMultiItem.FLOW_COUNT:
                // The count gets the unit suffix appended, so a count of 12 reads "12条".
                helper.setText(R.id.tv_flow_count, item.getCount()+"条");
                break;
            case AccountFlowMultiItem.FLOW_DETAIL:
                int position = helper.getAdapterPosition();
                LogUtil.i("position=="+position);
                helper.setText(R.id.tv_user_name, item.getMoneyLogDetailBean().getUserName());
                helper.setText(R.id.tv_order_no, item.getMoneyLogDetailBean().getOrderNo());
                helper.setText(R.id.tv_operator, item.getMoneyLogDetailBean().getOperator());
                helper.setText(R.id.tv_operate_time, item.getMoneyLogDetailBean().getOperateTime());

                // Uses the same lookup as the single-type list: code 1 reads array entry 0, and
                // codes outside 1 to 20 show an empty remark.
                int index = item.getMoneyLogDetailBean().getRemarkCode();
                --index;
                String remarkString = "";
                if (index >=0 && index <=19)
                    remarkString = mContext.getResources().getStringArray(R.array.Account_Flow_Remark)[index];

                helper.setText(R.id.tv_remark, remarkString);
                // The "0.00" pattern forces exactly two decimals with no grouping separators, so
                // 1234.5 shows as "1234.50".
                helper.setText(R.id.tv_before_change, ""+new DecimalFormat("0.00").format(item.getMoneyLogDetailBean().getBeforeMoney()));

                helper.setText(R.id.tv_change, ""+new DecimalFormat("0.00").format(item.getMoneyLogDetailBean().getChangeMoney()));

                helper.setText(R.id.tv_after_change, ""+new DecimalFormat("0.00").format(item.getMoneyLogDetailBean().getAfterMoney()));
                // Registers the order number as a child click target, so the adapter's item-child
                // click listener receives taps on it.
                helper.addOnClickListener(R.id.tv_order_no);
                break;
        }
    }

}
