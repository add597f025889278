/*
 * Shows the signed-in user's account details. onCreate reads the stored login to get the user id,
 * then getAccountInfo requests the account data and bindView writes the user and company fields
 * into the text views. A request runs only when a user id was read. Failures and non-success
 * responses both close the loading dialog and show a toast through one listener.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.AccountInfoResult;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_info)
public class AccountInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_login_name)
    private TextView mTvLoginName;
    @ViewInject(R.id.tv_contact_name)
    private TextView mTvContactName;
    @ViewInject(R.id.tv_phone_number2)
    private TextView mTvPhoneNumber;
    @ViewInject(R.id.tv_tel)
    private TextView mTvTel;
    @ViewInject(R.id.tv_contact_email)
    private TextView mTvContactEmail;
    @ViewInject(R.id.tv_finance_email)
    private TextView mTvFinanceEmail;
    @ViewInject(R.id.tv_total_amount)
    private TextView mTvTotalAmount;
    @ViewInject(R.id.tv_consumption)
    private TextView mTvConsumption;
    @ViewInject(R.id.tv_balance)
    private TextView mTvBalance;
    @ViewInject(R.id.tv_is_can_take_order)
    private TextView mTvIsCanTakeOrder;
    @ViewInject(R.id.tv_order_permission)
    private TextView mTvOrderPermission;
    @ViewInject(R.id.tv_is_can_check_company_contactor)
    private TextView mTvIsCanCheckCompanyContactor;
    @ViewInject(R.id.tv_is_can_check_bill)
    private TextView mTvIsCanCheckBill;
    @ViewInject(R.id.tv_is_can_check_company_account)
    private TextView mTvIsCanCheckCompanyAccount;
    @ViewInject(R.id.tv_company_name)
    private TextView mTvCompanyName;
    @ViewInject(R.id.tv_company_address)
    private TextView mTvCompanyAddress;
    @ViewInject(R.id.tv_billing_method)
    private TextView mTvBillingMethod;
    @ViewInject(R.id.tv_recharge_amount)
    private TextView mTvRechargeAmount;
    @ViewInject(R.id.tv_left_amount)
    private TextView mTvLeftAmount;
    @ViewInject(R.id.tv_total_spending)
    private TextView mTvTotalSpending;
    @ViewInject(R.id.tv_credit_amount)
    private TextView mTvCreditAmount;

    /**
     * Read from the stored login; while null or empty, getAccountInfo returns without a request.
     */
    private String userId;
    private boolean isChildAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.initTopTitle(getString(R.string.account_info));

        initValue();
        getAccountInfo();

    }


    private void initValue(){
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this,"record");
        String loginStr = (String) helper.getSharedPreference("LoginResult", "");
        LoginResult.LResult loginResultBean ;
        // Parses the saved login JSON and keeps the user id and whether its user level equals 2.
        if (loginStr != ""){
            Gson gson = new Gson();
            loginResultBean = gson.fromJson(loginStr, LoginResult.LResult.class);
            userId = loginResultBean.getUserId();
            isChildAccount = loginResultBean.getUserLevel() == 2;
        }

    }

    /**
     * Handles both network failures and responses whose code is not 1 or whose result is null; it
     * closes the dialog opened in getAccountInfo before showing the message.
     */
    MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String errorMessage) {
            closeLoading();
            ToastUtils.toast(errorMessage);
        }
    };

    private void getAccountInfo(){
        // Returning before showLoading means no dialog opens and nothing is shown when there is no
        // user id.
        if (userId == null || userId.toString().isEmpty()){
            return;
        }

        showLoading();

        MengtuRequest.getAccountInfo(this, userId, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed first, on every response, before any parsing.
                closeLoading();

                LogUtil.i("账户信息返回结果:" + response);

                Gson gson = new Gson();
                AccountInfoResult accountInfoResult = gson.fromJson(response, AccountInfoResult.class);
                // Code 1 with a result binds the view; otherwise the top-level message is toasted.
                if (accountInfoResult.getCode() == 1 && accountInfoResult.getResult() != null){
                    bindView(accountInfoResult.getResult());
                } else {
                    errorResponseListener.onErrorResponse(accountInfoResult.getMessage());
                }

            }
        },errorResponseListener);

    }

    private void bindView(AccountInfoResult.ResultBean resultBean){

        if (resultBean != null){
            mTvLoginName.setText(resultBean.getUserInfo().getUserName());
            mTvContactName.setText(resultBean.getUserInfo().getLinkMan());
            mTvPhoneNumber.setText(resultBean.getUserInfo().getPhone());
            mTvTel.setText(resultBean.getUserInfo().getTelephone());
            mTvContactEmail.setText(resultBean.getUserInfo().getContactEmail());
            mTvFinanceEmail.setText(resultBean.getUserInfo().getFinanceEmail());
            // Amounts use the "0.00" pattern plus the "元" suffix, so 1234.5 shows as 1234.50元.
            // DecimalFormat's default half-even rounding turns 0.125 into 0.12.
            mTvTotalAmount.setText(new DecimalFormat("0.00").format(resultBean.getUserInfo().getMyAmout())+"元");
            mTvConsumption.setText(new DecimalFormat("0.00").format(resultBean.getUserInfo().getMyCost())+"元");
            mTvBalance.setText(new DecimalFormat("0.00").format(resultBean.getUserInfo().getMyBalance())+"元");
            // Permission flags map 0 to "否" and any other value to "是"; the order right field
            // instead maps 0 to "全部" and anything else to "本人".
            mTvIsCanTakeOrder.setText(resultBean.getUserInfo().getAllowBooking() == 0 ? "否" : "是");
            mTvOrderPermission.setText(resultBean.getUserInfo().getOrderRight() == 0 ? "全部" : "本人");
            mTvIsCanCheckCompanyContactor.setText(resultBean.getUserInfo().getAllowViewContact() == 0 ? "否" : "是");
            mTvIsCanCheckBill.setText(resultBean.getUserInfo().getAllowViewBill() == 0 ? "否" : "是");
            mTvIsCanCheckCompanyAccount.setText(resultBean.getUserInfo().getAllowViewCA() == 0 ? "否" : "是");
            mTvCompanyName.setText(resultBean.getCompanyInfo().getCompanyName());
            mTvCompanyAddress.setText(resultBean.getCompanyInfo().getAddress());
            // Billing method: 1 and 2 each have their own label, and every other value, 0
            // included, shows "周结".
            mTvBillingMethod.setText(resultBean.getCompanyInfo().getTotalType() == 1 ? "月结" : resultBean.getCompanyInfo().getTotalType() == 2 ? "单结" : "周结");

            // The four company amounts share one gate: when the view-company-account flag is 0,
            // each shows the no-permission text instead of a figure.
            mTvRechargeAmount.setText(resultBean.getUserInfo().getAllowViewCA() == 0 ? "无权限查看":new DecimalFormat("0.00").format(resultBean.getCompanyInfo().getAmout())+"元");
            mTvLeftAmount.setText(resultBean.getUserInfo().getAllowViewCA() == 0 ? "无权限查看":new DecimalFormat("0.00").format(resultBean.getCompanyInfo().getBalance())+"元");
            mTvTotalSpending.setText(resultBean.getUserInfo().getAllowViewCA() == 0 ? "无权限查看":new DecimalFormat("0.00").format(resultBean.getCompanyInfo().getCost())+"元");
            mTvCreditAmount.setText(resultBean.getUserInfo().getAllowViewCA() == 0 ? "无权限查看":new DecimalFormat("0.00").format(resultBean.getCompanyInfo().getLimit())+"元");

        }

    }
}
