/*
 * Start screen that picks the first real screen. If a login is stored locally, it asks the server
 * to check the token. Only a returned tokenStatus of 1 counts as logged in, and a request error
 * counts as logged out. Whatever the outcome, initWelcomePage waits 1.5 seconds and then opens the
 * main screen or the login screen, and finishes this one.
 */
package com.b2b.mengtu.activity.login;

import android.os.Bundle;
import android.os.Handler;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.bean.TokenCheckResult;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.UIHelper;
import com.google.gson.Gson;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkToken();
    }

    private void checkToken() {
        // Without a local login, the token request is skipped and the login screen is chosen
        // directly.
        if (MengtuUtils.isLogin(SplashActivity.this)) {
            MengtuRequest.tokenCheck(SplashActivity.this, new MengtuCoreRequest.SuccessResponseListener() {
                @Override
                public void onResponse(String result) {
                    LogUtil.i("token验证返回:" + result);
                    Gson gson = new Gson();
                    TokenCheckResult tokenCheckResult = gson.fromJson(result, TokenCheckResult.class);
                    // A missing result or any status other than 1 sends the user to login.
                    if (tokenCheckResult.getResult() != null && tokenCheckResult.getResult().getTokenStatus() == 1) {
                        isLogin = true;
                    } else {
                        isLogin = false;
                    }
                    initWelcomePage();
                }
            }, new MengtuCoreRequest.ErrorResponseListener() {
                @Override
                public void onErrorResponse(String result) {
                    isLogin = false;
                    initWelcomePage();
                }
            });
        } else {
            isLogin = false;
            initWelcomePage();
        }

    }

    private void initWelcomePage() {
        // Created on the main thread, so the delayed task runs there as well.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not once the user has left the splash (back finishes it).
                if (!isFinishing()) {
                    gotoNextPage();
                }
            }
        }, 1500);
    }

    /**
     * Finishing here keeps the start screen out of the back stack.
     */
    private void gotoNextPage() {
        if (isLogin) {
            UIHelper.gotoMainHotelActivity(mContext);
        } else {
            UIHelper.gotoLoginActivity(mContext);
        }
        finish();
    }
}
