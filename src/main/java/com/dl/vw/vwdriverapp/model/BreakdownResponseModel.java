/*
 * Pairs an int status code with a single BreakdownModel; when the answer carries no value for
 * either, statusCode stays 0 and breakdownModel stays null.
 */
package com.dl.vw.vwdriverapp.model;

/**
 * Answer to a saved breakdown (Retrofit with the Gson converter, which fills the fields).
 */
public class BreakdownResponseModel {

    private int statusCode;
    private BreakdownModel breakdownModel;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public BreakdownModel getBreakdownModel() {
        return breakdownModel;
    }

    public void setBreakdownModel(BreakdownModel breakdownModel) {
        this.breakdownModel = breakdownModel;
    }
}
