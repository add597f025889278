/*
 * Displays hotels in a RecyclerView without the quick-adapter base class. onCreateViewHolder
 * inflates the hotel row and caches its views in MyViewHolder. onBindViewHolder reads the hotel at
 * the given position and fills its name, English name, stars, address, lowest price and logo. The
 * constructor keeps the caller's list reference, so later changes to that list appear only after
 * the caller notifies the adapter.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.Hotel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.xutils.image.ImageOptions;

public class HotelAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Hotel> mHotelList;

    ImageOptions options;

    public HotelAdapter(Context mContext, List<Hotel> mHotelList) {
        this.mContext = mContext;
        this.mHotelList = mHotelList;
    }

    private void initOptions() {
        options = new ImageOptions.Builder()

                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.default_hotel_logo)
                .setFailureDrawableId(R.mipmap.default_hotel_logo)
                .setUseMemCache(true)

                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_layout, parent, false);

        // The viewType argument is ignored, so every row is built from the same layout.
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).mTvHotelChineseName.setText(mHotelList.get(position).getHotelName());
        ((MyViewHolder) holder).mTvHotelEnglishName.setText(mHotelList.get(position).getHotelEnName());
        ((MyViewHolder) holder).ratingBar.setNumStars(mHotelList.get(position).getHotelLevel());

        // The star count equals the hotel level, with no upper cap. A level of 0 hides the bar
        // with INVISIBLE, which keeps its space so the rows stay aligned.
        if (mHotelList.get(position).getHotelLevel() == 0) {
            ((MyViewHolder) holder).ratingBar.setVisibility(View.INVISIBLE);
        }else {
            ((MyViewHolder) holder).ratingBar.setVisibility(View.VISIBLE);
        }
        
        ((MyViewHolder) holder).mTvAddress.setText(mHotelList.get(position).getHotelAddress());
        ((MyViewHolder) holder).mTvCharge.setText("￥" + mHotelList.get(position).getMinPrice());

        // fit() makes Picasso resize the image to the view's bounds. The default hotel logo is
        // shown while the image loads and also if the load fails.
        Picasso.with(mContext).load(mHotelList.get(position).getImageUrl()).fit().placeholder(R.mipmap.default_hotel_logo).error(R.mipmap.default_hotel_logo).into(((MyViewHolder) holder).mIvHotelLogo);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return mHotelList == null ? 0 : mHotelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned only for a null or empty list. In that case the count is 0, so every
        // row that gets bound has type 0.
        return mHotelList == null || mHotelList.size() <= 0 ? 1 : 0;
    }

    /**
     * Finds the row's views once, when the holder is created, so rebinding a recycled row does not
     * search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView mIvHotelLogo;
        private TextView mTvHotelChineseName;
        private TextView mTvHotelEnglishName;
        private TextView mTvCharge;
        private TextView mTvAddress;
        private RatingBar ratingBar;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIvHotelLogo = itemView.findViewById(R.id.iv_hotel_logo);
            mTvHotelChineseName = itemView.findViewById(R.id.hotel_chinese_name);
            mTvHotelEnglishName = itemView.findViewById(R.id.hotel_english_name);
            mTvCharge = itemView.findViewById(R.id.tv_charge);
            mTvAddress = itemView.findViewById(R.id.tv_address);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingbar);
        }
    }


}
