/*
 * Static helpers shared across the app. Most of them read or write the "record" SharedPreferences
 * file through a new SharedPreferencesHelper per call, holding the login flag, login result JSON,
 * last account-status time and last chosen city. exitLogin clears the login keys and restarts at
 * the login screen. Others handle the status bar, IP lookup, clipboard, WeChat Pay signing and
 * XML, a cached netconfig.properties, cancel-policy text and saving views as JPEGs. The only
 * mutable statics are lastClickTime and netConfig, each touched only inside a synchronized method.
 */
package com.b2b.mengtu.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.b2b.mengtu.R;
import com.b2b.mengtu.activity.login.LoginActivity;
import com.b2b.mengtu.application.MengtuApplication;
import com.b2b.mengtu.bean.City;
import com.b2b.mengtu.bean.LoginResult;
import com.b2b.mengtu.bean.OrderDetailResult;
import com.b2b.mengtu.config.SysConfig;
import com.b2b.mengtu.widget.AppManager;
import com.google.gson.Gson;

import org.xutils.common.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * App-wide helpers: local login record, clipboard, images, WeChat pay signing and display strings.
 */
public class MengtuUtils {
    /** SharedPreferences file holding the login record. */
    private static final String RECORD = "record";
    /** WeChat Pay merchant API key: not part of the code, so it stays empty. */
    private static final String WEIXIN_API_KEY = "";
    private static final String VR_BASE_URL = "http://vr.hotel-tours.example/tour/show/";
    /**
     * One character in this range is enough for isChinese to return true.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * Time of the last accepted click; 0 until the first one.
     */
    private static long lastClickTime;
    /**
     * Loaded once and then cached, even when the read failed, so a failed load stays empty for the
     * life of the process.
     */
    private static Properties netConfig;

    /**
     * Every accessor opens the same "record" file, so the key strings below must match whatever
     * writes them.
     */
    private static SharedPreferencesHelper record(Context context) {
        return new SharedPreferencesHelper(context, RECORD);
    }

    public static boolean isLogin(Context context) {
        // Defaults to false when never stored; the cast expects a Boolean under that key.
        return (boolean) record(context).getSharedPreference("IsLogin", false);
    }

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move the window. For clicks at 1000, 1300 and 1600 ms, the first
        // is accepted, the second is rejected with the last click still at 1000, and the third is
        // accepted.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getLocalCompanyNo(Context context) {
        return (String) record(context).getSharedPreference("CompanyNo", "");
    }

    public static String getLocalUserName(Context context) {
        return (String) record(context).getSharedPreference("UserName", "");
    }

    /**
     * Stored login result, or null when nobody is logged in.
     */
    public static LoginResult.LResult getLocalLoginResult(Context context) {
        String json = (String) record(context).getSharedPreference("LoginResult", "");
        // An empty string stands for "not stored"; anything else is parsed as JSON with Gson.
        return json.isEmpty() ? null : new Gson().fromJson(json, LoginResult.LResult.class);
    }

    public static void setLastAvalidStatusTime(Context context, String time) {
        record(context).put("LastAvalidStatusTime", time);
    }

    /** Time of the last usable account status, "" when none. */
    public static String getLastAvalidStatusTime(Context context) {
        return (String) record(context).getSharedPreference("LastAvalidStatusTime", "");
    }

    public static City getLastSeletCity(Context context) {
        String json = (String) record(context).getSharedPreference("LastSelectCity", "");
        // Null until saveLastSelectCity has stored a city.
        return json.isEmpty() ? null : new Gson().fromJson(json, City.class);
    }

    public static void saveLastSelectCity(Context context, City city) {
        record(context).put("LastSelectCity", new Gson().toJson(city));
    }

    /**
     * Logs out: drops the token and login result (user name and company number stay for the login
     * form), closes every screen and opens the login screen. Safe to call more than once.
     */
    public static void exitLogin(Context context) {
        SharedPreferencesHelper helper = record(context);
        // Only the token, login result and login flag are removed, so getLocalUserName and
        // getLocalCompanyNo still return the last values.
        helper.remove("Token");
        helper.remove("LoginResult");
        helper.remove("IsLogin");
        // SysConfig keeps its own login status, which must be cleared alongside the record file.
        SysConfig.setLoginStatus(context, false);
        // Tracked screens are closed before the login screen starts.
        AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK empties the task
        // so Back cannot return into the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Transparent (or theme-coloured) status bar drawn over the layout, optionally with dark icons.
     */
    public static void setStatusBar(Activity activity, boolean useThemeColor, boolean lightMode) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS set for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN draws content under the status bar, so layouts must leave their own
        // top space.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark status-bar icons are available only from API 23; below that, lightMode is ignored.
        if (lightMode && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(useThemeColor ? ContextCompat.getColor(activity, R.color.colorAccent) : Color.TRANSPARENT);
    }

    /**
     * The device's first non-loopback IPv4 address, or "127.0.0.1".
     */
    public static String getIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Returns the first match in enumeration order, whichever interface that is. A null
            // enumeration simply skips the loop.
            while (interfaces != null && interfaces.hasMoreElements()) {
                for (InetAddress address : Collections.list(interfaces.nextElement().getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached both when no address matches and after a SocketException.
        return "127.0.0.1";
    }

    /** True when the text contains a Chinese character. */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * Group title of a picture type: 1 inner, 2 outside, 3 room type, anything else "all".
     */
    public static String getPicTypeString(Context context, String pictureType) {
        // Comparing against the literals means a null type falls through to the "all" title.
        if ("1".equals(pictureType)) {
            return context.getString(R.string.inner);
        } else if ("2".equals(pictureType)) {
            return context.getString(R.string.out);
        } else if ("3".equals(pictureType)) {
            return context.getString(R.string.house_type);
        }
        return context.getString(R.string.all);
    }

    /** Label of a hotel-policy category; "" for none. */
    public static String getPolicyCategoryString(String category) {
        return category == null ? "" : category;
    }

    /** Panorama tour page of a hotel for a company. */
    public static String getVrUrl(String hotelCode, String companyNo) {
        // Values are appended as they are: hotel H1 and company C2 give the base URL followed by
        // "H1?company=C2".
        return VR_BASE_URL + hotelCode + "?company=" + companyNo;
    }

    public static void putTextIntoClip(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip, labelled "text".
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Clipboard text, "" when empty. */
    public static String getTextFromClip(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, so non-text clips still yield a
        // string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static void copy(Context context, String text) {
        putTextIntoClip(context, text);
    }

    /**
     * WeChat Pay signature: non-empty params sorted by key, "k=v&...&key=API key", MD5, upper case.
     */
    public static String createWeixinSign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap sorts keys by their natural order, so the caller's map order does not matter.
        // Null or empty values and any "sign" entry are skipped. For {b=2, a=1, c=""} the input is
        // "a=1&b=2&" followed by "key=" and the API key.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty() && !"sign".equals(entry.getKey())) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append("key=").append(WEIXIN_API_KEY);
        // The MD5 hex digest is upper-cased.
        return MD5.md5(builder.toString()).toUpperCase();
    }

    /**
     * Elements follow the map's iteration order. Values go in unescaped, so they must not contain
     * XML markup.
     */
    public static String map2xml(Map<String, String> params) {
        StringBuilder builder = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append('<').append(entry.getKey()).append('>').append(entry.getValue())
                    .append("</").append(entry.getKey()).append('>');
        }
        return builder.append("</xml>").toString();
    }

    /**
     * Cache ages (ms) per MTI code from assets/netconfig.properties; empty when it cannot be read.
     */
    public static synchronized Properties getNetConfigProperties(Context context) {
        // The method lock ensures only the first caller loads the file.
        if (netConfig == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("netconfig.properties")) {
                // Reading through a UTF-8 reader keeps non-ASCII values intact; the stream form of
                // Properties.load reads ISO-8859-1.
                properties.load(new InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            netConfig = properties;
        }
        return netConfig;
    }

    /**
     * Text of an order's cancel policy (same rules as the booking page).
     */
    public static String getCancelTypeString(Context context, OrderDetailResult.ResultBean.CancelRulesBean cancelRules) {
        // Null rules give an empty string.
        if (cancelRules == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Type 0 is non-cancellable, types 1 and 2 describe each detail entry, and type 3 defers
        // to the order. Any other type gives an empty string.
        switch (cancelRules.getCancelType()) {
            case 0:
                builder.append("不可取消");
                break;
            case 1:
            case 2:
                List<OrderDetailResult.ResultBean.CancelRulesBean.CancelDetailBean> details = cancelRules.getCancelDetail();
                // Without details, types 1 and 2 give an empty string.
                if (details == null) {
                    break;
                }
                for (OrderDetailResult.ResultBean.CancelRulesBean.CancelDetailBean detail : details) {
                    // Each detail is one of three cases. A zero rate means free cancellation
                    // before the end time. An end time containing "9999" is treated as open-ended,
                    // so cancellation is refused after the start time. Otherwise the text gives
                    // the start-to-end range and the percentage charged, e.g. 50 for 50%.
                    if (detail.getCostRate() == 0) {
                        builder.append(detail.getEndTime()).append("前免费取消");
                    } else if (detail.getEndTime().contains("9999")) {
                        builder.append(detail.getStartTime()).append("后不可取消");
                    } else {
                        builder.append(detail.getStartTime()).append("至").append(detail.getEndTime())
                                .append("间取消扣费").append(detail.getCostRate()).append("%");
                    }
                }
                break;
            case 3:
                builder.append("以下单为准");
                break;
        }
        return builder.toString();
    }

    /**
     * Draws the scroll view's whole content and saves it as a JPEG in the (external) cache dir.
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView, String fileName) {
        View child = scrollView.getChildAt(0);
        // Sized to the child's full content, including the part scrolled off screen. The child
        // must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first keeps transparent areas from turning black in the JPEG.
        canvas.drawColor(Color.WHITE);
        child.draw(canvas);
        saveJpeg(scrollView.getContext(), bitmap, fileName);
        return bitmap;
    }

    /**
     * Saves a JPEG as getExternalCacheDir()/fileName (the cache dir when there is no external one).
     */
    public static void saveBitmapToLocal(Bitmap bitmap, String fileName) {
        // Uses the application context, so this works without an activity.
        saveJpeg(MengtuApplication.getInstance(), bitmap, fileName);
    }

    private static void saveJpeg(Context context, Bitmap bitmap, String fileName) {
        // Falls back to the internal cache dir when external storage is unavailable. An existing
        // file with the same name is overwritten.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // Quality 100. A write error is only printed; callers are not told.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
