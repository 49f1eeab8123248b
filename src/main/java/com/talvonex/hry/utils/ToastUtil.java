package com.talvonex.hry.utils;

import android.content.Context;

/**
 * Toasts through the application context, which BaseActivity hands over.
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void showToast(String message) {
        T.showMessage(context, message);
    }
}
