/*
 * Sends a form POST through OkHttp. byPost copies the params into a form body, can show a progress
 * dialog, and enqueues the call on a shared client. OkHttp answers on a background thread, so each
 * outcome goes through deliver, which posts to the main looper, closes the dialog and then calls
 * the listener with the flag. byPost iterates params, so setParamsWithToken has to run first.
 */
package com.talvonex.hry.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form POST through OkHttp; the reply reaches the listener on the main thread with the flag.
 * showDialog(true) shows a progress dialog while the request is out.
 */
public class OkhttpUtils {
    /**
     * One client for all instances, so connections and threads are pooled across requests.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private Activity activity;
    private Map<String, String> params;
    private String flag;
    private boolean showDialog;

    public OkhttpUtils(Activity activity) {
        this.activity = activity;
    }

    /** The map plus the saved login token. */
    public OkhttpUtils setParamsWithToken(Map<String, String> map) {
        params = MQuery.params(activity, map, true);
        return this;
    }

    public OkhttpUtils setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public OkhttpUtils showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byPost(String url, final OkhttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        // MQuery.params has already dropped null values, so every value added here is non-null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        // Created on the calling thread, which must be the UI thread for ProgressDialog.show to
        // work.
        final ProgressDialog dialog = showDialog ? ProgressDialog.show(activity, null, "加载中…") : null;
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(MQuery.url(activity, url)).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply still has its body read but is reported as a failure.
                    // string() consumes the body and can throw IOException part way through, which
                    // the catch turns into a failure.
                    deliver(response.isSuccessful(), response.body().string(), null);
                } catch (IOException e) {
                    deliver(false, null, e);
                }
            }

            // Routes all three outcomes to the main thread, so each call dismisses the dialog and
            // reaches the listener once.
            private void deliver(final boolean isSuccess, final String result, final IOException error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the listener runs, so the listener can open its own
                        // dialog or screen.
                        if (dialog != null) dialog.dismiss();
                        listener.onAccessComplete(isSuccess, result, error, flag);
                    }
                });
            }
        });
    }

    public interface OkhttpListener {
        void onAccessComplete(boolean isSuccess, String result, IOException error, String flag);
    }
}
