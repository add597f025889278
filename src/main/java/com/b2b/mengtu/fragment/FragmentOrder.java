/*
 * Shows a paged list of orders under a row of state tabs, with pull-to-refresh, load-more and a
 * drop-down filter window that all edit one shared search condition. createProcess, refresh,
 * loadMore and onHiddenChanged first call MengtuRequest.isAvaildStatus; when that is false they go
 * through getAccountStatusRealTime, which checks the account on the server before getOrderList
 * runs. Tab selection, doFilter and reset call getOrderList directly. The fields pageIndex,
 * isRefresh, isShowLoading and orderState carry the paging state between calls. setData advances
 * pageIndex after each successful page and either replaces or appends rows. Results from the order
 * detail screen come back through onActivityResult, which patches one row or reloads the list.
 */
package com.b2b.mengtu.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.adapter.OrderListAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountStatusRealTimeResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.OrderListSeachCondition;
import com.b2b.mengtu.bean.OrderListSearchResult;
import com.b2b.mengtu.bean.SelectDate;
import com.b2b.mengtu.order.BillDetailActivity;
import com.b2b.mengtu.order.CheckInCertificateActivity;
import com.b2b.mengtu.order.OrderDetailActivity;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.widget.Solve7PopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 订单首页
 */
@ContentView(R.layout.fragment_tab_order)
public class FragmentOrder extends BaseFragment{

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvOrderList;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tabs)
    private TabLayout mTabLayout;
    @ViewInject(R.id.tv_topTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tv_topSetting)
    private TextView mTvFliter;
    @ViewInject(R.id.rl_top_title)
    private RelativeLayout mLlTopTitle;

    /**
     * Order state sent to the server. It is the selected tab index, and getOrderList stores it
     * here so refresh, load-more and filtering ask for the same state again.
     */
    private int orderState = 0;

    private int year;
    private int month;
    private int day;
    private PopupWindow window;
    /**
     * True when the next successful page must replace the list, false when it must be appended.
     * getOrderList's success path sets it back to false after using it.
     */
    private boolean isRefresh = false;
    /**
     * Controls the loading dialog. refresh and loadMore turn it off and only tab selection turns
     * it back on, so after a pull or a load-more, later filter requests also run without the
     * dialog until a tab is chosen.
     */
    private boolean isShowLoading = true;
    private Context mContext;
    private OrderListAdapter orderListAdapter;
    /**
     * Order right taken from the account-status reply. -1 means no reply has arrived yet, and
     * initBaseContition then falls back to the value stored at login.
     */
    private int orderAuthority = -1;
    private boolean isShowing = false;

    /**
     * Built lazily by getFliterWindowInstance. The popup it shows is kept in the outer window
     * field, so the fragment can dismiss it or drop it.
     */
    FliterWindow instance = null;
    private OrderListSeachCondition seachCondition;
    /**
     * Shared failure handler for the account-status and order-list requests. It undoes what
     * getOrderList did before sending: it hides the dialog, shows the list again and stops the
     * refresh spinner.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            mRvOrderList.setVisibility(View.VISIBLE);
            // Load-more is re-enabled, and a failed load-more is reported on the footer, so tapping
            // it asks for the page again.
            orderListAdapter.setEnableLoadMore(true);
            // A failed refresh leaves the footer alone, because no load-more was in progress to
            // mark as failed.
            if (!isRefresh){
                orderListAdapter.loadMoreFail();
            }
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.toast(reason);
        }
    };
    private View notDataView;
    /**
     * Index of the row opened in the detail screen. onActivityResult uses it to update that row in
     * place.
     */
    private int clickPosition = 0;
    /**
     * Index of the selected tab. onActivityResult reads it to choose between patching the row and
     * reloading.
     */
    private int tabPosition = 0;

    public static FragmentOrder newInstance(){
        return new FragmentOrder();
    }

    @Event(value = R.id.tv_topSetting)
    private void filter(View view) {
        // Opens the filter only when it is not already on screen, so a second tap on the title
        // button does nothing.
        if (window == null || !window.isShowing()) {
            getFliterWindowInstance().showFilterPopupwindow();
        }

    }

    public FliterWindow getFliterWindowInstance(){
        if (instance == null){
            instance = new FliterWindow();
        }
        return instance;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createProcess();
    }

    /**
     * 初始化页面元素
     */
    private void createProcess() {
        isRefresh = true;
        orderState = 0;
        pageIndex = 1;
        initBaseContition();
        initTitle();
        initTabLayout();
        initRecylerView();
        initRefreshLayout();
        if (MengtuRequest.isAvaildStatus(mContext)) {
            getOrderList(orderState);
        } else {
            getAccountStatusRealTime();
        }

        if (window != null){
            window.dismiss();
            window = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("FragmentOrder.onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("FragmentOrder.onPause");
    }

    /**
     * 获取实时用户信息判断是否过期
     */
    private void getAccountStatusRealTime(){
        showLoading();
        LoginResult.LResult loginResult = MengtuUtils.getLocalLoginResult(mContext);
        MengtuRequest.getAccountStatusRealTime(mContext, loginResult.getCompanyId(), loginResult.getUserId(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                LogUtil.i("获取实时用户信息返回:"+json);
                closeLoading();
                AccountStatusRealTimeResult accountStatusRealTimeResult = new Gson().fromJson(json, AccountStatusRealTimeResult.class);
                if (accountStatusRealTimeResult.getCode() == 1 && accountStatusRealTimeResult.getResult() != null){
                    // The new order right reaches the search condition only the next time
                    // initBaseContition runs, for example on reset.
                    orderAuthority = accountStatusRealTimeResult.getResult().getOrderRight();
                    if (accountStatusRealTimeResult.getResult().getStatus() == 2){//在有效期内执行正常
                        MengtuUtils.setLastAvalidStatusTime(mContext, DatetimeUtil.getTodayF());
                        getOrderList(orderState);
                    }else{
                        //强制登出
                        MengtuUtils.exitLogin(mContext);
                        errorResponseListener.onErrorResponse(accountStatusRealTimeResult.getMessage());
                    }
                }else if (accountStatusRealTimeResult.getCode() == 5){
                    //强制登出
                    MengtuUtils.exitLogin(mContext);
                    errorResponseListener.onErrorResponse(accountStatusRealTimeResult.getMessage());
                }else{
                    //其他情况略过校验,直接请求列表
                    getOrderList(orderState);
                }
            }
        }, errorResponseListener);
    }

    /**
     * 初始化请求参数
     */
    private void initBaseContition() {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(mContext, "record");
        String loginResult = (String)sharedPreferencesHelper.getSharedPreference("LoginResult", "");
        LoginResult.LResult loginResultBean = new Gson().fromJson(loginResult, LoginResult.LResult.class);
        seachCondition = new OrderListSeachCondition();
        seachCondition.setTotalType(0);
        seachCondition.setOrderState(0);
        // If orderAuthority is -1 and the stored isQueryAllOrder is 1, the condition gets 1. If
        // orderAuthority is 0, the condition gets 0, and the check below writes 0 back into the
        // stored login JSON.
        seachCondition.setOrderAuthority(orderAuthority != -1 ? orderAuthority : loginResultBean.getIsQueryAllOrder());
        seachCondition.setCompanyId(loginResultBean.getCompanyId());
        seachCondition.setUserId(loginResultBean.getUserId());
        seachCondition.setPageSize(20);//默认返回20条
        seachCondition.setVersionType(1);
        seachCondition.setIsStatistics(0);
        if (orderAuthority != -1 && orderAuthority != loginResultBean.getIsQueryAllOrder()){
            loginResultBean.setIsQueryAllOrder(orderAuthority);
            sharedPreferencesHelper.put("LoginResult", new Gson().toJson(loginResultBean));
        }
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

    /**
     * 刷新
     */
    private void refresh() {
        isShowLoading = false;
        isRefresh = true;
        pageIndex = 1;
        if (MengtuRequest.isAvaildStatus(mContext)) {
            getOrderList(orderState);
        } else {
            getAccountStatusRealTime();
        }
    }

    /**
     * The argument overwrites the orderState field and the condition's state. The page number
     * comes from the pageIndex field, which setData has already advanced for load-more.
     */
    private void getOrderList(int orderState) {
        if (isShowLoading){
            showLoading();
        }
        // The list stays hidden until the answer arrives or the request fails.
        mRvOrderList.setVisibility(View.INVISIBLE);
        this.orderState = orderState;
        seachCondition.setOrderState(orderState);
        seachCondition.setPageIndex(pageIndex);
        MengtuRequest.getOrderList(mContext, seachCondition, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String json) {
                if (isShowLoading){
                    closeLoading();
                }
                mRvOrderList.setVisibility(View.VISIBLE);
                // Load-more is turned back on for every reply, including replies whose code marks
                // a failure.
                orderListAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                LogUtil.i("列表返回结果:" + json);
                OrderListSearchResult listSearchResult = new Gson().fromJson(json, OrderListSearchResult.class);
                // On success the rows go to setData, and isRefresh is cleared so the next load
                // appends. A non-success code during load-more marks the footer as failed so it
                // can be retried. A non-success code during refresh only stops the spinner.
                if (listSearchResult.getCode() == 1 && listSearchResult.getResult() != null){//返回成功
                    setData(isRefresh, listSearchResult.getResult().getUserOrderList());
                    isRefresh = false;
                }else if (!isRefresh){
                    orderListAdapter.loadMoreFail();
                }
            }
        }, errorResponseListener);
    }

    /**
     * Sets up a vertical list. The empty view is inflated against the list's parent but not
     * attached; setData shows it when a refresh returns no rows.
     */
    private void initRecylerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvOrderList.setLayoutManager(linearLayoutManager);

        notDataView = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) mRvOrderList.getParent(),false);
        // The adapter starts with an empty list, which onHiddenChanged reads as nothing loaded
        // yet.
        orderListAdapter = new OrderListAdapter(new ArrayList<OrderListSearchResult.ResultBean.UserOrderListBean>());
        orderListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRvOrderList.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.i("订单号=="+orderListAdapter.getData().get(position).getOrderId());
                // Request code 0 is the only code onActivityResult acts on.
                clickPosition = position;
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("OrderId", orderListAdapter.getData().get(position).getOrderId());
                startActivityForResult(intent, 0);
            }
        });
        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the order-number area copies the order number. Any other child view
                // opens a screen for the order: bt_close_account2 opens the bill detail, and every
                // other child opens the check-in certificate.
                if (view.getId() == R.id.ll_order_no){
                    // 将订单号复制到剪贴板
                    MengtuUtils.putTextIntoClip(mContext, orderListAdapter.getData().get(position).getOrderNo());
                    ToastUtils.toast("订单号已复制");
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("OrderId", orderListAdapter.getData().get(position).getOrderId());
                    UIHelper.gotoNextActivity(mContext, view.getId() == R.id.bt_close_account2 ? BillDetailActivity.class : CheckInCertificateActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK){
            int orderState = data.getIntExtra("OrderState", -1);
            if (orderState != -1){
                //全部标签下直接修改该条状态,其他标签重新刷新列表
                if (tabPosition == 0){
                    orderListAdapter.getData().get(clickPosition).setOrderState(orderState);
                    orderListAdapter.notifyItemChanged(clickPosition);
                }else{
                    refresh();
                }
            }

        }
    }

    /**
     * Keeps pageIndex as setData left it. After page 1 succeeds, pageIndex is 2, so this call asks
     * for page 2.
     */
    private void loadMore() {
        isShowLoading = false;
        isRefresh = false;
        if (MengtuRequest.isAvaildStatus(mContext)) {
            getOrderList(orderState);
        } else {
            getAccountStatusRealTime();
        }
    }

    /**
     * Adds one fixed tab per string in the title array. The tab's position is passed as the order
     * state.
     */
    private void initTabLayout(){
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] titles = getResources().getStringArray(R.array.Order_List_Title);
        for (int i = 0; i < titles.length; i++){
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch starts again from page 1 with the dialog. Filter values already in
                // seachCondition stay in effect.
                isRefresh = true;
                pageIndex = 1;
                isShowLoading = true;
                tabPosition = tab.getPosition();
                getOrderList(tab.getPosition());
                LogUtil.i("选择的位置是：" + tab.getPosition());
                LogUtil.i("选择的文字是：" + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // setIndicator is posted so it runs after the tabs just added have been handled by the
        // TabLayout.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 1, 1);
            }
        });
    }

    private void initTitle() {
        mTvTitle.setText(getResources().getString(R.string.order_title));
        mTvFliter.setVisibility(View.VISIBLE);
        mTvFliter.setText(getResources().getString(R.string.filter));
    }

    /**
     * 筛选内容popupwindow
     */
    private class FliterWindow{
        @ViewInject(R.id.et_order_no)
        private EditText mEtOrderNo;
        @ViewInject(R.id.et_hotel_name)
        private EditText mEtHotelName;
        @ViewInject(R.id.et_company_order_number)
        private EditText mEtCompanyOrderNumber;
        @ViewInject(R.id.et_order_name)
        private EditText mEtOrderPeople;

        @ViewInject(R.id.bt_paster)
        private Button mBtPaster;

        @Event(value = R.id.et_order_no, type = View.OnLongClickListener.class)
        private boolean onLongClickOrder(View v){
            mBtPaster.setVisibility(View.VISIBLE);
            mBtPaster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtPaster.setVisibility(View.GONE);
                }
            }, 2500);
            return true;
        }

        @Event(value = R.id.bt_paster)
        private void clickPaster(View view){
            mBtPaster.setVisibility(View.GONE);
            mEtOrderNo.setText(MengtuUtils.getTextFromClip(mContext));
        }

        @ViewInject(R.id.cb_zhifubao)
        private CheckBox mCbZhifubao;
        @ViewInject(R.id.cb_weixin)
        private CheckBox mCbWeixin;
        @ViewInject(R.id.cb_b2b_plaform)
        private CheckBox mCbPlatform;
        @Event(value = {R.id.cb_zhifubao, R.id.cb_b2b_plaform, R.id.cb_weixin})
        private void selectPayWay(View view){//0全部 1平台支付 2线下支付宝 3线下微信
            switch (view.getId()){
                case R.id.cb_zhifubao:
                    mCbPlatform.setChecked(false);
                    mCbWeixin.setChecked(false);
                    payType = mCbZhifubao.isChecked() ? 2 : 0;
                    break;
                case R.id.cb_weixin:
                    mCbPlatform.setChecked(false);
                    mCbZhifubao.setChecked(false);
                    payType = mCbWeixin.isChecked() ? 3 : 0;
                    break;
                case R.id.cb_b2b_plaform:
                    mCbZhifubao.setChecked(false);
                    mCbWeixin.setChecked(false);
                    payType = mCbPlatform.isChecked() ? 1 : 0;
                    break;
            }
        }

        @Event(value = {R.id.tv_check_in_time, R.id.tv_check_out_time, R.id.tv_order_end_time, R.id.tv_order_star_time})
        private void selectTime(View view){
            final TextView textView = (TextView)view;
            LogUtil.i("时间为:" + textView.getText().toString());
            if (dateMap.get(view.getId()) != null){
                SelectDate selectDate = dateMap.get(view.getId());
                 year = selectDate.getYear();
                 month = selectDate.getMonth();
                 day = selectDate.getDay();
            }else{
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    SelectDate selectDate = new SelectDate(year, month, dayOfMonth);
                    // The stored month stays zero-based, which is the form the picker constructor
                    // expects next time.
                    dateMap.put(textView.getId(), selectDate);
                    textView.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month+1)) + "-"+ (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                }
            }, year, month, day);

            // Each date range limits its own ends. Check-out cannot be before check-in, check-in
            // cannot be after check-out, and the same holds for the order start and end. Each
            // limit is parsed from the other label's text by DatetimeUtil.convert.
            if (view.getId() == R.id.tv_check_out_time && !mTvCheckInTime.getText().toString().isEmpty()){
                datePickerDialog.getDatePicker().setMinDate(DatetimeUtil.convert(mTvCheckInTime.getText().toString()).getTime());
            }
            if (view.getId() == R.id.tv_check_in_time && !mTvCheckOutTime.getText().toString().isEmpty()){
                datePickerDialog.getDatePicker().setMaxDate(DatetimeUtil.convert(mTvCheckOutTime.getText().toString()).getTime());
            }

            if (view.getId() == R.id.tv_order_end_time && !mTvOrderStartTime.getText().toString().isEmpty()){
                datePickerDialog.getDatePicker().setMinDate(DatetimeUtil.convert(mTvOrderStartTime.getText().toString()).getTime());
            }
            if (view.getId() == R.id.tv_order_star_time && !mTvOrderEndTime.getText().toString().isEmpty()){
                datePickerDialog.getDatePicker().setMaxDate(DatetimeUtil.convert(mTvOrderEndTime.getText().toString()).getTime());
            }

            datePickerDialog.show();

        }

        @Event(value = R.id.bt_do_fliter)
        private void doFilter(View view){
            if (window != null){
                window.dismiss();
            }
            seachCondition.setOrderNo(mEtOrderNo.getText().toString());
            seachCondition.setHotelName(mEtHotelName.getText().toString());
            seachCondition.setYouCompanyOrderNo(mEtCompanyOrderNumber.getText().toString());
            seachCondition.setTenant(mEtOrderPeople.getText().toString());
            seachCondition.setTimeInStart(mTvCheckInTime.getText().toString());
            seachCondition.setTimeOutEnd(mTvCheckOutTime.getText().toString());
            seachCondition.setCreateDateStart(mTvOrderStartTime.getText().toString());
            seachCondition.setCreateDateEnd(mTvOrderEndTime.getText().toString());
            // The pay choice is sent as the total type, using the codes 0 to 3 listed at payType.
            seachCondition.setTotalType(payType);
            isRefresh = true;
            pageIndex = 1;
            getOrderList(orderState);
        }

        @Event(value = R.id.bt_reset)
        private void reset(View view){
            // Setting window to null makes the next showFilterPopupwindow inflate and inject a
            // fresh layout. This empties the text fields, date labels and pay boxes, in step with
            // dateMap.clear(), payType and the new search condition built below.
            if (window != null){
                window.dismiss();
                window = null;
            }

            dateMap.clear();
            payType = 0;
            isRefresh = true;
            initBaseContition();
            pageIndex = 1;
            getOrderList(orderState);
        }

        @Event(value = R.id.view_shadow)
        private void clickShadow(View view){
            if (window != null && window.isShowing()){
                window.dismiss();
            }
        }

        @ViewInject(R.id.tv_check_in_time)
        private TextView mTvCheckInTime;
        @ViewInject(R.id.tv_check_out_time)
        private TextView mTvCheckOutTime;
        @ViewInject(R.id.tv_order_star_time)
        private TextView mTvOrderStartTime;
        @ViewInject(R.id.tv_order_end_time)
        private TextView mTvOrderEndTime;

        /**
         * The first call, and the first call after reset or createProcess, inflates the layout and
         * injects this object's fields and handlers. Later calls reuse the same window, so the
         * values entered stay on screen. A transparent background and focus let the text fields
         * take the keyboard. The popup drops down below the title bar.
         */
        public void showFilterPopupwindow(){
            if (window == null){
                View contentView = LayoutInflater.from(mContext).inflate(R.layout.order_list_filter_layout, null, false);
                x.view().inject(this, contentView);
                window = new Solve7PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                window.setOutsideTouchable(false);
                window.setTouchable(true);
                window.setFocusable(true);
            }
            window.showAsDropDown(mLlTopTitle);
        }

    }

    /**
     * Next page to request, starting at 1. Only setData advances it, and refresh, tab, filter and
     * reset paths set it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Last date picked for each date label, keyed by the label's view id. reset clears it.
     */
    private Map<Integer, SelectDate> dateMap = new HashMap<>();
    private int payType = 0;//0全部 1平台支付 2线下支付宝 3线下微信

    /**
     * pageIndex is advanced first, so the next load-more asks for the following page. A refresh
     * replaces the rows, or shows the empty view when there are none. A load-more appends only
     * when rows came back. Fewer than 20 rows ends load-more: 20 rows calls loadMoreComplete, 7
     * calls loadMoreEnd. isRefresh is passed on, so BaseQuickAdapter hides the end footer after a
     * short first page.
     */
    private void setData(boolean isRefresh, List data){
        pageIndex++;
        int size = data == null ? 0 : data.size();
        if (isRefresh){
            if (size > 0){
                orderListAdapter.setNewData(data);
            }else{
                orderListAdapter.setNewData(null);
                orderListAdapter.setEmptyView(notDataView);
            }
        }else{
            if (size > 0){
                orderListAdapter.addData(data);
            }
        }
        if (size < 20){
            orderListAdapter.loadMoreEnd(isRefresh);
        }else{
            orderListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("hidden=="+hidden);
        if (!hidden){
          if (orderListAdapter.getData().size() == 0){
              if (MengtuRequest.isAvaildStatus(mContext)) {
                  getOrderList(orderState);
              } else {
                  getAccountStatusRealTime();
              }
          }
        }
    }
}
