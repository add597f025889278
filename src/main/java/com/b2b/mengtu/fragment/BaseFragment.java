/*
 * Base for fragments whose layout and views are bound by xUtils injection in onCreateView. It
 * keeps the attached context for subclasses and creates a single loading dialog per fragment on
 * first use. The dialog is closed and dropped in onDestroy. It also offers a helper that gives
 * TabLayout tabs equal widths with side margins.
 */
package com.b2b.mengtu.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.b2b.mengtu.R;
import com.b2b.mengtu.widget.DialogLoading;

import org.xutils.x;

/**
 * Base of the tab fragments: xUtils view injection (@ContentView, @ViewInject, @Event) and the
 * loading dialog.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    private DialogLoading dialogLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for showLoading and for subclasses. It is not cleared on detach, which is why
        // showLoading checks whether the activity is finishing.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    protected void showLoading() {
        // Returns early when not yet attached or when the host activity is finishing, because
        // showing a dialog on a finishing activity can throw a window error.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        // Built once and reused, so repeated calls show the same dialog.
        if (dialogLoading == null) {
            dialogLoading = new DialogLoading(mContext, R.style.LoadingDialog);
        }
        dialogLoading.show();
    }

    protected void closeLoading() {
        if (dialogLoading != null) {
            dialogLoading.close();
        }
    }

    /**
     * Narrows each tab (and so its indicator) by the given left and right margins in dp.
     */
    protected void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Relies on the first child of the TabLayout being the LinearLayout that holds the tab
        // views. Any other structure would make this cast fail.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        // Converts dp to px: at density 3, 10 dp gives 30 px. The cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1, and padding cleared, gives each tab an equal share of the
            // strip before the margins are taken off.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.close();
        }
        // Released so the fragment no longer holds a dialog after it is destroyed.
        dialogLoading = null;
    }
}
