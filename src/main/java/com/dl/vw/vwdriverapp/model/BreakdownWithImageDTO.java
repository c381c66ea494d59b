/*
 * Carries a breakdown record together with raw image bytes: the same fields as BreakdownModel,
 * plus a byte[] image. It is filled in one step through its single positional constructor, after
 * which each field can still be read or replaced through its getter/setter pair. Unlike
 * BreakdownModel it does not implement Serializable and has no no-arg constructor, so an instance
 * can only be built by passing all 27 constructor values.
 */
package com.dl.vw.vwdriverapp.model;

/**
 * Field for field it matches BreakdownModel, with the same types, so copying between the two is a
 * straight getter-to-setter transfer; nothing here keeps the two classes in step when a field is
 * added to one.
 */
public class BreakdownWithImageDTO {
    /**
     * breakdownId is the only field the constructor does not take, so it stays null until
     * setBreakdownId is called, even when the source record has an id.
     */
    private Long breakdownId;
    private String dutyNumber;
    private String routeNumber;
    private String routeDescription;
    private String vehicleNumber;
    private String depot;
    private Long driverId;
    private String journeyId;
    private Long breakdownTimestamp;
    /**
     * Latitude and longitude are nullable Doubles with no range check; they are the 9th and 10th
     * constructor arguments.
     */
    private Double breakdownLatitude;
    private Double breakdownLongitude;
    private String breakdownStatus;
    private String breakdownComment;
    private Long modifiedAt;
    private String modifiedBy;


    private Long dutyDetailId;
    /**
     * resolutionTime and breakdownResolveTime are separate Long fields in constructor slots 16 and
     * 17; neither is computed from the other or from breakdownTimestamp.
     */
    private Long resolutionTime;
    private Long breakdownResolveTime;
    private String region;
    private Long rosterScheduleId;
    private String breakdownFrom;
    private String breakdownImage;
    private String trafficStatus;
    private String breakdownCategory;
    private String breakdownSubCategory;
    private String breakdownLocationName;
    private String breakdownLocationPlaceByDriver;
    /**
     * image holds raw bytes while breakdownImage holds a String; the two are independent and
     * neither is derived from the other here.
     */
    private byte[] image;

    /**
     * The arguments are positional, and many neighbours share a type: resolutionTime and
     * breakdownResolveTime are both Long, and breakdownCategory and breakdownSubCategory are both
     * String. A swapped pair therefore compiles and silently stores values in the wrong fields.
     * The order also differs from BreakdownModel's field order; for example, breakdownImage comes
     * after breakdownFrom here rather than after breakdownComment.
     */
    public BreakdownWithImageDTO(String dutyNumber, String routeNumber, String routeDescription,
                                 String vehicleNumber, String depot, Long driverId,
                                 String journeyId, Long breakdownTimestamp,
                                 Double breakdownLatitude, Double breakdownLongitude,
                                 String breakdownStatus, String breakdownComment,
                                 Long modifiedAt, String modifiedBy,
                                 Long dutyDetailId, Long resolutionTime,
                                 Long breakdownResolveTime, String region,
                                 Long rosterScheduleId, String breakdownFrom,
                                 String breakdownImage, String trafficStatus,
                                 String breakdownCategory, String breakdownSubCategory,
                                 String breakdownLocationName, String breakdownLocationPlaceByDriver,
                                 byte[] image) {
        this.dutyNumber = dutyNumber;
        this.routeNumber = routeNumber;
        this.routeDescription = routeDescription;
        this.vehicleNumber = vehicleNumber;
        this.depot = depot;
        this.driverId = driverId;
        this.journeyId = journeyId;
        this.breakdownTimestamp = breakdownTimestamp;
        this.breakdownLatitude = breakdownLatitude;
        this.breakdownLongitude = breakdownLongitude;
        this.breakdownStatus = breakdownStatus;
        this.breakdownComment = breakdownComment;
        // modifiedAt and modifiedBy are stored as given; the constructor stamps no time or user of
        // its own.
        this.modifiedAt = modifiedAt;
        this.modifiedBy = modifiedBy;
        this.dutyDetailId = dutyDetailId;
        this.resolutionTime = resolutionTime;
        this.breakdownResolveTime = breakdownResolveTime;
        this.region = region;
        this.rosterScheduleId = rosterScheduleId;
        this.breakdownFrom = breakdownFrom;
        this.breakdownImage = breakdownImage;
        this.trafficStatus = trafficStatus;
        this.breakdownCategory = breakdownCategory;
        this.breakdownSubCategory = breakdownSubCategory;
        this.breakdownLocationName = breakdownLocationName;
        this.breakdownLocationPlaceByDriver = breakdownLocationPlaceByDriver;
        // The array is stored by reference, not copied, so later changes to the caller's array
        // show through getImage().
        this.image = image;
    }


    public Long getBreakdownId() {
        return breakdownId;
    }

    /**
     * This setter is the only way to give an instance an id, since no constructor slot exists for
     * it.
     */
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

    public String getDepot() {
        return depot;
    }

    public void setDepot(String depot) {
        this.depot = depot;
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

    public String getBreakdownComment() {
        return breakdownComment;
    }

    public void setBreakdownComment(String breakdownComment) {
        this.breakdownComment = breakdownComment;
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

    public String getBreakdownLocationPlaceByDriver() {
        return breakdownLocationPlaceByDriver;
    }

    public void setBreakdownLocationPlaceByDriver(String breakdownLocationPlaceByDriver) {
        this.breakdownLocationPlaceByDriver = breakdownLocationPlaceByDriver;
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

    public Long getBreakdownResolveTime() {
        return breakdownResolveTime;
    }

    public void setBreakdownResolveTime(Long breakdownResolveTime) {
        this.breakdownResolveTime = breakdownResolveTime;
    }

    /**
     * region is the 18th constructor argument, between breakdownResolveTime and rosterScheduleId.
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Long getRosterScheduleId() {
        return rosterScheduleId;
    }

    public void setRosterScheduleId(Long rosterScheduleId) {
        this.rosterScheduleId = rosterScheduleId;
    }

    /**
     * breakdownFrom is plain text passed as the 20th constructor argument; nothing here checks its
     * value.
     */
    public String getBreakdownFrom() {
        return breakdownFrom;
    }

    public void setBreakdownFrom(String breakdownFrom) {
        this.breakdownFrom = breakdownFrom;
    }

    /**
     * Returns the stored array itself, so a caller that modifies it changes this object's image.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the reference it is given, and accepts null, which leaves the object with no image
     * bytes.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }
}
