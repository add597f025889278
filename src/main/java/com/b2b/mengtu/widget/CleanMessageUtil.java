package com.b2b.mengtu.widget;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Clears the app's cache directories.
 */
public class CleanMessageUtil {

    /**
     * Deletes everything under the internal cache dir and, when external storage is mounted, the
     * external cache dir. The directories themselves are kept.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
