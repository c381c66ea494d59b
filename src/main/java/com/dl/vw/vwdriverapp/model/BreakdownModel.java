/*
 * Mutable bean holding one breakdown record: the duty, route, vehicle and driver it concerns,
 * where and when it happened, its status, category and resolution times, and who last changed it
 * and when. Every field is private and is reached only through a getter/setter pair that stores or
 * returns the value as given, with no checks, defaults or derived values. It is Serializable and
 * every field is boxed or a String, so any field that was never set comes back as null.
 */
package com.dl.vw.vwdriverapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure; adding,
 * removing or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class BreakdownModel implements Serializable {
    private String dutyNumber;
    private String routeNumber;
    private String routeDescription;
    private String vehicleNumber;
    private String depot;
    /**
     * This is a boxed Long rather than a long, so an absent id is null; assigning a null
     * getDriverId() result to a primitive long throws NullPointerException.
     */
    private Long driverId;
    private String journeyId;
    /**
     * This is a raw Long with no unit or time zone attached, so writer and reader must agree on
     * the unit themselves.
     */
    private Long breakdownTimestamp;
    /**
     * Latitude and longitude are independent nullable Doubles with no range check, so one may be
     * null while the other holds a value.
     */
    private Double breakdownLatitude;
    private Double breakdownLongitude;
    /**
     * The status is free text and no set of allowed values is enforced, so any comparison on it
     * depends on exact spelling and case.
     */
    private String breakdownStatus;
    private String breakdownComment;
    private Long modifiedAt;
    private  String modifiedBy;
    private Long dutyDetailId;
    /**
     * resolutionTime and breakdownResolveTime (declared further down) are separate fields with
     * their own accessors; setting one never updates the other.
     */
    private Long resolutionTime;
    /**
     * There is no explicit constructor and only the implicit no-arg one applies, so this id and
     * every other field stays null until its setter runs.
     */
    private Long breakdownId;

    private String trafficStatus;
    private String breakdownCategory;
    private String breakdownSubCategory;
    private String breakdownLocationName;
    private String breakdownLocationPlaceByDriver;

    public Long getBreakdownId() {
        return breakdownId;
    }

    public void setBreakdownId(Long breakdownId) {
        this.breakdownId = breakdownId;
    }

    public String getDutyNumber() {
        return dutyNumber;
    }

    public void setDutyNumber(String dutyNumber) {
        this.dutyNumber = dutyNumber;
    }


    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getRouteDescription() {
        return routeDescription;
    }

    public void setRouteDescription(String routeDescription) {
        this.routeDescription = routeDescription;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public Long getBreakdownTimestamp() {
        return breakdownTimestamp;
    }

    public void setBreakdownTimestamp(Long breakdownTimestamp) {
        this.breakdownTimestamp = breakdownTimestamp;
    }

    public Double getBreakdownLatitude() {
        return breakdownLatitude;
    }

    public void setBreakdownLatitude(Double breakdownLatitude) {
        this.breakdownLatitude = breakdownLatitude;
    }

    public Double getBreakdownLongitude() {
        return breakdownLongitude;
    }

    public void setBreakdownLongitude(Double breakdownLongitude) {
        this.breakdownLongitude = breakdownLongitude;
    }

    public String getBreakdownStatus() {
        return breakdownStatus;
    }

    public void setBreakdownStatus(String breakdownStatus) {
        this.breakdownStatus = breakdownStatus;
    }

    public String getDepot() {
        return depot;
    }

    public void setDepot(String depot) {
        this.depot = depot;
    }

    public Long getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getBreakdownComment() {
        return breakdownComment;
    }

    public void setBreakdownComment(String breakdownComment) {
        this.breakdownComment = breakdownComment;
    }


    /**
     * breakdownImage is a String, unlike the byte[] image in BreakdownWithImageDTO, so this class
     * carries no binary image data.
     */
    private String breakdownImage;

    public String getBreakdownImage() {
        return breakdownImage;
    }

    public void setBreakdownImage(String breakdownImage) {
        this.breakdownImage = breakdownImage;
    }

    public String getTrafficStatus() {
        return trafficStatus;
    }

    public void setTrafficStatus(String trafficStatus) {
        this.trafficStatus = trafficStatus;
    }

    public String getBreakdownCategory() {
        return breakdownCategory;
    }

    public void setBreakdownCategory(String breakdownCategory) {
        this.breakdownCategory = breakdownCategory;
    }

    public String getBreakdownSubCategory() {
        return breakdownSubCategory;
    }

    public void setBreakdownSubCategory(String breakdownSubCategory) {
        this.breakdownSubCategory = breakdownSubCategory;
    }

    public String getBreakdownLocationName() {
        return breakdownLocationName;
    }

    public void setBreakdownLocationName(String breakdownLocationName) {
        this.breakdownLocationName = breakdownLocationName;
    }

    public Long getDutyDetailId() {
        return dutyDetailId;
    }

    public void setDutyDetailId(Long dutyDetailId) {
        this.dutyDetailId = dutyDetailId;
    }

    public Long getResolutionTime() {
        return resolutionTime;
    }

    public void setResolutionTime(Long resolutionTime) {
        this.resolutionTime = resolutionTime;
    }

    public String getBreakdownLocationPlaceByDriver() {
        return breakdownLocationPlaceByDriver;
    }

    public void setBreakdownLocationPlaceByDriver(String breakdownLocationPlaceByDriver) {
        this.breakdownLocationPlaceByDriver = breakdownLocationPlaceByDriver;
    }

    private Long breakdownResolveTime;

    public Long getBreakdownResolveTime() {
        return breakdownResolveTime;
    }

    public void setBreakdownResolveTime(Long breakdownResolveTime) {
        this.breakdownResolveTime = breakdownResolveTime;
    }

    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * rosterScheduleId and dutyDetailId are separate Long ids; nothing here ties one to the other
     * or checks that either is set.
     */
    private Long rosterScheduleId;

    public Long getRosterScheduleId() {
        return rosterScheduleId;
    }

    public void setRosterScheduleId(Long rosterScheduleId) {
        this.rosterScheduleId = rosterScheduleId;
    }

    private String breakdownFrom;

    public String getBreakdownFrom() {
        return breakdownFrom;
    }

    public void setBreakdownFrom(String breakdownFrom) {
        this.breakdownFrom = breakdownFrom;
    }

}
