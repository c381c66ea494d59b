/*
 * Shows the signed-in driver's breakdown reports. On every start it fetches the list from the
 * server, puts the newest breakdown whose status is Received or In Progress in a separate ongoing
 * card, and lists the rest newest first. When it is offline at start, it shows an alert and polls
 * on a Timer until a connection appears, then requests the list. The response handler runs setData
 * before setAdapterData, because setData removes the ongoing entry from mBreakdownList and records
 * it in breakdownModel, which the card's click handler later reads to open the detail screen.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.DriverApplication;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.adapter.BreakdownAdapter;
import com.dl.vw.vwdriverapp.model.BreakdownModel;
import com.dl.vw.vwdriverapp.model.BreakdownResponseModelForDriver;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BreakdownListActivity extends AppCompatActivity implements View.OnClickListener,
        ILoadingDialogListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerViewIssue;
    private RecyclerView.LayoutManager mLayoutManagerForBreakdown;
    private RecyclerView.Adapter adapter;
    private LoadingDialog mLoadingDialog;
    /**
     * Replaced wholesale by each successful response; setData then sorts it and removes the
     * ongoing entry, so the adapter shows only what remains.
     */
    private List<BreakdownModel> mBreakdownList = new ArrayList<>();
    private LinearLayout mLlNoDataAvailable;
    private LinearLayout mLlBreakdown;
    /**
     * A Timer cannot be rescheduled once cancelled, so init and the polling task replace or cancel
     * it instead of reusing it.
     */
    private Timer timer = new Timer();
    /**
     * The ongoing breakdown picked by setData; it stays null until a load finds a Received or In
     * Progress entry, and onClick reads it.
     */
    BreakdownModel breakdownModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breakdown_list);
    }

    /**
     * init runs from onStart rather than onCreate, so views are looked up again and the list is
     * fetched again each time the activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar_breakdown_list);
        mToolbar.setTitle(getResources().getString(R.string.breakdown_queue_tittle));
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mRecyclerViewIssue = findViewById(R.id.rv_breakdowns);
        mLayoutManagerForBreakdown = new LinearLayoutManager(this);
        mRecyclerViewIssue.setLayoutManager(mLayoutManagerForBreakdown);
        mRecyclerViewIssue.setItemAnimator(new DefaultItemAnimator());

        mLoadingDialog = new LoadingDialog(this);

        mLlNoDataAvailable = findViewById(R.id.tv_no_data);
        TextView tvNoData = findViewById(R.id.tv_no_data_available);
        FontUtil.setFontToTextView(tvNoData, "font/VWTEXT_BOLD.OTF");

        // The dialog stays up through the offline branch too; only the request callbacks in
        // getBreakdownList dismiss it.
        showLoadingDialog();
        if (checkConnection()) {
            getBreakdownList();
        } else {
            showAlertDialog();
            // Cancelling first stops any poller left from an earlier onStart; a fresh Timer is
            // then needed because a cancelled one rejects new tasks.
            timer.cancel();
            timer = new Timer();
            // Poll every 5 seconds until the connection is back, then load once
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // Runs on the Timer's background thread, so the request is
                                   // posted to the UI thread; cancelling inside the task lets this
                                   // run finish but schedules no further runs.
                                   if (checkConnection()) {
                                       runOnUiThread(() -> getBreakdownList());
                                       timer.cancel();
                                   }
                               }
                           }, 0,
                    AppConstants.MILLISECONDS);

        }
        TextView tvPreviousListTitle = findViewById(R.id.tv_previous_data_title);
        FontUtil.setFontToTextView(tvPreviousListTitle, "font/VWHEAD_BOLD.OTF");

        mLlBreakdown = findViewById(R.id.ll_breakdown);
        mLlBreakdown.setOnClickListener(this);
    }

    /**
     * Builds one ColorStateList for the bottom navigation's item text and icons. The negated
     * attribute matches any state that is not checked, and the two arrays are parallel, so
     * colors[0] goes with unchecked and colors[1] with checked.
     */
    void changeMenuItemCheckedStateColor(BottomNavigationView bottomNavigationView, int checkedColor, int unCheckedColor) {
        int[][] colorStates = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked state
                new int[]{android.R.attr.state_checked}   // checked state
        };
        int[] colors = new int[]{
                unCheckedColor, checkedColor
        };

        ColorStateList colorStateList = new ColorStateList(colorStates, colors);
        bottomNavigationView.setItemTextColor(colorStateList);
        bottomNavigationView.setItemIconTintList(colorStateList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling thread so a pending task cannot post getBreakdownList to a destroyed
        // activity.
        timer.cancel();
    }

    @Override
    public void onClick(View view) {
        // The ongoing card is the only view registered here. breakdownModel must already have been
        // set by setData when the card is tapped; finish removes this screen, so leaving the
        // detail screen does not return to it.
        if (view.getId() == R.id.ll_breakdown) {
            Intent intent = new Intent(BreakdownListActivity.this, BreakdownDetailActivity
                    .class);
            intent.putExtra("breakdownId", breakdownModel.getBreakdownId());
            intent.putExtra("check", 11);
            startActivity(intent);
            finish();
        }
    }

    private void getBreakdownList() {

        // The endpoint is the configured list URL with the session's user id appended directly.
        String serviceName = AppConstants.GET_BREAKDOWN_LIST
                + SessionManager.getUserId();

        // Hides the empty-state views before the request, so a previous empty result does not show
        // while this one loads.
        changeVisibilityOfEmptyListView(View.GONE);

        VolleyJSONRequest volleyJSONRequest = new VolleyJSONRequest(
                Request.Method.GET, serviceName, null, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ObjectMapper objectMapper = new ObjectMapper();
                            BreakdownResponseModelForDriver breakdownResponseModel = objectMapper
                                    .readValue(response, BreakdownResponseModelForDriver.class);
                            // Only statusCode 200 is acted on; any other code leaves the screen as
                            // it was and just dismisses the dialog.
                            if (breakdownResponseModel.getStatusCode() == 200) {

                                mBreakdownList = breakdownResponseModel.getBreakdownModel();
                                // setData must run first because it removes the ongoing item. With
                                // a single Received entry, the card is filled, setAdapterData then
                                // sees an empty list and sets no adapter, and the empty view stays
                                // hidden.
                                if (mBreakdownList != null && mBreakdownList.size() > 0) {
                                    setData();
                                    setAdapterData();

                                } else {
                                    changeVisibilityOfEmptyListView(View.VISIBLE);
                                }
                            }
                            dismissLoadingDialog();
                        } catch (IOException e) {
                            // Jackson's parsing and mapping exceptions extend IOException, so a
                            // malformed body lands here.
                            dismissLoadingDialog();
                            Log.e("Exception : ", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and timeout errors only close the dialog; neither the list nor the empty
            // view changes.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
            }
        });

        // 7 * 60000 gives a 420000 ms (seven-minute) timeout, with zero retries and a backoff
        // multiplier of 1.0, so the request is sent once and waits up to seven minutes.
        volleyJSONRequest.setRetryPolicy(new DefaultRetryPolicy(7 * 60000,
                0,
                1.0F));

        VolleyInitializer.volleyQueueInstance.addToRequestQueue(volleyJSONRequest);
    }

    /**
     * Both empty-state containers are toggled together, so they always match.
     */
    private void changeVisibilityOfEmptyListView(int visibility) {
        this.mLlNoDataAvailable.setVisibility(visibility);
        this.findViewById(R.id.ll_empty_breakdown_list).setVisibility(visibility);
    }

    private void setAdapterData() {
        // The previous-breakdowns title is shown only when items remain after setData; a new
        // adapter is built on each load over the current list.
        if (mBreakdownList == null || mBreakdownList.size() == 0) {
            return;
        }else {
            this.findViewById(R.id.tv_previous_data_title).setVisibility(View.VISIBLE);
        }
        adapter = new BreakdownAdapter(this, mBreakdownList);
        mRecyclerViewIssue.setAdapter(adapter);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {

        // Back always goes to HomePageActivity and finishes this activity instead of popping the
        // back stack.
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering in onResume makes this activity the listener that the application notifies
        // while it is in front.
        DriverApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkNetworkConnectivity(isConnected);

    }

    /**
     * checkNetworkConnectivity returns its argument unchanged, so this is the static connectivity
     * state read at call time.
     */
    private boolean checkConnection() {
        return checkNetworkConnectivity(ConnectivityReceiver.isConnected());
    }

    private void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Set the message show for the Alert time
        builder.setMessage(R.string.internet_not_available);

        // Set Alert Title
        builder.setTitle(R.string.no_internet);

        // The listener does nothing; tapping the neutral button still dismisses the dialog, as
        // AlertDialog buttons do by default.
        builder.setNeutralButton("  OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Create the Alert dialog
        AlertDialog alertDialog = builder.create();

        // Show the Alert Dialog box
        alertDialog.show();
    }

    /**
     * Sorts newest first, since the comparator compares o2 with o1, then takes the first Received
     * or In Progress entry case-insensitively. Example: Resolved at 300, In Progress at 200 and
     * Received at 100 picks the In Progress one and leaves Resolved and Received in the list. If
     * none matches, breakdownModel keeps its previous value.
     */
    private void setData() {

        Collections.sort(mBreakdownList, new Comparator<BreakdownModel>() {
            @Override
            public int compare(BreakdownModel o1, BreakdownModel o2) {
                return o2.getBreakdownTimestamp().compareTo(o1.getBreakdownTimestamp());
            }
        });

        Iterator<BreakdownModel> it = mBreakdownList.iterator();
        while (it.hasNext()) {
            BreakdownModel model = it.next();
            if (model.getBreakdownStatus().equalsIgnoreCase("Received") ||
                    model.getBreakdownStatus().equalsIgnoreCase("In Progress")) {
                setOnGoingBreakdownData(model);
                breakdownModel = model;
                // The break right after list.remove is required: removing through the list rather
                // than the iterator would make the next it.next() throw
                // ConcurrentModificationException.
                mBreakdownList.remove(model);
                break;
            }
        }
    }

    /**
     * Fills and shows the ongoing card; a null model leaves the card untouched.
     */
    private void setOnGoingBreakdownData(BreakdownModel model) {
        if (model != null) {
            findViewById(R.id.rl_breakdown).setVisibility(View.VISIBLE);
            TextView tvRouteNumber = this.findViewById(R.id.tv_route_number);
            TextView tvRouteDescription = this.findViewById(R.id.tv_route_desc);
            TextView tvCommentTitle = this.findViewById(R.id.tv_comment_title);
            TextView tvBreakdownComment = this.findViewById(R.id.tv_comment);
            TextView tvBreakdownStatus = this.findViewById(R.id.tv_status);
            ImageView imStatusIcon = this.findViewById(R.id.iv_status_icon);
            TextView tvTimeStamp = this.findViewById(R.id.tv_breakdown_timestamp);

            FontUtil.setFontToTextView(tvRouteNumber, "font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(tvRouteDescription, "font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(tvBreakdownComment, "font/VWTEXT_REGULAR.OTF");
            FontUtil.setFontToTextView(tvBreakdownStatus, "font/VWTEXT_BOLD.OTF");
            FontUtil.setFontToTextView(tvTimeStamp, "font/VWTEXT_REGULAR.OTF");

            TextView tvOngoing = findViewById(R.id.tv_ongoing_breakdown_status);
            FontUtil.setFontToTextView(tvOngoing, "font/VWHEAD_BOLD.OTF");
            // tv_comment_title is the same view already held as tvCommentTitle.
            TextView tvComment = findViewById(R.id.tv_comment_title);
            FontUtil.setFontToTextView(tvComment, "font/VWTEXT_REGULAR.OTF");

            // Received and In Progress share one icon, Resolved gets another, and any other status
            // keeps the layout's icon. Only the first two arrive from setData.
            if (model.getBreakdownStatus().equalsIgnoreCase("Received")) {
                imStatusIcon.setBackgroundResource(R.drawable.ongoing_breakdown);
            } else if (model.getBreakdownStatus().equalsIgnoreCase("In Progress")) {
                imStatusIcon.setBackgroundResource(R.drawable.ongoing_breakdown);
            } else if (model.getBreakdownStatus().equalsIgnoreCase("Resolved")) {
                imStatusIcon.setBackgroundResource(R.drawable.breakdown_unsesolved);
            }

            tvRouteNumber.setText(model.getRouteNumber() + " / " + model.getDutyNumber());
            tvRouteDescription.setText(model.getRouteDescription());

            // A null or empty comment hides both the label and the text, and nothing here makes
            // them visible again.
            if (model.getBreakdownComment() != null && !model.getBreakdownComment().equals("")) {
                tvBreakdownComment.setText(model.getBreakdownComment());
            } else {
                tvCommentTitle.setVisibility(View.GONE);
                tvBreakdownComment.setVisibility(View.GONE);
            }

            tvBreakdownStatus.setText(model.getBreakdownStatus());

            // The timestamp is read as epoch milliseconds and formatted in the device's default
            // locale and time zone; for example, 14:05 on 3 March becomes "2:05 PM, 03 Mar".
            Date specifyDate = new Date(model.getBreakdownTimestamp());
            SimpleDateFormat serverDateformatter = new SimpleDateFormat("h:mm a, dd MMM");
            tvTimeStamp.setText(serverDateformatter.format(specifyDate));
        }
    }


    private boolean checkNetworkConnectivity(boolean isConnected) {
        if (!isConnected) {
            return false;
        } else {
            return true;
        }
    }
}
