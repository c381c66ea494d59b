/*
 * Carries the same int status code as BreakdownResponseModel, but with a list of BreakdownModel.
 * The getter returns the stored list itself, so changes made through it change this object.
 */
package com.dl.vw.vwdriverapp.model;

import java.util.List;

public class BreakdownResponseModelForDriver {

    private int statusCode;
    private List<BreakdownModel> breakdownModel;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public List<BreakdownModel> getBreakdownModel() {
        return breakdownModel;
    }

    public void setBreakdownModel(List<BreakdownModel> breakdownModel) {
        this.breakdownModel = breakdownModel;
    }
}
