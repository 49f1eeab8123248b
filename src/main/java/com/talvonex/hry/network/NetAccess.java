/*
 * Builds and sends a Volley form POST. The caller sets the params and a flag through chained
 * setters, then byPost resolves the URL through MQuery.url and queues the request on one
 * process-wide RequestQueue. The flag is passed unchanged to onAccessComplete, so one listener can
 * tell several replies apart. params stays null until setParams or setParamsWithToken runs, so one
 * of them belongs before byPost.
 */
package com.talvonex.hry.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * A form POST through Volley; the reply reaches the listener on the main thread with the flag.
 */
public class NetAccess {
    /**
     * Shared by every instance and rebuilt only when the application context changes, so each
     * request does not start its own worker threads.
     */
    private static RequestQueue queue;
    private static Context queueContext;
    private Context context;
    private Map<String, String> params;
    private String flag;

    public NetAccess(Context context) {
        this.context = context;
    }

    /** The map plus the saved login token. */
    public NetAccess setParamsWithToken(Map<String, String> map) {
        params = MQuery.params(context, map, true);
        return this;
    }

    /** The map as given. */
    public NetAccess setParams(Map<String, String> map) {
        params = MQuery.params(context, map, false);
        return this;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public void byPost(String url, final NetAccessListener listener) {
        Context app = context.getApplicationContext();
        // Compared by identity. Within one process the application context is the same object, so
        // the queue is normally created once.
        if (queueContext != app) {
            // Stops the old queue's dispatchers before it is replaced.
            if (queue != null) queue.stop();
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        // Volley calls getParams when it builds the body, so it reads whatever this instance's
        // params field holds at that moment.
        queue.add(new StringRequest(Request.Method.POST, MQuery.url(context, url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley runs both listeners on the main thread. Success here only means
                        // an HTTP reply arrived; the body's own result is judged by NetResult.
                        listener.onAccessComplete(true, response, null, flag);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onAccessComplete(false, null, error, flag);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String object, VolleyError error, String flag);
    }
}
