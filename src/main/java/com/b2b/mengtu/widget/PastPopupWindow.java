/*
 * A full-screen transparent popup holding a single paste button. Tapping the button dismisses the
 * popup and then notifies the optional IPasterListener. On API 24 only, showAsDropDown resizes the
 * popup to the space below the anchor.
 */
package com.b2b.mengtu.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.b2b.mengtu.R;

public class PastPopupWindow extends PopupWindow{
    private Context mContext;

    /**
     * Optional; if it is null, a tap only dismisses the popup.
     */
    private IPasterListener iPasterListener;

    public PastPopupWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;

        initPopupWindown();
    }

    public void setPasterListener (IPasterListener listener){
        this.iPasterListener = listener;
    }

    private void initPopupWindown() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_past_layout,null,false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));

        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);
        setClippingEnabled(false);

        Button paster = (Button) contentView.findViewById(R.id.bt_paster);
        paster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs.
                dismiss();
                if (iPasterListener!=null) iPasterListener.clickPaster();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 exactly, the height becomes the screen height minus the anchor's visible
        // bottom edge, replacing MATCH_PARENT.
        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h =anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;//适配Android 7.0有分屏的情况
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


    public interface IPasterListener{
        void clickPaster();
    }

}
