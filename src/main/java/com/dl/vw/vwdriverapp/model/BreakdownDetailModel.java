/*
 * Serializable view of one breakdown. It joins duty, route, vehicle, depot and driver profile with
 * location, status, category names, a comment history and image data. Java serialization of an
 * instance also needs the driver profile and every comment to be serializable. BreakdownComment
 * is, but DriverProfile has to be for a non-null value.
 */
package com.dl.vw.vwdriverapp.model;

import com.dl.vw.vwdriverapp.model.driver.DriverProfile;

import java.io.Serializable;
import java.util.List;

public class BreakdownDetailModel implements Serializable {

    private Long breakdownId;
    private String dutyNumber;
    private String routeNumber;
    private String routeDescription;
    private String vehicleNumber;
    private String depotName;
    /**
     * If this is non-null, DriverProfile must implement Serializable, or serializing this model
     * fails.
     */
    private DriverProfile driverProfile;
    private String journeyId;
    private Long breakdownTimestamp;
    /**
     * resolutionTime and breakdownResolveTime are two independent fields, and setting one leaves
     * the other unchanged.
     */
    private Long resolutionTime;
    /**
     * Coordinates here are boxed Doubles, so they can be null, and unboxing a null throws.
     */
    private Double breakdownLatitude;
    private Double breakdownLongitude;
    private String breakdownStatus;
    private String breakdownDesc;
    /**
     * Stored and returned by reference, so callers share this list with the model.
     */
    private List<BreakdownComment> breakdownCommentList;
    /**
     * This string image and the byte array in image are kept apart. Nothing here converts one into
     * the other or keeps them in step.
     */
    private String breakdownImage;
    private String trafficStatus;
    /**
     * Category and sub-category are stored as plain names, not as BreakdownCategory objects, so
     * links to their ids are not kept.
     */
    private String breakdownSubCategory;
    private String breakdownCategory;
    private String breakdownLocationName;
    private String breakdownLocationPlaceByDriver;
    private Long breakdownResolveTime;
    /**
     * This is a boxed Long and stays null until set.
     */
    private Long rosterScheduleId;
    private String breakdownFrom;
    /**
     * Raw image bytes. They go through Java serialization together with the rest of the model.
     */
    private byte[] image;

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

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public DriverProfile getDriverProfile() {
        return driverProfile;
    }

    public void setDriverProfile(DriverProfile driverProfile) {
        this.driverProfile = driverProfile;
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

    public String getBreakdownDesc() {
        return breakdownDesc;
    }

    public void setBreakdownDesc(String breakdownDesc) {
        this.breakdownDesc = breakdownDesc;
    }

    /**
     * Returns the held list itself, so adding to it changes this model's comment history.
     */
    public List<BreakdownComment> getBreakdownCommentList() {
        return breakdownCommentList;
    }

    public void setBreakdownCommentList(List<BreakdownComment> breakdownCommentList) {
        this.breakdownCommentList = breakdownCommentList;
    }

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

    public String getBreakdownSubCategory() {
        return breakdownSubCategory;
    }

    public void setBreakdownSubCategory(String breakdownSubCategory) {
        this.breakdownSubCategory = breakdownSubCategory;
    }

    public String getBreakdownCategory() {
        return breakdownCategory;
    }

    public void setBreakdownCategory(String breakdownCategory) {
        this.breakdownCategory = breakdownCategory;
    }

    public String getBreakdownLocationName() {
        return breakdownLocationName;
    }

    public void setBreakdownLocationName(String breakdownLocationName) {
        this.breakdownLocationName = breakdownLocationName;
    }

    public String getBreakdownLocationPlaceByDriver() {
        return breakdownLocationPlaceByDriver;
    }

    public void setBreakdownLocationPlaceByDriver(String breakdownLocationPlaceByDriver) {
        this.breakdownLocationPlaceByDriver = breakdownLocationPlaceByDriver;
    }

    public Long getResolutionTime() {
        return resolutionTime;
    }

    public void setResolutionTime(Long resolutionTime) {
        this.resolutionTime = resolutionTime;
    }

    public Long getBreakdownResolveTime() {
        return breakdownResolveTime;
    }

    public void setBreakdownResolveTime(Long breakdownResolveTime) {
        this.breakdownResolveTime = breakdownResolveTime;
    }

    public Long getRosterScheduleId() {
        return rosterScheduleId;
    }

    public void setRosterScheduleId(Long rosterScheduleId) {
        this.rosterScheduleId = rosterScheduleId;
    }

    public String getBreakdownFrom() {
        return breakdownFrom;
    }

    public void setBreakdownFrom(String breakdownFrom) {
        this.breakdownFrom = breakdownFrom;
    }

    /**
     * Returns the stored array itself. Writing into it changes this model's image bytes.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the caller's array without copying it, so later changes the caller makes show up here.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }
}
