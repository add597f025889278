/*
 * Shows the booking rules screen: all content comes from the activity_precautions_layout layout,
 * and onCreate only sets the top title text.
 */
package com.b2b.mengtu.activity.reservation;

import android.os.Bundle;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 预订细则
 */

@ContentView(R.layout.activity_precautions_layout)
public class PrecautionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initTopTitle(getString(R.string.precautions));
    }
}
