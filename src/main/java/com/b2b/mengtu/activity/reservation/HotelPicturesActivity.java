/*
 * Shows one hotel's pictures in a three-column grid, grouped under four headed sections, with a
 * tab row that shows each group's count and jumps to its section. onCreate reads the hotel code,
 * sets the grid layout and requests the pictures. On success, parsePictrues buckets the pictures
 * into pictureMap by the label that MengtuUtils.getPicTypeString returns. generaSectionList then
 * flattens the buckets into mySections as header rows followed by their pictures and records each
 * header's row index in positionMap. Tab clicks scroll to a recorded header; picture taps open a
 * large-picture popup over the unsorted server list mList.
 */
package com.b2b.mengtu.activity.reservation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.PicturesAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.MySection;
import com.b2b.mengtu.bean.PictureSearchResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.widget.BigPicBrowsePopupwindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：酒店图片
 */
@ContentView(R.layout.activity_hotel_pictures)
public class HotelPicturesActivity extends BaseActivity {
    @ViewInject(R.id.tv_all_count)
    private TextView mTvAllCount;
    @ViewInject(R.id.v_all_line)
    private View mVAllLine;
    @ViewInject(R.id.tv_inner_count)
    private TextView mTvInnerCount;
    @ViewInject(R.id.v_inner_line)
    private View mVInnerLine;
    @ViewInject(R.id.tv_out_count)
    private TextView mTvOutCount;
    @ViewInject(R.id.v_out_line)
    private View mVOutLine;
    @ViewInject(R.id.tv_house_type_count)
    private TextView mTvHourseTypeCount;
    @ViewInject(R.id.v_hourse_type_line)
    private View mVHoursTypeLine;
    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvPicture;
    /**
     * Read from the "HotelCode" extra before the request is sent; null if the caller did not put
     * it.
     */
    private String hotelCode;
    /**
     * Flat list behind the adapter: each header row is followed by that group's pictures. Adapter
     * positions are used directly as indices into it.
     */
    private List<MySection> mySections = new ArrayList<MySection>();
    /**
     * Keyed by the label that getPicTypeString returns; each list keeps the server order. Only the
     * four labels used in generaSectionList ever reach the grid, so pictures under any other label
     * stay in this map but are not shown.
     */
    private Map<String, List<MySection>> pictureMap = new HashMap<>();
    /**
     * Label to row index of that label's header in mySections; read by changeTitle to pick a
     * scroll target.
     */
    private Map<String, Integer> positionMap = new HashMap<>();
    /**
     * Also used by smoothMoveToPosition to pin the target row to the top edge.
     */
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private PicturesAdapter picturesAdapter;
    /**
     * The server's list exactly as received; BigPicBrowsePopupwindow is given indices into this
     * list, not grid positions.
     */
    private List<PictureSearchResult.ResultBean.PicturesBean> mList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.hotel_picture));
        // Must run before getHotelPictures, which sends hotelCode.
        getIntentValue();
        gridLayoutManager=new GridLayoutManager(this,3);
        mRvPicture.setLayoutManager(gridLayoutManager);
        // The grid stays without an adapter until a non-empty response arrives.
        getHotelPictures();
    }

    private void getHotelPictures() {
        showLoading();
        // Both the success path and errorResponseListener close the loading indicator that was
        // opened just before this call.
        MengtuRequest.getHotelPictures(this, hotelCode, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                closeLoading();
                PictureSearchResult pictureSearchResult=new Gson().fromJson(json,PictureSearchResult.class);
                // Only code 1 with a non-null result counts as success. Any other reply is sent
                // through the shared error listener with the server's message, so it is shown as a
                // toast.
                if(pictureSearchResult.getCode()==1&&pictureSearchResult.getResult()!=null){
                    parsePictrues(pictureSearchResult.getResult().getPictures());
                }else{
                    errorResponseListener.onErrorResponse(pictureSearchResult.getMessage());
                }
                LogUtil.i("图片返回："+json);
            }
        },errorResponseListener);
    }

    /**
     * Shared by network failures and by server replies that report failure.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    /**
     * mList is assigned even when the list is null or empty; in that case only the four counts are
     * set to zero and no adapter is created.
     */
    private void parsePictrues(List<PictureSearchResult.ResultBean.PicturesBean> pictures) {
        mList = pictures;
        if (pictures != null && pictures.size() != 0) {
            PictureSearchResult.ResultBean.PicturesBean pictureBean;
            for (int i = 0; i < pictures.size(); i++) {
                pictureBean = pictures.get(i);
                // Example: two pictures whose types map to the inner label and one that maps to
                // the out label give {inner: [p1, p2], out: [p3]}.
                String key = MengtuUtils.getPicTypeString(this, pictureBean.getPictureType());
                if (pictureMap.containsKey(key)) {
                    MySection section = new MySection(pictureBean);
                    pictureMap.get(key).add(section);
                } else {
                    pictureMap.put(key, new ArrayList<MySection>());
                    MySection section = new MySection(pictureBean);
                    pictureMap.get(key).add(section);
                }
            }
            generaSectionList();
        }else{
            mTvAllCount.setText(String.format(getString(R.string.all_pic_count), 0));
            mTvInnerCount.setText(String.format(getString(R.string.inner_pic_count),0));
            mTvOutCount.setText(String.format(getString(R.string.out_pic_count), 0));
            mTvHourseTypeCount.setText(String.format(getString(R.string.house_type_pic_count),0));
        }
    }

    /**
     * All four header rows are always added, even for empty groups, in the fixed order all, inner,
     * out, house type. Right after each header is added, size() - 1 is that header's index.
     * Example: all has 2 pictures, inner 0, out 3. The rows are [H-all, a, a, H-inner, H-out, o,
     * o, o, H-house], so positionMap holds all 0, inner 3, out 4, house 8.
     */
    @SuppressLint("StringFormatMatches")
    private void generaSectionList() {
        // The "all" header is always row 0.
        mySections.add(new MySection(true, getString(R.string.all)));
        positionMap.put(getString(R.string.all), 0);
        if (pictureMap.containsKey(getString(R.string.all))) {
            mTvAllCount.setText(String.format(getString(R.string.all_pic_count), pictureMap.get(getString(R.string.all)).size()));
            mySections.addAll(pictureMap.get(getString(R.string.all)));
        } else {
            mTvAllCount.setText(String.format(getString(R.string.all_pic_count), 0));
        }
        mySections.add(new MySection(true, getString(R.string.inner)));
        positionMap.put(getString(R.string.inner), mySections.size() - 1);
        if (pictureMap.containsKey(getString(R.string.inner))) {
            mTvInnerCount.setText(String.format(getString(R.string.inner_pic_count), pictureMap.get(getString(R.string.inner)).size()));
            mySections.addAll(pictureMap.get(getString(R.string.inner)));
        } else {
            mTvInnerCount.setText(String.format(getString(R.string.inner_pic_count), 0));
        }
        mySections.add(new MySection(true, getString(R.string.out)));
        positionMap.put(getString(R.string.out), mySections.size() - 1);
        if (pictureMap.containsKey(getString(R.string.out))) {
            mTvOutCount.setText(String.format(getString(R.string.out_pic_count), pictureMap.get(getString(R.string.out)).size()));
            mySections.addAll(pictureMap.get(getString(R.string.out)));
        } else {
            mTvOutCount.setText(String.format(getString(R.string.out_pic_count), 0));
        }
        mySections.add(new MySection(true, getString(R.string.house_type)));
        positionMap.put(getString(R.string.house_type), mySections.size() - 1);
        if (pictureMap.containsKey(getString(R.string.house_type))) {
            mTvHourseTypeCount.setText(String.format(getString(R.string.house_type_pic_count), pictureMap.get(getString(R.string.house_type)).size()));
            mySections.addAll(pictureMap.get(getString(R.string.house_type)));
        } else {
            mTvHourseTypeCount.setText(String.format(getString(R.string.house_type_pic_count), 0));
        }
        // Content rows and header rows use separate layouts. The click handlers below index
        // mySections with the adapter position, so this relies on the adapter having no extra
        // header views.
        picturesAdapter = new PicturesAdapter(R.layout.item_pictures_content, R.layout.item_pictures_head, mySections);
        // Taps on a whole row are only logged.
        picturesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySection mySection = mySections.get(position);
                if (mySection.isHeader) {
                    LogUtil.i("点击的是Title：" + mySection.header);
                } else {
                    LogUtil.i("点击的是图片：" + mySection.t.getPictureName());
                }
            }
        });
        // Child-view taps open the large-picture popup at the tapped picture's place in mList.
        picturesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int realPosition =getRealPicturePositon(position);
                BigPicBrowsePopupwindow bigPicBrowsePopupwindow=new BigPicBrowsePopupwindow(HotelPicturesActivity.this,mList,realPosition);
                bigPicBrowsePopupwindow.show();
            }
        });
        mRvPicture.setAdapter(picturesAdapter);
    }

    /**
     * Example: mList is [out1, inner1, inner2] and the grid rows are [H-all, H-inner, inner1,
     * inner2, H-out, out1, H-house]. Tapping row 5 (out1) returns 0. indexOf relies on the bean's
     * equals and returns -1 when the bean is not found.
     */
    private int getRealPicturePositon(int position) {
        // mList keeps the server's order, which differs from the grouped rows: find the tapped picture there.
        return mList.indexOf(mySections.get(position).t);
    }

    private void getIntentValue() {
        hotelCode=getIntent().getStringExtra("HotelCode");
    }

    /**
     * xUtils binds this to the four count tabs. The tapped tab turns colorAccent and shows its
     * underline; the other three turn text_black and hide their underlines.
     */
    @Event({R.id.tv_all_count, R.id.tv_inner_count, R.id.tv_out_count, R.id.tv_house_type_count})
    private void changeTitle(View view) {
        int position=0;
        switch (view.getId()) {
            case R.id.tv_all_count:
                mTvAllCount.setTextColor(getResources().getColor(R.color.colorAccent));
                mTvInnerCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvOutCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvHourseTypeCount.setTextColor(getResources().getColor(R.color.text_black));
                mVAllLine.setVisibility(View.VISIBLE);
                mVInnerLine.setVisibility(View.GONE);
                mVOutLine.setVisibility(View.GONE);
                mVHoursTypeLine.setVisibility(View.GONE);
                position=0;
                break;
            case R.id.tv_inner_count:
                mTvAllCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvInnerCount.setTextColor(getResources().getColor(R.color.colorAccent));
                mTvOutCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvHourseTypeCount.setTextColor(getResources().getColor(R.color.text_black));
                mVAllLine.setVisibility(View.GONE);
                mVInnerLine.setVisibility(View.VISIBLE);
                mVOutLine.setVisibility(View.GONE);
                mVHoursTypeLine.setVisibility(View.GONE);
                // positionMap is empty until generaSectionList runs, so a missing label falls back
                // to row 0 instead of unboxing null.
                position=positionMap.get(getString(R.string.inner))==null?0:positionMap.get(getString(R.string.inner));
                break;
            case R.id.tv_out_count:
                mTvAllCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvInnerCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvOutCount.setTextColor(getResources().getColor(R.color.colorAccent));
                mTvHourseTypeCount.setTextColor(getResources().getColor(R.color.text_black));
                mVAllLine.setVisibility(View.GONE);
                mVInnerLine.setVisibility(View.GONE);
                mVOutLine.setVisibility(View.VISIBLE);
                mVHoursTypeLine.setVisibility(View.GONE);
                position=positionMap.get(getString(R.string.out))==null?0:positionMap.get(getString(R.string.out));
                break;
            case R.id.tv_house_type_count:
                mTvAllCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvInnerCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvOutCount.setTextColor(getResources().getColor(R.color.text_black));
                mTvHourseTypeCount.setTextColor(getResources().getColor(R.color.colorAccent));
                mVAllLine.setVisibility(View.GONE);
                mVInnerLine.setVisibility(View.GONE);
                mVOutLine.setVisibility(View.GONE);
                mVHoursTypeLine.setVisibility(View.VISIBLE);
                position=positionMap.get(getString(R.string.house_type))==null?0:positionMap.get(getString(R.string.house_type));
                break;
        }
        // pictureMap stays empty until a non-empty response arrives, and only then does the grid
        // have an adapter and rows to scroll over.
        if(pictureMap!=null&&pictureMap.size()>0)smoothMoveToPosition(mRvPicture,position);
    }

    /**
     * Chooses a scroll strategy from the range of rows currently laid out as children. A target
     * inside that range is scrolled by its child's top offset, which brings the header to the top
     * edge. A target outside the range is first scrolled toward, then placed at offset 0 by the
     * grid layout manager.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
            gridLayoutManager.scrollToPositionWithOffset(position,0);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Child indices only run from 0 to getChildCount() - 1. Example: first visible row 4,
            // target 8 gives child 4; if its top is 600 px, the list scrolls by 600.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            gridLayoutManager.scrollToPositionWithOffset(position,0);
        }
    }
}
