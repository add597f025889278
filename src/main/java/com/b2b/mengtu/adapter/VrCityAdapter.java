/*
 * Shows a city list in which at most one row is highlighted. setChecked records the chosen layout
 * position in a SparseBooleanArray and clears the previous one. convert reads that array to colour
 * the name and show the selection marker. setDate swaps in a new list with a fresh, empty
 * selection array.
 */
package com.b2b.mengtu.adapter;

import android.util.SparseBooleanArray;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.VrHotelAreaInfoSearchResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VrCityAdapter extends BaseQuickAdapter<VrHotelAreaInfoSearchResult.ResultBean.CitysBean,BaseViewHolder>{
    /**
     * Keys are layout positions. get returns false for any position never set, so unselected rows
     * need no entry.
     */
    private SparseBooleanArray  sparseBooleanArray = null;
    private int lastSelectPosition = -1;

    public VrCityAdapter(List<VrHotelAreaInfoSearchResult.ResultBean.CitysBean> list) {
        super(R.layout.item_vr_city_layout,list);
        sparseBooleanArray = new SparseBooleanArray(list == null ? 0 : list.size());
    }


    @Override
    protected void convert(BaseViewHolder helper, VrHotelAreaInfoSearchResult.ResultBean.CitysBean item) {
            helper.setText(R.id.tv_city_name,item.getName());
            helper.setTextColor(R.id.tv_city_name,sparseBooleanArray.get(helper.getLayoutPosition())?
                    mContext.getResources().getColor(R.color.colorAccent): mContext.getResources().getColor(R.color.text_black));
            helper.setGone(R.id.v_select,sparseBooleanArray.get(helper.getLayoutPosition()));
    }




    //设置选择，需要改变颜色
    public boolean setChecked(int position){
        // Returns true after moving the selection. For example, with 2 selected, setChecked(5)
        // clears 2, marks 5 and redraws every row; calling setChecked(5) again changes nothing and
        // returns false.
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

    public void setDate(List<VrHotelAreaInfoSearchResult.ResultBean.CitysBean> list) {
         sparseBooleanArray = new SparseBooleanArray(list == null ? 0 : list.size());
          setNewData(list);
    }
}
