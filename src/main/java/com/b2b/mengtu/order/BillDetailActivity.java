/*
 * Shows the settlement bill of one order. The order id comes from the OrderId intent extra, one
 * request fetches the bill, and bindView copies its fields into the injected text views.
 * getIntentValue has to run before getBill, because the request uses orderId. Loading is shown
 * before the request and is closed on the success path and, through errorResponseListener, on
 * every failure path.
 */
package com.b2b.mengtu.order;

import android.os.Bundle;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BillDetailResult;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bill_detail)
public class BillDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_hotel_name)
    private TextView mTvHotelName;
    @ViewInject(R.id.tv_hotel_address)
    private TextView mTvHotelAddress;
    @ViewInject(R.id.tv_hotel_tel)
    private TextView mTvHotelTel;
    @ViewInject(R.id.tv_ret_no)
    private TextView mTvRetNo;
    @ViewInject(R.id.tv_check_in)
    private TextView mTvCheckIn;
    @ViewInject(R.id.tv_check_out)
    private TextView mTvCheckOut;
    @ViewInject(R.id.tv_meals)
    private TextView mTvMeals;
    @ViewInject(R.id.tv_live_count)
    private TextView mTvLiveCount;
    @ViewInject(R.id.tv_room_type)
    private TextView mTvRoomType;
    @ViewInject(R.id.tv_remarks)
    private TextView mTvRemarks;
    @ViewInject(R.id.tv_guest_info)
    private TextView mTvGuestInfo;
    @ViewInject(R.id.tv_room_count)
    private TextView mTvRoomCount;
    @ViewInject(R.id.tv_book_person)
    private TextView mTvBookPerson;
    @ViewInject(R.id.tv_reservation_value)
    private TextView mTvResrvationValue;
    @ViewInject(R.id.tv_cancel_fee_value)
    private TextView mTvCancelFeeValue;
    @ViewInject(R.id.tv_total_value)
    private TextView mTvTotalValue;

    private String orderId;
    /**
     * Closes the loading indicator and toasts the reason; also used when a parsed response has a
     * non-success code.
     */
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
        super.initTopTitle(getString(R.string.close_account));
        // Must come before getBill so the request carries the order id.
        getIntentValue();
        getBill();
    }


    /**
     * 获取结算单
     */
    private void getBill() {
        showLoading();
        MengtuRequest.getBill(this, orderId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String results) {
                closeLoading();
                // Code 1 with a result binds the views; any other code shows the server message
                // through the error listener. The raw response is logged after either branch.
                BillDetailResult billDetailResult = new Gson().fromJson(results, BillDetailResult.class);
                if (billDetailResult.getCode() == 1 && billDetailResult.getResult() != null) {
                    bindView(billDetailResult.getResult());
                } else {
                    errorResponseListener.onErrorResponse(billDetailResult.getMessage());
                }
                LogUtil.i("获得的结算单=" + results);
            }
        }, errorResponseListener);
    }


    /***
     * 数据赋值操作
     */
    private void bindView(BillDetailResult.ResultBean result) {
        if (result != null) {
            // Shown as the hotel name followed by the English name in parentheses.
            mTvHotelName.setText(result.getHotelName() + "(" + result.getHotelEnName() + ")");
            mTvHotelAddress.setText(result.getAddress());
            mTvHotelTel.setText(result.getTel());
            mTvRetNo.setText(result.getOrderNo());
            // Dates keep only the text before the first T, which drops a time part; a value
            // without T is shown whole, and a null value leaves the view's existing text.
            if (result.getTimeIn() != null) {
                mTvCheckIn.setText(result.getTimeIn().contains("T") ? result.getTimeIn().split("T")[0] : result.getTimeIn());
            }
            if (result.getTimeOut() != null) {
                mTvCheckOut.setText(result.getTimeOut().contains("T") ? result.getTimeOut().split("T")[0] : result.getTimeOut());
            }
            // Any breakfast count above zero selects the breakfast label; zero or less selects
            // room only.
            mTvMeals.setText(result.getBreakFast() > 0 ? "Room wiht breakfast" : "Room only");
            // The night count is worked out only when both dates exist: each date is converted
            // with subTransTimeStamp, and the two results go to subDay in check-in, check-out
            // order.
            if (result.getTimeIn() != null && result.getTimeOut() != null) {
                mTvLiveCount.setText("" + DatetimeUtil.subDay(DatetimeUtil.subTransTimeStamp(result.getTimeIn()), DatetimeUtil.subTransTimeStamp(result.getTimeOut())));
            }
            mTvRoomType.setText(result.getRoomName());
            mTvRemarks.setText(result.getRemark());
            mTvGuestInfo.setText(result.getCustomer());
            // Numbers are joined to an empty string so that setText receives text;
            // TextView.setText(int) would treat the value as a resource id.
            mTvRoomCount.setText("" + result.getCount());
            mTvBookPerson.setText(result.getTenantName());
            mTvResrvationValue.setText("" + result.getOrderAmount());
            mTvTotalValue.setText(""+result.getPayMoney());
        }
    }


    /**
     * 获取传值
     */
    private void getIntentValue() {
        orderId = getIntent().getStringExtra("OrderId");
    }


}
