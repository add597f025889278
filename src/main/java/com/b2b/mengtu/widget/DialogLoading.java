package com.b2b.mengtu.widget;

import android.app.Dialog;
import android.content.Context;

import com.b2b.mengtu.R;

/**
 * Modal loading indicator (layout dialog_loading: a ProgressBar and a text).
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses the dialog if it is showing.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
