/*
 * Shows one hotel order, loaded by the id passed in the intent, and lets the user pay for it or
 * cancel it. onCreate reads the id and the stored login first; it then loads the order, or checks
 * the account status before loading when MengtuRequest.isAvaildStatus is false. bindView stores
 * the order in fields that later steps read (orderDetail, orderCharge, userId), fills the views,
 * picks the status layout and may start a payment countdown. Paying runs getAccountInfo, then
 * PayDialog, then either priceCheck and pay() or an external pay class. Cancelling runs
 * orderCancel, parseChargeResult, cancelWithPlatform, cancelWithBaseLib and doWithFunsChange, each
 * started from the previous step's success callback or confirm dialog; orderState is handed back
 * to the caller when the page closes.
 */
package com.b2b.mengtu.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.adapter.OrderDetailCustomerAdapter;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountStatusRealTimeResult;
import com.b2b.mengtu.bean.FunsChangeResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.OrderCancelChargeResult;
import com.b2b.mengtu.bean.OrderCancelWithBaseLibResult;
import com.b2b.mengtu.bean.OrderCancleWithPlatformResult;
import com.b2b.mengtu.bean.OrderDetailCustomerSection;
import com.b2b.mengtu.bean.OrderDetailResult;
import com.b2b.mengtu.bean.PayResult;
import com.b2b.mengtu.bean.PriceCheck;
import com.b2b.mengtu.bean.PriceCheckResult;
import com.b2b.mengtu.bean.RealTimeBalanceResult;
import com.b2b.mengtu.enums.OrderStatusEnum;
import com.b2b.mengtu.enums.PayTypeEnum;
import com.b2b.mengtu.pay.IPayResult;
import com.b2b.mengtu.pay.WeixinPayImpl;
import com.b2b.mengtu.pay.ZhifubaoPayImpl;
import com.b2b.mengtu.util.DatetimeUtil;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.widget.PayDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:订单详情页面
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {


    @ViewInject(R.id.imv_back)
    private ImageView mIvBack;
    @ViewInject(R.id.tv_order_no)
    private TextView mTvOrderNo;

    @ViewInject(R.id.tv_hotel_name)
    private TextView mTvHotelName;

    @ViewInject(R.id.tv_hotel_english_name)
    private TextView mTvHotelEnName;

    @ViewInject(R.id.tv_check_in)
    private TextView mTvChcekIn;

    @ViewInject(R.id.tv_check_out)
    private TextView mTvCheckOut;

    @ViewInject(R.id.tv_room_type)
    private TextView mTvRoomType;

    @ViewInject(R.id.tv_live_count)
    private TextView mTvLiveCount;

    @ViewInject(R.id.tv_price)
    private TextView mTvPrice;

    @ViewInject(R.id.tv_breakfast)
    private TextView mTvBreakFast;

    @ViewInject(R.id.tv_cancel_policy)
    private TextView mTvCancelPolicy;

    @ViewInject(R.id.tv_live_people)
    private TextView mTvLivePeople;

    @ViewInject(R.id.tv_special_require)
    private TextView mTvSpecialRequire;

    @ViewInject(R.id.recyclerview)
    private RecyclerView mRvCustomers;

    @ViewInject(R.id.tv_contact_phone)
    private TextView mTvContactPhone;

    @ViewInject(R.id.tv_contact_name)
    private TextView mTvContactName;

    @ViewInject(R.id.tv_fixed_phone)
    private TextView mTvFixedPhone;

    @ViewInject(R.id.tv_email)
    private TextView mTvEmail;

    @ViewInject(R.id.tv_pay_way)
    private TextView mTvPayWay;

    @ViewInject(R.id.tv_company_no)
    private TextView mTvCompanyeNo;

    @ViewInject(R.id.tv_else_require)
    private TextView mTvElseRequire;

    //描述支付状态的View
    @ViewInject(R.id.v_pay_status)
    private View mVPayStatus;

    //描述支付状态的文字
    @ViewInject(R.id.tv_pay_status1)
    private TextView mTvPayStatus;

    //状态文字下面的一条线下面的其他操作，当订单状态为5且可取消的时候才会显示
    @ViewInject(R.id.rl_other_operations)
    private RelativeLayout mRlOtherOperation;

    //状态文字下面的一条线下面的其他操作，当订单状态为6或状态为5且不可取消的时候才会显示
    @ViewInject(R.id.rl_other_operations2)
    private RelativeLayout mRlOtherOperation2;

    //用来退出该页面时返回的订单状态码
    private int orderState = -1;

    //除未超时的待支付状态以外的订单状态显示在这里
    @ViewInject(R.id.rl_order_status)
    private RelativeLayout mRlOrderStatus;

    //等待支付的布局
    @ViewInject(R.id.rl_waitting_pay_status)
    private RelativeLayout mRlWattingPayStatus;


    //底部支付按钮
    @ViewInject(R.id.bt_pay)
    private Button mBtPay;

    /**
     * Created once in initRecylerView over the customerSections list instance;
     * generateCustomersLayout refills that same list and passes it back through setNewData.
     */
    private OrderDetailCustomerAdapter customerAdapter;

    /**
     * Flat list of room header rows and guest rows shown by the adapter, cleared and rebuilt each
     * time the order is bound.
     */
    private List<OrderDetailCustomerSection> customerSections = new ArrayList<>();
    /**
     * Guests are grouped by room index, kept in index order, before being flattened into
     * customerSections.
     */
    private Map<Integer, List<OrderDetailResult.ResultBean.CustomersBean>> customerMap = new TreeMap<>();

    //当前页面的订单的Id
    private String orderId;

    /**
     * Taken from the stored login in getIntentValue and sent with the balance, pay and funds
     * change requests; it stays null if no login is stored.
     */
    private String companyId;

    /**
     * Id of the logged-in operator, sent with the funds change; unlike userId it comes from the
     * login, not from the order.
     */
    private String operateUserId;

    /**
     * Name of the logged-in operator, sent with the funds change.
     */
    private String operateUserName;

    /**
     * Owner of the order, set by bindView; getAccountInfo returns at once while it is null, so the
     * pay button does nothing until an order has loaded.
     */
    private String userId;

    //订单的支付金额
    private double orderCharge;

    //用来计算待支付状态的过期时间，小于0表示超过20分钟，大于0表示没有超过20分钟。
    private long countDownSecond;

    /**
     * Most recently loaded order, replaced on every bindView; the price check, pay dialog and
     * external pay calls all read it.
     */
    private OrderDetailResult.ResultBean orderDetail;

    /**
     * Last parsed price check response, handed to analysisPriceCheckType when its code is 1.
     */
    private PriceCheckResult priceCheckResult;

    @ViewInject(R.id.tv_countdown_minute)
    private TextView mTvMinute;

    @ViewInject(R.id.tv_countdown_second)
    private TextView mTvSecond;

    @ViewInject(R.id.tv_pay_explain)
    private TextView mTvPayExplain;

    /**
     * At most one countdown runs at a time: bindView cancels the old one before creating a new
     * one, and onDestroy cancels it.
     */
    private PayCountDonwTimer timer;

    //错误回调
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {

        // Shared failure path for both network errors and responses whose code is not 1. It always
        // closes the loading view, so a request chain that keeps loading shown ends here on
        // failure.
        @Override
        public void onErrorResponse(String result) {
            OrderDetailActivity.this.closeLoading();
            ToastUtils.toast(result);
        }
    };

    //是否子账号不共享
    private int subShareLimit = 0;

    //用户级别
    private int userLevel = 2;

    @Event(value = {R.id.imv_back, R.id.tv_backtop})
    private void back(View view) {
        // orderState is -1 until a reload with isFirstIn false or a successful cancel sets it;
        // while it is -1 the page finishes without setting a result.
        if (orderState != -1) {
            Intent intent = new Intent();
            intent.putExtra("OrderState", orderState);
            setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same method, so the order state is delivered in the same
        // way as the on-screen back buttons.
        back(null);
    }

    @Event(R.id.tv_special_require)
    private void clickSpecialRequire(View view) {
        // Opens a dialog with the full special-requirement text, but only when the text is not
        // empty.
        if (!mTvSpecialRequire.getText().toString().isEmpty()) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(mTvSpecialRequire.getText().toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
            dialog.show();
        }
    }

    //跳转到入住证明
    @Event(value = {R.id.tv_checkin_certificate, R.id.rl_in_certificate})
    private void checkInCertificate(View view) {
        // The id goes under the key "OrderId", the same key getIntentValue reads for this page.
        Bundle bundle = new Bundle();
        bundle.putString("OrderId", orderId);
        UIHelper.gotoNextActivity(this, CheckInCertificateActivity.class, bundle);
    }

    //跳转到账单页面
    @Event(value = {R.id.rl_account_detail, R.id.rl_account_detail2})
    private void gotoBillActivity(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("OrderId", orderId);
        UIHelper.gotoNextActivity(this, BillDetailActivity.class, bundle);
    }

    //取消订单按钮点击事件
    @Event(R.id.bt_cancel_order)
    private void cancelOrder(View view) {
        orderCancel();
    }


    //支付按钮点击事件
    @Event(R.id.bt_pay)
    private void pay(View view) {
        getAccountInfo();
    }

    private void getAccountInfo() {
        // Returns without any message if the order has not loaded yet.
        if (userId == null || orderDetail == null) {
            return;
        }
        showLoading();
        MengtuRequest.getAccountBalanceRealTime(this, companyId, userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                OrderDetailActivity.this.closeLoading();
                LogUtil.i("获取账户余额实时信息：" + result);
                Gson gson = new Gson();
                RealTimeBalanceResult accountInfoResult = gson.fromJson(result, RealTimeBalanceResult.class);
                // Code 1 together with a non-null result counts as success, the same test every
                // response handler in this class uses.
                if (accountInfoResult.getCode() == 1 && accountInfoResult.getResult() != null) {
                    //用户级别为1或subShareLimit为1时使用CompanyBalance，否则使用UserBalance
                    PayDialog dialog = PayDialog.newInstance(userLevel == 1 || subShareLimit == 1 ? accountInfoResult.getResult().getCompanyBalance() : accountInfoResult.getResult().getUserBalance(), orderDetail.getDetails().getSalePrice());
                    dialog.setListener(new PayDialog.ICancelListener() {
                        //1:账户余额，2:微信支付，3:支付宝支付
                        @Override
                        public void selectType(int pay_type) {
                            LogUtil.i("选择的支付方式是：" + pay_type);
                            // Only balance payment (1) goes through the server price check and
                            // then reloads the order; 2 and 3 call the external pay classes
                            // directly. Any other value is ignored.
                            if (pay_type == 1) {
                                priceCheck(orderId);
                            }

                            if (pay_type == 2) {
                                payByWeixin();
                            }

                            if (pay_type == 3) {
                                payByZhifubao();
                            }
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "PayDialog");
                } else {
                    errorResponseListener.onErrorResponse(accountInfoResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    //支付宝支付
    private void payByZhifubao() {
        // The body is the hotel name joined to the room name, and the trade number is the order
        // id. The sale price is passed as it is, with no unit change. Success or failure only
        // shows a toast, and the order is not reloaded.
        new ZhifubaoPayImpl(OrderDetailActivity.this).setBody(orderDetail.getDetails().getHotelName() + orderDetail.getDetails().getRoomName()).setTradeNo(orderDetail.getDetails().getOrderId()).setTotalAmount(orderDetail.getDetails().getSalePrice()).setPayResultListener(new IPayResult() {
            @Override
            public void success() {
                ToastUtils.toast("支付成功");
            }

            @Override
            public void fail(String errorMsg) {
                ToastUtils.toast(errorMsg);
            }
        }).pay();
    }

    //微信支付
    private void payByWeixin() {
        // The amount is the sale price in hundredths, rounded to an int. Rounding matters because
        // a product such as 19998.9999 becomes 19999, where a plain cast would give 19998.
        new WeixinPayImpl(OrderDetailActivity.this).setBody(orderDetail.getDetails().getHotelName() + orderDetail.getDetails().getRoomName()).setTradeNo(orderDetail.getDetails().getOrderId()).setTotalAmount((int) Math.round(orderDetail.getDetails().getSalePrice() * 100)).setPayResultListener(new IPayResult() {
            @Override
            public void success() {
                ToastUtils.toast("微信支付成功");
            }

            @Override
            public void fail(String errorMsg) {
                ToastUtils.toast(errorMsg);
            }
        }).pay();
    }

    private void priceCheck(String orderIds) {
        showLoading();
        // Sends a PriceCheck built from the current order, together with its rule brief, the given
        // ids and the constant 3. A successful response is routed through analysisPriceCheckType.
        MengtuRequest.priceCheck(this, initPriceCheck(), orderDetail.getRuleBrief(), orderIds, 3, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                OrderDetailActivity.this.closeLoading();
                Gson gson = new Gson();
                priceCheckResult = gson.fromJson(result, PriceCheckResult.class);
                if (priceCheckResult.getCode() == 1 && priceCheckResult.getResult() != null) {
                    analysisPriceCheckType(priceCheckResult);
                } else {
                    errorResponseListener.onErrorResponse(priceCheckResult.getMessage());
                }
                LogUtil.i("价格验证返回:" + result);
            }
        }, errorResponseListener);
    }

    /**
     * 1.	PriceCheckType : 价格校验类型
     * 0：房间已售完，1：正常价格校验，2:价格已上涨，3：价格有变化
     */
    private void analysisPriceCheckType(PriceCheckResult priceCheckResult) {
        int priceCheckType = priceCheckResult.getResult().getPriceCheckType();
        // Type 1 pays at once and type 3 shows the new price and then pays without asking. Type 2
        // shows the new price and asks before paying, and type 0 only offers to close the page.
        // Unknown types do nothing.
        switch (priceCheckType) {
            case 0:
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("当前房间已售完，请选择其他房间").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        OrderDetailActivity.this.finish();
                    }
                }).create();
                dialog.show();
                break;
            case 1:
                pay();
                break;

            case 2:
                // "%.0f" drops the decimals with half-up rounding, so a sale price of 358.6 shows
                // as "359元".
                mTvPrice.setText(String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()) + "元");
                AlertDialog dialog2 = new AlertDialog.Builder(this).setTitle("提示").setMessage("当前房间已涨价，是否继续预订?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pay();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Turning down the higher price closes the whole page rather than only the
                        // dialog.
                        OrderDetailActivity.this.finish();
                    }
                }).create();
                dialog2.show();
                break;

            case 3:
                mTvPrice.setText(String.format("%.0f", priceCheckResult.getResult().getPriceCheckDetail().getSalePrice()) + "元");
                pay();
                break;

            default:
                break;
        }
    }

    private void pay() {
        showLoading();
        // Submits the platform payment for this order. On success the order is reloaded with
        // isFirstIn false, so its new state is recorded in orderState and returned on back.
        MengtuRequest.b2bPlatformPay(this, orderId, userId, companyId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                OrderDetailActivity.this.closeLoading();
                Gson gson = new Gson();
                PayResult payResult = gson.fromJson(result, PayResult.class);
                if (payResult.getCode() == 1 && payResult.getResult() != null) {
                    getOrderDetail(false);
                } else {
                    String message = payResult.getMessage();
                    // When the top-level message is null or empty, the message inside the result
                    // is used instead, if a result exists.
                    if ((message == null || message.isEmpty()) && payResult.getResult() != null) {
                        message = payResult.getResult().getMessage();
                    }
                    errorResponseListener.onErrorResponse(message);
                    //支付失败
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrderDetail(false);
                        }
                    }, 500);
                }
                LogUtil.i("提交支付结果:" + result);
            }
        }, errorResponseListener);
    }


    //初始化所有的参数
    private PriceCheck initPriceCheck() {
        PriceCheck priceCheck = new PriceCheck();
        // If the order has not loaded, an empty PriceCheck is returned.
        if (orderDetail != null) {
            priceCheck.setHotelCode(orderDetail.getDetails().getHotelCode());
            priceCheck.setRoomCode(orderDetail.getDetails().getRoomCode());
            priceCheck.setRoomName(orderDetail.getDetails().getRoomName());
            priceCheck.setRoomCount(orderDetail.getDetails().getCount());
            priceCheck.setAdultNum(orderDetail.getDetails().getAdultNum());
            priceCheck.setChildNum(orderDetail.getDetails().getChildNum());
            priceCheck.setChildAge(orderDetail.getDetails().getChildAge());
            // Only the part before the first "T" is kept, so a date-time string yields just its
            // date.
            priceCheck.setCheckIn(orderDetail.getDetails().getTimeIn().split("T")[0]);
            priceCheck.setCheckOut(orderDetail.getDetails().getTimeOut().split("T")[0]);
            // Nationality comes from the first guest, so this needs a non-empty customer list.
            priceCheck.setNationality(orderDetail.getCustomers().get(0).getNationality());
            priceCheck.setSearchId(orderDetail.getDetails().getSearchId());
            priceCheck.setSalePrice(orderDetail.getDetails().getSalePrice());
            priceCheck.setCostPrice(orderDetail.getDetails().getCostPrice());
            priceCheck.setCurrentcy(orderDetail.getDetails().getCurrencyID());
            priceCheck.setClientIp(orderDetail.getDetails().getClientIp());
            priceCheck.setSupplierCode(orderDetail.getDetails().getSupplierCode());
        }
        return priceCheck;
    }


    private void orderCancel() {
        showLoading();
        // Asks the server whether the order can be cancelled and at what charge; parseChargeResult
        // handles the answer.
        MengtuRequest.orderCancelCharge(this, orderId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                OrderDetailActivity.this.closeLoading();
                Gson gson = new Gson();
                OrderCancelChargeResult chargeResult = gson.fromJson(result, OrderCancelChargeResult.class);
                if (chargeResult.getCode() == 1 && chargeResult.getResult() != null) {
                    parseChargeResult(chargeResult.getResult());
                } else {
                    errorResponseListener.onErrorResponse(chargeResult.getMessage());
                }
                LogUtil.i("订单判定返回=" + result);
            }
        }, errorResponseListener);
    }

    private void parseChargeResult(final OrderCancelChargeResult.ResultBean result) {
        if (result != null) {
            // 0 shows a toast, and 1 or 2 ask for confirmation. Any other value does nothing.
            switch (result.getIsAllowCancel()) {
                //0:不能取消
                case 0:
                    ToastUtils.toast("不能取消");
                    break;
                //1:可以取消不需要扣费，2:可以取消但是要扣费
                case 1:
                case 2:
                    // For type 2 the resource format string is filled with the charge amount, and
                    // type 1 uses a plain confirmation. Both pass getCostAmount on to the next
                    // step.
                    String message = result.getIsAllowCancel() == 1 ? "是否确认取消订单" : String.format(getString(R.string.cancel_deducation_hint), result.getCostAmount());
                    AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            cancelWithPlatform(result.getCostAmount());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create();
                    dialog.show();
                    break;
            }
        }
    }

    private void cancelWithPlatform(final double costAmount) {
        showLoading();
        // Loading stays visible on the success path because the chain continues;
        // doWithFunsChange's response or the error listener closes it.
        MengtuRequest.orderCancel_Platform(this, orderId, MengtuUtils.getIp(this), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.i("平台取消结果：" + result);
                final OrderCancleWithPlatformResult platformResult = new Gson().fromJson(result, OrderCancleWithPlatformResult.class);
                if (platformResult.getCode() == 1 && platformResult.getResult() != null) {
                    cancelWithBaseLib(platformResult, costAmount);
                } else {
                    errorResponseListener.onErrorResponse(platformResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    private void cancelWithBaseLib(final OrderCancleWithPlatformResult platformResult, final double costAmount) {
        if (platformResult == null) {
            closeLoading();
            return;
        }
        // Tells the base library the platform's outcome as 1 or 0, with its message, together with
        // the charge amount.
        MengtuRequest.orderCancel_BaseLib(this, orderId, costAmount, platformResult.getResult().isResultCode() ? 1 : 0, platformResult.getResult().getResultMsg(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.i("基础库取消结果：" + result);
                OrderCancelWithBaseLibResult baseLibResult = new Gson().fromJson(result, OrderCancelWithBaseLibResult.class);
                if (baseLibResult.getCode() == 1 && baseLibResult.getResult() != null) {
                    // A cancel counts only when the platform reported success and baseLibState is
                    // 1; otherwise the generic failure message is shown, which also closes
                    // loading.
                    if (platformResult.getResult().isResultCode() && baseLibResult.getResult().getBaseLibState() == 1) {
                        //取消成功
                        orderState = OrderStatusEnum.CANCELED.getStatus();
                        doWithFunsChange(baseLibResult.getResult(), baseLibResult.getResult().getCostAmount());
                    } else {
                        errorResponseListener.onErrorResponse("取消订单失败!");
                    }
                } else {
                    errorResponseListener.onErrorResponse(baseLibResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    private void doWithFunsChange(OrderCancelWithBaseLibResult.ResultBean result, final double costAmount) {
        // The amount sent is the paid money minus the base library's charge. For example, 500 paid
        // with a charge of 80 sends 420. The order number is read from the displayed text, and the
        // final argument is an empty string.
        MengtuRequest.fundsChange(this, result.getOrderId(), mTvOrderNo.getText().toString(), companyId, orderCharge - costAmount, userId, MengtuUtils.getIp(this), operateUserId, operateUserName, "", new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                closeLoading();
                FunsChangeResult funsChangeResult = new Gson().fromJson(result, FunsChangeResult.class);
                if (funsChangeResult.getCode() == 1 && funsChangeResult.getResult() != null) {
                    getOrderDetail(false);
                } else {
                    errorResponseListener.onErrorResponse(funsChangeResult.getMessage());
                }
                LogUtil.i("资金变动返回结果：" + result);
            }
        }, errorResponseListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are set up before any data arrives, and the intent and login values
        // are read before any request that uses orderId or companyId.
        initRecylerView();
        getIntentValue();

        if (MengtuRequest.isAvaildStatus(this)) {
            getOrderDetail(true);
        } else {
            getAccountStatusRealTime();
        }
    }

    private void getAccountStatusRealTime() {
        showLoading();
        // The stored login result is used here without a null check, unlike getIntentValue.
        LoginResult.LResult loginResultBean = MengtuUtils.getLocalLoginResult(this);
        MengtuRequest.getAccountStatusRealTime(this, loginResultBean.getCompanyId(), loginResultBean.getUserId(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.i("获取实时用户信息返回:" + result);
                OrderDetailActivity.this.closeLoading();
                Gson gson = new Gson();
                final AccountStatusRealTimeResult accountStatusRealTimeResult = gson.fromJson(result, AccountStatusRealTimeResult.class);
                // Status 2 records today as the last valid-status date and loads the order; any
                // other status loads nothing, so the page stays unfilled.
                if (accountStatusRealTimeResult.getCode() == 1 && accountStatusRealTimeResult.getResult() != null) {
                    //2：可用状态
                    if (accountStatusRealTimeResult.getResult().getStatus() == 2) {
                        MengtuUtils.setLastAvalidStatusTime(OrderDetailActivity.this, DatetimeUtil.getTodayF());
                        getOrderDetail(true);
                    }
                } else {
                    //获取失败，退出登录
                    MengtuUtils.exitLogin(OrderDetailActivity.this);
                    errorResponseListener.onErrorResponse(accountStatusRealTimeResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    //初始化Recycler的配置
    private void initRecylerView() {
        // The same layout is passed for both row kinds, and the adapter is backed by the
        // customerSections instance.
        customerAdapter = new OrderDetailCustomerAdapter(R.layout.item_oder_detail_customer_layout, R.layout.item_oder_detail_customer_layout, customerSections);
        mRvCustomers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvCustomers.setAdapter(customerAdapter);
    }


    //获取订单详情
    private void getOrderDetail(final boolean isFirstIn) {
        showLoading();
        MengtuRequest.getOrderDetail(this, orderId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                OrderDetailActivity.this.closeLoading();
                LogUtil.i("订单详情的返回结果为：" + result);
                Gson gson = new Gson();
                OrderDetailResult detailResult = gson.fromJson(result, OrderDetailResult.class);
                if (detailResult.getCode() == 1 && detailResult.getResult() != null) {

                    // The first load leaves orderState at -1, so only reloads after pay or cancel
                    // change what back returns.
                    if (!isFirstIn) {
                        orderState = detailResult.getResult().getDetails().getOrderState();
                    }
                    bindView(detailResult.getResult());
                } else {
                    errorResponseListener.onErrorResponse(detailResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    /**
     * 数据绑定到View进行显示
     */
    private void bindView(OrderDetailResult.ResultBean resultBean) {
        if (resultBean != null) {
            // These three fields are what the later pay and cancel steps rely on, so they are set
            // before any view is touched.
            orderDetail = resultBean;
            //订单的金额
            orderCharge = resultBean.getDetails().getPayMoney();
            //订单的用户的Id
            userId = resultBean.getDetails().getUserId();

            mTvOrderNo.setText(resultBean.getDetails().getOrderNo());
            mTvHotelName.setText(resultBean.getDetails().getHotelName());
            mTvHotelEnName.setText(resultBean.getDetails().getHotelEnName());
            //入住离开时间
            mTvChcekIn.setText(DatetimeUtil.subTransTimeStamp(resultBean.getDetails().getTimeIn()));
            mTvCheckOut.setText(DatetimeUtil.subTransTimeStamp(resultBean.getDetails().getTimeOut()));
            //房型，住晚
            mTvRoomType.setText(resultBean.getDetails().getRoomName());
            // Nights are the day difference between the check-in and check-out strings, cut to an
            // int, so a one-day span shows "1晚".
            mTvLiveCount.setText((int) DatetimeUtil.subDay(DatetimeUtil.subTransTimeStamp(resultBean.getDetails().getTimeIn()), DatetimeUtil.subTransTimeStamp(resultBean.getDetails().getTimeOut())) + "晚");
            //价格和其他信息
            mTvPrice.setText(resultBean.getDetails().getSalePrice() + "元");

            // This is a string comparison with "0": values that sort after it, such as "1" or "2",
            // show 含早, while "0" or an empty string show 不含早.
            mTvBreakFast.setText(resultBean.getDetails().getBreakFast().compareTo("0") > 0 ? "含早" : "不含早");
            mTvCancelPolicy.setText(MengtuUtils.getCancelTypeString(this, resultBean.getCancelRules()));
            mTvLivePeople.setText(resultBean.getDetails().getAdultNum() + "成人," + resultBean.getDetails().getChildNum() + "儿童");

            //特殊要求，其他要求
            mTvSpecialRequire.setText(resultBean.getDetails().getSpecialOption());
            mTvElseRequire.setText(resultBean.getDetails().getSpecialRemark());


            generateCustomersLayout(resultBean.getCustomers());

            //电话，联系人，电子邮箱
            mTvContactPhone.setText(resultBean.getDetails().getContactMobile());
            mTvContactName.setText(resultBean.getDetails().getContactName());
            mTvFixedPhone.setText(resultBean.getDetails().getContactTel());
            mTvEmail.setText(resultBean.getDetails().getContactEmail());

            //支付，订单号
            mTvPayWay.setText(PayTypeEnum.getPayTypeString(resultBean.getDetails().getPayType()));
            mTvCompanyeNo.setText(resultBean.getDetails().getYouCompanyOrderNo());
            // 判断是否是待支付状态，然后显示顶部不同的状态View
            if (resultBean.getDetails().getOrderState() == OrderStatusEnum.NO_PAY.getStatus()) {
                //如果不超过20分钟，显示待支付
                if (!isOver20minute(resultBean.getDetails().getAddTime())) {
                    mRlWattingPayStatus.setVisibility(View.VISIBLE);
                    mRlOrderStatus.setVisibility(View.GONE);
                    // This reads countDownSecond, which isOver20minute set as a side effect in the
                    // check just above, so that check must run first. For example, 900 seconds
                    // left gives a 900000 ms timer ticking each second. A timer from an earlier
                    // load is cancelled first, so only one counts down.
                    if (this.timer != null) {
                        this.timer.cancel();
                    }
                    this.timer = new PayCountDonwTimer(countDownSecond * 1000, 1000);
                    this.timer.start();
                } else {
                    mRlWattingPayStatus.setVisibility(View.GONE);
                    mRlOrderStatus.setVisibility(View.VISIBLE);
                    // A pending order older than 20 minutes shows the closed drawable and text
                    // instead of the countdown.
                    mVPayStatus.setBackgroundResource(OrderStatusEnum.getDetailDrawableId(OrderStatusEnum.CLOSED.getStatus()));
                    mTvPayStatus.setText(OrderStatusEnum.getDescript(OrderStatusEnum.CLOSED.getStatus()));
                }

            } else {
                mRlWattingPayStatus.setVisibility(View.GONE);
                mRlOrderStatus.setVisibility(View.VISIBLE);
                // In this branch the state is not NO_PAY, so the drawable and the text both come
                // from the order's own state.
                mVPayStatus.setBackgroundResource(OrderStatusEnum.getDetailDrawableId(resultBean.getDetails().getOrderState() == OrderStatusEnum.NO_PAY.getStatus() ? OrderStatusEnum.CLOSED.getStatus() : resultBean.getDetails().getOrderState()));
                mTvPayStatus.setText(OrderStatusEnum.getDescript(resultBean.getDetails().getOrderState() == OrderStatusEnum.NO_PAY.getStatus() ? OrderStatusEnum.CLOSED.getStatus() : resultBean.getDetails().getOrderState()));

                if (resultBean.getDetails().getOrderState() == OrderStatusEnum.CONFIRMED.getStatus() || resultBean.getDetails().getOrderState() == OrderStatusEnum.COMPLETED.getStatus()) {
                    //状态为5或6时显示其他操作
                    if (resultBean.getDetails().getOrderState() == OrderStatusEnum.CONFIRMED.getStatus() && resultBean.getCancelRules().getCancelType() != 0) {
                        mRlOtherOperation.setVisibility(View.VISIBLE);
                        mRlOtherOperation2.setVisibility(View.GONE);
                    } else {
                        mRlOtherOperation.setVisibility(View.GONE);
                        mRlOtherOperation2.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every other state hides both operation blocks.
                    mRlOtherOperation.setVisibility(View.GONE);
                    mRlOtherOperation2.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 判断是否超过20分钟
     */
    private boolean isOver20minute(String bookTime) {
        // Seconds since booking, with the "T" replaced by a space in the booking time. The side
        // effect sets countDownSecond: 300 seconds elapsed leaves 900 and is not over, while 1500
        // elapsed leaves -300 and is over. Exactly 1200 elapsed leaves 0, which is not over and
        // gives a zero-length timer.
        long alreadyPastTime = DatetimeUtil.subSecond(bookTime.replace("T", " "), DatetimeUtil.getStringDate());
        //20分钟=1200秒
        countDownSecond = (60 * 20) - alreadyPastTime;
        LogUtil.i("countDownSecond==" + countDownSecond);
        return countDownSecond < 0;
    }


    /**
     * 生成多个客人的布局
     */
    private void generateCustomersLayout(List<OrderDetailResult.ResultBean.CustomersBean> customers) {
        // A null or empty list returns before clearing, so the guests shown before stay on screen.
        if (customers == null || customers.size() == 0) {
            return;
        }
        if (customerMap.size() > 0) {
            customerMap.clear();
        }
        if (customerSections.size() > 0) {
            customerSections.clear();
        }
        for (OrderDetailResult.ResultBean.CustomersBean customer : customers) {
            // Guests whose first name is "TBA" or "TAB", ignoring case, are left out, so a room
            // with only such guests gets no section.
            if (customer.getFirstName().equalsIgnoreCase("TBA") || customer.getFirstName().equalsIgnoreCase("TAB")) {
                continue;
            }
            // The list for a room index is created when the first listed guest for that index
            // appears.
            if (customerMap.get(customer.getRoomIndex()) == null) {
                customerMap.put(customer.getRoomIndex(), new ArrayList<OrderDetailResult.ResultBean.CustomersBean>());
            }
            customerMap.get(customer.getRoomIndex()).add(customer);

        }
        // Rooms go into the map under getRoomIndex() and are read back in index order, numbered
        // from 1, so indexes need not start at 1 or run without gaps. With rooms 0, 2 and 5 the
        // headers read 客房1, 客房2 and 客房3.
        List<Integer> rooms = new ArrayList<>(customerMap.keySet());
        for (int i = 0; i < customerMap.size(); i++) {
            // Each header row carries the title "客房n" and the same number n, counted from 1.
            customerSections.add(new OrderDetailCustomerSection(true, "客房" + (i + 1), i + 1));
            for (int j = 0; j < customerMap.get(rooms.get(i)).size(); j++) {
                customerSections.add(new OrderDetailCustomerSection(customerMap.get(rooms.get(i)).get(j), false));
            }
            // Each room ends with one more section built from its first guest with the flag true.
            // Every room in the map has at least one listed guest.
            customerSections.add(new OrderDetailCustomerSection(customerMap.get(rooms.get(i)).get(0), true));
        }
        // The same list instance is passed back to the adapter so it refreshes with the rebuilt
        // rows.
        customerAdapter.setNewData(customerSections);
    }


    /**
     * 从上一个页面获取参数
     */
    private void getIntentValue() {
        // Reads the id under the key "OrderId". With no stored login, companyId and the operator
        // fields stay null, and subShareLimit and userLevel keep their defaults of 0 and 2.
        orderId = getIntent().getStringExtra("OrderId");
        //获取本地登录用户信息
        LoginResult.LResult loginResultBean = MengtuUtils.getLocalLoginResult(this);
        if (loginResultBean != null) {
            companyId = loginResultBean.getCompanyId();
            operateUserId = loginResultBean.getUserId();
            operateUserName = loginResultBean.getUserName();
            subShareLimit = loginResultBean.getSubShareLimit();
            userLevel = loginResultBean.getUserLevel();
        }
        LogUtil.i("收到的订单号==" + orderId);
    }


    /**
     * 初始化倒计时
     */
    private void initCountdown() {
        this.timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the views once the activity is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Inner class so that its callbacks can write to the activity's countdown views.
     */
    class PayCountDonwTimer extends CountDownTimer {

        public PayCountDonwTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            String minute;
            String second;
            // The remaining milliseconds become whole minutes and seconds, each padded to two
            // digits. For example, 754000 shows 12 and 34, and 65000 shows 01 and 05. Minutes are
            // not capped at 59.
            int timeInMinuts = (int) (l / 1000 / 60);
            if (timeInMinuts >= 10) {
                minute = String.valueOf(timeInMinuts);
            } else {
                minute = "0" + String.valueOf(timeInMinuts);
            }

            int timeInSeconds = (int) (l / 1000 % 60);
            if (timeInSeconds >= 10) {
                second = String.valueOf(timeInSeconds);
            } else {
                second = "0" + String.valueOf(timeInSeconds);
            }
            // The resource string is filled with the minute and then the second, and is rendered
            // as HTML.
            String explain = getResources().getString(R.string.waitting_to_pay_explain2);
            explain = String.format(explain, minute, second);

            mTvPayExplain.setText(Html.fromHtml(explain));
            mTvMinute.setText(minute);
            mTvSecond.setText(second);
        }

        @Override
        public void onFinish() {

        }

    }
}
