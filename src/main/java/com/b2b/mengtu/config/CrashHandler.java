/*
 * Process-wide singleton, installed through init. It records the context and makes itself the
 * default uncaught-exception handler, keeping the handler that was there before. On a crash it
 * writes the thread name, package and stack trace through LogToFile, then passes the exception to
 * the earlier handler so the usual crash handling still runs.
 */
package com.b2b.mengtu.config;

import android.content.Context;
import android.util.Log;

/**
 * Logs uncaught exceptions to the log file, then hands them on to the previous default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init: without this check the handler would store itself as the
        // previous one and call itself endlessly on a crash.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // context is never null here, because this handler is installed only in init, right after
        // context is set.
        LogToFile.e(TAG, "Crash in thread " + thread.getName() + " (" + context.getPackageName() + ")\n"
                + Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
