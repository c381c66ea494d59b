/*
 * Turns home page button clicks into calls back on the activity. Route searches are answered from
 * the route list that RoutesInformationStatic holds when the presenter is built, and each
 * trip-ending path goes through indicateTripFinished.
 */
package com.dl.vw.vwdriverapp.presenter;

import android.location.Location;
import android.view.View;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.RouteInfo;
import com.dl.vw.vwdriverapp.model.RoutesInformationStatic;
import com.dl.vw.vwdriverapp.util.BreakdownHandler;
import com.dl.vw.vwdriverapp.util.IBreakdownHandler;
import com.dl.vw.vwdriverapp.view.IHomePageActivity;

import java.util.ArrayList;

/**
 * Routes home page button events to the activity. Stop and breakdown end the trip through the same
 * steps and differ in the status message shown; a breakdown is also reported to the server.
 */
public class HomePagePresenter implements IHomePagePresenter {

    private IHomePageActivity mHomePageActivity;
    /**
     * Replaced in the constructor by the list from RoutesInformationStatic; route lookups and
     * getRouteNumbers read it.
     */
    private ArrayList<RouteInfo> mRouteInfoList = new ArrayList<>();
    private IBreakdownHandler mBreakdownHandler;

    public HomePagePresenter(IHomePageActivity homePageActivity) {
        mHomePageActivity = homePageActivity;
        mRouteInfoList = RoutesInformationStatic.getInstance().getRouteInfoList();
        mBreakdownHandler = new BreakdownHandler(mHomePageActivity);
    }

    @Override
    public void notifyStartButtonClicked() {
        mHomePageActivity.startGPSTracking();
    }

    @Override
    public void notifyStopButtonClicked() {
        indicateTripFinished();
        mHomePageActivity.notifyTripStatus(R.string.trip_stopped);
    }

    @Override
    public void notifyBreakdownButtonClicked(Location location,String breakdownCode,String breakdownRemarks
    ) {

        // A breakdown ends the trip like a stop, and is reported with the trip's route and journey.
        mBreakdownHandler.reportBreakdown(location, SessionManager.getRouteNumber(), SessionManager.getJourneyId());
        indicateTripFinished();
        mHomePageActivity.notifyTripStatus(R.string.trip_breakdown);
    }

    /**
     * Returns the screen to its pre-trip state: GPS tracking stops, both buttons get View.GONE and
     * the route text view becomes editable again, all before onTripFinish runs.
     */
    private void indicateTripFinished() {
        mHomePageActivity.stopGPSTracking();
        mHomePageActivity.updateButtonVisibility(View.GONE, View.GONE);
        mHomePageActivity.changeEditablityOfAutocompleteTextView(true);
        mHomePageActivity.onTripFinish();
    }

    @Override
    public void notifySearchButtonClicked(String routeNumber) {

        RouteInfo routeInfo = findRouteInfoByRouteNumber(routeNumber);

        // Null covers both an empty query and an unknown route, and each of them shows the
        // invalid-route dialog.
        if (routeInfo != null) {

            mHomePageActivity.displayRouteData(routeInfo);

        }
        else {
            mHomePageActivity.displayInvalidRouteDialog();
        }
    }

    @Override
    public void notifyTrackBusStopClicked() {
        // Locks the route text view during bus-stop tracking; indicateTripFinished unlocks it.
        mHomePageActivity.changeEditablityOfAutocompleteTextView(false);
        mHomePageActivity.startBusStopTracking();
    }

    private RouteInfo findRouteInfoByRouteNumber(String routeNumber) {

        // Null or empty input yields null without a scan. The compare is whole-string and
        // case-insensitive, and the first match in list order wins, so "21a" finds a route stored
        // as "21A".
        if (routeNumber != null && !routeNumber.equals("")) {

            for (RouteInfo routeInfo : mRouteInfoList) {

                if (routeInfo.getRouteNumber().equalsIgnoreCase(routeNumber)) {

                    return routeInfo;
                }
            }
        }

        return null;
    }

    private ArrayList<String> getRouteNumbers() {

        ArrayList<String> routeNumberList = new ArrayList<>();

        // Keeps the order of mRouteInfoList; an empty route list gives an empty result.
        for (RouteInfo routeInfo : mRouteInfoList) {
            routeNumberList.add(routeInfo.getRouteNumber());
        }

        return routeNumberList;
    }
}
