/*
 * Lists hotel policies one per row: the category label, then two spaces, then the description,
 * with the label drawn in the black text color. A policy with neither a category nor a description
 * has its text view removed from the layout.
 */
package com.b2b.mengtu.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.HotelDetailResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HotelPolicyAdapter extends BaseQuickAdapter<HotelDetailResult.ResultBean.HotelPolicyBean, BaseViewHolder> {

    public HotelPolicyAdapter(List<HotelDetailResult.ResultBean.HotelPolicyBean> data) {
        super(R.layout.item_hotel_policy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotelDetailResult.ResultBean.HotelPolicyBean item) {

        if (item.getCategory() == null  && item.getDescription() == null) {
            helper.setGone(R.id.tv_policy, false);
        }else {
            helper.setGone(R.id.tv_policy, true);
            helper.setText(R.id.tv_policy, matchKeyword(MengtuUtils.getPolicyCategoryString(item.getCategory()), MengtuUtils.getPolicyCategoryString(item.getCategory()) + "  " + item.getDescription()));
        }

    }

    /**
     * Colors characters from index 0 up to the keyword's length. The caller passes text that
     * begins with the keyword, so the span never runs past the end of the text. Example: a
     * 4-character label colors indices 0 to 3.
     */
    private synchronized SpannableString matchKeyword(String keywrods, String originalText){
        SpannableString sp = new SpannableString(originalText);

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_black)), 0, keywrods.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sp;
    }
}
