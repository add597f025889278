/*
 * Shows a paged list of hotels the user has viewed, for the user id passed in the launching
 * intent, with pull-to-refresh and load-more, and marks the hotels that user follows. At start it
 * first asks for the followed hotels, fills favorMap and gives it to the adapter, then asks for
 * page one of the viewed hotels, even if that lookup fails. Each page answer goes through setData,
 * which replaces or appends rows and advances pageIndex. The shared flags isRefresh and
 * isShowLoading decide whether a page replaces the list and whether the blocking dialog shows.
 * Tapping a row opens its hotel detail, and its follow button asks the server to flip that hotel's
 * state.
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
import com.b2b.mengtu.bean.MyFavorSearchResult;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_viewed_hotel)
public class MyViewedHotelActivity extends BaseActivity {

    @ViewInject(R.id.rv_hotel_list)
    private RecyclerView mRvHotelList;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private HotelListAdapter hotelAdapter;
    private LinearLayoutManager linearLayoutManager;
    private String userId;
    private String companyId;
    /**
     * True only until the first refresh or load-more: the first page shows the blocking loading
     * dialog, and later pages rely on the swipe spinner or the adapter footer, because nothing
     * sets this back to true.
     */
    private boolean isShowLoading = true;
    /**
     * Tells the page callback to replace the list instead of appending. It is set by onCreate and
     * refresh and cleared only after a page is applied, so a failed page leaves it set and the
     * next successful page still replaces the list.
     */
    private boolean isRefresh = false;
    /**
     * Page number sent with the next request. It starts at 1, refresh resets it to 1, and setData
     * bumps it after each successful page, so after page 1 arrives it holds 2.
     */
    private int pageIndex = 1;

    /**
     * Shared failure path for the page request and the follow lookup; it is also called for server
     * answers that carry an error code.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            // A failed page during load-more marks the footer as failed so it can be retried.
            // During a refresh there is no footer to update; the spinner stops and the load-more
            // that refresh() turned off comes back.
            if (!isRefresh)
                hotelAdapter.loadMoreFail();
            hotelAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.toast(reason);
        }
    };
    private View notDataView;
    /**
     * Maps hotel code to followed state. It is filled from the follow lookup and flipped by
     * setFavorStatus; a code missing from the map is sent as not followed when a toggle is built.
     */
    private HashMap<String, Boolean> favorMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.center_history));
        getIntentValue();
        initAdapter();
        initRefreshLayout();
        isRefresh = true;
        searchMyFavor();
    }

    private void getIntentValue() {
        userId = getIntent().getStringExtra("UserId");
        companyId = getIntent().getStringExtra("CompanyId");
    }

    private void getViewedHotelList() {
        // Without a user id no request is sent and the list stays empty.
        if (userId == null)
            return;
        if (isShowLoading)
            showLoading();
        MengtuRequest.getViewedHotelList(this, userId, pageIndex, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                LogUtil.i("我的关注==" + json);
                // Load-more and the spinner come back on every answer, even one with an error
                // code, because refresh turned load-more off.
                hotelAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowLoading)
                    closeLoading();
                Gson gson = new Gson();
                FavorHotelResult hotelSearchResult = gson.fromJson(json, FavorHotelResult.class);
                // Success needs code 1 and a result. Anything else goes through
                // errorResponseListener, so the footer and toast work as they do on a network
                // failure.
                if (hotelSearchResult.getCode() == 1 && hotelSearchResult.getResult() != null) {
                    setData(isRefresh, hotelSearchResult.getResult().getHotelList());
                    // Cleared only after setData has used it, so later pages append.
                    isRefresh = false;
                } else {
                    errorResponseListener.onErrorResponse(hotelSearchResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    private void initAdapter() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        hotelAdapter = new HotelListAdapter(new ArrayList<>());

        hotelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRvHotelList.setLayoutManager(linearLayoutManager);
        // Inflated against the list's parent without attaching it, so its layout params fit that
        // parent; it is used only when a refresh returns no hotels.
        notDataView = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) mRvHotelList.getParent(), false);
        mRvHotelList.setAdapter(hotelAdapter);
        hotelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("HotelCode", hotelAdapter.getData().get(position).getHotelCode());
                UIHelper.gotoNextActivity(MyViewedHotelActivity.this, HotelDetailActivity.class, bundle);
            }
        });

        hotelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.bt_favor) {
                    // Only the follow button reacts. The row position is passed along so that just
                    // that row is redrawn when the server answers.
                    setFavorStatus(hotelAdapter.getData().get(position).getHotelCode(), position);
                }
            }
        });
    }

    private void initRefreshLayout() {
        //设置进度条颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void loadMore() {
        // The dialog stays hidden from now on; pageIndex already points at the next page, so
        // nothing else changes.
        isShowLoading = false;
        getViewedHotelList();
    }

    private void refresh() {
        isShowLoading = false;
        pageIndex = 1;
        // Load-more is off while page one is fetched, so the footer cannot ask for a later page at
        // the same time; either callback turns it back on.
        hotelAdapter.setEnableLoadMore(false);
        isRefresh = true;
        getViewedHotelList();
    }

    /**
     * 20 is taken as the page size, and fewer rows means there are no more pages. Example: a
     * refresh returning 20 hotels becomes the list, moves pageIndex from 1 to 2 and calls
     * loadMoreComplete so scrolling can fetch page 2. A later page of 7 is appended and
     * loadMoreEnd(false) keeps the end footer, while a refresh under 20 rows passes true and hides
     * it.
     */
    private void setData(boolean isRefresh, List data) {
        pageIndex++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size > 0) {
                hotelAdapter.setNewData(data);
            } else {
                // The list is cleared with null before the empty view is set, so notDataView shows
                // instead of stale rows.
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
     * Runs once at start and passes 0 and an empty string along with userId. Both callbacks end by
     * requesting the viewed list, so the list loads even when the lookup fails.
     */
    private void searchMyFavor() {
        MengtuRequest.myFavorSearch(this, 0, "", userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                LogUtil.i("关注查询返回结果为:" + json);
                Gson gson = new Gson();
                MyFavorSearchResult myFavorSearchResult = gson.fromJson(json, MyFavorSearchResult.class);
                if (myFavorSearchResult != null) {
                    if (myFavorSearchResult.getCode() == 1) {
                        List<MyFavorSearchResult.ResultBean.AttentionsBean> attentionsList = myFavorSearchResult.getResult().getAttentions();
                        parseAttentionLists(attentionsList);
                        // The adapter gets the map only when the lookup answers with code 1.
                        hotelAdapter.setFavorMap(favorMap);
                    } else {
                        errorResponseListener.onErrorResponse(myFavorSearchResult.getMessage());
                    }
                }
                // Reached whatever the code was, and also when the body parsed to null.
                getViewedHotelList();
            }
        }, new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String reason) {
                // A lookup that fails on the network shows the hotels too.
                errorResponseListener.onErrorResponse(reason);
                getViewedHotelList();
            }
        });
    }

    /**
     * Marks each followed hotel as true. A code already present keeps its value, so duplicates in
     * the answer change nothing.
     */
    private void parseAttentionLists(List<MyFavorSearchResult.ResultBean.AttentionsBean> attentionsList) {
        for (MyFavorSearchResult.ResultBean.AttentionsBean attentionBean : attentionsList) {
            if (favorMap.get(attentionBean.getHotelCode()) == null) {
                favorMap.put(attentionBean.getHotelCode(), true);

            }
        }
    }


    private void setFavorStatus(final String  hotelCode, final int position) {
        showLoading();
        // Sends the current state from favorMap: 1 when the map holds true for this hotel, 0 when
        // it holds false or nothing. For example, a hotel never followed sends 0.
        MengtuRequest.saveMyFavorStatus(this,hotelCode, userId, companyId, (favorMap.get(hotelCode) != null && favorMap.get(hotelCode)) ? 1 : 0, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                closeLoading();
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(json, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 1) {
                        // On success the local state flips: a hotel with no entry becomes
                        // followed, otherwise true and false swap, and only that row is redrawn.
                        if (favorMap.get(hotelCode)==null){
                            favorMap.put(hotelCode,true);
                        }else{
                            boolean favor = favorMap.get(hotelCode);
                            favorMap.put(hotelCode,!favor);
                        }
                        hotelAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtils.toast(baseResult.getMessage());
                    }
                }
                LogUtil.i("设置关注状态的结果为:" + json);
            }
        }, new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String reason) {
                // Not the list's listener: a failed toggle leaves the load-more footer alone.
                closeLoading();
                ToastUtils.toast(reason);
            }
        });
    }

}
