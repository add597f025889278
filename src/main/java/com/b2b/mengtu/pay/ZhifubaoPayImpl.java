/*
 * Runs an Alipay app payment. Setters collect the subject, trade number, amount in yuan and a
 * listener. pay builds the order string and calls PayTask.payV2 on a new thread. It then posts the
 * result map back to the activity's UI thread, where onResult turns it into success or fail.
 */
package com.b2b.mengtu.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;
import java.util.Map;

/**
 * Alipay app payment. PayTask blocks, so it runs on a worker thread; the result comes back on the
 * UI thread: resultStatus "9000" is paid, anything else fails with Alipay's memo.
 */
public class ZhifubaoPayImpl {
    private final Activity activity;
    private String body;
    private String tradeNo;
    /**
     * Yuan as a double; sent with two decimals.
     */
    private double totalAmount;
    private IPayResult payResultListener;

    public ZhifubaoPayImpl(Activity activity) {
        this.activity = activity;
    }

    public ZhifubaoPayImpl setBody(String body) {
        this.body = body;
        return this;
    }

    public ZhifubaoPayImpl setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
        return this;
    }

    /** Amount in yuan. */
    public ZhifubaoPayImpl setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
        return this;
    }

    public ZhifubaoPayImpl setPayResultListener(IPayResult payResultListener) {
        this.payResultListener = payResultListener;
        return this;
    }

    public void pay() {
        final String orderInfo = "out_trade_no=" + tradeNo + "&subject=" + body
                + "&total_amount=" + String.format(Locale.US, "%.2f", totalAmount);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks until the user leaves the Alipay screen; true asks Alipay to show its
                // loading indicator.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        // Without a listener the result is ignored.
        if (payResultListener == null) {
            return;
        }
        // Only status "9000" counts as paid. Any other status, including a cancel, fails with the
        // memo or a fixed message when the memo is null or empty.
        if ("9000".equals(result.get("resultStatus"))) {
            payResultListener.success();
        } else {
            String memo = result.get("memo");
            payResultListener.fail(memo == null || memo.isEmpty() ? "支付未完成" : memo);
        }
    }
}
