/*
 * Turns a raw reply from either network helper into true or false and shows a toast on each
 * failure. There are two isSuccess overloads so both listener signatures can call it, and neither
 * uses its error object.
 */
package com.talvonex.hry.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.utils.T;

import java.io.IOException;

/**
 * A reply counts when it arrived and its "success" is 1; otherwise its "msg", or a network error,
 * is shown.
 */
public class NetResult {

    public static boolean isSuccess(Context context, boolean success, String result, VolleyError error) {
        return check(context, success, result);
    }

    public static boolean isSuccess(Context context, boolean success, String result, IOException error) {
        return check(context, success, result);
    }

    /**
     * For example, {"success":1} returns true, while {"success":0,"msg":"x"} shows x and returns
     * false. A missing success key reads as 0, so it also counts as a failure.
     */
    private static boolean check(Context context, boolean success, String result) {
        if (!success) {
            T.showMessage(context, "网络连接失败，请稍后重试");
            return false;
        }
        JSONObject json = JSONObject.parseObject(result);
        if (json.getIntValue("success") == 1) return true;
        T.showMessage(context, json.getString("msg"));
        return false;
    }
}
