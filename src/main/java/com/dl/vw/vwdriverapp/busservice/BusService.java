/*
 * Maps a bus operator to its route-type label and to its static route JSON raw resource.
 */
package com.dl.vw.vwdriverapp.busservice;

public interface BusService {
    public String getRouteType();
    public int getStaticRouteJson();
}
