/*
 * Shows a titled screen whose body is supplied by the caller: the "Title" extra sets the top bar
 * and the layout in the "LayoutId" extra, defaulting to service_policy_layout, is inflated into
 * ll_parent.
 */
package com.b2b.mengtu.center;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_introduce)
public class IntroduceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("Title");
        int layoutId = getIntent().getIntExtra("LayoutId", R.layout.service_policy_layout);

        super.initTopTitle(title);

        LinearLayout parent = (LinearLayout) findViewById(R.id.ll_parent);
        View view = getLayoutInflater().inflate(layoutId, null);
        parent.addView(view);
    }
}
