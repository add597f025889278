/*
 * Shows one hotel's details and runs a supplier-by-supplier price search whose results are grouped
 * into room types and listed cheapest first. onCreate reads the intent and the stored login, then
 * starts the account-status, hotel-detail and supplier requests. A successful supplier list leads
 * to priceRequest, and getPirce then polls repeatedly, folding each batch into priceResultMap and
 * roomTypeMap before sortMap feeds the two RecyclerViews. The uuid field works as a search
 * generation: each callback compares the id it captured with the current uuid, so forceFreshPrice,
 * called when dates, rooms, guests or nationality change, makes older poll chains stop. A single
 * shared PriceCheck gathers the search parameters and is filled with the tapped room's quote
 * before ReservationDetailActivity is opened.
 */
package com.b2b.mengtu.activity.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.HotelRoomAdapter;
import com.b2b.mengtu.adapter.HotelRoomTypeAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountStatusRealTimeResult;
import com.b2b.mengtu.bean.BaseRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.CountrySearchResult;
import com.b2b.mengtu.bean.HotelDetailResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.PriceCheck;
import com.b2b.mengtu.bean.PriceSearchResult;
import com.b2b.mengtu.bean.SupplierSearchResult;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.vr.VrActivity;
import com.b2b.mengtu.widget.DialogCalendar;
import com.b2b.mengtu.widget.WebViewProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_hotel_detail)
public class HotelDetailActivity extends BaseActivity {

    /**
     * One of three request codes (3, 2 and 1) that onActivityResult switches on; they must stay
     * distinct.
     */
    private static final int SELECT_COUNTRY = 3;
    @ViewInject(R.id.web_progress_bar)
    private WebViewProgressBar progressBar;
    @ViewInject(R.id.rv_room_type)
    private RecyclerView mRvRoomType;
    @ViewInject(R.id.rv_room)
    private RecyclerView mRvRoom;
    /**
     * 酒店介绍
     */
    @ViewInject(R.id.tv_hotel_introduce)
    private TextView mTvHotelIntroduce;
    @ViewInject(R.id.tv_look_for_more)
    private TextView mTvLookForMore;
    /**
     * 顶部的酒店logo
     */
    @ViewInject(R.id.iv_hotel_logo)
    private ImageView mIvHotelTopLogo;
    /**
     * 图片的数量
     */
    @ViewInject(R.id.tv_photo_count)
    private TextView mTvPhotoCount;
    /**
     * 酒店名称
     */
    @ViewInject(R.id.tv_hotel_name)
    private TextView mTvHotelName;
    /**
     * 酒店的英文名称
     */
    @ViewInject(R.id.tv_hotel_english_name)
    private TextView mTvHotelEnglishName;
    /**
     * 酒店的评分星级
     */
    @ViewInject(R.id.ratingbar)
    private RatingBar mRbHotelStar;
    /**
     * 酒店的地址
     */
    @ViewInject(R.id.tv_address)
    private TextView mTvAddress;
    /**
     * 全景图片
     */
    @ViewInject(R.id.v_vr)
    private View mVvR;
    /**
     * 收藏的图片
     */
    @ViewInject(R.id.v_favor)
    private View mVFavor;

    /**
     * 滚动控件
     */
    @ViewInject(R.id.scrollview)
    private ScrollView mScrollView;

    /**
     * 国籍
     */
    @ViewInject(R.id.tv_country)
    private TextView mTvCountry;

    /**
     * mState is static, so the expanded or collapsed state is shared by every instance and
     * outlives the activity; bindView sets it to SPREAD_STATE and then calls showMoreText, which
     * flips it to collapsed at MAX_LINE (3) lines.
     */
    private static final int SHRINK_UP_STATE = 1;//收起
    private static final int SPREAD_STATE = 2;//展开
    private static final int MAX_LINE = 3;//显示行数
    private static int mState = SHRINK_UP_STATE;


    /**
     * A：入住时间
     */
    @ViewInject(R.id.tv_check_in_time)
    private TextView mTvCheckInTime;
    /**
     * B：离开时间
     */
    @ViewInject(R.id.tv_check_out_time)
    private TextView mTvCheckOutTime;
    /**
     * C：每间房的人数
     */
    @ViewInject(R.id.tv_people_count_per_room)
    private TextView mTvPeopelsPerRoom;
    /**
     * The result for this code carries AdultCount, ChildCount, ChildAgeList and the display text
     * Peoples.
     */
    private final static int SELECT_PEOPELS_PER_ROOM = 2;

    /**
     * D:房间数
     */
    @ViewInject(R.id.tv_room_count)
    private TextView mTvRoomCount;
    /**
     * The result for this code carries SelectContent, whose text minus its last character must
     * parse as an int.
     */
    private final static int SELECT_ROOM_COUNT = 1;

    /**
     * Both dates are kept as yyyy-MM-dd strings for the requests and PriceCheck; they come from
     * the intent or default to 7 and 8 days from today.
     */
    private String checkInTime;//入住日期
    private String checkOutTime;//离店日期
    /**
     * Regenerated by getUUID at the start of every search; stale callbacks are recognised because
     * their captured copy no longer equals this field.
     */
    private String uuid;//服务器要使用的UUID
    private String hotelCode;//当前详情页的酒店Code
    private String companyId;//企业id
    private String userId;//用户id
    /**
     * Search defaults until the selectors return: 2 adults, 0 children, 1 room, and no child ages.
     */
    private int adult_count = 2;//成人数量
    private int child_count = 0;//儿童数量
    private List<String> childAges = new ArrayList<>();//儿童年龄
    /**
     * Comma-joined ages with the unit character removed, or null when there are no children.
     */
    private String childAgeString = null;//儿童年龄String字串
    private int room_count = 1;//房间数量
    /**
     * Sent as the nationality in every price search and in PriceCheck until SELECT_COUNTRY returns
     * a country.
     */
    private int nationalId = 74;//默认的国籍id
    /**
     * One instance, changed in place by intiPriceCheck, onActivityResult and bindPriceChcekValue,
     * and this same object is what goes into the booking bundle.
     */
    private PriceCheck priceCheck = new PriceCheck();//预订时要传递的参数


    /**
     * Starts as true, so bookings are allowed until the account-status response sets AllowBooking
     * to something other than 1.
     */
    private boolean isCanTakeOrder = true;//是否可以接单
    /**
     * Forwarded to roomAdapter each time a price batch is shown.
     */
    private int allowViewSupplier = 0;//是否允许查看供应商明细

    private HotelDetailResult hotelDetailResult;//酒店详情数据

    /**
     * Holds only the ids still to be polled and shrinks as suppliers answer; suppliersClone keeps
     * the full list so forceFreshPrice can restart from it.
     */
    private String suppliers;//后台返回的供应商id
    private String suppliersClone;//供应商的克隆，记录初始化的供应商，便于刷新供应商时使用；
    /**
     * The pending supplier ids; getPirce removes every id that appears in a batch, and the search
     * ends when this is empty.
     */
    private List<String> supplierLists = new ArrayList<>();//所有的供应商ID集合,用于判断供应商有没有被搜索到
    private int supplierLength = 0;//供应商的数量长度
    /**
     * gotoVr rebuilds this from hotelCode and companyNo before each use, replacing the intent
     * value.
     */
    private String vrUrl;//虚拟现实的路径
    private boolean isHasVr;
    private boolean isFavor;

    private String companyNo;
    private String companyName;

    /**
     * Consecutive polls that returned no supplier result; reset by any non-empty batch and by
     * forceFreshPrice.
     */
    private int searchCount = 0;
    private final static int OUT_TIME_COUNT = 10;//搜索次数和超时时间


    /**
     * Scratch list for one batch, cleared right after its ids are removed from supplierLists.
     */
    private List<String> alreadySearchedList = new ArrayList<>();//已经搜索到价格的供应商
    //价格结果，用来存放搜索的价格结果，key为房型名字，value是房型价格的list
    private Map<String, List<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>> priceResultMap = new HashMap<>();
    /**
     * Same keys as priceResultMap; the value is the lowest AvgPrice seen for that room type, used
     * to order the types.
     */
    private Map<String, Double> roomTypeMap = new HashMap<>();//用于专门放房型和房型最低价的Map
    /**
     * Sorted copy of roomTypeMap's entries, rebuilt by sortMap and handed to roomTypeAdapter;
     * clearMap empties it in place.
     */
    private List<Map.Entry<String, Double>> roomTypeList = new ArrayList<>();


    private HotelRoomTypeAdapter roomTypeAdapter;//房型Adapter;

    private HotelRoomAdapter roomAdapter;//房间价格Adapetr

    private LinearLayoutManager roomTypeLayoutManager;
    private LinearLayoutManager roomLayoutManager;

    /**
     * Passed to the calendar only when it is first built, because dialogCalendar is created once
     * and then reused.
     */
    private Date defaultCheckInDate;//默认的时间
    private Date defaultCheckOutDate;//默认的时间
    private DialogCalendar dialogCalendar;

    /**
     * 链接请求错误之后的回调
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String msg) {
            // The loading indicator is closed before the destroyed check, so it is dismissed even
            // when the activity is gone.
            closeLoading();
            // isDestroyed exists from API 17 on; on older devices this guard is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                return;
            }
            // A null message becomes an empty string so the contains checks below cannot throw.
            if (msg == null) {
                msg = "";
            }
            // A message containing either of these two codes shows the empty-state view and hides
            // the progress bar instead of a toast.
            if (msg.contains("MTI555") || msg.contains("MTI554")) {
                mVEmpty.setVisibility(View.VISIBLE);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // A timeout message is blanked before it reaches ToastUtils.toast.
                if (msg.contains("请求超时")) {
                    msg = "";//超时不弹出信息
                }
                ToastUtils.toast(msg);
            }
        }
    };

    /**
     * 空状态提示
     */
    @ViewInject(R.id.v_empty)
    private View mVEmpty;
    /**
     * 点击重试
     */
    @ViewInject(R.id.tv_refresh)
    private TextView mTvRefresh;


    private int retryCount = 0;

    /**
     * Returns the favourite flag, possibly toggled here, with the Position extra this screen was
     * opened with (0 if absent) and the hotel code, under RESULT_OK.
     */
    @Event(value = R.id.img_btn_back)
    private void back(View view) {
        Intent intent = new Intent();
        intent.putExtra("IsFavor", isFavor);
        intent.putExtra("Position", getIntent().getIntExtra("Position", 0));
        intent.putExtra("HotelCode", hotelCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Event(value = R.id.v_vr)
    private void gotoVr(View view) {
        Intent intent = new Intent(this, VrActivity.class);
        // The URL is built from the hotel code and company number on every tap.
        vrUrl = MengtuUtils.getVrUrl(hotelCode, companyNo);
        intent.putExtra("MediaUrl", vrUrl);
        startActivity(intent);
    }

    @Event(value = R.id.v_favor)
    private void setFavorStatus(View view) {
        setFavorStatus(hotelCode);
    }

    @Event(value = R.id.ll_location_and_distance)
    private void gotoAddressMap(View view) {
        // The detail arrives asynchronously; before it does, tapping the location row does
        // nothing.
        if (!isHotelDetailLoaded()) {
            return;
        }
        Bundle bundle = new Bundle();
        // MaplocationY is used as latitude and MaplocationX as longitude, both parsed from
        // strings.
        bundle.putDouble("Lat", Double.parseDouble(hotelDetailResult.getResult().getMaplocationY()));
        bundle.putDouble("Lon", Double.parseDouble(hotelDetailResult.getResult().getMaplocationX()));
        bundle.putString("HotelName", hotelDetailResult.getResult().getHotelName());
        UIHelper.gotoNextActivity(this, LocationActivity.class, bundle);
    }

    @Event(value = R.id.ll_hotel_photos)
    private void gotoHotelPictures(View view) {
        // Only the hotel code is needed here, so this opens without waiting for the hotel detail.
        Bundle bundle = new Bundle();
        bundle.putString("HotelCode", hotelCode);
        UIHelper.gotoNextActivity(this, HotelPicturesActivity.class, bundle);
    }

    @Event(value = R.id.tv_look_for_more)
    private void showMoreText(View v) {
        // Toggles between MAX_LINE (3) lines and no limit; the label switches between check_more
        // and pack_up to match.
        if (mState == SPREAD_STATE) {//展开状态
            mTvLookForMore.setText(R.string.check_more);
            mTvHotelIntroduce.setMaxLines(MAX_LINE);
            mTvHotelIntroduce.requestLayout();//请求重新布局
            mState = SHRINK_UP_STATE;
        } else if (mState == SHRINK_UP_STATE) {//收缩状态
            mTvLookForMore.setText(R.string.pack_up);
            mTvHotelIntroduce.setMaxLines(Integer.MAX_VALUE);
            mTvHotelIntroduce.requestLayout();//请求重新布局
            mState = SPREAD_STATE;
        }
    }

    /**
     * 点击选取入住离店时间
     */
    @Event(value = R.id.ll_checkin_and_checkout_time)
    private void selectTime(View view) {
        // The dialog is built once, so later check-in/out choices stay in the dialog and the
        // default dates are used only on first open.
        if (dialogCalendar == null) {
            dialogCalendar = new DialogCalendar(mContext, new DialogCalendar.DialogOnClickListener() {
                @Override
                public void selectDate(String goinginDate, String goinginWeek, String leavesDate, String leavesWeek, long dateNum) {
                    String formatStr = mContext.getResources().getString(R.string.calendar_format2);
                    // The picked dates are stored as yyyy-MM-dd for requests and shown in
                    // calendar_format2 on screen.
                    checkInTime = DatetimeUtil.formatDateStr("yyyy-MM-dd", goinginDate);
                    checkOutTime = DatetimeUtil.formatDateStr("yyyy-MM-dd", leavesDate);
                    mTvCheckInTime.setText(DatetimeUtil.formatDateStr(formatStr, goinginDate));
                    mTvCheckOutTime.setText(DatetimeUtil.formatDateStr(formatStr, leavesDate));
                    // priceCheck's dates are not set here; bindPriceChcekValue copies checkInTime
                    // and checkOutTime when a room is booked.
                    forceFreshPrice();//日期变化后重新请求数据
                }
            }, DatetimeUtil.getCalandarDay(defaultCheckInDate), DatetimeUtil.getCalandarDay(defaultCheckOutDate));
        }
        dialogCalendar.show();
    }


    @Event(value = R.id.ll_room_count)
    private void selectRoomCount(View view) {
        // isFastDoubleClick drops quick repeat taps so one tap opens one selector.
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, SingleSelectActivity.class);
        intent.putExtra("Title", getString(R.string.room_count));
        // The options come from the Room_Count string array; the chosen string returns as
        // SelectContent.
        intent.putExtra("Datas", (Serializable) Arrays.asList(getResources().getStringArray(R.array.Room_Count)));
        startActivityForResult(intent, SELECT_ROOM_COUNT);
    }


    @Event(value = R.id.ll_people_count_per_room)
    private void selectPeopleCountPerRoom(View view) {
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, SelectPeoplePerRoomActivity.class);
        intent.putExtra("AdultCount", adult_count);
        intent.putExtra("ChildCount", child_count);
        // The current ages are passed so the selector opens with the present choices.
        intent.putExtra("ChildAgeList", (Serializable) childAges);
        startActivityForResult(intent, SELECT_PEOPELS_PER_ROOM);
    }

    @Event(value = R.id.ll_country)
    private void selectCountry(View view) {
        if (MengtuUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, SelectCountryActivity.class);
        intent.putExtra("Title", getString(R.string.country));
        startActivityForResult(intent, SELECT_COUNTRY);
    }


    /**
     * 点击重新刷新
     */
    @Event(value = R.id.tv_refresh)
    private void refresh(View view) {
        // intiPriceCheck copies the current fields back into priceCheck before a new search
        // starts.
        intiPriceCheck();
        forceFreshPrice();
    }

    /**
     * 跳转到酒店的政策
     */
    @Event(value = R.id.ll_hotel_policy)
    private void gotoHotelPolicy(View view) {
        // Policy data lives in the hotel detail, so the tap is ignored until that has loaded.
        if (!isHotelDetailLoaded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("HotelPolicy", (Serializable) hotelDetailResult.getResult().getHotelPolicy());
        UIHelper.gotoNextActivity(this, HotelPolicyActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        roomTypeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        roomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        topLogoRequestFocus();
        getIntentValue();
        showLoading();
        getAccountStatusRealTime();
        intiPriceCheck();
        getHotelDetail();
        getSuppliers();//获得供应商代码
        initAdapter();
    }


    /**
     * 请求获得实时的公司用户信息
     */
    private void getAccountStatusRealTime() {
        // Only a response with code 1 and a result changes isCanTakeOrder; anything else leaves
        // the current value.
        MengtuRequest.getAccountStatusRealTime(this, companyId, userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String msg) {
                LogUtil.i("获取实时用户信息返回:" + msg);
                AccountStatusRealTimeResult accountStatusRealTimeResult = new Gson().fromJson(msg, AccountStatusRealTimeResult.class);
                if (accountStatusRealTimeResult.getCode() == 1 && accountStatusRealTimeResult.getResult() != null) {
                    isCanTakeOrder = accountStatusRealTimeResult.getResult().getAllowBooking() == 1;
                }
            }
        }, errorResponseListener);
    }

    /**
     * 将刚进来的焦点赋予logo
     */
    private void topLogoRequestFocus() {
        // Gives the top logo the initial focus.
        mIvHotelTopLogo.setFocusable(true);
        mIvHotelTopLogo.setFocusableInTouchMode(true);
        mIvHotelTopLogo.requestFocus();
    }

    /**
     * 初始化预订时要传递的参数
     */
    private void intiPriceCheck() {
        // Copies the current search state, including hotelCode and room count, into priceCheck;
        // bindPriceChcekValue sets neither of those two.
        priceCheck.setHotelCode(hotelCode);
        priceCheck.setRoomCount(room_count);
        priceCheck.setAdultNum(adult_count);
        priceCheck.setChildNum(child_count);
        priceCheck.setChildAge(childAgeString);
        priceCheck.setCheckIn(checkInTime);
        priceCheck.setCheckOut(checkOutTime);
        priceCheck.setNationality(nationalId);
    }

    private void initAdapter() {
        // Both adapters start empty and are filled by getPirce once price batches arrive.
        roomTypeAdapter = new HotelRoomTypeAdapter(new ArrayList<Map.Entry<String, Double>>());
        mRvRoomType.setLayoutManager(roomTypeLayoutManager);
        mRvRoomType.setAdapter(roomTypeAdapter);
        //设置房型的点击事件
        roomTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches the room list to the tapped type's entry in priceResultMap, already
                // sorted by AvgPrice in sortMap.
                roomTypeAdapter.setSelectedNum(position);
                roomAdapter.setNewData(priceResultMap.get(roomTypeAdapter.getData().get(position).getKey()));
            }
        });

        roomAdapter = new HotelRoomAdapter(new ArrayList<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>());
        mRvRoom.setLayoutManager(roomLayoutManager);
        mRvRoom.setAdapter(roomAdapter);
        //设置房间的点击事件
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With booking disabled, a tap shows an alert instead of opening the reservation
                // screen.
                if (isCanTakeOrder) {
                    if (!isHotelDetailLoaded()) {
                        return;
                    }
                    // The item is read from the adapter's current data, so it matches the room
                    // type selected at the time of the tap.
                    PriceSearchResult.ResultBean.PriceResultBean.ItemsBean itemsBean = roomAdapter.getData().get(position);
                    bindPriceChcekValue(itemsBean);//设置预订要传递的参数
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HourseDetail", itemsBean);
                    bundle.putSerializable("HotelDetail", hotelDetailResult.getResult());
                    // The bundle holds the shared priceCheck after it has been filled from this
                    // item.
                    bundle.putSerializable("PriceCheck", bindPriceChcekValue(itemsBean));
                    UIHelper.gotoNextActivity(HotelDetailActivity.this, ReservationDetailActivity.class, bundle);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(HotelDetailActivity.this)
                            .setTitle("提示")
                            .setMessage(getString(R.string.can_not_booking))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * @param itemsBean 设置报价的参数
     */
    private PriceCheck bindPriceChcekValue(PriceSearchResult.ResultBean.PriceResultBean.ItemsBean itemsBean) {
        // Writes the chosen quote (search id, prices, currencies, supplier, room, rate) and the
        // current search fields into the shared priceCheck and returns that same object, not a
        // copy.
        priceCheck.setSearchId(itemsBean.getCommon().getRGuid());
        priceCheck.setSalePrice(itemsBean.getCommon().getSalePrice());
        priceCheck.setCostPrice(itemsBean.getCommon().getCostPrice());
        priceCheck.setCurrentcy(itemsBean.getCommon().getCurrentcy());
        priceCheck.setBalanceCurrency(itemsBean.getCommon().getBalanceCurrency());
        // The client IP is read at booking time, not when the search started.
        priceCheck.setClientIp(MengtuUtils.getIp(this));
        priceCheck.setSupplierCode(itemsBean.getCommon().getSupplierCode());
        priceCheck.setRoomCode(itemsBean.getCommon().getRoomCode());
        priceCheck.setRoomName(itemsBean.getCommon().getRoomName());
        priceCheck.setCheckIn(checkInTime);
        priceCheck.setCheckOut(checkOutTime);
        priceCheck.setAdultNum(adult_count);
        priceCheck.setChildAge(childAgeString);
        priceCheck.setChildNum(child_count);
        priceCheck.setNationality(nationalId);
        priceCheck.setRateId(itemsBean.getRateId());
        return priceCheck;
    }

    /**
     * On code 1 stores the supplier ids both as the live string and as the clone, fills
     * supplierLists, and starts priceRequest after 200 ms; any other code goes to
     * errorResponseListener with the server message.
     */
    private void getSuppliers() {
        MengtuRequest.getSuppliers(this, hotelCode, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String msg) {
                LogUtil.i("供应商返回:" + msg);
                SupplierSearchResult supplierSearchResult = new Gson().fromJson(msg, SupplierSearchResult.class);
                if (supplierSearchResult.getCode() == 1 && supplierSearchResult.getResult() != null) {
                    allowViewSupplier = supplierSearchResult.getResult().getAllowViewSupplier();
                    suppliers = supplierSearchResult.getResult().getSupIds();
                    suppliersClone = supplierSearchResult.getResult().getSupIds();
                    parseSuppliers();
                    LogUtil.i("供应商有:" + suppliers);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            priceRequest();
                        }
                    }, 200);//延迟200ms执行请求

                } else {
                    errorResponseListener.onErrorResponse(supplierSearchResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    /**
     * 将逗号分隔的供应商id拆分到供应商集合中
     */
    private void parseSuppliers() {
        // Appends to supplierLists without clearing it, so forceFreshPrice clears the list first;
        // for example "12,34" adds "12" and "34", "12" adds one entry, and null adds nothing.
        if (suppliers != null) {
            if (suppliers.contains(",")) {
                String[] array = suppliers.split(",");
                for (int i = 0; i < array.length; i++) {
                    supplierLists.add(array[i]);
                }
                LogUtil.i("供应商数组大小:" + supplierLists.size());
            } else {
                supplierLists.add(suppliers);
            }
            supplierLength = supplierLists.size();
        }
    }

    private void getUUID() {
        // A random UUID string has 36 characters with four hyphens; stripping them leaves 32 hex
        // characters.
        uuid = UUID.randomUUID().toString().replaceAll("-", "");
        LogUtil.i("uuid:" + uuid);
        LogUtil.i("uuid长度为:" + uuid.length());
    }


    /**
     * Starts a new search generation: the fresh uuid goes to the server and makes every older
     * getPirce chain stop at its next uuid check.
     */
    private void priceRequest() {
        getUUID();
        final String searchId = uuid;
        MengtuRequest.priceRequest(this, uuid, hotelCode,
                suppliers, checkInTime, checkOutTime, room_count, adult_count,
                child_count, childAgeString, nationalId, 0, companyNo, companyName,
                MengtuUtils.getIp(this),
                new MengtuCoreRequest.SuccessResponseListener() {
                    @Override
                    public void onResponse(String msg) {
                        // A reply to a search that has since been replaced is dropped.
                        if (!searchId.equals(uuid)) {
                            return;//a newer search has started
                        }
                        BaseRequest baseRequest = new Gson().fromJson(msg, BaseRequest.class);
                        if (baseRequest.getCode() == 1) {
                            // The progress bar restarts at 0 for the new search, and the first
                            // poll follows 500 ms later if no newer search has begun.
                            progressBar.setProgress(0);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (searchId.equals(uuid)) {
                                        getPirce();
                                    }
                                }
                            }, 500);//延迟500ms执行请求
                        } else {
                            errorResponseListener.onErrorResponse(baseRequest.getMessage());
                        }
                    }
                }, errorResponseListener);
    }


    /**
     * Polls once for the current uuid with the remaining suppliers string, then schedules itself
     * again while suppliers are pending or empty polls stay under the limit.
     */
    private void getPirce() {
        // Stops the polling chain once the activity is destroyed (API 17 and later).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        final String searchId = uuid;
        MengtuRequest.getPrice(this, uuid, suppliers, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String msg) {
                if (!searchId.equals(uuid)) {
                    return;//a newer search has started: this chain ends
                }
                LogUtil.i("获取报价的返回1：" + msg);
                PriceSearchResult priceSearchResult = new Gson().fromJson(msg, PriceSearchResult.class);
                // A batch counts as a success only with code 1 and at least one supplier result,
                // even if that result holds no rooms.
                if (priceSearchResult.getCode() == 1 &&
                        priceSearchResult.getResult().getPriceResult() != null &&
                        priceSearchResult.getResult().getPriceResult().size() > 0) {
                    searchCount = 0;
                    closeLoading();
                    List<PriceSearchResult.ResultBean.PriceResultBean> resultBeans = priceSearchResult.getResult().getPriceResult();
                    // Progress is this batch's size over the suppliers still pending before it,
                    // not over the original total: 2 results with 5 pending gives 40.
                    double percent = (resultBeans.size() * 1.0 / (supplierLists.size() * 1.0) * 100);
                    int progerss = (int) percent;
                    progressBar.setProgress(progerss);
                    for (int j = 0; j < resultBeans.size(); j++) {
                        if (resultBeans.get(j).getItems() != null && resultBeans.get(j).getItems().size() != 0) {
                            LogUtil.i("有房型的供应商id=" + resultBeans.get(j).getSupId());
                            LogUtil.i("房间数=" + resultBeans.get(j).getItems().size());
                            insertDataToMap(resultBeans.get(j).getItems());
                        } else {
                            LogUtil.i("空房型的供应商id=" + resultBeans.get(j).getSupId());
                            LogUtil.i("supplierLists0的大小为：" + supplierLists.size());
                            LogUtil.i("空房型供应商id在数组中的位置：" + supplierLists.indexOf(String.valueOf(resultBeans.get(j).getSupId())));
                        }
                        // Every supplier in the batch is marked answered, with rooms or without.
                        alreadySearchedList.add(String.valueOf(resultBeans.get(j).getSupId()));
                    }
                    // Matching is by string, so String.valueOf(getSupId()) must equal the text
                    // from the supplier list for an id to be removed.
                    supplierLists.removeAll(alreadySearchedList);//将搜索到的supplier的id删除。
                    alreadySearchedList.clear();//然后将已经搜索到的supplier的id进行清空
                    // Rebuilds the suppliers string so the next poll asks only for the suppliers
                    // still pending.
                    parseSupplierString();//解析提取供应商的ID，为下一次搜索准备供应商id；
                    // Remaining suppliers are polled again after 800 ms, and only if the uuid is
                    // still the one this chain started with.
                    if (supplierLists.size() > 0) {//有供应商继续进行搜索
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (searchId.equals(uuid)) {
                                    getPirce();
                                }
                                LogUtil.i("剩余的供应商有：" + suppliers);
                            }
                        }, 800);//延迟800毫秒执行请求
                    } else {//没有更多的供应商,价格搜索到了给与显示，没搜索到显示其他
                        retryCount = 0;
                        // The empty-state view appears only when the search has ended and no
                        // supplier gave any room.
                        if (priceResultMap.size() < 1) {
                            mVEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    // Sorting and display happen after every batch, so the lists grow as suppliers
                    // answer and the cheapest room type is shown first.
                    sortMap();//开始将priceResultMap重新排序，roomTypeList也同样重新排序
                    if (roomTypeList.size() > 0) {
                        roomTypeAdapter.setNewData(roomTypeList);
                        roomAdapter.setAllowViewSuppliers(allowViewSupplier);
                        roomAdapter.setNewData(priceResultMap.get(roomTypeList.get(0).getKey()));//默认展示第一类Item的内容;
                    }

                } else {//需要继续进行搜索的一部
                    // Counts polls in a row that returned no supplier result. The error is reported
                    // on the 11th such poll, after which the counter starts again from 0. Before that,
                    // the same uuid is polled again 2000 ms later.
                    searchCount++;
                    if (searchCount > OUT_TIME_COUNT) {
                        searchCount = 0;
                        errorResponseListener.onErrorResponse(priceSearchResult.getMessage());
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (searchId.equals(uuid)) {
                                    getPirce();
                                }
                                LogUtil.i("剩余的供应商有：" + suppliers);
                            }
                        }, 2000);//延迟2000毫秒执行请求
                    }
                }
            }
        }, errorResponseListener);
    }


    /**
     * 插入数据到Map中
     */
    private void insertDataToMap(List<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean> items) {
        // Groups items by MasterRoomName, with a blank name filed under 其他房型; for one key with
        // AvgPrice 300, then 250, then 280, roomTypeMap ends at 250 and the list holds all three.
        String key;//房型
        for (PriceSearchResult.ResultBean.PriceResultBean.ItemsBean itemsBean : items) {
            if (itemsBean.getCommon().getMasterRoomName().equals("")) {
                key = "其他房型";//MasterRoomName为空时归为其他房型
            } else {
                key = itemsBean.getCommon().getMasterRoomName();
            }
            if (priceResultMap.containsKey(key)) {//key存在时，取小的值
                if (roomTypeMap.get(key) > itemsBean.getCommon().getAvgPrice()) {
                    LogUtil.i("key==" + key);
                    LogUtil.i("Value=" + itemsBean.getCommon().getAvgPrice());
                    roomTypeMap.put(key, itemsBean.getCommon().getAvgPrice());
                }
                priceResultMap.get(key).add(itemsBean);
            } else {//key不存在 新键一个ArrayList,并将key作为标识符
                roomTypeMap.put(key, itemsBean.getCommon().getAvgPrice());
                LogUtil.i("key1==" + key);
                LogUtil.i("Value2=" + itemsBean.getCommon().getAvgPrice());
                priceResultMap.put(key, new ArrayList<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>());
                priceResultMap.get(key).add(itemsBean);
            }

        }

    }

    /**
     * 将priceResultMap排序
     */
    private void sortMap() {
        // Sorts each room type's list in place by AvgPrice ascending, then rebuilds roomTypeList
        // from roomTypeMap ordered by lowest price.
        if (priceResultMap.size() > 0) {
            Iterator<Map.Entry<String, List<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>>> iter = priceResultMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>> entry = iter.next();
                List<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean> list = entry.getValue();
                Collections.sort(list, new Comparator<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>() {
                    @Override
                    public int compare(PriceSearchResult.ResultBean.PriceResultBean.ItemsBean o1, PriceSearchResult.ResultBean.PriceResultBean.ItemsBean o2) {
                        return Double.compare(o1.getCommon().getAvgPrice(), o2.getCommon().getAvgPrice());
                    }
                });
            }
        }

        if (roomTypeMap.size() > 0) {
            roomTypeList.clear();
            roomTypeList.addAll(roomTypeMap.entrySet());
            Collections.sort(roomTypeList, new Comparator<Map.Entry<String, Double>>() {
                @Override
                public int compare(Map.Entry<String, Double> o1, Map.Entry<String, Double> o2) {
                    return Double.compare(o1.getValue(), o2.getValue());
                }
            });
        }
    }


    /**
     * list解析成String字符串，如有解析5个供应商，5个供应商以英文逗号隔开除了最后的字符外
     */
    private void parseSupplierString() {
        // Joins the pending ids with commas and drops the trailing one: ["7","9"] gives "7,9,",
        // then "7,9"; an empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (supplierLists == null || supplierLists.size() == 0) {
            stringBuilder.append("");
        } else {
            for (int i = 0; i < supplierLists.size(); i++) {
                stringBuilder.append(supplierLists.get(i));
                stringBuilder.append(",");
            }
        }
        String supplierIds = stringBuilder.toString();
        if (supplierIds.contains(",")) {
            suppliers = supplierIds.substring(0, supplierIds.length() - 1);//去除最后一位英文逗号
        } else {
            suppliers = supplierIds;
        }
    }


    /**
     * 获取酒店详情信息
     */
    private void getHotelDetail() {
        // Gson can return null for an empty body; that case is reported with a null message, which
        // the error handler turns into an empty string.
        MengtuRequest.getHotelDetail(this, hotelCode, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String msg) {
                LogUtil.i("酒店详情为：" + msg);
                hotelDetailResult = new Gson().fromJson(msg, HotelDetailResult.class);
                if (hotelDetailResult != null && hotelDetailResult.getCode() == 1) {
                    bindView();
                } else {
                    errorResponseListener.onErrorResponse(hotelDetailResult == null ? null : hotelDetailResult.getMessage());
                }
            }
        }, errorResponseListener);

    }

    /**
     * Whether the hotel detail has arrived; the map, the policy and booking read it.
     */
    private boolean isHotelDetailLoaded() {
        return hotelDetailResult != null && hotelDetailResult.getResult() != null;
    }

    /**
     * Runs only after a code-1 detail response; the guard also covers a response without a result
     * body.
     */
    private void bindView() {
        if (!isHotelDetailLoaded()) {
            return;
        }
        HotelDetailResult.ResultBean resultBean = hotelDetailResult.getResult();

        // Without an image URL the default logo is set as the background; otherwise Picasso loads
        // the image, falling back to the same default on error.
        if (resultBean.getImageUrl() == null || resultBean.getImageUrl().isEmpty()) {
            mIvHotelTopLogo.setBackgroundResource(R.mipmap.default_hotel_logo);
        } else {
            Picasso.with(mContext).
                    load(resultBean.getImageUrl()).
                    fit()
                    .placeholder(R.mipmap.default_hotel_logo)
                    .error(R.mipmap.default_hotel_logo)
                    .into(mIvHotelTopLogo);
        }


        mTvPhotoCount.setText("共" + resultBean.getPictureCount() + "张");
        mTvHotelName.setText(resultBean.getHotelName());
        mTvHotelEnglishName.setText(resultBean.getHotelEnName());

        // A level of 0 hides the rating bar; other levels are capped at 5 stars, so 7 shows 5 and
        // 3 shows 3.
        if (resultBean.getHotelLevel() == 0) {
            mRbHotelStar.setVisibility(View.GONE);
        } else {
            mRbHotelStar.setVisibility(View.VISIBLE);
            mRbHotelStar.setNumStars(resultBean.getHotelLevel() < 5 ? resultBean.getHotelLevel() : 5);
        }


        mTvAddress.setText(resultBean.getHotelAddress());
        mTvHotelIntroduce.setText(resultBean.getHotelIntroduce());
        // Forcing SPREAD_STATE first makes showMoreText always collapse the new introduction to 3
        // lines, whatever the static state held before.
        mState = SPREAD_STATE;
        showMoreText(mTvLookForMore);


    }


    /**
     * Reads the favourite, VR and date extras and sets their icons; the company and user ids stay
     * null when no login result is stored.
     */
    private void getIntentValue() {
        isHasVr = getIntent().getIntExtra("IsHasVR", 0) == 1;
        vrUrl = getIntent().getStringExtra("VrUrl");
        isFavor = getIntent().getBooleanExtra("IsFavor", false);
        mVFavor.setBackgroundResource(isFavor ? R.mipmap.icon_favor : R.mipmap.icon_not_favor);
        mVvR.setVisibility(isHasVr ? View.VISIBLE : View.GONE);

        hotelCode = getIntent().getStringExtra("HotelCode");
        checkInTime = getIntent().getStringExtra("CheckInTime");
        checkOutTime = getIntent().getStringExtra("CheckOutTime");

        // Both dates must be present to be used; otherwise a one-night stay from 7 to 8 days ahead
        // is used.
        if (checkInTime != null && checkOutTime != null) {
            defaultCheckInDate = DatetimeUtil.strToDate(checkInTime);
            defaultCheckOutDate = DatetimeUtil.strToDate(checkOutTime);
        } else {
            defaultCheckInDate = DatetimeUtil.getDateAfter(new Date(), 7);
            defaultCheckOutDate = DatetimeUtil.getDateAfter(new Date(), 8);
            checkInTime = DatetimeUtil.DateToString(defaultCheckInDate, "yyyy-MM-dd");
            checkOutTime = DatetimeUtil.DateToString(defaultCheckOutDate, "yyyy-MM-dd");
        }

        mTvCheckInTime.setText(DatetimeUtil.formatDateStr(getString(R.string.calendar_format2), checkInTime));
        mTvCheckOutTime.setText(DatetimeUtil.formatDateStr(getString(R.string.calendar_format2), checkOutTime));
        LoginResult.LResult localLoginResult = MengtuUtils.getLocalLoginResult(this);
        if (localLoginResult != null) {
            companyNo = localLoginResult.getCompanyNo();
            LogUtil.i("companyNo==" + companyNo);
            companyName = localLoginResult.getCompanyName();
            userId = localLoginResult.getUserId();
            companyId = localLoginResult.getCompanyId();
        }
    }

    /**
     * （强制）刷新获取新的价格
     */
    private void forceFreshPrice() {
        clearMap();
        mVEmpty.setVisibility(View.GONE);//隐藏无数据提醒
        // The adapters get new empty lists because the old result collections were just cleared.
        roomAdapter.setNewData(new ArrayList<PriceSearchResult.ResultBean.PriceResultBean.ItemsBean>());
        roomTypeAdapter.setNewData(new ArrayList<Map.Entry<String, Double>>());
        suppliers = suppliersClone;
        supplierLists.clear();
        searchCount = 0;
        if (suppliers == null) {
            getSuppliers();
        } else {
            parseSuppliers();
            // priceRequest makes a new uuid, which ends any poll chain still running for the old
            // search.
            priceRequest();
        }

    }

    /**
     * Clears the three collections in place, so the same objects are reused by the next search.
     */
    private void clearMap() {
        if (roomTypeMap != null) {
            roomTypeMap.clear();
        }
        if (priceResultMap != null) {
            priceResultMap.clear();
        }
        if (roomTypeList != null) {
            roomTypeList.clear();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_ROOM_COUNT:
                    String slectContent = data.getStringExtra("SelectContent");
                    if (slectContent != null) {
                        // The chosen text minus its last character must parse as an int, or
                        // parseInt throws.
                        room_count = Integer.parseInt(slectContent.substring(0, slectContent.length() - 1));

                        priceCheck.setRoomCount(room_count);
                    }
                    mTvRoomCount.setText(slectContent);
                    forceFreshPrice();
                    break;
                case SELECT_PEOPELS_PER_ROOM:
                    adult_count = data.getIntExtra("AdultCount", 2);
                    child_count = data.getIntExtra("ChildCount", 0);
                    // Ages such as ["5岁","8岁"] become "5岁,8岁," and then "5,8"; a null or empty
                    // list leaves childAgeString null.
                    childAges = (List<String>) data.getSerializableExtra("ChildAgeList");
                    childAgeString = null;
                    if (childAges != null && childAges.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String s :
                                childAges) {
                            stringBuilder.append(s);
                            stringBuilder.append(",");
                        }
                        int length = stringBuilder.toString().length();
                        // A list holding one empty string yields only ",", of length 1, so the
                        // ages stay null.
                        if (length > 1) {
                            childAgeString = stringBuilder.toString().substring(0, length - 1).replaceAll("岁", "");
                        } else {
                            childAgeString = null;
                        }

                        LogUtil.i("childAgeString==" + childAgeString);

                    }

                    priceCheck.setAdultNum(adult_count);
                    priceCheck.setChildNum(child_count);
                    priceCheck.setChildAge(childAgeString);

                    // The display text comes from the selector's Peoples extra, not from the
                    // counts.
                    mTvPeopelsPerRoom.setText(data.getStringExtra("Peoples"));


                    forceFreshPrice();
                    break;
                case SELECT_COUNTRY:
                    CountrySearchResult.ResultBean.CountriesBean countriesBean = (CountrySearchResult.ResultBean.CountriesBean) data.getSerializableExtra("SelectCountry");
                    // Without a country object the nationality stays as it was, though the search
                    // still restarts.
                    if (countriesBean != null) {
                        nationalId = countriesBean.getCountryId();
                        priceCheck.setNationality(nationalId);
                        LogUtil.i("国籍ID：" + nationalId);
                        mTvCountry.setText(countriesBean.getCountryName());
                    }
                    forceFreshPrice();
                    break;
            }
        }
    }

    /**
     * Sends the current flag as 1 or 0 and flips isFavor and its icon only on code 1; a response
     * Gson cannot turn into an object changes nothing and shows no message.
     */
    private void setFavorStatus(String hotelCode) {
        showLoading();
        MengtuRequest.saveMyFavorStatus(this, hotelCode, userId, companyId, isFavor ? 1 : 0, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String msg) {
                closeLoading();
                BaseResult baseResult = new Gson().fromJson(msg, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getCode() == 1) {
                        isFavor = !isFavor;
                        mVFavor.setBackgroundResource(isFavor ? R.mipmap.icon_favor : R.mipmap.icon_not_favor);
                    } else {
                        errorResponseListener.onErrorResponse(baseResult.getMessage());
                    }
                }
                LogUtil.i("设置关注状态的结果为:" + msg);
            }
        }, errorResponseListener);
    }
}
