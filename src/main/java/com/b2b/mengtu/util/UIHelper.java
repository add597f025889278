/*
 * Starts activities from any Context: a plain intent to the given class, optionally carrying a
 * bundle as extras, with shortcuts for the main and login screens.
 */
package com.b2b.mengtu.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.b2b.mengtu.MainActivity;
import com.b2b.mengtu.activity.login.LoginActivity;

/**
 * Screen navigation helpers.
 */
public class UIHelper {

    public static void gotoNextActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The bundle becomes the intent's extras.
     */
    public static void gotoNextActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle starts the screen with no extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void gotoMainHotelActivity(Context context) {
        // Both shortcuts use the plain overload, so no intent flags are added.
        gotoNextActivity(context, MainActivity.class);
    }

    public static void gotoLoginActivity(Context context) {
        gotoNextActivity(context, LoginActivity.class);
    }
}
