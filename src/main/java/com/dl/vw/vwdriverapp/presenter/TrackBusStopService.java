/*
 * Keeps the device's latest fused location and turns it into a bus-stop event payload on request.
 * The constructor builds the location request and the Play Services client and starts connecting.
 * onConnected then asks for updates, and each onLocationChanged overwrites the stored fix.
 * getCurrentLocation records the device and route ids and builds the JSON from the most recent
 * fix, so callers poll it rather than receiving pushes.
 */
package com.dl.vw.vwdriverapp.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.dl.vw.vwdriverapp.DriverApplication;
import com.dl.vw.vwdriverapp.model.RoutesInformationStatic;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackBusStopService implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private Context mContext;
    /**
     * Null until the first update arrives; location callbacks write it and each payload build
     * reads it.
     */
    private Location mLatestLocation;
    private String mRouteId;
    private String mUuid;
    private LocationRequest mLocationRequest;

    public TrackBusStopService(Context context) {

        mContext = context;

        // The request has to exist before connecting, since onConnected passes it to
        // requestLocationUpdates; the client is built before connect uses it.
        createLocationRequest();
        initializeGoogleAPIClient();
        connectWithGoogleAPIClient();
    }

    public JSONObject getCurrentLocation(String uuid, String routeId) {
        setUuid(uuid);
        setRouteId(routeId);
        return createJSONObject();
    }

    private JSONObject createJSONObject() {

        JSONObject payload = new JSONObject();

        // Before any fix, or when location permission was not granted, the payload is an empty
        // object with no event fields.
        if (mLatestLocation == null) {
            return payload;
        }

        try {
            // The journey id comes from RoutesInformationStatic, not from SessionManager.
            payload.put("journeyId",RoutesInformationStatic.getInstance().getJourneyId());
            payload.put("deviceId", mUuid);
            payload.put("latitude", mLatestLocation.getLatitude());
            payload.put("longitude", mLatestLocation.getLongitude());
            // Time of building the payload, not of the fix itself.
            payload.put("timeStamp", System.currentTimeMillis());
            payload.put("routeNumber", getRouteId());
            payload.put("event", "BUS_STOP");
        } catch (JSONException e) {
            Log.e("Exception : ", e.getMessage());
        }

        return payload;
    }

    private void connectWithGoogleAPIClient() {
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    private void initializeGoogleAPIClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private void createLocationRequest() {

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(AppConstants.LOCATION_UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(AppConstants.LOCATION_UPDATE_FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void startLocationUpdates() {

        // Without fine or coarse permission no updates are requested on this connection, so
        // mLatestLocation stays null.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                mLocationRequest, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mLatestLocation = location;
    }

    public String getRouteId() {
        // Appends the route type after a hyphen, so a route id of "21" becomes "21-" followed by
        // DriverApplication.service.getRouteType().
        return mRouteId + "-" + DriverApplication.service.getRouteType();
    }

    public void setRouteId(String mRouteId) {
        this.mRouteId = mRouteId;
    }

    public void setUuid(String uuid) {
        mUuid = uuid;
    }
}
