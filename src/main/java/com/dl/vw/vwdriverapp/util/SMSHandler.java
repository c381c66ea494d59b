/*
 * Sends a breakdown alert by SMS and writes the outcome back to the breakdown record on the
 * server. sendBreakDownSMS registers one-shot receivers for the sent and delivered broadcasts,
 * then sendMessage shortens a map link, builds the text and hands it to sendSMS. sendSMS fetches
 * the contact list over the network and sends to every number. Only the send to the CCR contact
 * carries the PendingIntents, so each receiver reacts to that one message and updates the record
 * through a PUT; ccrContactNumber carries that choice from contact parsing to sending.
 */
package com.dl.vw.vwdriverapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.AdminContact;
import com.dl.vw.vwdriverapp.model.BreakdownDetail;
import com.dl.vw.vwdriverapp.view.IHomePageActivity;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pddstudio.urlshortener.URLShortener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSHandler implements ISMSHandler {
    private final Activity activity;
    private IVolleyRequestBuilder volleyRequestBuilder;
    /**
     * Number that receives the status intents. It is set while parsing contacts, to a contact
     * named CCR in any case or else to the first contact, and it keeps its value when already set
     * and no CCR name appears.
     */
    private String ccrContactNumber = null;

    /**
     * Package-private; the argument must also be an Activity, since it is cast, and the same
     * object backs the request builder, the toasts and receiver registration.
     */
    SMSHandler(IHomePageActivity activity) {
        this.activity = (Activity) activity;
        volleyRequestBuilder = new VolleyRequestBuilder(activity);
    }

    public void sendBreakDownSMS(final BreakdownHandler breakdownHandler,
                                 final BreakdownDetail responseDetail) {
        // Both broadcasts use request code 0 but different actions, so they are distinct
        // PendingIntents that match the two filters below.
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_SENT"), 0);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, 0, new Intent("SMS_DELIVERED"), 0);
        activity.registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Unregistering first makes the receiver fire once; a later broadcast with the
                // same action no longer reaches it.
                activity.unregisterReceiver(this);
                // The result code is the send outcome the platform set on this broadcast, such as
                // RESULT_OK or an SmsManager error code.
                updateBreakdownDetailBeforeSend(breakdownHandler,responseDetail,getResultCode());
            }
        }, new IntentFilter("SMS_SENT"));

        activity.registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                activity.unregisterReceiver(this);
                // The code goes to updateBreakdownDetailAfterSend, which maps only RESULT_OK and
                // RESULT_CANCELED.
                updateBreakdownDetailAfterSend(breakdownHandler,responseDetail,getResultCode());
            }
        }, new IntentFilter("SMS_DELIVERED"));
        sendMessage(responseDetail, sentPI, deliveredPI);
    }
    private void sendMessage(final BreakdownDetail responseDetail, final PendingIntent sentPI, final PendingIntent deliveredPI) {
        // Shortening runs asynchronously, and the SMS is built and sent only in finishedLoading,
        // so nothing goes out until the shortener calls back.
        URLShortener.shortUrl(getGoogleMapLink(responseDetail.getBreakdownLatitude(), responseDetail.getBreakdownLongitude()), new URLShortener.LoadingCallback() {
            @Override
            public void startedLoading() {
            }

            @Override
            public void finishedLoading(@Nullable String response) {
                String messageToSend = getMessageToSend(response,responseDetail);
                sendSMS(sentPI, deliveredPI, messageToSend);
            }
        });
    }
    /**
     * Builds the SMS text. For example, route 42, stop Central and a time of 15:05 give "Bus no 42
     * is broken down near Central at 3:05 PM", then a newline and the short link, or the full map
     * link when the shortener returned null.
     */
    @NonNull
    private String getMessageToSend(@Nullable String response, BreakdownDetail responseDetail) {
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Bus no "+responseDetail.getRouteNumber()+" is broken down ");
        if (!nearestBusStopNotFound(responseDetail))
            messageBuilder.append("near "+responseDetail.getNearestBusStopName());
        messageBuilder.append(" at "+getTime(responseDetail.getBreakdownTime()));
        messageBuilder.append("\n");
        messageBuilder.append(response != null ? response : getGoogleMapLink(responseDetail.getBreakdownLatitude(), responseDetail.getBreakdownLongitude()));
        return messageBuilder.toString();
    }
    /**
     * Contacts are fetched fresh for every alert. The message is split into SMS-sized parts once,
     * and the same parts go to each number.
     */
    private void sendSMS(final PendingIntent sentPI, final PendingIntent deliveredPI, final String messageToSend) {
        final SmsManager smsManager = SmsManager.getDefault();
        Response.Listener<JSONArray> responseListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A parse failure yields an empty list, so the toast below shows and nothing is
                // sent.
                List<String> contactNos = convertJsonResponseToContacts(response.toString());
                ArrayList<String> messageToSendArray = smsManager.divideMessage(messageToSend);
                if (contactNos == null || contactNos.size() == 0)
                    Toast.makeText(activity, R.string.SMS_NO_CONTACTS_SUBSCRIBED, Toast.LENGTH_SHORT).show();
                if (contactNos != null) {
                    for (String contactNumber : contactNos) {
                        // Only the CCR number gets the status intents, so the receivers report on
                        // that one message; the other numbers get the message with no feedback.
                        if (contactNumber.equals(ccrContactNumber)) {
                            ArrayList<PendingIntent> sentIntentArray = new ArrayList<>();
                            ArrayList<PendingIntent> deliveredIntentArray = new ArrayList<>();
                            sentIntentArray.add(sentPI);
                            deliveredIntentArray.add(deliveredPI);
                            smsManager.sendMultipartTextMessage(contactNumber,
                                    null, messageToSendArray, sentIntentArray, deliveredIntentArray);
                        } else {
                            smsManager.sendMultipartTextMessage(contactNumber,
                                    null, messageToSendArray, null, null);
                        }
                    }
                }
            }
        };
        // If the contact fetch fails, nothing is sent, a toast is shown and the record is not
        // updated.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "SMS not sent", Toast.LENGTH_SHORT).show();
            }
        };
        volleyRequestBuilder.getBreakdownSMSNumbers(responseListener, errorListener);
    }
    /**
     * Formats the epoch-millisecond time as hour, minutes and AM/PM in the device time zone, for
     * example 3:05 PM. A null value fails on unboxing and yields an empty string.
     */
    @NonNull
    private String getTime(Long breakdownTime) {
        try{
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(breakdownTime);
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
            return sdf.format(cal.getTime());
        } catch (Exception e){
            return "";
        }

    }
    /**
     * Maps the JSON array of contacts to their numbers in order, and sets ccrContactNumber as a
     * side effect.
     */
    private List<String> convertJsonResponseToContacts(String jsonString) {
        ObjectMapper mapper = new ObjectMapper();
        List<String> mobileNumbersList = new ArrayList<>();
        try {
            List<AdminContact> mList = mapper.readValue(jsonString,
                                                        new TypeReference<List<AdminContact>>(){});
            for (AdminContact contact: mList) {
                mobileNumbersList.add(contact.getContactNo());
                // The name match ignores case, so "ccr" also counts; when several contacts match,
                // the last one wins.
                if (contact.getName().equalsIgnoreCase("CCR"))
                    ccrContactNumber = contact.getContactNo();
            }
            // The fallback applies only when nothing was set before, so a number from an earlier
            // call stays.
            if (ccrContactNumber == null && mList.size() != 0)
                ccrContactNumber = mList.get(0).getContactNo();

        } catch (IOException e) {
            // A parse error is thrown inside readValue before the loop runs, so the list returned
            // is empty.
            Log.e("Exception : ", e.getMessage());
        }
        return mobileNumbersList;
    }

    private boolean nearestBusStopNotFound(BreakdownDetail responseDetail) {
        return responseDetail.getNearestBusStopName() == null || responseDetail
                .getNearestBusStopName().equals("");
    }

    /**
     * Builds a map query link from the raw coordinate strings; it is both the shortener's input
     * and the fallback text.
     */
    private String getGoogleMapLink(String latitude, String longitude) {
        return "https://www.google.com/maps/?q=" + latitude + "," + longitude;
    }

    /**
     * Handles the delivery broadcast: it writes the delivery status into both comment and
     * smsStatus, stamps the delivery time and PUTs the record. Unknown codes store empty strings
     * and toast empty text.
     */
    private void updateBreakdownDetailAfterSend(final IBreakdownHandler breakdownHandler, final BreakdownDetail responseDetail, final int resultCode) {
        String smsStatus="";
        final String finalToastResponse;
        switch (resultCode){
            case Activity.RESULT_OK:
                smsStatus=activity.getString(R.string.SMS_DELIVERED);
                finalToastResponse="SMS delivered";
                break;
            case Activity.RESULT_CANCELED:
                smsStatus=activity.getString(R.string.SMS_NOT_DELIVERED);
                finalToastResponse="SMS not delivered";
                break;
            default:
                smsStatus="";
                finalToastResponse="";
                break;
        }
        responseDetail.setComment(smsStatus);
        responseDetail.setDeliveredTimeStamp(System.currentTimeMillis());
        responseDetail.setSmsStatus(smsStatus);
        Response.Listener<JSONObject> serverResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(activity.getApplicationContext(), finalToastResponse, Toast.LENGTH_SHORT).show();
            }
        };
        // The PUT has no error listener, so a failed update shows no toast.
        volleyRequestBuilder.saveOrUpdateBreakdownDetails(Request.Method.PUT,
                                                          serverResponseListener, null,
                                                          breakdownHandler
                                                                  .breakdownDetailToJSONObject(responseDetail));
    }
    /**
     * Handles the sent broadcast. The comment keeps the raw outcome, for example RADIO_OFF, while
     * smsStatus is reduced to sent or not sent; then the sent time is stamped and the record is
     * PUT.
     */
    private void updateBreakdownDetailBeforeSend(final IBreakdownHandler breakdownHandler,final BreakdownDetail responseDetail, final int resultCode){
        String smsStatus="";
        final String finalToastResponse;
        switch (resultCode){
            case Activity.RESULT_OK:
                smsStatus=activity.getString(R.string.SMS_STATUS_SENT);
                finalToastResponse="SMS sent";
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                smsStatus="GENERIC_FAILURE";
                finalToastResponse="Generic failure";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                smsStatus="RADIO_OFF";
                finalToastResponse="Radio off";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                smsStatus="NULL_PDU";
                finalToastResponse="Null PDU";
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                smsStatus="NO_SERVICE";
                finalToastResponse="No service";
                break;
            default:
                smsStatus="";
                finalToastResponse="";
                break;

        }
        responseDetail.setComment(smsStatus);
        responseDetail.setSmsStatus(getSMSStatus(smsStatus));
        responseDetail.setSentTimeStamp(System.currentTimeMillis());
        Response.Listener<JSONObject> serverResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(activity.getApplicationContext(), finalToastResponse, Toast.LENGTH_SHORT).show();
            }
        };
        volleyRequestBuilder.saveOrUpdateBreakdownDetails(Request.Method.PUT,
                                                          serverResponseListener, null,
                                                          breakdownHandler
                                                                  .breakdownDetailToJSONObject(responseDetail));
    }
    /**
     * Any outcome other than the sent string maps to not sent, including the empty string for
     * unknown codes.
     */
    private String getSMSStatus(String smsStatus){
        return smsStatus.equals(activity.getString(R.string.SMS_STATUS_SENT)) ?
                activity.getString(R.string.SMS_STATUS_SENT) : activity.getString(R.string.SMS_STATUS_NOT_SENT);
    }

}
