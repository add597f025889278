/*
 * Login screen. The button handler checks that all three fields are filled, shows the loading
 * dialog and sends the login request. A response with code 1 is stored in the "record"
 * preferences, and then MainActivity opens and this screen finishes. Any other code goes through
 * the same error listener as request failures, which closes the dialog and shows a toast. On
 * creation the stored company number and user name are filled in, and focus moves to the password
 * field when a user name is present.
 */
package com.b2b.mengtu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.b2b.mengtu.MainActivity;
import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.PermissionUtils;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_company_number)
    private EditText mEtCompanyNo;
    @ViewInject(R.id.et_username)
    private EditText mEtUserName;
    @ViewInject(R.id.et_pwd)
    private EditText mEtPwd;

    /**
     * Bound to the login button by xUtils event injection.
     */
    @Event(R.id.btn_login)
    private void login(View view) {
        // The fast double-click guard keeps a second tap from sending an overlapping request.
        if (!MengtuUtils.isFastDoubleClick()) {
            if (!checkInput()) {
                return;
            }
            // Both listeners call closeLoading, so the dialog is closed whether the request
            // succeeds or fails.
            showLoading();
            MengtuRequest.login(this, mEtCompanyNo.getText().toString(), mEtUserName.getText().toString(), mEtPwd.getText().toString(), loginSuccess, errorResponseListener);
        }
    }

    /**
     * Initialized with the instance, so it exists before the button can be tapped.
     */
    private MengtuCoreRequest.SuccessResponseListener loginSuccess = new MengtuCoreRequest.SuccessResponseListener() {
        @Override
        public void onResponse(String result) {
            closeLoading();
            LogUtil.i("登入返回");
            Gson gson = new Gson();
            LoginResult loginResult = gson.fromJson(result, LoginResult.class);
            // Only code 1 counts as success; every other code takes the error path with the server
            // message.
            if (loginResult.getCode() == 1) {
                ToastUtils.toast(loginResult.getMessage().toString());
                // Stores the whole result as JSON, the access token, the login flag, and the
                // entered user name and company number.
                SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(LoginActivity.this, "record");
                sharedPreferencesHelper.put("LoginResult", new Gson().toJson(loginResult.getResult()));
                sharedPreferencesHelper.put("Token", loginResult.getResult().getAccessToken());
                sharedPreferencesHelper.put("IsLogin", true);
                sharedPreferencesHelper.put("UserName", mEtUserName.getText().toString());
                sharedPreferencesHelper.put("CompanyNo", mEtCompanyNo.getText().toString());

                // Finishing after starting MainActivity keeps the login screen out of the back
                // stack.
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                errorResponseListener.onErrorResponse(loginResult.getMessage());
            }
        }
    };

    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String result){
            closeLoading();
            ToastUtils.toast(result);
        }
    };


    /**
     * 检查用户名密码输入框
     */
    private boolean checkInput() {
        // Fields are checked in order and only the first empty one is reported. Example: with user
        // name and password both empty, only the account name prompt appears.
        if (mEtCompanyNo.getText().toString().isEmpty()) {
            ToastUtils.toast("请输入企业编号");
            return false;
        } else if (mEtUserName.getText().toString().isEmpty()) {
            ToastUtils.toast("请输入账户名");
            return false;
        } else if (mEtPwd.getText().toString().isEmpty()) {
            ToastUtils.toast("请输入密码");
            return false;
        }
        return true;
    }

    @Event(R.id.btn_register)
    private void register(View view) {
        UIHelper.gotoNextActivity(this, RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEtCompanyNo.setText(MengtuUtils.getLocalCompanyNo(this));
        mEtUserName.setText(MengtuUtils.getLocalUserName(this));
        // A known user name means only the password is left, so focus moves to that field.
        if (!mEtUserName.getText().toString().isEmpty()) {
            mEtPwd.setFocusable(true);
            mEtPwd.setFocusableInTouchMode(true);
            mEtPwd.requestFocus();
        }

        MengtuUtils.setStatusBar(this, false, false);
        // Asks for external storage write access with request code 0. The result callback below
        // only defers to the superclass, so the answer does not change the login flow.
        PermissionUtils.checkAndRequestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
