/*
 * Appends lines of the form "time E/tag: message" to the app's log file. init must run first to
 * set the file; until then, write returns without doing anything. Each call opens the file in
 * append mode, writes one line and closes it. The method is synchronized so that lines from
 * different threads don't interleave.
 */
package com.b2b.mengtu.config;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to files/log/log.txt of the app.
 */
public class LogToFile {
    private static File logFile;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "log");
        // The result of mkdirs is ignored. If the folder cannot be made, each write fails with an
        // IOException that is printed and then dropped.
        dir.mkdirs();
        logFile = new File(dir, "log.txt");
    }

    public static void e(String tag, String msg) {
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (logFile == null) {
            return;
        }
        // Locale.US keeps the timestamp digits ASCII whatever the device language is.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
