/*
 * Hosts four tab pages under a bottom tab bar and swaps them in one container without destroying
 * them. A tab selection goes through the listener into showFragment. showFragment looks the page
 * up by the tag from getFragmentTag, hides the page held in lastFragment, and then either shows
 * the existing page or creates it with getFragment and adds it. lastFragment is the only state
 * shared across selections. The back key is intercepted so that one press only warns, and a second
 * press within two seconds ends the whole process.
 */
package com.b2b.mengtu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;

import com.b2b.mengtu.activity.BaseActivity;
import com.b2b.mengtu.fragment.FragmentCenter;
import com.b2b.mengtu.fragment.FragmentIndex;
import com.b2b.mengtu.fragment.FragmentOrder;
import com.b2b.mengtu.fragment.FragmentVRVideo;
import com.b2b.mengtu.util.ToastUtils;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.Controller;
import me.majiajie.pagerbottomtabstrip.PagerBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectListener;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout named here is applied by the xUtils injection in BaseActivity.onCreate, so
 * pagerBottomTabLayout is filled only after super.onCreate returns.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.tab)
    private PagerBottomTabLayout pagerBottomTabLayout;

    //Controller 用于和 PagerBottomTabLayout 产生关联
    private Controller controller;

    private List<Fragment> mFragments;

    /**
     * Holds the page currently shown, so the next selection can hide it; it is null until the
     * first selection.
     */
    private Fragment lastFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, because the tab layout field is still null before injection.
        initBottomTab();

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void initBottomTab() {

        // The order of the addTabItem calls fixes the indices 0 to 3 that getFragmentTag and
        // getFragment switch on.
        controller = pagerBottomTabLayout.builder()
                .addTabItem(R.drawable.tab_hotel01, getResStringID(R.string.tab_01), getResources().getColor(R.color.tabText))
                .addTabItem(R.drawable.tab_hotel02, getResStringID(R.string.tab_02), getResources().getColor(R.color.tabText))
                .addTabItem(R.drawable.tab_hotel03, getResStringID(R.string.tab_03), getResources().getColor(R.color.tabText))
                .addTabItem(R.drawable.tab_hotel04, getResStringID(R.string.tab_04), getResources().getColor(R.color.tabText))
                .build();

        controller.addTabItemClickListener(listener);


    }

    OnTabItemSelectListener listener = new OnTabItemSelectListener() {
        @Override
        public void onSelected(int index, Object old) {
            // Each selection opens its own transaction, and showFragment commits it.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            LogUtil.i("index==" + index);
            //切换fragment
            showFragment(transaction, index);
        }

        @Override
        public void onRepeatClick(int index, Object old) {


        }
    };

    /**
     * 切换fragment页面显示
     */
    private void showFragment(FragmentTransaction transaction, int position) {

        // Looking the page up by tag lets an already added page be reused instead of adding a
        // second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag(position));
        if (lastFragment != null) {
            LogUtil.i("lastFragment.Tag==" + lastFragment.getTag());
            // Hiding rather than removing keeps the previous page's views and state alive for when
            // its tab is picked again.
            transaction.hide(lastFragment);
        }
        if (fragment != null) {
            transaction.show(fragment);
            lastFragment = fragment;
        } else {
            // First visit to this tab: the page is created once and registered under its tag, so
            // later selections take the show branch above.
            fragment = getFragment(position);
            transaction.add(R.id.frameLayout, fragment, getFragmentTag(position));
            lastFragment = fragment;
        }
        transaction.commit();

    }

    /**
     * Maps a tab index to a fixed tag, e.g. 2 gives "Order"; any index outside 0 to 3 keeps the
     * initial "Index".
     */
    private String getFragmentTag(int position) {
        String tag = "Index";
        switch (position) {
            case 0:
                tag = "Index";
                break;
            case 1:
                tag = "VrVideo";
                break;
            case 2:
                tag = "Order";
                break;
            case 3:
                tag = "Center";
                break;
        }
        return tag;
    }

    /**
     * 获取对应的fragment
     */
    private Fragment getFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = FragmentIndex.newInstance();
                break;
            case 1:
                fragment = FragmentVRVideo.newInstance();
                break;
            case 2:
                fragment = FragmentOrder.newInstance();
                break;
            case 3:
                fragment = FragmentCenter.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }


    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at time t shows the hint and stores t. A press at t+1500 gives
                // 1500, not above 2000, so the process is killed. A press at t+2500 shows the hint
                // again and restarts the window.
                if (secondTime - firstTime > 2000) {
                    ToastUtils.toast(getResStringID(R.string.exitApp), Gravity.BOTTOM);
                    firstTime = secondTime;
                    // Returning true consumes the key, so the superclass handling does not run for
                    // this press.
                    return true;
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


}
