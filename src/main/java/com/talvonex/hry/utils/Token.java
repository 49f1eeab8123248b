package com.talvonex.hry.utils;

import android.content.Context;

public class Token {
    /** The saved login token (the preference "token"), or "" before login. */
    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, "token", "");
    }
}
