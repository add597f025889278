// Stand-in for the Baidu Map SDK (com.baidu.mapapi), written from this app's callers.
package com.baidu.mapapi;

import android.content.Context;

/** SDK start-up; the stand-in map needs no key, engine or network. */
public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
