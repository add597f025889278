/*
 * Requests one runtime permission only when it is not already granted. The answer arrives in the
 * activity's onRequestPermissionsResult with the given request code.
 */
package com.b2b.mengtu.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Asks for the permission unless it is already granted.
     */
    public static void checkAndRequestPermission(Activity activity, String permission, int requestCode) {
        // When the permission is already granted, no request is made and no callback follows.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
