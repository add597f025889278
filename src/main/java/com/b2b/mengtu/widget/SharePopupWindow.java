/*
 * Presents a full-screen popup of sharing choices over an activity. The Activity constructor
 * inflates the share layout, binds the click handlers through xUtils and records the first child
 * of the activity's content view as the anchor. Callers set the text and URL through the chained
 * setters, then call show. Each handler dismisses the popup first and then copies the link or
 * passes text, URL and an image to ShareUtils. The QQ and QZone handlers first save the default
 * share logo to disk if it is missing.
 */
package com.b2b.mengtu.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.b2b.mengtu.R;
import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.ShareUtils;
import com.b2b.mengtu.util.ToastUtils;

import java.io.File;

import org.xutils.view.annotation.Event;
import org.xutils.x;

public class SharePopupWindow extends PopupWindow {

    private Activity mContext;
    private View parent;
    private String shareContent;
    private String shareUrl;

    /**
     * Both the close icon and the dimmed shadow area dismiss the popup.
     */
    @Event({R.id.close_iv, R.id.shadow_view})
    private void cancel(View view) {
        dismiss();
    }

    @Event(R.id.tv_link_copy)
    private void linkCopy(View view) {
        dismiss();
        MengtuUtils.copy(mContext, shareUrl);
        ToastUtils.toast("VR链接已复制");
    }

    @Event(R.id.tv_wechat_share)
    private void wechatShare(View view) {
        dismiss();
        // The default share image is decoded from resources on every tap and is not cached.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share_default);
        ShareUtils.shareByWeixin(mContext, ShareUtils.WECHAT, shareContent, bitmap, shareUrl);
    }

    @Event(R.id.tv_wechat_moment_share)
    private void wechatMomentShare(View view) {
        dismiss();
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share_default);
        ShareUtils.shareByWeixin(mContext, ShareUtils.WECHAT_MOMENT, shareContent, bitmap, shareUrl);
    }

    @Event(R.id.tv_qq_share)
    private void qqShare(View view) {
        dismiss();
        File logo = new File(ShareUtils.DEFAULT_SHARE_LOGO_PATH);
        // The logo file is written only when it is absent, so later QQ shares reuse the saved
        // file.
        if (!logo.exists())
            MengtuUtils.saveBitmapToLocal(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share_default), ShareUtils.DEFAULT_SHARE_LOGO_NAME);
        ShareUtils.shareByQQ(mContext, shareContent, shareUrl);
    }

    @Event(R.id.tv_qzone_share)
    private void qZoneShare(View view) {
        dismiss();
        File logo = new File(ShareUtils.DEFAULT_SHARE_LOGO_PATH);
        if (!logo.exists())
            MengtuUtils.saveBitmapToLocal(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_share_default), ShareUtils.DEFAULT_SHARE_LOGO_NAME);
        ShareUtils.shareByQZone(mContext, shareContent, shareUrl);
    }

    public SharePopupWindow(Activity context) {
        super(context);
        this.mContext = context;
        initPopupWindown();
    }

    /**
     * This constructor skips initPopupWindown, so mContext and parent stay null and the handlers
     * and show cannot be used with it.
     */
    public SharePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Returns this, so it can be chained with setShareUrl before show.
     */
    public SharePopupWindow setShareContent(String shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public SharePopupWindow setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    private void initPopupWindown() {
        // Requires that the activity has already set its content view; otherwise the content frame
        // has no child and the anchor is null.
        parent = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_layout, null, false);
        x.view().inject(this, view);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        setTouchable(true);
        setFocusable(true);
        // Lets the full-screen popup extend past the screen edges so the shadow covers the whole
        // display.
        setClippingEnabled(false);
    }


    public void show() {
        // Acts as a toggle: a second call while the popup is visible closes it instead of showing
        // it again.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
