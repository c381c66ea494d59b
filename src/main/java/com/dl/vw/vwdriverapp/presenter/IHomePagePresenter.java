/*
 * Contract the home page calls on each button click; HomePagePresenter implements it by driving
 * the activity back.
 */
package com.dl.vw.vwdriverapp.presenter;

import android.location.Location;

public interface IHomePagePresenter {

    void notifyStartButtonClicked();

    void notifyStopButtonClicked();

    void notifyBreakdownButtonClicked(Location location,String breakdownCode,String breakdownRemarks);

    void notifySearchButtonClicked(String searchQuery);

    void notifyTrackBusStopClicked();
}
