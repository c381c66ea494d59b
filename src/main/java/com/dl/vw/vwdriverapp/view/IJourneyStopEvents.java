/*
 * Declares two no-argument callbacks that implementers receive for journey stop done and cancel
 * clicks.
 */
package com.dl.vw.vwdriverapp.view;

public interface IJourneyStopEvents {

    void onStopJourneyDoneClick();
    void onStopJourneyCancelClick();
}
