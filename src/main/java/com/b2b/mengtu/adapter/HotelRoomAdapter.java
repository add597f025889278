/*
 * Binds each priced room offer to a row showing the room name, the first bed type, breakfast and
 * cancellation terms, an optional supplier, and the average and total prices rounded to whole
 * yuan. Whether the supplier line appears is controlled by a flag set through
 * setAllowViewSuppliers.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.PriceSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotelRoomAdapter extends BaseQuickAdapter<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean, BaseViewHolder> {
    
    private int allowViewSuppliers = 1;

    public HotelRoomAdapter(List<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean> data) {
        super(R.layout.item_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceSearchResult.ResultBean.PriceResultBean.ItemsBean item) {
        helper.setText(R.id.tv_room_name, item.getCommon().getRoomName());
        // Only the first bed type is read, so the bed type list must hold at least one entry.
        helper.setText(R.id.tv_bed_type, item.getCommon().getBedType().get(0).getBedTypeName());
        String breakfastName;
        if (item.getCommon().getBreakfast() == 0) {
            //无早
            breakfastName = "不含早餐";
        }else {
            breakfastName = "含早餐";
        }
        helper.setText(R.id.tv_breafast_cancle_type, breakfastName + " " + getCancleRuleString(item.getCancelRule().getCancelType()));

        helper.setText(R.id.tv_suppliers, "供应商: " + item.getCommon().getSupplierName());
        // Any nonzero flag shows the supplier line and 0 removes it; the default of 1 shows it.
        helper.setGone(R.id.tv_suppliers, allowViewSuppliers != 0);
        
        // "%.0f" rounds to whole units, so an average price of 399.6 reads "￥400".
        helper.setText(R.id.tv_avg_number, "￥" + String.format("%.0f",item.getCommon().getAvgPrice()));
        helper.setText(R.id.tv_total_number, "￥" +String.format("%.0f",item.getCommon().getSalePrice()));
    }

    public void setAllowViewSuppliers(int isAllow) {
        allowViewSuppliers = isAllow;
    }

    /**
     * Maps cancel types 0 to 3 to fixed labels: no cancellation, cancellation allowed, tiered
     * charge, and as stated at order. Any other code returns an empty string, which leaves only
     * the breakfast label and a trailing space.
     */
    private String getCancleRuleString(int cancleRuleType) {
        String cancleString = "";
        switch (cancleRuleType) {
            case 0:
                cancleString = "不可取消";
                break;
            case 1:
                cancleString = "允许取消";
                break;
            case 2:
                cancleString = "区间扣费";
                break;
            case 3:
                cancleString = "以下单为准";
                break;
            default:
                break;
        }
        return cancleString;
    }

}
