/*
 * Contract for reporting a breakdown from a location, route and IMEI, and for turning a breakdown
 * record into JSON.
 */
package com.dl.vw.vwdriverapp.util;

import android.location.Location;

import com.dl.vw.vwdriverapp.model.BreakdownDetail;

import org.json.JSONObject;

public interface IBreakdownHandler {
    void reportBreakdown(Location location, String route, String imeiNumber);

    JSONObject breakdownDetailToJSONObject(BreakdownDetail responseDetail);
}
