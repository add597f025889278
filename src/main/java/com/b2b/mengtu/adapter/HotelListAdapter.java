/*
 * Binds hotels to list rows through a custom holder that can also set a rating bar's star count.
 * Each row shows the names, address, lowest price, star rating, a VR mark and a favorite icon. The
 * favorite icon depends on an all-favorite flag, or on a map from hotel code to favorite state
 * that callers replace through setFavorMap. Taps on the favor button go to the adapter's child
 * click listener.
 */
package com.b2b.mengtu.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.IntegerRes;
import android.view.View;
import android.widget.RatingBar;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.Hotel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class HotelListAdapter extends BaseQuickAdapter<Hotel, HotelListAdapter.HotelViewHotel> {
    
    private boolean isAllFavor = false;

    private HashMap<String, Boolean> favorMaps = new HashMap<>();

    /**
     * Stores the caller's map by reference. Rows reflect it only when they are next bound, so the
     * caller has to refresh the adapter after setting it.
     */
    public void setFavorMap(HashMap<String, Boolean> favorMap) {
        this.favorMaps = favorMap;
    }

    public HotelListAdapter(List<Hotel> data) {
        super(R.layout.item_hotel_layout, data);
    }

    public HotelListAdapter(List<Hotel> data, boolean isAllFavor) {
        super(R.layout.item_hotel_layout, data);
        this.isAllFavor = isAllFavor;
    }

    @Override
    protected void convert(HotelViewHotel helper, Hotel item) {
        helper.setText(R.id.hotel_chinese_name, item.getHotelName());
        helper.setText(R.id.hotel_english_name, item.getHotelEnName());
        helper.setText(R.id.tv_address, item.getHotelAddress());
        helper.setText(R.id.tv_charge, "￥" + item.getMinPrice());
        helper.setVisible(R.id.ratingbar, item.getHotelLevel() == 0 ? false : true);
        // Stars are capped at five, so level 7 shows 5 stars. Level 0 hides the bar with
        // INVISIBLE.
        helper.setNumStars(R.id.ratingbar, item.getHotelLevel() >= 5 ? 5 : item.getHotelLevel());
        // The VR mark is shown only when hasVR is 1; otherwise it is removed from the layout.
        helper.setGone(R.id.v_vr, item.getHasVR() == 1 );

        boolean isFavor;
        // A hotel code that is missing from the map returns null, which is checked first and
        // treated as not favorite.
        isFavor = isAllFavor || (favorMaps.get(item.getHotelCode()) != null && favorMaps.get(item.getHotelCode()));

        helper.setBackgroundRes(R.id.v_favor, isFavor ? R.mipmap.icon_favor : R.mipmap.icon_not_favor);

        // With a null or empty URL, the default logo drawable is loaded directly instead of a
        // remote image.
        if (null != item.getImageUrl() && !item.getImageUrl().isEmpty()) {
            Picasso.with(mContext).load(item.getImageUrl()).fit().placeholder(R.mipmap.default_hotel_logo).error(R.mipmap.default_hotel_logo).into(((RoundedImageView)helper.getView(R.id.iv_hotel_logo)));
        }else {
            Picasso.with(mContext).load(R.mipmap.default_hotel_logo).into(((RoundedImageView) helper.getView(R.id.iv_hotel_logo)));

        }

        helper.addOnClickListener(R.id.bt_favor);

    }

    public class HotelViewHotel extends BaseViewHolder{
        public HotelViewHotel(View view){
            super(view);
        }

        public HotelViewHotel setNumStars(@IdRes int viewId, @IntegerRes int numberStarts) {
            RatingBar view = getView(viewId);
            view.setNumStars(numberStarts);
            return this;
        }
    }
}
