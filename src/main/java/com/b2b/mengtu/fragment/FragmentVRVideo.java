/*
 * Shows a server-fetched media list split into a VR tab and a plain video tab, with both tabs
 * sharing one RecyclerView and one adapter. getVrVideoList fetches the list, parseB2BMedias splits
 * it into two backing lists by media type, and the adapter receives whichever list isVrSelect
 * names. The tab handler swaps the adapter's data and the underline views, and item clicks open
 * VrActivity or ExoPlayerActivity depending on the same flag, so the flag, the two lists and the
 * adapter's contents must stay in step. initAdapter must run before any fetch result or tab click
 * arrives, since both touch vrListAdapter.
 */
package com.b2b.mengtu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.b2b.mengtu.R;
import com.b2b.mengtu.adapter.VrListAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.VrVideoListResult;
import com.b2b.mengtu.bean.VrVideoListResult.ResultBean.B2BMediasBean;
import com.b2b.mengtu.util.NetUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.vr.ExoPlayerActivity;
import com.b2b.mengtu.vr.VrActivity;
import com.b2b.mengtu.widget.SharePopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * VR/视频
 */
@ContentView(R.layout.fragment_vr_video)
public class FragmentVRVideo extends BaseFragment {

    @ViewInject(R.id.rv_vr_video)
    private RecyclerView mRvVrVideo;
    @ViewInject(R.id.v_vr_line)
    private View         mVrLine;
    @ViewInject(R.id.v_video_line)
    private View         mVideoLine;

    private Context                   mContext;
    private VrListAdapter             vrListAdapter;
    /**
     * True while the VR tab is showing; it also decides which backing list an item position
     * indexes into and which player activity opens.
     */
    private boolean                   isVrSelect     = true;
    /**
     * Hold the last fetched items of media type 1 and of every other type; parseB2BMedias refills
     * them in place and never replaces them.
     */
    private List<B2BMediasBean>       vrMediasBean   = new ArrayList<>();
    private List<B2BMediasBean>       videoMediasBean= new ArrayList<>();
    /**
     * Shared failure path: hides the loading indicator and toasts the reason; it is also reused
     * when a parsed response carries a non-success code.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };


    /**
     * Handles taps on both tab headers; a tap on the tab already shown matches neither branch and
     * does nothing. Switching sets the flag, swaps which underline is visible, hands the adapter
     * the other list and scrolls back to the top.
     */
    @Event({R.id.rl_vr, R.id.rl_video})
    private void selectVrOrVideo(View view){
        if( isVrSelect && view.getId() == R.id.rl_video ){
            isVrSelect = false;
            mVideoLine.setVisibility(View.VISIBLE);
            mVrLine.setVisibility(View.INVISIBLE);
            vrListAdapter.setNewData(videoMediasBean);
            mRvVrVideo.scrollToPosition(0);
        }else if( !isVrSelect && view.getId() == R.id.rl_vr ){
            isVrSelect = true;
            mVideoLine.setVisibility(View.INVISIBLE);
            mVrLine.setVisibility(View.VISIBLE);
            vrListAdapter.setNewData(vrMediasBean);
            mRvVrVideo.scrollToPosition(0);
        }
    }


    public FragmentVRVideo() {

    }

    public static FragmentVRVideo newInstance() {
        return new FragmentVRVideo();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset to VR, the tab a new view shows; the load below puts the selected tab's list into
        // the adapter.
        isVrSelect = true;
        initAdapter();
        getVrVideoList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the network check, the player intents and the Activity cast
        // needed by the share window.
        mContext = context;
    }


    /**
     * 获取VR/视频列表
     */
    private void getVrVideoList(){
        showLoading();
        // The second argument 0 is passed as it stands. On success, loading is closed first; a
        // null parse result then does nothing further, code 1 with a result fills both lists and
        // shows the selected one, and any other code goes to the error listener with the server
        // message.
        MengtuRequest.getVrVideoList(mContext, 0, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String results) {
                closeLoading();
                LogUtil.i("获得的资源列表数据为："+results);
                VrVideoListResult vrVideoListResult = new Gson().fromJson(results, VrVideoListResult.class);
                if (vrVideoListResult != null){
                    if( vrVideoListResult.getCode() == 1 && vrVideoListResult.getResult() != null ){
                        parseB2BMedias(vrVideoListResult.getResult().getB2BMedias());
                        vrListAdapter.setNewData(isVrSelect ? vrMediasBean : videoMediasBean);
                        LogUtil.i("资源总数为:" + (vrMediasBean.size() + videoMediasBean.size()));
                    }else{
                        errorResponseListener.onErrorResponse(vrVideoListResult.getMessage());
                    }
                }
            }
        }, errorResponseListener);
    }



    /**
     * 按类型拆分为VR与视频两个列表
     */
    private void parseB2BMedias(List<B2BMediasBean> vrMedias) {
        // A null list leaves both previous lists untouched. Otherwise each item of media type 1
        // goes to the VR list and every other type goes to video, e.g. types 1,2,1,3 give two VR
        // items and two video items.
        if (vrMedias != null){
            if( vrMediasBean != null && vrMediasBean.size() > 0 ){
                vrMediasBean.clear();
            }
            if( videoMediasBean != null && videoMediasBean.size() > 0 ){
                videoMediasBean.clear();
            }
            for (B2BMediasBean mediasBean : vrMedias) {
                if( mediasBean.getMediaType() == 1 ){//VR
                    vrMediasBean.add(mediasBean);
                }else{
                    videoMediasBean.add(mediasBean);
                }
            }
        }
    }

    /**
     * 适配器加载数据
     */
    private void initAdapter() {
        // Starts empty until the fetch fills it. Positions in the listeners below index the list
        // matching isVrSelect, which is also the list the adapter was last given.
        vrListAdapter = new VrListAdapter(new ArrayList<B2BMediasBean>());
        mRvVrVideo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        vrListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Connectivity is checked before a player opens. VR items go through parseVrUrl
                // and also pass their content text as HotelName; video items pass the raw URL.
                if (!NetUtils.isNetworkAvalible(mContext)) {
                    ToastUtils.toast("当前网络异常");
                } else {
                    Intent intent = new Intent(mContext, isVrSelect ? VrActivity.class : ExoPlayerActivity.class);
                    intent.putExtra("MediaUrl", isVrSelect ? parseVrUrl(vrMediasBean.get(position).getMediaUrl()) : videoMediasBean.get(position).getMediaUrl());
                    if (isVrSelect) {
                        intent.putExtra("HotelName", vrMediasBean.get(position).getContent());
                    }
                    startActivity(intent);
                }
            }
        });

        vrListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.bt_share://分享
                        // Share reads the item straight from the adapter's current data; the popup
                        // needs an Activity, so mContext must be one.
                        VrVideoListResult.ResultBean.B2BMediasBean meadiasBean = vrListAdapter.getData().get(position);
                        SharePopupWindow popupWindow = new SharePopupWindow((Activity)mContext)
                                .setShareContent(meadiasBean.getContent())
                                .setShareUrl(meadiasBean.getMediaUrl());
                        popupWindow.show();
                        break;
                    case R.id.v_arrow://展开、收缩
                    case R.id.tv_hotel_address://地址
                        // Both the arrow and the address toggle the expanded state of this row,
                        // and only that row is redrawn.
                        vrListAdapter.setIsShow(position);
                        vrListAdapter.notifyItemChanged(position);
                        break;
                }
            }
        });

        mRvVrVideo.setAdapter(vrListAdapter);
    }

    /***
     * 解析VR链接字串
     */
    private String parseVrUrl(String url) {
        // Any URL without the substring vr is replaced by a fixed tour address; all other URLs
        // pass through unchanged.
        return !url.contains("vr") ? "http://vr.hotel-tours.example/tour/show/0" : url;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("hidden==" + hidden);
        // When the fragment is shown again with an empty adapter, for example after an earlier
        // failed fetch, the list is requested again; a non-empty adapter is left as it is.
        if (!hidden && vrListAdapter.getData().size() == 0) {
            getVrVideoList();
        }
    }

}
