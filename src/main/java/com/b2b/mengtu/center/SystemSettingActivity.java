/*
 * Settings screen that forwards the incoming "UserId" extra to ModifyPwdActivity, clears the app
 * cache, and logs the user out through MengtuUtils.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ToastUtils;
import com.b2b.mengtu.util.UIHelper;
import com.b2b.mengtu.widget.CleanMessageUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 系统设置
 */
@ContentView(R.layout.activity_system_setting)
public class SystemSettingActivity extends BaseActivity {
    /**
     * Read from the "UserId" extra in onCreate; it is null if the caller sent none and is
     * forwarded unchanged.
     */
    private String userId;  //用户ID

    @Event(value = R.id.rl_modify_pwd)
    private void modifyPwd(View view){
        Bundle bundle = new Bundle();
        bundle.putString("UserId",userId);
        UIHelper.gotoNextActivity(this,ModifyPwdActivity.class,bundle);
    }

    @Event(value = R.id.rl_clear_cache)
    private void clearCache(View view){
        showLoading();
        CleanMessageUtil.clearAllCache(this);
        //延时2秒后提示清除完成
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                ToastUtils.toast("缓存清除完成");
            }
        },2000);
    }

    //退出登录
    @Event(value = R.id.bt_exit)
    private void exitLogin(View view){
        MengtuUtils.exitLogin(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.center_setting));
        userId=getIntent().getStringExtra("UserId");
    }

}
