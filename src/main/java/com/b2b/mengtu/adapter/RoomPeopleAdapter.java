/*
 * Lists room occupants grouped by room: each header row shows the room number after a fixed prefix
 * together with the header text, and each item row labels the occupant as main or other and fills
 * the first and last name fields.
 */
package com.b2b.mengtu.adapter;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.RoomPeopleSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RoomPeopleAdapter extends BaseSectionQuickAdapter<RoomPeopleSection,BaseViewHolder>{

    public RoomPeopleAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, RoomPeopleSection item) {
        helper.setText(R.id.tv_room_number,"客房"+item.getRoomNumber());
        // The section's header string is shown as the bed type text.
        helper.setText(R.id.tv_room_bed_type,item.header);

    }

    @Override
    protected void convert(BaseViewHolder helper, RoomPeopleSection item) {
        helper.setText(R.id.tv_people,item.t.isMainPeople()==true?"主入住人":"其他入住人");
        helper.setText(R.id.et_first_name,item.t.getFirstName());
        helper.setText(R.id.et_last_name,item.t.getLastName());
    }
}
