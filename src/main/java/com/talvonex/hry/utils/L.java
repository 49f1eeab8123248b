/*
 * Writes info-level log lines under the tag "hry".
 */
package com.talvonex.hry.utils;

import android.util.Log;

public class L {
    public static void i(String msg) {
        Log.i("hry", msg);
    }
}
