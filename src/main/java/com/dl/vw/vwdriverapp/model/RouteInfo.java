/*
 * Plain pair of a route number and its description, both strings that stay null until set; because
 * routeNumber is text, leading zeros and letters are kept as they arrived.
 */
package com.dl.vw.vwdriverapp.model;

public class RouteInfo {

    private String routeNumber;
    private String routeDescription;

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
}
