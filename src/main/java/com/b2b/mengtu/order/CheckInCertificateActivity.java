/*
 * Shows the check-in voucher of one order and lets the user save it as an image. The order id from
 * the OrderId intent extra drives one request, and bindView copies the result into the text views.
 * The right title button captures the scroll view into a JPEG named after the same order id.
 * Loading is shown around both the fetch and the capture, and errorResponseListener closes it on
 * failures.
 */
package com.b2b.mengtu.order;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.CheckInCertificateResult;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 入住凭证
 */
@ContentView(R.layout.activity_check_in_certificate)
public class CheckInCertificateActivity extends BaseActivity {

    @ViewInject(R.id.tv_hotel_name)
    private TextView     mTvHotelName;
    @ViewInject(R.id.tv_hotel_address)
    private TextView     mTvHotelAddress;
    @ViewInject(R.id.tv_check_in)
    private TextView     mTvCheckIn;

    @ViewInject(R.id.tv_check_out)
    private TextView     mTvCheckOut;

    @ViewInject(R.id.tv_hotel_tel)
    private TextView     mTvHotelTel;

    @ViewInject(R.id.tv_ret_no)
    private TextView     mTvRetNo;

    @ViewInject(R.id.tv_meals)
    private TextView     mTvMeals;

    @ViewInject(R.id.tv_live_count)
    private TextView     mTvLiveCount;

    @ViewInject(R.id.tv_room_type)
    private TextView     mTvRoomType;

    @ViewInject(R.id.tv_remarks)
    private TextView     mTvRemarks;

    @ViewInject(R.id.tv_guest_info)
    private TextView     mTvGuestInfo;

    @ViewInject(R.id.tv_room_count)
    private TextView     mTvRoomCount;

    @ViewInject(R.id.tv_hotel_confirmation_no)
    private TextView     mTvHotelConfirmationNo;

    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;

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
        // Adds a right title button labelled save, whose taps arrive in clickRight.
        super.initTopTitle(getString(R.string.check_in_certificate), getString(R.string.save));
        // Must run before the fetch and before any save, since both use orderId.
        getIntentValue();
        getCheckInCertificate();
    }


    /**
     * 获取入住凭证的值
     */
    private void getCheckInCertificate() {
        showLoading();
        MengtuRequest.getCheckInCertificate(this, orderId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String results) {
                closeLoading();
                LogUtil.i("获得的入住凭证="+results);
                // Code 1 with a result binds the views; any other code shows the server message
                // through the error listener.
                CheckInCertificateResult certificateResult = new Gson().fromJson(results, CheckInCertificateResult.class);
                if( certificateResult.getCode() == 1 && certificateResult.getResult() != null ){
                    bindView(certificateResult.getResult());
                }else{
                    errorResponseListener.onErrorResponse(certificateResult.getMessage());
                }
            }
        }, errorResponseListener);
    }


    /***
     * 数据赋值操作
     */
    private void bindView(CheckInCertificateResult.ResultBean result) {
        if( result != null ){
            // Shown as the hotel name followed by the English name in parentheses.
            mTvHotelName.setText(result.getHotelName() + "(" + result.getHotelEnName() + ")");
            mTvHotelAddress.setText(result.getAddress());
            mTvHotelTel.setText(result.getTel());
            mTvRetNo.setText(result.getOrderNo());
            // Dates keep only the text before the first T; a value without T is shown whole, and a
            // null value leaves the view unchanged.
            if( result.getTimeIn() != null ){
                mTvCheckIn.setText(result.getTimeIn().contains("T") ? result.getTimeIn().split("T")[0] : result.getTimeIn());
            }
            if( result.getTimeOut() != null ){
                mTvCheckOut.setText(result.getTimeOut().contains("T") ? result.getTimeOut().split("T")[0] : result.getTimeOut());
            }
            // Any breakfast count above zero selects the breakfast label; zero or less selects
            // room only.
            mTvMeals.setText(result.getBreakFast() > 0 ? "Room wiht breakfast" : "Room only");
            // Nights are computed only when both dates exist, by passing both subTransTimeStamp
            // results to subDay in check-in, check-out order.
            if( result.getTimeIn() != null && result.getTimeOut() != null ){
                mTvLiveCount.setText("" + DatetimeUtil.subDay(DatetimeUtil.subTransTimeStamp(result.getTimeIn()), DatetimeUtil.subTransTimeStamp(result.getTimeOut())));
            }
            mTvRoomType.setText(result.getRoomName());
            mTvRemarks.setText(result.getRemark());
            mTvGuestInfo.setText(result.getCustomer());
            // Joined to an empty string so the count is set as text and not looked up as a
            // resource id.
            mTvRoomCount.setText("" + result.getCount());
            mTvHotelConfirmationNo.setText(result.getHotelNo());
        }
    }


    /**
     * 获取传值
     */
    private void getIntentValue() {
        orderId = getIntent().getStringExtra("OrderId");
    }


    /**
     * Shows loading, then a Handler created here runs the capture 500 ms later. The whole scroll
     * view goes to getScrollViewBitmap with a name built from the order id, e.g. order A1 becomes
     * VOUCHER_A1.jpg. Loading closes and the success toast appears once that call returns.
     */
    @Override
    protected void clickRight() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MengtuUtils.getScrollViewBitmap(mScrollView, "VOUCHER_" + orderId + ".jpg");
                closeLoading();
                ToastUtils.toast(getString(R.string.save_voucher_success));
            }
        }, 500);
    }
}
