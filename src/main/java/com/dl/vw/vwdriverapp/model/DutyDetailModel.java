/*
 * Serializable bean for one duty assignment: vehicle, driver and conductor tokens, depot and
 * route, duty date, status, trip count, and planned versus actual in-shed, out-shed and distance
 * figures for the day. Values come in through the no-arg constructor and setters, or through a
 * 22-argument positional constructor. They go out through the getters or a toString that prints
 * every field. No field is computed from another; each accessor stores or returns its value
 * unchanged.
 */
package com.dl.vw.vwdriverapp.model;

import java.io.Serializable;

public class DutyDetailModel implements Serializable {

    private Long dutyDetailId;
    private String dutyNumber;
    private String vehicleNumber;
    private String driverTokenNumber;
    private String depotName;
    private Long createdAt;
    /**
     * This is a primitive boolean, unlike the boxed fields, so it is false rather than null when
     * not set; bean tooling sees it as the property deleted, through isDeleted() and setDeleted().
     */
    private boolean isDeleted;
    private String routeNumber;
    private String routeDescription;
    private String status;
    private String depotOut;
    private String depotIn;
    /**
     * tripCount, like DistancePerDay and actualDistancePerDay, is a String even though it reads as
     * a number, so any arithmetic needs parsing first, and non-numeric text is not rejected here.
     */
    private String tripCount;
    /**
     * dutyDate and createdAt are Long values with no unit fixed in this class.
     */
    private Long dutyDate;
    private String conductorTokenNumber;
    private String region;
    /**
     * The four in-shed and out-shed values are nullable Longs; the planned and actual pairs sit
     * side by side but are never compared or checked against each other here.
     */
    private Long inshedPerDay;
    private Long outshedPerDay;
    private Long actualInshedPerDay;
    private Long actualOutshedPerDay;
    /**
     * Despite the capital D, getDistancePerDay() and setDistancePerDay() expose this field as the
     * property distancePerDay, while toString labels it DistancePerDay.
     */
    private String DistancePerDay;
    private String actualDistancePerDay;


    public DutyDetailModel() {
    }

    /**
     * The arguments are positional, and many neighbours share a type: dutyNumber, vehicleNumber
     * and driverTokenNumber are consecutive Strings, and inshedPerDay through actualOutshedPerDay
     * are four consecutive Longs. A swap among them compiles and puts values in the wrong fields.
     */
    public DutyDetailModel(Long dutyDetailId, String dutyNumber, String vehicleNumber, String driverTokenNumber,
                           String depotName, Long createdAt, boolean isDeleted, String routeNumber,
                           String routeDescription, String status, String depotOut, String depotIn,
                           String tripCount, Long dutyDate, String conductorTokenNumber, String region,
                           Long inshedPerDay, Long outshedPerDay, Long actualInshedPerDay,
                           Long actualOutshedPerDay, String distancePerDay, String actualDistancePerDay) {
        this.dutyDetailId = dutyDetailId;
        this.dutyNumber = dutyNumber;
        this.vehicleNumber = vehicleNumber;
        this.driverTokenNumber = driverTokenNumber;
        this.depotName = depotName;
        this.createdAt = createdAt;
        this.isDeleted = isDeleted;
        this.routeNumber = routeNumber;
        this.routeDescription = routeDescription;
        this.status = status;
        this.depotOut = depotOut;
        this.depotIn = depotIn;
        this.tripCount = tripCount;
        this.dutyDate = dutyDate;
        this.conductorTokenNumber = conductorTokenNumber;
        this.region = region;
        this.inshedPerDay = inshedPerDay;
        this.outshedPerDay = outshedPerDay;
        this.actualInshedPerDay = actualInshedPerDay;
        this.actualOutshedPerDay = actualOutshedPerDay;
        // The parameter distancePerDay differs in case from the field DistancePerDay, so the bare
        // name on the left resolves to the field and needs no "this." prefix.
        DistancePerDay = distancePerDay;
        this.actualDistancePerDay = actualDistancePerDay;
    }

    public Long getDutyDetailId() {
        return dutyDetailId;
    }

    public void setDutyDetailId(Long dutyDetailId) {
        this.dutyDetailId = dutyDetailId;
    }

    public String getDutyNumber() {
        return dutyNumber;
    }

    public void setDutyNumber(String dutyNumber) {
        this.dutyNumber = dutyNumber;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public String getDriverTokenNumber() {
        return driverTokenNumber;
    }

    public void setDriverTokenNumber(String driverTokenNumber) {
        this.driverTokenNumber = driverTokenNumber;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * The parameter deleted differs from the field name isDeleted, so the plain assignment writes
     * the field.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDepotOut() {
        return depotOut;
    }

    public void setDepotOut(String depotOut) {
        this.depotOut = depotOut;
    }

    public String getDepotIn() {
        return depotIn;
    }

    public void setDepotIn(String depotIn) {
        this.depotIn = depotIn;
    }

    public String getTripCount() {
        return tripCount;
    }

    public void setTripCount(String tripCount) {
        this.tripCount = tripCount;
    }

    public Long getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(Long dutyDate) {
        this.dutyDate = dutyDate;
    }

    public String getConductorTokenNumber() {
        return conductorTokenNumber;
    }

    public void setConductorTokenNumber(String conductorTokenNumber) {
        this.conductorTokenNumber = conductorTokenNumber;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Long getInshedPerDay() {
        return inshedPerDay;
    }

    public void setInshedPerDay(Long inshedPerDay) {
        this.inshedPerDay = inshedPerDay;
    }

    public Long getOutshedPerDay() {
        return outshedPerDay;
    }

    public void setOutshedPerDay(Long outshedPerDay) {
        this.outshedPerDay = outshedPerDay;
    }

    public Long getActualInshedPerDay() {
        return actualInshedPerDay;
    }

    public void setActualInshedPerDay(Long actualInshedPerDay) {
        this.actualInshedPerDay = actualInshedPerDay;
    }

    public Long getActualOutshedPerDay() {
        return actualOutshedPerDay;
    }

    public void setActualOutshedPerDay(Long actualOutshedPerDay) {
        this.actualOutshedPerDay = actualOutshedPerDay;
    }

    public String getDistancePerDay() {
        return DistancePerDay;
    }

    public void setDistancePerDay(String distancePerDay) {
        DistancePerDay = distancePerDay;
    }

    public String getActualDistancePerDay() {
        return actualDistancePerDay;
    }

    public void setActualDistancePerDay(String actualDistancePerDay) {
        this.actualDistancePerDay = actualDistancePerDay;
    }

    @Override
    public String toString() {
        // The text is built by + concatenation, so a null field prints as null, and String fields
        // are wrapped in single quotes. A null dutyNumber therefore shows as dutyNumber='null',
        // which looks the same as the literal text null. The in-shed and out-shed labels read
        // InshedPerDay and OutshedPerDay with capitals, unlike the field names, so a search of
        // this output must use those labels.
        return "DutyDetailModel{" +
                "dutyDetailId=" + dutyDetailId +
                ", dutyNumber='" + dutyNumber + '\'' +
                ", vehicleNumber='" + vehicleNumber + '\'' +
                ", driverTokenNumber='" + driverTokenNumber + '\'' +
                ", depotName='" + depotName + '\'' +
                ", createdAt=" + createdAt +
                ", isDeleted=" + isDeleted +
                ", routeNumber='" + routeNumber + '\'' +
                ", routeDescription='" + routeDescription + '\'' +
                ", status='" + status + '\'' +
                ", depotOut='" + depotOut + '\'' +
                ", depotIn='" + depotIn + '\'' +
                ", tripCount='" + tripCount + '\'' +
                ", dutyDate=" + dutyDate +
                ", conductorTokenNumber='" + conductorTokenNumber + '\'' +
                ", region='" + region + '\'' +
                ", InshedPerDay=" + inshedPerDay +
                ", OutshedPerDay=" + outshedPerDay +
                ", actualInshedPerDay=" + actualInshedPerDay +
                ", actualOutshedPerDay=" + actualOutshedPerDay +
                ", DistancePerDay='" + DistancePerDay + '\'' +
                ", actualDistancePerDay='" + actualDistancePerDay + '\'' +
                '}';
    }
}
