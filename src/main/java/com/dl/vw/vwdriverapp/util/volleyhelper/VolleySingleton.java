/*
 * Creates one RequestQueue lazily on the first getInstance call and returns that same instance
 * afterwards. Any context passed on later calls is ignored. The queue is built on the application
 * context, so it does not keep the first caller's activity alive.
 */
package com.dl.vw.vwdriverapp.util.volleyhelper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley queue of the app; VolleyInitializer.volleyQueueInstance holds it.
 */
public class VolleySingleton {

    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two threads calling at the same moment cannot each build a queue.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
