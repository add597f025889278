/*
 * Shared base for the app's screens. Before the activity is created it makes the status bar
 * translucent. During onCreate it registers the activity with AppManager, injects the layout and
 * views through xUtils, hides the soft keyboard and records the screen size. It offers helpers for
 * the title bar views imv_back, tv_topTitle and tv_topSetting, and a lazily created loading dialog
 * that is released in onDestroy. isLogin is reloaded from SysConfig on every onResume.
 */
package com.b2b.mengtu.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.config.SysConfig;
import com.b2b.mengtu.widget.AppManager;
import com.b2b.mengtu.widget.DialogLoading;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseActivity extends AppCompatActivity {
    /**
     * These title bar fields are filled only when the subclass layout contains the IDs; the
     * initTopTitle helpers use them without checks.
     */
    @ViewInject(R.id.imv_back)
    private ImageView imvBack;
    @ViewInject(R.id.tv_topTitle)
    private TextView tvTopTitle;
    @ViewInject(R.id.tv_topSetting)
    protected TextView tvTopSetting;

    protected DialogLoading dialogLoading;

    /**
     * Refreshed in every onResume; subclasses may also assign it themselves.
     */
    protected boolean isLogin = false;

    protected Context mContext;

    /**
     * Screen size in pixels, taken once in onCreate.
     */
    public float Width;
    public float Height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window flag is in place before injection sets the
        // content view.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
             /*修改状态栏透明
              *4.4版本及以上独有的特性
              * */
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Zero clears any system UI visibility flags on the decor view.
            window.getDecorView().setSystemUiVisibility(0);
        }
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so AppManager lists this activity between
        // creation and destruction.
        AppManager.getInstance().addActivity(this);
        mContext = this;
        // Applies the ContentView layout and fills the ViewInject fields, so subclasses can use
        // their views right after super.onCreate.
        injectView();
        //输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Uses the current configuration, so the values depend on the orientation at creation
        // time.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Width = dm.widthPixels;
        Height = dm.heightPixels;

    }

    /**
     * 注入界面
     */
    protected void injectView() {
        x.view().inject(this);
    }

    /**
     * With isBack true, the arrow calls onBackPressed, which finishes the activity. With false,
     * the arrow is made INVISIBLE, so it keeps its space in the title bar.
     */
    protected void initTopTitle(String title, boolean isBack) {
        tvTopTitle.setText(title);
        if (isBack) {
            imvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            imvBack.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Back navigation is enabled by default in this overload and the resource ID overload below.
     */
    protected void initTopTitle(String title) {
        initTopTitle(title, true);
    }

    protected void initTopTitle(int resID) {
        initTopTitle(getResStringID(resID));
    }

    /**
     * Always enables the back arrow, and routes taps on the right-hand text to clickRight.
     */
    protected void initTopTitle(String title, String topSetting) {
        tvTopTitle.setText(title);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTopSetting.setText(topSetting);
        tvTopSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRight();
            }
        });

    }

    /**
     * Empty hook; subclasses that use the right-hand title text override it.
     */
    protected void clickRight() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isLogin = SysConfig.getLoginStatus(mContext);

    }

    /**
     * 显示加载
     */
    protected void showLoading() {
        // Skips showing the dialog on an activity that is already finishing.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Created on first use and reused by later calls.
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(mContext, R.style.LoadingDialog);
        }
        dialogLoading.show();
    }

    /**
     * 关闭加载
     */
    protected void closeLoading() {
        if (dialogLoading != null) {
            dialogLoading.close();
        }
    }



    @Override
    public void onBackPressed() {
        // Finishes directly, and the title bar back arrow uses this same path.
        finish();
    }

    public String getResStringID(int resID) {
        return getResources().getString(resID);
    }



    protected int getResColorID(int resID) {
        return mContext.getResources().getColor(resID);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        // Closes a still visible dialog and drops the reference, so it is not left attached to a
        // destroyed activity.
        if (dialogLoading != null) {
            if (dialogLoading.isShowing()) {
                dialogLoading.close();
            }
            dialogLoading = null;
        }
    }
}
