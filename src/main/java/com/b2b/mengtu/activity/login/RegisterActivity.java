/*
 * Registration screen with two panels. The input panel is shown first. A submit requires the
 * company name and the phone number, then sends all four fields. The response decides the outcome.
 * registerStatus 1 shows the success view, otherwise code 0 shows the failure view, and anything
 * else shows the server message as a toast. Both views replace the input panel with the result
 * panel.
 */
package com.b2b.mengtu.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.RegisterResult;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.et_company_name)
    private EditText mEtCompanyName;
    @ViewInject(R.id.et_contact_name)
    private EditText mEtContactName;
    @ViewInject(R.id.et_phone_number)
    private EditText mEtPhoneNumber;
    @ViewInject(R.id.et_email)
    private EditText mEtEmail;
    @ViewInject(R.id.ll_register_input)
    private LinearLayout mLlRegisterInput;
    @ViewInject(R.id.ll_register_result)
    private LinearLayout mLlRegisterResult;
    @ViewInject(R.id.v_register_result)
    private View mVRegisterResult;
    @ViewInject(R.id.tv_register_result)
    private TextView mTvRegisterResult;

    /**
     * No double-click guard here, so each tap that passes checkInput sends its own request.
     */
    @Event(R.id.btn_register)
    private void register(View view) {
        if (!checkInput()) {
            return;
        }
        showLoading();
        MengtuRequest.register(this, mEtCompanyName.getText().toString(), mEtContactName.getText().toString(), mEtPhoneNumber.getText().toString(), mEtEmail.getText().toString(), registerSuccess, errorResponseListener);
    }

    private MengtuCoreRequest.SuccessResponseListener registerSuccess = new MengtuCoreRequest.SuccessResponseListener() {
        @Override
        public void onResponse(String result) {
            closeLoading();
            Gson gson = new Gson();
            RegisterResult registerResult = gson.fromJson(result, RegisterResult.class);
            // The status check comes first. Example: a null result with code 0 shows the failure
            // view, while status 0 with code 1 falls through to the toast. The null check keeps
            // getRegisterStatus from being called on a missing result.
            if (registerResult.getResult() != null && registerResult.getResult().getRegisterStatus() == 1) {
                showSuccess(true);
            } else if (registerResult.getCode() == 0) {
                showSuccess(false);
            } else {
                errorResponseListener.onErrorResponse(registerResult.getMessage());
            }
        }
    };

    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String result) {
            closeLoading();
            ToastUtils.toast(result);
        }
    };


    /**
     * 检查公司名称和手机号码输入框
     */
    private boolean checkInput() {
        // Contact name and email are optional and are sent as entered, even when empty.
        if (mEtCompanyName.getText().toString().isEmpty()) {
            ToastUtils.toast("请输入公司全称");
            return false;
        } else if (mEtPhoneNumber.getText().toString().isEmpty()) {
            ToastUtils.toast("请输入联系人手机号码");
            return false;
        }
        return true;
    }

    /**
     * Covers both outcomes; only the image and the text differ, and the input panel is hidden for
     * good.
     */
    private void showSuccess(boolean isSuccess) {
        mLlRegisterResult.setVisibility(View.VISIBLE);
        mLlRegisterInput.setVisibility(View.GONE);
        mVRegisterResult.setBackgroundResource(isSuccess ? R.mipmap.register_success : R.mipmap.register_fail);
        mTvRegisterResult.setText(getText(isSuccess ? R.string.register_success : R.string.register_fail));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single-argument overload enables the back arrow.
        initTopTitle(R.string.register_title);
        // Sets the starting state explicitly: input visible, result hidden.
        mLlRegisterInput.setVisibility(View.VISIBLE);
        mLlRegisterResult.setVisibility(View.GONE);
    }
}
