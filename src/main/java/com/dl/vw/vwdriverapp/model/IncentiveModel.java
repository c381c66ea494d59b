/*
 * Plain bean holding one incentive row: a token with its incentive, attendance, and actual and
 * scheduled distance per month, filled in through the all-args constructor or the setters.
 */
package com.dl.vw.vwdriverapp.model;

/**
 * It does not implement Serializable, unlike BreakdownModel, BreakdownSubCategory and
 * DutyDetailModel. Every field is a String, so incentive and distance values must be parsed before
 * any arithmetic, and nothing here rejects non-numeric text.
 */
public class IncentiveModel {
    private String token;
    private String incentive;
    private String attendance;
    private String actualDistancePerMonth;
    private String scheduledDistancePerMonth;

    public IncentiveModel() {
    }

    /**
     * The four values after token are positional Strings, so swapping actualDistancePerMonth and
     * scheduledDistancePerMonth compiles and goes unnoticed.
     */
    public IncentiveModel(String token, String incentive, String attendance, String actualDistancePerMonth, String scheduledDistancePerMonth) {
        this.token = token;
        this.incentive = incentive;
        this.attendance = attendance;
        this.actualDistancePerMonth = actualDistancePerMonth;
        this.scheduledDistancePerMonth = scheduledDistancePerMonth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIncentive() {
        return incentive;
    }

    public void setIncentive(String incentive) {
        this.incentive = incentive;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getActualDistancePerMonth() {
        return actualDistancePerMonth;
    }

    public void setActualDistancePerMonth(String actualDistancePerMonth) {
        this.actualDistancePerMonth = actualDistancePerMonth;
    }

    public String getScheduledDistancePerMonth() {
        return scheduledDistancePerMonth;
    }

    public void setScheduledDistancePerMonth(String scheduledDistancePerMonth) {
        this.scheduledDistancePerMonth = scheduledDistancePerMonth;
    }
}
