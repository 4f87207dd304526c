package com.ixbebex.arya3.volleyService;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/** The app's one request queue. Its connections share one cookie store, which keeps the session. */
public class MySingleton {

    private static MySingleton instance;
    private final RequestQueue requestQueue;

    private MySingleton(Context context) {
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /** Starts a new queue (and session) for the app; the start screen calls it. */
    public static synchronized MySingleton getInstance(Context context) {
        if (instance != null) {
            instance.requestQueue.stop();
        }
        instance = new MySingleton(context);
        return instance;
    }

    public static synchronized MySingleton getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
