/*
 * Runs a WeChat app payment as a builder: callers set the body, trade number, amount in fen and a
 * listener, then call pay. pay registers the app with the WeChat SDK and checks that the client is
 * installed. It then asks MengtuRequest.unifiedOrder for a prepay order and, from the XML reply,
 * builds a signed PayReq that it sends to WeChat. Every failure on that path goes to the listener
 * through the private fail helper. success is never called here.
 */
package com.b2b.mengtu.pay;

import android.app.Activity;

import com.b2b.mengtu.api.MengtuCoreRequest;
import com.b2b.mengtu.api.MengtuRequest;
import com.b2b.mengtu.util.MengtuUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WeChat app payment: needs the WeChat client, then places the unified order
 * (MengtuRequest.unifiedOrder) and hands the signed PayReq to WeChat. Anything that stops the
 * payment goes to IPayResult.fail; WeChat itself reports the final result to its pay entry screen.
 */
public class WeixinPayImpl {
    /** Same placeholders as MengtuRequest.unifiedOrder. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

    /**
     * Serves both as the SDK context and as the context for the order request.
     */
    private final Activity activity;
    private String body;
    private String tradeNo;
    /**
     * Passed unchanged to unifiedOrder; no range check is made here.
     */
    private int totalAmount;
    /**
     * May stay null, in which case failure reasons are dropped.
     */
    private IPayResult payResultListener;

    public WeixinPayImpl(Activity activity) {
        this.activity = activity;
    }

    public WeixinPayImpl setBody(String body) {
        this.body = body;
        return this;
    }

    public WeixinPayImpl setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        return this;
    }

    /** Amount in fen. */
    public WeixinPayImpl setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public WeixinPayImpl setPayResultListener(IPayResult payResultListener) {
        this.payResultListener = payResultListener;
        return this;
    }

    public void pay() {
        // Final because the response callback below needs the same registered instance to send the
        // pay request.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        // Returning here means no order is placed when the client is missing.
        if (!api.isWXAppInstalled()) {
            fail("未安装微信客户端");
            return;
        }
        MengtuRequest.unifiedOrder(activity, body, tradeNo, totalAmount, new MengtuCoreRequest.SuccessResponseListener() {
            @Override
            public void onResponse(String xml) {
                // No prepay_id means the order was not created. The reply's return_msg becomes the
                // reason, or a fixed message when that is absent too.
                String prepayId = xmlValue(xml, "prepay_id");
                if (prepayId == null) {
                    String message = xmlValue(xml, "return_msg");
                    fail(message == null ? "微信下单失败" : message);
                    return;
                }
                // A true result only means the request was handed to WeChat, not that the user
                // paid.
                if (!api.sendReq(buildPayReq(prepayId))) {
                    fail("无法打开微信支付");
                }
            }
        }, new MengtuCoreRequest.ErrorResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                fail(message);
            }
        });
    }

    /**
     * The six map keys use the lower-case names WeChat signs, not the PayReq field names. The
     * signature is computed after every field is set, so changing a field after sign would break
     * it.
     */
    private PayReq buildPayReq(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // A UUID is 36 characters; removing its four dashes leaves a 32-character nonce.
        req.nonceStr = UUID.randomUUID().toString().replaceAll("-", "");
        // Whole seconds: 1700000000123 ms becomes "1700000000".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> map = new HashMap<>();
        map.put("appid", req.appId);
        map.put("partnerid", req.partnerId);
        map.put("prepayid", req.prepayId);
        map.put("package", req.packageValue);
        map.put("noncestr", req.nonceStr);
        map.put("timestamp", req.timeStamp);
        req.sign = MengtuUtils.createWeixinSign(map);
        return req;
    }

    /** Text of &lt;tag&gt; in WeChat's XML reply (CDATA or plain), or null. */
    private static String xmlValue(String xml, String tag) {
        // The optional CDATA wrapper is stripped, the lazy group stops at the first closing tag,
        // and DOTALL lets values span lines. "<prepay_id><![CDATA[wx1]]></prepay_id>" gives "wx1".
        // A null reply is matched as "" and yields null. The tag is put into the pattern raw.
        Matcher matcher = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">", Pattern.DOTALL)
                .matcher(xml == null ? "" : xml);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * With no listener set, the reason is discarded.
     */
    private void fail(String reason) {
        if (payResultListener != null) {
            payResultListener.fail(reason);
        }
    }
}
