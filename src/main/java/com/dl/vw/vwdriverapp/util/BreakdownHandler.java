/*
 * Reports a bus breakdown to the backend and then hands the saved record to SMS sending.
 * reportBreakdown builds a BreakdownDetail from location, route number and journey id, serializes
 * it with breakdownDetailToJSONObject, and posts it through saveOrUpdateBreakdownDetails. On
 * success the response JSON is mapped back into a BreakdownDetail with Jackson and passed, with
 * this handler, to the SMS handler; on failure a short toast is shown. The constructor casts its
 * argument to Activity, so it must be an Activity subclass, or a ClassCastException is thrown.
 */
package com.dl.vw.vwdriverapp.util;

import android.app.Activity;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.BreakdownDetail;
import com.dl.vw.vwdriverapp.view.IHomePageActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakdownHandler implements IBreakdownHandler {

    /**
     * All three collaborators are created in the constructor from the same activity and live as
     * long as this handler.
     */
    private ISMSHandler mSmsHandler;
    private Activity activity;
    private IVolleyRequestBuilder volleyRequestBuilder;


    public BreakdownHandler(IHomePageActivity activity) {
        this.activity = (Activity)activity;
        volleyRequestBuilder = new VolleyRequestBuilder(activity);
        mSmsHandler = new SMSHandler(activity);

    }


    @Override
    public JSONObject breakdownDetailToJSONObject(BreakdownDetail breakdownDetail) {
        JSONObject jsonObject = new JSONObject();
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            jsonObject.put("breakdownLatitude",breakdownDetail.getBreakdownLatitude());
            jsonObject.put("breakdownLongitude",breakdownDetail.getBreakdownLongitude());
            jsonObject.put("journeyId",breakdownDetail.getJourneyId());
            jsonObject.put("routeNumber",breakdownDetail.getRouteNumber());
            jsonObject.put("smsStatus",breakdownDetail.getSmsStatus());
            jsonObject.put("comment",breakdownDetail.getComment());

            // an existing breakdown keeps its id, stop data and original time
            if(breakdownDetail.getId()!= null && breakdownDetail.getId()!= 0) {
                jsonObject.put("id", breakdownDetail.getId());
                jsonObject.put("nearestBusStopLatitude", breakdownDetail.getNearestBusStopLatitude());
                jsonObject.put("nearestBusStopLongitude", breakdownDetail.getNearestBusStopLongitude());
                jsonObject.put("breakdownTime", breakdownDetail.getBreakdownTime());
                jsonObject.put("nearestBusStopName", breakdownDetail.getNearestBusStopName());
            } else{
                jsonObject.put("breakdownTime", System.currentTimeMillis());
            }
            // The timestamps are added only when set, so unset ones are absent from the JSON
            // rather than sent as null.
            if(breakdownDetail.getSentTimeStamp()!= null){
                jsonObject.put("sentTimeStamp",breakdownDetail.getSentTimeStamp());
            }
            if(breakdownDetail.getDeliveredTimeStamp()!= null){
                jsonObject.put("deliveredTimeStamp",breakdownDetail.getDeliveredTimeStamp());
            }
        } catch (JSONException e1) {
            Log.e("Exception : ", e1.getMessage());

        }


        return jsonObject;
    }


    @Override
    public void reportBreakdown(Location location, String routeNumber, String journeyId) {


        BreakdownDetail breakdownDetail = getBreakdownDetail(location, routeNumber, journeyId);

        Response.Listener responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {
                // If the response cannot be mapped, the converter returns null and
                // sendBreakDownSMS receives null.
                mSmsHandler.sendBreakDownSMS(BreakdownHandler.this,
                        convertJsonResponseToBreakdownDetail(responseObject.toString()));
            }

            @Nullable
            private BreakdownDetail convertJsonResponseToBreakdownDetail(String responseObject) {
                BreakdownDetail responseBreakdown = null;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    responseBreakdown = objectMapper.readValue(responseObject, BreakdownDetail.class);
                } catch (IOException e) {
                    Log.e("Exception : ", e.getMessage());

                }
                return responseBreakdown;
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, R.string.breakdown_reported_error, Toast.LENGTH_SHORT).show();
            }
        };

        JSONObject jsonObject = breakdownDetailToJSONObject(breakdownDetail);
        // The request is posted once with POST; the outcome arrives only through the two listeners
        // above.
        volleyRequestBuilder.saveOrUpdateBreakdownDetails(Request.Method.POST, responseListener, errorListener, jsonObject);

    }

    @NonNull
    private BreakdownDetail getBreakdownDetail(Location location, String routeNumber, String journeyId) {
        BreakdownDetail breakdownDetail = new BreakdownDetail();
        // Every new report starts with the not-sent SMS status and the no-contacts comment taken
        // from string resources.
        breakdownDetail.setSmsStatus(activity.getResources().getString(R.string.SMS_STATUS_NOT_SENT));
        breakdownDetail.setComment(activity.getResources().getString(R.string.SMS_NO_CONTACTS_SUBSCRIBED));
        // With a null location the coordinates stay unset. org.json's put removes a key given a
        // null value, so the posted JSON then has no breakdownLatitude or breakdownLongitude.
        if(location != null){
            breakdownDetail.setBreakdownLatitude(String.valueOf(location.getLatitude()));
            breakdownDetail.setBreakdownLongitude(String.valueOf(location.getLongitude()));
        }


        breakdownDetail.setRouteNumber(routeNumber);
        breakdownDetail.setJourneyId(journeyId);
        return breakdownDetail;
    }

}
