/*
 * Package-private contract for the two network calls the SMS flow needs: writing a breakdown
 * record with a given HTTP method, and fetching SMS contacts.
 */
package com.dl.vw.vwdriverapp.util;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

interface IVolleyRequestBuilder {
    void saveOrUpdateBreakdownDetails( int method, Response.Listener<JSONObject> serverResponseListener, Response.ErrorListener serverErrorListener, JSONObject requestBody);
    void getBreakdownSMSNumbers(Response.Listener<JSONArray> responseListener,  Response.ErrorListener errorListener);
}
