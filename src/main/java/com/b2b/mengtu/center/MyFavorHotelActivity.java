/*
 * Lists the hotels the user follows, page by page, with pull-to-refresh, load-more and unfollow.
 * onCreate and refresh request page 1 with isRefresh set, so setData replaces the list. Load-more
 * requests the next page and setData appends it; pageIndex advances after each successful page.
 * isShowLoading is true only for the first load, so later loads rely on the swipe spinner and the
 * adapter footer instead of the dialog. Tapping a hotel opens its detail screen, and its follow
 * button removes it once the server confirms.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.activity.reservation.HotelDetailActivity;
import com.b2b.mengtu.adapter.HotelListAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.FavorHotelResult;
import com.b2b.mengtu.bean.Hotel;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：我的关注界面
 */

@ContentView(R.layout.activity_my_favor_hotel)
public class MyFavorHotelActivity extends BaseActivity{

    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.rv_hotel_list)
    private RecyclerView mRvHotelList;

    /**
     * Both come from the intent. userId gates every list request, and both are sent in the
     * unfollow request.
     */
    private String companyId,userId;
    private HotelListAdapter hotelAdapter;
    private LinearLayoutManager linearLayoutManager;
    private View notDataView;

    /**
     * isRefresh marks that the next successful page replaces the list; it is cleared once that
     * page is applied.
     */
    private boolean isShowLoading = true,isRefresh = false;
    /**
     * Next page to request, starting at 1. setData increments it after each applied page.
     */
    private int pageIndex = 1;

    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            // A failed refresh has no load-more footer to mark as failed; it stops the spinner
            // and re-enables the load-more it turned off.
            if(!isRefresh)
                hotelAdapter.loadMoreFail();
            hotelAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.toast(reason);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.center_my_favor));
        getIntentValue();
        initAdapter();
        initRefreshLayout();
        // Set before the first request so that its result replaces the adapter's empty list and
        // can show the empty view.
        isRefresh = true;
        getFavorHotelList(true);
    }

    private void getIntentValue(){
        userId = getIntent().getStringExtra("UserId");
        companyId = getIntent().getStringExtra("CompanyId");
    }

    private void getFavorHotelList(boolean isForceRefresh){
        // With no "UserId" extra nothing is requested, so the list stays empty and no dialog
        // opens.
        if(userId != null){
            if(isShowLoading)
                showLoading();
            MengtuRequest.getMyFavorHotelList(this, userId, pageIndex, new MengtuCoreRequest.SuccessResponseListener() {
                @Override
                public void onResponse(String json) {
                    LogUtil.i("我的关注==" + json);
                    // Load-more and the swipe spinner are reset first, so they are restored
                    // whichever branch follows.
                    hotelAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if(isShowLoading)
                        closeLoading();
                    FavorHotelResult hotelSearchResult = new Gson().fromJson(json,FavorHotelResult.class);
                    // Non-success replies go to the error listener, which stops the spinner and
                    // marks the load-more footer as failed unless this was a refresh.
                    if(hotelSearchResult.getCode() == 1 && hotelSearchResult.getResult() != null){
                        setData(isRefresh,hotelSearchResult.getResult().getHotelList());
                        // Cleared only on success, so after a failed refresh the next successful
                        // page still replaces the list.
                        isRefresh = false;
                    }else{
                        errorResponseListener.onErrorResponse(hotelSearchResult.getMessage());
                    }
                }
            },errorResponseListener,isForceRefresh);
        }
    }

    private void initAdapter() {
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        hotelAdapter = new HotelListAdapter(new ArrayList<Hotel>(),true);

        hotelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRvHotelList.setLayoutManager(linearLayoutManager);
        // Inflated against the list's parent for layout params but not attached. setData installs
        // it when a refresh returns no hotels.
        notDataView = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) mRvHotelList.getParent(), false);

        mRvHotelList.setAdapter(hotelAdapter);

        hotelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle b = new Bundle();
                // Opens the detail screen with the tapped hotel's code under "HotelCode".
                b.putString("HotelCode",hotelAdapter.getData().get(position).getHotelCode());
                UIHelper.gotoNextActivity(MyFavorHotelActivity.this,HotelDetailActivity.class,b);
            }
        });

        hotelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.bt_favor:
                        // Only the follow button is handled. The position is captured now and used
                        // again when the reply arrives.
                        setFavorStatus(hotelAdapter.getData().get(position).getHotelCode(),position);
                        break;
                }
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void loadMore() {
        isShowLoading = false;
        getFavorHotelList(false);
    }

    private void refresh() {
        isShowLoading = false;
        pageIndex = 1;
        // Load-more stays off while page 1 is fetched, so a load-more cannot run alongside the
        // refresh. Both callbacks turn it back on.
        hotelAdapter.setEnableLoadMore(false);
        isRefresh = true;
        getFavorHotelList(true);
    }

    /**
     * pageIndex advances even for an empty page. Fewer than 20 items ends paging, and passing
     * isRefresh hides the end footer when the first page is already short. For example, a first
     * page of 12 hotels sets pageIndex to 2, replaces the list and ends loading. A page of 20
     * calls loadMoreComplete, and the next load-more asks for page 2.
     */
    private void setData(boolean isRefresh,List data) {
        pageIndex++;
        final int size = data == null ? 0 : data.size();

        if (isRefresh) {
            if(size > 0)
                hotelAdapter.setNewData(data);
            else{
                // A refresh with no hotels clears the list and shows the empty view, while an
                // empty load-more page leaves the list as it is.
                hotelAdapter.setNewData(null);
                hotelAdapter.setEmptyView(notDataView);
            }
        } else {
            if (size > 0) {
                hotelAdapter.addData(data);
            }
        }
        if (size < 20) {
            hotelAdapter.loadMoreEnd(isRefresh);
        } else {
            hotelAdapter.loadMoreComplete();
        }
    }

    /**
     * On code 1 the item at the captured position is removed and the whole list is redrawn. Any
     * other code toasts the message and leaves the list unchanged. A request failure goes through
     * the shared listener, which also resets the swipe spinner and load-more footer.
     */
    private void setFavorStatus(String hotelCode, final int position){
        showLoading();
        MengtuRequest.saveMyFavorStatus(this, hotelCode,userId, companyId, 1, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                closeLoading();
                BaseResult baseResult = new Gson().fromJson(json,BaseResult.class);
                if(baseResult != null){
                    if(baseResult.getCode() == 1){
                        hotelAdapter.getData().remove(position);
                        hotelAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.toast(baseResult.getMessage());
                    }
                }
                LogUtil.i("设置关注状态的结果为:" + json);
            }
        },errorResponseListener);
    }
}
