/*
 * Shows a company's account flow records in a paged, pull-to-refresh list with a filter popup.
 * onCreate reads the saved login into userDetail, sets up the adapter and refresh layout, then
 * calls getAccountFlow for page one. Load-more, refresh, filter and reset all go through that same
 * request, and differ only in pageIndex, isRefresh and condition. setData turns each response into
 * adapter rows: it either replaces the list with a title row, a count row and detail rows, or
 * appends detail rows. The inner FliterWindow owns the popup's inputs and writes them into
 * condition, which every later request sends.
 */
package com.b2b.mengtu.center;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.AccountFlowMultiItemAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountFlowFilterCondition;
import com.b2b.mengtu.bean.AccountFlowMultiItem;
import com.b2b.mengtu.bean.AccountFlowSearchResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.SelectDate;
import com.b2b.mengtu.bean.UserDetail;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.ToastUtils;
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

@ContentView(R.layout.activity_account_flow)
public class AccountFlowActivity extends BaseActivity {

    @ViewInject(R.id.ll_top_title)
    private LinearLayout mLlTopTitle;
    @ViewInject(R.id.rv_account_flow_list)
    private RecyclerView mRvFlowList;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;




    /**
     * Holds title, count and detail rows in one list; the child-click listener indexes into this
     * same data.
     */
    private AccountFlowMultiItemAdapter accountFlowAdapter;
    private LinearLayoutManager linearLayoutManager;
    @ViewInject(R.id.ll_flow_count)
    private LinearLayout mLlFlowCount;
    @ViewInject(R.id.tv_flow_count)
    private TextView mTvFlowCount;
    @ViewInject(R.id.tv_company_name)
    private TextView mTvCompanyName;
    /**
     * Empty-state view shown when a refresh returns no rows; it is inflated against the list's
     * parent so its layout params fit, but it is not attached there.
     */
    private View notDataView;
    /**
     * Decides whether a request shows the loading dialog. It starts true for the first load, and
     * loadMore and refresh set it to false. Nothing in this class sets it back, so filter and
     * reset requests after either of those run without the dialog.
     */
    private boolean isShowLoading = true;

    /**
     * Tells setData whether the next successful response replaces the list or appends to it. It is
     * cleared after the first applied response and set again by refresh, reset and filter.
     */
    private boolean isRefresh = true;
    /**
     * The 1-based page to request next. It advances only in setData, so a failed or rejected
     * response asks for the same page again.
     */
    private int pageIndex = 1;

    /**
     * Shared by network failures and by error codes in the response body; it always closes the
     * loading dialog first, and stops the refresh spinner and re-enables load-more that a refresh
     * turned off.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String errorMessage) {
            closeLoading();
            accountFlowAdapter.setEnableLoadMore(true);
            mSwipeRefreshLayout.setRefreshing(false);
            ToastUtils.toast(errorMessage);
        }
    };


    /**
     * The filter popup, shared with FliterWindow. It is null until first shown, and reset sets it
     * back to null so the next show inflates fresh, empty inputs.
     */
    private PopupWindow window;
    /**
     * Company and user ids sent with every flow request; initValue fills them once from the stored
     * login, otherwise the object stays as constructed.
     */
    private UserDetail userDetail = new UserDetail();
    /**
     * Filter sent with every request; doFilter fills it from the popup and reset clears it.
     */
    private AccountFlowFilterCondition condition = new AccountFlowFilterCondition();
    /**
     * Last date picked for each time TextView, keyed by view id, so reopening a picker starts from
     * that date; reset does not clear it.
     */
    private Map<Integer,SelectDate> dateMap = new HashMap<>();
    /**
     * Scratch values that selectTime fills before building a DatePickerDialog; month holds the
     * zero-based Calendar month.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.initTopTitle(getString(R.string.center_account_record),getString(R.string.filter));

        initValue();

        initAdapter();

        initRefreshLayout();

        // Initial load: isShowLoading and isRefresh are still true, so this shows the dialog and
        // replaces the list with page one.
        getAccountFlow();
    }

    /**
     * 顶部标题的点击事件
     */
    @Override
    protected void clickRight() {
        // The popup is built on first use and then reused, so typed filter text survives a
        // dismissal until reset.
        getFliterWindowInstance().showFilterPopupwindow();
    }

    private void initAdapter() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        accountFlowAdapter = new AccountFlowMultiItemAdapter(this, new ArrayList<AccountFlowMultiItem>());
        accountFlowAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        accountFlowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                LogUtil.i("Position=="+ position);
                // position indexes the adapter data, which also holds the title and count rows, so
                // only detail rows are acted on below.
                AccountFlowMultiItem multiItem = accountFlowAdapter.getData().get(position);
                // An order item: copy its order number
                if (multiItem.getItemType() == AccountFlowMultiItem.FLOW_DETAIL){
                    MengtuUtils.putTextIntoClip(mContext,multiItem.getMoneyLogDetailBean().getOrderNo());
                    ToastUtils.toast("订单号已复制");
                }
            }
        });


        mRvFlowList.setLayoutManager(linearLayoutManager);

        notDataView = getLayoutInflater().inflate(R.layout.empty_layout, (ViewGroup) mRvFlowList.getParent(), false);
        mRvFlowList.setAdapter(accountFlowAdapter);
    }

    private void initRefreshLayout(){
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void loadMore(){
        // The last setData already advanced pageIndex, so this fetches the next page, and setData
        // appends it because isRefresh is false.
        isShowLoading = false;
        getAccountFlow();
    }

    private void refresh(){
        isShowLoading = false;
        // Back to page one. Load-more stays off until the response or error listener turns it back
        // on, so a load-more cannot fire mid-refresh and append to a list that is about to be
        // replaced.
        pageIndex = 1;
        accountFlowAdapter.setEnableLoadMore(false);
        isRefresh = true;
        getAccountFlow();
    }

    private void getAccountFlow() {
        if (isShowLoading){
            showLoading();
        }

        MengtuRequest.getAccountFlowRecord(this, userDetail, pageIndex, condition, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String response) {



                // Re-enables load-more and stops the spinner before parsing, which undoes
                // refresh's setup whether the body then succeeds or fails.
                accountFlowAdapter.setEnableLoadMore(true);
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowLoading){
                    closeLoading();
                }

                Gson gson = new Gson();
                AccountFlowSearchResult flowSearchResult = gson.fromJson(response, AccountFlowSearchResult.class);
                // Code 1 with a result means the call went through; anything else goes to the
                // error listener with the top-level message.
                if (flowSearchResult.getCode() == 1 && flowSearchResult.getResult() != null) {

                    // Data is applied even when resultCode below is zero or negative. Such a
                    // response updates the list and advances pageIndex, and then shows resultMsg
                    // as an error toast.
                    setData(isRefresh,flowSearchResult.getResult());
                    // After the first applied page, later responses append until refresh, reset or
                    // filter set this again.
                    isRefresh = false;
                    if (flowSearchResult.getResult().getResultCode() <= 0) {
                        errorResponseListener.onErrorResponse(flowSearchResult.getResult().getResultMsg());
                    }
                }else {
                    errorResponseListener.onErrorResponse(flowSearchResult.getMessage());
                }

                LogUtil.i("账户流水记录=="+response);

            }
        },errorResponseListener);
    }

    private void initValue(){
        // Reads the login JSON saved under "LoginResult" in the "record" preferences, and copies
        // the company ids, user id and user name into userDetail for requests.
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this,"record");
        String loginStr = (String) helper.getSharedPreference("LoginResult", "");

        LoginResult.LResult loginResultBean ;
        if (loginStr != ""){
            Gson gson = new Gson();
            loginResultBean = gson.fromJson(loginStr, LoginResult.LResult.class);
            userDetail.setCompanyId(loginResultBean.getCompanyId());
            userDetail.setCompanyNo(loginResultBean.getCompanyNo());
            userDetail.setUserId(loginResultBean.getUserId());
            userDetail.setUserName(loginResultBean.getUserName());
        }
    }

    private void setData(boolean isRefresh,AccountFlowSearchResult.ResultBean result) {

        // Advances before looking at the rows, so even an empty page moves pageIndex on.
        pageIndex +=1;
        List<AccountFlowSearchResult.ResultBean.MoneyLogDetailBean> data = result.getMoneyLogDetail();

        // A null list counts as zero rows.
        int size = data == null ? 0 : data.size();

        // item types: header, count, order item
        if (isRefresh) {
            if (size > 0){
                List<AccountFlowMultiItem> multiItems = new ArrayList<>();
                // The title row takes its company name from the first detail; with 20 details the
                // refreshed list holds 22 rows.
                multiItems.add(new AccountFlowMultiItem(AccountFlowMultiItem.TITLE,data.get(0).getCompanyName()));
                multiItems.add(new AccountFlowMultiItem(AccountFlowMultiItem.FLOW_COUNT,result.getCount()));

                for (AccountFlowSearchResult.ResultBean.MoneyLogDetailBean bean : data) {
                    multiItems.add(new AccountFlowMultiItem(AccountFlowMultiItem.FLOW_DETAIL,bean));
                }
                accountFlowAdapter.setNewData(multiItems);
            }else {
                // No rows on refresh: the old list is dropped and the empty view is shown.
                accountFlowAdapter.setNewData(null);
                accountFlowAdapter.setEmptyView(notDataView);
            }
        }else {
            // Appended pages add only detail rows, because the title and count rows already exist
            // from the refresh.
            if (size > 0) {
                List<AccountFlowMultiItem> multiItems = new ArrayList<>();

                for (AccountFlowSearchResult.ResultBean.MoneyLogDetailBean bean : data) {
                    multiItems.add(new AccountFlowMultiItem(AccountFlowMultiItem.FLOW_DETAIL,bean));
                }

                accountFlowAdapter.addData(multiItems);
            }
        }

        // A page with fewer than 20 rows is treated as the last one: a second page of 7 rows calls
        // loadMoreEnd(false). A full page of 20 calls loadMoreComplete, which keeps load-more live
        // so the next page is requested.
        if (size < 20) {
            accountFlowAdapter.loadMoreEnd(isRefresh);
        } else {
            accountFlowAdapter.loadMoreComplete();
        }

    }

    /**
     * Lazily created holder for the popup's bindings; getFliterWindowInstance returns the same
     * object on every call.
     */
    FliterWindow instance = null;
    public FliterWindow getFliterWindowInstance(){
        if (instance == null){
            instance = new FliterWindow();
        }
        return instance;
    }

    private class FliterWindow{
        @ViewInject(R.id.et_order_no)
        private EditText mEtOrderNo;
        @ViewInject(R.id.et_operator)
        private EditText mEtOperator;
        @ViewInject(R.id.tv_operator_start_time)
        private TextView mTvStartTime;
        @ViewInject(R.id.tv_operator_end_time)
        private TextView mTvEndTime;
        @ViewInject(R.id.bt_paster)
        private Button mBtPaster;

        /**
         * A long press on the order number area shows the paste button for 2500 ms; returning true
         * consumes the long click.
         */
        @Event(value = R.id.fl_order_no,type = View.OnLongClickListener.class)
        private boolean onLongClickOrder(View view){
            mBtPaster.setVisibility(View.VISIBLE);
            mBtPaster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBtPaster.setVisibility(View.GONE);
                }
            },2500);

            return true;
        }

        @Event(R.id.bt_paster)
        private void clickPaster(View view){
            mBtPaster.setVisibility(View.GONE);
            // Replaces the order number text with the clipboard text.
            mEtOrderNo.setText(MengtuUtils.getTextFromClip(AccountFlowActivity.this));
        }

        @Event(R.id.filter_shadow_layout)
        private void clickShadow(View view){
            // Dismisses without clearing, so the inputs keep their text for the next show.
            if (window != null && window.isShowing()){
                window.dismiss();
            }
        }

        @Event(R.id.tv_reset)
        private void reset(View view){
            // Dropping the window makes the next show inflate a new popup, which starts with empty
            // inputs.
            if (window != null){
                window.dismiss();
                window = null;
            }

            isRefresh = true;

            // Clears the filter and reloads page one as a replacement.
            condition.clear();
            pageIndex = 1;
            getAccountFlow();
        }

        @Event(R.id.tv_complete)
        private void doFilter(View view){
            if (window != null){
                window.dismiss();
            }
            // Fields are copied as typed, empty strings included; the time texts are those the
            // pickers wrote in the format below.
            condition.setOrderNo(mEtOrderNo.getText().toString());
            condition.setOperator(mEtOperator.getText().toString());
            condition.setOperateStartTime(mTvStartTime.getText().toString());
            condition.setOperateEndTime(mTvEndTime.getText().toString());

            isRefresh = true;
            pageIndex = 1;
            getAccountFlow();
        }

        @Event(value = {R.id.tv_operator_start_time,R.id.tv_operator_end_time})
        private void selectTime(View view){
            TextView textView = (TextView) view;
            LogUtil.i("时间为:" + textView.getText().toString());

            if (dateMap.get(view.getId()) != null){
                //Get Last Selected Date;
                SelectDate selectDate = dateMap.get(view.getId());
                year = selectDate.getYear();
                month = selectDate.getMonth();
                day = selectDate.getDay();
            }else {
                //Default
                Calendar calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DATE);
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int yearL, int monthL, int dayL) {
                    SelectDate selectDate = new SelectDate(yearL,monthL,dayL);
                    // Remembers the pick for this view so the next time this picker opens it
                    // starts from it.
                    dateMap.put(textView.getId(),selectDate);

                    // DatePicker months are zero-based, so one is added and both parts are
                    // zero-padded: a month index of 2 and day 5 become "03" and "05".
                    String monthStr = monthL+1 < 10 ? "0"+(monthL+1) : String.valueOf(monthL+1);
                    String dayStr = dayL < 10 ? "0" + dayL : String.valueOf(dayL);
                    String dateStr = yearL +"-"+monthStr+"-"+dayStr;
                    textView.setText(dateStr);

                }
            }, year, month, day);


            // The start picker cannot go past a chosen end date, and the end picker below cannot
            // go before a chosen start date; DatetimeUtil.convert parses the text that onDateSet
            // wrote.
            if (view.getId() == R.id.tv_operator_start_time){
                if (!mTvEndTime.getText().toString().isEmpty()){
                    datePickerDialog.getDatePicker().setMaxDate(DatetimeUtil.convert(mTvEndTime.getText().toString()).getTime());
                }
            }

            if (view.getId() == R.id.tv_operator_end_time){
                if (!mTvStartTime.getText().toString().isEmpty()){
                    datePickerDialog.getDatePicker().setMinDate(DatetimeUtil.convert(mTvStartTime.getText().toString()).getTime());
                }
            }

            datePickerDialog.show();
        }

        public void showFilterPopupwindow() {
            if (window == null){
                // Inflated without a parent; injection then binds this object's fields and click
                // handlers to the popup's views.
                View popView = LayoutInflater.from(mContext).inflate(R.layout.account_flow_filter_layout, null, false);
                x.view().inject(this,popView);

                // Full screen width, content height.
                window = new Solve7PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                // Transparent background; focusable so the EditTexts can take keyboard input.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setOutsideTouchable(false);
                window.setTouchable(true);
                window.setFocusable(true);
            }

            // Anchored below the top title bar on every show.
            window.showAsDropDown(mLlTopTitle);
        }
    }
}
