/*
 * Holds one trip's route number, route text, badge number and status, all as strings filled
 * through setters, with no checks on any of them.
 */
package com.dl.vw.vwdriverapp.model;

/**
 * One trip of a duty from the transit tripdetails service. status "INACTIVE" means completed
 * (AppConstants.TRIP_STATUS_COMPLETE).
 */
public class TripsDetail {

    private String routeNumber;
    private String routeDetail;
    private String badgeNumber;
    /**
     * A plain string, not an enum, so any status value passes through unchanged, and the reader
     * decides what it means.
     */
    private String status;

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getRouteDetail() {
        return routeDetail;
    }

    public void setRouteDetail(String routeDetail) {
        this.routeDetail = routeDetail;
    }

    public String getBadgeNumber() {
        return badgeNumber;
    }

    public void setBadgeNumber(String badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
