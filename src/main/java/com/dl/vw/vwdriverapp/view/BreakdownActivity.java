/*
 * Collects a vehicle breakdown report from the driver and hands it to
 * BreakdownConfirmationActivity. Route, duty and vehicle come from a breakdown_model extra or the
 * session, the spinners are filled from cached lists or by network requests, and camera photos are
 * attached as thumbnails and file URIs. Loading starts in init: getBreakdownCategories uses the
 * BreakdownCategoriesSingleton cache, or fetches categories and then chains the traffic-status and
 * cause requests, which update StaticData and are written to SQLite on background threads. Spinner
 * callbacks keep mStatus, mBreakdownSubCat and mBreakdownType current, and getBreakdownModelData
 * reads them when the report button builds the model.
 */
package com.dl.vw.vwdriverapp.view;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.DriverApplication;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.BreakdownCategoriesSingleton;
import com.dl.vw.vwdriverapp.model.BreakdownCategory;
import com.dl.vw.vwdriverapp.model.BreakdownCauseModel;
import com.dl.vw.vwdriverapp.model.BreakdownModel;
import com.dl.vw.vwdriverapp.model.BreakdownSubCategory;
import com.dl.vw.vwdriverapp.model.RoutesInformationStatic;
import com.dl.vw.vwdriverapp.model.StaticData;
import com.dl.vw.vwdriverapp.model.TrafficStatusModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.PermissionUtils;
import com.dl.vw.vwdriverapp.util.sqlite.DBManager;
import com.dl.vw.vwdriverapp.util.volleyhelper.UploadService;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is itself the listener for spinners, clicks, the loading dialog and connectivity
 * changes, so every widget wired in init calls back into this one instance.
 */
public class BreakdownActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener,
        View.OnClickListener,
        ILoadingDialogListener,
        ConnectivityReceiver.ConnectivityReceiverListener, IBreakdownEvents {
    /**
     * Display views for the trip identity; mTvCat shows the category name looked up from the
     * selected sub-category rather than a separate choice.
     */
    private TextView mEtRoute, mCameraButton, mTvResponse, mEtDutyNumber, mEtVehicleNumber, mTvCat;
    /**
     * mEtComment and mEtBreakdownPlace are read when the model is built; mEtIncidenceTime receives
     * the text written by datePicker and tiemPicker.
     */
    private EditText mEtIncidenceTime, mEtBreakdownPlace, mEtComment;
    private Button mButtonReportBreakdown;
    private Toolbar mToolbar;
    /**
     * mStatus and mBreakdownSubCat stay null until a spinner reports a selection;
     * getBreakdownModelData then falls back to the first entry of the matching list.
     */
    private String mStatus, mBreakdownType, mBreakdownSubCat, mVehicleNumber, mDutyNumber,
            mJourneyId, mRouteDesc, mRouteNumber;
    private Long mDriverId;
    /**
     * Epoch milliseconds parsed from mDateString; reset to 0 at the start of each date pick and
     * compared with the current time by isIncidenceTimeInFuture.
     */
    private Long mIncidenceTime;
    /**
     * Sent as the breakdownId extra to BreakdownDetailActivity, and saved to the session only when
     * it is non-null.
     */
    private Long mBreakdownId;
    private DBManager mDbManager;
    /**
     * Names the capture file. onClick sets it before launching the camera, and onActivityResult
     * rebuilds the same path from it, so the two paths must stay identical.
     */
    private Long mImageCatchTime;
    /**
     * Location handed in by the launching intent; may be null, in which case the model is built
     * without latitude and longitude.
     */
    private Location mLatestLocation;
    private LoadingDialog mLoadingDialog;
    private LinearLayout mLlImages;
    /**
     * Supplies the starting date and time shown by the two pickers.
     */
    final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
    private BreakdownModel mBreakdownModelTemp;
    private Spinner mSpBreakdownStatus, mSpBreakdownSubCat, mSpBreakdownTypes;
    /**
     * Built in two steps: the date picker writes day-month-year without zero padding, then the
     * time picker appends " hour:minute".
     */
    private String mDateString = "";
    /**
     * Request code that marks the camera and storage permission request, so
     * onRequestPermissionsResult can tell it apart from the location request, which uses code 1.
     */
    private int REQ_PERM_CODE = 101;
    /**
     * Photos accepted by onActivityResult, which keeps only files under 7 MB; uriList is what
     * travels to the confirmation screen as the BreakdownImages extra.
     */
    private List<File> fileList = new ArrayList<>();
    private List<URI> uriList = new ArrayList<>();
    /**
     * Set to true after any successful capture, including one rejected for its size.
     */
    private boolean mIsImageSelected = false;
    private Bitmap bitmap;
    /**
     * JPEG bytes, quality 90, of the most recently accepted photo; each new photo replaces them.
     */
    private byte[] mImageByteArray;
    private static final int VALID = 0;
    /**
     * Backing list of the traffic-status spinner; setTrafficStatus appends to it and the adapter
     * wraps it directly.
     */
    private List<String> mStatusList = new ArrayList<>();
    /**
     * Filled both from fetched breakdown causes and from category names in
     * setBreakdownCategorySpinnar.
     */
    private List<String> mBreakdownCauses = new ArrayList<String>();
    /**
     * Backing list of the sub-category spinner; setBreakdownSubCategorySpinnar appends to it,
     * while setBreakdownSubCatSpinner replaces it with a new list.
     */
    private List<String> mBreakdownSubCatList = new ArrayList<String>();
    /**
     * Both must be granted before the camera capture intent is launched.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Raw array parsed from the category response, before it is wrapped as a list and cached in
     * the singleton.
     */
    private BreakdownCategory[] mBreakdownCategories;
    /**
     * Shared by the response listeners to parse JSON into the model types.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * Polls for connectivity when the screen opens offline. A java.util.Timer cannot schedule
     * again once cancelled, and it is cancelled both on reconnect and in onDestroy.
     */
    private Timer timer = new Timer();
    private SwipeButton mEndTripButton;

    /**
     * Matches the camera result in onActivityResult to the capture launched from onClick.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Set in checkLocationAndconfirmBreakdown; it is always assigned before myLocationListener is,
     * which onDestroy relies on when it removes updates.
     */
    private LocationManager locationManager;
    private Location location;
    /**
     * Last coordinates read from a provider; both stay 0 until some fix is read, and 0 is treated
     * as no fix.
     */
    private double mLongitude, mLatitude;
    private LocationListener myLocationListener;
    /**
     * Activity reference used for permission checks inside the anonymous location listener.
     */
    Context context = this;

    /**
     * Hides the keyboard for the view that has focus; getCurrentFocus returns null when no view is
     * focused, so this must only be called while one is.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The loading dialog and DBManager must exist before init runs, since init may call
     * getBreakdownCategories, which shows the dialog and can read traffic statuses from the
     * database.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog(BreakdownActivity.this);
        setContentView(R.layout.activity_breakdown);
        mDbManager = new DBManager(this);
        init();
    }

    /**
     * Stops the connectivity poll and GPS updates so neither calls back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (myLocationListener != null) {
            locationManager.removeUpdates(myLocationListener);
        }
    }

    /**
     * Prefers the in-memory StaticData list and falls back to the SQLite copy when it is null or
     * empty, then binds the list to the status spinner.
     */
    private void setTrafficStatus() {
        if (StaticData.getInstance().getTrafficStatus() != null && StaticData.getInstance().getTrafficStatus().size() > 0) {
            mStatusList.addAll(StaticData.getInstance().getTrafficStatus());
        } else {
            mStatusList.addAll(mDbManager.getTrafficStatus());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.breakdown_status_adapter_layout, mStatusList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpBreakdownStatus.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Wires the toolbar, fonts, views and listeners, resolves the trip identity, then starts
     * loading spinner data.
     */
    private void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_report_breakdown);
        mToolbar.setTitle(BreakdownActivity.this.getResources().getString(R.string.breakdown));
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Routed through onBackPressed so the toolbar arrow gets the same leave-confirmation
        // dialog as the system back key.
        mToolbar.setNavigationOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BreakdownActivity.this.onBackPressed();
            }
        }));
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_duty), "font/VWHEAD_BOLD.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_route), "font/VWHEAD_BOLD.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_vehicle), "font/VWHEAD_BOLD.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_breakdown_status), "font/VWHEAD_BOLD.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_breakdown_type), "font/VWHEAD_BOLD.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_breakdown_sub_cat), "font/VWHEAD_BOLD.OTF");

        mTvCat = (TextView) findViewById(R.id.tv_cat);
        FontUtil.setFontToTextView(mTvCat, "font/VWTEXT_BOLD.OTF");

        mEtRoute = (TextView) findViewById(R.id.et_route_info);
        mEtDutyNumber = (TextView) findViewById(R.id.et_duty_number);
        mEtVehicleNumber = (TextView) findViewById(R.id.et_vehicle_number);

        mEtComment = (EditText) findViewById(R.id.et_desc);
        FontUtil.setFontToTextView(mEtComment, "font/VWTEXT_REGULAR.OTF");
        FontUtil.setFontToTextView(mEtComment, "font/VWTEXT_REGULAR.OTF");

        mTvResponse = (TextView) findViewById(R.id.tv_post_error);
        FontUtil.setFontToTextView(mTvResponse, "font/VWTEXT_REGULAR.OTF");

        mCameraButton = (TextView) findViewById(R.id.bt_camera);
        mCameraButton.setOnClickListener(this);
        mLlImages = (LinearLayout) findViewById(R.id.ll_images);

        mButtonReportBreakdown = (Button) findViewById(R.id.bt_report_breakdown);
        mButtonReportBreakdown.setOnClickListener(this);

        // The driver id comes from the session; the location comes from the launching intent and
        // may be absent.
        mDriverId = SessionManager.getUserId();
        mLatestLocation = (Location) getIntent().getParcelableExtra("latestLocation");

        mRouteNumber = SessionManager.getStringValue("route_number");
        // When the intent carries a breakdown_model, its route description, vehicle and duty
        // numbers replace the session values. Either way they are written back to the session so
        // later screens read the same values; the route number always comes from the session.
        if (getIntent().getSerializableExtra("breakdown_model") != null) {
            mBreakdownModelTemp = (BreakdownModel) getIntent()
                    .getSerializableExtra("breakdown_model");
            mRouteDesc = mBreakdownModelTemp.getRouteDescription();
            mVehicleNumber = mBreakdownModelTemp.getVehicleNumber();
            mDutyNumber = mBreakdownModelTemp.getDutyNumber();
            SessionManager.saveVehicleAndDutyNumber(mVehicleNumber, mDutyNumber,
                    mRouteNumber, mRouteDesc);
        } else {
            mRouteDesc = SessionManager.getStringValue("route_desc");

            mVehicleNumber = SessionManager.getStringValue("vehicle_number");
            mDutyNumber = SessionManager.getStringValue("duty_number");
            SessionManager.saveVehicleAndDutyNumber(mVehicleNumber, mDutyNumber,
                    mRouteNumber, mRouteDesc);
        }
        // Must run after the identity fields above are set, since it copies them into the views.
        setEditTextValues();
        mEndTripButton = (SwipeButton) findViewById(R.id.bt_journey_end);
        mEndTripButton.setCenterText(getString(R.string.end_trip));
        // A completed swipe runs startJourneyClickListener, which ends the trip and opens the
        // detail screen.
        mEndTripButton.setSwipeCompletedEvent(startJourneyClickListener);

        mSpBreakdownStatus = (Spinner) findViewById(R.id.sp_breakdown_status);
        mSpBreakdownStatus.setOnItemSelectedListener(this);

        mSpBreakdownSubCat = (Spinner) findViewById(R.id.sp_breakdown_sub_cat);
        mSpBreakdownSubCat.setOnItemSelectedListener(this);

        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_title_place_of_breakdown),
                "font/VWHEAD_BOLD.OTF");
        mEtBreakdownPlace = (EditText) findViewById(R.id.et_place_of_breakdown);
        FontUtil.setFontToTextView(mEtBreakdownPlace, "font/VWTEXT_REGULAR.OTF");
        // Online, the lists load at once. Offline, the no-internet dialog shows and the timer
        // polls every AppConstants.MILLISECONDS starting immediately; the first poll that finds a
        // connection cancels the timer and posts the load to the UI thread, because Timer tasks
        // run on a background thread and views may only be touched from the main thread.
        if (checkConnection()) {
            getBreakdownCategories();
        } else {
            showAlertDialog();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (checkConnection()) {
                        timer.cancel();
                        runOnUiThread(() -> getBreakdownCategories());
                    }
                }
            }, 0, AppConstants.MILLISECONDS);
        }
    }

    /**
     * True when either the GPS or the network provider is enabled; an exception from
     * isProviderEnabled is swallowed and counts as that provider being off.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }


        return gps_enabled || network_enabled;
    }

    /**
     * True only when there is an active network and it reports connected; a null active network
     * yields false before isConnected is reached.
     */
    private boolean isNetworkAvailable() {
        return (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo() != null)
                && (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo().isConnected());
    }

    /**
     * Shows the route as the number, a line break and the description.
     */
    private void setEditTextValues() {
        mEtRoute.setText(mRouteNumber + " \n" + mRouteDesc);
        FontUtil.setFontToTextView(mEtRoute, "font/VWTEXT_REGULAR.OTF");
        mEtDutyNumber.setText(mDutyNumber);
        FontUtil.setFontToTextView(mEtDutyNumber, "font/VWTEXT_REGULAR.OTF");
        mEtVehicleNumber.setText(mVehicleNumber);
        FontUtil.setFontToTextView(mEtVehicleNumber, "font/VWTEXT_REGULAR.OTF");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_camera:
                // The capture intent starts only when both permissions are already granted.
                // Otherwise the permission dialog is raised, and the driver must tap the camera
                // button again after granting.
                if (requestPermissionIfNeeded()) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file sits in the external storage root, named with the capture time, and
                    // is exposed to the camera app through the FileProvider authority formed from
                    // the package name plus .provider; the camera writes the photo there, and
                    // onActivityResult reopens it by the same name.
                    mImageCatchTime = System.currentTimeMillis();
                    File file = new File(Environment.getExternalStorageDirectory(),
                            "breakdown_image_" + mImageCatchTime + ".jpeg");
                    Uri imageCaptureUri = FileProvider.getUriForFile(BreakdownActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
                    startActivityForResult(takePictureIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                } else {
                    requestPermissionIfNeeded();
                }
                break;

            case R.id.bt_report_breakdown:
                // requestPermissions is asynchronous, so checkLocationAndconfirmBreakdown runs
                // with the permission state from before this tap.
                ActivityCompat.requestPermissions(BreakdownActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                checkLocationAndconfirmBreakdown();
                break;
        }
    }

    /**
     * True when the place field holds any text; unlike isEditTextEmpty it does not trim, so spaces
     * count as text.
     */
    private boolean isBreakdownPlaceAvailable() {
        return mEtBreakdownPlace.getText().toString() != null
                && !mEtBreakdownPlace.getText().toString().equalsIgnoreCase("");
    }

    /**
     * Wraps the JSON in a multipart part named breakdownModel, builds one file part per entry in
     * uriList, overwrites the JSON's category, sub-category and traffic status with the current
     * selections, and opens BreakdownConfirmationActivity with the result.
     */
    public void uploadImages(String requestString) {

        MultipartBody.Part breakdownModelString = MultipartBody.Part
                .createFormData("breakdownModel","breakdownModel",
                RequestBody.create(MediaType
                        .parse("application/json"), requestString));

        OkHttpClient client = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.TRANSIT_SERVICE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();
        UploadService service = retrofit.create(UploadService.class);

        MediaType MEDIA_TYPE = MediaType.parse("multipart/form-data");

        MultipartBody.Part[] mBody = new MultipartBody.Part[uriList.size()];
        for (int i = 0; i < uriList.size(); i++) {
            // Each entry came from File.toURI, so getPath gives back the file-system path.
            File file = new File(uriList.get(i).getPath());
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE, file);
            mBody[i] = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        }

        Intent breakdownConfirmationPageIntent = new Intent(BreakdownActivity.this,
                BreakdownConfirmationActivity.class);

        ObjectMapper mapper = new ObjectMapper();
        // If re-reading or writing the JSON fails, the error is logged and the string as received
        // is sent on unchanged.
        try {
            BreakdownModel breakdownModel = mapper.readValue(requestString,
                    BreakdownModel.class);
            breakdownModel.setBreakdownSubCategory(mBreakdownSubCat);
            breakdownModel.setBreakdownCategory(mBreakdownType);
            breakdownModel.setTrafficStatus(mStatus);
            requestString = mapper.writeValueAsString(breakdownModel);
        } catch (IOException e) {
            Log.e("Exception : ", e.getMessage());
        }


        breakdownConfirmationPageIntent.putExtra("BreakdownData", requestString);
        breakdownConfirmationPageIntent.putExtra("BreakdownImages", mBody);
        breakdownConfirmationPageIntent.putExtra("IsImageSelected", mIsImageSelected);
        startActivity(breakdownConfirmationPageIntent);
    }

    /**
     * Opens the detail screen with the after_breakdown flag and the breakdown id, then finishes so
     * back does not return to this form.
     */
    private void showDetailOfReportedBreakdown() {
        Intent breakdownDetailIntent = new Intent(BreakdownActivity.this, BreakdownDetailActivity.class);
        breakdownDetailIntent.putExtra("after_breakdown", "after_breakdown");
        breakdownDetailIntent.putExtra("breakdownId", mBreakdownId);
        startActivity(breakdownDetailIntent);
        finish();
    }

    /**
     * Shows the blank-field message in the error view with the given id; no EditText is passed on,
     * so the comment field is neither tinted nor shaken.
     */
    private boolean isBreakdownCommentValid(EditText mEtComment, int commentErrorViewId) {
        TextView tvCommentError = (TextView) findViewById(commentErrorViewId);
        if (isEditTextEmpty(mEtComment)) {
            markEditTextInvalid("This field cant be blank.", tvCommentError);
            return false;
        }
        return true;
    }

    /**
     * Shows the message and, for each EditText passed, tints it red, shakes it and adds a watcher
     * that restores a black tint and hides the message after the next edit. Each call adds a new
     * watcher to the field.
     */
    public void markEditTextInvalid(String errorMessage, final TextView errorMessageView, final EditText... dataView) {
        errorMessageView.setText(errorMessage);
        errorMessageView.setVisibility(View.VISIBLE);

        for (EditText dataView1 : dataView) {
            dataView1.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
            dataView1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            errorMessageView.setVisibility(View.VISIBLE);
            dataView1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    dataView1.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
                    errorMessageView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Returns whether both permissions were already granted before this call; when they were not,
     * the result of the request arrives later in onRequestPermissionsResult under REQ_PERM_CODE.
     */
    private boolean requestPermissionIfNeeded() {
        boolean hasPermissions = PermissionUtils.allPermissionsGranted(this, requiredPermissions);

        if (!hasPermissions) {
            ActivityCompat.requestPermissions(this,
                    requiredPermissions,
                    REQ_PERM_CODE);
        }
        return hasPermissions;
    }

    /**
     * Opens at mCalendar's date. On a pick it resets mIncidenceTime to 0, writes the date unpadded
     * and parses it with dd-MM-yyyy, then chains straight to the time picker. monthOfYear is
     * zero-based, so day 5 with monthOfYear 2 is written as "5-3-" followed by the year. The parse
     * uses the device default time zone.
     */
    private void datePicker() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {//on date picker done listener
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mDateString = "";
                mIncidenceTime = 0L;
                mDateString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                mEtIncidenceTime.setText(mDateString);
                try {
                    mIncidenceTime = new SimpleDateFormat("dd-MM-yyyy")
                            .parse(mDateString).getTime();
                } catch (ParseException e) {
                    Log.e("Exception : ", e.getMessage());
                }
                tiemPicker();
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this, date,
                mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Appends the time to the date string and parses the whole string again; for example hour 9
     * and minute 7 add " 9:7". If this dialog is dismissed, mIncidenceTime keeps the midnight
     * value set by the date step.
     */
    private void tiemPicker() {
        TimePickerDialog.OnTimeSetListener date = new TimePickerDialog.OnTimeSetListener() {//on time picker done listener
            public void onTimeSet(TimePicker view, int hour, int min) {
                mDateString += " " + hour + ":" + min;
                mEtIncidenceTime.setText(mDateString);
                try {
                    mIncidenceTime = new SimpleDateFormat("dd-MM-yyyy HH:mm")
                            .parse(mDateString).getTime();
                } catch (ParseException e) {
                    Log.e("Exception : ", e.getMessage());
                }
            }
        };
        // The last argument false makes the dialog use a 12-hour display, but onTimeSet still
        // receives the hour as 0 to 23, which matches the HH pattern.
        TimePickerDialog dialog = new TimePickerDialog(this, date, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), false);
        dialog.show();
    }

    /**
     * Handles only REQ_PERM_CODE, so the location request made with code 1 is not handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERM_CODE) {
            // Any denied permission shows a dialog whose OK button asks again and whose Cancel
            // does nothing. An empty grantResults array, which the system delivers when the
            // request is interrupted, counts as all granted.
            boolean gotAllPermissions = true;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    gotAllPermissions = false;
                    break;
                }
            }
            if (!gotAllPermissions) {
                new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                        .setTitle(R.string.permission_needed)
                        .setMessage(R.string.allow_permission_request)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //user needs to allow permission
                                requestPermissionIfNeeded();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // New photos are accepted only while fewer than 5 thumbnails are shown; at the limit the
        // image_limit text appears instead of processing the result.
        if (mLlImages.getChildCount() < 5) {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    System.out.println("INSIDE CAMERA");

                    File file = new File(Environment.getExternalStorageDirectory(), "breakdown_image_" + mImageCatchTime + ".jpeg");
                    // Size in whole megabytes by integer division. For example 7,340,032 bytes
                    // becomes 7168 KB, then 7 MB, and is rejected, while 7,340,031 bytes becomes
                    // 7167 KB, then 6 MB, and is kept.
                    Long file_size = Long.valueOf((Long.valueOf(file.length()) / 1024L) / 1024L);
                    if (file_size < 7) {
                        fileList.add(file);
                    }

                    URI fileurl = file.toURI();
                    if (file_size < 7) {
                        uriList.add(fileurl);
                    }
                    // Set even when the file is too large to be kept; the thumbnail count below
                    // decides the final state.
                    mIsImageSelected = true;

                    // Creating Image View
                    ImageView imageView = new ImageView(BreakdownActivity.this);
                    // Creating Bitmap from  image
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

                    // A 120 by 220 pixel thumbnail is added at once; it only gets a picture when
                    // the photo passes the size check.
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(120, 220));
                    imageView.setPadding(0, 0, 5, 5);
                    mLlImages.addView(imageView);

                    int degree = 0;

                    // Landscape photos are turned 90 degrees so all thumbnails are portrait; a
                    // 4000 by 3000 photo becomes 3000 by 4000.
                    if (bitmap.getHeight() < bitmap.getWidth()) {
                        degree = 90;
                    }

                    Bitmap image = null;
                    if (degree != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degree);
                        image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                    } else {
                        // Scaling to the bitmap's own width and height keeps its dimensions.
                        image = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                    }


                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Only photos under 7 MB are compressed and shown; a larger one leaves an
                    // empty thumbnail in the row and shows the size toast.
                    if (image != null && file_size < 7) {
                        image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        mImageByteArray = stream.toByteArray();
                        imageView.setImageBitmap(image);
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Failed! Image size too large", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            mTvResponse.setVisibility(View.VISIBLE);
            mTvResponse.setText(getString(R.string.image_limit));
        }
        // Recomputed after every result from whether any thumbnail is in the row.
        if (mLlImages.getChildCount() == 0) {
            setIsImageSelected(false);
        } else {
            setIsImageSelected(true);
        }
    }

    private void setIsImageSelected(boolean isImageSelected) {
    }

    /**
     * Shows the loading dialog and the response view, then returns the model as JSON, or an empty
     * string if serialization fails. getBreakdownModelData never returns null, so the branch
     * always runs.
     */
    private String reportAnBreakdown() {
        String requestString = "";
        BreakdownModel breakdownModel = getBreakdownModelData();
        if (breakdownModel != null) {
            showLoadingDialog();
            mTvResponse.setVisibility(View.VISIBLE);
            /* Converting Object to String JSON format using ObjectMapper Libs **/
            ObjectMapper newObjectMapper = new ObjectMapper();
            try {
                requestString = newObjectMapper.writeValueAsString(breakdownModel);
            } catch (IOException e) {
                Log.e("Exception : ", e.getMessage());

            }
        }
        return requestString;
    }

    /**
     * Builds a fresh model from the session, the form fields and the current spinner selections,
     * stamped with the current time; no network or database access happens here.
     */
    private BreakdownModel getBreakdownModelData() {
        BreakdownModel breakdownModel = new BreakdownModel();
        if (mLatestLocation != null) {
            breakdownModel.setBreakdownLatitude(mLatestLocation.getLatitude());
            breakdownModel.setBreakdownLongitude(mLatestLocation.getLongitude());
        }
        breakdownModel.setBreakdownFrom("Mobile");
        // Overwritten below by status_received, so the blank value never reaches the caller.
        breakdownModel.setBreakdownStatus("");
        breakdownModel.setBreakdownTimestamp(System.currentTimeMillis());
        breakdownModel.setDriverId(mDriverId);
        breakdownModel.setDutyNumber(mDutyNumber);
        breakdownModel.setRouteDescription(mRouteDesc);
        breakdownModel.setRouteNumber(mRouteNumber);
        breakdownModel.setVehicleNumber(mVehicleNumber);
        breakdownModel.setJourneyId(SessionManager.getJourneyId());

        breakdownModel.setBreakdownComment(mEtComment.getText().toString());
        breakdownModel.setBreakdownStatus(getString(R.string.status_received));
        breakdownModel.setDutyDetailId(SessionManager.getDutyDetailId());
        breakdownModel.setBreakdownLocationPlaceByDriver(getBreakdownPlaceAddedByDriver());
        breakdownModel.setRosterScheduleId(SessionManager.getRosterTripId());
        // A selected status wins; otherwise the first status in the list is used, and with an
        // empty list none is set.
        if (mStatus != null) {
            breakdownModel.setTrafficStatus(mStatus);
        } else if (!mStatusList.isEmpty()) {
            breakdownModel.setTrafficStatus(mStatusList.get(0));
        }

        // No fallback is needed here, because the category is only ever derived from the selected
        // sub-category.
        if (mBreakdownType != null) {
            breakdownModel.setBreakdownCategory(mBreakdownType);
        }

        if (mBreakdownSubCat != null) {
            breakdownModel.setBreakdownSubCategory(mBreakdownSubCat);
        } else if (!mBreakdownSubCatList.isEmpty()) {
            breakdownModel.setBreakdownSubCategory(mBreakdownSubCatList.get(0));
        }
        return breakdownModel;
    }

    private String getBreakdownPlaceAddedByDriver() {
        return mEtBreakdownPlace.getText().toString();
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
     * Never calls super, so back always shows the leave confirmation instead of simply closing the
     * screen.
     */
    @Override
    public void onBackPressed() {
        showAlertDialogBeforeCancelBreakdown();
    }

    /**
     * "Yes" returns to HomePageActivity with the before_breakdown flag and a model: the one the
     * screen was opened with, or one built from the current form. It then finishes this activity.
     * "No" only closes the dialog.
     */
    void showAlertDialogBeforeCancelBreakdown() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(BreakdownActivity.this);
        builder1.setMessage(R.string.not_breakdown_dialog_text);
        builder1.setTitle(R.string.breakdown_dialog_header);

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        BreakdownModel breakdownModelDataSend;
                        if (getIntent().getSerializableExtra("breakdown_model") != null) {
                            breakdownModelDataSend = (BreakdownModel) getIntent()
                                    .getSerializableExtra("breakdown_model");
                        } else {
                            breakdownModelDataSend = getBreakdownModelData();
                        }
                        Intent cancelBreakdown = new Intent(BreakdownActivity.this,
                                HomePageActivity.class);
                        cancelBreakdown.putExtra(getString(R.string.before_breakdown),
                                getString(R.string.before_breakdown));
                        cancelBreakdown.putExtra("breakdown_model", breakdownModelDataSend);
                        startActivity(cancelBreakdown);
                        finish();
                    }
                });
        builder1.show();
    }

    @Override
    public void onBreakdownCancelClick() {

    }

    @Override
    public void onBreakdownDoneClick() {

    }

    /**
     * Registers as the app's connectivity listener each time the screen becomes visible, so
     * onNetworkConnectionChanged reaches this instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DriverApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * The result is discarded, so a connectivity change does not reload anything.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkNetworkConnectivity(isConnected);
    }

    /**
     * Reads the current state from ConnectivityReceiver; checkNetworkConnectivity returns it
     * unchanged.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        return checkNetworkConnectivity(isConnected);
    }

    /**
     * Checks blank first, then future time; for example a picked time one hour ahead of now gives
     * mIncidenceTime greater than currentTimeMillis and shows "Invalid Incidence Time."
     */
    private boolean isIncidenceTimeValid(EditText mEtIncidenceTime, int incidenceTimeErrorViewId) {
        TextView tvIncidenceTimeError = (TextView) findViewById(incidenceTimeErrorViewId);
        FontUtil.setFontToTextView(tvIncidenceTimeError, "font/VWTEXT_REGULAR.OTF");
        if (isEditTextEmpty(mEtIncidenceTime)) {
            markEditTextInvalid("This field cant be blank.", tvIncidenceTimeError, mEtIncidenceTime);
            return false;
        } else if (isIncidenceTimeInFuture()) {
            markEditTextInvalid("Invalid Incidence Time.", tvIncidenceTimeError, mEtIncidenceTime);
            return false;
        }
        return true;
    }

    /**
     * Whitespace-only text counts as empty because of the trim.
     */
    private boolean isEditTextEmpty(EditText mEditText) {
        return mEditText.getText() == null
                || mEditText.getText().toString().trim().equalsIgnoreCase("");
    }

    /**
     * mIncidenceTime is unboxed here, so it must have been set by a date pick before this is
     * called.
     */
    private boolean isIncidenceTimeInFuture() {
        return mIncidenceTime > System.currentTimeMillis();
    }

    /**
     * A Spinner reports its first item as selected once its adapter is laid out, so these fields
     * are filled without any tap by the driver.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.sp_breakdown_status:
                mStatus = adapterView.getItemAtPosition(i).toString();
                break;

            // The category is not chosen separately; it is looked up from the sub-category name
            // and shown in mTvCat.
            case R.id.sp_breakdown_sub_cat:
                mBreakdownSubCat = adapterView.getItemAtPosition(i).toString();
                mBreakdownType = getCategoryName(mBreakdownSubCat);
                mTvCat.setText(mBreakdownType);
                break;
        }
    }

    /**
     * Replaces the sub-category list with those of the category whose name matches, ignoring case;
     * if several match the last one wins, and if none match the list stays as it was. The spinner
     * and its container are only updated when the category cache exists.
     */
    private void setBreakdownSubCatSpinner(String breakdownType) {
        showLoadingDialog();
        if (BreakdownCategoriesSingleton.getInstance().getBreakdownCategoryList() != null) {
            for (BreakdownCategory category : BreakdownCategoriesSingleton
                    .getInstance().getBreakdownCategoryList()) {
                if (breakdownType.equalsIgnoreCase(category.getBreakdownCategoryName())) {
                    mBreakdownSubCatList = new ArrayList<>();
                    for (BreakdownSubCategory subCategory : category.getBreakdownSubCategories()) {
                        mBreakdownSubCatList.add(subCategory.getSubCategoryName());
                    }
                }
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                    R.layout.breakdown_type_adapter_layout, mBreakdownSubCatList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpBreakdownSubCat.setAdapter(spinnerArrayAdapter);
            findViewById(R.id.ll_breakdown_sub_cat).setVisibility(View.VISIBLE);
        }
        dismissLoadingDialog();
    }

    /**
     * Returns the first category, in list order, that owns a sub-category with this name ignoring
     * case, so a name shared by two categories resolves to the earlier one. Returns an empty
     * string when nothing matches or no categories are cached.
     */
    public String getCategoryName(String subCategoryName) {
        if (BreakdownCategoriesSingleton.getInstance().getBreakdownCategoryList() != null) {
            for (BreakdownCategory category : BreakdownCategoriesSingleton
                    .getInstance().getBreakdownCategoryList()) {
                for (BreakdownSubCategory subCategory : category.getBreakdownSubCategories()) {
                    if (subCategory.getSubCategoryName().equalsIgnoreCase(subCategoryName)) {
                        return category.getBreakdownCategoryName();
                    }
                }
            }
        }
        return "";
    }

    /**
     * GETs the traffic statuses, maps them to their names, replaces the StaticData list, rebinds
     * the spinner, then persists the models.
     */
    private void getTrafficStatus() {
        VolleyJSONRequest trafficStatusRequest = new VolleyJSONRequest(Request.Method.GET,
                AppConstants.TRAFFIC_STATUS_LIST_FOR_DRIVER, null,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissLoadingDialog();
                    List<TrafficStatusModel> trafficStatusModels =
                            mObjectMapper.readValue(response,
                                    new TypeReference<List<TrafficStatusModel>>() {
                                    });
                    if (trafficStatusModels != null) {
                        List<String> statusList = new ArrayList<>();
                        statusList.addAll(getAllTrafficStatus(trafficStatusModels));
                        // The list is reset to null before the new one is stored, so the cache
                        // holds only this response's names.
                        StaticData.getInstance().setTrafficStatus(null);
                        StaticData.getInstance().setTrafficStatus(statusList);
                        setTrafficStatus();
                        saveTrafficStatusInSqlite(trafficStatusModels);
                    }
                } catch (IOException e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }

            private List<String> getAllTrafficStatus(List<TrafficStatusModel> trafficStatusModelList) {
                List<String> statusList = new ArrayList<>();
                for (TrafficStatusModel statusModel : trafficStatusModelList) {
                    statusList.add(statusModel.getTrafficStatus());
                }
                return statusList;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });

        // Volley policy of a 7-minute timeout, no retries and a backoff multiplier of 1.0.
        trafficStatusRequest.setRetryPolicy(new DefaultRetryPolicy(7 * 60000, 0, 1.0f));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(trafficStatusRequest);
    }

    /**
     * Runs on a new thread so database work stays off the UI thread; clearing before inserting
     * leaves only this response's statuses in the table.
     */
    private void saveTrafficStatusInSqlite(final List<TrafficStatusModel> trafficStatusModelList) {
        Thread thread1 = new Thread(() -> {
            mDbManager.open();
            mDbManager.clearBreakdownStatus();
            mDbManager.insertTrafficStatus(trafficStatusModelList);

        });
        thread1.start();
    }

    /**
     * Same flow as getTrafficStatus for causes: parse, add the names to mBreakdownCauses, replace
     * the StaticData list, persist. No spinner is rebound here.
     */
    public void getBreakdownCauses() {
        VolleyJSONRequest breakdownCausesRequest = new VolleyJSONRequest(Request.Method.GET,
                AppConstants.BREAKDOWN_CAUSE_LIST_FOR_DRIVER, null,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<BreakdownCauseModel> breakdownCauseModels =
                            mObjectMapper.readValue(response,
                                    new TypeReference<List<BreakdownCauseModel>>() {
                                    });
                    if (breakdownCauseModels != null) {
                        List<String> causeList = new ArrayList<>();
                        causeList.addAll(getAllBreakdownCauses(breakdownCauseModels));
                        mBreakdownCauses.addAll(causeList);
                        StaticData.getInstance().setBreakdownCauses(null);
                        StaticData.getInstance().setBreakdownCauses(causeList);
                        saveBreakdownCausesInSqlite(breakdownCauseModels);
                    }
                    dismissLoadingDialog();
                } catch (IOException e) {
                    dismissLoadingDialog();
                    Log.e("Exception : ", e.getMessage());
                }
            }

            private List<String> getAllBreakdownCauses(List<BreakdownCauseModel> breakdownCauseModelList) {
                List<String> causeList = new ArrayList<>();
                for (BreakdownCauseModel causeModel : breakdownCauseModelList) {
                    causeList.add(causeModel.getBreakdownCause());
                }
                return causeList;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });

        breakdownCausesRequest.setRetryPolicy(new DefaultRetryPolicy(7 * 60000, 0, 1.0f));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(breakdownCausesRequest);
    }

    /**
     * Background thread as for traffic statuses; the clear call empties the table before the new
     * causes are inserted.
     */
    private void saveBreakdownCausesInSqlite(final List<BreakdownCauseModel> breakdownCauseModelList) {
        Thread thread1 = new Thread(() -> {
            mDbManager.open();
            mDbManager.clearBreakdownTypes();
            mDbManager.insertBreakdownCause(breakdownCauseModelList);

        });
        thread1.start();
    }

    /**
     * With cached categories both spinners are filled at once and no request is made. Otherwise
     * categories are fetched; on success they are cached and shown, and only then are traffic
     * statuses and causes requested. A parse failure leaves the spinners empty.
     */
    private void getBreakdownCategories() {
        showLoadingDialog();
        if (BreakdownCategoriesSingleton.getInstance().getBreakdownCategoryList() != null) {
            setBreakdownSubCategorySpinnar(BreakdownCategoriesSingleton.getInstance().getBreakdownCategoryList());
            setTrafficStatus();
            dismissLoadingDialog();
        } else {
            // Ensures the shared Volley queue exists before a request is added to it.
            VolleyInitializer.init(getApplicationContext());
            VolleyJSONRequest breakdownCategoriesRequest = new VolleyJSONRequest(Request.Method.GET,
                    AppConstants.GET_CATEGORY_DATA, null,
                    null, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        mBreakdownCategories = mObjectMapper.readValue(response,
                                BreakdownCategory[].class);

                        // Arrays.asList gives a fixed-size list backed by the array, so later code
                        // must not add to or remove from it.
                        List<BreakdownCategory> breakdownCategoryList = Arrays.asList(mBreakdownCategories);

                        BreakdownCategoriesSingleton.getInstance().setBreakdownCategoryList(null);
                        BreakdownCategoriesSingleton.getInstance().setBreakdownCategoryList(breakdownCategoryList);
                        setBreakdownSubCategorySpinnar(BreakdownCategoriesSingleton.getInstance().getBreakdownCategoryList());
                        getTrafficStatus();
                        getBreakdownCauses();
                    } catch (IOException e) {
                        Log.e("Exception : ", e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                }
            });

            // 5-minute timeout with no retries.
            breakdownCategoriesRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, 0, 1.0f));
            VolleyInitializer.volleyQueueInstance.addToRequestQueue(breakdownCategoriesRequest);
        }
    }

    /**
     * Appends every category name to mBreakdownCauses and binds that list to the types spinner.
     */
    private void setBreakdownCategorySpinnar(List<BreakdownCategory> breakdownCategories) {

        for (BreakdownCategory category : breakdownCategories) {
            mBreakdownCauses.add(category.getBreakdownCategoryName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.breakdown_type_adapter_layout, mBreakdownCauses);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpBreakdownTypes.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Flattens every category's sub-categories in order; categories A with x and y and B with z
     * give x, y, z. It appends, so entries already in the list remain.
     */
    private void setBreakdownSubCategorySpinnar(List<BreakdownCategory> breakdownCategories) {

        for (BreakdownCategory category : breakdownCategories) {
            for (BreakdownSubCategory subCategory : category.getBreakdownSubCategories()) {
                mBreakdownSubCatList.add(subCategory.getSubCategoryName());
            }
        }


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.breakdown_type_adapter_layout, mBreakdownSubCatList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpBreakdownSubCat.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Dismisses any loading dialog first so it does not sit behind the no-internet message.
     */
    void showAlertDialog() {
        dismissLoadingDialog();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(BreakdownActivity.this);
        builder1.setMessage(R.string.internet_not_available);
        builder1.setTitle(R.string.no_internet);
        builder1.setNeutralButton("  OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dismissLoadingDialog();
                    }
                });
        builder1.show();
    }

    /**
     * Checks only the GPS provider, unlike isGpsEnabled, which also accepts the network provider.
     */
    public boolean isGPSEnabled(Context mContext) {
        LocationManager locationManager

                = (LocationManager) mContext

                .getSystemService(LOCATION_SERVICE);

        return locationManager

                .isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    /**
     * Checks the Wi-Fi network first, then mobile, using the legacy network types; other
     * transports are not counted as connected.
     */
    public static boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (wifi != null && wifi.isConnected()) {
            return true;

        } else return mobile != null && mobile.isConnected();

    }

    /**
     * Registers a GPS listener, reads the last known GPS fix and, when a non-zero position is
     * known, opens BreakdownConfirmationActivity with the model, image URIs and coordinates;
     * otherwise it shows the error view.
     */
    public void checkLocationAndconfirmBreakdown() {
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        // Returns silently when neither location permission is granted, so nothing is shown to the
        // driver.
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            return;
        }
        // Drops the previous listener so repeated taps do not stack registrations.
        if (myLocationListener != null) {
            locationManager.removeUpdates(myLocationListener);
        }
        // On each update the listener reads the last known fix instead of the delivered location:
        // from GPS when GPS is on, or from the network provider when GPS is off but Wi-Fi or
        // mobile data is connected.
        myLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location1) {
                Boolean isSuccess = isGPSEnabled(BreakdownActivity.this);

                if (isSuccess) {
                    if (location1 != null) {
                        if (ActivityCompat.checkSelfPermission(context,

                                android.Manifest.permission.ACCESS_FINE_LOCATION) !=

                                PackageManager.PERMISSION_GRANTED && ActivityCompat
                                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {

                            return;
                        }

                        if (locationManager != null) {

                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (location != null) {

                                mLatitude = location.getLatitude();

                                mLongitude = location.getLongitude();

                            }

                        }

                    }

                } else if (isInternetConnected(BreakdownActivity.this)) {

                    if (locationManager != null) {

                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                        if (location != null) {

                            mLatitude = location.getLatitude();

                            mLongitude = location.getLongitude();

                        }

                    }
                }
            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }
        };

        // Asks for GPS updates every 1000 ms or 1 metre; the listener stays registered until it is
        // replaced or onDestroy removes it.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,

                (float) 1, myLocationListener);

        // The decision below uses this immediate fix; without one, it uses coordinates left by an
        // earlier listener callback.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (location != null) {
            mLongitude = location.getLongitude();

            mLatitude = location.getLatitude();
        }
        // Either coordinate being exactly 0 counts as no fix.
        if (mLongitude != 0 && mLatitude != 0) {

            BreakdownModel mBreakdownModelData = getBreakdownModelData();

            Intent breakDownActivity = new Intent(BreakdownActivity.this, BreakdownConfirmationActivity.class);

            breakDownActivity.putExtra("BreakdownModelData", mBreakdownModelData);
            // uriList is an ArrayList, which is Serializable, so the cast holds for this field as
            // initialised.
            breakDownActivity.putExtra("BreakdownImages", (Serializable) uriList);
            breakDownActivity.putExtra("IsImageSelected", mIsImageSelected);
            // Coordinates go separately because the model's own latitude and longitude come only
            // from mLatestLocation.
            breakDownActivity.putExtra("latestLatitude", mLatitude);

            breakDownActivity.putExtra("latestLongitude", mLongitude);
            startActivity(breakDownActivity);

            finish();

        } else {
            // This is the same view as mTvResponse.
            findViewById(R.id.tv_post_error).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Clears the journey id before checking anything, so it is cleared even when the check fails.
     * With a provider and a network it saves any breakdown id to the session and opens the detail
     * screen; otherwise it shows a non-cancelable notice whose OK only closes it.
     */
    private ISwipeCompleted startJourneyClickListener = new ISwipeCompleted() {
        @Override
        public void onSwipeCompleted() {
            RoutesInformationStatic.getInstance().setJourneyId("");

            if (isGpsEnabled() && isNetworkAvailable()) {
                mLoadingDialog.show();

                if (mBreakdownId != null) {
                    SessionManager.saveBreakdownId(mBreakdownId);
                }
                Intent endJourneyActivity = new Intent(BreakdownActivity.this,
                        BreakdownDetailActivity.class);
                endJourneyActivity.putExtra("breakdownId", mBreakdownId);
                startActivity(endJourneyActivity);
                dismissLoadingDialog();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(BreakdownActivity.this);
                builder.setMessage(getString(R.string.location_network_not_available))
                        .setCancelable(false).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }
    };

    /**
     * Returns its argument unchanged; it exists so connectivity decisions pass through one method.
     */
    private boolean checkNetworkConnectivity(boolean bConnected) {
        if (bConnected) {
            return true;
        }
        return false;
    }
}
