/*
 * Account management menu screen whose only handler opens the account info screen.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.view.View;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.util.UIHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_account_manager)
public class AccountManagerActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.initTopTitle(getString(R.string.center_account_manager2));

    }

    /**
     * Tapping the account info row starts AccountInfoActivity.
     */
    @Event(R.id.ll_account_info)
    private void gotoAccountInfo(View v){
        UIHelper.gotoNextActivity(this,AccountInfoActivity.class);
    }

}
