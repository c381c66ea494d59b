/*
 * Carries one duty detail joined with roster schedule values: duty identity, vehicle, driver and
 * conductor tokens, depot, route, and trip status, journey id and sequence. It also holds per-day
 * and per-trip inshed, outshed and distance values, each with an actual-prefixed counterpart. It
 * is filled either by the 32-argument constructor or through the no-argument constructor and
 * setters. Every getter returns the stored value unchanged, and toString renders all fields on one
 * line.
 */
package com.dl.vw.vwdriverapp.model.driver;

import java.io.Serializable;

public class DutyDetailWithRosterModel implements Serializable {
    /**
     * This primitive boolean defaults to false. Its accessors are isDeleted() and setDeleted(), so
     * bean tools see the property as deleted.
     */
    private boolean isDeleted;
    /**
     * Ids and counts are boxed Longs, so each may be null when absent. Unboxing such a null into a
     * long throws NullPointerException.
     */
    private Long dutyDetailId;
    /**
     * createdAt is held as a Long number, unlike dutyDate, which is a string.
     */
    private Long createdAt;
    private String dutyNumber;
    private String vehicleNumber;
    private String driverTokenNumber;
    private String depotName;
    private String routeNumber;
    private String routeDescription;
    private String status;
    private String depotOut;
    private String depotIn;
    /**
     * tripCount is text, not a number, so callers must parse it, and a non-numeric value fails
     * only at their parse.
     */
    private String tripCount;
    private String dutyDate;
    private String conductorTokenNumber;
    private String region;
    /**
     * The per-day values come in pairs: inshedPerDay with actualInshedPerDay, and outshedPerDay
     * with actualOutshedPerDay.
     */
    private Long inshedPerDay;
    private Long outshedPerDay;
    private Long actualInshedPerDay;
    private Long actualOutshedPerDay;
    /**
     * Distances are strings while the inshed and outshed values are Longs, so comparing a distance
     * with its actual counterpart needs parsing first.
     */
    private String distancePerDay;
    private String actualDistancePerDay;
    private Long rosterScheduleId;
    /**
     * The per-trip group mirrors the per-day group, with the same pairing against actual-prefixed
     * counterparts.
     */
    private Long inshedPerTrip;
    /**
     * This field name starts with a capital letter, unlike its neighbours. Its accessors still use
     * the usual camel-case names.
     */
    private Long OutshedPerTrip;
    private Long actualInshedPerTrip;
    private Long actualOutshedPerTrip;
    private String distancePerTrip;
    private String actualDistancePerTrip;
    private String tripStatus;
    private String journeyId;
    /**
     * tripSeq is a boxed Long, so a trip without a sequence reads as null.
     */
    private Long tripSeq;

    /**
     * Leaves every object field null and isDeleted false, ready to be filled through setters.
     */
    public DutyDetailWithRosterModel() {

    }

    /**
     * Takes all 32 fields in declaration order. Many neighbouring parameters share a type, as in
     * the long runs of String and Long, so a swapped argument compiles and shows up only in the
     * stored values.
     */
    public DutyDetailWithRosterModel(boolean isDeleted, Long dutyDetailId, Long createdAt, String dutyNumber,
                                     String vehicleNumber, String driverTokenNumber, String depotName, String routeNumber, String routeDescription,
                                     String status, String depotOut, String depotIn,
                                     String tripCount, String dutyDate, String conductorTokenNumber, String region,
                                     Long inshedPerDay, Long outshedPerDay, Long actualInshedPerDay,
                                     Long actualOutshedPerDay, String distancePerDay, String actualDistancePerDay,
                                     Long rosterScheduleId, Long inshedPerTrip, Long outshedPerTrip,
                                     Long actualInshedPerTrip, Long actualOutshedPerTrip, String distancePerTrip,
                                     String actualDistancePerTrip, String tripStatus,
                                     String journeyId, Long tripSeq) {
        this.isDeleted = isDeleted;
        this.dutyDetailId = dutyDetailId;
        this.createdAt = createdAt;
        this.dutyNumber = dutyNumber;
        this.vehicleNumber = vehicleNumber;
        this.driverTokenNumber = driverTokenNumber;
        this.depotName = depotName;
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
        this.distancePerDay = distancePerDay;
        this.actualDistancePerDay = actualDistancePerDay;
        this.rosterScheduleId = rosterScheduleId;
        this.inshedPerTrip = inshedPerTrip;
        // Needs no this prefix because the parameter outshedPerTrip differs from the field only by
        // case and so does not shadow it.
        OutshedPerTrip = outshedPerTrip;
        this.actualInshedPerTrip = actualInshedPerTrip;
        this.actualOutshedPerTrip = actualOutshedPerTrip;
        this.distancePerTrip = distancePerTrip;
        this.actualDistancePerTrip = actualDistancePerTrip;
        this.tripStatus = tripStatus;
        this.journeyId = journeyId;
        this.tripSeq = tripSeq;
    }

    /**
     * Uses the is-prefix because the field is a primitive boolean, which makes the pair read as
     * the property deleted.
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Drops the "is" prefix to pair with isDeleted(), so frameworks matching getters to setters
     * treat both as one property.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Long getDutyDetailId() {
        return dutyDetailId;
    }

    public void setDutyDetailId(Long dutyDetailId) {
        this.dutyDetailId = dutyDetailId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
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

    public String getDutyDate() {
        return dutyDate;
    }

    public void setDutyDate(String dutyDate) {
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

    /**
     * Returns the stored Long as it is; null here means no value was set, not zero.
     */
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
        return distancePerDay;
    }

    public void setDistancePerDay(String distancePerDay) {
        this.distancePerDay = distancePerDay;
    }

    public String getActualDistancePerDay() {
        return actualDistancePerDay;
    }

    public void setActualDistancePerDay(String actualDistancePerDay) {
        this.actualDistancePerDay = actualDistancePerDay;
    }

    public Long getRosterScheduleId() {
        return rosterScheduleId;
    }

    public void setRosterScheduleId(Long rosterScheduleId) {
        this.rosterScheduleId = rosterScheduleId;
    }

    public Long getInshedPerTrip() {
        return inshedPerTrip;
    }

    public void setInshedPerTrip(Long inshedPerTrip) {
        this.inshedPerTrip = inshedPerTrip;
    }

    /**
     * Reads the capitalized OutshedPerTrip field under a camel-case getter name, so callers never
     * see the capital.
     */
    public Long getOutshedPerTrip() {
        return OutshedPerTrip;
    }

    /**
     * Writes the capitalized field; as in the constructor, no this is needed because the names
     * differ by case.
     */
    public void setOutshedPerTrip(Long outshedPerTrip) {
        OutshedPerTrip = outshedPerTrip;
    }

    public Long getActualInshedPerTrip() {
        return actualInshedPerTrip;
    }

    public void setActualInshedPerTrip(Long actualInshedPerTrip) {
        this.actualInshedPerTrip = actualInshedPerTrip;
    }

    public Long getActualOutshedPerTrip() {
        return actualOutshedPerTrip;
    }

    public void setActualOutshedPerTrip(Long actualOutshedPerTrip) {
        this.actualOutshedPerTrip = actualOutshedPerTrip;
    }

    public String getDistancePerTrip() {
        return distancePerTrip;
    }

    public void setDistancePerTrip(String distancePerTrip) {
        this.distancePerTrip = distancePerTrip;
    }

    public String getActualDistancePerTrip() {
        return actualDistancePerTrip;
    }

    public void setActualDistancePerTrip(String actualDistancePerTrip) {
        this.actualDistancePerTrip = actualDistancePerTrip;
    }

    /**
     * tripStatus is kept apart from the duty-level status field, and setting one leaves the other
     * unchanged.
     */
    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    public String getJourneyId() {
        return journeyId;
    }

    /**
     * Only assigns the field; unlike the journey id setter in RoutesInformationStatic, it fires no
     * callback.
     */
    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    /**
     * Returns null when no sequence was set, so ordering trips by this value must handle null
     * first.
     */
    public Long getTripSeq() {
        return tripSeq;
    }

    public void setTripSeq(Long tripSeq) {
        this.tripSeq = tripSeq;
    }

    /**
     * Strings are wrapped in single quotes while Longs and the boolean print bare. A null string
     * therefore appears as 'null' and a null Long as null.
     */
    @Override public String toString() {
        // The labels InshedPerDay and OutshedPerDay start with a capital although their fields do
        // not, so a search of logged output must match that case.
        return "DutyDetailWithRosterModel{"
                + "isDeleted="
                + isDeleted
                + ", dutyDetailId="
                + dutyDetailId
                + ", createdAt="
                + createdAt
                + ", dutyNumber='"
                + dutyNumber
                + '\''
                + ", vehicleNumber='"
                + vehicleNumber
                + '\''
                + ", driverTokenNumber='"
                + driverTokenNumber
                + '\''
                + ", depotName='"
                + depotName
                + '\''
                + ", routeNumber='"
                + routeNumber
                + '\''
                + ", routeDescription='"
                + routeDescription
                + '\''
                + ", status='"
                + status
                + '\''
                + ", depotOut='"
                + depotOut
                + '\''
                + ", depotIn='"
                + depotIn
                + '\''
                + ", tripCount='"
                + tripCount
                + '\''
                + ", dutyDate='"
                + dutyDate
                + '\''
                + ", conductorTokenNumber='"
                + conductorTokenNumber
                + '\''
                + ", region='"
                + region
                + '\''
                + ", InshedPerDay="
                + inshedPerDay
                + ", OutshedPerDay="
                + outshedPerDay
                + ", actualInshedPerDay="
                + actualInshedPerDay
                + ", actualOutshedPerDay="
                + actualOutshedPerDay
                + ", distancePerDay='"
                + distancePerDay
                + '\''
                + ", actualDistancePerDay='"
                + actualDistancePerDay
                + '\''
                + ", rosterScheduleId="
                + rosterScheduleId
                + ", inshedPerTrip="
                + inshedPerTrip
                + ", OutshedPerTrip="
                + OutshedPerTrip
                + ", actualInshedPerTrip="
                + actualInshedPerTrip
                + ", actualOutshedPerTrip="
                + actualOutshedPerTrip
                + ", distancePerTrip='"
                + distancePerTrip
                + '\''
                + ", actualDistancePerTrip='"
                + actualDistancePerTrip
                + '\''
                + ", tripStatus='"
                + tripStatus
                + '\''
                + ", journeyId='"
                + journeyId
                + '\''
                + ", tripSeq="
                + tripSeq
                + '}';
    }
}
