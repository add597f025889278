/*
 * Shows a paged, sortable hotel list for one city and stay, with a keyword search box and
 * per-hotel favourite toggles. onCreate reads the search inputs from the launching Intent, then
 * loads the user's favourites, or first re-checks the account when MengtuRequest.isAvaildStatus
 * returns false, and only after that fetches the first page. Every hotel request goes through one
 * getHotelList overload and shares one success listener and one error listener. These listeners
 * reset the shared flags isRefresh, isSearching and isShowLoading and the counter pageIndex.
 * Favourite state lives in favorMap, which the adapter reads and the detail screen can update
 * through onActivityResult.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.HotelListAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountStatusRealTimeResult;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.Hotel;
import com.b2b.mengtu.bean.HotelSearchResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.MyFavorSearchResult;
import com.b2b.mengtu.bean.Sort;
import com.b2b.mengtu.enums.SortByEnum;
import com.b2b.mengtu.enums.SortTypeEnum;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.widget.ClearEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The xUtils annotations inflate the layout and bind the views below, so they are non-null by the
 * time onCreate runs.
 */
@ContentView(R.layout.activity_hotel_list)
public class HotelListActivity extends BaseActivity {

    @ViewInject(R.id.imv_back1)
    private ImageView imvBack;
    @ViewInject(R.id.rv_hotel_list)
    private RecyclerView mRvHotelList;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.et_search)
    private ClearEditText mEtSearch;
    @ViewInject(R.id.tv_heat)
    private TextView mTvHeat;
    @ViewInject(R.id.tv_star_level)
    private TextView mTvStarLevel;
    @ViewInject(R.id.tv_price)
    private TextView mTvPrice;
    @ViewInject(R.id.tv_mengtu_recommend)
    private TextView mTvMengtuRecoomend;
    @ViewInject(R.id.ll_empty)
    private RelativeLayout mLlEmpty;
    @ViewInject(R.id.v_heat_sort)
    private View mVHeatSort;
    @ViewInject(R.id.v_start_level_sort)
    private View mVStartLevelSort;
    @ViewInject(R.id.v_price_sort)
    private View mVPriceSort;
    @ViewInject(R.id.tv_search_hotel_count)
    private TextView mTvHotelCount;

    private HotelListAdapter hotelAdapter;
    private LinearLayoutManager linearLayoutManager;

    // 酒店排序
    private static final int MENGTU_COMMEND = 0; // 梦兔推荐
    /**
     * The four tab codes 0 to 3 are only used inside this class, to pick the branch in
     * initSearchCondition and the highlighted tab in initSearchView.
     */
    private static final int HEAT = 1;    // 热度
    private static final int START_LEVEL = 2;    // 星级
    private static final int PRICE = 3;    // 价格

    /**
     * Star-level filter from the "StarLevel" extra; it is passed to the search request as is, even
     * when the extra is absent.
     */
    List<Integer> startLever = new ArrayList<>();

    /**
     * When true, a blocking loading dialog brackets the request; pull-to-refresh and load-more set
     * it false because the swipe spinner or list footer already shows progress.
     */
    private boolean isShowLoading = true;
    /**
     * Tells setData to replace the list rather than append, and tells the error listener not to
     * mark a load-more as failed; the success path clears it once a page is applied.
     */
    private boolean isRefresh = false;
    /**
     * 1-based page sent with each search; every reset path sets it to 1 and setData advances it
     * after each received page.
     */
    private int pageIndex = 1;

    /**
     * Set only by searchByKeyword and cleared by both listeners, so a second keyword search is
     * ignored while one is in flight.
     */
    private boolean isSearching = false;
    /**
     * Used only when the Intent carries no "CityCode" extra.
     */
    private String cityCode = "beijing_city";
    // 酒店列表按梦兔推荐排序
    Sort sort = new Sort(SortTypeEnum.MENGTU_COMMEND.getSortType(), SortByEnum.DESC.getSortBy());
    private String priceMin;
    private String priceMax;

    // 登录信息
    private String userId;
    private String companyId;
    /**
     * Hotel code to favourite flag; a missing key is treated as not favourite everywhere it is
     * read.
     */
    private HashMap<String, Boolean> favorMap = new HashMap<>();

    /**
     * Stays true until the end of onCreate, so the text change caused by setting the keyword from
     * the Intent does not start a search.
     */
    private boolean isFirstIn = true;


    @Event(R.id.imv_back1)
    private void back(View view) {
        finish();
    }


    @Event({R.id.rl_heat, R.id.rl_star_level, R.id.rl_price, R.id.rl_mengtu_recommend})
    private void selectSortCondition(View view) {
        // Maps each tab's container id to its sort code; initSearchCondition decides whether this
        // actually changes the sort and starts a request.
        switch (view.getId()) {
            case R.id.rl_heat:
                initSearchCondition(HEAT);
                break;
            case R.id.rl_star_level:
                initSearchCondition(START_LEVEL);
                break;
            case R.id.rl_price:
                initSearchCondition(PRICE);
                break;
            case R.id.rl_mengtu_recommend:
                initSearchCondition(MENGTU_COMMEND);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        initAdapter();
        initRefreshLayout();
        initSearch();
        getIntentValue();
        // Both branches end in searchMyFavor when they succeed, which is what issues the first
        // hotel request.
        if (MengtuRequest.isAvaildStatus(this)) {
            searchMyFavor();
        } else {
            getAccountStatusRealTime();
        }
        isFirstIn = false;
    }

    private void searchMyFavor() {
        // Queries the favourites with 0 and an empty string as the first arguments, then seeds
        // favorMap.
        MengtuRequest.myFavorSearch(this, 0, "", userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                LogUtil.i("关注查询返回结果为:" + json);
                MyFavorSearchResult myFavorSearchResult = new Gson().fromJson(json, MyFavorSearchResult.class);
                if (myFavorSearchResult != null) {
                    if (myFavorSearchResult.getCode() == 1) {
                        List<MyFavorSearchResult.ResultBean.AttentionsBean> attentionsList = myFavorSearchResult.getResult().getAttentions();
                        parseAttentionLists(attentionsList);
                        hotelAdapter.setFavorMap(favorMap);
                    } else {
                        errorResponseListener.onErrorResponse(myFavorSearchResult.getMessage());
                    }
                }
                // The first page is requested from inside this callback whether or not the code
                // was 1, so favourites already known are in the map before rows bind.
                getHotelList(false);
            }
        }, errorResponseListener);
    }

    private void parseAttentionLists(List<MyFavorSearchResult.ResultBean.AttentionsBean> attentionsList) {
        // Adds a code only when it is absent, so entries already in the map, including ones
        // toggled to false, keep their value.
        for (MyFavorSearchResult.ResultBean.AttentionsBean attentionBean : attentionsList) {
            if (favorMap.get(attentionBean.getHotelCode()) == null) {
                favorMap.put(attentionBean.getHotelCode(), true);
            }
        }
    }


    /**
     * 获取实时用户信息
     */
    private void getAccountStatusRealTime() {
        // Re-checks the account before any hotel data is loaded.
        showLoading();
        MengtuRequest.getAccountStatusRealTime(this, companyId, userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                LogUtil.i("获取实时用户信息返回:" + json);
                closeLoading();
                AccountStatusRealTimeResult accountStatusRealTimeResult = new Gson().fromJson(json, AccountStatusRealTimeResult.class);
                if (accountStatusRealTimeResult.getCode() == 1 && accountStatusRealTimeResult.getResult() != null) {
                    // Status 2 records today as the last valid-status time and continues to
                    // searchMyFavor; with any other status nothing further is requested here.
                    if (accountStatusRealTimeResult.getResult().getStatus() == 2) {
                        MengtuUtils.setLastAvalidStatusTime(HotelListActivity.this, DatetimeUtil.getTodayF());
                        searchMyFavor();
                    }
                } else {
                    // A non-1 code or an empty result logs the user out locally and then reports
                    // the message through the shared error listener.
                    MengtuUtils.exitLogin(HotelListActivity.this);
                    errorResponseListener.onErrorResponse(accountStatusRealTimeResult.getMessage());
                }
            }
        }, errorResponseListener);
    }


    private void initAdapter() {
        // Starts empty; rows arrive only through setData.
        hotelAdapter = new HotelListAdapter(new ArrayList<Hotel>());
        hotelAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fired by the adapter when the list is scrolled to its end; it reuses the current
                // keyword, sort and pageIndex.
                loadMore();
            }
        });
        mRvHotelList.setLayoutManager(linearLayoutManager);
        mRvHotelList.setAdapter(hotelAdapter);
        hotelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // hotel detailed page
                Bundle bundle = new Bundle();
                // Everything the detail screen needs is read from the adapter row at the clicked
                // position.
                String hotelCode = hotelAdapter.getData().get(position).getHotelCode();
                bundle.putString("HotelCode", hotelCode);
                bundle.putSerializable("CheckInTime", checkInTime);
                bundle.putSerializable("CheckOutTime", checkOutTime);
                // Position is sent so the detail screen can return it and onActivityResult can
                // redraw just that row.
                bundle.putInt("Position", position);
                bundle.putInt("IsHasVR", hotelAdapter.getData().get(position).getHasVR());
                bundle.putString("VrUrl", hotelAdapter.getData().get(position).getVrUrl());
                // Checks for null first because favorMap holds no entry for hotels never
                // favourited.
                bundle.putBoolean("IsFavor", favorMap.get(hotelCode) != null && favorMap.get(hotelCode));
                Intent intent = new Intent(HotelListActivity.this, HotelDetailActivity.class);
                intent.putExtras(bundle);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });
        hotelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the favour button inside a row toggles the favourite; other child clicks
                // are ignored.
                if (view.getId() == R.id.bt_favor) {
                    setFavorStatus(hotelAdapter.getData().get(position).getHotelCode(), position);
                }
            }
        });
    }


    private void setFavorStatus(final String hotelCode, final int position) {
        showLoading();
        // Sends 1 when the hotel is currently favourite and 0 otherwise, i.e. the state before the
        // toggle.
        MengtuRequest.saveMyFavorStatus(this, hotelCode, userId, companyId, favorMap.get(hotelCode) != null && favorMap.get(hotelCode) ? 1 : 0, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                closeLoading();
                BaseResult baseResult = new Gson().fromJson(json, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 1) {
                        // On success the local flag flips: absent becomes true, true becomes
                        // false, false becomes true.
                        if (favorMap.get(hotelCode) == null) {
                            favorMap.put(hotelCode, true);
                        } else {
                            boolean favor = favorMap.get(hotelCode);
                            favorMap.put(hotelCode, !favor);
                        }
                        // Only the tapped row is rebound so its favour button reflects the new
                        // flag.
                        hotelAdapter.notifyItemChanged(position);
                    } else {
                        // A non-1 code leaves favorMap unchanged and shows the message via the
                        // shared error listener.
                        errorResponseListener.onErrorResponse(baseResult.getMessage());
                    }
                }
                LogUtil.i("设置关注状态的结果为:" + json);
            }
        }, errorResponseListener);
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

    private void refresh() {
        isShowLoading = false;
        pageIndex = 1;
        // Load-more is disabled while a pull-to-refresh runs so the two cannot request pages at
        // the same time; both listeners re-enable it.
        hotelAdapter.setEnableLoadMore(false);
        isRefresh = true;
        // Restarts from page 1 with the current text and sort, passing true as the force flag.
        getHotelList(mEtSearch.getText().toString(), sort, true);
    }

    private void loadMore() {
        isShowLoading = false;
        // Uses whatever pageIndex the last successful page left, e.g. 3 after pages 1 and 2
        // arrived.
        getHotelList(mEtSearch.getText().toString(), sort, false);
    }

    // Success Response Listener
    private MengtuCoreRequest.SuccessResponseListener hotelSearchSuccess = new MengtuCoreRequest.SuccessResponseListener() {
        @Override
        public void onResponse(String json) {
            // These resets run before parsing so the spinner, footer and search guard are released
            // even if the result is unusable.
            hotelAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            isSearching = false;
            if (isShowLoading) {
                closeLoading();
            }
            HotelSearchResult hotelSearchResult = new Gson().fromJson(json, HotelSearchResult.class);
            if (hotelSearchResult != null) {
                if (hotelSearchResult.getCode() == 1) {
                    // 成功
                    mTvHotelCount.setText(String.format(getString(R.string.hotel_count), hotelSearchResult.getResult().getCount()));
                    // A missing list swaps the RecyclerView for the empty view; isRefresh is then
                    // not cleared.
                    if (hotelSearchResult.getResult().getHotelList() != null) {
                        mRvHotelList.setVisibility(View.VISIBLE);
                        mLlEmpty.setVisibility(View.GONE);
                        // setData must see isRefresh before it is cleared, so a refresh or new
                        // search replaces the rows and a load-more appends.
                        setData(isRefresh, hotelSearchResult.getResult().getHotelList());
                        isRefresh = false;
                    } else {
                        mRvHotelList.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 失败
                    errorResponseListener.onErrorResponse(hotelSearchResult.getMessage());
                }
            }
        }
    };


    /**
     * Shared by network failures and by every server reply whose code is not 1, so the UI cleanup
     * below runs for any failed request.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            // Marks the footer as failed only for a load-more; a refresh or new search has no
            // pending footer to fail.
            if (!isRefresh) {
                hotelAdapter.loadMoreFail();
            }
            hotelAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            isSearching = false;
            if (isShowLoading) {
                closeLoading();
            }
            // The reason is shown to the user as a toast in every failure case.
            ToastUtils.toast(reason);
        }
    };


    /**
     * Central request: page size 20, a null keyword becomes an empty string, and filters and dates
     * come from the fields read in getIntentValue.
     */
    private void getHotelList(String keyword, Sort sort, boolean isForceRefresh) {
        if (isShowLoading) {
            showLoading();
        }
        MengtuRequest.hotelSearch(this, cityCode, checkInTime, checkOutTime,
                keyword == null ? "" : keyword, priceMin, priceMax, startLever, sort.getSortType(),
                sort.getSortBy(), pageIndex, 20, hotelSearchSuccess, errorResponseListener, isForceRefresh);
    }

    /**
     * 根据关键词搜索酒店
     *
     * @param keyword 关键词
     */
    private void searchByKeyword(String keyword) {
        // Rejects text made only of spaces, e.g. "  " has length 2 but trims to 0; an empty string
        // still passes and searches with no keyword.
        if (keyword.length() > 0 && keyword.trim().length() <= 0) {
            return;
        }
        isShowLoading = true;
        // A new keyword search is dropped while another is in flight; a search that is dropped
        // still sets isShowLoading to true.
        if (!isSearching) {
            isSearching = true;
            pageIndex = 1;
            isRefresh = true;
            getHotelList(keyword, sort, true);
        }
    }

    /**
     * 网络访问
     *
     * @param isForceRefresh 是否需要刷新
     */
    private void getHotelList(boolean isForceRefresh) {
        // Used for the first load after favourites arrive; it always shows the loading dialog and
        // reads the keyword from the search box.
        isShowLoading = true;
        getHotelList(mEtSearch.getText().toString(), sort, isForceRefresh);
    }


    /**
     * 搜索排序条件
     */
    private void searchBySortType() {
        // A sort change restarts at page 1 and replaces the list, passing false as the force flag
        // unlike refresh and keyword search.
        isShowLoading = true;
        isRefresh = true;
        pageIndex = 1;
        getHotelList(mEtSearch.getText().toString(), sort, false);
    }

    /**
     * Date strings from the Intent; they go to every search and to the detail screen unchanged.
     */
    private String checkInTime;
    private String checkOutTime;

    private void getIntentValue() {
        if (getIntent().getStringExtra("CityCode") != null) {
            cityCode = getIntent().getStringExtra("CityCode");
        }
        checkInTime = getIntent().getStringExtra("CheckInTime");
        checkOutTime = getIntent().getStringExtra("CheckOutTime");
        // Unchecked cast of the serializable "StarLevel" extra into the filter list.
        startLever = (List<Integer>) getIntent().getSerializableExtra("StarLevel");
        // Setting the text here triggers afterTextChanged, which isFirstIn suppresses.
        mEtSearch.setText(getIntent().getStringExtra("KeyWord"));
        priceMin = getIntent().getStringExtra("PriceMin");
        priceMax = getIntent().getStringExtra("PriceMax");
        // userId and companyId stay null when no stored login result exists.
        LoginResult.LResult loginResult = MengtuUtils.getLocalLoginResult(this);
        if (loginResult != null) {
            userId = loginResult.getUserId();
            companyId = loginResult.getCompanyId();
        }
    }


    /**
     * Sort-state machine: tapping the active heat, star or price tab when it is descending
     * switches it to ascending, and every other tap on those tabs sets descending. For example
     * heat DESC becomes heat ASC, heat ASC becomes heat DESC, and price DESC then tapping heat
     * gives heat DESC.
     */
    private void initSearchCondition(int type) {
        // 根据排序条件，设置新的排序类型和排序方式
        String newSortBy = SortByEnum.DESC.getSortBy();
        // 热度，星级，价格：根据点击时候的排序方式，设置新的排序方式；梦兔推荐：设置为降序
        switch (type) {
            case MENGTU_COMMEND:
                // Tapping the recommend tab when it is already active returns without touching the
                // view or requesting again.
                if (!sort.getSortType().equals(SortTypeEnum.MENGTU_COMMEND.getSortType())) {
                    sort = new Sort(SortTypeEnum.MENGTU_COMMEND.getSortType(), SortByEnum.DESC.getSortBy());
                } else {
                    return;
                }
                break;
            case HEAT:
                if (sort.getSortType().equals(SortTypeEnum.HEAT.getSortType()) && sort.getSortBy().equals(SortByEnum.DESC.getSortBy())) {
                    newSortBy = SortByEnum.ASC.getSortBy();
                }
                sort = new Sort(SortTypeEnum.HEAT.getSortType(), newSortBy);
                break;
            case START_LEVEL:
                if (sort.getSortType().equals(SortTypeEnum.START_LEVEL.getSortType()) && sort.getSortBy().equals(SortByEnum.DESC.getSortBy())) {
                    newSortBy = SortByEnum.ASC.getSortBy();
                }
                sort = new Sort(SortTypeEnum.START_LEVEL.getSortType(), newSortBy);
                break;
            case PRICE:
                if (sort.getSortType().equals(SortTypeEnum.PRICE.getSortType()) && sort.getSortBy().equals(SortByEnum.DESC.getSortBy())) {
                    newSortBy = SortByEnum.ASC.getSortBy();
                }
                sort = new Sort(SortTypeEnum.PRICE.getSortType(), newSortBy);
                break;
            // Unknown codes return before the view is updated or a request is made.
            default:
                return;
        }
        // The tabs are redrawn from the new sort before the request, so the arrows change even if
        // the request later fails.
        initSearchView(type, sort.getSortBy());
        searchBySortType();
    }

    private void initSearchView(int type, String sortBy) {
        // Exactly the tapped tab is drawn in the accent colour and the others in the default text
        // colour.
        mTvHeat.setTextColor(getResources().getColor(type == HEAT ? R.color.colorAccent : R.color.text_black3));
        mTvStarLevel.setTextColor(getResources().getColor(type == START_LEVEL ? R.color.colorAccent : R.color.text_black3));
        mTvPrice.setTextColor(getResources().getColor(type == PRICE ? R.color.colorAccent : R.color.text_black3));
        mTvMengtuRecoomend.setTextColor(getResources().getColor(type == MENGTU_COMMEND ? R.color.colorAccent : R.color.text_black3));
        // Only the active tab shows an up or down arrow, up for ascending and down for descending;
        // the others show the neutral icon, and the recommend tab has none.
        mVHeatSort.setBackgroundResource(type == HEAT ? (sortBy.equals(SortByEnum.ASC.getSortBy()) ? R.mipmap.sort_up : R.mipmap.sort_down) : R.mipmap.sort_defult);
        mVStartLevelSort.setBackgroundResource(type == START_LEVEL ? (sortBy.equals(SortByEnum.ASC.getSortBy()) ? R.mipmap.sort_up : R.mipmap.sort_down) : R.mipmap.sort_defult);
        mVPriceSort.setBackgroundResource(type == PRICE ? (sortBy.equals(SortByEnum.ASC.getSortBy()) ? R.mipmap.sort_up : R.mipmap.sort_down) : R.mipmap.sort_defult);
    }

    private void initSearch() {
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box, by the clear control or by deleting, after start-up reloads
                // the unfiltered list without needing Enter.
                if (mEtSearch.getText().toString().isEmpty() && !isFirstIn) {
                    searchByKeyword("");
                }
            }
        });
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isHandled = false;
                // Any key event with the Enter key code is consumed, hides the keyboard and
                // searches with the current text.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    isHandled = true;
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus is used for the window token, so this relies on some view
                    // having focus when Enter is pressed.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchByKeyword(mEtSearch.getText().toString());
                }
                return isHandled;
            }
        });
    }

    /**
     * Set hotel list data
     */
    private void setData(boolean isRefresh, List data) {
        // Incremented for every applied page, including an empty one, so the next load-more asks
        // for the following page.
        pageIndex++;
        // A null list counts as size 0; a refresh still passes it to setNewData, while a load-more
        // adds nothing.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            hotelAdapter.setNewData(data);
        } else {
            if (size > 0) {
                hotelAdapter.addData(data);
            }
        }
        // A page shorter than the page size of 20 means there is no more data, e.g. 7 rows ends
        // paging; exactly 20 rows leaves load-more open, and isRefresh is passed as the flag to
        // loadMoreEnd.
        if (size < 20) {
            hotelAdapter.loadMoreEnd(isRefresh);
        } else {
            hotelAdapter.loadMoreComplete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the detail screen opened with request code 0 that returned
        // RESULT_OK.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            int position = data.getIntExtra("Position", 0);
            boolean  favor = data.getBooleanExtra("IsFavor", false);
            String hotelCode = data.getStringExtra("HotelCode");
            if (favorMap != null) {
                // The flag returned by the detail screen overwrites the local one, and the
                // returned Position identifies the row to rebind.
                favorMap.put(hotelCode, favor);
                hotelAdapter.notifyItemChanged(position);
            }
        }
    }
}
