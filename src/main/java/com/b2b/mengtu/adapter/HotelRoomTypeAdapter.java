/*
 * Shows room type names taken from map entries as a menu, marking as selected the row whose
 * position matches the stored selection.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class HotelRoomTypeAdapter extends BaseQuickAdapter<Map.Entry<String, Double>, BaseViewHolder> {

    private int mSelectedNum = 0;

    public HotelRoomTypeAdapter(List<Map.Entry<String, Double>> data) {
        super(R.layout.item_room_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map.Entry<String, Double> item) {
       helper.setText(R.id.tv_room_type, item.getKey());

        helper.getView(R.id.left_menu_item).setSelected(helper.getPosition() == mSelectedNum);

    }

    /**
     * Out-of-range positions are ignored. A valid position triggers a full redraw, so the
     * previously selected row loses its highlight.
     */
    public void setSelectedNum(int selectedNum) {
        if (selectedNum >= getItemCount() ||  selectedNum< 0){
            return;
        }

        this.mSelectedNum = selectedNum;

        notifyDataSetChanged();
    }
}
