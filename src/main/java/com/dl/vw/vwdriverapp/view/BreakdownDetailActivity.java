/*
 * Shows one breakdown fetched from the server by its id, fills the screen from it and decides
 * which action panel the driver may use. onStart binds the views through init, reads the id from
 * the intent extras and calls getBreakdownDetails, or, when offline, polls on a Timer until the
 * connection returns. The parsed model goes to setData, which maps the raw status to display text
 * and either settles the panels itself or asks checkJourneyStatus for the trip state. Driver
 * actions in onClick start chains of Volley calls: resolved posts a comment, then updates the
 * resolution time, then reloads the details; unresolved updates the breakdown, then the database
 * version, then returns home. Every request shares the request field and the single loading
 * dialog, which each callback dismisses.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.adapter.BreakdownCommentsCustomAdapter;
import com.dl.vw.vwdriverapp.model.BreakdownComment;
import com.dl.vw.vwdriverapp.model.BreakdownDetailModel;
import com.dl.vw.vwdriverapp.model.BreakdownDetailResponseModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @see ILoadingDialogListener
 *     <p>This activity displays the detail view of a breakdown and lets the driver confirm its
 *     resolution, mark it unresolved or continue the trip.
 */
public class BreakdownDetailActivity extends AppCompatActivity
    implements ILoadingDialogListener,
        View.OnClickListener,
        ConnectivityReceiver.ConnectivityReceiverListener,
        AdapterView.OnItemSelectedListener {
  private static final String TRIP_STATUS_BREAKDOWN = "BREAKDOWN";
  /**
   * Compared case-insensitively with the plain-text reply of the trip status call in
   * checkJourneyStatus; a match hides every action panel.
   */
  private static final String TRIP_STATUS_COMPLETED = "COMPLETED";
  private static final String TRIP_STATUS_ACTIVE = "ACTIVE";
  private static final String TRIP_STATUS_INACTIVE = "INACTIVE";
  private static final String JOURNEY_STATUS_INACTIVE = "INACTIVE";

  /**
   * setData fills these labels from mBreakdownDetailModel. The text of mTvStatus is read back
   * later to choose the action panels, so what it displays also drives control flow.
   */
  private TextView tvRoute,
      tvRouteNumber,
      tvRouteDetail,
      tvVehicle,
      tvVehicleNumber,
      mTvDepotName,
      mTvDepotNameTitle,
      mTvStatus,
      mTvStatusTitle,
      mTvIncidenceTime,
      mTvIncidenceTimeTitle,
      tvImageTitle,
      tvCommentTitle,
      tvAddComment,
      mTvBreakdownCause,
      mTvBreakdownSubCategory,
      mTvTrafficStatus,
      mTvBreakdownLocation,
      mTvBreakdownLocationByDriver,
      mTvBreakdownResolveTime;
  private ImageView imageView;
  private Toolbar mToolbar;
  /**
   * setData replaces this with the server's list as received, including entries with empty text.
   * isBreakdownCommentedResolvedByDMO reads its first element from this list, not from the
   * filtered copy shown in the recycler.
   */
  private List<BreakdownComment> mCommentList = new ArrayList<>();
  private RecyclerView rvComments;
  private RecyclerView.Adapter adapter;
  private RecyclerView.LayoutManager mLayoutManager;
  /**
   * One mapper is reused for every detail response, so parsing does not build a new mapper for
   * each reload.
   */
  private ObjectMapper mObjectMapper = new ObjectMapper();
  /**
   * Each GET call overwrites this field, so it only ever holds the request queued most recently.
   * The comment POST uses its own local request.
   */
  private VolleyJSONRequest request;
  /**
   * Stays null until a response with status code 200 arrives. A later reply with any other code
   * does not clear it, so the previous model is shown again.
   */
  private BreakdownDetailModel mBreakdownDetailModel;
  private TextView mTvTitleOfConfirmationBeforeResolve, mTvSubTextOfConfirmationBeforeResolve;
  private TextView mTvTitleOfConfirmationAfterResolved, mTvSubTextOfConfirmationAfterResolved;
  private Button mBtnYes, mBtnNo, mBtnNoBeforeResolve, mBtnYesBeforeResolve;
  private LinearLayout mLlConfirmationAfterResolved,
      mLlConfirmationBeforeResolve,
      mLlContinueTrip;
  private ProgressBar mPbImageLoader;
  /**
   * This box and mCbUnresolved act as one either/or choice. onClick unchecks the other box each
   * time one of them is clicked.
   */
  private CheckBox mRbResolved;
  private CheckBox mCbUnresolved;
  private EditText mEtAddComment;
  private EditText mEtAddResolutionTimeHr;
  private EditText mEtAddResolutionTimeMin;
  private LinearLayout mLlResolutionTime, mLlImages;
  private LinearLayout mLlBreakdownImageTitle;
  private Button mBtChangeStatus;
  private Button mBtContinueTrip;
  private String depotName;
  private ProgressBar progressBar;
  private LinearLayout llResolved, llInProgress, llReceived, llComments, mLlChangeStatus;
  /**
   * Taken from the intent extra "breakdownId" and appended to every breakdown URL. When the extra
   * is missing it stays null and no fetch starts.
   */
  private Long mBreakdownId;
  /**
   * Created in init, so init has to run before the first showLoadingDialog or dismissLoadingDialog
   * call.
   */
  private LoadingDialog mLoadingDialog;
  private boolean check;
  private int imageCountCheck;
  /**
   * A cancelled java.util.Timer cannot schedule again, so onStart builds a new one after
   * cancelling. onDestroy cancels whichever timer is current.
   */
  private Timer timer = new Timer();
  private EditText etTime;
  /**
   * Holds the spinner's current unit text, "hour" or "minute", which getResolutionTime compares to
   * decide how etTime is read.
   */
  private String item;

  // check if user is arrived to this activity after breakdown or pressing push notification
  private boolean fromBreakdown = false;

  // List of Time
  private List<String> timeList = new ArrayList<>();

  /**
   * Only inflates the layout. Views are bound and data is loaded in onStart, so both happen again
   * each time the activity returns to the foreground.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_breakdown_detail);
  }

  @Override
  protected void onStart() {
    super.onStart();
    init();
    Intent intent = getIntent();
    // Only the presence of the extra matters, not its value. getExtras() is dereferenced directly,
    // so the activity expects to be started with extras.
    if (intent.getExtras().get("after_breakdown") != null) {
      fromBreakdown = true;
    }
    if (intent.getExtras().get("breakdownId") != null) {
      // The cast requires the extra to have been stored as a Long. A value put as an int would
      // throw ClassCastException here.
      mBreakdownId = (Long) intent.getExtras().get("breakdownId");
      showLoadingDialog();
      // When online the fetch is queued at once. The loading dialog shown just above stays open
      // until the response callbacks dismiss it.
      if (ConnectivityReceiver.isConnected()) {
        getBreakdownDetails();
      } else {
        // When offline the spinner closes and the no-internet dialog opens, while the timer below
        // keeps polling behind it.
        dismissLoadingDialog();
        showAlertDialog();

        // The old timer is cancelled first so that a second onStart while still offline does not
        // leave two polling tasks running.
        timer.cancel();
        timer = new Timer();
        timer.schedule(
            new TimerTask() {

              @Override
              public void run() {

                // Runs on the timer's own thread every AppConstants.MILLISECONDS, starting
                // immediately. getBreakdownDetails only queues a Volley request, and Volley
                // delivers the response on the main thread.
                if (checkConnection()) {
                  getBreakdownDetails();
                  // Cancelling after the first connected tick means exactly one fetch is queued
                  // for each offline start.
                  timer.cancel();
                }
              }
            },
            0,
            AppConstants.MILLISECONDS);
      }
    }
  }

  /**
   * Builds the no-internet dialog. Its only button finishes the activity, so the driver leaves the
   * screen instead of staying on an empty one.
   */
  private void showAlertDialog() {

    AlertDialog.Builder builder;
    builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.internet_not_available);
    builder.setTitle(R.string.no_internet);
    builder.setNeutralButton(
        "  " + "OK",
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Finishing leads to onDestroy, which also stops any polling timer.
            BreakdownDetailActivity.this.finish();
          }
        });
    builder.show();
  }

  /** this method initialises all widgets associated with the activity */
  private void init() {
    // The toolbar must be installed with setSupportActionBar before the response handler changes
    // its title to the breakdown id.
    mToolbar = (Toolbar) findViewById(R.id.toolbar_breakdown_detail);
    mToolbar.setTitleTextColor(Color.WHITE);
    setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
    // The navigation arrow calls onBackPressed, so the toolbar arrow and the system back key
    // follow the same routing.
    mToolbar.setNavigationOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            onBackPressed();
          }
        });

    tvRoute = (TextView) findViewById(R.id.tv_route);
    // Field titles get the bold font file and values get the regular one. The same pattern repeats
    // for every label below.
    FontUtil.setFontToTextView(tvRoute, "font/VWTEXT_BOLD.OTF");

    mLlChangeStatus = (LinearLayout) findViewById(R.id.ll_change_status);
    // The continue-trip panel and the change-status panel are shown or hidden only by setData,
    // checkJourneyStatus and the confirmation buttons.
    mLlContinueTrip = findViewById(R.id.ll_continue_trip);

    tvRouteNumber = (TextView) findViewById(R.id.tv_route_number);
    FontUtil.setFontToTextView(tvRouteNumber, "font/VWTEXT_REGULAR.OTF");

    tvRouteDetail = (TextView) findViewById(R.id.tv_route_info);
    FontUtil.setFontToTextView(tvRouteDetail, "font/VWTEXT_REGULAR.OTF");

    tvVehicle = (TextView) findViewById(R.id.tv_vehicle_number_title);
    FontUtil.setFontToTextView(tvVehicle, "font/VWTEXT_BOLD.OTF");

    tvVehicleNumber = (TextView) findViewById(R.id.tv_vehicle_number);
    FontUtil.setFontToTextView(tvVehicleNumber, "font/VWTEXT_REGULAR.OTF");

    mTvDepotNameTitle = (TextView) findViewById(R.id.tv_depot_name_title);
    FontUtil.setFontToTextView(mTvDepotNameTitle, "font/VWTEXT_BOLD.OTF");

    mTvDepotName = (TextView) findViewById(R.id.tv_depot_name);
    FontUtil.setFontToTextView(mTvDepotName, "font/VWTEXT_REGULAR.OTF");

    mTvStatusTitle = (TextView) findViewById(R.id.tv_status_title);
    FontUtil.setFontToTextView(mTvStatusTitle, "font/VWTEXT_BOLD.OTF");

    mTvStatus = (TextView) findViewById(R.id.tv_status);
    FontUtil.setFontToTextView(mTvStatus, "font/VWTEXT_REGULAR.OTF");

    mTvIncidenceTimeTitle = (TextView) findViewById(R.id.tv_incidence_time_title);
    FontUtil.setFontToTextView(mTvIncidenceTimeTitle, "font/VWTEXT_BOLD.OTF");

    mTvIncidenceTime = (TextView) findViewById(R.id.tv_incidence_time);
    FontUtil.setFontToTextView(mTvIncidenceTime, "font/VWTEXT_REGULAR.OTF");

    TextView tvBreakdownCauseTitle = (TextView) findViewById(R.id.tv_breakdown_cause_title);
    FontUtil.setFontToTextView(tvBreakdownCauseTitle, "font/VWTEXT_BOLD.OTF");

    mTvBreakdownCause = (TextView) findViewById(R.id.tv_breakdown_cause_detail);
    FontUtil.setFontToTextView(mTvBreakdownCause, "font/VWTEXT_REGULAR.OTF");

    TextView tvBreakdownSubCatTitle = (TextView) findViewById(R.id.tv_breakdown_sub_cat_title);
    FontUtil.setFontToTextView(tvBreakdownSubCatTitle, "font/VWTEXT_BOLD.OTF");

    mTvBreakdownSubCategory = (TextView) findViewById(R.id.tv_breakdown_sub_cat_detail);
    FontUtil.setFontToTextView(mTvBreakdownSubCategory, "font/VWTEXT_REGULAR.OTF");

    TextView tvTrafficStatusTitle = (TextView) findViewById(R.id.tv_traffic_status_title);
    FontUtil.setFontToTextView(tvTrafficStatusTitle, "font/VWTEXT_BOLD.OTF");

    mTvTrafficStatus = (TextView) findViewById(R.id.tv_traffic_status_detail);
    FontUtil.setFontToTextView(mTvTrafficStatus, "font/VWTEXT_REGULAR.OTF");

    TextView tvBreakdownLocationTitle = (TextView) findViewById(R.id.tv_breakdown_location_title);
    FontUtil.setFontToTextView(tvBreakdownLocationTitle, "font/VWTEXT_BOLD.OTF");

    mTvBreakdownLocation = (TextView) findViewById(R.id.tv_breakdown_location);
    FontUtil.setFontToTextView(mTvBreakdownLocation, "font/VWTEXT_REGULAR.OTF");

    TextView tvBreakdownLocationTitleByDriver =
        findViewById(R.id.tv_breakdown_location_title_by_driver);
    FontUtil.setFontToTextView(tvBreakdownLocationTitleByDriver, "font/VWTEXT_BOLD.OTF");

    mTvBreakdownLocationByDriver = findViewById(R.id.tv_breakdown_location_by_driver);
    FontUtil.setFontToTextView(mTvBreakdownLocationByDriver, "font/VWTEXT_REGULAR.OTF");

    TextView tvBreakdownResolveTimeTitle =
        (TextView) findViewById(R.id.tv_breakdown_resolve_time_title);
    FontUtil.setFontToTextView(tvBreakdownResolveTimeTitle, "font/VWTEXT_BOLD.OTF");

    mTvBreakdownResolveTime = (TextView) findViewById(R.id.tv_breakdown_resolve_time);
    FontUtil.setFontToTextView(mTvBreakdownResolveTime, "font/VWTEXT_REGULAR.OTF");

    tvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);
    FontUtil.setFontToTextView(tvCommentTitle, "font/VWTEXT_BOLD.OTF");

    tvImageTitle = (TextView) findViewById(R.id.tv_image_title);
    FontUtil.setFontToTextView(tvImageTitle, "font/VWTEXT_BOLD.OTF");

    tvAddComment = (TextView) findViewById(R.id.tv_add_comment);
    FontUtil.setFontToTextView(tvAddComment, "font/VWTEXT_BOLD.OTF");

    // Both checkboxes send their clicks to onClick, which keeps them mutually exclusive and
    // toggles the related inputs.
    mRbResolved = (CheckBox) findViewById(R.id.rb_resolved);
    mRbResolved.setOnClickListener(this);

    mCbUnresolved = (CheckBox) findViewById(R.id.cb_unresolved);
    mCbUnresolved.setOnClickListener(this);

    mEtAddComment = (EditText) findViewById(R.id.et_add_comment);

    mLlResolutionTime = (LinearLayout) findViewById(R.id.ll_resolution_time);
    mEtAddResolutionTimeHr = (EditText) findViewById(R.id.et_add_resolution_time_hr);
    mEtAddResolutionTimeMin = (EditText) findViewById(R.id.et_add_resolution_time_min);

    rvComments = (RecyclerView) findViewById(R.id.rv_comments);

    // The recycler gets its layout manager here, while its adapter is only attached in setData
    // once non-empty comments exist.
    mLayoutManager = new LinearLayoutManager(this);
    rvComments.setLayoutManager(mLayoutManager);
    rvComments.setItemAnimator(new DefaultItemAnimator());

    llComments = (LinearLayout) findViewById(R.id.ll_comments_log);
    // The comment log starts hidden and becomes visible only when setData finds at least one
    // comment with text.
    llComments.setVisibility(View.GONE);

    // The dialog is built before onStart calls showLoadingDialog, which is why init runs first in
    // onStart.
    mLoadingDialog = new LoadingDialog(this);
    tvAddComment.setOnClickListener(this);

    mPbImageLoader = (ProgressBar) findViewById(R.id.pb_image_loader);

    mBtChangeStatus = (Button) findViewById(R.id.bt_change_status);
    mBtChangeStatus.setOnClickListener(this);

    mBtContinueTrip = findViewById(R.id.bt_continue_trip);
    mBtContinueTrip.setOnClickListener(this);

    mLlImages = (LinearLayout) findViewById(R.id.ll_images);
    // for breakdown detail Image
    mLlBreakdownImageTitle = (LinearLayout) findViewById(R.id.ll_breakdown_images);

    // Holds the number the driver types. getResolutionTime pairs it with the unit chosen in the
    // spinner.
    etTime = (EditText) findViewById(R.id.et_select_time);

    FontUtil.setFontToTextView(etTime, "font/VWTEXT_BOLD.OTF");

    // Spinner element
    Spinner spinner = (Spinner) findViewById(R.id.spinner);

    // Spinner click listener
    spinner.setOnItemSelectedListener(this);

    // Spinner Drop down elements
    timeList.clear();
    // These exact strings are what onItemSelected stores in item and what getResolutionTime
    // matches, case-insensitively.
    timeList.add("hour");
    timeList.add("minute");

    // Creating adapter for spinner
    ArrayAdapter<String> dataAdapter =
        new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeList);

    // Drop down layout style - list view with radio button
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // attaching data adapter to spinner
    spinner.setAdapter(dataAdapter);

    // Confirmation Layout After Breakdown IS Resolved By DMO
    mLlConfirmationAfterResolved =
        (LinearLayout) findViewById(R.id.ll_confirmation_on_resolved);
    mTvTitleOfConfirmationAfterResolved = (TextView) findViewById(R.id.tv_confirmation_text_head);
    FontUtil.setFontToTextView(mTvTitleOfConfirmationAfterResolved, "font/VWTEXT_BOLD.OTF");
    mTvSubTextOfConfirmationAfterResolved = (TextView) findViewById(R.id.tv_confirmation_sub_text);
    FontUtil.setFontToTextView(
        mTvSubTextOfConfirmationAfterResolved, "font/VWTEXT_REGULAR.OTF");
    // Yes confirms the resolution shown and opens the continue-trip panel. No reports the
    // breakdown back through updateBreakdownStatusAfterNoClick.
    mBtnYes = (Button) findViewById(R.id.btn_yes);
    mBtnYes.setOnClickListener(this);
    mBtnNo = (Button) findViewById(R.id.btn_no);
    mBtnNo.setOnClickListener(this);

    // Confirmation Layout Before Breakdown IS Resolved By DMO
    mLlConfirmationBeforeResolve = (LinearLayout)
            findViewById(R.id.ll_driver_confirmation_before_resolve);
    mTvSubTextOfConfirmationBeforeResolve =
            (TextView) findViewById(R.id.tv_confirmation_sub_text_before_resolve);
    FontUtil.setFontToTextView(
            mTvSubTextOfConfirmationBeforeResolve, "font/VWTEXT_REGULAR.OTF");
    // These buttons answer the question raised when the driver ticks resolved. Yes reveals the
    // comment box and the update button, and No unticks the box.
    mBtnYesBeforeResolve = (Button) findViewById(R.id.btn_yes_before_resolve);
    mBtnYesBeforeResolve.setOnClickListener(this);

    mBtnNoBeforeResolve = (Button) findViewById(R.id.btn_no_before_resolve);
    mBtnNoBeforeResolve.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the offline polling task so it cannot start a fetch after the activity is gone.
    timer.cancel();
    // Clears the breakdown id held in SessionManager when this screen is destroyed.
    SessionManager.clearBreakdownId();
  }

  /** this method is responsible for getting data for breakdown detail from server */
  private void getBreakdownDetails() {
    // The id goes in as the breakdown_id query parameter right after the AppConstants prefix. A
    // null id would become the text null in the URL.
    String url = AppConstants.BREAKDOWN_DETAIL + "breakdown_id="
            + mBreakdownId;

    request =
        new VolleyJSONRequest(
            Request.Method.GET,
            url,
            null,
            null,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  // The body is parsed with Jackson into the response wrapper. Malformed JSON
                  // throws IOException, which the catch below handles by closing the spinner.
                  BreakdownDetailResponseModel breakdownDetailResponseModel =
                      mObjectMapper.readValue(response, BreakdownDetailResponseModel.class);

                  if (breakdownDetailResponseModel.getStatusCode() == 200) {
                    mBreakdownDetailModel = breakdownDetailResponseModel.getBreakdownDetailModel();
                  }

                  // When a model exists the spinner is left open here. setData's status branches,
                  // or the callbacks of checkJourneyStatus, dismiss it.
                  if (mBreakdownDetailModel != null) {

                    /** Scrolling the page scrollview to top */
                    NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
                    // Scrolls to the position of ll_parent so that a reload, for example after a
                    // No answer, starts at the top of the screen.
                    nestedScrollView.scrollTo(
                        (int) findViewById(R.id.ll_parent).getX(),
                        (int) findViewById(R.id.ll_parent).getY());

                    /** setting breakdown id as toolbar title */
                    mToolbar.setTitle("#" + mBreakdownDetailModel.getBreakdownId());

                    /**
                     * setting value to Other widgets in screen
                     */
                    setData();

                    /** CHECKING IF BLOB IMAGE IS SENT FROM SERVER FOR BREAKDOWN DETAIL */
                    if (mBreakdownDetailModel.getImage() != null) {
                      // for Blob Image
                      setBlobImage(mBreakdownDetailModel);
                    }
                  } else {
                    dismissLoadingDialog();
                  }
                } catch (IOException e) {
                  dismissLoadingDialog();
                  Log.e("Exception : ", e.getMessage());
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {

                // On a network or server error only the spinner closes. Whatever the screen showed
                // before stays in place.
                dismissLoadingDialog();
              }
            });

    // Volley's DefaultRetryPolicy takes the timeout in milliseconds, the retry count and the
    // backoff. 300000 ms is five minutes with zero retries, so a failed call is never sent again.
    request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

    VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
  }

  /**
   * Getting Blob Image from Breakdown Details
   *
   * @param mModel Model of Breakdown Details by Driver
   */
  private void setBlobImage(final BreakdownDetailModel mModel) {

    // Setting Images
    ImageView mIvBreakdownImage = (ImageView) findViewById(R.id.iv_breakdown_image);

    // The bytes are decoded into a bitmap only when the array is non-empty. A null or empty array
    // leaves both image sections as they already were.
    byte[] imageAsBytes = mModel.getImage();
    if (imageAsBytes != null && imageAsBytes.length != 0) {
      mIvBreakdownImage.setImageBitmap(
          BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
      mLlBreakdownImageTitle.setVisibility(View.VISIBLE);
      mLlImages.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Loads the image from the URL into the given view, scaled to fit and centred, with the shared
   * progress bar visible while it loads.
   */
  private void setImageByPicasso(final ImageView mImageView, final String mImageUrl) {
    mPbImageLoader.setVisibility(View.VISIBLE);
    Picasso.get()
        .load(mImageUrl)
        .fit()
        .centerInside()
        .into(
            mImageView,
            new Callback() {
              @Override
              public void onSuccess() {
                // The bar is hidden once the image is in place.
                if (mPbImageLoader != null) {
                  mPbImageLoader.setVisibility(View.GONE);
                }
              }

              @Override
              public void onError(Exception e) {
                mPbImageLoader.setVisibility(View.GONE);
                mLlBreakdownImageTitle.setVisibility(View.GONE);
                setImageByPicasso(mImageView, mImageUrl);
                Toast.makeText(BreakdownDetailActivity.this, "Error getting Images", Toast.LENGTH_SHORT)
                        .show();
              }
            });
  }

  /**
   * sets the click listener to different views in this activity
   */
  private void setListener() {
    llResolved.setOnClickListener(this);
  }

  /** This method sets Data to Other Widgets in Activity */
  private void setData() {
    // Route and duty are joined with a slash, so route "12" and duty "3" show as "12 / 3". A null
    // value shows as the text null.
    tvRouteNumber.setText(
        (mBreakdownDetailModel.getRouteNumber() + " / " + mBreakdownDetailModel.getDutyNumber()));
    tvRouteDetail.setText(mBreakdownDetailModel.getRouteDescription());
    tvVehicleNumber.setText(mBreakdownDetailModel.getVehicleNumber());
    mTvDepotName.setText(mBreakdownDetailModel.getDepotName());

    // The timestamp is read as milliseconds since the epoch. It is formatted in the device's
    // default locale and time zone as a two-digit day, a short month name, the year, and 12-hour
    // time with an AM/PM marker.
    Date date = new Date(mBreakdownDetailModel.getBreakdownTimestamp());
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
    String formattedDate = sdf.format(date);
    mTvIncidenceTime.setText(formattedDate);
    // getStatusText turns the raw status into display text. An empty result hides the whole status
    // row instead of showing a blank value.
    String status = getStatusText(mBreakdownDetailModel.getBreakdownStatus());
    if (!"".equalsIgnoreCase(status)) {
      // setting status
      mTvStatus.setText(status);
    } else {
      findViewById(R.id.ll_status).setVisibility(View.GONE);
    }
    mTvBreakdownCause.setText(mBreakdownDetailModel.getBreakdownCategory());
    mTvBreakdownSubCategory.setText(mBreakdownDetailModel.getBreakdownSubCategory());
    mTvTrafficStatus.setText(mBreakdownDetailModel.getTrafficStatus());
    // The location typed by the driver is shown only when it is non-empty. Otherwise its row is
    // removed from the layout.
    if (mBreakdownDetailModel.getBreakdownLocationPlaceByDriver() != null
        && !mBreakdownDetailModel.getBreakdownLocationPlaceByDriver().equals("")) {
      mTvBreakdownLocationByDriver.setText(mBreakdownDetailModel.getBreakdownLocationPlaceByDriver());
    } else {
      findViewById(R.id.ll_breakdown_location_by_driver).setVisibility(View.GONE);
    }

    if (mBreakdownDetailModel.getBreakdownLocationName() != null
        && !mBreakdownDetailModel.getBreakdownLocationName().equals("")) {
      mTvBreakdownLocation.setText(mBreakdownDetailModel.getBreakdownLocationName());
    } else {
      findViewById(R.id.ll_breakdown_location).setVisibility(View.GONE);
    }
    // The resolve-time row appears only when the server sends a value, formatted by
    // getStringForResolveTime as hours and minutes. When the value is absent the row is hidden.
    if (mBreakdownDetailModel.getBreakdownResolveTime() != null
        && !mBreakdownDetailModel.getBreakdownResolveTime().equals("")) {
      if (!"".equalsIgnoreCase(
          getStringForResolveTime(mBreakdownDetailModel.getBreakdownResolveTime()))) {
        mTvBreakdownResolveTime.setText(
            getStringForResolveTime(mBreakdownDetailModel.getBreakdownResolveTime()));
        findViewById(R.id.ll_breakdown_resolve_time).setVisibility(View.VISIBLE);
      }
    } else {
      findViewById(R.id.ll_breakdown_resolve_time).setVisibility(View.GONE);
    }

    // The whole list is replaced with the server's list. size() is called on it next, so the model
    // is expected to carry a list, even an empty one.
    mCommentList = mBreakdownDetailModel.getBreakdownCommentList();

    if (mCommentList.size() > 0) {
      List<BreakdownComment> mFinalCommentList = new ArrayList<>();
      // Comments with empty text are left out of the display only. For example, three comments
      // where one is "" give the adapter two. When all of them are empty the section stays hidden.
      for (BreakdownComment comment : mCommentList) {
        if (!comment.getBreakdownComment().equalsIgnoreCase("")) mFinalCommentList.add(comment);
      }

      if (mFinalCommentList.size() > 0) {
        adapter = new BreakdownCommentsCustomAdapter(mFinalCommentList, this);
        rvComments.setAdapter(adapter);
        llComments.setVisibility(View.VISIBLE);
      } else {
        llComments.setVisibility(View.GONE);
      }
    } else {
      llComments.setVisibility(View.GONE);
    }

    // showing the actions available for the current breakdown status

    if (mTvStatus.getText().toString() != null && !mTvStatus.getText().toString().equals("")) {

      // Actions are chosen from the displayed text, not from the raw status. The strings here must
      // therefore match what getStatusText produces: raw "Unresolved" shows as "Sent to shed" and
      // hides every action.
      if (mTvStatus.getText().toString().equalsIgnoreCase("Sent to shed")) {
        mLlChangeStatus.setVisibility(View.GONE);
        mLlContinueTrip.setVisibility(View.GONE);
        mLlConfirmationAfterResolved.setVisibility(View.GONE);
        SessionManager.saveRouteDetails(tvRouteNumber.getText().toString(),
                tvRouteDetail.getText().toString());
        dismissLoadingDialog();
      } else if (mTvStatus.getText().toString().equalsIgnoreCase("Unacknowledged")
              || mTvStatus.getText().toString().equalsIgnoreCase("In Progress")) {
        mLlChangeStatus.setVisibility(View.VISIBLE);
        mLlContinueTrip.setVisibility(View.GONE);
        mLlConfirmationAfterResolved.setVisibility(View.GONE);
        SessionManager.saveRouteDetails(tvRouteNumber.getText().toString(),
                tvRouteDetail.getText().toString());
        dismissLoadingDialog();
      } else if (mTvStatus.getText().toString().equalsIgnoreCase("To Be Approved")) {
        // The driver sees "To Be Approved" as "In Progress", together with the DMO acknowledgement
        // notice. All actions stay hidden while approval is pending.
        mTvStatus.setText("In Progress");
                findViewById(R.id.ll_dmo_acknowledge).setVisibility(View.VISIBLE);
                FontUtil.setFontToTextView(
                        ((TextView) findViewById(R.id.tv_dmo_acknowledge)),
                        "font/VWHEAD_REGULAR.OTF");
        mLlChangeStatus.setVisibility(View.GONE);

        mLlContinueTrip.setVisibility(View.GONE);
        mLlConfirmationAfterResolved.setVisibility(View.GONE);

        dismissLoadingDialog();
      } else {
        // Any other status is decided by the trip state from the server. The spinner stays open
        // until that call's callbacks close it.
        checkJourneyStatus(mBreakdownDetailModel.getRosterScheduleId());
      }
    }
  }

  /**
   * Maps raw status to display text, case-insensitively. "unresolved" becomes "Sent to shed",
   * "RECEIVED" becomes "Unacknowledged", null or "" becomes "", and anything else, such as
   * "Resolved", passes through unchanged.
   */
  private String getStatusText(String breakdownStatus) {
    String resolveTextForDetail;
    if (breakdownStatus != null && !breakdownStatus.equalsIgnoreCase("")) {
      if (breakdownStatus.equalsIgnoreCase("Unresolved")) {
        resolveTextForDetail = "Sent to shed";
      } else if (breakdownStatus.equalsIgnoreCase("Received")) {
        resolveTextForDetail = "Unacknowledged";
      } else {
        resolveTextForDetail = breakdownStatus;
      }
    } else {
      resolveTextForDetail = "";
    }

    return resolveTextForDetail;
  }

  /*
   * this method receives long time and converts it String with 'hr' and 'min' and returns the string
   * */
  private String getStringForResolveTime(Long resoleTime) {
    // Splits a duration in milliseconds into whole hours and leftover whole minutes, dropping the
    // seconds.
    String resolveTimeStringToShow;

    Long milliHr = 60 * 60 * 1000L, milliMin = 60 * 1000L;

    Long breakdownResolveTime;
    // The value is read from the current model, so setData must already have loaded
    // mBreakdownDetailModel.
    breakdownResolveTime = mBreakdownDetailModel.getBreakdownResolveTime();

    long hr = breakdownResolveTime / milliHr;
    Long balanceHr = breakdownResolveTime % milliHr;
    long balanceMin = balanceHr / milliMin;

    Long balanceMin1 = balanceHr % milliMin;

    // For example, 5,400,000 ms gives 1 hour with 1,800,000 ms left, which is 30 minutes, so "1
    // hrs 30 min". 1,500,000 ms gives "25 min", and anything under 60,000 ms gives "0 min".
    if (hr > 0) {
      resolveTimeStringToShow = hr + " hrs " + balanceMin + " min";
    } else {
      resolveTimeStringToShow = balanceMin + " min";
    }
    return resolveTimeStringToShow;
  }

  /**
   * Asks the server for the trip status of the roster schedule, appending the id to the URL, and
   * compares the plain-text reply. A completed trip hides every panel. Otherwise the panels depend
   * on who wrote the first comment.
   */
  private void checkJourneyStatus(Long rosterScheduleId) {
    String url =
            AppConstants.GET_TRIP_STATUS
                    + rosterScheduleId;

    request =
            new VolleyJSONRequest(
                    Request.Method.GET,
                    url,
                    null,
                    null,
                    new Response.Listener<String>() {
                      @Override
                      public void onResponse(String response) {
                        try {
                          // A null reply, or any reply other than COMPLETED, takes the else
                          // branch. Both branches save the displayed route to SessionManager.
                          if (response != null && response.equalsIgnoreCase(TRIP_STATUS_COMPLETED)) {
                            mLlChangeStatus.setVisibility(View.GONE);
                            mLlContinueTrip.setVisibility(View.GONE);
                            SessionManager.saveRouteDetails(tvRouteNumber.getText().toString(),
                                    tvRouteDetail.getText().toString());
                            mLlConfirmationAfterResolved.setVisibility(View.GONE);
                          } else {
                            SessionManager.saveRouteDetails(tvRouteNumber.getText().toString(),
                                    tvRouteDetail.getText().toString());
                            mLlChangeStatus.setVisibility(View.GONE);
                            // When the first comment is not by the DMO, the driver is asked to
                            // confirm the resolution. When it is, the acknowledgement notice is
                            // hidden and continue-trip is offered and scrolled into view.
                            if (!(isBreakdownCommentedResolvedByDMO())) {
                              mLlConfirmationAfterResolved.setVisibility(View.VISIBLE);
                              mLlContinueTrip.setVisibility(View.GONE);
                            } else {
                              findViewById(R.id.ll_dmo_acknowledge).setVisibility(View.GONE);
                              mLlConfirmationAfterResolved.setVisibility(View.GONE);
                              mLlContinueTrip.setVisibility(View.VISIBLE);
                              NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
                              nestedScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                          }

                          dismissLoadingDialog();

                        } catch (Exception e) {
                          Log.e("Exception : ", e.getMessage());
                          dismissLoadingDialog();
                        }
                      }
                    },
                    new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError error) {

                        dismissLoadingDialog();
                      }
                    });

    request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

    VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
  }

  /**
   * Looks only at the first comment, in the server's order, and checks whether its author equals
   * "DMO", ignoring case. For example, [DMO, Driver] gives true, [Driver, DMO] gives false, and an
   * empty or null list gives false.
   */
  private boolean isBreakdownCommentedResolvedByDMO() {
    boolean isResolvedByDMO = false;

    if (mCommentList != null && mCommentList.size() > 0) {
      BreakdownComment mComment = mCommentList.get(0);
      // Checking if the first comment was added by DMO
      if (mComment.getBreackdownCommentAddBy() != null
              && !mComment.getBreackdownCommentAddBy().equals("")
              && mComment.getBreackdownCommentAddBy().equalsIgnoreCase("DMO")) {
        isResolvedByDMO = true;
      }
    }
    return isResolvedByDMO;
  }

  /**
   * Shows the route number when present, or otherwise writes the route description into the detail
   * label. The vehicle and depot rows are hidden when their values are empty.
   */
  private void setRemainingDetailsData() {

    // for Route Number
    if (mBreakdownDetailModel.getRouteNumber() != null
        && !mBreakdownDetailModel.getRouteNumber().equals("")) {
      tvRouteNumber.setText(mBreakdownDetailModel.getRouteNumber());
    } else {
      tvRouteDetail.setText(mBreakdownDetailModel.getRouteDescription());
    }

    // for Vehicle Number
    if (mBreakdownDetailModel.getVehicleNumber() != null
        && !mBreakdownDetailModel.getVehicleNumber().equals("")) {
      tvVehicleNumber.setText(mBreakdownDetailModel.getVehicleNumber());
    } else {
      findViewById(R.id.ll_vehicle_info).setVisibility(View.GONE);
    }

    // for Depot Name
    if (mBreakdownDetailModel.getDepotName() != null
        && !mBreakdownDetailModel.getDepotName().equals("")) {
      mTvDepotName.setText(mBreakdownDetailModel.getDepotName());
    } else {
      findViewById(R.id.ll_depot_info).setVisibility(View.GONE);
    }
  }

  /*
   * this method listens to click on different views and performs their corresponding action
   * */
  @Override
  public void onClick(View view) {

    // Dispatches every click registered in init by view id. Network-bound actions check
    // connectivity first and open the no-internet dialog when offline.
    switch (view.getId()) {
      case R.id.rb_resolved:
        // Ticking resolved opens the confirmation question and scrolls down 500 px so it comes
        // into view. Unticking hides the question, the comment box and the button.
        if (mRbResolved.isChecked()) {
          mLlConfirmationBeforeResolve.setVisibility(View.VISIBLE);
          NestedScrollView nestedScrollView = findViewById(R.id.scrollView);
          nestedScrollView.smoothScrollBy(0,500);
        } else {
          mLlConfirmationBeforeResolve.setVisibility(View.GONE);
          changeVisibilityOfCommentAndStatusButton(View.GONE);
        }
        // Whichever way resolved changed, unresolved is cleared so that only one choice can stay
        // ticked.
        mCbUnresolved.setChecked(false);
          mCbUnresolved.setClickable(true);
        break;
      case R.id.cb_unresolved:
        // Unresolved needs no comment or time. The button is relabelled UPDATE, and it is hidden
        // again when the box is unticked.
        mEtAddComment.setVisibility(View.GONE);
        mBtChangeStatus.setVisibility(View.VISIBLE);
        mBtChangeStatus.setText("UPDATE");
        mLlResolutionTime.setVisibility(View.GONE);
        mRbResolved.setChecked(false);
        mRbResolved.setClickable(true);

        if (!mCbUnresolved.isChecked()) {
          mBtChangeStatus.setVisibility(View.GONE);
        }
        break;

      case R.id.bt_change_status:
        // Resolved posts the driver's comment, which then chains into the resolution-time update
        // and a reload. Unresolved marks the breakdown unresolved. With neither box ticked nothing
        // is sent.
        if (mRbResolved.isChecked()) {
            BreakdownComment mCommentData = getBreakdownCommentData();
            if (mCommentData != null) {
                if (checkConnection()) {
                    addComments(mCommentData);
                } else {
                    showAlertDialog();
                }
            }else{
                Toast.makeText(this, "Please add valid Resolution Time", Toast.LENGTH_SHORT)
                        .show();
            }

       } else if (mCbUnresolved.isChecked()) {
            if (checkConnection()) {
                updateBreakdown(mBreakdownId);
            } else {
                showAlertDialog();
            }
        }
        break;
      case R.id.bt_continue_trip:
        showLoadingDialog();
        // Route details are saved before leaving so the home screen can read them from
        // SessionManager.
        if (mBreakdownDetailModel != null) {
          SessionManager.saveRouteDetails(
                  mBreakdownDetailModel.getRouteNumber(),
                  mBreakdownDetailModel.getRouteDescription());
          Intent intent = new Intent(this, HomePageActivity.class);
          intent.putExtra(getString(R.string.after_continue_trip), getString(R.string.after_continue_trip));
          // home needs no photo, and a camera photo would pass the Binder's size limit for extras
          mBreakdownDetailModel.setImage(null);
          // An object passed with putExtra has to be Serializable or Parcelable. Home then
          // receives the model without its image bytes.
          intent.putExtra("breakdown_model", mBreakdownDetailModel);
          dismissLoadingDialog();
          startActivity(intent);
          // Finishing removes this screen from the back stack, so back from home does not return
          // here.
          finish();
        }
        break;
      case R.id.btn_yes:
          // The driver accepts the resolution, so the question is replaced by the continue-trip
          // panel and the view scrolls to it.
          mLlConfirmationAfterResolved.setVisibility(View.GONE);
          mLlChangeStatus.setVisibility(View.GONE);
          mLlContinueTrip.setVisibility(View.VISIBLE);
          SessionManager.saveRouteDetails(tvRouteNumber.getText().toString(),
                  tvRouteDetail.getText().toString());
          final NestedScrollView nestedScroll = findViewById(R.id.scrollView);
          nestedScroll.fullScroll(View.FOCUS_DOWN);
          break;

      case R.id.btn_no:
          mLlConfirmationAfterResolved.setVisibility(View.GONE);
          // The driver rejects the resolution. The server is told, and a success reply reloads the
          // details.
          updateBreakdownStatusAfterNoClick(mBreakdownId);
        break;
      case R.id.btn_yes_before_resolve:
          mLlConfirmationBeforeResolve.setVisibility(View.GONE);
          changeVisibilityOfCommentAndStatusButton(View.VISIBLE);
          // The label must be set after changeVisibilityOfCommentAndStatusButton, because that
          // method always resets it to the continue_trip text.
          mBtChangeStatus.setText(getResources().getString(R.string.update_button));
        break;
      case R.id.btn_no_before_resolve:
          // Declining also unticks resolved, so the checkbox matches the hidden inputs.
          mRbResolved.setChecked(false);
          mLlConfirmationBeforeResolve.setVisibility(View.GONE);
          changeVisibilityOfCommentAndStatusButton(View.GONE);
          break;
      default:
        break;
    }
  }

  /**
   * Marks the breakdown unresolved with a GET, appending the id. A "success" reply moves on to the
   * database-version update and keeps the spinner open until that call ends. Any other reply
   * closes the spinner.
   */
  private void updateBreakdown(Long mBreakdownId) {
    showLoadingDialog();

    String url =
        AppConstants.UPDATE_BREAKDOWN_BY_STATUS_UNRESOLVED
            + mBreakdownId
            ;

    request =
        new VolleyJSONRequest(
            Request.Method.GET,
            url,
            null,
            null,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  if (response.equals("success")) {
                    updateDbVersionForDriverVehicles();
                    // Passing 0 for both animations removes the transition animation for the next
                    // activity change.
                    overridePendingTransition(0, 0);
                  } else {
                    dismissLoadingDialog();
                  }

                } catch (Exception e) {
                  Log.e("Exception : ", e.getMessage());
                  dismissLoadingDialog();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {

                dismissLoadingDialog();
              }
            });

    request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

    VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
  }

  /** this method updates db version for table driver_vehicles */
  private void updateDbVersionForDriverVehicles() {
    // Calls the version-update endpoint with no parameters. A "success" reply opens home and
    // finishes this screen without animation, and the spinner closes in every case.
    String url =
        AppConstants.UPDATE_DB_VERSION;

    request =
        new VolleyJSONRequest(
            Request.Method.GET,
            url,
            null,
            null,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  if (response.equalsIgnoreCase("success")) {
                    Intent intent = new Intent(BreakdownDetailActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                  }

                  dismissLoadingDialog(); // hiding loading dialog
                } catch (Exception e) {
                  Log.e("Exception : ", e.getMessage());
                  dismissLoadingDialog();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
              }
            });
    request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

    VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
  }

  /**
   * this method checks status of either rbResolved or cbUnresolved and changes the other based on
   * one
   */
  private void toggleStatus() {
    // Unticks whichever box is not ticked, giving priority to resolved when both are ticked.
    if (mRbResolved.isChecked()) {
      mCbUnresolved.setChecked(false);
      mCbUnresolved.setClickable(true);
    } else if (mCbUnresolved.isChecked()) {
      mRbResolved.setChecked(false);
      mRbResolved.setClickable(true);
    }
  }

  /**
   * this method is responsible for set visibility of comment editText and Status button
   *
   * @param mVisibilityMode Can be View.VISIBLE,View.INVISIBLE and View.GONE
   */
  private void changeVisibilityOfCommentAndStatusButton(int mVisibilityMode) {
    // Shows or hides the comment box and the button together, and always resets the button label
    // to continue_trip. Callers that need another label set it afterwards.
    mEtAddComment.setVisibility(mVisibilityMode);
    mBtChangeStatus.setVisibility(mVisibilityMode);
    mBtChangeStatus.setText(getResources().getString(R.string.continue_trip));
  }

  /**
   * Reloads the breakdown details after the resolution is sent, if location and network are
   * available
   */
  private void resumeJourney() {

    // The reload needs a location provider and an active network. Connectivity is then checked
    // once more through ConnectivityReceiver before the fetch is queued.
    if (isGpsEnabled() && isNetworkAvailable()) {
      showLoadingDialog();
      if (ConnectivityReceiver.isConnected()) {
        getBreakdownDetails();
      } else {
        showAlertDialog();
      }

    } else {

      // The dialog cannot be cancelled by tapping outside it. Its OK button does nothing beyond
      // closing it, so the driver has to retry the action.
      AlertDialog.Builder builder = new AlertDialog.Builder(this);

      builder
          .setMessage(getString(R.string.location_network_not_available))
          .setCancelable(false)

          // when OK button is pressed alert dialog is dismissed
          .setPositiveButton(
              R.string.ok,
              new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int id) {}
              });

      AlertDialog alert = builder.create();
      alert.show();
    }
  }

  public void updateSharedPref(String key, String message) {

    // Writes into the "TRIPDETAILS" preferences file, where mode 0 is Context.MODE_PRIVATE.
    SharedPreferences sharedPref = getSharedPreferences("TRIPDETAILS", 0);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putString(key, message);
    editor.apply();
    editor.commit();
  }

  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager =
        ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
    // getActiveNetworkInfo returns null when no network exists, and that counts as unavailable.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }

  /**
   * Returns true when either the GPS or the network location provider is on. An exception from
   * either query counts as that provider being off.
   */
  private boolean isGpsEnabled() {
    LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean gps_enabled = false;
    boolean network_enabled = false;

    try {
      gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (Exception ex) {
    }

    try {
      network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    } catch (Exception ex) {
    }

    if (gps_enabled || network_enabled) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * this method packs comment filled by driver into a comment object
   *
   * @return the comment to be sent
   */
  private BreakdownComment getBreakdownCommentData() {
    // Builds a new comment on every call, with the driver as author and the current time as its
    // timestamp.
    BreakdownComment mComment = new BreakdownComment();
    mComment.setBreakdownId(mBreakdownId);
    mComment.setBreackdownCommentAddBy(getString(R.string.driver));

    // Empty text is replaced by "Resolved", so the server always receives a non-empty comment.
    if (mEtAddComment.getText().toString() == null
        || mEtAddComment.getText().toString().equalsIgnoreCase("")) {
      mComment.setBreakdownComment("Resolved");
    } else {
      mComment.setBreakdownComment(mEtAddComment.getText().toString());
    }

    // Status is to_be_approved for resolved and unresolved for unresolved. With neither box ticked
    // the status is left unset.
    if (mRbResolved.isChecked()) {
      mComment.setBreakdownStatus(getString(R.string.status_to_be_approved));
    } else if (mCbUnresolved.isChecked()) {
      mComment.setBreakdownStatus(getString(R.string.status_unresolved));
    }
    mComment.setBreakdownTimestamp(System.currentTimeMillis());

    return mComment;
  }

  /**
   * True when etTime holds any text, including spaces only.
   */
  private boolean isResolutionTimeSelected ()
  {
    boolean show;

    if(etTime!=null && !etTime.getText().toString().equalsIgnoreCase("")) {
      show = true;
    }
    else
      show = false;

    return show;
  }


  /**
   * this method post the Breakdown Comment to Server
   *
   * @param mComment Comment to be Added
   */
  private void addComments(BreakdownComment mComment) {
    // Serialises the comment with Jackson and POSTs it as JSON. If serialisation fails the body
    // stays "" and is still sent.
    showLoadingDialog();
    ObjectMapper objectMapper = new ObjectMapper();
    String mBreakdownComment = "";

    try {
      mBreakdownComment = objectMapper.writeValueAsString(mComment);
    } catch (IOException e) {
      Log.e("Exception : ", e.getMessage());
    }

    VolleyJSONRequest mCommentSend =
        new VolleyJSONRequest(
            Request.Method.POST,
            AppConstants.ADD_BREAKDOWN_COMMENT,
            mBreakdownComment,
            null,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                // Any successful HTTP reply, whatever its body, moves on to the resolution-time
                // update. The spinner stays open for that next call.
                updateBreakdownWithResolutionTime();
                overridePendingTransition(0, 0);
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(BreakdownDetailActivity.this, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
              }
            }) {
          @Override
          public Map<String, String> getHeaders() throws AuthFailureError {
            // Only the Content-Type header is set, marking the body as JSON.
            Map<String, String> params = new HashMap<>();
            params.put("Content-Type", "application/json");
            return params;
          }
        };

    // This call uses AppConstants.CONNECTION_TIMEOUT instead of the five-minute timeout of the GET
    // calls, again with no retries.
    mCommentSend.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT, 0, 1.0f));
    VolleyInitializer.volleyQueueInstance.addToRequestQueue(mCommentSend);
  }

  /**
   * Updating Status of Breakdown after Sending Comments to Server
   */
  private void updateBreakdownWithResolutionTime() {

    // The roster schedule id comes from SessionManager, not from the model, and is sent with the
    // breakdown id as a second query parameter.
    Long rosterScheduleId = SessionManager.getRosterTripId();
    String url =
        AppConstants.UPDATE_BREAKDOWN_WITH_RESOLUTION_TIME
            + mBreakdownId
            + "&rosterScheduleId="
            + rosterScheduleId;

    request =
        new VolleyJSONRequest(
            Request.Method.GET,
            url,
            null,
            null,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  // Only an exact "success" reload the details through resumeJourney. Any other
                  // reply just closes the spinner.
                  if (response.equals("success")) {
                    resumeJourney();
                    overridePendingTransition(0, 0);
                  }

                  dismissLoadingDialog();

                } catch (Exception e) {
                  Log.e("Exception : ", e.getMessage());
                  dismissLoadingDialog();
                }
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
              }
            });

    request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

    VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
  }

  /**
   * Builds an "HH:mm" string from the typed number and the chosen unit, then parses it. For
   * example, "hour" with 2 gives "2:00", and "minute" with 45 gives "00:45".
   */
  private Long getResolutionTime() {

    /**
     * constructing time in HH:mm from the selected unit and then converting it to milliseconds
     */
    String hr = null;
    String min = null;
    if (item != null) {
      if (item.equalsIgnoreCase("hour")) {
        hr = etTime.getText().toString();
        min = "00";
      } else if (item.equalsIgnoreCase("minute")) {
        hr = "00";
        min = etTime.getText().toString();
      }
    }
    Date dt = null;
    // SimpleDateFormat is lenient by default, so an overflowing entry such as 90 minutes, "00:90",
    // is read as 1:30 instead of being rejected.
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    if (hr != null && min != null) {
      try {
        dt = timeFormat.parse(hr + ":" + min);
      } catch (ParseException e) {
        Log.e("Exception : ", e.getMessage());
      }
    }

    return dt.getTime();
  }

  /**
   * Part of ILoadingDialogListener. Every network method calls it before queuing its request.
   */
  @Override
  public void showLoadingDialog() {
    mLoadingDialog.show();
  }

  /**
   * Called on every success, failure and exception path, sometimes more than once in a chain, so
   * each exit leaves the screen usable.
   */
  @Override
  public void dismissLoadingDialog() {
    mLoadingDialog.dismiss();
  }

  /**
   * Reads the same connectivity flag that onStart uses, which keeps the polling task and the click
   * handlers consistent.
   */
  private boolean checkConnection() {
    return ConnectivityReceiver.isConnected();
  }

  /**
   * Left empty; reconnection while this screen is open is picked up by the timer polling started
   * in onStart.
   */
  @Override
  public void onNetworkConnectionChanged(boolean isConnected) {}

  @Override
  public void onBackPressed() {

    // An int extra "check" equal to 11 sends back to the breakdown list.
    if (getIntent().getIntExtra("check", 0) != 0
        && getIntent().getIntExtra("check", 0) == 11) {
      Intent intent = new Intent(this, BreakdownListActivity.class);
      startActivity(intent);
      finish();
    } else {
      // When the string extra "from_breakdown_queue" equals its own key, the activity just
      // finishes and returns to whatever started it. Every other case goes to the home page.
      if ((getIntent().getStringExtra("from_breakdown_queue") != null) &&
              getIntent().getStringExtra("from_breakdown_queue").equalsIgnoreCase("from_breakdown_queue")) {
        finish();
      } else {
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
      }
    }
  }

  // Performing action onItemSelected and onNothing Selected
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // On selecting a spinner item
    item = parent.getItemAtPosition(position).toString();
  }

  /**
   * The spinner always has a selection, so there is nothing to reset here.
   */
  @Override
  public void onNothingSelected(AdapterView<?> arg0) {}

  /**
   * Asks the same accept-or-reject question as the inline confirmation panel, in a dialog that
   * cannot be cancelled. NO reports the breakdown back, and YES shows continue-trip and saves the
   * route.
   */
  public void showConfirmationWhenStatusResolved() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.breakdown_confirmation_dialog_text);
    builder.setTitle(R.string.resolved_breakdown_confirmation);
    builder.setCancelable(false);
    builder.setNegativeButton(
        "NO",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
            updateBreakdownStatusAfterNoClick(mBreakdownId);

          }
        });
    builder.setPositiveButton(
        "YES",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
              mLlChangeStatus.setVisibility(View.GONE);
              mLlContinueTrip.setVisibility(View.VISIBLE);
              SessionManager.saveRouteDetails(
                      tvRouteNumber.getText().toString(),
                      tvRouteDetail.getText().toString());
            dialog.cancel();

          }
        });
    builder.show();
  }

  /**
   * Tells the server the driver rejected the resolution, passing the id as breakdown_id. A
   * "success" reply queues a fresh fetch of the details, and the spinner closes right after
   * queuing, before the new data arrives.
   */
  private void updateBreakdownStatusAfterNoClick(Long mBreakdownId) {
      showLoadingDialog();
      String url = AppConstants.UPDATE_BREAKDOWN_AFTER_NO_CLICK_BY_DRIVER + "breakdown_id="
              + mBreakdownId;

      request = new VolleyJSONRequest(Request.Method.GET, url, null, null,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {
                  if (response != null && response.equalsIgnoreCase("success")) {
                      // getting Data From getBreakdownDetail webService
                      getBreakdownDetails();
                  }
                  dismissLoadingDialog();
                } catch (Exception e) {
                  dismissLoadingDialog();
                  Log.e("Exception : ", e.getMessage());
                }
              }
            },
            new Response.ErrorListener() {

              @Override
              public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
              }
            });

      request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));

      VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);

  }
}
