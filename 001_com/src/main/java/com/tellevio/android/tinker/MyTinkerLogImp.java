/*
 * Sends each Tinker log level to the matching android.util.Log call, formatting the message with
 * its arguments first.
 */
package com.tellevio.android.tinker;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Writes Tinker's log to logcat.
 */
public class MyTinkerLogImp implements TinkerLog.TinkerLogImp {

    private static String format(String msg, Object... obj) {
        // With no arguments the message passes through unformatted, so a literal % is printed as
        // is. With arguments String.format runs, and a malformed pattern throws
        // IllegalFormatException.
        return obj == null || obj.length == 0 ? msg : String.format(msg, obj);
    }

    @Override
    public void v(String tag, String msg, Object... obj) {
        Log.v(tag, format(msg, obj));
    }

    @Override
    public void i(String tag, String msg, Object... obj) {
        Log.i(tag, format(msg, obj));
    }

    @Override
    public void w(String tag, String msg, Object... obj) {
        Log.w(tag, format(msg, obj));
    }

    @Override
    public void d(String tag, String msg, Object... obj) {
        Log.d(tag, format(msg, obj));
    }

    @Override
    public void e(String tag, String msg, Object... obj) {
        Log.e(tag, format(msg, obj));
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... obj) {
        // Logs at error level, with Log.e appending the throwable's stack trace.
        Log.e(tag, format(format, obj), tr);
    }
}
