package com.umeng.socialize.utils;

/** Stand-in for the Umeng share SDK's log (not served here). */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
