// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk); the real SDK cannot be had, so WeChat is never installed.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Link to the WeChat client. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** false when the request could not be handed to WeChat. */
    boolean sendReq(BaseReq req);
}
