/*
 * Declares the view operations a home screen implementer provides: route data or an invalid-route
 * dialog, trip status and button updates, and starting or stopping GPS and bus stop tracking.
 */
package com.dl.vw.vwdriverapp.view;

import com.dl.vw.vwdriverapp.model.RouteInfo;

public interface IHomePageActivity {

    void displayInvalidRouteDialog();

    void displayRouteData(RouteInfo routeInfo);

    void notifyTripStatus(int TripStatus);

    void changeEditablityOfAutocompleteTextView(boolean flag);

    void updateButtonVisibility(int tripInHand, int activeTrip);

    void startGPSTracking();

    void startBusStopTracking();

    void stopGPSTracking();

    void onTripFinish();

}
