/*
 * String constants naming each trip state, compared and sent as plain strings.
 */
package com.dl.vw.vwdriverapp.util;

public interface TripStatus {

    String STARTED = "STARTED";
    String BUS_STOP = "BUS_STOP";
    String INTRANSIT = "INTRANSIT";
    String STOPPED = "STOPPED";
    String BREAKDOWN = "BREAKDOWN";
    String CANCELLED = "CANCELLED";
}
