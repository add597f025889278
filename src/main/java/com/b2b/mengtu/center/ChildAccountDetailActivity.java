/*
 * Shows one sub-account received in the intent under "AccountInfo" and leads to the modify,
 * recharge and reset-password screens; it can also toggle the account's status on the server. A
 * status of 1 hides the modify, recharge and reset buttons and gives the toggle the "open" label;
 * any other status shows them. Each child screen is started with request code 0, and when one
 * returns RESULT_OK with an updated bean the view is rebound and isForceRefresh is set. Back press
 * then passes RESULT_OK to this screen's caller. Recharge is refused with a toast when the stored
 * login says sub-accounts share the company balance.
 */
package com.b2b.mengtu.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  子账户详情界面
 */

@ContentView(R.layout.activity_child_account_detail)
public class ChildAccountDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_user_name)
    private TextView mTvUserName;

    @ViewInject(R.id.tv_real_name)
    private TextView mTvRealName;

    @ViewInject(R.id.tv_phone_number)
    private TextView mTvPhoneNumber;

    @ViewInject(R.id.tv_fixed_phone)
    private TextView mTvFixedTel;

    @ViewInject(R.id.tv_contact_email)
    private TextView mTvContactEmail;

    @ViewInject(R.id.tv_account_balance)
    private TextView mTvChildAccountBalance;

    @ViewInject(R.id.tv_child_account_amount)
    private TextView mTvChildAccountAmount;

    @ViewInject(R.id.tv_company_account_cost_amount)
    private TextView mTvCompanyAccountCostAmount;

    @ViewInject(R.id.tv_is_can_take_order)
    private TextView mTvIsCanTakeOrder;

    @ViewInject(R.id.tv_is_can_check_bill)
    private TextView mTvIsCanCheckBill;

    @ViewInject(R.id.tv_order_permission)
    private TextView mTvOrderPermission;

    @ViewInject(R.id.tv_is_can_check_company_account)
    private TextView mTvIsCanCheckCompanyAccount;

    @ViewInject(R.id.tv_is_can_check_company_contactor)
    private TextView mTvIsCanCheckCompanyContactor;

    @ViewInject(R.id.tv_is_can_check_vr)
    private TextView mTvIsCanCheckVr;

    @ViewInject(R.id.tv_is_can_set_vr)
    private TextView mTvIsCanSetVr;

    @ViewInject(R.id.tv_is_can_check_company_suppiers)
    private TextView mTvIsCanCheckSuppliers;

    @ViewInject(R.id.bt_modify)
    private Button mBtModify;

    @ViewInject(R.id.bt_recharge)
    private Button mBtRecharge;

    @ViewInject(R.id.bt_reset_pwd)
    private Button mBtResetPwd;

    @ViewInject(R.id.bt_account_open_or_close)
    private Button mBtOpenOrCloseAccount;

    /**
     * Every displayed value and every id sent to the server comes from this bean; it is replaced
     * when a child screen returns an updated one.
     */
    private ChildAccountSearchResult.ResultBean.AccountsBean accountsBean;
    /**
     * Set once any child screen reports success, and read only by onBackPressed.
     */
    private boolean isForceRefresh = false;


    /**
     * Hides the loading view and toasts the reason; also reused to show server messages after the
     * toggle request.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    /**
     * Read from the stored login result; only recharge checks it.
     */
    private int shareCompanyAccountBalance = 0; //公司账户是否共享 0不共享 1共享

    /**
     * 开启或者停用子账号
     */
    @Event(R.id.bt_account_open_or_close)
    private void openOrCloseChildAccount(View view){
        showLoading();
        // The status sent is the opposite of the current one: 1 sends 2, and any other value sends
        // 1.
        MengtuRequest.openOrCloseChildAccount(this, accountsBean.getCompanyId(), accountsBean.getUserId(), accountsBean.getStatus() == 1 ? 2 : 1, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String result) {
                closeLoading();
                LogUtil.i("开启或停用账户结果:" + result);
                BaseResult baseResult = new Gson().fromJson(result, BaseResult.class);

                if(baseResult != null){
                    if(baseResult.getCode() == 1){
                        // The local status is flipped only after the server returns code 1,
                        // mirroring the value that was sent.
                        accountsBean.setStatus(accountsBean.getStatus() == 1?2:1);
                        changeButton(accountsBean.getStatus());
                        // The server message is toasted on success as well as on failure.
                        errorResponseListener.onErrorResponse(baseResult.getMessage());
                    } else {
                        errorResponseListener.onErrorResponse(baseResult.getMessage());
                    }
                }

            }
        }, errorResponseListener);
    }

    /**
     * 切换按钮以及文本描述显示
     */
    private void changeButton(int status){
        // INVISIBLE keeps each button's space in the layout, so the screen does not shift when the
        // status changes.
        mBtModify.setVisibility(status == 1? View.INVISIBLE : View.VISIBLE);
        mBtRecharge.setVisibility(status == 1? View.INVISIBLE : View.VISIBLE);
        mBtResetPwd.setVisibility(status == 1? View.INVISIBLE : View.VISIBLE);
        // Status 1 gets the "open" text and any other status the "close" text.
        mBtOpenOrCloseAccount.setText(status == 1?getString(R.string.child_account_open):getString(R.string.child_account_close));
    }

    /**
     * 跳转到修改账号界面
     */
    @Event(R.id.bt_modify)
    private void modify(View view){
        Intent intent = new Intent(this,ModifyChildAccountActivity.class);
        // The child screen gets the bean as a Serializable extra under the same key that
        // onActivityResult reads back.
        intent.putExtra("AccountInfo", accountsBean);
        // Request code 0 is the only code onActivityResult acts on; the recharge and reset screens
        // use it too.
        startActivityForResult(intent, 0);
    }

    /**
     * 为子账户充值
     */
    @Event(R.id.bt_recharge)
    private void recharge(View view){
        // When the company balance is shared, recharging a sub-account is blocked before any
        // screen opens.
        if(shareCompanyAccountBalance == 1){
            ToastUtils.toast(getString(R.string.accout_share_company_balance_can_not_recharge));
        } else {
            Intent intent = new Intent(this,RechargeToChildAccountActivity.class);
            intent.putExtra("AccountInfo", accountsBean);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 重置密码
     */
    @Event(R.id.bt_reset_pwd)
    private void resetPwd(View view){
        Intent intent = new Intent(this,ChildAccountResetPwdActivity.class);
        intent.putExtra("AccountInfo", accountsBean);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.child_account_detail));

        // This must run before bindView, which reads the bean it loads.
        getIntentValue();
        bindView();

    }


    private void bindView(){
        // With no bean in the intent, every field keeps its layout default.
        if(accountsBean != null){

            mTvUserName.setText(accountsBean.getUserName());
            mTvRealName.setText(accountsBean.getRealName());

            mTvFixedTel.setText(accountsBean.getFixedTelephone());
            mTvPhoneNumber.setText(accountsBean.getMobilephone());
            mTvContactEmail.setText(accountsBean.getEmail());

            // Money values are shown with two decimals, for example 500.0 as "500.00".
            mTvChildAccountAmount.setText(new DecimalFormat("0.00").format(accountsBean.getAmount()));
            mTvChildAccountBalance.setText(new DecimalFormat("0.00").format(accountsBean.getBalance()));
            mTvCompanyAccountCostAmount.setText(new DecimalFormat("0.00").format(accountsBean.getCost()));

            mTvIsCanTakeOrder.setText(accountsBean.getAllowBooking() == 1?"是":"否");
            mTvIsCanCheckBill.setText(accountsBean.getAllowViewBill() == 1?"是":"否");
            // Only orderRight 1 means own orders only; any other value is shown as all orders.
            mTvOrderPermission.setText(accountsBean.getOrderRight() == 1?getString(R.string.self_order):getString(R.string.all_order));
            mTvIsCanCheckCompanyAccount.setText(accountsBean.getAllowViewCA() == 1?"是":"否");
            mTvIsCanCheckCompanyContactor.setText(accountsBean.getAllowViewContact() == 1?"是":"否");
            mTvIsCanCheckVr.setText(accountsBean.getVrListRight() == 1?"是":"否");
            mTvIsCanSetVr.setText(accountsBean.getVrSetRight() == 1?"是":"否");
            mTvIsCanCheckSuppliers.setText(accountsBean.getAllowViewSupplier() == 1?"是":"否");
            // Button visibility and toggle text are derived from status each time the view is
            // bound.
            changeButton(accountsBean.getStatus());
        }
    }

    private void getIntentValue(){
        // The intent extra key must match the one used by the screens that return an updated bean.
        accountsBean = (ChildAccountSearchResult.ResultBean.AccountsBean)getIntent().getSerializableExtra("AccountInfo");
        LoginResult.LResult loccalLoginResult = MengtuUtils.getLocalLoginResult(this);
        if(loccalLoginResult != null){
            // If no login result is stored, the flag stays 0 and recharge is allowed.
            shareCompanyAccountBalance = loccalLoginResult.getSubShareLimit();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a successful child result, the caller receives the default result, so it does
        // not reload.
        if(isForceRefresh){
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful child screen marks the list for refresh, even if it returns no bean.
        if(requestCode == 0 && resultCode == RESULT_OK){
            isForceRefresh = true;
            // The child screen must return the updated bean under "AccountInfo"; if it is absent,
            // the old values stay on screen.
            ChildAccountSearchResult.ResultBean.AccountsBean accountsBean = (ChildAccountSearchResult.ResultBean.AccountsBean)data.getSerializableExtra("AccountInfo");
            if(accountsBean != null){
                this.accountsBean = accountsBean;
                bindView();
            }
        }
    }
}
