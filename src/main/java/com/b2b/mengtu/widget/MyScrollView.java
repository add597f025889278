/*
 * Forwards every scroll-position change, after the superclass handles it, to one optional listener
 * with the new and previous offsets.
 */
package com.b2b.mengtu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll changes to a listener.
 */
public class MyScrollView extends ScrollView {
    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        /**
         * l and t are the new horizontal and vertical offsets; oldl and oldt are the previous
         * ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
