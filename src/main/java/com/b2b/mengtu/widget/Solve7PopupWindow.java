package com.b2b.mengtu.widget;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown stays below the anchor on Android 7.0 and later: the height
 * is set to the screen space under the anchor before showing.
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int bottom = location[1] + anchor.getHeight();
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - bottom);
        }
        super.showAsDropDown(anchor);
    }
}
