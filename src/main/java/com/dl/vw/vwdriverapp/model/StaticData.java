/*
 * Provides one eagerly created shared instance holding three string lists: breakdown causes,
 * traffic statuses and vehicle numbers. Each list starts empty rather than null. Getters return
 * the stored list itself, so a caller's changes to it are seen by every other caller, while
 * setters replace a list outright.
 */
package com.dl.vw.vwdriverapp.model;

import java.util.ArrayList;
import java.util.List;

public class StaticData {

    private static final StaticData STATIC_DATA = new StaticData();
    private List<String> mBreakdownCauses = new ArrayList<>();
    private List<String> mTrafficStatus = new ArrayList<>();
    private List<String> mVehicleNumbers = new ArrayList<>();

    public static StaticData getInstance() {
        return STATIC_DATA;
    }

    public List<String> getBreakdownCauses() {
        return mBreakdownCauses;
    }

    public void setBreakdownCauses(List<String> breakdownCauses) {
        this.mBreakdownCauses = breakdownCauses;
    }

    public List<String> getTrafficStatus() {
        return mTrafficStatus;
    }

    public void setTrafficStatus(List<String> trafficStatus) {
        this.mTrafficStatus = trafficStatus;
    }

    public List<String> getmVehicleNumbers() {
        return mVehicleNumbers;
    }

    public void setmVehicleNumbers(List<String> mVehicleNumbers) {
        this.mVehicleNumbers = mVehicleNumbers;
    }
}
