/*
 * Sends a title, a fixed text resource and a link to one of four social platforms through
 * ShareSDK. WeChat chat and Moments get an in-memory image as a web-page share, while QQ and QZone
 * get the default logo file as their image. Each method fills a ShareParams, picks the Platform by
 * name, attaches the one shared static listener and starts the share. Results come back
 * asynchronously to that listener, which shows a toast.
 */
package com.b2b.mengtu.util;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.b2b.mengtu.R;
import com.b2b.mengtu.application.MengtuApplication;

import java.util.HashMap;

import org.xutils.common.util.LogUtil;

public class ShareUtils {

	
    /**
     * Values for the type argument of shareByWeixin.
     */
    public static final int WECHAT = 1;
    public static final int WECHAT_MOMENT = 2;
    public static final String DEFAULT_SHARE_LOGO_NAME = "icon_share_default.jpg";
    /**
     * Built once when the class loads, from the application's external cache directory, so the
     * application instance must exist before this class is first used. The QQ and QZone shares
     * read their image from this path.
     */
    public static final String DEFAULT_SHARE_LOGO_PATH = MengtuApplication.getInstance().getExternalCacheDir() +"/"+ DEFAULT_SHARE_LOGO_NAME;

    
  
    
    public static void shareByWeixin(Context context,int type,String title,Bitmap image,String url){

        Platform.ShareParams sp;
		if(type == WECHAT){
			sp = new Platform.ShareParams();
		}else{
			sp = new Platform.ShareParams();
		}
		
		sp.setTitle(title);
		sp.setText(context.getResources().getString(R.string.share_title));
		sp.setUrl(url);
    	sp.setTitleUrl(url);
    	sp.setImageData(image);
        sp.setShareType(Platform.SHARE_WEBPAGE);
             

        // Only WECHAT (1) is tested, so 1 picks WeChat chat and every other value, such as 2 or 0,
        // picks Moments.
        Platform platform = ShareSDK.getPlatform(type==WECHAT?Wechat.NAME:WechatMoments.NAME);
        
        // The listener is attached before share is called so the asynchronous result reaches it.
        platform.setPlatformActionListener(platformActionListener);       

        platform.share(sp);
        

    }
    
    public static void shareByQQ(Context context, String title, String url){
    	Platform.ShareParams sp = new Platform.ShareParams();
		
		sp.setTitle(title);
		sp.setText(context.getResources().getString(R.string.share_title));
    	sp.setTitleUrl(url);
		// Uses a file path rather than bitmap data, so the image is whatever file sits at the
		// default logo path.
		sp.setImagePath(DEFAULT_SHARE_LOGO_PATH);
             

        Platform platform = ShareSDK.getPlatform(QQ.NAME);

        
        platform.setPlatformActionListener(platformActionListener);       

        platform.share(sp);
    }
    
    public static void shareByQZone(Context context, String title, String url){
    	Platform.ShareParams sp = new Platform.ShareParams();
		
		sp.setTitle(title);
		sp.setText(context.getResources().getString(R.string.share_title));
    	sp.setTitleUrl(url);
		sp.setImagePath(DEFAULT_SHARE_LOGO_PATH);
             

        Platform platform = ShareSDK.getPlatform(QZone.NAME);

        
        platform.setPlatformActionListener(platformActionListener);       

        platform.share(sp);
    }
    public static PlatformActionListener platformActionListener = new PlatformActionListener() {
        
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        	ToastUtils.toast("分享失败");
        }
        
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        	ToastUtils.toast("分享成功");
        }
        
        @Override
        public void onCancel(Platform platform, int i) {
        	LogUtil.i("onCancel==i="+i);
        	// Cancels from QQ and QZone only log; cancels from any other platform, such as WeChat,
        	// show the cancel toast. Names are compared ignoring case.
        	if(!platform.getName().equalsIgnoreCase(QQ.NAME) && !platform.getName().equalsIgnoreCase(QZone.NAME)){
        		ToastUtils.toast("分享取消");
        	}
        }
    };
}
