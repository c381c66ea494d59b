/*
 * Holds the app's shared fixed values: backend endpoint URLs built by string concatenation, key
 * names for session and passed data, status and trip tags, user-facing messages, and timing,
 * accuracy and request-code numbers. Every field of an interface is implicitly public static
 * final, so all values are set once, in declaration order, when the interface is first
 * initialized. SERVER_URL comes from a method call rather than a literal, so it and every URL
 * derived from it are computed at that point and not inlined into callers. Changing the server.url
 * property after first access therefore changes none of them.
 */
package com.dl.vw.vwdriverapp.util;

/**
 * Fields and the nested enum need no modifiers here; the explicit "public static final" on later
 * lines only restates the implicit ones.
 */
public interface AppConstants {
    // DTC servers contant
    String DTC_SECURITY_SERVICE_URL_LOCAL = "http://192.168.50.107:8080";
    String DTC_TRANSIT_URL_LOCAL = "http://172.31.98.109:7777";
    String DTC_otpLocalURL = "http://192.168.50.107:8880";
    String DTC_CMM_SERVICE_URL_LOCAL = "http://172.31.98.149:7777";

    // the backend's address: the JVM system property server.url, else the production host
    String SERVER_URL = System.getProperty("server.url", "http://203.0.113.10:8081");

    /**
     * Each service base is SERVER_URL plus a fixed path; for example, with server.url set to X,
     * DTC_DEV_CMM_SERVICE becomes X + "/DEV-CMMService". These lines must stay below SERVER_URL,
     * since an interface field initializer cannot use a later field by its simple name.
     */
    String DTC_PROD_TRANSIT_SERVICE = SERVER_URL + "/transit-datastore";
    String DTC_DEV_TRANSIT_SERVICE = SERVER_URL + "/DEV-TransitDatastore";
    String DTC_PROD_ROSTERING_SERVICE = SERVER_URL + "/PROD-RosteringService";
    String DTC_DEV_ROSTERING_SERVICE = SERVER_URL + "/DEV-RosteringService";
    String DTC_PROD_SECURITY_SERVICE = SERVER_URL + "/security-service";
    String DTC_DEV_SECURITY_SERVICE = SERVER_URL + "/DEV-SecurityService";
    String DTC_PROD_CMM_SERVICE = SERVER_URL + "/CMMService";
    String DTC_DEV_CMM_SERVICE = SERVER_URL + "/DEV-CMMService";
    String DTC_PROD_OTP_SERVICE = SERVER_URL + "/otp-authentication";
    String DTC_DEV_OTP_SERVICE = SERVER_URL + "/DEV-Otp-authentication";

    /**
     * The five aliases below pick the PROD variant of each service, and every endpoint further
     * down is built from an alias. Pointing one alias at its DEV counterpart therefore moves all
     * endpoints of that service at once.
     */
    String SECURITY_SERVICE_URL = DTC_PROD_SECURITY_SERVICE;

    String TRANSIT_SERVICE_URL = DTC_PROD_TRANSIT_SERVICE;

    String ROSTERING_SERVICE_URL = DTC_PROD_ROSTERING_SERVICE;

    String CMM_SERVICE_URL = DTC_PROD_CMM_SERVICE;

    String OTP_AUTHENTICATION_URL = DTC_PROD_OTP_SERVICE;

    public static final String DEVICE_ID = "deviceId";

    public static final String BREAKDOWN_URL = TRANSIT_SERVICE_URL + "/breakdown";
    /**
     * Endpoints ending in "=" expect the caller to append the bare value. For example,
     * TRIPS_DETAILS_URL + "45" ends in "/tripdetails?routeNumber=45".
     */
    public static final String TRIPS_DETAILS_URL = TRANSIT_SERVICE_URL + "/tripdetails?routeNumber=";
    public static final String URL = TRANSIT_SERVICE_URL + "/transit/locationdata";
    /**
     * Message texts such as this one and ERROR_VALUE_USED are fixed strings, so any equality check
     * against them depends on exact case, spacing and punctuation.
     */
    public static final String TOKEN_NOT_EXIST = "Driver with token number not exist!";
    public static final String BREAKDOWN_CONTACT_URL = TRANSIT_SERVICE_URL + "/breakdown/admin_contacts";

    // prod url
    public static final String UPDATE_TOKEN = TRANSIT_SERVICE_URL + "/transit/updateToken";
    public static final String GET_VEHICLE_INFO_FOR_DRIVER = TRANSIT_SERVICE_URL + "/static/getNonBreakdownAndNonDepotOutVehicle";
    /**
     * Login, account, password and token-removal endpoints all hang off SECURITY_SERVICE_URL and
     * come in driver and conductor pairs.
     */
    public static final String LOGIN_DRIVER = SECURITY_SERVICE_URL + "/loginDriver";
    public static final String LOGIN_CONDUCTOR = SECURITY_SERVICE_URL + "/loginConductor";
    public static final String SECURITY_SERVICE_CREATE_A_NEW_DRIVER = SECURITY_SERVICE_URL + "/createDriver";
    public static final String SECURITY_SERVICE_CREATE_A_NEW_CONDUCTOR = SECURITY_SERVICE_URL + "/createConductor";
    public static final String CONDUCTOR_FORGOT_PASSWORD = SECURITY_SERVICE_URL + "/conductorForgotPassword?token_number=";
    public static final String DRIVER_FORGOT_PASSWORD = SECURITY_SERVICE_URL + "/driverForgotPassword?token_number=";
    public static final String REMOVE_DRIVER_TOKEN_NUMBER = SECURITY_SERVICE_URL + "/removeDriverToken?tokenNumber=";
    public static final String REMOVE_CONDUCTOR_TOKEN_NUMBER = SECURITY_SERVICE_URL + "/removeConductorToken?tokenNumber=";
    public static final String VALIDATE_DRIVER_MOBILE_NUMBER = SECURITY_SERVICE_URL + "/validateDriverMobileNumber";
    public static final String VALIDATE_CONDUCTOR_MOBILE_NUMBER = SECURITY_SERVICE_URL + "/validateConductorMobileNumber";
    /**
     * The OTP endpoints share the "/OTPAuthentication" segment under OTP_AUTHENTICATION_URL, not
     * under the security service.
     */
    public static final String GENERATE_OTP_FOR_DRIVER = OTP_AUTHENTICATION_URL + "/OTPAuthentication/generateOTPForDriver";
    public static final String GENERATE_OTP_FOR_CONDUCTOR = OTP_AUTHENTICATION_URL + "/OTPAuthentication/generateOTPForConductor";
    public static final String VERIFY_DRIVER_OTP = OTP_AUTHENTICATION_URL + "/OTPAuthentication/verifyDriverOTP";
    public static final String VERIFY_CONDUCTOR_OTP = OTP_AUTHENTICATION_URL + "/OTPAuthentication/verifyConductorOTP";
    public static final String GET_DB_VERSION_FOR_DRIVER = TRANSIT_SERVICE_URL + "/static/getDbVersionForDriver";
    /**
     * Unlike the "="-ended entries, this URL already carries a complete query with tableName fixed
     * to driver_vehicles.
     */
    public static final String UPDATE_DB_VERSION = TRANSIT_SERVICE_URL + "/updateDBVersion?tableName=driver_vehicles";
    /**
     * This URL and GET_COMPLAINT_IMAGE use a "/CMM" path under TRANSIT_SERVICE_URL, so changing
     * CMM_SERVICE_URL leaves them where they are.
     */
    public static final String GET_ROUTE_INFO = TRANSIT_SERVICE_URL + "/CMM/static/getRouteInfo";
    public static final String BREAKDOWN_CAUSE_LIST_FOR_DRIVER = TRANSIT_SERVICE_URL + "/new/breakdown/getBreakdownCauseListForDriver";
    public static final String TRAFFIC_STATUS_LIST_FOR_DRIVER = TRANSIT_SERVICE_URL + "/new/breakdown/getTrafficStatusListForDriver";
    public static final String SAVE_BREAKDOWN = TRANSIT_SERVICE_URL + "/new/breakdown/dtc_server/saveOrUpdateBreakdown";
    public static final String GET_CATEGORY_DATA = TRANSIT_SERVICE_URL + "/new/breakdown/getCategoryData";
    public static final String ADD_BREAKDOWN_COMMENT = TRANSIT_SERVICE_URL + "/new/breakdown/addComment";
    /**
     * Endpoints ending in "?" expect the caller to append a whole "name=value" query string rather
     * than a single value.
     */
    public static final String APPROVE_BREAKDOWN_COMMENT = TRANSIT_SERVICE_URL + "/new/breakdown/approveBreakdownComment?";
    public static final String BREAKDOWN_DETAIL = TRANSIT_SERVICE_URL + "/new/breakdown/getBreakdownDetail?";
    public static final String UPDATE_BREAKDOWN_AFTER_NO_CLICK_BY_DRIVER = TRANSIT_SERVICE_URL + "/new/breakdown/updateBreakdownAfterNoClickByDriver?";
    public static final String UPDATE_BREAKDOWN_WITH_RESOLUTION_TIME = TRANSIT_SERVICE_URL + "/new/breakdown/updateBreakdown?breakdownId=";
    public static final String UPDATE_BREAKDOWN_BY_STATUS_UNRESOLVED = TRANSIT_SERVICE_URL + "/new/breakdown/updateBreakdownWithStatusUnresolved?breakdownId=";
    public static final String GET_BREAKDOWN_LIST = TRANSIT_SERVICE_URL + "/new/breakdown/getBreakdownListForDriver?driver_id=";
    public static final String GET_LIST_OF_DUTY_FOR_DRIVER = TRANSIT_SERVICE_URL + "/new/dutyDetails/getListOfDutyForDriver?tokenNumber=";
    public static final String UPDATE_DUTY_DETAIL = TRANSIT_SERVICE_URL + "/new/dutyDetails/updateDutyDetailByVehicleNo?dutyDetailId=";
    public static final String UPDATE_DUTY_DETAIL_AFTER_JOURNEY_STOP_BY_DRIVER = TRANSIT_SERVICE_URL + "/new/dutyDetails/updateDutyDetailAfterJourneyStop?dutyDetailId=";
    /**
     * The same two duty-detail paths appear again on ROSTERING_SERVICE_URL below; which base is
     * used decides which service receives the update.
     */
    public static final String UPDATE_DUTY_DETAIL_AFTER_JOURNEY_START_BY_DRIVER = TRANSIT_SERVICE_URL + "/new/dutyDetails/updateDutyDetailByJourneyId?dutyDetailId=";
    /**
     * This duty-detail update sits under "/static" rather than "/new/dutyDetails" like its
     * neighbours.
     */
    public static final String UPDATE_DUTY_DETAIL_BEFORE_START_JOURNEY = TRANSIT_SERVICE_URL + "/static/updateDutyDetailBeforeJourneyStart?dutyDetailId=";
    public static final String UPDATE_DUTY_DETAIL_AND_ROSTER_AFTER_JOURNEY_START_BY_DRIVER = ROSTERING_SERVICE_URL + "/new/dutyDetails/updateDutyDetailByJourneyId?dutyDetailId=";
    public static final String UPDATE_DUTY_DETAIL_AND_ROSTER_AFTER_JOURNEY_STOP_BY_DRIVER = ROSTERING_SERVICE_URL + "/new/dutyDetails/updateDutyDetailAfterJourneyStop?dutyDetailId=";
    public static final String GET_TRIP_STATUS = ROSTERING_SERVICE_URL + "/new/dutyDetails/getTripStatus?rosterScheduleId=";
    public static final String UPDATE_ROSTER = ROSTERING_SERVICE_URL + "/rostering/updateRoster?rosterId=";
    public static final String GET_ALL_DUTIES_FOR_DRIVER = ROSTERING_SERVICE_URL + "/new/dutyDetails/getAllDutiesForDriver?driverTokenNumber=";
    public static final String GET_ALL_DUTIES_FOR_CONDUCTOR = ROSTERING_SERVICE_URL + "/new/dutyDetails/getAllDutiesForConductor?conductorTokenNumber=";
    public static final String GET_TRIPS_FOR_DUTY = ROSTERING_SERVICE_URL + "/new/dutyDetails/getTripsForDuty?dutyDetailId=";
    /**
     * Driver and conductor variants differ in both path and parameter name (driverTokenNumber vs
     * conductorTokenNumber), so they are not interchangeable.
     */
    public static final String GET_DRIVER_DUTIES_WITHIN_24HRS = ROSTERING_SERVICE_URL + "/new/dutyDetails/getListOfDutiesWithIn24hrs?driverTokenNumber=";
    public static final String GET_CONDUCTOR_DUTIES_FOR_24HRS = ROSTERING_SERVICE_URL + "/new/dutyDetails/getListOfDutiesForCondTFor24hrs?conductorTokenNumber=";
    public static final String GET_DUTY_DETAIL = ROSTERING_SERVICE_URL + "/new/dutyDetails/getDutyDetail?dutyDetailId=";
    public static final String GET_ATTENDANCE = ROSTERING_SERVICE_URL + "/new/attendance/getAttendance?";
    public static final String GET_INCENTIVE = ROSTERING_SERVICE_URL + "/new/attendance/getIncentive?";
    public static final String GET_INCENTIVE_WITH_DUTY_REVENUE_FOR_CONDUCTOR = ROSTERING_SERVICE_URL + "/new/attendance/getIncentiveWithDutyRevenueForConductor?";
    public static final String GET_TODAYS_DATE_SERVER = ROSTERING_SERVICE_URL + "/new/attendance/getTodaysDate";
    public static final String GET_COMPLAINT_IMAGE = TRANSIT_SERVICE_URL + "/CMM/getComplaintImage?complaintId=";
    /**
     * Route-type tags compared as exact uppercase strings.
     */
    public static final String ROUTE_TYPE_PMPML = "PMPML";
    public static final String ROUTE_TYPE_DTC = "DTC";
    public static final String ROUTE_TYPE_VWIPL = "VWIPL";
    public static final String ROUTE_TYPE_VWITS = "VWITS";
    public static final String AFTER_NOTIF_CLICK = "after_notif_click";

    /**
     * Breakdown status texts contain spaces and mixed case, for example "In Progress" and "To Be
     * Approved", so comparisons must match them exactly.
     */
    public static final String STATUS_RECEIVED = "Received";
    public static final String STATUS_IN_PROGRESS = "In Progress";
    public static final String STATUS_UNRESOLVED = "Unresolved";
    public static final String STATUS_RESOLVED = "Resolved";
    public static final String STATUS_TO_BE_APPROVED = "To Be Approved";

    public static final String GET_PERFORMANCE_DETAILS_BY_ATTENDANCE_STATUS = ROSTERING_SERVICE_URL + "/performance/getPerformanceByAttendaceStatus?";
    public static final String GET_PERFORMANCE_DETAILS_BY_DISTANCE = ROSTERING_SERVICE_URL + "/performance/getPerformanceByDistance?";


    /**
     * Session keys are the string values, not the constant names. Data stored under
     * SESSION_ROSTER_TRIP_ID is filed as "roster_sech_id" and can only be read back through that
     * same value.
     */
    public static final String SESSION_LOGGED_IN = "logged_in";
    public static final String SESSION_TOKEN_NUMBER = "token_number";
    public static final String SESSION_USERNAME = "username";
    public static final String SESSION_VEHICLE_NUMBER = "vehicle_number";
    public static final String SESSION_MOBILE_NUMBER = "mobile_number";
    public static final String SESSION_ROUTE_NUMBER = "route_number";
    public static final String SESSION_ROUTE_DESC = "route_desc";
    public static final String SESSION_ROUTE_NUMBER_TEMP = "route_number_temp";
    public static final String SESSION_ROUTE_DESC_TEMP = "route_desc_temp";
    public static final String SESSION_DUTY_NUMBER = "duty_number";
    public static final String SESSION_USER_ROLE = "user_role";
    public static final String SESSION_DUTY_DETAIL_ID = "dutydetail_id";
    public static final String SESSION_ROSTER_TRIP_ID = "roster_sech_id";
    public static final String SESSION_BREAKDOWN_ID = "breakdown_id";
    public static final String SESSION_DRIVERID = "driver_id";
    public static final String SESSION_CONDUCTORID = "conductor_id";
    public static final String SESSION_IS_DRIVER = "is_driver";
    public static final String SESSION_IS_CONDUCTOR = "is_conductor";
    /**
     * Role tags in uppercase, separate from the lowercase flag keys SESSION_IS_DRIVER and
     * SESSION_IS_CONDUCTOR.
     */
    public static final String DRIVER = "DRIVER";
    public static final String CONDUCTOR = "CONDUCTOR";
    public static final String DRIVER_DETAIL = "driver_detail";

    int SPLASH_SCREEN_TIME_OUT = 500;
    /**
     * Declared without static, but as an interface field it is still static and shared.
     */
    public final int REQUEST_PHONE_CALL = 1;

    public static final String ISBACKPRESSED = "isBackPressed";
    public static final String ISBUSSTARTED = "isBusStarted";
    public static final String ISBUSBREAKDOWN = "isBusBreakdown";
    public  String DISPLAY_TRIPS_DETAILS = "Display_trips_details";

    /**
     * Literal expected text; any comparison against it is exact and case-sensitive.
     */
    String UPDATE_ROSTER_RESPONSE_STRING = "updated";

    //TRIPS
    String TRIPS_DETAILS = "trips_details";
    String TRIPS_COMPLETED_STATUS = "trip_completed_status";
    String TRIPDETAILSACTIVITY = "TRIPDETAILS";
    String DUTY_DETAIL_ID = "dutyDetailId";
    String ROSTER_ID = "rosterId";
    String JOURNEY_ID = "journeyId";
    String EVENT = "event";
    String ERROR_VALUE_USED = "Driver with token number already exists";
    String UUID = "UUID";
    String secret_Key = "secretKey";
    String ROUTE_NUMBER = "routeNumber";
    String VEHICLE_NUMBER = "vehicleNumber";
    String TOKEN_NUMBER = "tokenNumber";
    String TIMESTAMP = "timeStamp";

    /**
     * The leading hyphen makes these suffixes: "123" + DEPOT_OUT gives "123-DEPOT-OUT".
     */
    String DEPOT_IN = "-DEPOT-IN";
    String DEPOT_OUT = "-DEPOT-OUT";

    // Header Text
    String INPUT_HINT = " Route Number";

    int MILLISECONDS = 5000;

    // Trip Status TAGS
    String TRIP_STATUS_COMPLETE = "INACTIVE";
    String TRIP_STATUS_INCOMPLETE = "INCOMPLETE";
    String TRIP_STATUS_BREAKDOWN = "BREAKDOWN";
    String TRIP_STATUS_ACTIVE = "ACTIVE";
    String TRIP_STATUS_INPROGRESS = "INPROGRESS";
    String TRIP_TYPE = "trip_type";

    String ERROR_OTP_INVALID = "OTP is not valid. Please use the Valid OTP.";
    String RESEND_OTP_VALUE = "Use resend otp to verify your phone number";

    // Error
    String ERROR_EMPTY_FIELDS = "This fields cant be blank.";
    String ERROR_EMPTY_FIELD = "This field cant be blank.";
    String ERROR_INVALID_DATE_RANGE = "End date should be greater than Start date.";
    String ERROR_FOR_FUTURE_DATE_RANGE = "Future date can not be selected.";
    String ERROR_ONE_MONTH_DATE_RANGE = "Difference between From and To dates cannot be more than 31 days.";
    String ERROR_INVALID_INCIDENCE_TIME = "Invalid Incidence Time.";

    /**
     * 1000 * 60 * 60 * 24 evaluates in int arithmetic to 86,400,000. Raising the day count to 25
     * would give 2,160,000,000, which exceeds Integer.MAX_VALUE (2,147,483,647) and wraps
     * negative.
     */
    int COUNTDOWN_TIMER_LIMIT = 1000 * 60 * 60 * 24;

    String MY_PREFS_NAME = "Trip Status";

    /**
     * A nested enum in an interface is implicitly static. Ordinals follow declaration order, so
     * inserting or reordering constants changes ordinal() and any value stored by ordinal.
     */
    enum NotificationType {
        STATUS_CHANGE_TO_IN_PROGRESS,
        STATUS_CHANGE_TO_RESOLVED,
        STATUS_CHANGE_TO_UNRESOLVED,
        STATUS_CHANGE_TO_TO_BE_APPROVED,
        COMMENT_UPDATED,
        DUTY_ADDED,
        ATTENDANCE
    }

    int MY_PERMISSIONS_REQUESTS_FOR_INTERNET = 104;

    int MIN_ACCURACY = 50;

    /**
     * The normal and fastest location intervals are equal, both 4000.
     */
    int LOCATION_UPDATE_INTERVAL = 4000;
    int LOCATION_UPDATE_FASTEST_INTERVAL = 4000;

    /**
     * 1000 * 10 is computed as int 10,000 and only then widened to long.
     */
    long MIN_TIME_BW_UPDATES = 1000 * 10;
    int CONNECTION_TIMEOUT = 60000;

    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String REQUEST_CODE = "request_number";

    /**
     * Menu and label texts shown to users. Guid_For_DTC_Conductors and Guid_For_DTC_Drivers hold
     * identical text.
     */
    String ROUTE_ID = "Route_ID";
    String Contact_Us = "Contact Us";
    String DTC_website = "DTC website";
    String Instructions_for_commuters = "Instructions for commuters";
    String List_of_DTC_bus_depots = "List of DTC bus depots";
    String List_of_DTC_major_terminals = "List of DTC major terminals";
    String List_of_DTC_pass_sections = "List of DTC pass sections";
    String LOCATION = "Location";
    String Fare_related = "Fare Chart";
    String Citizen_charter = "Citizen charter";
    String Want_to_book_Delhi_Darshan_Daily_Tour = "Want to book Delhi Darshan Daily Tour";
    String Want_to_have_online_buspass = "Want to have online-buspass";
    String FAQs_for_commuters = "FAQs for commuters";
    String Want_to_know_ETA_of_bus = "Want to know ETA of bus";
    String Want_to_book_online_Kathmandu_bus_ticket = "Want to book online Kathmandu bus ticket";
    String Want_to_plan_a_trip = "Want to plan a trip";

    String Guid_For_DTC_Conductors = "A Guide to DTC Crew";

    String Guid_For_DTC_Drivers = "A Guide to DTC Crew";

    String DUTY_NUMBER_URL = TRANSIT_SERVICE_URL + "/routeNumberDuty?routenumber=";

    String DUTY_NUMBER = "dutyNumber";

    /**
     * A bare path with no base, so it must be prefixed with a service URL before use, unlike
     * SAVE_BREAKDOWN, which already includes TRANSIT_SERVICE_URL.
     */
    String REPORT_BREAKDOWN_URL ="/new/breakdown/saveOrUpdateBreakdown";
}
