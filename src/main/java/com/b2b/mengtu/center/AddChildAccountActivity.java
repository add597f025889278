/*
 * Collects a new sub-account's details and permission switches, checks them, and sends them to the
 * server to create the account. onCreate reads the stored login result to get companyId, userId
 * and whether sub-accounts share the company balance, then asks the server for the company's live
 * balance. That share flag steers both the checks and the built bean: when shared, the limit field
 * is set to "0" and locked, and the bean carries zero amount and balance. The order permission is
 * picked in a bottom popup and held in orderPermission until save. A successful add returns
 * RESULT_OK to the caller and finishes.
 */
package com.b2b.mengtu.center;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.RealTimeBalanceResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.Validator;
import com.b2b.mengtu.widget.MyScrollView;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加子账号界面
 */

@ContentView(R.layout.activity_add_child_account)
public class AddChildAccountActivity extends BaseActivity {

    @ViewInject(R.id.et_real_name)
    private EditText mEtRealName;

    @ViewInject(R.id.et_user_name)
    private EditText mEtUserName;

    @ViewInject(R.id.et_pwd)
    private EditText mEtPwd;

    @ViewInject(R.id.et_phone_number)
    private EditText mEtPhoneNumber;

    @ViewInject(R.id.et_fixed_phone)
    private EditText mEtFixedTel;

    @ViewInject(R.id.et_contact_email)
    private EditText mEtContactEmail;

    @ViewInject(R.id.et_limit_amount)
    private EditText mEtLimitAmout;

    @ViewInject(R.id.sw_is_can_take_order)
    private Switch mSwIsCanTakeOrder;

    @ViewInject(R.id.sw_is_can_check_bill)
    private Switch mSwIsCanCheckBill;

    @ViewInject(R.id.sw_is_can_check_company_account)
    private Switch mSwIsCanCheckCompanyAccount;

    @ViewInject(R.id.tv_order_permission)
    private TextView mTvOrderPermission;

    @ViewInject(R.id.sw_is_can_check_company_contactor)
    private Switch mSwIsCanCheckCompanyContactor;

    @ViewInject(R.id.sw_is_can_check_vr)
    private Switch mSwIsCanCheckVr;

    @ViewInject(R.id.sw_is_can_set_vr)
    private Switch mSwIsCanSetVr;

    @ViewInject(R.id.sw_is_can_check_company_suppiers)
    private Switch mSwIsCanCheckSuppliers;

    @ViewInject(R.id.tv_company_account_balance)
    private TextView mTvCompanyAccountBalance;

    @ViewInject(R.id.tv_company_account_share_balance)
    private TextView mTvCompanyAccountShareBalance;

    @ViewInject(R.id.scrollview)
    private MyScrollView mScrollview;

    /**
     * Stays 0 unless the popup's self-order button sets it to 1; it is sent as the bean's
     * orderRight.
     */
    private int orderPermission = 0; //订单权限 0:查看全部订单   1:只可查看自己的订单
    /**
     * Filled from the stored login result by getIntentValue; both this and userId stay null when
     * no login result is stored.
     */
    private String companyId;
    private String userId; //指当前用户ID

    /**
     * Read from the login result's getSubShareLimit; checkInfoComplete and bindAccountValue both
     * branch on it.
     */
    private int shareCompanyAccountBalance = 0; //公司账户是否共享 0不共享 1共享


    /**
     * Shared by both requests: it hides the loading view and toasts the reason, and it is also
     * reused to show server messages from parsed responses.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    /**
     * 保存添加的子账户
     */
    @Event(R.id.bt_save)
    private void saveChildAccount(View view){
        // On failure checkInfoComplete has already toasted the reason, so nothing is sent.
        if(!checkInfoComplete()){
            return;
        }

        showLoading();
        // The password goes to the request as its own argument; bindAccountValue does not put it
        // in the bean.
        MengtuRequest.childAccountAdd(this, bindAccountValue(), mEtPwd.getText().toString(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                closeLoading();
                LogUtil.i("添加子账户结果:" + result);
                // If Gson yields null, nothing more happens; the loading view was already closed
                // above.
                BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);
                if(baseResult != null){
                    // Code 1 means the account was added; RESULT_OK lets the caller know to reload
                    // its list.
                    if(baseResult.getCode() == 1){
                       setResult(RESULT_OK);
                        finish();
                    }

                    // This runs for any parsed response, because finish() does not return from the
                    // method, so the server message is toasted after a success too.
                    errorResponseListener.onErrorResponse(baseResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    /**
     * 选择订单权限
     */
    @Event(R.id.ll_order_permission)
    private void selectOrderPermission(View view){
        createSelectOrderPermissionWindow();
    }


    private void createSelectOrderPermissionWindow(){
        // The popup is anchored to the root view of this activity's content.
        final View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        View popview = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_order_permission,null,false);
        // The focusable flag lets the popup take touches and the back key while it is shown.
        final PopupWindow window = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Button mBtAllorder = (Button)popview.findViewById(R.id.bt_all_order);
        Button mBtSelforder = (Button)popview.findViewById(R.id.bt_self_order);
        Button mBtCancel = (Button)popview.findViewById(R.id.bt_cancel);
        // The shadow view fills the area around the buttons, so a tap there closes the popup like
        // Cancel.
        View mVShadow = (View)popview.findViewById(R.id.v_shadow);

        mBtAllorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPermission = 0;
                mTvOrderPermission.setText(getString(R.string.all_order));
                window.dismiss();
            }
        });

        mBtSelforder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPermission = 1;
                mTvOrderPermission.setText(getString(R.string.self_order));
                window.dismiss();
            }
        });

        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        mVShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Disabling clipping lets the full-screen popup extend past the screen bounds.
        window.setClippingEnabled(false);
        // On older Android versions a background drawable is needed for outside touches and the
        // back key to dismiss a PopupWindow.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 绑定账号值
     */
    private ChildAccountSearchResult.ResultBean.AccountsBean bindAccountValue(){
        // A new bean is built on each save from the current field and switch values; type, level
        // and status are fixed for every new sub-account.
        ChildAccountSearchResult.ResultBean.AccountsBean accountsBean = new ChildAccountSearchResult.ResultBean.AccountsBean();
        accountsBean.setCompanyId(companyId);
        accountsBean.setUserName(mEtUserName.getText().toString());  //用户登录名
        accountsBean.setRealName(mEtRealName.getText().toString());  //用户真实姓名
        accountsBean.setUserType(1);   //账号类型  1.子账号
        accountsBean.setUserLevel(2);  //用户类别  2.普通用户
        accountsBean.setStatus(2);     //用户状态

        // When not shared, the limit becomes both the credit amount and the starting balance. For
        // example, "500" gives amount 500.0 and balance 500.0, with cost 0. checkInfoComplete()
        // has already ensured the text is a number above 0.
        if(shareCompanyAccountBalance == 0){
            Double amount = Double.parseDouble(mEtLimitAmout.getText().toString());
            accountsBean.setAmount(amount);
            accountsBean.setBalance(amount);
        } else {
            // When shared, the typed limit is ignored; getIntentValue has already shown "0" in the
            // locked field.
            accountsBean.setAmount(0.0);
            accountsBean.setBalance(0.0);
        }

        // A new account always starts with no cost against it.
        accountsBean.setCost(0.0);
        accountsBean.setEmail(mEtContactEmail.getText().toString());
        accountsBean.setMobilephone(mEtPhoneNumber.getText().toString());
        accountsBean.setFixedTelephone(mEtFixedTel.getText().toString());


        // Each switch becomes 1 when checked and 0 when not, the same encoding the detail screen
        // reads back.
        accountsBean.setAllowBooking(mSwIsCanTakeOrder.isChecked()?1:0);
        accountsBean.setAllowViewBill(mSwIsCanCheckBill.isChecked()?1:0);
        accountsBean.setOrderRight(orderPermission);
        accountsBean.setAllowViewCA(mSwIsCanCheckCompanyAccount.isChecked()?1:0);
        accountsBean.setAllowViewContact(mSwIsCanCheckCompanyContactor.isChecked()?1:0);
        accountsBean.setAllowViewSupplier(mSwIsCanCheckSuppliers.isChecked()?1:0);
        accountsBean.setVrListRight(mSwIsCanCheckVr.isChecked()?1:0);
        accountsBean.setVrSetRight(mSwIsCanSetVr.isChecked()?1:0);
        return accountsBean;
    }

    /**
     * 检查添加的信息内容是否完整，在不完整情况下，不能提交
     */
    private boolean checkInfoComplete(){
        // The checks run in order, and only the first failing one toasts its hint; for example, an
        // empty user name with a bad email shows only the user-name hint.
        boolean canSubmit = false;
        if(mEtUserName.getText().toString().trim().length() == 0){
            ToastUtils.toast(getString(R.string.user_name_input_hint));
        } else if(mEtRealName.getText().toString().trim().length() == 0){
            ToastUtils.toast(getString(R.string.real_name_input_hint));
        } else if(mEtPwd.getText().toString().trim().length() == 0){
            ToastUtils.toast(getString(R.string.child_account_pwd_input_hint));
        } else if(mEtPhoneNumber.getText().toString().trim().length() == 0){
            ToastUtils.toast(getString(R.string.phone_number_input_hint));
        } else if(mEtContactEmail.getText().toString().trim().length() == 0){
            ToastUtils.toast(getString(R.string.register_email_input_hint));
        } else if(!Validator.isEmail(mEtContactEmail.getText().toString())){
            ToastUtils.toast(getString(R.string.not_validator_email));
        } else if(!Validator.isAmount(mEtLimitAmout.getText().toString().trim())){
            ToastUtils.toast(getString(R.string.limit_amount_input_hint));
        } else if(shareCompanyAccountBalance != 1 && Double.parseDouble(mEtLimitAmout.getText().toString().trim()) <=0) {
            ToastUtils.toast(getString(R.string.limit_amount_input_hint2));
        } else {
            canSubmit = true;
        }

        return canSubmit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Sets the title bar text through the base activity.
        super.initTopTitle(getString(R.string.new_child_account));

       // This must run before getCompanyBalance, because that request sends the companyId and
       // userId this call fills in.
       getIntentValue();
       getCompanyBalance();


        //滑动监听，当正在编辑金额时滑动滚轮，则自动隐藏键盘
        mScrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The keyboard is hidden only while the limit field has focus, so scrolling does
                // not close it for the other fields.
                if(mEtLimitAmout.hasFocus()){
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * 获取公司账户余额
     */
    private void getCompanyBalance(){
        // No loading view is shown for this request; the error listener's closeLoading runs anyway
        // on failure.
        MengtuRequest.getAccountBalanceRealTime(this, companyId, userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                LogUtil.i("获取账户信息：" + result);
                RealTimeBalanceResult balanceResult = new Gson().fromJson(result, RealTimeBalanceResult.class);
                if(balanceResult != null && balanceResult.getCode() == 1){
                      // The company balance is shown with two decimals, for example 1234.5 as
                      // "1234.50".
                      mTvCompanyAccountBalance.setText(new DecimalFormat("0.00").format(balanceResult.getResult().getCompanyBalance()));
                } else if(balanceResult != null) {
                    errorResponseListener.onErrorResponse(balanceResult.getMessage());
                }
            }
        }, errorResponseListener);
    }

    /**
     * 获取Intent传值
     */
    private void getIntentValue(){
        // Account context comes from the stored login result, not from the intent.
        LoginResult.LResult loccalLoginResult = MengtuUtils.getLocalLoginResult(this);
        if(loccalLoginResult != null){
          shareCompanyAccountBalance = loccalLoginResult.getSubShareLimit();
          companyId = loccalLoginResult.getCompanyId();
          userId = loccalLoginResult.getUserId();

          // When shared, the limit field shows "0" and cannot be tapped or focused, so
          // bindAccountValue's zero amount matches what the user sees.
          if(shareCompanyAccountBalance == 1){
               mEtLimitAmout.setText("0");
               mEtLimitAmout.setClickable(false);
               mEtLimitAmout.setFocusable(false);
           }

            mTvCompanyAccountShareBalance.setText(shareCompanyAccountBalance == 1?"共享":"不共享");
        }
    }

}
