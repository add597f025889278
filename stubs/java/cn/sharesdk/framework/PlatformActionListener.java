// Stand-in for ShareSDK (cn.sharesdk), written from this app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Result of a platform action (action is e.g. Platform.ACTION_SHARE). */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
