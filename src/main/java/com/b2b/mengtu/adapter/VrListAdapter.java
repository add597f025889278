/*
 * Binds a list of VR and video media entries with a title, expandable description text, a logo,
 * and markers and a share button that depend on the media type. Each row's expanded state is kept
 * in a SparseBooleanArray keyed by layout position. setIsShow flips that state, and convert passes
 * it to ExpandTextView, whose callbacks set the arrow icon.
 */
package com.b2b.mengtu.adapter;

import android.util.SparseBooleanArray;
import android.view.View;

import com.b2b.mengtu.R;
import com.b2b.mengtu.bean.VrVideoListResult;
import com.b2b.mengtu.widget.ExpandTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VrListAdapter extends BaseQuickAdapter<VrVideoListResult.ResultBean.B2BMediasBean,BaseViewHolder>{
    /**
     * Positions never toggled read as false, meaning collapsed.
     */
    private SparseBooleanArray isShow;

    public VrListAdapter(List<VrVideoListResult.ResultBean.B2BMediasBean> list) {
        super(R.layout.vr_item_layout,list);
        isShow = new SparseBooleanArray(list.size());
    }
    public void setIsShow(int position){
        // Only the stored flag changes here. The row shows the new state once the caller triggers
        // a rebind, such as a notify call.
        isShow.put(position,!isShow.get(position));
    }
    @Override
    protected void convert(BaseViewHolder helper, VrVideoListResult.ResultBean.B2BMediasBean item) {
        ExpandTextView textView = helper.getView(R.id.tv_hotel_address);
        // Declared final so the anonymous callback below can use it.
        final View view = helper.getView(R.id.v_arrow);
        helper.setText(R.id.tv_hotel_name,item.getTitle());
        textView.setText(item.getContent(),isShow.get(helper.getLayoutPosition()), new ExpandTextView.Callback() {
            @Override
            public void onExpand() {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.mipmap.icon_up);
            }

            @Override
            public void onCollapse() {
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.mipmap.icon_down);
            }

            @Override
            public void onLoss() {
                // onLoss hides the arrow outright instead of switching its icon.
                view.setVisibility(View.GONE);
            }
        });
        // A null or empty logo URL loads the placeholder drawable directly instead of making a
        // network request.
        if (item.getLogoUrl()!=null&&!item.getLogoUrl().isEmpty()) {
            Picasso.with(mContext).load(item.getLogoUrl()).fit().placeholder(R.drawable.default_loading_drawable).error(R.drawable.default_loading_drawable).into((RoundedImageView) helper.getView(R.id.riv_vr_logo));
        }else {
            Picasso.with(mContext).load(R.drawable.default_loading_drawable).into((RoundedImageView) helper.getView(R.id.riv_vr_logo));
        }
        //点击分享 和 三角形
        helper.addOnClickListener(R.id.bt_share).addOnClickListener(R.id.v_arrow).addOnClickListener(R.id.tv_hotel_address);
        // Media type 1 shows the VR marker and the share controls. Any other type shows the video
        // marker and makes share INVISIBLE, so it keeps its space.
        if(item.getMediaType()==1){
            helper.setGone(R.id.v_video,false);
            helper.setVisible(R.id.v_vr,true);
            helper.setVisible(R.id.bt_share,true);
            helper.setVisible(R.id.v_share,true);
        }else {
            helper.setGone(R.id.v_video,true);
            helper.setVisible(R.id.v_vr,false);
            helper.setVisible(R.id.bt_share,false);
            helper.setVisible(R.id.v_share,false);
        }
    }
}
