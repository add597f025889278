/*
 * Drives the booking form for one hotel room offer: it reads the chosen hotel, offer and price
 * query from the launching intent, shows them, and builds one name-entry row per adult per room. A
 * price re-check runs twice: once on open (caller type 1) to show the cancellation rule and any
 * price change, and again on submit (caller type 2), where a passing check leads to the order
 * request and then to ConfirmToPayActivity. The callerType field, priceCheck and cancelRuleBean
 * are shared by the network callbacks, so each callback acts according to the stage that started
 * it.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.RoomPeopleAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.HotelDetailResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.OrderCustomer;
import com.b2b.mengtu.bean.People;
import com.b2b.mengtu.bean.PriceCheck;
import com.b2b.mengtu.bean.PriceCheckResult;
import com.b2b.mengtu.bean.PriceCheckResult.ResultBean.PriceCheckDetailBean.CancelRuleBean;
import com.b2b.mengtu.bean.PriceSearchResult;
import com.b2b.mengtu.bean.RoomPeopleSection;
import com.b2b.mengtu.bean.SubmitOrder;
import com.b2b.mengtu.bean.SubmitOrderResult;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.util.Validator;
import com.b2b.mengtu.widget.LastInputEditText;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reservation_detail)
public class ReservationDetailActivity extends BaseActivity {
    @ViewInject(R.id.scrollview)
    private ScrollView scrollView;
    @ViewInject(R.id.ll_reservation_contact)
    private LinearLayout mLlReserVationContact;
    @ViewInject(R.id.tv_contact_name)
    private LastInputEditText mEtContactName;
    @ViewInject(R.id.tv_contact_phone)
    private LastInputEditText mEtContactPhone;
    @ViewInject(R.id.tv_fixed_phone)
    private LastInputEditText mEtFixedPhone;
    @ViewInject(R.id.tv_email)
    private LastInputEditText mEtEmail;

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvRoom;

    @ViewInject(R.id.et_company_orderid)
    private LastInputEditText mEtCompanyOrderNo;

    @ViewInject(R.id.riv_hotel_logo)
    private RoundedImageView mRivHotelLogo;

    @ViewInject(R.id.tv_hotel_name)
    private TextView mTvHotelName;

    @ViewInject(R.id.tv_hotel_english_name)
    private TextView mTvHotelEnName;
    @ViewInject(R.id.tv_hotel_address)
    private TextView mTvHotelAddress;


    @ViewInject(R.id.tv_check_in_time)
    private TextView mTvChcekInTime;
    @ViewInject(R.id.tv_check_out_time)
    private TextView mTvCheckOutTime;
    @ViewInject(R.id.tv_check_in_count)
    private TextView mTvLiveCount;
    @ViewInject(R.id.tv_room_name)
    private TextView mTvRoomName;
    @ViewInject(R.id.tv_room_price)
    private TextView mTvRoomPrice;
    @ViewInject(R.id.tv_breakfast)
    private TextView mTvBreakFast;
    @ViewInject(R.id.tv_room_count)
    private TextView mTvRoomCount;
    @ViewInject(R.id.tv_live_people)
    private TextView mTvLivePeople;
    @ViewInject(R.id.tv_special_require)
    private TextView mTvSpecialRequire;
    @ViewInject(R.id.cancel_rule)
    private TextView mTvCancleRule;
    @ViewInject(R.id.tv_price_total)
    private TextView mTvPriceTotal;


    private List<RoomPeopleSection> mSections;
    private RoomPeopleAdapter roomPeopleAdapter;
    private PriceSearchResult.ResultBean.PriceResultBean.ItemsBean hourseDetail;
    private List<OrderCustomer> customers = new ArrayList<>();
    private HotelDetailResult.ResultBean hotelDetail;
    /**
     * Shared price query from the intent; price updates from a re-check are written back into it,
     * so the order body and the next screen carry the latest sale and cost price.
     */
    PriceCheck priceCheck;
    private SubmitOrder submitOrder;
    private String roomBedType;
    private LoginResult.LResult loginResultBean;
    private int callerType = 1;//1查价2下单
    /**
     * Used both as the network error callback and for replies whose code is not 1, so every
     * failure path hides the loading view and shows the reason as a toast.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };
    /**
     * First EAN bed ID of the offer, set only when isEAN is true and the offer has an EAN bed type
     * list.
     */
    private String bedId;
    private boolean isEAN = false;
    private PriceCheckResult priceCheckResult;
    /**
     * Selections made on SpecialRequestActivity, sent back to it so that screen can restore them.
     */
    private List<String> selectPositions;
    /**
     * Special request type and free-text note from SpecialRequestActivity; both go into the
     * submitted order, and the note defaults to an empty string.
     */
    private String specialOption;
    private String specialRemark = "";
    private CancelRuleBean cancelRuleBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移布局
        selectPositions = new ArrayList<>();
        super.initTopTitle(getString(R.string.reservation_detail));
        // Must run first, because the binding, the room rows and the price check all read the
        // fields it fills from the intent.
        getIntentValue();
        bindHotelAndRoomInfo();
        mRvRoom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        generateData();
        // The opening check is type 1: it shows the cancellation rule and handles sold-out or
        // price changes, but never submits an order.
        priceCheck(1);

    }

    private void bindHotelAndRoomInfo() {
        // Any missing intent object leaves every view at its layout default rather than binding
        // partial data.
        if (hotelDetail == null || priceCheck == null || hourseDetail == null) return;
        if (hotelDetail.getImageUrl() != null && !hotelDetail.getImageUrl().isEmpty()) {
            Picasso.with(mContext).load(hotelDetail.getImageUrl()).fit().placeholder(R.mipmap.default_hotel_logo)
                    .error(R.mipmap.default_hotel_logo).into(mRivHotelLogo);
        } else {
            Picasso.with(mContext).load(R.mipmap.default_hotel_logo).into(mRivHotelLogo);
        }
        mTvHotelName.setText(hotelDetail.getHotelName());
        mTvHotelEnName.setText(hotelDetail.getHotelEnName());
        mTvHotelAddress.setText(hotelDetail.getHotelAddress());
        mTvCheckOutTime.setText(priceCheck.getCheckOut() + " " + DatetimeUtil.getDateWeek(this, priceCheck.getCheckOut()));
        mTvChcekInTime.setText(priceCheck.getCheckIn() + " " + DatetimeUtil.getDateWeek(this, priceCheck.getCheckIn()));
        // Shows DatetimeUtil.subDay of the check-in and check-out timestamps, cast to int,
        // followed by the nights suffix.
        mTvLiveCount.setText((int) DatetimeUtil.subDay(DatetimeUtil.subTransTimeStamp(priceCheck.getCheckIn()), DatetimeUtil.subTransTimeStamp(priceCheck.getCheckOut())) + "晚");
        mTvRoomName.setText(priceCheck.getRoomName());
        // "%.0f" rounds to whole units, so a sale price of 499.6 shows as "￥500"; the total shows
        // the same value.
        mTvRoomPrice.setText("￥" + String.format("%.0f", priceCheck.getSalePrice()));
        mTvPriceTotal.setText("￥" + String.format("%.0f", priceCheck.getSalePrice()));
        // A breakfast value of 0 means no breakfast; any other value shows as breakfast included.
        mTvBreakFast.setText(hourseDetail.getCommon().getBreakfast() == 0 ? "不含早餐" : "含早餐");
        mTvRoomCount.setText(priceCheck.getRoomCount() + "间");
        mTvLivePeople.setText(priceCheck.getAdultNum() + "成人," + priceCheck.getChildNum() + "儿童");
    }

    private void priceCheck(int callerType) {
        // An empty order ID is passed for both the opening check and the submit check.
        priceCheck(callerType, "");

    }

    /**
     * Returns early without a request when the offer is missing. The field is set from the
     * parameter so that bindCancleRule and dealWithCallerType, which read the field, see the stage
     * of this request.
     */
    private void priceCheck(final int callerType, String orderId) {
        if (hourseDetail == null) return;
        this.callerType = callerType;
        showLoading();
        MengtuRequest.priceCheck(this, priceCheck, hourseDetail.getRule(), orderId, callerType, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.i("查价结果返回:" + result);
                closeLoading();
                priceCheckResult = new Gson().fromJson(result, PriceCheckResult.class);
                // A reply counts as successful only with code 1 and a non-null result; anything
                // else is routed to the error listener with the reply's message.
                if (priceCheckResult.getCode() == 1 && priceCheckResult.getResult() != null) {
                    // cancelRuleBean is set by a successful type 1 check (or the next one if that
                    // failed), and order submission later reads it. For product cancel type 3 the rule comes from the
                    // check response; otherwise the product's own rule is kept.
                    if (callerType == 1 || cancelRuleBean == null)
                        cancelRuleBean = hourseDetail.getCancelRule().getCancelType() == 3 ? priceCheckResult.getResult().getPriceCheckDetail().getCancelRule() : hourseDetail.getCancelRule();
                    // Only the opening check rebuilds the cancellation text; both paths end in
                    // analysisPriceCheckType.
                    if (callerType == 1) bindCancleRule(priceCheckResult);
                    else analysisPriceCheckType(priceCheckResult);
                } else {
                    errorResponseListener.onErrorResponse(priceCheckResult.getMessage());
                }
            }
        }, errorResponseListener);
    }


    /**
     * Turns the cancel type from the check reply into display text and then always passes the
     * reply on to analysisPriceCheckType. Types outside 0 to 3 give an empty rule text.
     */
    private void bindCancleRule(PriceCheckResult priceCheckResult) {
        if (priceCheckResult == null) return;
        StringBuilder cancelStringBuilder = new StringBuilder();
        switch (priceCheckResult.getResult().getPriceCheckDetail().getCancelRule().getCancelType()) {
            case 0:
                cancelStringBuilder.append("不可取消");
                //查价返回不可取消，且产品取消类型为3时，提示此报价不可取消
                if (hourseDetail.getCancelRule().getCancelType() == 3 && callerType == 1) {
                    // Confirming just closes the dialog and keeps the form; cancelling closes the
                    // booking screen.
                    AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("此报价不可取消，继续预定？").setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    }).setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }

                                    }).create();
                    alertDialog.show();
                }
                break;
            case 1:
            case 2:
                // Every detail entry is appended with no separator. A free entry gives
                // "<end>前免费取消". A charged entry ending in a "9999" time gives "<start>后不可取消". Any
                // other charged entry with rate 50, start S and end E gives "S至E间取消扣费50%".
                List<CancelRuleBean.CancelDetailBean> cancelDetailBeans = priceCheckResult.getResult().getPriceCheckDetail().getCancelRule().getCancelDetail();
                for (CancelRuleBean.CancelDetailBean cancelDetail : cancelDetailBeans) {
                    if (cancelDetail.getCostRate() == 0) {//免费取消规则
                        cancelStringBuilder.append(cancelDetail.getEndTime() + "前免费取消");

                    } else {//扣费取消规则
                        if (cancelDetail.getEndTime().contains("9999"))
                            cancelStringBuilder.append(cancelDetail.getStartTime() + "后不可取消");

                        else
                            cancelStringBuilder.append(cancelDetail.getStartTime() + "至" + cancelDetail.getEndTime() + "间取消扣费"
                                    + cancelDetail.getCostRate() + "%");
                    }
                }
                break;
            case 3:
                // Type 3 shows only that the order decides the rule.
                cancelStringBuilder.append("以下单为准");
                break;
        }
        mTvCancleRule.setText(cancelStringBuilder.toString());
        analysisPriceCheckType(priceCheckResult);
    }

    /**
     * Acts on the check result type: 0 sold out, 2 price rose and needs consent, 3 price changed
     * and is taken silently, 1 and 4 go ahead. Any other value does nothing, so no order is sent.
     */
    private void analysisPriceCheckType(PriceCheckResult priceCheckResult) {
        int priceCheckType = priceCheckResult.getResult().getPriceCheckType();
        switch (priceCheckType) {
            case 0:
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("当前房间已售完，请选择其他房间").setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }

                                }).create();
                // Touching outside cannot dismiss the sold-out dialog, so the user has to press
                // the only button, which closes the screen.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case 2:
                // The new price is shown and stored in priceCheck before the user answers, so
                // confirming sends the raised sale and cost price with the order.
                mTvRoomPrice.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));
                mTvPriceTotal.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));
                priceCheck.setSalePrice(priceCheckResult.getResult().getPriceCheckDetail().getSalePrice());
                priceCheck.setCostPrice(priceCheckResult.getResult().getPriceCheckDetail().getCostPrice());
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("当前房间已涨价，是否继续预订?").setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // On the opening check this call does nothing; on the
                                        // submit check it sends the order.
                                        dealWithCallerType();
                                    }

                                }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }

                                }).create();
                alertDialog.show();
                break;
            case 1:
            case 4:
                dealWithCallerType();
                break;
            case 3:
                // Same price update as type 2, but without asking the user.
                mTvRoomPrice.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));
                mTvPriceTotal.setText("￥" + String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()));
                priceCheck.setSalePrice(priceCheckResult.getResult().getPriceCheckDetail().getSalePrice());
                priceCheck.setCostPrice(priceCheckResult.getResult().getPriceCheckDetail().getCostPrice());
                dealWithCallerType();
                break;
        }
    }

    /**
     * Does nothing for caller type 1, so only a check started from the submit button leads on to
     * order submission.
     */
    private void dealWithCallerType() {
        if (callerType == 2) {//下单
            showLoading();
            // An absent or empty detail list is replaced by a new empty list, so the order request
            // always gets a non-null list.
            if (cancelRuleBean.getCancelDetail() == null || cancelRuleBean.getCancelDetail().size() == 0) {
                cancelRuleBean.setCancelDetail(new ArrayList<CancelRuleBean.CancelDetailBean>());
            }
            // initSubmitOrder also stores the order in the submitOrder field, which is then put
            // into the intent for the payment screen.
            MengtuRequest.orderSubmit(this, initSubmitOrder(), hourseDetail.getRule(), cancelRuleBean, customers, new MengtuCoreRequest.SuccessResponseListener() {
                @Override
                public void onResponse(String result) {
                    closeLoading();
                    LogUtil.i("提交订单结果：" + result);
                    SubmitOrderResult submitOrderResult = new Gson().fromJson(result, SubmitOrderResult.class);
                    if (submitOrderResult.getCode() == 1 && submitOrderResult.getResult() != null) {
                        // On success the payment screen gets the order, hotel, price query, offer,
                        // guest list, the special request text and the cancellation text exactly
                        // as shown on this screen.
                        Intent intent = new Intent(ReservationDetailActivity.this, ConfirmToPayActivity.class);
                        intent.putExtra("SubmitOrder", submitOrder);
                        intent.putExtra("HotelDetail", hotelDetail);
                        intent.putExtra("PriceCheck", priceCheck);
                        intent.putExtra("HourseDetail", hourseDetail);
                        intent.putExtra("SpecialRequestString", mTvSpecialRequire.getText().toString());
                        intent.putExtra("OrderCustomers", (Serializable) customers);
                        intent.putExtra("SumitOrderResult", submitOrderResult.getResult());
                        intent.putExtra("CancelRule", mTvCancleRule.getText().toString());
                        startActivity(intent);
                    } else {
                        // The failure message uses the result's own message when present and falls
                        // back to the top-level reply message.
                        String message = submitOrderResult.getResult() != null && submitOrderResult.getResult().getResultMsg() != null ?
                                submitOrderResult.getResult().getResultMsg() : submitOrderResult.getMessage();
                        errorResponseListener.onErrorResponse(message);
                    }
                }
            }, errorResponseListener);
        }
    }

    /**
     * Builds a new order from the price query, the offer, the contact fields and the login user,
     * and must run after any price update so that it picks up the latest sale and cost price.
     */
    private SubmitOrder initSubmitOrder() {
        submitOrder = new SubmitOrder();
        submitOrder.setAdultNum(priceCheck.getAdultNum());
        submitOrder.setBreakFast(hourseDetail.getCommon().getBreakfast());
        submitOrder.setCheckIn(priceCheck.getCheckIn());
        submitOrder.setCheckOut(priceCheck.getCheckOut());
        submitOrder.setChildAge(priceCheck.getChildAge());
        submitOrder.setClientIp(MengtuUtils.getIp(this));
        submitOrder.setContactEmail(mEtEmail.getText().toString());
        submitOrder.setContactMobile(mEtContactPhone.getText().toString());
        submitOrder.setContactTel(mEtFixedPhone.getText().toString());
        submitOrder.setYouCompanyOrderNo(mEtCompanyOrderNo.getText().toString());
        submitOrder.setTenantId(loginResultBean.getUserId());
        submitOrder.setSupplierCode(priceCheck.getSupplierCode());
        submitOrder.setSpecialRemark(specialRemark);
        submitOrder.setSpecialOption(specialOption);
        submitOrder.setSearchId(priceCheck.getSearchId());
        submitOrder.setSalePrice(priceCheck.getSalePrice());
        submitOrder.setRoomNum(priceCheck.getRoomCount());
        submitOrder.setRoomName(priceCheck.getRoomName());
        submitOrder.setRoomCode(priceCheck.getRoomCode());
        // The rebate cost price is filled with the sale price, not the cost price.
        submitOrder.setRebateCostPrice(priceCheck.getSalePrice());
        // An order with a non-empty search ID gets operate type 0; a null or empty search ID gives
        // 6.
        submitOrder.setOperateType(priceCheck.getSearchId() != null && !priceCheck.getSearchId().isEmpty() ? 0 : 6);
        submitOrder.setHotelName(hotelDetail.getHotelName());
        submitOrder.setHotelCode(hourseDetail.getCommon().getHotelCode());
        // The offer's currency value is sent as its String.valueOf form.
        submitOrder.setCurrencyCode(String.valueOf(hourseDetail.getCommon().getCurrentcy()));
        submitOrder.setCostPrice(priceCheck.getCostPrice());
        // Only the contact name is trimmed; the email and phone fields are sent as typed.
        submitOrder.setContactName(mEtContactName.getText().toString().trim());
        submitOrder.setChildNum(priceCheck.getChildNum());
        // The check-in count is adults plus children, e.g. 2 adults and 1 child give 3.
        submitOrder.setCheckInNum(priceCheck.getAdultNum() + priceCheck.getChildNum());
        return submitOrder;
    }

    //填充入住信息
    private void fillInCustomers() {
        // Clears the list first, so pressing submit again rebuilds the guests instead of adding
        // them twice.
        if (customers != null) customers.clear();
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.get(i).isHeader) continue;
            // Reads the visible row at the same index as the section, which relies on rows being
            // laid out in section order.
            View itemView = mRvRoom.getChildAt(i);
            EditText firstName = itemView.findViewById(R.id.et_first_name);
            EditText lastName = itemView.findViewById(R.id.et_last_name);
            OrderCustomer orderCustomer = new OrderCustomer();
            // A blank name field becomes "TBA"; adults are marked with isOld 1 and a fixed age of
            // 30, and take their room number from the section.
            orderCustomer.setFirstName(firstName.getText() != null && !firstName.getText().toString().isEmpty() ? firstName.getText().toString() : "TBA");
            orderCustomer.setLastName(lastName.getText() != null && !lastName.getText().toString().isEmpty() ? lastName.getText().toString() : "TBA");
            orderCustomer.setIsOld(1);
            orderCustomer.setNationality(priceCheck.getNationality());
            orderCustomer.setRoomIndex(mSections.get(i).t.getRoomIndex());
            orderCustomer.setAge(30);
            //当酒店供应商是EAN时需要传bedID和bedTypeName
            orderCustomer.setBedFavorite(isEAN ? (bedId + "," + roomBedType) : roomBedType);
            customers.add(orderCustomer);
        }
        // No child guests are added when the query has no child ages.
        if (priceCheck.getChildAge() == null || priceCheck.getChildAge().isEmpty()) return;
        // Each room gets one child guest for every listed age. For example, 2 rooms with ages
        // "5,8" give four child guests: ages 5 and 8 in room 1, then 5 and 8 in room 2.
        for (int i = 0; i < priceCheck.getRoomCount(); i++) {

            if (priceCheck.getChildAge().contains(",")) {
                String[] ages = priceCheck.getChildAge().split(",");
                for (int k = 0; k < ages.length; k++) {
                    OrderCustomer orderCustomer = new OrderCustomer();
                    orderCustomer.setFirstName("TBA");
                    orderCustomer.setLastName("TBA");
                    orderCustomer.setIsOld(0);
                    orderCustomer.setNationality(priceCheck.getNationality());
                    orderCustomer.setRoomIndex(i + 1);
                    // Integer.parseInt throws NumberFormatException if an age entry is not a plain
                    // integer, such as one padded with spaces.
                    orderCustomer.setAge(Integer.parseInt(ages[k]));
                    //当酒店供应商是EAN时需要传bedID和bedTypeName
                    orderCustomer.setBedFavorite(isEAN ? (bedId + "," + roomBedType) : roomBedType);
                    customers.add(orderCustomer);
                }
            } else {
                OrderCustomer orderCustomer = new OrderCustomer();
                orderCustomer.setFirstName("TBA");
                orderCustomer.setLastName("TBA");
                orderCustomer.setIsOld(0);
                orderCustomer.setNationality(priceCheck.getNationality());
                orderCustomer.setRoomIndex(i + 1);
                // A single age without a comma gives one child guest per room.
                orderCustomer.setAge(Integer.parseInt(priceCheck.getChildAge()));
                //当酒店供应商是EAN时需要传bedID和bedTypeName
                orderCustomer.setBedFavorite(isEAN ? (bedId + "," + roomBedType) : roomBedType);
                customers.add(orderCustomer);
            }
        }

    }

    //检测主入住人信息
    private boolean checkMainstayPersonIsEmpty() {
        // Returns true when it finds a problem and has shown a toast for it, so the caller stops
        // the submit. A name field with Chinese text fails for any guest.
        int i = 0;
        while (i < mSections.size()) {
            if (!mSections.get(i).isHeader) {
                View itemView = mRvRoom.getChildAt(i);
                if (itemView == null) return false;
                EditText firstName = itemView.findViewById(R.id.et_first_name);
                EditText lastName = itemView.findViewById(R.id.et_last_name);
                if (MengtuUtils.isChinese(firstName.getText().toString()) || MengtuUtils.isChinese(lastName.getText().toString())) {
                    ToastUtils.toast("入住客户只能填写英文或拼音名称");
                    return true;
                }
                if (mSections.get(i).t.isMainPeople()) {
                    // The main guest of each room needs both names.
                    if (firstName.getText().toString().isEmpty() || lastName.getText().toString().isEmpty()) {
                        ToastUtils.toast("请填写主入住人信息");
                        return true;
                    }
                } else {
                    // Other guests may leave both names blank, which later become "TBA", but must
                    // not fill in only one of them.
                    if ((firstName.getText().toString().isEmpty() && !lastName.getText().toString().isEmpty()) || (!firstName.getText().toString().isEmpty() && lastName.getText().toString().isEmpty())) {
                        ToastUtils.toast("请填写完整其他入住人信息");
                        return true;
                    }
                }
            }
            i++;
        }
        return false;
    }

    private void generateData() {
        //生成数据
        mSections = new ArrayList<>();
        for (int i = 0; i < roomCount; i++) {
            mSections.add(new RoomPeopleSection(true, (roomBedType != null ? roomBedType : ""), (i + 1)));
            for (int j = 0; j < adultCount; j++) {
                mSections.add(new RoomPeopleSection(new People(j == 0, (i + 1))));
            }
        }
        roomPeopleAdapter = new RoomPeopleAdapter(R.layout.item_room_people_content, R.layout.item_room_people_head, mSections);
        mRvRoom.setAdapter(roomPeopleAdapter);
    }


    private void getIntentValue() {
        // All three objects come from the launching intent under these keys; a missing one stays
        // null, which makes the binding and the price check return early.
        hourseDetail = (PriceSearchResult.ResultBean.PriceResultBean.ItemsBean) getIntent().getSerializableExtra("HourseDetail");
        hotelDetail = (HotelDetailResult.ResultBean) getIntent().getSerializableExtra("HotelDetail");
        priceCheck = (PriceCheck) getIntent().getSerializableExtra("PriceCheck");
        if (priceCheck != null) {
            // Room and adult counts replace the defaults only when the price query is present.
            roomCount = priceCheck.getRoomCount();
            adultCount = priceCheck.getAdultNum();
        }
        if (hourseDetail != null) {
            // The first bed type of the offer is used for the room headers and every guest's bed
            // preference.
            roomBedType = hourseDetail.getCommon().getBedType().get(0).getBedTypeName();
            LogUtil.i("SupplierEanBool==" + hourseDetail.getCommon().getSupplierEanBool());
            // The offer counts as EAN when its supplier code equals this literal or its
            // supplierEanBool is 0; EAN guests then send "bedId,bedTypeName" as their bed
            // preference.
            isEAN = hourseDetail.getCommon().getSupplierCode().equals("SPT-000009") || hourseDetail.getCommon().getSupplierEanBool() == 0;
            if (isEAN && hourseDetail.getEAN().getBedTypeList() != null) {
                bedId = hourseDetail.getEAN().getBedTypeList().get(0).getBedID();
            }
        }
        // Contact fields are prefilled from the locally stored login, which also supplies the
        // tenant ID used by initSubmitOrder.
        loginResultBean = MengtuUtils.getLocalLoginResult(this);
        bindContactInfo();
    }

    private void bindContactInfo() {
        if (loginResultBean != null) {
            mEtContactName.setText(loginResultBean.getUserName());
            mEtContactPhone.setText(loginResultBean.getMobile());
            mEtFixedPhone.setText(loginResultBean.getTelephone());
            mEtEmail.setText(loginResultBean.getContactEmail());
        }
    }


    /**
     * Defaults for the room row layout, used only when no price query arrives.
     */
    private int roomCount = 3;
    private int adultCount = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by specialRequire.
        if (resultCode == RESULT_OK && requestCode == 0) {

            // The request text, selected positions and type are replaced only when a request type
            // comes back; the note is updated on its own.
            if (data.getStringExtra("SpecialRequestType") != null) {
                mTvSpecialRequire.setText(data.getStringExtra("SpecialRequestString"));
                selectPositions = (List<String>) data.getSerializableExtra("SelectPositions");
                specialOption = data.getStringExtra("SpecialRequestType");
            }
            if (data.getStringExtra("SpecialNote") != null)
                specialRemark = data.getStringExtra("SpecialNote");
        }
    }

    @Event({R.id.ll_precautions, R.id.ll_fill_in_explain})
    private void gotoFixedActivity(View view) {
        Class className = null;
        switch (view.getId()) {
            case R.id.ll_precautions:
                className = PrecautionsActivity.class;
                break;
            case R.id.ll_fill_in_explain:
                className = FillInExplainActivity.class;
                break;
        }
        UIHelper.gotoNextActivity(this, className);
    }

    @Event(R.id.ll_special_require)
    private void specialRequire(View view) {
        // Ignores rapid repeat taps, so only one special-request screen is opened.
        if (MengtuUtils.isFastDoubleClick()) return;
        Intent intent = new Intent(this, SpecialRequestActivity.class);
        intent.putExtra("SpecialNote", specialRemark);
        intent.putExtra("SelectPositions", (Serializable) selectPositions);
        startActivityForResult(intent, 0);
    }

    @Event(R.id.btn_submit_order)
    private void submitOrder(View view) {
        if (checkMainstayPersonIsEmpty()) return;
        if (checkOrderContactorInfo()) {
            fillInCustomers();
            priceCheck(2);
        }

    }

    /**
     * Returns true only when all fields pass; the first failing rule shows its own toast and the
     * method returns false. The name must not be blank after trimming, the email must be present
     * and valid, at least one phone must be filled, and each phone field that is not empty must
     * pass Validator.isMobile.
     */
    private boolean checkOrderContactorInfo() {
        if (mEtContactName.getText().toString().trim().isEmpty())
            ToastUtils.toast("联系人姓名不能为空");
        else if (mEtEmail.getText().toString().isEmpty())
            ToastUtils.toast("请填写邮箱号");
        else if (!Validator.isEmail(mEtEmail.getText().toString()))
            ToastUtils.toast("邮箱号格式不正确");
        else if (mEtContactPhone.getText().toString().trim().isEmpty() && mEtFixedPhone.getText().toString().trim().isEmpty())
            ToastUtils.toast("联系电话与固定电话不能都为空");
        else if (!mEtFixedPhone.getText().toString().isEmpty() && !Validator.isMobile(mEtFixedPhone.getText().toString()))
            ToastUtils.toast("固定电话格式不正确");
        else if (!mEtContactPhone.getText().toString().isEmpty() && !Validator.isMobile(mEtContactPhone.getText().toString()))
            ToastUtils.toast("联系电话格式不正确");
        else return true;

        return false;
    }
}
