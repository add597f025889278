/*
 * Shows a submitted hotel order that is waiting for payment, and drives that payment. onCreate
 * reads the order, hotel, room, price-check, guest and order-result objects from the launching
 * Intent. It fills the summary views, groups guests by room for the RecyclerView and starts a
 * 20-minute on-screen countdown. Tapping pay fetches the account balance and opens PayDialog: the
 * balance choice re-checks the price on the server, handles sold-out or changed prices, then calls
 * the platform payment and shows PayResultDialog. The other two choices pass priceCheck's sale
 * price to WeixinPayImpl or ZhifubaoPayImpl.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.RoomPeopleAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.HotelDetailResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.OrderCustomer;
import com.b2b.mengtu.bean.PayResult;
import com.b2b.mengtu.bean.People;
import com.b2b.mengtu.bean.PriceCheck;
import com.b2b.mengtu.bean.PriceCheckResult;
import com.b2b.mengtu.bean.PriceSearchResult;
import com.b2b.mengtu.bean.RealTimeBalanceResult;
import com.b2b.mengtu.bean.RoomPeopleSection;
import com.b2b.mengtu.bean.SubmitOrder;
import com.b2b.mengtu.bean.SubmitOrderResult;
import com.b2b.mengtu.order.OrderDetailActivity;
import com.b2b.mengtu.pay.IPayResult;
import com.b2b.mengtu.pay.WeixinPayImpl;
import com.b2b.mengtu.pay.ZhifubaoPayImpl;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.widget.AppManager;
import com.b2b.mengtu.widget.PayDialog;
import com.b2b.mengtu.widget.PayResultDialog;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Activity whose layout comes from the xUtils ContentView annotation; the ViewInject fields below
 * are bound to that layout's views, so they are usable only after BaseActivity.onCreate has run.
 */
@ContentView(R.layout.activity_confirm_to_pay)
public class ConfirmToPayActivity extends BaseActivity {


    /**
     * Default number of room sections; getIntentValue replaces it with the PriceCheck room count
     * when that extra is present, and generateData draws one header per room up to this value.
     */
    private int roomCount = 3;
    private int adultCount = 2;

    /**
     * Text from the "SpecialRequestString" extra, shown as-is in the special-requirement row.
     */
    private String specialRequestString;
    private SubmitOrder submitOrder;
    private PriceSearchResult.ResultBean.PriceResultBean.ItemsBean houseDetail;
    private HotelDetailResult.ResultBean hotelDetail;
    /**
     * Price-check request from the Intent; analysisPriceCheckType overwrites its sale and cost
     * prices, so the price-check call, the third-party payments and PayResultDialog all use the
     * latest server price rather than the submitted one.
     */
    PriceCheck priceCheck;
    private List<OrderCustomer> customers = new ArrayList<>();
    /**
     * Supplies the order id sent to the price check and every payment path, and the order number
     * shown in the header and in PayResultDialog.
     */
    private SubmitOrderResult.ResultBean orderResult;
    private PriceCheckResult priceCheckResult;
    /**
     * Logged-in user read from local storage; its company and user ids go to the balance and
     * platform-payment calls, and getAccountInfo does nothing while it is null.
     */
    private LoginResult.LResult loginResultBean;
    /**
     * Name of the first bed type of the room, used as the room-section header text and in the
     * ZhifubaoPayImpl body.
     */
    private String houseBedType;
    private RoomPeopleAdapter roomPeopleAdapter;
    private List<RoomPeopleSection> mSections;

    @ViewInject(R.id.tv_countdown_minute)
    private TextView mTvCountDownMinute;
    @ViewInject(R.id.tv_countdown_second)
    private TextView mTvCountDownSecond;
    @ViewInject(R.id.tv_pay_explain)
    private TextView mTvPayExplain;

    @ViewInject(R.id.riv_hotel_logo)
    private RoundedImageView mRivHotelLogo;
    @ViewInject(R.id.tv_hotel_name)
    private TextView mTvHotelName;
    @ViewInject(R.id.tv_hotel_english_name)
    private TextView mTvHotelEnName;
    @ViewInject(R.id.tv_hotel_address)
    private TextView mTvHotelAddress;
    @ViewInject(R.id.tv_room_count)
    private TextView mTvRoomCount;
    @ViewInject(R.id.tv_live_people)
    private TextView mTvLivePeople;
    @ViewInject(R.id.tv_breakfast)
    private TextView mTvBreakFast;
    @ViewInject(R.id.tv_room_name)
    private TextView mTvRoomName;
    @ViewInject(R.id.tv_special_require)
    private TextView mTvSpecialRequire;
    @ViewInject(R.id.tv_else_require)
    private TextView mTvElseRequire;
    @ViewInject(R.id.tv_room_price)
    private TextView mTvRoomPrice;
    @ViewInject(R.id.tv_price_total)
    private TextView mTvPriceTotal;
    @ViewInject(R.id.tv_check_in_time)
    private TextView mTvChcekInTime;
    @ViewInject(R.id.tv_check_out_time)
    private TextView mTvCheckOutTime;
    @ViewInject(R.id.tv_check_in_count)
    private TextView mTvLiveCount;
    @ViewInject(R.id.tv_order_no)
    private TextView mTvOrderNo;

    //联系人信息
    @ViewInject(R.id.tv_contact_name)
    private TextView mTvContactName;
    @ViewInject(R.id.tv_contact_phone)
    private TextView mTvContactPhone;
    @ViewInject(R.id.tv_fixed_phone)
    private TextView mTvFixedPhone;
    @ViewInject(R.id.tv_email)
    private TextView mTvEmail;
    @ViewInject(R.id.et_company_orderid)
    private TextView mTvCompanyOrderNo;

    @ViewInject(R.id.cancel_rule)
    private TextView mTvCancleRule;
    @ViewInject(R.id.v_back_to_index)
    private View mVBackToIndex;

    //客人信息

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvRoom;
    @ViewInject(R.id.rl_order_no)
    private RelativeLayout mRlOrderNo;


    /**
     * Counts down 1200000 ms (20 minutes), ticking every 1000 ms; onFinish is empty, so the views
     * keep the last tick's text when it ends.
     */
    private CountDownTimer timer = new CountDownTimer(1200000, 1000) {
        //参数：millisInFuture:表示以毫秒为单位，倒计时的总数 countDownInterval:表示间隔时间，每隔多少毫秒
        @Override
        public void onTick(long millisUntilFinished) {

            // Splits the remaining time into zero-padded minutes and seconds, e.g. 754000 ms gives
            // 12 and 34, and 65000 ms gives "01" and "05".
            int minute = (int) (millisUntilFinished / 1000 / 60);
            String minuteString;
            if (minute >= 10) {
                minuteString = String.valueOf(minute);
            } else {
                minuteString = "0" + String.valueOf(minute);
            }
            int second = (int) (millisUntilFinished / 1000 % 60);
            String secondString;
            if (second >= 10) {
                secondString = String.valueOf(second);
            } else {
                secondString = "0" + String.valueOf(second);
            }

            // The string resource is a format pattern taking minutes then seconds, and the result
            // is parsed with Html.fromHtml so markup in the resource is rendered.
            String explain = getResources().getString(R.string.waitting_to_pay_explain);
            explain = String.format(explain, minuteString, secondString);
            mTvPayExplain.setText(Html.fromHtml(explain));

            mTvCountDownMinute.setText(minuteString);
            mTvCountDownSecond.setText(secondString);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Pay button: starts the chain of balance fetch, PayDialog, then the chosen payment.
     */
    @Event(value = R.id.tv_to_pay)
    private void gotoPay(View view) {
        getAccountInfo();
    }

    /**
     * Closes the booking screens below this one (reservation detail, hotel detail, hotel list)
     * through AppManager before finishing itself, so the user lands on whatever started the
     * booking flow.
     */
    @Event(value = R.id.v_back_to_index)
    private void backToIndex(View view) {
        AppManager.getInstance().finishActivity(ReservationDetailActivity.class);
        AppManager.getInstance().finishActivity(HotelDetailActivity.class);
        AppManager.getInstance().finishActivity(HotelListActivity.class);
        finish();
    }

    /**
     * Caller type of the most recent price check; priceCheck stores it and bindCancleRule shows
     * the non-refundable prompt only while it is 1.
     */
    private int callerType = 1;

    /**
     * Shared failure handler: it hides the loading indicator and toasts the message, and is also
     * called directly when the server answers with a non-success code, so every request path
     * clears the loading state.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String errorMessage) {
            closeLoading();
            ToastUtils.toast(errorMessage);
        }
    };

    /**
     * Loads the real-time balance; on code 1 with a result it opens PayDialog with that balance
     * and submitOrder's sale price, otherwise the server message goes to errorResponseListener.
     */
    private void getAccountInfo() {
        if (loginResultBean != null) {
            showLoading();
            MengtuRequest.getAccountBalanceRealTime(this, loginResultBean.getCompanyId(), loginResultBean.getUserId(),
                    new MengtuCoreRequest.SuccessResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            LogUtil.i("获取账户信息：" + response);
                            closeLoading();
                            RealTimeBalanceResult accountInfoResult = new Gson().fromJson(response, RealTimeBalanceResult.class);
                            if (accountInfoResult.getCode() == 1 && accountInfoResult.getResult() != null) {
                                //调余额
                                PayDialog payDialog = PayDialog.newInstance(loginResultBean.getUserLevel() != 1 && loginResultBean.getSubShareLimit() != 1 ? accountInfoResult.getResult().getUserBalance() : accountInfoResult.getResult().getCompanyBalance(), submitOrder.getSalePrice());
                                payDialog.setListener(new PayDialog.ICancelListener() {
                                    @Override
                                    public void selectType(int type) {
                                        LogUtil.i("选择的支付方式是：" + type);
                                        // Type 1 pays from the balance, but only after a fresh
                                        // price check with caller type 3 on this order; types 2
                                        // and 3 go straight to the Weixin and Zhifubao
                                        // implementations.
                                        if (type == 1) {
                                            priceCheck(3, orderResult.getOrderId());
                                        }
                                        if (type == 2) {
                                            payByWeixin();
                                        }
                                        if (type == 3) {
                                            payByZhifubao();
                                        }
                                    }
                                });
                                payDialog.show(getSupportFragmentManager(), "PayDialog");
                            } else {
                                errorResponseListener.onErrorResponse(accountInfoResult.getMessage());
                            }
                        }
                    }, errorResponseListener);
        }
    }

    /**
     * Pays through ZhifubaoPayImpl using the order id as trade number and priceCheck's current
     * sale price; success and failure are reported only as toasts.
     */
    private void payByZhifubao() {
        new ZhifubaoPayImpl(this).setBody(hotelDetail.getHotelName() + houseBedType)
                .setTradeNo(orderResult.getOrderId())
                .setTotalAmount(priceCheck.getSalePrice())
                .setPayResultListener(new IPayResult() {
                    @Override
                    public void success() {
                        ToastUtils.toast("支付成功");
                    }

                    @Override
                    public void fail(String reason) {
                        ToastUtils.toast(reason);
                    }
                }).pay();
    }

    /**
     * Pays through WeixinPayImpl; unlike the Zhifubao path, the body uses the room name and the
     * amount is passed as an integer, and a successful result does nothing here.
     */
    private void payByWeixin() {
        // Scales the sale price by 100 and rounds to whole cents. For example, 368.00 becomes 36800.
        int totalFee = (int) Math.round(priceCheck.getSalePrice() * 100);
        new WeixinPayImpl(this).setBody(hotelDetail.getHotelName() + houseDetail.getCommon().getRoomName())
                .setTradeNo(orderResult.getOrderId())
                .setTotalAmount(totalFee)
                .setPayResultListener(new IPayResult() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail(String reason) {
                        ToastUtils.toast(reason);
                    }
                }).pay();
    }


    private static final int SDK_PAY_FLAG = 1;

    /**
     * getIntentValue has to run before bindHotelAndRoomInfo and generateData, which read the
     * fields it fills. The layout manager is set before generateData attaches the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.confirm_to_pay));

        initCountdown();

        getIntentValue();
        bindHotelAndRoomInfo();

        mRvRoom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        generateData();

    }

    private void initCountdown() {
        timer.start();
    }

    /**
     * Cancelling the timer on destroy stops onTick from writing to views of a finished activity;
     * nulling it makes a repeated call skip the cancel.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The back-to-index view is shown before the null check, so it appears even without an order.
     * When submitOrder is present, hotelDetail is dereferenced without a check and must also have
     * been passed.
     */
    private void bindHotelAndRoomInfo() {
        mVBackToIndex.setVisibility(View.VISIBLE);
        if (submitOrder == null) {
            return;
        }
        // Loads the hotel image only for a non-empty URL, using the default logo as placeholder
        // and on error; otherwise it loads the default logo directly.
        if (hotelDetail.getImageUrl() != null && !hotelDetail.getImageUrl().isEmpty()) {
            Picasso.with(mContext)
                    .load(hotelDetail.getImageUrl())
                    .fit()
                    .placeholder(R.mipmap.default_hotel_logo)
                    .error(R.mipmap.default_hotel_logo)
                    .into(mRivHotelLogo);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_hotel_logo).into(mRivHotelLogo);
        }
        mTvHotelName.setText(submitOrder.getHotelName());
        mTvHotelEnName.setText(hotelDetail.getHotelEnName());
        mTvHotelAddress.setText(hotelDetail.getHotelAddress());
        mTvCheckOutTime.setText(submitOrder.getCheckOut() + " " + DatetimeUtil.getDateWeek(this, submitOrder.getCheckOut()));
        mTvChcekInTime.setText(submitOrder.getCheckIn() + " " + DatetimeUtil.getDateWeek(this, submitOrder.getCheckIn()));
        // Number of nights between check-in and check-out from DatetimeUtil.subDay, followed by
        // the Chinese unit for nights.
        mTvLiveCount.setText(DatetimeUtil.subDay(submitOrder.getCheckIn(), submitOrder.getCheckOut()) + "晚");

        mTvRoomName.setText(submitOrder.getRoomName());
        // "%.0f" rounds the sale price to whole units (Formatter rounds half up, so 368.5 shows as
        // 369); room price and total show the same value.
        mTvRoomPrice.setText("￥" + String.format("%.0f", submitOrder.getSalePrice()));
        mTvPriceTotal.setText("￥" + String.format("%.0f", submitOrder.getSalePrice()));

        // A breakfast value of 0 shows "no breakfast"; any other value shows "breakfast included".
        mTvBreakFast.setText(submitOrder.getBreakFast() == 0 ? "不含早餐" : "含早餐");

        mTvRoomCount.setText(submitOrder.getRoomNum() + "间");
        mTvLivePeople.setText(submitOrder.getAdultNum() + "成人," + submitOrder.getChildNum() + "儿童");

        mTvSpecialRequire.setText(specialRequestString);
        mTvElseRequire.setText(submitOrder.getSpecialRemark());

        bindContactInfo();

    }

    /**
     * Runs only when houseDetail was passed. It records the caller type, sends priceCheck with the
     * room rule and order id, and on code 1 with a result hands the response to
     * analysisPriceCheckType; other codes show the server message.
     */
    private void priceCheck(int callerType, String id) {
            if (houseDetail != null) {
                this.callerType = callerType;
                showLoading();
                MengtuRequest.priceCheck(this, priceCheck, houseDetail.getRule(), id, callerType, new MengtuCoreRequest.SuccessResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        closeLoading();
                        priceCheckResult = new Gson().fromJson(response, PriceCheckResult.class);
                        if (priceCheckResult.getCode() == 1 && priceCheckResult.getResult() != null) {
                            analysisPriceCheckType(priceCheckResult);
                        } else {
                            errorResponseListener.onErrorResponse(priceCheckResult.getMessage());
                        }
                        LogUtil.i("价格验证返回:" + response);
                    }
                }, errorResponseListener);
            }
    }

    /**
     * Builds the cancellation text from the price-check result's cancel type, replaces the text
     * taken from the Intent, then runs analysisPriceCheckType, which can start payment.
     */
    private void bindCancleRule(PriceCheckResult priceCheckResult) {
        if (priceCheckResult != null) {
            final StringBuilder cancelStringBuilder = new StringBuilder();
            switch (priceCheckResult.getResult().getPriceCheckDetail().getCancelRule().getCancelType()) {
                case 0:
                    cancelStringBuilder.append("不可取消");

                    // The non-refundable prompt appears only when the original room quote has
                    // cancel type 3 and the last caller type is 1; confirming just dismisses it,
                    // while cancelling also finishes this screen.
                    if (houseDetail.getCancelRule().getCancelType() == 3 && callerType == 1) {
                        //不可退的单子继续支付弹框提示
                        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                                .setMessage("此报价不可取消，继续预定？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();

                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        finish();
                                    }
                                })
                                .create();
                        alertDialog.show();
                    }
                    break;
                case 1:
                    cancelStringBuilder.append("可取消");
                    break;
                // Tiered rules: each tier's text is appended with no separator between tiers. A
                // cost rate of 0 gives "free cancellation before end". An end time containing
                // "9999" gives "no cancellation after start". Otherwise, with start S, end E and
                // rate 50, the text says cancelling between S and E costs 50%.
                case 2:
                    //按订单阶梯退款
                    List<PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean.CancelDetailBean> cancelDetailBeans = priceCheckResult.getResult().getPriceCheckDetail().getCancelRule().getCancelDetail();
                    for (PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean.CancelDetailBean cancelDetail : cancelDetailBeans) {
                        if (cancelDetail.getCostRate() == 0) {
                            //免费取消
                            cancelStringBuilder.append(cancelDetail.getEndTime() + "前免费取消");
                        } else {
                            if (cancelDetail.getEndTime().contains("9999")) {
                                //不可退
                                cancelStringBuilder.append(cancelDetail.getStartTime() + "后不可取消");
                            } else {
                                cancelStringBuilder.append(cancelDetail.getStartTime() + "至" + cancelDetail.getEndTime() + "间取消扣费" + cancelDetail.getCostRate() + "%");
                            }
                        }
                    }
                    break;
                case 3:
                    // Type 3 shows text meaning the order's own terms apply.
                    cancelStringBuilder.append("以下单为准");
                    break;
            }
            mTvCancleRule.setText(cancelStringBuilder.toString());
            analysisPriceCheckType(priceCheckResult);
        }
    }

    /**
     * Acts on the price-check type. 0 (sold out) shows a dialog that finishes the screen. 1
     * (unchanged) pays at once. 2 (price rose) updates the shown prices and priceCheck, then asks
     * whether to continue: yes pays, no finishes. 3 (price fell) updates them and pays without
     * asking. Any other value does nothing.
     */
    private void analysisPriceCheckType(PriceCheckResult priceCheckResult) {
        final int code = priceCheckResult.getResult().getPriceCheckType();
        switch (code) {
            case 0:
                //房间售完
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("当前房间已售完，请选择其他房间")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).create();
                alertDialog.show();
                break;
            case 1:
                //售价不变，无提示，继续支付
                    pay();
                break;
            case 2:
                //售价涨价，询问继续预定？否:取消预定，是，支付
                //更新房间价格
                mTvRoomPrice.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));
                mTvPriceTotal.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));

                // Writing the new prices into priceCheck matters because PayResultDialog and the
                // third-party payments read the amount from it.
                priceCheck.setSalePrice(priceCheckResult.getResult().getPriceCheckDetail().getSalePrice());
                priceCheck.setCostPrice(priceCheckResult.getResult().getPriceCheckDetail().getCostPrice());

                AlertDialog alertDialog1 = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("当前房间已涨价，是否继续预订?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                pay();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        })
                        .create();
                alertDialog1.show();

                break;
            case 3:
                //售价降价，使用新的价格
                mTvRoomPrice.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));
                mTvPriceTotal.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));

                priceCheck.setSalePrice(priceCheckResult.getResult().getPriceCheckDetail().getSalePrice());
                priceCheck.setCostPrice(priceCheckResult.getResult().getPriceCheckDetail().getCostPrice());
                pay();
                break;
        }
    }

    /**
     * Charges the order through the platform payment endpoint with the order, user and company
     * ids; it needs orderResult and loginResultBean, which the pay-button path guards only for the
     * login.
     */
    private void pay() {
        showLoading();
        MengtuRequest.b2bPlatformPay(this,
                orderResult.getOrderId(),
                loginResultBean.getUserId(),
                loginResultBean.getCompanyId(),
                new MengtuCoreRequest.SuccessResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.i("支付结果：" + response);
                        closeLoading();
                        PayResult payResult = new Gson().fromJson(response, PayResult.class);
                        if (payResult.getResult() != null) {

                            // The dialog reports success when the pay status is 1 or 2, and any
                            // other status as failure, together with the result's message.
                            PayResultDialog payResultDialog = PayResultDialog.newInstance(orderResult.getOrderNo(), priceCheck.getSalePrice(), payResult.getResult().getPayStatus() == 1 || payResult.getResult().getPayStatus() == 2 ? true : false, payResult.getResult().getMessage());
                            // Each of the three choices finishes this screen and the reservation
                            // detail screen; checkOrder first opens OrderDetailActivity with the
                            // order id under the "OrderId" key.
                            payResultDialog.setListener(new PayResultDialog.ISelectListener() {
                                @Override
                                public void continueReservation() {
                                    //继续预定
                                    finish();
                                    AppManager.getInstance().finishActivity(ReservationDetailActivity.class);
                                }

                                @Override
                                public void checkOrder() {
                                    //查看订单
                                    Bundle bundle = new Bundle();
                                    bundle.putString("OrderId", orderResult.getOrderId());
                                    UIHelper.gotoNextActivity(ConfirmToPayActivity.this, OrderDetailActivity.class, bundle);
                                    finish();
                                    AppManager.getInstance().finishActivity(ReservationDetailActivity.class);
                                    LogUtil.i("点击了查看订单");
                                }

                                @Override
                                public void dialogDissmiss() {
                                    finish();
                                    AppManager.getInstance().finishActivity(ReservationDetailActivity.class);
                                }
                            });
                            payResultDialog.show(getSupportFragmentManager(), "payResultDialog");
                        } else {
                            // Reached when the response has no result; the top-level message is
                            // shown through the shared error handler.
                            String errorMessage = payResult.getMessage();
                            if (errorMessage == null && payResult.getResult() != null) {
                                errorMessage = payResult.getResult().getMessage();
                            }
                            errorResponseListener.onErrorResponse(errorMessage);
                        }
                    }
                }, errorResponseListener);
    }

    private List<String> selectPositions = new ArrayList<>();
    /**
     * Guests grouped by room index; generateData treats indices as 1-based, so guests whose index
     * falls outside 1..roomCount are never listed.
     */
    private Map<Integer, List<OrderCustomer>> customerMap = new HashMap<>();

    /**
     * Builds the flat section list for RoomPeopleAdapter. Guests whose first name is "TBA" in any
     * letter case are skipped. For example, with roomCount 2 and guests A and B in room 1 plus a
     * TBA guest in room 2, the list is header 1, A, B, header 2. The OrderCustomers extra must be
     * present, since the loop iterates it directly.
     */
    private void generateData() {
        //计算将客人排到对应的房间
        for (OrderCustomer customer : customers) {
            if (customer.getFirstName().equalsIgnoreCase("TBA")) {
                continue;
            }
            if (customerMap.get(customer.getRoomIndex()) == null) {
                customerMap.put(customer.getRoomIndex(), new ArrayList<OrderCustomer>());
            }
            customerMap.get(customer.getRoomIndex()).add(customer);
        }
        mSections = new ArrayList<>();
        for (int i = 0; i < roomCount; i++) {
            // Each room gets a header holding the bed-type text (empty when unknown) and its
            // 1-based number, followed by that room's guests.
            mSections.add(new RoomPeopleSection(true, houseBedType != null ? houseBedType : "", i + 1));
            // rooms whose guests are all TBA have no entry in customerMap
            for (int y = 0; customerMap.get(i + 1) != null && y < customerMap.get(i + 1).size(); y++) {
                mSections.add(new RoomPeopleSection(new People(false, i + 1, customerMap.get(i + 1).get(y).getFirstName(), customerMap.get(i + 1).get(y).getLastName())));
            }
        }
        roomPeopleAdapter = new RoomPeopleAdapter(R.layout.item_room_people_content2, R.layout.item_room_people_head, mSections);
        mRvRoom.setAdapter(roomPeopleAdapter);
    }


    /**
     * Copies every extra into fields, then takes the room and adult counts from PriceCheck and the
     * bed type from the first entry of the room's bed-type list. The order-number row is always
     * made visible, but it gets text only when an order result was passed.
     */
    private void getIntentValue() {
        specialRequestString = getIntent().getStringExtra("SpecialRequestString");
        submitOrder = (SubmitOrder) getIntent().getSerializableExtra("SubmitOrder");
        houseDetail = (PriceSearchResult.ResultBean.PriceResultBean.ItemsBean) getIntent().getSerializableExtra("HourseDetail");
        hotelDetail = (HotelDetailResult.ResultBean) getIntent().getSerializableExtra("HotelDetail");
        priceCheck = (PriceCheck) getIntent().getSerializableExtra("PriceCheck");
        if (priceCheck != null) {
            roomCount = priceCheck.getRoomCount();
            adultCount = priceCheck.getAdultNum();
        }
        if (houseDetail != null) {
            houseBedType = houseDetail.getCommon().getBedType().get(0).getBedTypeName();
        }
        customers = (List<OrderCustomer>) getIntent().getSerializableExtra("OrderCustomers");
        orderResult = (SubmitOrderResult.ResultBean) getIntent().getSerializableExtra("SumitOrderResult");
        mRlOrderNo.setVisibility(View.VISIBLE);
        if (orderResult != null)
            mTvOrderNo.setText(orderResult.getOrderNo());
        // Initial cancellation text comes from the "CancelRule" extra.
        mTvCancleRule.setText(getIntent().getStringExtra("CancelRule"));

        loginResultBean = MengtuUtils.getLocalLoginResult(this);
    }

    /**
     * Fills the contact rows and the company's own order number; does nothing without a submitted
     * order.
     */
    private void bindContactInfo() {
        if (submitOrder != null) {
            mTvContactName.setText(submitOrder.getContactName());
            mTvContactPhone.setText(submitOrder.getContactMobile());
            mTvFixedPhone.setText(submitOrder.getContactTel());
            mTvEmail.setText(submitOrder.getContactEmail());

            mTvCompanyOrderNo.setText(submitOrder.getYouCompanyOrderNo());
        }
    }


    /**
     * Back finishes this screen and the reservation detail screen, but unlike backToIndex it
     * leaves the hotel detail and hotel list screens open.
     */
    @Override
    public void onBackPressed() {
        finish();
        AppManager.getInstance().finishActivity(ReservationDetailActivity.class);
    }
}
