/*
 * Customer service menu whose five entries each open IntroduceActivity with its own layout and
 * title to show.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.view.View;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.util.UIHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_client_service)
public class ClientServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.center_customer));
    }

    /**
     * The switch maps each bound view to a layout resource and a title string, which travel in a
     * Bundle under LayoutId and Title so that one IntroduceActivity can show any of the five
     * pages. The defaults of -1 and an empty title would only be sent for a view id outside the
     * five listed in the annotation.
     */
    @Event(value = {R.id.tv_about_us, R.id.tv_business_cooperation, R.id.tv_privacy_policy, R.id.tv_terms_and_conditions
            , R.id.tv_service_policy})
    private void goNextActivity(View view) {
        int layoutId = -1;
        String title = "";
        switch (view.getId()) {
            case R.id.tv_about_us:
                layoutId = R.layout.about_us_layout;
                title = getString(R.string.about_us);
                break;
            case R.id.tv_business_cooperation:
                layoutId = R.layout.business_cooperation_layout;
                title = getString(R.string.business_cooperation);
                break;
            case R.id.tv_privacy_policy:
                layoutId = R.layout.privacy_policy_layout;
                title = getString(R.string.privacy_policy);
                break;
            case R.id.tv_terms_and_conditions:
                layoutId =R.layout.terms_and_condition_layout;
                title = getString(R.string.related_terms);
                break;
            case R.id.tv_service_policy:
                layoutId = R.layout.service_policy_layout;
                title = getString(R.string.service_policy);
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("LayoutId", layoutId);
        bundle.putString("Title", title);
        UIHelper.gotoNextActivity(ClientServiceActivity.this, IntroduceActivity.class, bundle);
    }

}
