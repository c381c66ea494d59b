/*
 * Breakdown report that Jackson maps to and from JSON. It holds the breakdown location, route and
 * journey, the nearest bus stop, SMS delivery status with sent and delivered times, and a comment.
 * Latitude and longitude are kept as strings here, unlike BreakdownDetailModel, which uses Double,
 * so any numeric use needs parsing first.
 */
package com.dl.vw.vwdriverapp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * During deserialization Jackson skips JSON properties that have no matching property here,
 * instead of failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BreakdownDetail {

    private Long id;
    /**
     * The coordinate is stored as text exactly as received. No format or range check is made here.
     */
    private String breakdownLatitude;
    private String breakdownLongitude;
    private String routeNumber;
    private String journeyId;
    /**
     * This is a boxed Long, so it stays null when the JSON leaves it out. Unboxing it then throws.
     */
    private Long breakdownTime;
    private String nearestBusStopLatitude;
    private String nearestBusStopLongitude;
    private String nearestBusStopName;
    /**
     * This status goes with sentTimeStamp and deliveredTimeStamp. All three are set separately,
     * and nothing here keeps them consistent.
     */
    private String smsStatus;
    private Long sentTimeStamp;
    private Long deliveredTimeStamp;
    private String comment;


    /**
     * The no-arg constructor lets Jackson create the object before filling fields through the
     * setters.
     */
    public BreakdownDetail() {
    }

    /**
     * Takes all thirteen values by position. Several neighbouring parameters share a type, such as
     * the two latitude and longitude pairs, so swapped arguments still compile.
     */
    public BreakdownDetail(Long id, String breakdownLatitude, String breakdownLongitude, String routeNumber, String journeyId, Long breakdownTime, String nearestBusStopLatitude, String nearestBusStopLongitude, String nearestBusStopName, String smsStatus, Long sentTimeStamp, Long deliveredTimeStamp, String comment) {
        this.id = id;
        this.breakdownLatitude = breakdownLatitude;
        this.breakdownLongitude = breakdownLongitude;
        this.routeNumber = routeNumber;
        this.journeyId = journeyId;
        this.breakdownTime = breakdownTime;
        this.nearestBusStopLatitude = nearestBusStopLatitude;
        this.nearestBusStopLongitude = nearestBusStopLongitude;
        this.nearestBusStopName = nearestBusStopName;
        this.smsStatus = smsStatus;
        this.sentTimeStamp = sentTimeStamp;
        this.deliveredTimeStamp = deliveredTimeStamp;
        this.comment = comment;
    }

    private String busNumber;

    private String driverMobNumber;

    private String driverBadgeNumber;

    private String dutyNumber;

    private String causeOfBreakdown;

    private Long okTimeOfBus;

    private Long reportingTimeOfServiceProviderAtBreakdownPoint;

    private Long dataEntryDateAndTime;

    private String login;

    public String getBreakdownLatitude() {
        return breakdownLatitude;
    }

    public void setBreakdownLatitude(String breakdownLatitude) {
        this.breakdownLatitude = breakdownLatitude;
    }

    public String getBreakdownLongitude() {
        return breakdownLongitude;
    }

    public void setBreakdownLongitude(String breakdownLongitude) {
        this.breakdownLongitude = breakdownLongitude;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public Long getBreakdownTime() {
        return breakdownTime;
    }

    public void setBreakdownTime(Long breakdownTime) {
        this.breakdownTime = breakdownTime;
    }

    public String getNearestBusStopLatitude() {
        return nearestBusStopLatitude;
    }

    public void setNearestBusStopLatitude(String nearestBusStopLatitude) {
        this.nearestBusStopLatitude = nearestBusStopLatitude;
    }

    public String getNearestBusStopLongitude() {
        return nearestBusStopLongitude;
    }

    public void setNearestBusStopLongitude(String nearestBusStopLongitude) {
        this.nearestBusStopLongitude = nearestBusStopLongitude;
    }

    public String getNearestBusStopName() {
        return nearestBusStopName;
    }

    public void setNearestBusStopName(String nearestBusStopName) {
        this.nearestBusStopName = nearestBusStopName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the status string exactly as stored. This class does not restrict its values.
     */
    public String getSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(String smsStatus) {
        this.smsStatus = smsStatus;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The sent and delivered times are independent boxed values. One can be set while the other is
     * still null.
     */
    public Long getSentTimeStamp() {
        return sentTimeStamp;
    }

    public void setSentTimeStamp(Long sentTimeStamp) {
        this.sentTimeStamp = sentTimeStamp;
    }

    public Long getDeliveredTimeStamp() {
        return deliveredTimeStamp;
    }

    public void setDeliveredTimeStamp(Long deliveredTimeStamp) {
        this.deliveredTimeStamp = deliveredTimeStamp;
    }
}
