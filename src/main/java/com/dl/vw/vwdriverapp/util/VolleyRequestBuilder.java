/*
 * Builds JSON requests for the breakdown endpoints and adds them to the single request queue owned
 * by the application object. Results come back through the listeners passed in by callers such as
 * the SMS handler.
 */
package com.dl.vw.vwdriverapp.util;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dl.vw.vwdriverapp.DriverApplication;
import com.dl.vw.vwdriverapp.view.IHomePageActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyRequestBuilder implements IVolleyRequestBuilder {
    private final RequestQueue mApplicationQueue;
    private Activity activity;

    /**
     * The argument must be an Activity whose application context is a DriverApplication, or the
     * casts throw ClassCastException.
     */
    public VolleyRequestBuilder(IHomePageActivity activity) {
        this.activity = (Activity) activity;
        mApplicationQueue = (((DriverApplication) this.activity.getApplicationContext()).getmQueue());
    }

    /**
     * The method code chooses create or update against the same URL. A null error listener, as the
     * SMS handler passes, means failures are not reported to the caller.
     */
    public void saveOrUpdateBreakdownDetails( final int method, Response.Listener<JSONObject> serverResponseListener, Response.ErrorListener serverErrorListener, JSONObject requestBody) {
        JsonObjectRequest mRequest = new JsonObjectRequest(method, AppConstants.BREAKDOWN_URL, requestBody,
                serverResponseListener, serverErrorListener)
        {
        };
        // Ten seconds is 10000 ms, and zero retries means one attempt only.
        mRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to volley request queue
        this.mApplicationQueue.add(mRequest);
    }

    public void getBreakdownSMSNumbers(Response.Listener<JSONArray> responseListener,  Response.ErrorListener errorListener) {
        JsonArrayRequest mRequest = new JsonArrayRequest(Request.Method.GET, AppConstants.BREAKDOWN_CONTACT_URL, responseListener, errorListener){};
        mRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        this.mApplicationQueue.add(mRequest);
    }

}
