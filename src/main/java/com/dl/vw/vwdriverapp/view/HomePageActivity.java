/*
 * Runs the home screen for a driver or conductor. It loads the user's latest unresolved breakdown
 * and their duties from the server, lets the user open a duty to list its trips, and lets them
 * pick a trip to start, stop or report a breakdown on through swipe buttons. Control runs from
 * getBreakdownList to the role-specific duty loader, then through the adapter callbacks
 * onClickOfDuty and onClickOfTrip, to the start swipe, which checks the duty's depot state before
 * startJourney marks the trip Active on the server. Every step shows or hides fixed views instead
 * of changing screens, so the flags isDutyClicked, isTripClicked and firstTimeClicked, together
 * with the visibility of the swipe and Next buttons, record the current stage and steer onRefresh
 * and onBackPressed. The chosen vehicle, duty, route, duty-detail id, roster-trip id and journey
 * id live in SessionManager, while the TRIPDETAILS preferences hold the isBackPressed,
 * isBusStarted and isBusBreakdown flags that onActivityResult reads.
 */
package com.dl.vw.vwdriverapp.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dl.vw.vwdriverapp.DriverApplication;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.adapter.DutyAdapter;
import com.dl.vw.vwdriverapp.adapter.DutyTripAdapter;
import com.dl.vw.vwdriverapp.model.BreakdownDetailModel;
import com.dl.vw.vwdriverapp.model.BreakdownModel;
import com.dl.vw.vwdriverapp.model.BreakdownResponseModelForDriver;
import com.dl.vw.vwdriverapp.model.DutyDetailModel;
import com.dl.vw.vwdriverapp.model.RouteInfo;
import com.dl.vw.vwdriverapp.model.RoutesInformationStatic;
import com.dl.vw.vwdriverapp.model.TripsDetail;
import com.dl.vw.vwdriverapp.model.driver.DutyDetailWithRosterModel;
import com.dl.vw.vwdriverapp.presenter.HomePagePresenter;
import com.dl.vw.vwdriverapp.presenter.IHomePagePresenter;
import com.dl.vw.vwdriverapp.presenter.SearchSuggestionAdaptor;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.presenter.TrackBusStopService;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.CrashUtils;
import com.dl.vw.vwdriverapp.util.FCMHandler;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.sqlite.DBManager;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, keys, dialogs, duty and trip adapters, location,
 * connectivity and pull-to-refresh. Every view, dialog and adapter built here is handed this, so
 * their events arrive in the methods below; a new callback should be wired the same way.
 */
public class HomePageActivity extends AppCompatActivity implements View.OnClickListener, ILoadingDialogListener, View.OnKeyListener,
        IHomePageActivity, AdapterView.OnItemClickListener, IBreakdownEvents, IJourneyStopEvents, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NavigationView.OnNavigationItemSelectedListener, ISwipeCompleted,
        DutyAdapter.IMyCallbackFromDuty, DutyTripAdapter.IMyCallbackFromDutyTrip, ConnectivityReceiver.ConnectivityReceiverListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener{

    /**
     * Holds the most recently queued Volley request; each network method overwrites it, so it
     * always refers to the latest call sent from this screen.
     */
    private VolleyJSONRequest request;
    private IHomePagePresenter mHomePagePresenter;
    private JourneyStopDialog mJourneyStopDialog;
    private BreakdownDialog mBreakdownDialog;
    private Snackbar mSnackbar;
    private IntentFilter mFilter;
    private TextView mTvEmptyOngoingBreakdown;
    private TextView mTvEmptyDuties;

    private BroadcastReceiver mUpdateUIReciver;
    private TextView vehicleNumberTV;
    private TextView dutyNumberTV;
    private EditText dutyNumberET;
    private String dutyNumberText;
    private Long driverVehicleVersion;
    private Long vehicleMasterVersion;
    private BreakdownModel mBreakdownTemp;
    private LinearLayout mLlDutiesAndTrips;
    private AutoCompleteTextView mSearchVehicleNumberAutoComplete;
    private boolean isInvalidDuty = true;
    /**
     * Guard for responseIdReceived: false until the first journey-id response after
     * startGPSTracking, so later responses for the same journey are ignored.
     */
    private boolean journeyStarted = false;
    private List<String> dutyNumbers = new ArrayList<String>() ;
    private AutoCompleteTextView mSearchRouteNumberAutoComplete;
    private TextView mTripDetails;
    private String tripsProgressed = "";
    /**
     * Pull-to-refresh around the duty list; its counterpart below wraps the trip list, and both
     * report to onRefresh, which picks what to reload from what is on screen.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    SwipeRefreshLayout mSwipeRefreshLayoutForTrip;
    /**
     * Breakdowns returned for the user, sorted newest first by setData, which also removes from it
     * the one it shows as ongoing.
     */
    private List<BreakdownModel> mBreakdownList = new ArrayList<BreakdownModel>();
    private  RelativeLayout mLlOngoingBreakdown;
    private RelativeLayout mLlOngoingBreakdownContainer;
    /**
     * Ongoing breakdown picked by setData. Whether it is null decides which empty views appear
     * after duties or trips load and whether setHomePageDetails shows the breakdown card; tapping
     * the card opens its details.
     */
    private BreakdownModel breakdownModel = null;
    private ActionBar mActionBar;
    /**
     * Set to false once Next sends a vehicle number; onBackPressed uses that to clear the vehicle
     * from the duty on the server when the user backs out before starting, then sets it true
     * again.
     */
    private boolean firstTimeClicked = true;
    private LinearLayout mLlEmptyHomeView;
    private RecyclerView mRecyclerViewIssue;
    private RelativeLayout mRlDuties;
    private RelativeLayout mRlTrips;
    private RecyclerView.LayoutManager mLayoutManagerForIssue;
    private RecyclerView.LayoutManager mLayoutManagerForTrips;
    private RecyclerView mRecyclerViewTrips;
    private RecyclerView.Adapter adapter, tripsAdapter;
    private boolean isBackFromSubCatClick = false;
    /**
     * Armed by the first back press on the home lists and cleared 2000 ms later, so only a second
     * press inside that window leaves the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private List<String> listOfVehicleNumbers = new ArrayList<>();
    private AutoCompleteTextView vehicleNumberET;
    /**
     * Polls connectivity while offline. A cancelled java.util.Timer cannot schedule new tasks, so
     * each retry path in onRefresh cancels it and builds a new one.
     */
    private Timer timer = new Timer();
    /**
     * Duties from the last driver or conductor load; setHomePageDetails and
     * changeVisibilityEmptyViewsText read it to restore the duty list when the user goes back.
     */
    List<DutyDetailModel> mDutyDetailModelsList = new ArrayList<>();
    /**
     * Trips of the opened duty from getDutyTrips; setHomePageDetailsWithTrips restores the trip
     * list from it when backing out of a picked trip.
     */
    List<DutyDetailWithRosterModel> mDutyTripsList = new ArrayList<>();
    private RelativeLayout mLinearLayoutMain;
    /**
     * Becomes true when conductor duties are loaded; from then on onClickOfTrip ignores trip
     * selection and showToast stays silent for the two start-failure codes.
     */
    private Boolean isdutyForCond = false;
    private Long startTimestamp;
    private LinearLayout mLlBreakdown;
    private boolean breakdownListRequested = false;

    /**
     * Request codes for screens started for a result; onActivityResult only reacts to these two
     * values.
     */
    private static final int REQUEST_LIVE_DATA = 1;
    private static final int REQUEST_UPDATE_DETAILS = 3;

    private ImageView depoInOutButton;
    private ImageView passengerSelectButton;
    private RadioButton depoIn;
    private RadioButton depoOut;
    private String uuid;
    private Button nextSelection;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private FCMHandler fcmHandler;
    private TextView mErrorVehicleNumber;
    private double longitude, latitude;
    private List<String> mListOfVehicleNumbers;
    private Button mTrackBusStop;
    private RelativeLayout mNotificationLayout;
    private TrackBusStopService mTrackBusStopService;
    private Button mNotificationDisplay;
    private Long endTimestamp;
    /**
     * Id of the last tapped duty, or of the duty behind the last tapped trip. The start swipe
     * checks this duty's depot state, the trip refresh reloads its trips, and backing out before
     * the start clears its vehicle.
     */
    private Long mDutyDetailId;
    /**
     * Start swipe. The depot check and the journey start need a location provider and a connected
     * network; otherwise only a blocking notice appears and nothing else changes.
     */
    private ISwipeCompleted startJourneyClickListener = new ISwipeCompleted() {
        @Override
        public void onSwipeCompleted() {
            if (isGpsEnabled() && isNetworkAvailable()) {
                checkDutyDetailsByDepot(mDutyDetailId);
            }else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomePageActivity.this);
                // Setting Dialog Message
                alertDialogBuilder.setMessage(getString(R.string.location_network_not_available)).setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                return;
                            }
                        });
                //Showing Alert Message
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    };

    /**
     * Stop swipe only opens a confirmation dialog; the stop itself runs in onStopJourneyDoneClick
     * when the dialog's done button is pressed.
     */
    private ISwipeCompleted stopJourneyClickListener = new ISwipeCompleted() {

        @Override
        public void onSwipeCompleted() {
            mJourneyStopDialog = new JourneyStopDialog(HomePageActivity.this, HomePageActivity.this);
            mJourneyStopDialog.show();
        }
    };
    /**
     * Breakdown swipe opens the breakdown dialog, whose done and cancel buttons come back as
     * onBreakdownDoneClick and onBreakdownCancelClick.
     */
    private ISwipeCompleted breakdownJourneyClickListener = new ISwipeCompleted() {

        @Override
        public void onSwipeCompleted() {
            mBreakdownDialog = new BreakdownDialog(HomePageActivity.this, HomePageActivity.this);
            mBreakdownDialog.show();

        }
    };

    /**
     * Their visibility doubles as screen state: a visible start swipe means a trip is picked but
     * not started, and a visible stop swipe means a trip is running. onRefresh, onBackPressed and
     * onActivityResult branch on this.
     */
    private SwipeButton mStartJourneyButton, mStopJourneyButton, mBreakdownButton;
    private RelativeLayout mCompleteLayout;
    /**
     * Modal loader shown around network calls; each request's own callbacks dismiss it, so every
     * response path has to call dismissLoadingDialog.
     */
    private LoadingDialog mLoadingDialog;
    private DBManager mDbManager;

    private LinearLayout mRouteDetailsLayout;
    private TextView mRouteNumber;
    private TextView mStartLocation;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Last location accepted by onLocationChanged, meaning one with accuracy below
     * AppConstants.MIN_ACCURACY. It is handed to the breakdown screen and stays null until such a
     * reading arrives.
     */
    private Location mLatestLocation;

    private LocationRequest mLocationRequest;
    /**
     * Route number returned by getRouteNumber. The depot-selection listeners append a -DEPOT-IN or
     * -DEPOT-OUT suffix to it.
     */
    private String mCurrentRouteNumber;
    private String mCurrentRouteDesc;
    /**
     * Shared Jackson mapper for the duty and trip list responses. The anonymous TypeReference
     * subclasses keep the generic element type, so each entry is bound as the model class and not
     * as a map.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();
    private AutoCompleteTextView mAutoCompleteTextViewVehicleNo;

    /**
     * True only when a vehicle was picked from a suggestion list, which sets mVehicleNumber, and
     * the vehicle field still holds a value found in listOfVehicleNumbers. A value typed by hand
     * without picking leaves mVehicleNumber null and fails the check.
     */
    public boolean isVehicleNumberSelected()  {
        return mVehicleNumber != null && listOfVehicleNumbers.contains(vehicleNumberET.getText().toString());
    }

    /**
     * Set only in onItemClick from a String suggestion; the Next button sends this value to the
     * server.
     */
    private String mVehicleNumber = null;

    /**
     * Assigns the picked vehicle to the current duty with a GET that carries both values, for
     * example duty 42 and vehicle AB12 give UPDATE_DUTY_DETAIL followed by "42&vehicleNo=AB12". A
     * parsed duty reply replaces Next with the start swipe. A parse failure shows its message in a
     * toast, and on any failure Next stays on screen.
     */
    private void sendVehicleNumberToServer() {
        String URL = AppConstants.UPDATE_DUTY_DETAIL+mDutyDetailId+"&vehicleNo="+mVehicleNumber;
        VolleyInitializer.init(this.getApplicationContext());
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    DutyDetailModel mDutyDetailModel = mapper.readValue(response, DutyDetailModel.class);
                    if(mDutyDetailModel != null) {
                        HomePageActivity.this.mDutyDetailModel = mDutyDetailModel;
                        changeVisibilityOfNextButton(View.GONE);
                        changeVisibilityOfStartTripSwipButton(View.VISIBLE);
                    }
                }catch (Exception e){
                    Log.e("Exception : ", e.getMessage());
                    Toast.makeText(HomePageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                dismissLoadingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(HomePageActivity.this, "server down!", Toast.LENGTH_SHORT).show();
            }
        });
        // One attempt with zero retries and AppConstants.CONNECTION_TIMEOUT as the timeout, so a
        // slow server ends in the error toast and the update is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }
    /**
     * Writes one string flag into the TRIPDETAILS preferences that onActivityResult reads back,
     * such as isBackPressed or isBusStarted with the values "yes" or "no".
     */
    public void updateSharedPref(String key, String data ) {
        SharedPreferences pref = getSharedPreferences("TRIPDETAILS", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, data);
        editor.apply();
        editor.commit();
    }
    /**
     * Shows route, vehicle and duty with Next, and hides the breakdown area. The values come from
     * SessionManager, so they must be saved there first.
     */
    public void showPrimaryDetails(){
        mRouteDetailsLayout.setVisibility(View.VISIBLE);
        changeVisibilityDutyAndVehicle(View.VISIBLE);
        setDutyAndVehicleValues();
        nextSelection.setVisibility(View.VISIBLE);
        mLlBreakdown.setVisibility(View.GONE);
    }

    /**
     * Fills the vehicle and duty labels from the session and makes them non-focusable, so they
     * display values but never take input focus.
     */
    private void setDutyAndVehicleValues() {
        vehicleNumberTV.setText(SessionManager.getVehicleNumber());
        vehicleNumberTV.setFocusable(false);
        dutyNumberTV.setText(SessionManager.getDutyNumber());
        dutyNumberTV.setFocusable(false);
    }

    /**
     * Shows the session route as "route/duty", for example route 45 and duty 7 read "45/7". It
     * also copies number and description into the fields that getRouteNumber and
     * saveVehicleNumberAndDutyNumberInCache use.
     */
    public void setRouteDetails(){
        mRouteNumber.setText(SessionManager.getRouteNumber() + "/" + SessionManager.getDutyNumber());
        mStartLocation.setText(SessionManager.getRouteDescripton());
        setRouteNumber(SessionManager.getRouteNumber());
        setRouteDesc(SessionManager.getRouteDescripton());
    }

    /**
     * The stop and breakdown swipes always appear and disappear together, since both belong to a
     * running trip.
     */
    private void changeVisibilitySwipeButtonOfBreakdownAndStopTrip(int visibility) {
        mBreakdownButton.setVisibility(visibility);
        mStopJourneyButton.setVisibility(visibility);
    }

    /**
     * Set once the journey-start update has been sent or confirmed, so responseIdReceived does not
     * send it again; startJourney and startGPSTracking reset it for the next journey.
     */
    private boolean isUpdatedDutyDetail = false;
    private DutyDetailModel mDutyDetailModel;


    private void removeNavOnClickListener(){
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        updateActionBarTitle(getString(R.string.app_name));
    }

    /**
     * Lets the drawer be opened again by swiping from the edge.
     */
    private void addNavOnClickListener(){
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void batteryOptimize(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * One handler serves both pull-to-refresh views and picks the reload from screen state. With
     * no swipe button showing and no duty open, it reloads breakdowns and duties. With a duty open
     * and no start swipe, it reloads that duty's trips. Otherwise, for example during a running
     * trip, it only stops both spinners.
     */
    @Override
    public void onRefresh() {
        if (mStartJourneyButton.getVisibility() != View.VISIBLE
                && mStopJourneyButton.getVisibility() != View.VISIBLE && !isDutyClicked) {
            // Trips are hidden first because a breakdown reload ends with the duty list on screen.
            changeVisibilityOfTrips(View.GONE);
            mSwipeRefreshLayout.setRefreshing(true);
            if (checkConnection()) {
                getBreakdownList();
            } else {
                // Offline case: show a notice, then poll connectivity every
                // AppConstants.MILLISECONDS ms starting now. The first tick that finds a
                // connection cancels the timer and reloads on the UI thread, because timer tasks
                // run on the timer's own thread.
                dismissLoadingDialog();
                showAlertDialog();
                // Cancelling and replacing the timer keeps an earlier poll from running alongside
                // this one, and a cancelled Timer would refuse the new task.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (checkConnection()) {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog();
                                    getBreakdownList();
                                }
                            });
                        }
                    }
                }, 0, AppConstants.MILLISECONDS);
            }
        } else if(mStartJourneyButton.getVisibility() != View.VISIBLE && isDutyClicked){
            // Same offline polling as above, but the reload fetches the opened duty's trips
            // through mDutyDetailId.
            mSwipeRefreshLayoutForTrip.setRefreshing(true);
            if (checkConnection()) {
                getDutyTrips(mDutyDetailId);
            } else {
                dismissLoadingDialog();
                showAlertDialog();
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (checkConnection()) {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog();
                                    getDutyTrips(mDutyDetailId);
                                }
                            });
                        }
                    }
                }, 0, AppConstants.MILLISECONDS);
            }
        } else {
            // Nothing reloadable is on screen, so the spinners stop at once instead of spinning
            // with no request behind them.
            mSwipeRefreshLayoutForTrip.setRefreshing(false);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the screen, starts the first data load unless the activity was opened to resume a
     * trip or after a breakdown, and connects the location client. Volley delivers responses on
     * the main thread, so the load's callbacks run only after this method returns, when
     * initializeViews has already filled the fields they use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_page);

        mLoadingDialog = new LoadingDialog(this);
        mDbManager  = new DBManager(this);

        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.toolbar_background);
        mSwipeRefreshLayoutForTrip = findViewById(R.id.srl_trips);
        mSwipeRefreshLayoutForTrip.setOnRefreshListener(this);
        mSwipeRefreshLayoutForTrip.setColorSchemeResources(R.color.toolbar_background);

        mLlEmptyHomeView = findViewById(R.id.ll_empty_home_view);

        // Either intent extra means a trip is being resumed and initializeViews lays out the
        // running-trip view, so the home lists are not fetched.
        if(getIntent().getStringExtra(getString(R.string.after_continue_trip)) == null &&
                getIntent().getStringExtra(getString(R.string.before_breakdown)) == null
        ) {
            showLoadingDialog();
            breakdownListRequested = true;
            if (checkConnection()) {
                getBreakdownList();
            } else {
                dismissLoadingDialog();
                showAlertDialog();
                // Polls every AppConstants.MILLISECONDS ms until a tick finds a connection, then
                // cancels the timer and requests the breakdown list.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (checkConnection()) {
                            timer.cancel();
                            getBreakdownList();
                        }
                    }
                }, 0, AppConstants.MILLISECONDS);
            }
        }

        SessionManager.setHomePageContext(HomePageActivity.this);

        mLinearLayoutMain = findViewById(R.id.activity_home_page);

        toolbar = (Toolbar) findViewById(R.id.tb_driver_app);
        setSupportActionBar(toolbar);
        // The presenter must exist before any listener wired in initializeViews fires, because the
        // route key handler and the bus-stop button call into it.
        mHomePagePresenter = new HomePagePresenter(HomePageActivity.this);
        initializeViews();

        initializeNavigationDrawer();

        CrashUtils.checkForUpdates(this);

        mFilter = new IntentFilter();
        mFilter.addAction("android.myIntent.notification.SHOW");

        // The location request is built before the client connects, because onConnected starts
        // updates with it straight away.
        createLocationRequest();
        initializeGoogleAPIClient();
        connectWithGoogleAPIClient();
        RoutesInformationStatic.activity = this;
    }

    private void startFCMService(){
        FCMHandler fcmHandler =  new FCMHandler();
        fcmHandler.enableFCM();
    }

    /**
     * Sends drawer item clicks to onNavigationItemSelected and fills the drawer header with the
     * session's username and mobile number.
     */
    private void initializeNavigationDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        TextView tvName = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_user_name);
        tvName.setText(SessionManager.getStringValue("username"));
        FontUtil.setFontToTextView(tvName,"font/VWHEAD_BOLD.OTF");

        TextView tvMobileNumber = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_mobile_number);
        tvMobileNumber.setText(SessionManager.getStringValue("mobile_number"));
        FontUtil.setFontToTextView(tvMobileNumber,"font/VWHEAD_REGULAR.OTF");
    }

    /**
     * Returns the device id read by setUUIDForMobile; null while READ_PHONE_STATE is not granted
     * or the id has not been read yet.
     */
    private String getUUIDForMobile(){
        return uuid;
    }
    /**
     * Looks up every view and wires the swipe, button and radio listeners. If the intent marks a
     * resumed trip or a reported breakdown, it then saves that breakdown's vehicle, duty and route
     * in the session and switches directly to the running-trip layout with stop and breakdown
     * swipes.
     */
    private void initializeViews() {

        mActionBar = getSupportActionBar();

        TextView tvRouteTitle = findViewById(R.id.tv_route_no_title);
        FontUtil.setFontToTextView(tvRouteTitle,"font/VWTEXT_BOLD.OTF");
        mRouteNumber = findViewById(R.id.tv_route_no);
        FontUtil.setFontToTextView(mRouteNumber,"font/VWHEAD_REGULAR.OTF");
        mStartLocation = findViewById(R.id.tv_route_details);
        FontUtil.setFontToTextView(mStartLocation,"font/VWHEAD_REGULAR.OTF");

        mCompleteLayout = findViewById(R.id.activity_home_page);

        mSearchRouteNumberAutoComplete = findViewById(R.id.et_route_no);
        // Route suggestions come from the route list held by RoutesInformationStatic. A threshold
        // of 1 shows matches after the first typed character, and both item taps and key presses
        // come back to this activity.
        SearchSuggestionAdaptor adaptor = new SearchSuggestionAdaptor(this, RoutesInformationStatic.getInstance().getRouteInfoList());
        mSearchRouteNumberAutoComplete.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.search_suggestion_background));
        mSearchRouteNumberAutoComplete.setDropDownVerticalOffset(5);
        mSearchRouteNumberAutoComplete.setAdapter(adaptor);
        mSearchRouteNumberAutoComplete.setThreshold(1);
        mSearchRouteNumberAutoComplete.setOnItemClickListener(this);
        mSearchRouteNumberAutoComplete.setOnKeyListener(this);
        mSearchRouteNumberAutoComplete.setVisibility(View.GONE);

        mErrorVehicleNumber =  findViewById(R.id.tv_error_vehicle_number);
        FontUtil.setFontToTextView(mErrorVehicleNumber,"font/VWTEXT_BOLD.OTF");

        vehicleNumberET = (AutoCompleteTextView) findViewById(R.id.et_vehicle_number);
        vehicleNumberET.setVisibility(View.GONE);

        mStartJourneyButton = findViewById(R.id.bt_journey_start);
        mStopJourneyButton = findViewById(R.id.bt_journey_stop);
        mBreakdownButton = findViewById(R.id.bt_breakdown);

        mStartJourneyButton.setCenterText(getString(R.string.start_trip));
        mStopJourneyButton.setCenterText(getString(R.string.stop_trip));
        mBreakdownButton.setCenterText(getString(R.string.breakdown));

        nextSelection = (Button) findViewById(R.id.bt_next);
        mTrackBusStop  = findViewById(R.id.bt_bus_stop);

        // The notification button only broadcasts the custom SHOW action; whichever receiver is
        // registered for it handles the display.
        mNotificationDisplay = findViewById(R.id.bt_notification);
        mNotificationDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.myIntent.notification.SHOW");
                sendBroadcast(intent);
            }
        });
        mStartJourneyButton.setSwipeCompletedEvent(startJourneyClickListener);
        mStopJourneyButton.setSwipeCompletedEvent(stopJourneyClickListener);
        mBreakdownButton.setSwipeCompletedEvent(breakdownJourneyClickListener);
        mTrackBusStop.setOnClickListener(mTrackBusStopListener);
        mRouteDetailsLayout = findViewById(R.id.ll_route_details);
        mNotificationLayout = findViewById(R.id.notification_layout);
        mTrackBusStopService = new TrackBusStopService(HomePageActivity.this);

        // Next sends the chosen vehicle only when isVehicleNumberSelected passes and the device is
        // online; otherwise it shows the vehicle error or the no-internet notice. Clearing
        // firstTimeClicked tells onBackPressed that a vehicle has been set on the server.
        nextSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isVehicleNumberSelected()) {
                    showLoadingDialog();
                    if (checkConnection()) {
                        if (firstTimeClicked) {
                            firstTimeClicked = false;
                        }
                        sendVehicleNumberToServer();
                    } else {
                        dismissLoadingDialog();
                        showAlertDialog();
                    }
                } else {
                    mErrorVehicleNumber.setVisibility(View.VISIBLE);
                }
            }
        });
        depoInOutButton = findViewById(R.id.iv_depo_in_out);
        passengerSelectButton = findViewById(R.id.iv_passenger);

        // Setting even a null click listener makes the trip-type background clickable, so taps on
        // it are consumed there and do not reach the views behind it.
        findViewById(R.id.rl_background_trip_type).setOnClickListener(null);
        RouteTypeSelectClickListener listener = new RouteTypeSelectClickListener();
        depoInOutButton.setOnClickListener(listener);
        passengerSelectButton.setOnClickListener(listener);

        depoIn = (RadioButton) findViewById(R.id.rb_depo_in);
        depoOut = (RadioButton) findViewById(R.id.rb_depo_out);

        TextView tvDutyNo = ((TextView) findViewById(R.id.tv_title_duty_number));
        FontUtil.setFontToTextView(tvDutyNo,"font/VWTEXT_BOLD.OTF");
        dutyNumberTV = ((TextView) findViewById(R.id.tv_duty_number));
        FontUtil.setFontToTextView(dutyNumberTV,"font/VWHEAD_REGULAR.OTF");

        TextView tvTitleVehicleNo = (TextView) findViewById(R.id.tv_title_vehicle_number);
        FontUtil.setFontToTextView(tvTitleVehicleNo,"font/VWTEXT_BOLD.OTF");
        vehicleNumberTV = ((TextView) findViewById(R.id.tv_vehicle_number));
        FontUtil.setFontToTextView(vehicleNumberTV,"font/VWTEXT_REGULAR.OTF");

        RadioButtonClicked clickListener = new RadioButtonClicked();
        depoIn.setOnClickListener(clickListener);
        depoOut.setOnClickListener(clickListener);
        // A custom action bar layout replaces the default title, so titles go through
        // updateActionBarTitle and the hamburger and back icons are toggled by id.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.action_bar);

        View view = mActionBar.getCustomView();
        view.findViewById(R.id.iv_hamburger_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.setVisibility(View.VISIBLE);
                drawer.openDrawer(Gravity.START, true);
            }
        });
        view.findViewById(R.id.iv_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity.this.onBackPressed();
            }
        });

        // Trip progress label in the action bar; tapping it opens the trip details screen with
        // REQUEST_UPDATE_DETAILS.
        mTripDetails = (TextView) view.findViewById(R.id.tv_trips_detail);
        mTripDetails.setVisibility(View.GONE);
        mTripDetails.setOnClickListener(new TripsDetailClickListener());

        mLlOngoingBreakdown = findViewById(R.id.ll_ongoing_breakdown);
        mLlOngoingBreakdownContainer = findViewById(R.id.ongoing_breakdown_layout_container);
        mTvEmptyOngoingBreakdown = findViewById(R.id.tv_empty_ongoing_breakdown);
        mTvEmptyDuties = findViewById(R.id.tv_empty_duties_view);
        FontUtil.setFontToTextView(mTvEmptyDuties,"font/VWTEXT_BOLD.OTF");

        mLlBreakdown = findViewById(R.id.ll_breakdown);
        mLlBreakdown.setOnClickListener(this);

        mRlDuties = findViewById(R.id.rl_duties);
        mRlTrips = findViewById(R.id.rl_trips);
        mRecyclerViewIssue = findViewById(R.id.rv_complaints);
        mLayoutManagerForIssue = new LinearLayoutManager(this);
        mRecyclerViewIssue.setLayoutManager(mLayoutManagerForIssue);
        mRecyclerViewIssue.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewIssue.setVisibility(View.VISIBLE);

        mRecyclerViewTrips = findViewById(R.id.rv_trips);
        mLayoutManagerForTrips = new LinearLayoutManager(this);
        mRecyclerViewTrips.setLayoutManager(mLayoutManagerForTrips);
        mRecyclerViewTrips.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewTrips.setVisibility(View.GONE);

        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);

        // Activity opened to continue an ongoing trip
        if(getIntent().getStringExtra(getString(R.string.after_continue_trip)) != null &&
                getIntent().getStringExtra(getString(R.string.after_continue_trip)).equals(getString(R.string.after_continue_trip))
        ) {
            // In this path the extra is read as a BreakdownDetailModel, and its vehicle, duty and
            // route are stored in the session before the layout below reads them.
            if(getIntent().getSerializableExtra("breakdown_model") != null) {
                mBreakdownModelTemp = (BreakdownDetailModel) getIntent().getSerializableExtra("breakdown_model");
                if(mBreakdownModelTemp != null) {
                    SessionManager.saveVehicleAndDutyNumber(mBreakdownModelTemp.getVehicleNumber(),
                                            mBreakdownModelTemp.getDutyNumber(),
                                            mBreakdownModelTemp.getRouteNumber(),
                                            mBreakdownModelTemp.getRouteDescription());
                }
            }


            // Hides the home lists and the hamburger, and shows the route details with the stop
            // and breakdown swipes.
            changeVisibilityAndValueOfDutyAndVehicle(View.GONE);
            changeVisibilityOfDuties(View.GONE);
            changeVisibilityOfTrips(View.GONE);
            changeVisibilityOfHamburger(View.INVISIBLE);
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
            changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            displayRouteDetailsWithBreakdownAndStopTripSwipe(View.VISIBLE);
            setUUIDForMobile();
            mCurrentRouteNumber = SessionManager.getRouteNumber();
        }

        // Opened after a breakdown report: same layout as above, but the extra is read as a
        // BreakdownModel and the route labels are filled again from the session by
        // saveRouteDetails.
        if (getIntent().getStringExtra(getString(R.string.before_breakdown)) != null &&
                getIntent().getStringExtra(getString(R.string.before_breakdown)).equals(getString(R.string.before_breakdown))
        ) {
            BreakdownModel mBreakdownModelTemp = null;
            if(getIntent().getSerializableExtra("breakdown_model") != null) {
                mBreakdownModelTemp = (BreakdownModel) getIntent().getSerializableExtra("breakdown_model");
                if(mBreakdownModelTemp != null) {
                    SessionManager.saveVehicleAndDutyNumber(mBreakdownModelTemp.getVehicleNumber(),
                            mBreakdownModelTemp.getDutyNumber(), mBreakdownModelTemp.getRouteNumber(),
                            mBreakdownModelTemp.getRouteDescription());
                }
            }
            changeVisibilityAndValueOfDutyAndVehicle(View.GONE);
            changeVisibilityOfDuties(View.GONE);
            changeVisibilityOfTrips(View.GONE);
            changeVisibilityOfHamburger(View.INVISIBLE);
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
            changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            displayRouteDetailsWithBreakdownAndStopTripSwipe(View.VISIBLE);
            saveRouteDetails();
            setUUIDForMobile();
            mCurrentRouteNumber = SessionManager.getRouteNumber();
        }

    }

    /**
     * Only reads route_number and route_desc from the session into the two route labels.
     */
    private void saveRouteDetails() {
        mRouteNumber.setText(SessionManager.getStringValue("route_number"));
        mStartLocation.setText(SessionManager.getStringValue("route_desc"));
    }

    /**
     * Running-trip layout: route labels from the session plus the stop and breakdown swipes. Next
     * is always hidden, whatever visibility is passed.
     */
    public void displayRouteDetailsWithBreakdownAndStopTripSwipe(int visibility){
        mRouteDetailsLayout.setVisibility(visibility);
        mRouteNumber.setText(SessionManager.getStringValue("route_number"));
        mStartLocation.setText(SessionManager.getStringValue("route_desc"));

        changeVisibilitySwipeButtonOfBreakdownAndStopTrip(visibility);
        nextSelection.setVisibility(View.GONE);
    }
    private void displayInvalidVehicleNumberDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Setting Dialog Message
        alertDialogBuilder.setMessage(R.string.invalid_vehicle_number ).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });
        //Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void displayInvalidDutyNumberDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Setting Dialog Message
        alertDialogBuilder.setMessage(R.string.invalid_duty_number ).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });
        //Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private boolean invalidVehicleNumber(){
        return false;
    }
    private boolean invalidDutyNumber(){
        return isInvalidDuty;
    }

    /**
     * Opens the trip details screen for a result. isBackPressed is reset to "no" first, so
     * onActivityResult sees "yes" only if it was stored while that screen was open.
     */
    private void displayTripsProgressDetails(int requestNumber) {
        updateSharedPref("isBackPressed", "no");

        Intent intent = new Intent(this, TripsDetailInfoActivity.class);
        intent.putExtra("routeNumber", getRouteNumber());
        intent.putExtra("dutyNumber", dutyNumberText);
        intent.putExtra("request_number", requestNumber);

        startActivityForResult(intent, requestNumber);
        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
    }

    /**
     * After the trip details screen returns, refreshes the progress label and, unless the
     * breakdown area is showing, chooses between Next and the trip-type picker. A stored
     * isBackPressed of "yes" shows Next and hides the picker. Next is hidden again if the start
     * swipe is visible, or if the swipe is gone while isBusStarted is "yes".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_LIVE_DATA || requestCode == REQUEST_UPDATE_DETAILS)
        {
            updateTripsStatus();
            if (mLlOngoingBreakdownContainer.getVisibility() != View.VISIBLE)
            {
                nextSelection.setVisibility(View.GONE);
                int tripTypeLayoutVisibility = View.VISIBLE;
                SharedPreferences pref = getSharedPreferences("TRIPDETAILS", 0);
                String isBackPressed = pref.getString("isBackPressed", null);
                String isBusStarted = pref.getString("isBusStarted", null);
                if("yes".equals(isBackPressed)) {
                    nextSelection.setVisibility(View.VISIBLE);
                    tripTypeLayoutVisibility = View.GONE;
                }

                // && binds tighter than ||, so this reads as (start swipe gone and bus started) or
                // start swipe visible. For example, a gone swipe with isBusStarted "no" keeps the
                // Next state chosen above.
                if(mStartJourneyButton.getVisibility() == View.GONE && "yes".equals(isBusStarted) || mStartJourneyButton.getVisibility() == View.VISIBLE) {
                    nextSelection.setVisibility(View.GONE);

                }
                updateTripTypeLayoutVisibility(tripTypeLayoutVisibility);
                changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            }

        }
    }

    private void disableEditingOfFields() {
        vehicleNumberET.setInputType(InputType.TYPE_NULL);
        findViewById(R.id.iv_logo).setFocusable(true);
    }
    /**
     * Lets the vehicle field take plain text input again.
     */
    private void enableEditingOfFields() {
        vehicleNumberET.setInputType(InputType.TYPE_CLASS_TEXT);
    }
    /**
     * The home icon resets the screen to a bare search state: route search cleared, vehicle field
     * editable, all trip controls hidden. It returns true so the event is not handled again
     * further up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                displaySearchBox();
                enableEditingOfFields();
                updateActionBarTitle(getString(R.string.app_name));
                changeVisibilityAndValueOfDutyAndVehicle(View.GONE);
                updateButtonVisibility(View.GONE, View.GONE);
                updateDepoInOutLayoutVisibility(View.GONE);
                updateTripTypeLayoutVisibility(View.GONE);
                nextSelection.setVisibility(View.GONE);
                changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The device id is read again on each resume while it is still missing, so it is picked up
     * once READ_PHONE_STATE has been granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUUIDForMobile();
        CrashUtils.checkForCrashes(this);
    }

    /**
     * Reads the device id only while uuid is still null and the phone-state permission is held;
     * otherwise uuid keeps its current value, null included.
     */
    private void setUUIDForMobile() {
        if(uuid == null && ActivityCompat.checkSelfPermission(HomePageActivity.this, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            uuid = manager.getDeviceId();
        }
    }

    /**
     * Presenter callback for a found route: shows route details with Next, and hides the start and
     * stop controls and the keyboard. Only the part before the first underscore is shown, for
     * example "45A_2" displays as "45A".
     */
    @Override
    public void displayRouteData(RouteInfo routeInfo) {
        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
        nextSelection.setVisibility(View.VISIBLE);
        updateButtonVisibility(View.GONE, View.GONE);
        updateDepoInOutLayoutVisibility(View.GONE);
        updateTripTypeLayoutVisibility(View.GONE);
        hideKeyboard();
        mRouteDetailsLayout.setVisibility(View.VISIBLE);

        mRouteNumber.setText((routeInfo.getRouteNumber().split("_")[0]));
        mStartLocation.setText(routeInfo.getRouteDescription());
    }

    /**
     * Invalid-route notice; pressing OK clears the route search text, so the next attempt starts
     * empty.
     */
    @Override
    public void displayInvalidRouteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Setting Dialog Message
        alertDialogBuilder.setMessage(R.string.invalid_route_number).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mSearchRouteNumberAutoComplete.setText("");
                    }
                });
        //Showing Alert Message
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sets the start swipe as asked. While the breakdown area is visible, the stop and breakdown
     * swipes and the route search are forced hidden, whatever otherButtonsVisibility says.
     */
    @Override
    public void updateButtonVisibility(int startButtonVisibility, int otherButtonsVisibility) {
        mStartJourneyButton.setVisibility(startButtonVisibility);
        if(mLlOngoingBreakdownContainer.getVisibility() == View.VISIBLE) {
            changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            mStopJourneyButton.setVisibility(View.GONE);
            mBreakdownButton.setVisibility(View.GONE);
        }else {
            mStopJourneyButton.setVisibility(otherButtonsVisibility);
            mBreakdownButton.setVisibility(otherButtonsVisibility);
        }
    }
    /**
     * Locks or unlocks the route search field; activated state, focusability and touch
     * focusability all follow the same flag.
     */
    @Override
    public void changeEditablityOfAutocompleteTextView(boolean editable) {
        mSearchRouteNumberAutoComplete.setActivated(editable);
        mSearchRouteNumberAutoComplete.setFocusable(editable);
        mSearchRouteNumberAutoComplete.setFocusableInTouchMode(editable);
    }

    /**
     * Resets journeyStarted and isUpdatedDutyDetail first, so the next responseIdReceived call is
     * treated as the first response of a new journey.
     */
    @Override
    public void startGPSTracking() {
        journeyStarted = false;
        isUpdatedDutyDetail = false;
        mIntentForGPSInfoService.putExtra("UUID", getUUIDForMobile());
        mIntentForGPSInfoService.putExtra("Route_ID", getRouteNumber());
        mIntentForGPSInfoService.putExtra("Location", mLatestLocation);
        saveVehicleNumberAndDutyNumberInCache();
        startService(mIntentForGPSInfoService);
        DriverApplication.setJourneyStarted(true);
        mNotificationDisplay.setVisibility(View.GONE);
    }

    /**
     * Stores vehicle, duty, route and description in the session from whichever source matches how
     * the screen was opened: the resumed-trip extra, the post-breakdown extra, or else the visible
     * vehicle and duty labels together with the current route fields.
     */
    private void saveVehicleNumberAndDutyNumberInCache() {
        if(getIntent().getStringExtra(getString(R.string.after_continue_trip)) != null &&
                getIntent().getStringExtra(getString(R.string.after_continue_trip)).equals(getString(R.string.after_continue_trip))
        ) {
            if(getIntent().getSerializableExtra("breakdown_model") != null) {
                mBreakdownModelTemp = (BreakdownDetailModel) getIntent().getSerializableExtra("breakdown_model");
                if(mBreakdownModelTemp != null) {
                    SessionManager.saveVehicleAndDutyNumber(mBreakdownModelTemp.getVehicleNumber(),
                            mBreakdownModelTemp.getDutyNumber(),
                            mBreakdownModelTemp.getRouteNumber(),
                            mBreakdownModelTemp.getRouteDescription());
                }
            }
        } else if (getIntent().getStringExtra(getString(R.string.before_breakdown)) != null &&
                getIntent().getStringExtra(getString(R.string.before_breakdown)).equals(getString(R.string.before_breakdown))
        ){
            BreakdownModel mBreakdownModelTemp = null;
            if(getIntent().getSerializableExtra("breakdown_model") != null) {
                mBreakdownModelTemp = (BreakdownModel) getIntent().getSerializableExtra("breakdown_model");
                if(mBreakdownModelTemp != null) {
                    SessionManager.saveVehicleAndDutyNumber(mBreakdownModelTemp.getVehicleNumber(),
                            mBreakdownModelTemp.getDutyNumber(),
                            mBreakdownModelTemp.getRouteNumber(),
                            mBreakdownModelTemp.getRouteDescription());
                }
            }
        } else
            SessionManager.saveVehicleAndDutyNumber(vehicleNumberTV.getText().toString(),
                dutyNumberTV.getText().toString(),
                mCurrentRouteNumber,
                mCurrentRouteDesc);
    }

    private JSONObject createJSONObjectForStopEvent(String stopEvent) {
        JSONObject obj = new JSONObject();
        if(mLatestLocation == null)
            return obj;
        try {
            obj.put("journeyId", SessionManager.getStringValue("journeyId"));
            obj.put("deviceId", getUUIDForMobile());
            obj.put("latitude",mLatestLocation.getLatitude());
            obj.put("longitude",mLatestLocation.getLongitude());
            obj.put("timeStamp", System.currentTimeMillis());
            obj.put("routeNumber", getRouteNumber());
            obj.put("event", stopEvent);
            obj.put("tokenNumber", SessionManager.getStringValue("token_number"));
            obj.put("dutyNumber", SessionManager.getStringValue("duty_number"));
            obj.put("vehicleNumber", SessionManager.getStringValue("vehicle_number"));
        } catch (JSONException e) {
            Log.e("Exception : ", e.getMessage());
        }

        return obj;
    }

    /**
     * Stops the tracking service if an intent exists, marks the journey as stopped app-wide, and
     * returns to the searchable home state with the drawer unlocked.
     */
    @Override
    public void stopGPSTracking() {
        disableBackAndEnableHamburgerButton();

        if (mIntentForGPSInfoService != null)
            stopService(mIntentForGPSInfoService);
        DriverApplication.setJourneyStarted(false);
        mNotificationDisplay.setVisibility(View.GONE);
        displaySearchBox();
        updateActionBarTitle(getString(R.string.app_name));
    }

    /**
     * Also restarts location updates; startLocationUpdates returns without doing anything when no
     * location permission is held.
     */
    private void displaySearchBox() {
        startLocationUpdates();
        mSearchRouteNumberAutoComplete.setVisibility(View.GONE);
        mSearchRouteNumberAutoComplete.setText("");
        mRouteDetailsLayout.setVisibility(View.GONE);
        addNavOnClickListener();
    }

    /**
     * Shows the status string and stores its resource id under trip_status in the "Trip Status"
     * preferences, replacing the previous value.
     */
    @Override
    public void notifyTripStatus(int stringId) {
        Snackbar snackbar = Snackbar.make(mCompleteLayout,stringId , Snackbar.LENGTH_SHORT);
        snackbar.show();
        writeStatusToSharedPreference(stringId);
    }

    /**
     * Runs only once a journey id exists. The location JSON is built on the calling thread and
     * posted by AsyncT on a background thread, so the network call stays off the main thread.
     */
    @Override
    public void startBusStopTracking() {
        if (RoutesInformationStatic.getInstance().getJourneyId() != null) {
            JSONObject jsonLatLng = mTrackBusStopService.getCurrentLocation(getUUIDForMobile(), getRouteNumber());
            AsyncT performBackgroundTask = new AsyncT();
            performBackgroundTask.execute(jsonLatLng);
        }
    }

    private void writeStatusToSharedPreference(int stringId) {
        SharedPreferences sharedPreferenceActivity = getSharedPreferences("Trip Status", Context.MODE_PRIVATE);
        sharedPreferenceActivity.edit().putInt(getString(R.string.trip_status), stringId).apply();
    }

    /**
     * Any suggestion tap hides the start swipe and the vehicle error and shows Next. Only String
     * items are taken as the vehicle number; each is stored in the field, in mVehicleNumber and in
     * the session.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        changeVisibilityOfStartTripSwipButton(View.GONE);
        mErrorVehicleNumber.setVisibility(View.GONE);
        changeVisibilityOfNextButton(View.VISIBLE);
        if(parent.getItemAtPosition(position) instanceof String) {
            mVehicleNumber = (String) parent.getItemAtPosition(position);
            setVehicleNumber(mVehicleNumber);
            SessionManager.saveVehicleNumber(mVehicleNumber);
        }
    }

    private void setVehicleNumber(String vehicleNumber) {
        vehicleNumberET.setText(vehicleNumber);
    }

    /**
     * Trip-selection mode: the back icon replaces the hamburger.
     */
    public void disableHamburgerAndEnableBackButton(){
        mActionBar.getCustomView().findViewById(R.id.iv_back_button).setVisibility(View.VISIBLE);
        mActionBar.getCustomView().findViewById(R.id.iv_hamburger_menu).setVisibility(View.GONE);
    }

    public void changeVisibilityOfHamburger(int visibility){
        mActionBar.getCustomView().findViewById(R.id.iv_hamburger_menu).setVisibility(visibility);
    }

    // Show vehicle and duty number saved in the session
    public void changeVisibilityAndValueOfDutyAndVehicle(int visibility){
        // Values are copied only when showing and only when the session returns something other
        // than "Key Not Available"; when it returns that string, the label keeps its earlier text.
        // The rl_duty_number row is always hidden, whatever visibility is passed.
        if(visibility == View.VISIBLE)
        {
            if(!SessionManager.getStringValue("vehicle_number").equals("Key Not Available"))
                vehicleNumberTV.setText(SessionManager.getStringValue("vehicle_number"));
            if(!SessionManager.getStringValue("duty_number").equals("Key Not Available"))
                dutyNumberTV.setText(SessionManager.getStringValue("duty_number"));
        }

        vehicleNumberTV.setVisibility(visibility);
        dutyNumberTV.setVisibility(visibility);
        findViewById(R.id.rl_duty_number).setVisibility(View.GONE);
        findViewById(R.id.ll_vehicle_number).setVisibility(visibility);
    }

    void changeVisibilityOfOngoingBreakdownContainer(int visibility){
        mLlOngoingBreakdownContainer.setVisibility(visibility);
    }

    void changeVisibilityOfSearchRouteNumberAutoComplete(int visibility){
        mSearchRouteNumberAutoComplete.setVisibility(visibility);
    }

    void changeVisibilityOfEmptyHomeView(int visibility){
        mLlEmptyHomeView.setVisibility(visibility);
    }

    /**
     * The duty header, the list and its refresh layout always switch together.
     */
    void changeVisibilityOfDuties(int visibility){
        mRlDuties.setVisibility(visibility);
        mRecyclerViewIssue.setVisibility(visibility);
        mSwipeRefreshLayout.setVisibility(visibility);
    }

    /**
     * Showing trips hides the breakdown area, so the two never show at the same time.
     */
    void changeVisibilityOfTrips(int visibility){
        mRlTrips.setVisibility(visibility);
        mRecyclerViewTrips.setVisibility(visibility);
        mSwipeRefreshLayoutForTrip.setVisibility(visibility);
        if(visibility == View.VISIBLE)
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
    }

    void changeVisibilityOfRouteDetails(int visibility){
        mRouteDetailsLayout.setVisibility(visibility);
    }

    /**
     * Same views as changeVisibilityAndValueOfDutyAndVehicle but without refreshing values;
     * rl_duty_number stays hidden here too.
     */
    private void changeVisibilityDutyAndVehicle(int visibility) {
        findViewById(R.id.rl_duty_number).setVisibility(View.GONE);
        findViewById(R.id.rl_vehicle_number).setVisibility(visibility);
        findViewById(R.id.ll_vehicle_number).setVisibility(visibility);
        dutyNumberTV.setVisibility(visibility);
        vehicleNumberTV.setVisibility(visibility);
    }

    private void hideKeyboard() {
        InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(mSearchRouteNumberAutoComplete.getWindowToken(),0);
    }

    /**
     * Enter is consumed on both key down and key up, but the search runs only on key up, so one
     * press sends one search with the trimmed text; for example " 45 " is sent as "45".
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            if(event.getAction() == KeyEvent.ACTION_UP) {
                setRouteNumber(mSearchRouteNumberAutoComplete.getText().toString().trim());
                mHomePagePresenter.notifySearchButtonClicked(getRouteNumber());
            }
            return true;
        }
        return false;
    }

    @NonNull
    private String getRouteNumber() {
        return mCurrentRouteNumber;
    }

    private void setRouteNumber(String routeNumber) {
        mCurrentRouteNumber = routeNumber;
    }

    private void setRouteDesc(String routeDesc) {
        mCurrentRouteDesc = routeDesc;
    }

    /**
     * Home-list mode: hamburger shown, back icon hidden.
     */
    public void disableBackAndEnableHamburgerButton(){
        mActionBar.getCustomView().findViewById(R.id.iv_back_button).setVisibility(View.GONE);
        mActionBar.getCustomView().findViewById(R.id.iv_hamburger_menu).setVisibility(View.VISIBLE);
    }

    /**
     * Resets isBackPressed, stops any connectivity polling and, only when the location client is
     * connected, removes location updates before disconnecting, because the fused API rejects
     * removal on an unconnected client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateSharedPref("isBackPressed", "no");
        timer.cancel();
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }

    }

    /**
     * Marks the bus as no longer running and as broken down in TRIPDETAILS before moving to the
     * breakdown screen.
     */
    @Override
    public void onBreakdownDoneClick() {
        updateSharedPref("isBusStarted", "no");
        updateSharedPref("isBusBreakdown", "yes");
        mBreakdownDialog.dismiss();
        startBreakdownActivity();
    }

    /**
     * Passes the latest accepted location, which may be null, to the breakdown screen and finishes
     * this activity.
     */
    private void startBreakdownActivity() {
        Intent intent = new Intent(this, BreakdownActivity.class);
        intent.putExtra("latestLocation", mLatestLocation);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBreakdownCancelClick() {
        mBreakdownDialog.dismiss();
    }

    /**
     * Handles only the first journey-id response after tracking starts. It dismisses the loader
     * and, unless RoutesInformationStatic holds the id "ERROR", shows the stop and breakdown
     * swipes, locks route search and hides the depot picker. The duty update is sent once, and
     * only for a non-empty id.
     */
    public void responseIdReceived() {
        // Only handle the first response for a journey
        if(!journeyStarted) {
            mLoadingDialog.dismiss();
            journeyStarted = true;
            if(!RoutesInformationStatic.getInstance().getJourneyId().equalsIgnoreCase("ERROR"))
            {
                updateButtonVisibility(View.GONE, View.VISIBLE);
            changeEditablityOfAutocompleteTextView(false);
            updateDepoInOutLayoutVisibility(View.GONE);
            if (!isUpdatedDutyDetail && !RoutesInformationStatic.getInstance().getJourneyId().equalsIgnoreCase("")) {
                isUpdatedDutyDetail = true;
                updateDutyDetailAfterJourneyStart();
            }
            }
        }
    }


    /**
     * Marks the duty and roster trip Active on the server with the journey id and vehicle. Spaces
     * in the id are encoded as %20 by hand, for example "J 12" becomes "J%2012", and other
     * characters are sent unchanged. Only a body of "success" in any case counts; any other body
     * shows a toast.
     */
    public void updateDutyDetailAfterJourneyStart(){
        Long dutyDetailId = SessionManager.getDutyDetailId();
        Long rosterSchTripId = SessionManager.getRosterTripId();
        String vehicleNo = SessionManager.getVehicleNumber();
        String journeyId = SessionManager.getJourneyId().replaceAll(" ", "%20");
        String URL = AppConstants.UPDATE_DUTY_DETAIL_AND_ROSTER_AFTER_JOURNEY_START_BY_DRIVER+dutyDetailId+
                "&rosterTripId="+rosterSchTripId+"&journeyId="+ journeyId + "&status=Active&vehicle="+vehicleNo;
        VolleyJSONRequest request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissLoadingDialog();
                try {
                    if(response!= null && response.equalsIgnoreCase("success")){
                        isUpdatedDutyDetail = true;
                    }
                    else
                        Toast.makeText(HomePageActivity.this, "failed to update duty detail", Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        // 420000 ms is seven minutes, with no retries, so a slow reply is waited for instead of
        // the update being repeated.
        request.setRetryPolicy(new DefaultRetryPolicy(420000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    private void saveJourneyId(String journeyId) {
        SessionManager.saveJourneyId(journeyId);
    }

    /**
     * Marks the duty Completed for the stored roster trip. On "success" it reloads breakdowns and
     * duties, whose callback dismisses the loader, and then clears the stored ids. The reload
     * needs only the user id, so clearing the ids right after queuing it does not change it.
     */
    public void updateDutyDetailAfterJourneyStop(){
        Long dutyDetailId = SessionManager.getDutyDetailId();
        Long rosterSchTripId = SessionManager.getRosterTripId();
        String URL = AppConstants.UPDATE_DUTY_DETAIL_AND_ROSTER_AFTER_JOURNEY_STOP_BY_DRIVER+dutyDetailId+
                "&status=Completed&rosterSchId="+rosterSchTripId;
        VolleyJSONRequest request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response != null && response.equalsIgnoreCase("success")) {
                        // clear saved duty details and roster trip from shared preference
                        getBreakdownList();
                        clearDutyDetailIdAndRosterSchdTripIdAndJourneyId();
                    } else {
                        dismissLoadingDialog();
                        Toast.makeText(HomePageActivity.this, "failed to update duty detail", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(420000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    private boolean journeyStopped = false;
    /**
     * Queues the Completed update first, then clears the duty and trip flags so onRefresh and
     * onBackPressed treat the screen as the home lists. It writes both bus flags as "no" and shows
     * the breakdown area and duty list again; the loader stays until the server answers.
     */
    @Override
    public void onStopJourneyDoneClick() {
        showLoadingDialog();
        journeyStopped = true;
        isTripClicked = false;
        isDutyClicked = false;
        updateDutyDetailAfterJourneyStop();
        updateSharedPref("isBusStarted", "no");
        updateSharedPref("isBusBreakdown", "no");
        mJourneyStopDialog.dismiss();
        changeVisibilityOfRouteDetails(View.GONE);
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
        changeVisibilityDutyAndVehicle(View.GONE);
        mStopJourneyButton.setVisibility(View.GONE);
        mBreakdownButton.setVisibility(View.GONE);
        changeVisibilityOfOngoingBreakdownContainer(View.VISIBLE);
        changeVisibilityOfDuties(View.VISIBLE);
        findViewById(R.id.iv_hamburger_menu).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopJourneyCancelClick() {
        mJourneyStopDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        updateSharedPref("isBackPressed", "no");
    }

    /**
     * Location updates can only be requested once the client is connected, so they start here.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * Skips connect when the client is already connected.
     */
    private void connectWithGoogleAPIClient() {
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }

    private void initializeGoogleAPIClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    /**
     * Interval, fastest interval and high accuracy come from AppConstants; the fastest interval
     * caps how often updates arrive when other apps request location as well.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(AppConstants.LOCATION_UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(AppConstants.LOCATION_UPDATE_FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Drops readings whose accuracy radius is at or above AppConstants.MIN_ACCURACY, so
     * mLatestLocation only holds a tighter one. For example, with a bound of 50, a 60 m reading is
     * ignored and the previous location kept.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(location.getAccuracy() >= AppConstants.MIN_ACCURACY)
            return;

        mLatestLocation = location;
    }

    /**
     * Registers this activity for fused updates with mLocationRequest; accepted readings then
     * arrive in onLocationChanged.
     */
    protected void startLocationUpdates() {
        // Skip when no location permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    private void stopLocationUpdates(){
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Opens the chosen screen. Duties, breakdowns and attendance also finish this activity, while
     * the other screens open on top of it. Logout needs a connection and calls the conductor token
     * removal when is_conductor is 2, otherwise the driver one. Returning false leaves no menu
     * item marked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()){
            case R.id.nav_trip_performance:
                startActivity(new Intent(this, PerformanceDetailActivity.class));
                break;

            case R.id.nav_incentives:
                startActivity(new Intent(this, IncentiveActivity.class));
                break;
            case R.id.nav_received_duties:
                startActivity(new Intent(this, DutyActivity.class));
                this.finish();
                break;
            case R.id.nav_breakdown:
                startActivity(new Intent(this, BreakdownListActivity.class));
                this.finish();
                break;
            case R.id.nav_attendance_record:
                startActivity(new Intent(this, AttendanceRecordActivity.class));
                this.finish();
                break;
            case R.id.nav_other_information:
                startActivity(new Intent(this, InfoActivity.class));
                break;
            case R.id.nav_logout:
                if(checkConnection()) {
                    if(SessionManager.getIntValue("is_conductor") == 2)
                        removeConductorToken();
                    else
                        removeDriverToken();
                } else showAlertDialog();
                break;
            default:
                break;
        }

        drawer.closeDrawer(Gravity.START);
        return false;
    }

    private void openPreferences() {
        Toast.makeText(this, "Open preferences", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called only after the server has removed the token: clears the stored user, opens login and
     * finishes.
     */
    private void logoutFromApplication() {
        SessionManager.clearUserDetails();
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
    }

    /**
     * Removes the driver's token on the server. Only a "success" body in any case logs out; any
     * other body or an error shows the error toast and keeps the user signed in.
     */
    private void removeDriverToken() {
        showLoadingDialog();
        String URL =  AppConstants.REMOVE_DRIVER_TOKEN_NUMBER+SessionManager.getStringValue("token_number");
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equalsIgnoreCase("success")){
                    dismissLoadingDialog();
                    logoutFromApplication();
                } else {
                    Toast.makeText(HomePageActivity.this, getString(R.string.breakdown_reported_error), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(HomePageActivity.this, getString(R.string.breakdown_reported_error), Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Conductor counterpart of removeDriverToken, using the conductor endpoint with the same
     * token_number.
     */
    private void removeConductorToken() {
        showLoadingDialog();
        String URL =  AppConstants.REMOVE_CONDUCTOR_TOKEN_NUMBER+SessionManager.getStringValue("token_number");
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equalsIgnoreCase("success")){
                    dismissLoadingDialog();
                    logoutFromApplication();
                } else {
                    Toast.makeText(HomePageActivity.this, getString(R.string.breakdown_reported_error), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(HomePageActivity.this, getString(R.string.breakdown_reported_error), Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Swaps the start and stop swipes: a visible start becomes stop, and a visible stop becomes
     * start. With neither visible, nothing changes.
     */
    @Override
    public void onSwipeCompleted() {
        if(mStartJourneyButton.getVisibility() == View.VISIBLE) {
            mStopJourneyButton.setVisibility(View.VISIBLE);
            mStartJourneyButton.setVisibility(View.GONE);
        }
        else if(mStopJourneyButton.getVisibility() == View.VISIBLE) {
            mStopJourneyButton.setVisibility(View.GONE);
            mStartJourneyButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks ConnectivityManager directly for a connected active network; the other paths use
     * ConnectivityReceiver through checkConnection instead.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * True when either the GPS or the network location provider is on; a provider whose check
     * throws counts as off.
     */
    private boolean isGpsEnabled() {
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabledGPS = false;

        try {
            enabledGPS = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        boolean enabledNetwork = false;
        try {
            enabledNetwork = service
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (enabledGPS || enabledNetwork) {
            return true;
        } else
            return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashUtils.unregisterManagers();
    }

    private void updateDepoInOutLayoutVisibility(int visibility) {
        findViewById(R.id.depo_in_out_selection_container).setVisibility(visibility);
    }

    private void updateTripTypeLayoutVisibility(int visibility) {
        findViewById(R.id.trip_type_layout_container).setVisibility(visibility);
    }

    /**
     * Writes into the custom action bar's own title view, because only the custom view is
     * displayed.
     */
    private void updateActionBarTitle(String title) {
        TextView tvTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.tv_action_bar_title);
        tvTitle.setText(title);

    }

    /**
     * The following methods show the progress of duty details as the count of trips that have
     * status as inactive
     */

    private void updateTripsStatus(){
        // Shows the progress text saved in the session, for example "3/5", or "0/0" when the
        // session returns "Key Not Available".
        String status = SessionManager.getStringValue("trip_completed_status");
        if(!status.equalsIgnoreCase("Key Not Available"))
            mTripDetails.setText(status);
        else
            mTripDetails.setText("0/0");
    }
    private String getTripsDetailAndDisplayReport(){

        // REST service to execute

        String URL = AppConstants.TRIPS_DETAILS_URL + getRouteNumber() + "&dutyNumber="+dutyNumberText;
        // Reset the trips progressed
        tripsProgressed = "";
        mTripDetails.setText("");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        JavaType type = TypeFactory.defaultInstance().constructCollectionType(List.class, TripsDetail.class);
                        List<TripsDetail> trips = mapper.readValue(response, type);
                        int total = trips.size();
                        int completed = 0;
                        for(TripsDetail tripsDetail : trips){
                            if("INACTIVE".equalsIgnoreCase(tripsDetail.getStatus())){
                                completed ++;
                            }
                        }
                        tripsProgressed =  completed + "/" + total;
                        mTripDetails.setText(tripsProgressed);
                        SessionManager.saveTripsCompletedStatus(tripsProgressed);
                        mTripDetails.setVisibility(View.GONE);
                    }
                    catch (Exception e){
                        mTripDetails.setText("0/0");
                        Toast.makeText(HomePageActivity.this, R.string.rendering_trips_details_failed, Toast.LENGTH_SHORT).show();
                        mTripDetails.setVisibility(View.GONE);
                        Log.e("Exception : ", e.getMessage());
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HomePageActivity.this, R.string.rendering_trips_details_failed, Toast.LENGTH_SHORT).show();
                mTripDetails.setText("0/0");
                mTripDetails.setVisibility(View.GONE);
            }
        });

        Volley.newRequestQueue(this).add(stringRequest);
        return tripsProgressed;
    }

    private List<String> getDutyNumberForTrip(String routeNumber){
        String URL = AppConstants.DUTY_NUMBER_URL + routeNumber;
        mLoadingDialog.show();
        dutyNumbers.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mLoadingDialog.hide();
                if (response != null && !response.equals("")) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    JavaType type = TypeFactory.defaultInstance().constructCollectionType(List.class, String.class);
                    dutyNumbers = mapper.readValue(response, type);
                    if (dutyNumbers.size() == 0) {
                        Toast.makeText(HomePageActivity.this, R.string.no_duty_found, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        disableHamburgerAndEnableBackButton();
                        mHomePagePresenter.notifySearchButtonClicked(getRouteNumber());
                        changeVisibilityAndValueOfDutyAndVehicle(View.VISIBLE);
                        nextSelection.setVisibility(View.VISIBLE);
                        removeNavOnClickListener();
                        enableEditingOfFields();
                    }
                }catch (Exception e){
                    Toast.makeText(HomePageActivity.this, R.string.unable_to_obtain_duty, Toast.LENGTH_SHORT).show();
                    Log.e("Exception : ", e.getMessage());
                }
            }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.hide();
                Toast.makeText(HomePageActivity.this, R.string.rendering_trips_details_failed, Toast.LENGTH_SHORT).show();
            }
        });

        Volley.newRequestQueue(this).add(stringRequest);
        return dutyNumbers;
    }

    private void sendStopToServer(final JSONObject obj) {

        final String journeyId = RoutesInformationStatic.getInstance().getJourneyId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConstants.URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.equals("")) {
                    if(journeyStopped){
                        journeyStopped= false;
                        updateDutyDetailAfterJourneyStop();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(journeyId.equalsIgnoreCase("")) {
                    RoutesInformationStatic.getInstance().setJourneyId("ERROR");
                    Log.e("Exception : ", error.getMessage());
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return obj.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("Exception : ", e.getMessage());
                }
                return null;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy());
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Forgets the duty, roster trip and journey ids once a journey is completed, so the next trip
     * starts without them.
     */
    private void clearDutyDetailIdAndRosterSchdTripIdAndJourneyId() {
        SessionManager.clearDutyDetailId();
        SessionManager.clearRosterSchdTripId();
        SessionManager.clearJourneyId();
    }

    // show details of ongoing breakdown
    @Override
    public void onClick(View v) {
        // Passes the breakdown id and a check value of 10 only when the ongoing breakdown has an
        // id, then finishes this screen.
        if(v.getId() == R.id.ll_breakdown){
            Intent breakdownIntent = new Intent(this, BreakdownDetailActivity.class);
            if(breakdownModel.getBreakdownId() != null){
                breakdownIntent.putExtra("breakdownId", breakdownModel.getBreakdownId());
                breakdownIntent.putExtra("check", 10);
            }
            startActivity(breakdownIntent);
            finish();
        }
    }

    /**
     * Maps presenter status codes to messages. The two start-failure messages are skipped for
     * conductors, and any unknown code falls back to the unresolved-breakdown message.
     */
    @Override
    public void showToast(String s) {
        switch (s){
            case "COMPLETED_TRIP":
                Toast.makeText(HomePageActivity.this,"trip is completed...", Toast.LENGTH_SHORT).show();
                break;
            case "UNABLE_TO_START":
                if(!isdutyForCond)
                Toast.makeText(this,"complete your previous trips...", Toast.LENGTH_SHORT).show();
                break;
            case "UNABLE_TO_START_UNRESOLVED_TRIP":
                if(!isdutyForCond)
                Toast.makeText(this,"Vehicle is sent to shed!", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(HomePageActivity.this, "breakdown yet to resolved...", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * First step of every home reload. A status code of 200 replaces mBreakdownList and, when the
     * list is not empty, lets setData pick the ongoing breakdown. Whatever the code, the duties
     * for the user's role are then requested: driver when is_driver is 1, otherwise conductor when
     * is_conductor is 2. Jackson parse errors are IOExceptions, so they end in the catch and no
     * duties load.
     */
    private void getBreakdownList() {
        String URL = AppConstants.GET_BREAKDOWN_LIST+SessionManager.getUserId();
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    BreakdownResponseModelForDriver breakdownResponseModelForDriver = mapper.readValue(response, BreakdownResponseModelForDriver.class);
                    if (breakdownResponseModelForDriver.getStatusCode() == 200 ){
                        mBreakdownList = breakdownResponseModelForDriver.getBreakdownModel();
                        if (mBreakdownList != null && mBreakdownList.size() > 0){
                            setData();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    dismissLoadingDialog();

                    if(SessionManager.getIntValue("is_driver") == 1) {
                        updateActionBarTitle("Fleet Staff Console");
                        getAllDutiesForDriver();
                    }
                    else if(SessionManager.getIntValue("is_conductor") == 2) {
                        updateActionBarTitle("Fleet Staff Console");
                        isdutyForCond = true;
                        getAllDutiesForConductor();
                    }
                } catch (IOException e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(420000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Sorts newest first by timestamp, so 100, 300, 200 become 300, 200, 100. The first item with
     * status Received, In Progress or To Be Approved in any case is shown as ongoing and removed
     * from the list. The loop breaks right after the removal, so the changed list is never
     * iterated again, which would throw ConcurrentModificationException. When nothing matches,
     * breakdownModel keeps its earlier value.
     */
    private void setData() {
        Collections.sort(mBreakdownList, new Comparator<BreakdownModel>() {
            @Override
            public int compare(BreakdownModel o1, BreakdownModel o2) {
                return o2.getBreakdownTimestamp().compareTo(o1.getBreakdownTimestamp());
            }
        });
        for (BreakdownModel item : mBreakdownList){
            if (item.getBreakdownStatus().equalsIgnoreCase("Received") || item.getBreakdownStatus().equalsIgnoreCase("In Progress") || item.getBreakdownStatus().equalsIgnoreCase("To Be Approved")){

                setOnGoingBreakdownData(item);
                breakdownModel = item;
                mBreakdownList.remove(item);
                break;
            }
        }
    }

    /**
     * Fills the breakdown card. The comment title and text are hidden when the comment is null or
     * empty, and the status line is hidden when getStatusText returns an empty string. The
     * millisecond timestamp is shown with the pattern "h:mm a, dd MMM", for example "9:05 PM, 03
     * Mar", in the device's time zone and locale.
     */
    @SuppressLint("SimpleDateFormat")
    private void setOnGoingBreakdownData(BreakdownModel breakdownModel) {
        if(breakdownModel != null)
        {
            changeVisibilityOfOngoingBreakdownContainer(View.VISIBLE);
            mSearchRouteNumberAutoComplete.setVisibility(View.GONE);
            TextView tvRouteNumber =  findViewById(R.id.tv_route_number);
            TextView tvRouteDesc =  findViewById(R.id.tv_route_desc);
            TextView tvCommentTitle =  findViewById(R.id.tv_comment_title);
            TextView tvComment =  findViewById(R.id.tv_comment);
            TextView tvStatus =  findViewById(R.id.tv_status);
            ImageView mImageView = findViewById(R.id.iv_status_icon);
            TextView tvTimeStamp =  findViewById(R.id.tv_breakdown_timestamp);
            FontUtil.setFontToTextView(tvRouteNumber,"font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(tvRouteDesc,"font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(tvComment,"font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(tvStatus,"font/VWTEXT_BOLD.OTF");
            FontUtil.setFontToTextView(tvTimeStamp,"font/VWTEXT_BOLD.OTF");
            FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_ongoing_breakdown_status),"font/VWHEAD_BOLD.OTF");
            FontUtil.setFontToTextView(tvCommentTitle,"font/VWTEXT_REGULAR.OTF");
            // The three ongoing statuses share one icon, Resolved and Unresolved each set their
            // own, and any other status leaves the icon as it was.
            if (breakdownModel.getBreakdownStatus().equalsIgnoreCase("Received")){

                mImageView.setBackgroundResource(R.drawable.ongoing_breakdown);
            }else if (breakdownModel.getBreakdownStatus().equalsIgnoreCase("In Progress")){

                mImageView.setBackgroundResource(R.drawable.ongoing_breakdown);
            }else if (breakdownModel.getBreakdownStatus().equalsIgnoreCase("To Be Approved")){

                mImageView.setBackgroundResource(R.drawable.ongoing_breakdown);
            }
            else if (breakdownModel.getBreakdownStatus().equalsIgnoreCase("Resolved")){

                mImageView.setBackgroundResource(R.drawable.breakdown_unsesolved);
            }
            else if (breakdownModel.getBreakdownStatus().equalsIgnoreCase("Unresolved")){

                mImageView.setBackgroundResource(R.drawable.breakdown_resolved);
            }

            tvRouteNumber.setText(breakdownModel.getRouteNumber() + " / " +breakdownModel.getDutyNumber());
            tvRouteDesc.setText(breakdownModel.getRouteDescription());

            if (breakdownModel.getBreakdownComment() != null && !breakdownModel.getBreakdownComment().equals("")){
                tvComment.setText(breakdownModel.getBreakdownComment());
            } else {
                tvCommentTitle.setVisibility(View.GONE);
                tvComment.setVisibility(View.GONE);
            }

            String statusText = getStatusText(breakdownModel.getBreakdownStatus());
            if (!statusText.equalsIgnoreCase("")){

                tvStatus.setText(statusText);
            } else {

                tvStatus.setVisibility(View.GONE);
            }
            Date date = new Date(breakdownModel.getBreakdownTimestamp());
            SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a, dd MMM");

            tvTimeStamp.setText(dateFormat.format(date));
        }
    }


    /**
     * Relabels server statuses for display: "Unresolved" becomes "Sent to shed" and "Received"
     * becomes "Unacknowledged", both matched in any case. Other statuses pass through unchanged,
     * and null or empty gives "".
     */
    private String getStatusText(String breakdownStatus) {
        String status = "";
        if (breakdownStatus != null && !breakdownStatus.equalsIgnoreCase("")){
            if (breakdownStatus.equalsIgnoreCase("Unresolved")){

                status = "Sent to shed";
            } else if (breakdownStatus.equalsIgnoreCase("Received")){

                status = "Unacknowledged";
            }
            else
                status = breakdownStatus;
        }
        return status;
    }

    /**
     * Loads the driver's duties for the stored token_number and picks one of four layouts from
     * whether a breakdown is ongoing and whether the list is empty. Neither gives the empty home
     * view. A breakdown with no duties keeps the card and shows the empty-duties note. Duties
     * without a breakdown hide the card and fill the list. Both show the card and the list.
     */
    private void getAllDutiesForDriver(){
        showLoadingDialog();
        String URL = AppConstants.GET_DRIVER_DUTIES_WITHIN_24HRS+ SessionManager.getStringValue("token_number");
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                        mDutyDetailModelsList = mObjectMapper.readValue(response, new TypeReference<List<DutyDetailModel>>() {
                        });
                    if(breakdownModel == null && (mDutyDetailModelsList == null || mDutyDetailModelsList.size() == 0)){
                        changeVisibilityOfEmptyHomeView(View.VISIBLE);
                        mTvEmptyDuties.setVisibility(View.VISIBLE);
                        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                        changeVisibilityOfDuties(View.GONE);
                        findViewById(R.id.rl_duties).setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    else if(breakdownModel != null && (mDutyDetailModelsList == null || mDutyDetailModelsList.size() == 0)){
                        mTvEmptyDuties.setVisibility(View.VISIBLE);
                        changeVisibilityOfDuties(View.GONE);
                        changeVisibilityOfEmptyHomeView(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    else if(breakdownModel == null && mDutyDetailModelsList != null && mDutyDetailModelsList.size() != 0){
                        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                        changeVisibilityOfEmptyHomeView(View.GONE);
                        mTvEmptyDuties.setVisibility(View.GONE);
                        setAdapterDataForDuties(mDutyDetailModelsList);
                        }
                    else{
                        mTvEmptyDuties.setVisibility(View.GONE);
                        setAdapterDataForDuties(mDutyDetailModelsList);
                        changeVisibilityOfEmptyHomeView(View.GONE);
                    }
                    dismissLoadingDialog();
                } catch (IOException e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });

        // 300000 ms is five minutes, with a single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Conductor version with only two outcomes: the list is filled only when there are duties and
     * no ongoing breakdown. Every other case, including duties alongside a breakdown, shows the
     * empty views.
     */
    private void getAllDutiesForConductor(){
        showLoadingDialog();
        String URL = AppConstants.GET_CONDUCTOR_DUTIES_FOR_24HRS+ SessionManager.getStringValue("token_number");
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mDutyDetailModelsList = mObjectMapper.readValue(response, new TypeReference<List<DutyDetailModel>>() {
                    });
                    if(breakdownModel == null && mDutyDetailModelsList != null && mDutyDetailModelsList.size() != 0){
                        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                        changeVisibilityOfEmptyHomeView(View.GONE);
                        mTvEmptyDuties.setVisibility(View.GONE);
                        setAdapterDataForDuties(mDutyDetailModelsList);
                    }
                    else {
                        changeVisibilityOfEmptyHomeView(View.VISIBLE);
                        mTvEmptyDuties.setVisibility(View.VISIBLE);
                    }
                    dismissLoadingDialog();
                } catch (IOException e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * A null or empty list changes nothing. Otherwise a new DutyAdapter replaces the old one,
     * whose taps arrive in onClickOfDuty, and the trip list is hidden.
     */
    private void setAdapterDataForDuties(List<DutyDetailModel> dutyDetailModels) {
        if(dutyDetailModels != null && dutyDetailModels.size()>0) {
            adapter = new DutyAdapter(this, dutyDetailModels);
            mRecyclerViewIssue.setAdapter(adapter);
            changeVisibilityOfDuties(View.VISIBLE);
            changeVisibilityOfTrips(View.GONE);
        }
    }

    /**
     * Trip counterpart: a new DutyTripAdapter reports taps to onClickOfTrip and replaces the duty
     * list on screen. A null or empty list leaves the screen as it is.
     */
    private void setAdapterDataForDutyTrips(List<DutyDetailWithRosterModel> mDutyTripsList) {
        if(mDutyTripsList != null && mDutyTripsList.size()>0) {
            tripsAdapter = new DutyTripAdapter(this, mDutyTripsList);
            mRecyclerViewTrips.setAdapter(tripsAdapter);
            changeVisibilityOfDuties(View.GONE);
            changeVisibilityOfTrips(View.VISIBLE);
        }
    }

    /**
     * Loads the trips of one duty and picks from the same four breakdown and empty-list
     * combinations as the driver duty load, stopping the refresh spinners on every path. A duty
     * with no trips hides both lists and shows the empty-duties note.
     */
    private void getDutyTrips(Long dutyDetailId) {
        showLoadingDialog();
        String URL = AppConstants.GET_TRIPS_FOR_DUTY+ dutyDetailId;
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    mDutyTripsList = mObjectMapper.readValue(response, new TypeReference<List<DutyDetailWithRosterModel>>() {
                    });
                    if(breakdownModel == null && (mDutyTripsList == null || mDutyTripsList.size() == 0)){
                        changeVisibilityOfEmptyHomeView(View.VISIBLE);
                        mTvEmptyDuties.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayoutForTrip.setRefreshing(false);
                        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                        changeVisibilityOfDuties(View.GONE);
                        changeVisibilityOfTrips(View.GONE);
                        mRlDuties.setVisibility(View.GONE);
                    }
                    else if(breakdownModel != null && (mDutyTripsList == null || mDutyTripsList.size() == 0)){
                        mTvEmptyDuties.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayoutForTrip.setRefreshing(false);
                        changeVisibilityOfDuties(View.GONE);
                        changeVisibilityOfTrips(View.GONE);
                        changeVisibilityOfEmptyHomeView(View.GONE);
                    }
                    else if(breakdownModel == null && mDutyTripsList != null && mDutyTripsList.size() != 0){
                        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
                        changeVisibilityOfEmptyHomeView(View.GONE);
                        mTvEmptyDuties.setVisibility(View.GONE);
                        mSwipeRefreshLayoutForTrip.setRefreshing(false);
                        setAdapterDataForDutyTrips(mDutyTripsList);
                    }
                    else{
                        changeVisibilityOfEmptyHomeView(View.GONE);
                        mTvEmptyDuties.setVisibility(View.GONE);
                        mSwipeRefreshLayoutForTrip.setRefreshing(false);
                        setAdapterDataForDutyTrips(mDutyTripsList);
                    }
                    dismissLoadingDialog();
                } catch (IOException e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Stores the duty's vehicle, duty, route and id in the session and sets isDutyClicked, which
     * puts onRefresh and onBackPressed into trip mode. A duty whose in-shed time has already
     * passed while it has no depot-out value is refused as expired; for example, an in-shed time
     * an hour ago with an empty depotOut shows the toast and loads no trips.
     */
    @Override
    public void onClickOfDuty(View view, int position, List<DutyDetailModel> dutyDetailModelList) {
        DutyDetailModel currentDuty = dutyDetailModelList.get(position);
        mDutyDetailId = currentDuty.getDutyDetailId();
        saveAllDutyDetails(currentDuty);
        SessionManager.savedutyDetailId(currentDuty.getDutyDetailId());
        isDutyClicked = true;
        if(currentDuty.getInshedPerDay() <= System.currentTimeMillis() &&
                (currentDuty.getDepotOut() == null || currentDuty.getDepotOut().equals(""))){
            Toast.makeText(this, R.string.duty_expired_text, Toast.LENGTH_SHORT).show();
        }
        else if(checkConnection())
            getDutyTrips(currentDuty.getDutyDetailId());
        else{
            showAlertDialog();
        }
    }

    /**
     * Conductors only set isTripClicked. For drivers, the roster trip, the duty id and any
     * non-empty journey id go to the session before the layout switches to start or resume mode.
     */
    @Override
    public void onClickOfTrip(View view, int position, List<DutyDetailWithRosterModel> dutyDetailWithRosterModelList) {
        isTripClicked = true;
        if(!isdutyForCond){
            DutyDetailWithRosterModel currentDuty = dutyDetailWithRosterModelList.get(position);
            SessionManager.saveRosterTripId(currentDuty.getRosterScheduleId());
            mDutyDetailId = currentDuty.getDutyDetailId();
            SessionManager.savedutyDetailId(currentDuty.getDutyDetailId());
            if(currentDuty.getJourneyId() != null && !currentDuty.getJourneyId().equalsIgnoreCase(""))
                SessionManager.saveJourneyId(currentDuty.getJourneyId());
            saveTripDetails(currentDuty);
            changeVisibilityAfterTripClick(currentDuty);
        }
    }

    /**
     * Reads the duty back from the server and starts the journey only when depotOut is set and
     * depotIn is empty. depotIn without depotOut reports the duty as already in depot, both empty
     * reports it as not yet out, and both set ends with only the loader dismissed.
     */
    private void checkDutyDetailsByDepot(Long mDutyDetailId) {
        showLoadingDialog();
        String URL = AppConstants.GET_DUTY_DETAIL+mDutyDetailId;
        VolleyInitializer.init(this.getApplicationContext());
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ObjectMapper mapper = new ObjectMapper();
                try {
                    dismissLoadingDialog();
                    DutyDetailModel mDutyDetailModel = mapper.readValue(response, DutyDetailModel.class);
                    if(mDutyDetailModel != null) {
                        if(mDutyDetailModel.getDepotOut() != null && !mDutyDetailModel.getDepotOut().equals("") && (mDutyDetailModel.getDepotIn() == null || mDutyDetailModel.getDepotIn().equals(""))){
                            startJourney();
                        }
                        else if(mDutyDetailModel.getDepotIn() != null && !mDutyDetailModel.getDepotIn().equals("") && (mDutyDetailModel.getDepotOut() == null || mDutyDetailModel.getDepotOut().equals(""))){
                            Toast.makeText(HomePageActivity.this,  "duty already depot-in...", Toast.LENGTH_SHORT).show();
                        }
                        else if((mDutyDetailModel.getDepotIn() == null || mDutyDetailModel.getDepotIn().equals("")) &&
                                (mDutyDetailModel.getDepotOut() == null || mDutyDetailModel.getDepotOut().equals(""))){
                            Toast.makeText(HomePageActivity.this,  "duty not yet depot-out...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        dismissLoadingDialog();
                    }
                }catch (Exception e){
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                    Toast.makeText(HomePageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(HomePageActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Client side of starting a trip: marks the bus as started in TRIPDETAILS, hides the selection
     * controls, shows the stop and breakdown swipes, saves vehicle and duty to the session, and
     * then sends the Active update, whose callback dismisses the loader. isUpdatedDutyDetail is
     * reset before that update so its outcome is recorded fresh for this journey.
     */
    private void startJourney() {
        showLoadingDialog();
        updateSharedPref("isBusStarted", "yes");
        updateSharedPref("isBusBreakdown", "no");
        changeVisibilityAndValueOfDutyAndVehicle(View.GONE);
        changeVisibilityOfNextButton(View.GONE);
        updateDepoInOutLayoutVisibility(View.GONE);
        changeVisibilityOfHamburger(View.INVISIBLE);
        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
        isUpdatedDutyDetail = false;
        saveVehicleNumberAndDutyNumberInCache();
        updateButtonVisibility(View.GONE, View.VISIBLE);
        changeEditablityOfAutocompleteTextView(false);
        updateDutyDetailAfterJourneyStart();
    }

    /**
     * Session values for a tapped duty, all taken from the duty itself.
     */
    private void saveAllDutyDetails(DutyDetailModel mDutyDetailModel){
        SessionManager.saveVehicleAndDutyNumber(mDutyDetailModel.getVehicleNumber(),
                mDutyDetailModel.getDutyNumber(),
                mDutyDetailModel.getRouteNumber(),
                mDutyDetailModel.getRouteDescription());
    }

    /**
     * Trip rows supply no description here, so the description already in the session is written
     * back unchanged together with the trip's vehicle, duty and route.
     */
    private void saveTripDetails(DutyDetailWithRosterModel mDutyDetailWithRosterModel){
        SessionManager.saveVehicleAndDutyNumber(mDutyDetailWithRosterModel.getVehicleNumber(),
                mDutyDetailWithRosterModel.getDutyNumber(),
                mDutyDetailWithRosterModel.getRouteNumber(),
                SessionManager.getRouteDescripton());
    }

    /**
     * Screen stage flags: a duty is open with its trip list showing, and a trip has been picked.
     * onBackPressed steps back one stage using them, and onStopJourneyDoneClick clears both.
     */
    boolean isDutyClicked = false;
    boolean isTripClicked = false;

    private boolean breakdownDutyClick = false;

    private void changeVisibilityAfterDutyClick(DutyDetailModel mDutyDetailModel) {
        if(mDutyDetailId != 0){
            changeVisibilityOfDuties(View.GONE);
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
            changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            changeVisibilityOfNextButton(View.GONE);
            updateTextForEmptyViews();
            if(mDutyDetailModel.getStatus().equalsIgnoreCase("BREAKDOWN") || mDutyDetailModel.getStatus().equalsIgnoreCase("ACTIVE")){
                changeVisibilityOfRouteDetails(View.VISIBLE);
                setRouteDetails();
                changeVisibilitySwipeButtonOfBreakdownAndStopTrip(View.VISIBLE);
                changeVisibilityOfNextButton(View.GONE);
                changeVisibilityOfHamburger(View.INVISIBLE);
                breakdownDutyClick = true;
            }
            else {
                changeVisibilityOfStartTripSwipButton(View.VISIBLE);
                changeVisibilityOfNextButton(View.GONE);
                changeVisibilityOfHamburger(View.VISIBLE);
                changeVisibilityOfRouteDetails(View.VISIBLE);
                setRouteDetails();
                changeVisibilityDutyAndVehicle(View.VISIBLE);
                setDutyAndVehicleValues();
            }
    }
    }

    /**
     * A trip whose status is BREAKDOWN or ACTIVE in any case resumes with the stop and breakdown
     * swipes and no hamburger. Any other status shows route, vehicle and duty with the start
     * swipe. Nothing changes when mDutyDetailId is 0.
     */
    private void changeVisibilityAfterTripClick(DutyDetailWithRosterModel mDutyDetailWithRosterModel) {
        if(mDutyDetailId != 0){
            changeVisibilityOfDuties(View.GONE);
            changeVisibilityOfTrips(View.GONE);
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
            changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            changeVisibilityOfNextButton(View.GONE);
            updateTextForEmptyViews();
            if(mDutyDetailWithRosterModel.getTripStatus().equalsIgnoreCase("BREAKDOWN") || mDutyDetailWithRosterModel.getTripStatus().equalsIgnoreCase("ACTIVE")){
                changeVisibilityOfRouteDetails(View.VISIBLE);
                setRouteDetails();
                changeVisibilitySwipeButtonOfBreakdownAndStopTrip(View.VISIBLE);
                changeVisibilityOfNextButton(View.GONE);
                changeVisibilityOfHamburger(View.INVISIBLE);
                breakdownDutyClick = true;
            }
            else{
                changeVisibilityOfNextButton(View.GONE);
                changeVisibilityOfRouteDetails(View.VISIBLE);
                setRouteDetails();
                changeVisibilityDutyAndVehicle(View.VISIBLE);
                setDutyAndVehicleValues();
                changeVisibilityOfHamburger(View.VISIBLE);
                changeVisibilityOfStartTripSwipButton(View.VISIBLE);
            }
        }
    }

    private void setJourneyIdToRoutesInformationStatic(String journeyId) {
        RoutesInformationStatic.getInstance().setJourneyId(journeyId);
    }

    @Override
    public void onTripFinish() {
    }

    @Override
    public void showToastAfterDutyClick() {
    }

    private void updateVehicleNumberET(String vehicleNumber){
        vehicleNumberET.setText(vehicleNumber);
    }

    /**
     * Hides both empty-state notes before a trip layout is shown.
     */
    private void updateTextForEmptyViews() {
        mTvEmptyOngoingBreakdown.setVisibility(View.GONE);
        mTvEmptyDuties.setVisibility(View.GONE);
    }

    private void changeVisibilityOfNextButton(int visibility){
        nextSelection.setVisibility(visibility);
    }
    private void changeVisibilityOfStartTripSwipButton(int visibility){
        mStartJourneyButton.setVisibility(visibility);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkConnection();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }
    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    /**
     * No-internet notice; its button only closes the dialog.
     */
    private void showAlertDialog(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.internet_not_available);
        builder1.setTitle(R.string.no_internet);
        builder1.setNeutralButton("  OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder1.show();
    }
    /**
     * Connectivity check from ConnectivityReceiver, used before most network calls on this screen.
     */
    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }

    public void getYourLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0F, (android.location.LocationListener) this);
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastKnownLocation != null) {
                    mLatestLocation = lastKnownLocation;
                    this.longitude = lastKnownLocation.getLongitude();
                    latitude = lastKnownLocation.getLatitude();
                }
            } else {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, (android.location.LocationListener) this);
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastKnownLocation != null) {
                    mLatestLocation = lastKnownLocation;
                    this.longitude = lastKnownLocation.getLongitude();
                    latitude = lastKnownLocation.getLatitude();
                }
            }
        }
        if (latitude != 0.0) {
            double longitude = this.longitude;
        }
    }

    /**
     * Steps back one stage of the flow instead of leaving at once. The vehicle clear below is not
     * exclusive and runs before the stage branches. After it, an open duty with no picked trip
     * returns to the duty list, and a running trip keeps the activity and sends the task to the
     * background. A showing start swipe or Next returns to the trip list. Otherwise leaving needs
     * two presses within 2000 ms, and the first press is armed only while home list content is
     * visible.
     */
    @Override
    public void onBackPressed() {
        // Clear the vehicle number set on the duty when leaving before the journey starts
        if(!firstTimeClicked && mStartJourneyButton.getVisibility() == View.VISIBLE){
            firstTimeClicked = true;
            showLoadingDialog();
           clearVehicleNoFromDutyDetail(mDutyDetailId);
        }
        if(isDutyClicked && !isTripClicked){
            isDutyClicked = false;
            setHomePageDetails();
        }
        else if(mStopJourneyButton.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, "Complete your trip.", Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
        }
        else if(mStartJourneyButton.getVisibility() == View.VISIBLE || nextSelection.getVisibility() == View.VISIBLE){
            isTripClicked = false;
            setHomePageDetailsWithTrips();
        }
        else{
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            if(mLlOngoingBreakdownContainer.getVisibility() == View.VISIBLE || mTvEmptyOngoingBreakdown.getVisibility() == View.VISIBLE
                    || mTvEmptyDuties.getVisibility() == View.VISIBLE
                    || mRlDuties.getVisibility() == View.VISIBLE) {
                this.doubleBackToExitPressedOnce = true;
                changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            }
            // The reset is posted on every press that reaches this branch, so the flag always
            // clears 2000 ms after being set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Clears the vehicle from the duty on the server; the reply body is ignored, and both outcomes
     * only dismiss the loader.
     */
    private void clearVehicleNoFromDutyDetail(Long dutyDetailId) {
        String URL = AppConstants.UPDATE_DUTY_DETAIL_BEFORE_START_JOURNEY+dutyDetailId;
        request = new VolleyJSONRequest(Request.Method.GET, URL, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissLoadingDialog();
                }catch (Exception e){
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    private void setStartJourneyPageDetails() {
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
        changeVisibilitySwipeButtonOfBreakdownAndStopTrip(View.GONE);
        changeVisibilityOfDuties(View.GONE);
        updateDepoInOutLayoutVisibility(View.GONE);
        nextSelection.setVisibility(View.GONE);
        mStartJourneyButton.setVisibility(View.VISIBLE);
        changeVisibilityOfRouteDetails(View.VISIBLE);
        setRouteDetails();
        changeVisibilityDutyAndVehicle(View.VISIBLE);
        setDutyAndVehicleValues();
    }

    /**
     * Restores the duty-list stage from cached state: the breakdown card only if one is ongoing,
     * the duty list only if duties were loaded, and everything trip-related hidden.
     */
    private void setHomePageDetails() {
        if(breakdownModel != null){
            changeVisibilityOfOngoingBreakdownContainer(View.VISIBLE);
        }
        else {
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
        }
        if(mDutyDetailModelsList != null && mDutyDetailModelsList.size()>0) {
            changeVisibilityOfDuties(View.VISIBLE);
        }
        else {
            changeVisibilityOfDuties(View.GONE);
        }
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
        mStartJourneyButton.setVisibility(View.GONE);
        updateDepoInOutLayoutVisibility(View.GONE);
        nextSelection.setVisibility(View.GONE);
        changeVisibilityOfRouteDetails(View.GONE);
        changeVisibilityDutyAndVehicle(View.GONE);
        mErrorVehicleNumber.setVisibility(View.GONE);
        changeVisibilityOfTrips(View.GONE);
        changeVisibilityOfHamburger(View.VISIBLE);
        changeVisibilitySwipeButtonOfBreakdownAndStopTrip(View.GONE);
        changeVisibilityEmptyViewsText();
    }

    /**
     * Restores the trip-list stage from mDutyTripsList; the breakdown card and the duty list stay
     * hidden.
     */
    private void setHomePageDetailsWithTrips() {
        if(mDutyTripsList != null && mDutyTripsList.size()>0) {
            changeVisibilityOfTrips(View.VISIBLE);
        }
        else {
            changeVisibilityOfTrips(View.GONE);
        }
        changeVisibilityOfOngoingBreakdownContainer(View.GONE);
        changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
        mStartJourneyButton.setVisibility(View.GONE);
        updateDepoInOutLayoutVisibility(View.GONE);
        nextSelection.setVisibility(View.GONE);
        changeVisibilityOfRouteDetails(View.GONE);
        changeVisibilityDutyAndVehicle(View.GONE);
        mErrorVehicleNumber.setVisibility(View.GONE);
        changeVisibilityOfDuties(View.GONE);
        changeVisibilityOfHamburger(View.VISIBLE);
        changeVisibilitySwipeButtonOfBreakdownAndStopTrip(View.GONE);
        changeVisibilityEmptyViewsText();
    }

    /**
     * The empty-duties note follows the cached duty list, not the trip list, even on the trip
     * stage.
     */
    private void changeVisibilityEmptyViewsText() {
        if(mDutyDetailModelsList != null && mDutyDetailModelsList.size()>0) {
            mTvEmptyDuties.setVisibility(View.GONE);
        }
        else {
            mTvEmptyDuties.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trip-type choice: both icons hide the picker and show only the start swipe. Depot in/out
     * also shows the depot picker and appends the checked direction once; for example "45" with
     * depot-out checked becomes "45-DEPOT-OUT", while a number already containing "DEPOT" is left
     * as it is.
     */
    private class RouteTypeSelectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Show the selected duty number in the title
            updateActionBarTitle("Duty No. " + dutyNumberText);
            changeVisibilityOfOngoingBreakdownContainer(View.GONE);
            changeVisibilityOfSearchRouteNumberAutoComplete(View.GONE);
            updateTripTypeLayoutVisibility(View.GONE);
            changeVisibilityDutyAndVehicle(View.GONE);
            updateButtonVisibility(View.VISIBLE, View.GONE);

            switch (v.getId()) {
                case R.id.iv_depo_in_out:
                    updateDepoInOutLayoutVisibility(View.VISIBLE);
                    RadioGroup group = (RadioGroup) findViewById(R.id.rg_depo_inout_selection);
                    int option = group.getCheckedRadioButtonId();
                    switch (option) {
                        case R.id.rb_depo_out:
                            if(!mCurrentRouteNumber.contains("DEPOT"))
                            mCurrentRouteNumber = mCurrentRouteNumber + "-DEPOT-OUT";
                            break;
                        case R.id.rb_depo_in:
                            if(!mCurrentRouteNumber.contains("DEPOT"))
                            mCurrentRouteNumber = mCurrentRouteNumber + "-DEPOT-IN";
                            break;
                    }
                    break;
                case R.id.iv_passenger:
                    updateButtonVisibility(View.VISIBLE, View.GONE);
                    break;
            }
        }
    }

    /**
     * Replaces any depot suffix: the number is cut at the first "-DEPOT" and the new direction is
     * appended. For example, "45-DEPOT-OUT" with depot-in tapped becomes "45-DEPOT-IN", and a
     * number with no suffix simply gains one.
     */
    private class RadioButtonClicked implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            mCurrentRouteNumber = mCurrentRouteNumber.split("-DEPOT")[0];
            switch (v.getId()){
                case R.id.rb_depo_in:
                    mCurrentRouteNumber += "-DEPOT-IN";
                    break;
                case R.id.rb_depo_out:
                    mCurrentRouteNumber += "-DEPOT-OUT";
                    break;
            }
        }
    }

    private class TripsDetailClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            displayTripsProgressDetails(REQUEST_UPDATE_DETAILS);
        }
    }

    private Intent mIntentForGPSInfoService;
    private BreakdownDetailModel mBreakdownModelTemp = null;
    private View.OnClickListener mTrackBusStopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mHomePagePresenter.notifyTrackBusStopClicked();
        }
    };

    /**
     * Posts one JSON object to AppConstants.URL as application/json on a background thread. The
     * body is written and closed before getResponseCode, which waits for the server's reply; the
     * reply itself is discarded, and failures are only logged.
     */
    class AsyncT extends AsyncTask<JSONObject, Void, Void> {

        @Override
        protected Void doInBackground(JSONObject... jsonObjectArr) {
            try {
                URL url = new URL(AppConstants.URL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setDoInput(true);

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json");

                //send the POST out
                OutputStream out = con.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
                // Only the first argument is sent; any further objects passed to execute are
                // ignored.
                writer.write(jsonObjectArr[0].toString());
                writer.flush();
                writer.close();
                out.close();

                con.connect();
                con.getResponseCode();

            } catch (MalformedURLException e) {
                Log.e("Exception : ", e.getMessage());

            } catch (IOException e) {
                Log.e("Exception : ", e.getMessage());
            }
            return null;
        }
    }
}
