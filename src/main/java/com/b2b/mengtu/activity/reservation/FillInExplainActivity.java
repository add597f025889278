/*
 * Shows a static screen explaining how to fill in details, with its layout set by annotation and
 * its title read from a string resource.
 */
package com.b2b.mengtu.activity.reservation;

import android.os.Bundle;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_fill_in_explain_layout)
public class FillInExplainActivity extends BaseActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        super.initTopTitle( getString( R.string.fill_in_explain ) );
    }
}
