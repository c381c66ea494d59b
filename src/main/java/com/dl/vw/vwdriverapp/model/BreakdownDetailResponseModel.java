/*
 * Pairs an int status code with one BreakdownDetailModel. Until the setters run, statusCode reads
 * 0 and the model reads null, so a reader of an unfilled instance gets no detail.
 */
package com.dl.vw.vwdriverapp.model;

public class BreakdownDetailResponseModel {

    private int statusCode;
    private BreakdownDetailModel breakdownDetailModel;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public BreakdownDetailModel getBreakdownDetailModel() {
        return breakdownDetailModel;
    }

    public void setBreakdownDetailModel(BreakdownDetailModel breakdownDetailModel) {
        this.breakdownDetailModel = breakdownDetailModel;
    }
}
