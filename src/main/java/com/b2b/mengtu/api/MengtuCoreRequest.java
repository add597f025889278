/*
 * Sends POST requests through xUtils and hands back either the raw response text or a message
 * ready to show, through the two listener interfaces. postRequest and postRequestWithCache build
 * their parameters with getPackageParams, which adds the stored access token from getAccessToken.
 * postRequestWithFile and postRequestByWeixin post a RequestParams that the caller has already
 * built. Every listener call happens asynchronously, after the calling method has returned. On
 * success, postRequest and postRequestWithFile also read the response Code, and for some values
 * they call MengtuUtils.exitLogin after the caller's listener has run.
 */
package com.b2b.mengtu.api;

import android.content.Context;

import com.b2b.mengtu.util.MengtuUtils;
import com.b2b.mengtu.util.NetUtils;
import com.b2b.mengtu.util.SharedPreferencesHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MengtuCoreRequest {
    /**
     * Checks connectivity first; when offline, only the error listener is told and no request is
     * queued. Either listener may be null, and that outcome is then dropped.
     */
    public static void postRequest(final Context context, final String methodUrl, JSONObject params, final SuccessResponseListener responseCallback, final ErrorResponseListener errorResponseCallback) {
        if (!NetUtils.isNetworkAvalible(context)) {
            if (errorResponseCallback != null) {
                errorResponseCallback.onErrorResponse("请检查您的网络链接");
            }
            return;
        }

        LogUtil.v("请求接口为：" + methodUrl);
        // Puts params inside a JSON body together with the token and fixed fields, as described at
        // getPackageParams.
        RequestParams requestParams = getPackageParams(context, methodUrl, params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (responseCallback != null) {
                    // The caller's listener runs before the Code check below, so a screen may
                    // handle a response that then leads to a logout.
                    responseCallback.onResponse(result);
                }
                // Only URLs containing MTI552 or MTI550 skip the Code check, so responses from
                // those endpoints never force a logout here.
                if (!methodUrl.contains("MTI552") && !methodUrl.contains("MTI550")) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonElement jsonElement = parser.parse(result);
                        // Non-JSON text, a body that isn't an object, or a missing Code key all
                        // throw inside this try block. The exception is only printed and the
                        // session is left as it is.
                        int resultCode = jsonElement.getAsJsonObject().get("Code").getAsInt();
                        // Code 5 or -1 ends the session through MengtuUtils.exitLogin; every other
                        // value is left for the caller's listener to handle.
                        if (resultCode == 5 || resultCode == -1) {
                            MengtuUtils.exitLogin(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.i("onError===methodUrl==" + methodUrl);
                if (errorResponseCallback != null && ex != null) {

                    String networkErrMsg = "";
                    // The prefix is added only on the timeout branch below. For example, a timeout
                    // on a URL containing MTI555 reports "MTI555请求超时", while other errors pass
                    // their message unchanged.
                    if (methodUrl.contains("MTI555")) {
                        networkErrMsg = "MTI555";
                    } else if (methodUrl.contains("MTI554")) {
                        networkErrMsg = "MTI554";
                    }
                    // 处理超时返回
                    String errMsg = "";
                    // Timeout and connection-reset failures are matched by substring and both
                    // become the same timeout text. Any other message, including null, is passed
                    // through as it is.
                    if (ex.getMessage() != null && (ex.getMessage().contains("timeout") || ex.getMessage().contains("Connection reset"))) {
                        errMsg = networkErrMsg + "请求超时";
                    } else {
                        errMsg = ex.getMessage();
                    }
                    errorResponseCallback.onErrorResponse(errMsg);
                }
                LogUtil.v("请求错误：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Same as the six-argument form with isBeliveCache set to true: a cached response is delivered
     * and the network call is skipped.
     */
    public static void postRequestWithCache(final Context context, final String methodUrl, JSONObject params, final SuccessResponseListener responseCallback, final ErrorResponseListener errorResponseCallback) {
        postRequestWithCache(context, methodUrl, params, responseCallback, errorResponseCallback, true);

    }

    /**
     * Unlike postRequest, this method has no connectivity check, so a cached result can still
     * arrive offline. It has no Code check either, so no response can cause a logout. With
     * isBeliveCache false, the cached copy is not delivered and the request still goes to the
     * network.
     */
    public static void postRequestWithCache(final Context context, final String methodUrl, JSONObject params, final SuccessResponseListener responseCallback, final ErrorResponseListener errorResponseCallback, final boolean isBeliveCache) {
        RequestParams requestParams = getPackageParams(context, methodUrl, params);

        // The method code is the text after the last slash: a URL ending in /api/MTI555 gives
        // MTI555. A URL with no slash gives the whole URL, because lastIndexOf returns -1 and -1 +
        // 1 = 0.
        String methodCode = methodUrl.substring(methodUrl.lastIndexOf("/") + 1, methodUrl.length());
        String cacheTime = MengtuUtils.getNetConfigProperties(context).getProperty(methodCode);
        // The property value is read as milliseconds and must parse as a long. When no entry
        // exists for the code, the cache lives 10 * 1000 = 10000 ms.
        requestParams.setCacheMaxAge(cacheTime != null ? Long.parseLong(cacheTime) : 10 * 1000);
        // Integer division truncates the result: the 10000 ms default logs 0 minutes, and a
        // configured 600000 logs 10.
        LogUtil.i("缓存的时间等于==" + requestParams.getCacheMaxAge() / 1000 / 60 + "分钟");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                if (responseCallback != null && isBeliveCache) {
                    LogUtil.i("请求缓存成功且结果执行");
                    responseCallback.onResponse(result);
                }

                return isBeliveCache;// true: 信任缓存, 不再在网络请求; false: 还需要再去网络请求.
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.i("请求成功结果为：" + result);
                // A null body is not forwarded, so from this callback the success listener only
                // receives non-null strings.
                if (responseCallback != null && result != null) {
                    LogUtil.i("一般请求成功且结果执行");
                    responseCallback.onResponse(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (errorResponseCallback != null) {
                    String msg = ex.getMessage();
                    // Besides the timeout texts, an unreachable network maps to the same message
                    // postRequest gives when offline. Other messages pass through unchanged and
                    // may be null.
                    if (msg != null && (msg.contains("timeout") || msg.contains("Connection reset"))) {
                        msg = "请求超时";
                    } else if (msg != null && msg.contains("Network is unreachable")) {
                        msg = "请检查您的网络链接";
                    }
                    errorResponseCallback.onErrorResponse(msg);
                }
                LogUtil.v("请求错误：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.i("请求取消：" + cex.getMessage());
            }

            @Override
            public void onFinished() {
                LogUtil.i("请求完成");
            }
        });

    }

    /**
     * Every request built here gets one retry and a 20-second read timeout. It is sent as a JSON
     * body whose RequestParams key holds the business JSONObject.
     */
    private static RequestParams getPackageParams(Context context, String methodUrl, JSONObject params) {
        RequestParams requestParams = new RequestParams(methodUrl);
        requestParams.setMaxRetryCount(1);
        requestParams.setReadTimeout(20000);
        requestParams.addParameter("Sign", "");
        // The token is read each time a request is built, so a token saved after login is used by
        // the next request.
        requestParams.addParameter("Access_Token", getAccessToken(context, methodUrl));
        requestParams.addParameter("Caller", 5);
        requestParams.addParameter("RequestParams", params);
        requestParams.setAsJsonContent(true);
        // 只记录业务参数，不记录访问令牌
        LogUtil.v("请求参数：" + params);
        return requestParams;
    }

    public static String getAccessToken(Context context, String methodUrl) {
        // Only an exact string match on this one URL sends an empty token. Any other URL reads
        // Token from the record preferences, which also gives an empty string when nothing has
        // been saved.
        return methodUrl.equals("http://203.0.113.10:8765/api/MTI552") ? "" : (String) new SharedPreferencesHelper(context, "record").getSharedPreference("Token", "");
    }

    public interface SuccessResponseListener {
        /**
         * Receives the response body as unparsed text.
         */
        void onResponse(String response);
    }

    public interface ErrorResponseListener {
        /**
         * Receives a message ready for display; it can be null when the underlying exception had
         * no message.
         */
        void onErrorResponse(String msg);
    }

    /**
     * Posts the caller's params exactly as given. No token, Sign or Caller fields are added, and
     * methodUrl is used only for logging and the Code-check exclusion. The caller must therefore
     * set the target URL and any authentication inside params.
     */
    public static void postRequestWithFile(final Context context, final String methodUrl, RequestParams params, final SuccessResponseListener responseCallback, final ErrorResponseListener errorResponseCallback) {
        if (!NetUtils.isNetworkAvalible(context)) {
            if (errorResponseCallback != null) {
                errorResponseCallback.onErrorResponse("请检查您的网络链接");
            }
            return;
        }

        LogUtil.v("请求接口为：" + methodUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (responseCallback != null) {
                    responseCallback.onResponse(result);
                }
                if (!methodUrl.contains("MTI552") && !methodUrl.contains("MTI550")) {
                    try {
                        JsonParser parser = new JsonParser();
                        JsonElement jsonElement = parser.parse(result);
                        int resultCode = jsonElement.getAsJsonObject().get("Code").getAsInt();
                        if (resultCode == 5 || resultCode == -1) {
                            MengtuUtils.exitLogin(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (errorResponseCallback != null && ex != null) {
                    // 处理超时返回
                    String errMsg = "";
                    if (ex.getMessage() != null && (ex.getMessage().contains("timeout") || ex.getMessage().contains("Connection reset"))) {
                        errMsg = "请求超时";
                    } else {
                        errMsg = ex.getMessage();
                    }
                    errorResponseCallback.onErrorResponse(errMsg);
                }
                LogUtil.v("请求错误：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Same flow as postRequestWithFile but without the Code check, so nothing sent through this
     * method can end the session.
     */
    public static void postRequestByWeixin(final Context context, final String methodUrl, RequestParams params, final SuccessResponseListener responseCallback, final ErrorResponseListener errorResponseCallback) {
        if (!NetUtils.isNetworkAvalible(context)) {
            if (errorResponseCallback != null) {
                errorResponseCallback.onErrorResponse("请检查您的网络链接");
            }
            return;
        }

        LogUtil.v("请求接口为：" + methodUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (responseCallback != null) {
                    responseCallback.onResponse(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (errorResponseCallback != null && ex != null) {
                    // 处理超时返回
                    String errMsg = "";
                    if (ex.getMessage() != null && (ex.getMessage().contains("timeout") || ex.getMessage().contains("Connection reset"))) {
                        errMsg = "请求超时";
                    } else {
                        errMsg = ex.getMessage();
                    }
                    errorResponseCallback.onErrorResponse(errMsg);
                }
                LogUtil.v("请求错误：" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
