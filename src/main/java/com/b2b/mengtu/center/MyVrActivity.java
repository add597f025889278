/*
 * Shows the VR hotel list for the logged-in company, filtered by country/area and hotel name, with
 * pull-to-refresh and paged load-more. The company and user ids come from the stored login result.
 * A real-time rights check runs first and decides whether the settings button and the list show at
 * all; when the list is allowed it fetches page one and the area list. Every list fetch goes
 * through getVrList with the current area ids and name text, and setData applies each answer by
 * replacing or appending rows and advancing pageIndex. Choosing or clearing an area, editing the
 * name or pulling to refresh resets pageIndex to 1 and sets isRefresh before fetching, so the
 * answer replaces the list.
 */
package com.b2b.mengtu.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.VRHotelListAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountStatusRealTimeResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.VrHotelAreaInfoSearchResult;
import com.b2b.mengtu.bean.VrListSearchResult;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.NetUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.vr.VrActivity;
import com.b2b.mengtu.widget.ClearEditText;
import com.b2b.mengtu.widget.CountryAreaPopupWindow;
import com.b2b.mengtu.widget.SharePopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_vr)
public class MyVrActivity extends BaseActivity {

    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_country_area)
    private TextView mTvCountryArea;
    @ViewInject(R.id.v_top_line)
    private View mVTopLine;
    @ViewInject(R.id.et_hotel_name)
    private ClearEditText mEtHotelName;
    @ViewInject(R.id.rv_vr_hotel_list)
    private RecyclerView mRvVrHotelList;
    @ViewInject(R.id.ll_no_permission)
    private LinearLayout mLlNoPermission;
    /**
     * Built on the first area tap and then reused. It is set back to null when the area list
     * arrives or the user clears the selection, so the next tap builds a fresh one.
     */
    private CountryAreaPopupWindow countryAreaPopupWindow;
    private String companyNo;
    private String companyId;
    private String userId;
    /**
     * -1 is the value used for no selection, the same value getAllVrList sends.
     */
    private int selectCountryId = -1;
    private int selectCityId = -1;
    /**
     * Null until the area request succeeds. The area popup is built from whatever this holds when
     * the popup is first created; a popup built before the areas arrived is dropped when they do.
     */
    private VrHotelAreaInfoSearchResult.ResultBean areaResult;
    private VRHotelListAdapter vrHotelListAdapter;
    private int pageIndex = 1;
    /**
     * Set by every path that restarts from page one and cleared after a page is applied.
     * vrListErrorListener reads it to skip the load-more fail state during a restart.
     */
    private boolean isRefresh = false;
    /**
     * Counts the list requests; only the answer to the latest one is applied.
     */
    private int vrListRequest = 0;
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.center_my_vr), getString(R.string.vr_setting));
        initValue();
        initAdapter();
        initRefreshLayout();
        initSearch();
        // The list and areas are fetched only from this check's answer, so a network failure here
        // leaves the screen empty.
        getAccountStatusRealTime();
    }

    /**
     * 检查权限是否可用
     */
    private void getAccountStatusRealTime() {
        showLoading();
        MengtuRequest.getAccountStatusRealTime(this, companyId, userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                LogUtil.i("获取实时用户信息返回:" + json);
                closeLoading();
                Gson gson = new Gson();
                AccountStatusRealTimeResult accountStatusRealTimeResult = gson.fromJson(json, AccountStatusRealTimeResult.class);
                if (accountStatusRealTimeResult.getCode() == 1 && accountStatusRealTimeResult.getResult() != null) {
                    // The settings button shows only with the VR set right (value 1). The list
                    // loads only with the VR list right; without it the no-permission panel shows
                    // instead.
                    tvTopSetting.setVisibility(accountStatusRealTimeResult.getResult().getVrSetRight() == 1 ? View.VISIBLE : View.GONE);
                    if (accountStatusRealTimeResult.getResult().getVrListRight() == 1) {
                        // Records today's date as the last time the rights check passed.
                        MengtuUtils.setLastAvalidStatusTime(MyVrActivity.this, DatetimeUtil.getTodayF());
                        getAllVrList();
                        getVrHotelAreaInfos();
                    } else {
                        //没有权限
                        mLlNoPermission.setVisibility(View.VISIBLE);
                    }
                } else if (accountStatusRealTimeResult.getCode() == 5) {
                    // Code 5 logs the user out and shows the server message; no list is fetched.
                    MengtuUtils.exitLogin(MyVrActivity.this);
                    errorResponseListener.onErrorResponse(accountStatusRealTimeResult.getMessage());
                } else {
                    // Any other code still loads the list and the areas, without touching the
                    // settings button.
                    getAllVrList();
                    getVrHotelAreaInfos();
                }
            }
        }, errorResponseListener);
    }

    /**
     * 设置
     */
    @Override
    protected void clickRight() {
        UIHelper.gotoNextActivity(this, VrSettingActivity.class);
    }

    @Event(R.id.rl_search_country_area)
    private void selectCountryArea(View view) {
        // Checked before the popup is built or shown; when offline only a toast appears.
        if (!NetUtils.isNetworkAvalible(this)) {
            ToastUtils.toast("请检查您的网络链接");
            return;
        }
        if (countryAreaPopupWindow == null) {
            countryAreaPopupWindow = new CountryAreaPopupWindow(this, areaResult);
            countryAreaPopupWindow.setiSelectInterface(new CountryAreaPopupWindow.ISelectInterface() {

                @Override
                public void select(String countryArea, int coutryId, int areaId) {
                    // A choice restarts from page one with the chosen ids and whatever is in the
                    // name box.
                    pageIndex = 1;
                    isRefresh = true;
                    mTvCountryArea.setText(countryArea);
                    selectCountryId = coutryId;
                    selectCityId = areaId;
                    getVrList(selectCountryId, selectCityId, mEtHotelName.getText().toString());
                }

                @Override
                public void clear() {
                    // Dropping the popup means the next tap builds a new one with nothing
                    // selected; both ids go back to -1.
                    countryAreaPopupWindow = null;
                    pageIndex = 1;
                    isRefresh = true;
                    mTvCountryArea.setText("");
                    selectCountryId = -1;
                    selectCityId = -1;
                    getVrList(selectCountryId, selectCityId, mEtHotelName.getText().toString());
                }
            });
        }
        countryAreaPopupWindow.show(mVTopLine);
    }

    private void initSearch() {
        mEtHotelName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // A search runs when the box becomes empty or holds any non-space character, so typing
            // only spaces fetches nothing. Each qualifying edit starts a new request, and
            // vrListRequest keeps only the last answer.
            @Override
            public void afterTextChanged(Editable s) {
                //去掉空格的时候
                if (mEtHotelName.getText().toString().isEmpty() || mEtHotelName.getText().toString().trim().length() > 0) {
                    pageIndex = 1;
                    isRefresh = true;
                    getVrList(selectCountryId, selectCityId, mEtHotelName.getText().toString());
                }
            }
        });
    }

    private void initValue() {
        // Without a stored login result all three ids stay null and are passed as null to the
        // requests and URLs.
        LoginResult.LResult lResult = MengtuUtils.getLocalLoginResult(this);
        if (lResult != null) {
            companyNo = lResult.getCompanyNo();
            companyId = lResult.getCompanyId();
            userId = lResult.getUserId();
        }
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

    private void initAdapter() {
        vrHotelListAdapter = new VRHotelListAdapter(new ArrayList<>());
        vrHotelListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        mRvVrHotelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvVrHotelList.setAdapter(vrHotelListAdapter);
        vrHotelListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyVrActivity.this, VrActivity.class);
                // The row's hotel code and the company number build the VR URL; the share button
                // below builds the same URL.
                intent.putExtra("MediaUrl", MengtuUtils.getVrUrl(vrHotelListAdapter.getData().get(position).getHotelCode(), companyNo));
                intent.putExtra("HotelName", vrHotelListAdapter.getData().get(position).getHotelName());
                startActivity(intent);
            }
        });

        vrHotelListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.bt_share) {
                    String meadiasUrl = MengtuUtils.getVrUrl(vrHotelListAdapter.getData().get(position).getHotelCode(), companyNo);
                    String hotelName = vrHotelListAdapter.getData().get(position).getHotelName();
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(MyVrActivity.this)
                            .setShareContent(hotelName)
                            .setShareUrl(meadiasUrl);
                    sharePopupWindow.show();
                }
            }
        });
    }


    private void refresh() {
        isRefresh = true;
        pageIndex = 1;
        // Load-more is off while page one is fetched, so the footer cannot ask for another page in
        // between; the answer or vrListErrorListener turns it back on.
        vrHotelListAdapter.setEnableLoadMore(false);
        getVrList(selectCountryId, selectCityId, mEtHotelName.getText().toString());
    }

    private void loadMore() {
        // Uses the current filters and pageIndex, which setData has already moved past the last
        // page loaded.
        getVrList(selectCountryId, selectCityId, mEtHotelName.getText().toString());
    }

    /**
     * 获取所有VR 酒店区域分布
     */
    private void getVrHotelAreaInfos() {
        showLoading();
        MengtuRequest.getVrHotelAreaInfos(this, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                // The dialog closes before parsing; a body that parses to null is only logged.
                closeLoading();
                Gson gson = new Gson();
                VrHotelAreaInfoSearchResult vrHotelAreaInfoSearchResult = gson.fromJson(json, VrHotelAreaInfoSearchResult.class);
                if (vrHotelAreaInfoSearchResult != null) {
                    if (vrHotelAreaInfoSearchResult.getCode() == 1) {
                        areaResult = vrHotelAreaInfoSearchResult.getResult();
                        countryAreaPopupWindow = null;
                    } else {
                        errorResponseListener.onErrorResponse(vrHotelAreaInfoSearchResult.getMessage());
                    }
                }
                LogUtil.i("Vr酒店区域信息返回结果为:" + json);
            }
        }, errorResponseListener);
    }

    /**
     * 获取所有vr 酒店列表
     */
    private void getAllVrList() {
        // Sends the no-selection ids and a null name instead of the name box's text.
        getVrList(-1, -1, null);
    }

    /**
     * 按条件获取Vr列表
     *
     * @param countryId
     * @param areaId
     * @param HotelName
     */
    private void getVrList(int countryId, int areaId, String HotelName) {
        // pageIndex is read when the call is made, so callers set it to 1 first when they want a
        // fresh list. Each call takes a new number from vrListRequest. Example: typing two
        // characters quickly sends requests 1 and 2; if request 1 answers last it is ignored and
        // only request 2's rows are applied.
        showLoading();
        final int request = ++vrListRequest;
        MengtuRequest.getVrList(this, countryId, areaId, HotelName, pageIndex, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                // An answer overtaken by a newer request (more typing, another area) is dropped.
                if (request != vrListRequest)
                    return;
                vrHotelListAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                closeLoading();
                LogUtil.i("得到的Vr列表返回结果为:" + json);
                Gson gson = new Gson();
                VrListSearchResult vrListSearchResult = gson.fromJson(json, VrListSearchResult.class);
                if (vrListSearchResult != null) {
                    if (vrListSearchResult.getCode() == 1) {
                        // isRefresh is passed before it is cleared, so this answer replaces the
                        // list when it came from a restart.
                        setData(isRefresh, vrListSearchResult.getResult().getVrInfos());
                        isRefresh = false;
                    } else {
                        vrListErrorListener.onErrorResponse(vrListSearchResult.getMessage());
                    }
                }
            }
        }, vrListErrorListener);
    }

    /**
     * A failed page also stops the spinner, brings back the load-more that a refresh turned off
     * and lets a failed load-more footer be tapped to try again.
     */
    private MengtuCoreRequest.ErrorResponseListener vrListErrorListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            // Runs for network failures and for answers with an error code.
            vrHotelListAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            if (!isRefresh)
                vrHotelListAdapter.loadMoreFail();
            // Then closes the loading dialog and shows the reason through the shared listener.
            errorResponseListener.onErrorResponse(reason);
        }
    };

    /**
     * 20 is taken as the page size. Example: page one with 20 rows moves pageIndex to 2 and allows
     * another load. 12 rows on page 3 are appended and loadMoreEnd(false) keeps the end footer,
     * while a refresh with under 20 rows passes true and hides it.
     */
    private void setData(boolean isRefresh, List data) {
        pageIndex++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // Replaces the list even with null or no rows, so a search with no matches empties the
            // screen; no empty view is set here.
            vrHotelListAdapter.setNewData(data);
        } else {
            if (size > 0) {
                vrHotelListAdapter.addData(data);
            }
        }
        if (size < 20) {
            vrHotelListAdapter.loadMoreEnd(isRefresh);
        } else {
            vrHotelListAdapter.loadMoreComplete();
        }
    }
}
