// Stand-in for MobSDK (com.mob), written from this app's callers.
package com.mob;

import android.content.Context;

/** Mob platform start-up; no Mob service is reachable here. */
public final class MobSDK {
    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
