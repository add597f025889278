package com.b2b.mengtu.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for text that may be long. Text needing more than {@link #COLLAPSED_LINES} lines is
 * cut to those lines when collapsed and shown in full when expanded; the callback reports which
 * case applies, or onLoss when the text fits and needs no toggle.
 */
public class ExpandTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    private CharSequence mText = "";
    private boolean mExpanded;
    private Callback mCallback;
    private final Runnable mApply = new Runnable() {
        @Override
        public void run() {
            apply();
        }
    };

    public interface Callback {
        void onExpand();

        void onCollapse();

        void onLoss();
    }

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text collapsed or expanded. The line count needs the view's width, so before the first
     * layout the state is applied once the size is known.
     */
    public void setText(CharSequence text, boolean expanded, Callback callback) {
        mText = text == null ? "" : text;
        mExpanded = expanded;
        mCallback = callback;
        setText(mText);
        if (getWidth() > 0) {
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCallback != null && w != oldw) {
            removeCallbacks(mApply);
            post(mApply);
        }
    }

    private void apply() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (mCallback == null || width <= 0) {
            return;
        }
        StaticLayout layout = new StaticLayout(mText, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            setMaxLines(Integer.MAX_VALUE);
            mCallback.onLoss();
        } else if (mExpanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            mCallback.onExpand();
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
            mCallback.onCollapse();
        }
    }
}
