/*
 * Shows a country list with single selection, kept in a SparseBooleanArray keyed by layout
 * position plus the last selected position. The selected row gets a white background and an
 * accent-coloured name. The other rows get the background colour and black text.
 */
package com.b2b.mengtu.adapter;

import android.util.SparseBooleanArray;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.VrHotelAreaInfoSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VrCountryAdapter extends BaseQuickAdapter<VrHotelAreaInfoSearchResult.ResultBean.CountriesBean, BaseViewHolder> {
    private SparseBooleanArray  sparseBooleanArray = null;
    private int lastSelectPosition = -1;


    public VrCountryAdapter(List<VrHotelAreaInfoSearchResult.ResultBean.CountriesBean> list) {
        super(R.layout.item_vr_country_layout,list);
        sparseBooleanArray = new SparseBooleanArray(list.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, VrHotelAreaInfoSearchResult.ResultBean.CountriesBean item) {
        helper.setText(R.id.tv_country_name,item.getName());
        helper.setBackgroundColor(R.id.ll_country,sparseBooleanArray.get(helper.getLayoutPosition())?
                    mContext.getResources().getColor(R.color.white): mContext.getResources().getColor(R.color.background));
        helper.setTextColor(R.id.tv_country_name,sparseBooleanArray.get(helper.getLayoutPosition())?
                    mContext.getResources().getColor(R.color.colorAccent): mContext.getResources().getColor(R.color.text_black));


    }


    //设置选择，需要改变颜色
    public boolean setChecked(int position){
        // Selecting a row that is already selected returns false and skips the refresh. Otherwise
        // the old entry is set false and the new one true, and notifyDataSetChanged rebinds all
        // rows so both colour changes show.
        boolean ischeck  = true ;
        if(!sparseBooleanArray.get(position)){
            if(lastSelectPosition!=-1){
                sparseBooleanArray.put(lastSelectPosition,false);
            }
            sparseBooleanArray.put(position,true);
            lastSelectPosition = position;
            notifyDataSetChanged();
        }else {
            ischeck = false;
        }
      return ischeck;
    }
}
