// Stand-in for Baidu Mobstat (com.baidu.mobstat), written from this app's callers.
package com.baidu.mobstat;

import android.content.Context;

/** Usage statistics; nothing is collected or sent. */
public final class StatService {
    private StatService() {
    }

    public static void start(Context context) {
    }

    public static void setOn(Context context, int exceptionType) {
    }

    public static void setDebugOn(boolean debugOn) {
    }
}
