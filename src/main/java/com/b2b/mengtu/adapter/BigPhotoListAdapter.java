/*
 * Backs a ViewPager of pictures: each page is a new ImageView that Picasso fills from the
 * picture's URL, showing the default hotel logo while loading or on error. instantiateItem adds
 * the view to the container and returns it as the page key, and destroyItem removes it again, so
 * pages keep no state between visits. The click listener is read at tap time, so it may be set
 * after pages already exist.
 */
package com.b2b.mengtu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.PictureSearchResult;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of full-screen pictures. A tap on a page calls the item click listener.
 */
public class BigPhotoListAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * May be null, in which case getCount reports no pages.
     */
    private List<PictureSearchResult.ResultBean.PicturesBean> list;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick();
    }

    public BigPhotoListAdapter(Context context, List<PictureSearchResult.ResultBean.PicturesBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // fit() waits until the ImageView has been measured, and centerInside keeps the whole
        // picture visible inside it.
        Picasso.with(mContext).load(list.get(position).getImageUrl()).fit().centerInside()
                .placeholder(R.mipmap.default_hotel_logo).error(R.mipmap.default_hotel_logo).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick();
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
