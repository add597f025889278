/*
 * Lets a user change their password. checkInput validates the three fields locally, then confirm
 * sends the user id from the "UserId" extra together with the original and new passwords. A
 * verified change either logs the user out, when the server asks for a new login, or closes the
 * screen. Every other outcome is shown as a toast through the shared error listener.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.ModifyPwdResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：修改密码界面
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity {

    @ViewInject(R.id.et_original_pwd)
    private EditText mEdOriginalPwd;

    @ViewInject(R.id.et_new_pwd)
    private EditText mEdNewPwd;

    @ViewInject(R.id.et_confirm_new_pwd)
    private EditText mEdConfirmNewPwd;

    /**
     * Read once in onCreate and passed to the request unchanged, even when the extra was absent.
     */
    private String userId;

    /**
     * Closes the loading dialog and toasts its argument. It is also reused to show the success
     * message.
     */
    private MengtuCoreRequest.ErrorResponseListener errorResponseListener = new MengtuCoreRequest.ErrorResponseListener() {
        @Override
        public void onErrorResponse(String reason) {
            closeLoading();
            ToastUtils.toast(reason);
        }
    };

    @Event(R.id.tv_confirm_pwd)
    private void confirm(View view){

        // No request is sent and no loading dialog appears unless every check passes.
        if (checkInput()) {
            showLoading();
            MengtuRequest.modifyPwd(this, userId, mEdOriginalPwd.getText().toString(),
                    mEdNewPwd.getText().toString(), new MengtuCoreRequest.SuccessResponseListener() {
                        @Override
                        public void onResponse(String json) {
                            closeLoading();
                            ModifyPwdResult modifyPwdResult = new Gson().fromJson(json,ModifyPwdResult.class);
                            // Both code 1 and a non-null result are needed before status is read;
                            // otherwise the server message is toasted.
                            if(modifyPwdResult.getCode() == 1 && modifyPwdResult.getResult() != null){
                                if(modifyPwdResult.getResult().getStatus() == 1){//用户原始密码验证正确
                                    // The success text goes through the error listener only so
                                    // that it closes the dialog and toasts.
                                    errorResponseListener.onErrorResponse("修改成功");
                                    if(modifyPwdResult.getResult().isIsReLogin()){// 0 为不需要重新登录，1为需要重新登录
                                        MengtuUtils.exitLogin(ModifyPwdActivity.this);
                                    }else{
                                        finish();
                                    }
                                }else{
                                    // A rejected change with no message falls back to a fixed
                                    // failure text.
                                    errorResponseListener.onErrorResponse(modifyPwdResult.getMessage() == null ? "修改失败" : modifyPwdResult.getMessage());
                                }
                            }else{
                                errorResponseListener.onErrorResponse(modifyPwdResult.getMessage());
                            }
                            LogUtil.i("修改密码结果：" + json);
                        }
                    }, errorResponseListener);
        }


    }

    /**
     * Checks run in order and stop at the first failure, toasting its hint and returning false.
     * The order is: empty original, empty new, empty confirmation, mismatch, then surrounding
     * spaces.
     */
    private boolean checkInput(){

        if(mEdOriginalPwd.getText().toString().isEmpty()){
            ToastUtils.toast(getString(R.string.original_pwd_input_hint));
        }else if(mEdNewPwd.getText().toString().isEmpty()){
            ToastUtils.toast(getString(R.string.new_pwd_input_hint));
        }else if(mEdConfirmNewPwd.getText().toString().isEmpty()){
            ToastUtils.toast(getString(R.string.confirm_new_input_hint));
        }else if(!mEdNewPwd.getText().toString().equals(mEdConfirmNewPwd.getText().toString())){
            ToastUtils.toast(getString(R.string.pwd_diffrent));
        }else if(mEdNewPwd.getText().toString().length() != mEdNewPwd.getText().toString().trim().length()){
            ToastUtils.toast(getString(R.string.pwd_include_no_space));
        }else{
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.modify_pwd));
        getIntentValue();
    }

    private void getIntentValue(){
        userId = getIntent().getStringExtra("UserId");
    }
}
