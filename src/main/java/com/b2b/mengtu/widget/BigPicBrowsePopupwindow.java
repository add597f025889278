/*
 * A full-screen popup that pages through a list of pictures in a ViewPager and shows a
 * "current/total" counter above them. The constructor first inflates the layout and injects the
 * annotated views, then builds the pager adapter and opens it at the requested index. Swiping
 * updates the counter through a page-change listener. Tapping a picture dismisses the popup, and
 * show() toggles it over the activity's root view.
 */
package com.b2b.mengtu.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.adapter.BigPhotoListAdapter;
import com.b2b.mengtu.bean.PictureSearchResult;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BigPicBrowsePopupwindow extends PopupWindow {
    private Activity mContext;
    /**
     * Shared by the adapter and the counter; its size is the counter's denominator.
     */
    private List<PictureSearchResult.ResultBean.PicturesBean> list;
    @ViewInject(R.id.hackyviewpager)
    private HackyViewPager mHackyViewPager;
    @ViewInject(R.id.tv_current_position)
    private TextView mTvCurrentPosition;

    private BigPhotoListAdapter bigPhotoListAdapter;
    /**
     * Page 3 of 5 shows "3/5".
     */
    private String currentPositonFormatter ="%1$d/%2$d";
    /**
     * One-based, unlike the pager's zero-based page index.
     */
    private int currentPosition =0;
    private View parent;



    /**
     * position is the zero-based index of the picture to open first. initPopupWindown must run
     * before initRecylerView because it injects mHackyViewPager and mTvCurrentPosition, which
     * initRecylerView then uses.
     */
    public BigPicBrowsePopupwindow(Activity context, List<PictureSearchResult.ResultBean.PicturesBean>  list,int position) {
        super(context);
        this.mContext = context;
        this.list = list;
        initPopupWindown();
        initRecylerView(position);
    }

    private void initRecylerView(int position) {
        // Converts to one-based for display; with position 2 and 5 pictures the counter reads
        // "3/5".
        currentPosition = position+1;
        LogUtil.i("position=="+position);
        mTvCurrentPosition.setText(String.format(currentPositonFormatter, currentPosition,list.size()));

        bigPhotoListAdapter = new BigPhotoListAdapter(mContext,list);
        bigPhotoListAdapter.setOnItemClickLitener(new BigPhotoListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick() {
                dismiss();
            }
        });
        mHackyViewPager.setAdapter(bigPhotoListAdapter);
        mHackyViewPager.setHorizontalScrollBarEnabled(false);
        // This jump happens before the page listener is added below, so it fires no
        // onPageSelected; the counter for the first page is set by hand above.
        mHackyViewPager.setCurrentItem(position);
        LogUtil.i("CurrentItem=="+mHackyViewPager.getCurrentItem());
        mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports a zero-based index, so one is added to keep the counter
                // one-based.
                currentPosition =position+1;
                mTvCurrentPosition.setText(String.format(currentPositonFormatter, currentPosition,list.size()));
                LogUtil.i("当前选择页面=="+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPopupWindown() {
        // The popup is later shown over the first child of the activity's content frame, so the
        // activity must already have its content view set.
        parent = ((ViewGroup) mContext.findViewById(android.R.id.content )).getChildAt(0);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.big_pic_browsing_layout,null,false);
        // Fills the @ViewInject fields from the inflated layout; those fields stay null until this
        // runs.
        x.view().inject(this,contentView);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // A fully transparent background, so only the layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);
        // With clipping off, the window may extend past the screen bounds.
        setClippingEnabled(false);
    }

    /**
     * Acts as a toggle: if the popup is hidden it is shown at the bottom of the root view,
     * otherwise it is dismissed.
     */
    public void show() {
        if(!isShowing()) {

                showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        }else {
            dismiss();
        }
    }
}
