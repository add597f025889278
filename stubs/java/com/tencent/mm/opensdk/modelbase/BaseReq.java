// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk); the real SDK cannot be had, so WeChat is never installed.
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
}
