/*
 * Shows a sectioned picture gallery: header rows display the section title, and each item row
 * loads one picture URL into an image view with Picasso.
 */
package com.b2b.mengtu.adapter;

import android.widget.ImageView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.MySection;
import com.b2b.mengtu.bean.PictureSearchResult;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PicturesAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public PicturesAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.tv_head,item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Every non-header section must carry a PicturesBean, or reading item.t throws
        // ClassCastException.
        PictureSearchResult.ResultBean.PicturesBean picturesBean = item.t;
        // fit() scales the image to the view's size, and the default hotel logo is shown both
        // while loading and when the load fails.
        Picasso.with(mContext).load(picturesBean.getImageUrl()).fit().
                placeholder(R.mipmap.default_hotel_logo).error(R.mipmap.default_hotel_logo).into((ImageView) helper.getView(R.id.iv_content));
       // Taps on the image go to the adapter's item-child click listener rather than the plain
       // item click.
       helper.addOnClickListener(R.id.iv_content);

    }
}
