/*
 * Keeps the login, duty, route and journey state in one private SharedPreferences file,
 * "driver_detail", behind static save, get and clear helpers. init must run first, because every
 * other method dereferences the static sharedPreferences. Getters return KEY_NOT_AVAILABLE, 0 or
 * false when a key is absent, so callers compare against those values rather than null. Save
 * methods use commit, which writes before returning, while the single-key clear helpers use apply,
 * which writes in the background.
 */
package com.dl.vw.vwdriverapp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.dl.vw.vwdriverapp.model.conductor.ConductorProfile;
import com.dl.vw.vwdriverapp.model.driver.DriverProfile;
import com.dl.vw.vwdriverapp.view.HomePageActivity;

public class SessionManager {

    /**
     * Default returned by the string getters for missing keys; an absent key never comes back as
     * null, so callers have to compare against this value.
     */
    public static final String KEY_NOT_AVAILABLE = "Key Not Available";
    /**
     * Static reference to the home page activity, set through setHomePageContext and kept until it
     * is replaced.
     */
    public static HomePageActivity homePageContext;

    static SharedPreferences sharedPreferences;
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("driver_detail", Context.MODE_PRIVATE);
    }

    /**
     * The two roles write different id keys, which getUserId and getConductorUserId read, and
     * neither save removes the other role's keys.
     */
    public static void saveUserDetails(DriverProfile driverProfile) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("logged_in", true);
        editor.putLong("driver_id", driverProfile.getDriverId());
        editor.putString("username", driverProfile.getName());
        editor.putString("token_number", driverProfile.getTokenNumber());
        editor.putString("mobile_number", driverProfile.getMobileNumber());
        editor.putString("user_role", "DRIVER");
        editor.putInt("is_driver",1);
        editor.commit();

    }

    public static void saveConductorDetails(ConductorProfile conductorProfile){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("logged_in",true);
        editor.putLong("conductor_id",conductorProfile.getConductorId());
        editor.putString("username",conductorProfile.getName());
        editor.putString("token_number",conductorProfile.getTokenNumber());
        editor.putString("mobile_number",conductorProfile.getMobileNumber());
        editor.putString("user_role","CONDUCTOR");
        // Each role writes only its own flag key, so getIntValue gives 0 for a flag that was never
        // written.
        editor.putInt("is_conductor",2);
        editor.commit();
    }

    /**
     * Writes all four duty fields in one commit, so they are stored together.
     */
    public static void saveVehicleAndDutyNumber(String vehicleNumber,String dutyNumber,String routeNumber, String routeDescription){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("duty_number", dutyNumber);
        editor.putString("vehicle_number", vehicleNumber);
        editor.putString("route_number", routeNumber);
        editor.putString("route_desc", routeDescription);

        editor.commit();
    }
    public static String getVehicleNumber(){
        return  sharedPreferences.getString("vehicle_number",KEY_NOT_AVAILABLE);
    }
    public static String getRouteNumber(){
        return  sharedPreferences.getString("route_number",KEY_NOT_AVAILABLE);
    }
    public static String getRouteDescripton() {
        return  sharedPreferences.getString("route_desc",KEY_NOT_AVAILABLE);
    }
    public static  String getDutyNumber(){
        return  sharedPreferences.getString("duty_number",KEY_NOT_AVAILABLE);
    }

    public static void saveTripsDetailResponse(String tripDetailsResponse ){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("trips_details", tripDetailsResponse);
        editor.commit();
    }

    /**
     * Removes every key in the file, including route, duty and journey values, not just the
     * profile.
     */
    public static void clearUserDetails(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }

    /**
     * Reads a long despite the name; a missing key gives 0.
     */
    public static Long getString(String key){
        return  sharedPreferences.getLong(key,0);
    }

    public static String getStringValue(String key){
        return  sharedPreferences.getString(key,KEY_NOT_AVAILABLE);
    }

    public static int getIntValue(String key){
        return  sharedPreferences.getInt(key,0);
    }

    public static boolean getBooleanValue(String key){
        return  sharedPreferences.getBoolean(key,false);
    }

    public static long getUserId(){
        return sharedPreferences.getLong("driver_id",0);
    }

    public static long getConductorUserId(){
        return sharedPreferences.getLong("conductor_id",0);
    }

    public static void saveTripsCompletedStatus(String status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("trip_completed_status", status);
        editor.commit();
    }

    public static void saveBreakdownId(Long breakdownId){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("breakdown_id",breakdownId);
        editor.commit();
    }
    /**
     * Stored under "dutydetail_id", which getDutyDetailId reads and clearDutyDetailId removes.
     */
    public static void savedutyDetailId(Long dutyDetailId){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("dutydetail_id",dutyDetailId);
        editor.commit();
    }

    /**
     * Stored under "roster_sech_id"; getRosterTripId and clearRosterSchdTripId use the same key.
     */
    public static void saveRosterTripId(Long rosterTripId){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("roster_sech_id",rosterTripId);
        editor.commit();
    }

    public static Long getDutyDetailId(){
        return sharedPreferences.getLong("dutydetail_id",0);
    }

    public static Long getRosterTripId(){
        return sharedPreferences.getLong("roster_sech_id",0);
    }

    public static  void clearDutyDetailId(){
        sharedPreferences.edit().remove("dutydetail_id").apply();
    }

    public static void clearRosterSchdTripId(){
        sharedPreferences.edit().remove("roster_sech_id").apply();
    }

    public static void clearBreakdownId(){
        sharedPreferences.edit().remove("breakdown_id").apply();
    }

    public static void setHomePageContext(HomePageActivity homePageActivity){
        homePageContext = homePageActivity;
    }

    /**
     * The temporary route keys are separate from the "route_number" and "route_desc" keys written
     * by saveVehicleAndDutyNumber, so getRouteNumber never returns these values.
     */
    public static void saveRouteDetails(String routeNumber, String routeDescription) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("route_number_temp", routeNumber);
        editor.putString("route_desc_temp", routeDescription);
        editor.commit();
    }

    public static void clearRouteDetails(){
        // Two separate apply calls, each removing one temporary route key.
        sharedPreferences.edit().remove("route_number_temp").apply();
        sharedPreferences.edit().remove("route_desc_temp").apply();
    }

    /**
     * Overwrites the same "vehicle_number" key that saveVehicleAndDutyNumber writes.
     */
    public static void saveVehicleNumber(String vehicleNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("vehicle_number",vehicleNumber);
        editor.commit();
    }

    /**
     * Stores any long under a key the caller chooses; getString reads it back.
     */
    public static void saveUpdatedDBVersionCode(String key,Long value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    /**
     * getJourneyId returns KEY_NOT_AVAILABLE after clearJourneyId or clearUserDetails.
     */
    public static void saveJourneyId(String journeyId){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("journeyId",journeyId);
        editor.commit();
    }

    public static String getJourneyId(){
        return sharedPreferences.getString("journeyId",KEY_NOT_AVAILABLE);
    }

    public static void clearJourneyId(){
        sharedPreferences.edit().remove("journeyId").apply();
    }

}
