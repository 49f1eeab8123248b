package com.talvonex.hry.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a view of the activity by id to set its text or click listener, and starts requests:
 * request() through Volley, okRequest() through OkHttp.
 */
public class MQuery {
    private Activity activity;
    private View view;

    public MQuery(Activity activity) {
        this.activity = activity;
    }

    public MQuery id(int id) {
        view = activity.findViewById(id);
        return this;
    }

    public MQuery text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    public NetAccess request() {
        return new NetAccess(activity);
    }

    public OkhttpUtils okRequest() {
        return new OkhttpUtils(activity);
    }

    /**
     * The preference "server", when set, replaces the scheme and host of the request URL.
     */
    static String url(Context context, String url) {
        String server = SPUtils.getPrefString(context, "server", "");
        if (server.isEmpty()) return url;
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * The form fields of a request: the map without null values, plus the saved login token when
     * withToken is set.
     */
    static Map<String, String> params(Context context, Map<String, String> map, boolean withToken) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) params.put(entry.getKey(), entry.getValue());
        }
        if (withToken) params.put("token", Token.getToken(context));
        return params;
    }
}
