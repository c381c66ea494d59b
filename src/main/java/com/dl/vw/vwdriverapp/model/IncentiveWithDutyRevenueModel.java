/*
 * Holds one record pairing the floats totalDutyRevenue and totalEPK with token, incentive and
 * attendance strings. It is filled all at once by the five-argument constructor, or field by field
 * through the no-argument constructor and the setters. The two numbers are primitive floats, so an
 * unset one reads as 0.0, while an unset string reads as null.
 */
package com.dl.vw.vwdriverapp.model;

public class IncentiveWithDutyRevenueModel {
    private float totalDutyRevenue,totalEPK;
    private String token,incentive,attendance;

    public IncentiveWithDutyRevenueModel(){

    }

    /**
     * Arguments come in field order: the two floats first, then token, incentive and attendance.
     * Swapping two of the strings compiles without error.
     */
    public IncentiveWithDutyRevenueModel(float totalDutyRevenue, float totalEPK, String token, String incentive, String attendance) {
        this.totalDutyRevenue = totalDutyRevenue;
        this.totalEPK = totalEPK;
        this.token = token;
        this.incentive = incentive;
        this.attendance = attendance;
    }
    public float getTotalDutyRevenue() {
        return totalDutyRevenue;
    }

    public void setTotalDutyRevenue(float totalDutyRevenue) {
        this.totalDutyRevenue = totalDutyRevenue;
    }

    public float getTotalEPK() {
        return totalEPK;
    }

    public void setTotalEPK(float totalEPK) {
        this.totalEPK = totalEPK;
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
}
