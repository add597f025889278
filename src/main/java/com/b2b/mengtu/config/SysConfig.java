/*
 * Holds app-wide settings as static fields and builds the base URLs of two HTTP services from
 * them. Both URL getters read the mutable statics localServer and isProduct on every call, so
 * changing either flag at runtime redirects later lookups, and localServer takes precedence over
 * isProduct. Login status lives in the "PersonInfo" SharedPreferences file under one key, and
 * reads as false until first saved.
 */
package com.b2b.mengtu.config;

import android.content.Context;
import android.widget.ImageView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.util.SharedPreferencesHelper;

import org.xutils.image.ImageOptions;

public class SysConfig {

    /**
     * 加密key
     */
    public static final String KEY_DES = "YOUR_DES_KEY";

    /**
     * 账号状态失效时间
     */
    public static final long ACCOUT_STATUS_EXIT_TIME = 1;

    /**
     * 语言类型
     *
     * 中文: false
     * 英文: true
     */
    public static boolean enLanguage = false;

    /**
     * 图片加载工具ImageOptions
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setUseMemCache(true)
            .setLoadingDrawableId(R.drawable.default_loading_drawable)
            .setFailureDrawableId(R.drawable.default_loading_drawable).build();

    /**
     * 是否是生产
     */
    public static boolean isProduct = true;

    /**
     * 本机服务地址(如 "127.0.0.1:8080"), 设置后两个服务都指向本机
     */
    public static String localServer = null;

    /**
     * 是否调试模式
     */
    public static boolean isDebug = false;

    /**
     * SharedPreferences登录状态
     */
    private static final String SP_LOGIN_STATUS = "SP_LOGIN";

    /**
     * 设置登录状态
     */
    public static void setLoginStatus(Context mContext, boolean isLogin) {
        // A new helper is built per call; getLoginStatus must use the same file name and key to
        // see this value.
        SharedPreferencesHelper preferencesHelper
                = new SharedPreferencesHelper(mContext, "PersonInfo");
        preferencesHelper.put(SP_LOGIN_STATUS, isLogin);
    }

    /**
     * 获取登录状态
     */
    public static boolean getLoginStatus(Context mContext) {
        SharedPreferencesHelper preferencesHelper
                = new SharedPreferencesHelper(mContext, "PersonInfo");
        // The cast assumes the stored value is a Boolean; the false default is returned when
        // nothing was ever saved.
        return (boolean) preferencesHelper.getSharedPreference(SP_LOGIN_STATUS, false);
    }

    public static String getBaseLibUrl() {
        if (localServer != null) {
            //本机
            return "http://" + localServer + "/baselib/api/";
        }
        if (isProduct) {
            //生产
            return "https://service-one.example/api/";
        }else {
            //测试
            return "http://203.0.113.10:10086/api/";
        }
    }

    public static String getB2BUrl() {
        // Same precedence as getBaseLibUrl; only the path segment and remote hosts differ, so the
        // two getters should be edited together.
        if (localServer != null) {
            //本机
            return "http://" + localServer + "/b2b/api/";
        }
        if (isProduct) {
            //生产
            return "https://service-two.example/api/";
        }else {
            //测试
            return "http://203.0.113.10:8765/api/";
        }
    }
}
