/*
 * Lets the user set a new password for one sub-account, which is passed in the AccountInfo extra.
 * The confirm button runs checkInput and, only if it passes, sends the account's company and user
 * ids together with both typed passwords. Whatever the server answers, its message is shown, and
 * on code 1 the screen closes.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.BaseResult;
import com.b2b.mengtu.bean.ChildAccountSearchResult;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_child_account_reset_pwd)
public class ChildAccountResetPwdActivity extends BaseActivity {

    @ViewInject(R.id.et_new_pwd)
    private EditText mEdNewPwd;
    @ViewInject(R.id.et_confirm_new_pwd)
    private EditText mEdConfirmNewPwd;


    /**
     * Set in onCreate from the AccountInfo extra; confirm reads its ids, so the starting screen
     * must supply it.
     */
    private ChildAccountSearchResult.ResultBean.AccountsBean accountsBean;

    @Event(R.id.bt_confirm)
    private void confirm(View view) {
        if(checkInput()){
            showLoading();
            MengtuRequest.childAccountResetPwd(this, accountsBean.getCompanyId(),accountsBean.getUserId(), mEdNewPwd.getText().toString(),mEdConfirmNewPwd.getText().toString(), new MengtuCoreRequest.SuccessResponseListener() {
                @Override
                public void onResponse(String response) {
                    closeLoading();
                    LogUtil.i("修改子账户密码返回:" + response);
                    BaseResult baseResult = new Gson().fromJson(response, BaseResult.class);
                    if (baseResult != null) {
                       // The message is shown on success too, through the error listener, which
                       // also closes the loading dialog once more.
                       errorResponseListener.onErrorResponse(baseResult.getMessage());
                        if (baseResult.getCode() == 1) {
                            finish();
                        }
                    }
                }
            }, errorResponseListener);

        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty new
     * password, empty confirmation, mismatch, then leading or trailing whitespace. That last test
     * compares the length with the trimmed length: " abc" has 4 against 3 and is rejected, while
     * "a b" is left unchanged by trim and passes.
     */
    private boolean checkInput() {
        if (mEdNewPwd.getText().toString().isEmpty()) {
            ToastUtils.toast(getString(R.string.new_pwd_input_hint));
            return false;
        } else if (mEdConfirmNewPwd.getText().toString().isEmpty()) {
            ToastUtils.toast(getString(R.string.confirm_new_input_hint));
            return false;
        } else if (!mEdNewPwd.getText().toString().equals(mEdConfirmNewPwd.getText().toString())) {
            ToastUtils.toast(getString(R.string.pwd_diffrent));
            return false;
        } else if (mEdNewPwd.getText().toString().length() != mEdNewPwd.getText().toString().trim().length()) {
            ToastUtils.toast(getString(R.string.pwd_include_no_space));
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.child_account_reset_password));
        getIntentValue();

    }

    private void getIntentValue() {
        accountsBean=(ChildAccountSearchResult.ResultBean.AccountsBean)getIntent().getSerializableExtra("AccountInfo");
    }

    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String response) {
            closeLoading();
            ToastUtils.toast(response);

        }
    };
}
