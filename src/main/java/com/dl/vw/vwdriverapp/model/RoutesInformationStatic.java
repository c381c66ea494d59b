/*
 * Keeps one process-wide instance, created lazily by getInstance, that holds the current route
 * list, journey id, a JSON object and a vehicle number list. Storing a non-empty journey id calls
 * back into the statically registered HomePageActivity.
 */
package com.dl.vw.vwdriverapp.model;

import com.dl.vw.vwdriverapp.view.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoutesInformationStatic {

    public static HomePageActivity activity ;
    private static RoutesInformationStatic mRoutesInformationStatic;
    private ArrayList<RouteInfo> mRouteInfoList;
    private String mJourneyId = "";
    private JSONObject mJSONObject;
    private List<String> mVehicleNumberList;

    /**
     * Private, so instances come only from getInstance.
     */
    private RoutesInformationStatic() {
    }

    public static RoutesInformationStatic getInstance() {
        if (mRoutesInformationStatic == null) {
            mRoutesInformationStatic = new RoutesInformationStatic();
        }
        return mRoutesInformationStatic;
    }

    public ArrayList<RouteInfo> getRouteInfoList() {
        return mRouteInfoList;
    }

    public void setRouteInfoList(ArrayList<RouteInfo> mRouteInfoList) {
        this.mRouteInfoList = mRouteInfoList;
    }

    public String getJourneyId() {
        return mJourneyId;
    }

    public void setJourneyId(String mJourneyId) {
        this.mJourneyId = mJourneyId;
        // Notifies only when an activity is registered and the id is non-empty, so the empty
        // starting id never fires the callback. With an activity registered, a null id throws
        // NullPointerException here, after the field is already assigned.
        if(activity != null && !mJourneyId.equalsIgnoreCase(""))
        activity.responseIdReceived();
    }

    public void setJsonObject(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return mJSONObject;
    }

    public List<String> getVehicleNumberList() {
        return mVehicleNumberList;
    }

    public void setVehicleNumberList(List<String> vehicleNumberList) {
        mVehicleNumberList = vehicleNumberList;
    }
}
