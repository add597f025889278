// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk); the real SDK cannot be had, so WeChat is never installed.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** WeChat app-payment request, filled from the unified order. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
