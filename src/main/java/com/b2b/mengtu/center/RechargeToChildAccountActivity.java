/*
 * Lets a parent account move money into one child account and hands the updated account back to
 * the caller. The child account arrives as a Serializable "AccountInfo" extra in onCreate, which
 * shows its name and balance and then asks the server for the company's real-time balance. The
 * recharge button validates the entered amount and sends it together with both balances, which are
 * parsed back from the text shown on screen. On success the account object is updated locally and
 * returned with RESULT_OK under the same "AccountInfo" key. Every failure path goes through one
 * listener that closes the loading dialog and shows a toast.
 */
package com.b2b.mengtu.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.bean.RealTimeBalanceResult;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.Validator;
import com.google.gson.Gson;

import java.text.DecimalFormat;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recharge_to_child_account)
public class RechargeToChildAccountActivity extends BaseActivity {
    @ViewInject(R.id.et_recharege_amount)
    private EditText mEtRechargeAmount;
    @ViewInject(R.id.tv_user_name)
    private TextView mTvUserName;
    @ViewInject(R.id.tv_parent_account_balance)
    private TextView mTvParentAccountBalance;
    @ViewInject(R.id.tv_child_account_balance)
    private TextView mTvChildAccountBalance;


    /**
     * Child account received from the intent; getIntentValue must set it before bindView and
     * getCompanyBalance read it, and a successful recharge changes it and returns it to the
     * caller.
     */
    private ChildAccountSearchResult.ResultBean.AccountsBean accountsBean;
    /**
     * Shared failure handler that closes the loading dialog and toasts the text it is given; it
     * also shows server messages for non-1 codes and the success text.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String error) {
            closeLoading();
            ToastUtils.toast(error);
        }
    };

    @Event(value = R.id.btn_recharge)
    private void recharge(View view){
        if (checkCharge()) {
            showLoading();
            // Both balances are parsed from the "0.00" text that bindView and getCompanyBalance
            // wrote, so "1250.50" is sent as 1250.5; the amount has already passed checkCharge.
            MengtuRequest.childAccountRecharge(this, accountsBean.getCompanyId(), accountsBean.getUserId(), Double.parseDouble(mTvParentAccountBalance.getText().toString()), Double.parseDouble(mTvChildAccountBalance.getText().toString()), Double.parseDouble(mEtRechargeAmount.getText().toString()), new MengtuCoreRequest.SuccessResponseListener() {
                @Override
                public void onResponse(String response) {
                    closeLoading();
                    LogUtil.i("充值的返回结果是:" + response);
                    BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                    if (baseResult != null) {
                        // Code 1 is success; any other code sends the server message to the error
                        // listener, and a null parse result does nothing beyond the closeLoading
                        // above.
                        if (baseResult.getCode() == 1) {
                            //更新数量
                            accountsBean.setAmount(accountsBean.getAmount() + Double.parseDouble(mEtRechargeAmount.getText().toString()));
                            accountsBean.setBalance(accountsBean.getBalance() + Double.parseDouble(mEtRechargeAmount.getText().toString()));
                            Intent intent = new Intent();
                            // Reuses the "AccountInfo" key the account came in under, so the
                            // calling screen can read the updated object from the result.
                            intent.putExtra("AccountInfo", accountsBean);
                            setResult(RESULT_OK, intent);
                            finish();
                            // Called after finish only to toast the success text through the
                            // shared listener.
                            errorResponseListener.onErrorResponse("充值成功");
                        } else {
                            errorResponseListener.onErrorResponse(baseResult.getMessage());
                        }
                    }
                }
            }, errorResponseListener);
        }
    }

    /**
     * Returns false and toasts when Validator.isAmount rejects the trimmed input; recharge parses
     * the same text, and Double.parseDouble ignores surrounding whitespace.
     */
    private boolean checkCharge() {
        boolean isLegal = true;
        // Blank input and text that is no number, such as ".", are rejected here; recharge parses
        // the text with Double.parseDouble.
        if (!Validator.isAmount(mEtRechargeAmount.getText().toString().trim())) {
            isLegal = false;
            ToastUtils.toast("请输入充值金额");
        }
        return isLegal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.child_account_recharge_title));
        // Must come first, because bindView and getCompanyBalance both read accountsBean.
        getIntentValue();
        bindView();
        getCompanyBalance();
    }

    private void bindView() {
        // A missing extra leaves accountsBean null, and the views then keep their layout text.
        if(accountsBean != null){
            mTvUserName.setText(accountsBean.getUserName());
            // "0.00" always gives two decimals: 3.5 becomes "3.50" and 0 becomes "0.00".
            mTvChildAccountBalance.setText(new DecimalFormat("0.00").format(accountsBean.getBalance()));
        }

    }

    private void getIntentValue() {
       // getSerializableExtra returns null when the caller put no "AccountInfo" extra.
       accountsBean = (ChildAccountSearchResult.ResultBean.AccountsBean) getIntent().getSerializableExtra("AccountInfo");
    }

    /**
     * 获取企业账户的余额，实时余额
     */
    private void getCompanyBalance() {
        MengtuRequest.getAccountBalanceRealTime(this, accountsBean.getCompanyId(), accountsBean.getUserId(), new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("获取账户信息：" + response);
                RealTimeBalanceResult infoResult = new Gson().fromJson(response, RealTimeBalanceResult.class);
                if (infoResult != null) {
                    if (infoResult.getCode() == 1) {
                        // Uses the same "0.00" format so that recharge can parse this text back
                        // into a double.
                        mTvParentAccountBalance.setText(new DecimalFormat("0.00").format(infoResult.getResult().getCompanyBalance()));
                    } else {
                        errorResponseListener.onErrorResponse(infoResult.getMessage());
                    }
                }
            }
        }, errorResponseListener);
    }


}
