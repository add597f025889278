/*
 * Binds each money-log detail record to one row of the account flow list: user, order number,
 * operator, time, a remark looked up by code, and the balance before, the change and the balance
 * after.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.AccountFlowSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AccountFlowAdapter extends BaseQuickAdapter<AccountFlowSearchResult.ResultBean.MoneyLogDetailBean, BaseViewHolder> {

    public AccountFlowAdapter(List<AccountFlowSearchResult.ResultBean.MoneyLogDetailBean> data) {
        super(R.layout.item_account_flow_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountFlowSearchResult.ResultBean.MoneyLogDetailBean item) {

        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_operator, item.getOperator());
        helper.setText(R.id.tv_operate_time, item.getOperateTime());

        // Remark codes start at 1 but the string array starts at 0, so code 1 reads entry 0. Only
        // codes 1 to 20 get text; any other code, 0 included, leaves the remark blank. Example:
        // code 3 reads entry 2.
        int index = item.getRemarkCode();
        --index;
        String remarkString = "";
        if (index >=0 && index <=19)
            remarkString = mContext.getResources().getStringArray(R.array.Account_Flow_Remark)[index];

        helper.setText(R.id.tv_remark, remarkString);
        helper.setText(R.id.tv_before_change, ""+item.getBeforeMoney());

      helper.setText(R.id.tv_change, ""+item.getChangeMoney());

        helper.setText(R.id.tv_after_change, ""+item.getAfterMoney());


    }

}
