// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask); the real SDK cannot be had, so every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Alipay app payment. No Alipay client is reachable here: each call answers 6001 (not paid). */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Result keys as in Alipay: resultStatus ("6001" = cancelled by user, unpaid), result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成（未安装支付宝）");
        return result;
    }
}
