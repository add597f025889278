/*
 * Binds one VR hotel row with the hotel name and a location line, and registers the share button
 * as a child click target.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.VrListSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VRHotelListAdapter extends BaseQuickAdapter<VrListSearchResult.ResultBean.VrInfosBean,BaseViewHolder>{
    private boolean isAllFavor = false;

    public VRHotelListAdapter(List<VrListSearchResult.ResultBean.VrInfosBean> list) {
        super(R.layout.item_vr_hotel_layout,list);
    }
    @Override
    protected void convert(BaseViewHolder helper, VrListSearchResult.ResultBean.VrInfosBean item) {
        helper.setText(R.id.tv_hotel_name,item.getHotelName());
        // Country and city names are joined with no separator between them.
        helper.setText(R.id.tv_hotel_address,item.getCountryName()+item.getCityName());
        helper.addOnClickListener(R.id.bt_share);
    }
}
