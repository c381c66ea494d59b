/*
 * Loads the signed-in user's duties as a JSON array and sorts them by status into active, open and
 * completed lists, each shown in its own RecyclerView section. A tapped duty is stored in
 * SessionManager, its trips are fetched, and the duty sections are swapped for a trip list.
 * onStart and onRefresh both clear the lists first. If there is a connection they fetch at once;
 * if not, a Timer polls connectivity and loads once it returns. init must run before any fetch,
 * because the response callbacks touch the views it binds and the loading dialog created alongside
 * it.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.adapter.ActiveDutyAdapter;
import com.dl.vw.vwdriverapp.adapter.CompleteDutyAdapter;
import com.dl.vw.vwdriverapp.adapter.DutyTripAdapter;
import com.dl.vw.vwdriverapp.adapter.InActiveDutyAdapter;
import com.dl.vw.vwdriverapp.model.DutyDetailModel;
import com.dl.vw.vwdriverapp.model.driver.DutyDetailWithRosterModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DutyActivity extends AppCompatActivity implements
DutyTripAdapter.IMyCallbackFromDutyTrip, ILoadingDialogListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private Toolbar mToolbar;

    private RecyclerView mRecyclerViewActiveDuties;
    private RecyclerView mRecyclerViewOpenDuties;
    private RecyclerView mRecyclerViewCompleteDuties;
    private RecyclerView.LayoutManager mLayoutManagerForActiveDuties;
    private RecyclerView.LayoutManager mLayoutManagerForOpenDuties;
    private RecyclerView.LayoutManager mLayoutManagerForCompleteDuties;
    /**
     * One mapper is reused to parse both the duty list and the trip list responses.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * Replaced by each parsed duty response; clearAllLists empties whatever list it currently
     * holds.
     */
    List<DutyDetailModel> mDutyDetailModelsList = new ArrayList<>();
    private List<DutyDetailModel> mListOfOpenDuties = new ArrayList<>();
    private List<DutyDetailModel> mListOfCompleteDuties = new ArrayList<>();
    private List<DutyDetailModel> mListOfActiveDuties = new ArrayList<>();
    /**
     * A cancelled Timer cannot schedule again, so every retry path builds a new one. onDestroy
     * cancels whichever is current.
     */
    private Timer timer = new Timer();
    /**
     * True until the first onCreate call on this instance, which flips it and inflates the layout.
     */
    private boolean isAlreadyAttached = true;
    private LoadingDialog mLoadingDialog;
    private TextView mErTextView;
    private VolleyJSONRequest request;
    /**
     * Set to true by getInactiveDuties when the driver URL is chosen; isDutiesForCond is the
     * conductor counterpart.
     */
    private boolean isDutiesForDriv = false;
    private boolean isDutiesForCond = false;
    /**
     * Id of the duty most recently tapped in onClickOfDutyFromNav.
     */
    private Long dutyDetailId;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Bundle savedInstanceState;

    private RelativeLayout mRlDuties;
    private RecyclerView mRecyclerViewTrips;
    private RecyclerView.Adapter tripsAdapter;
    boolean isDutyClicked = false;

    private LinearLayout mLlEmptyView;

    private TextView mTvShowCompleted;

    /**
     * Replaced by each parsed trips response from getDutyTrips.
     */
    List<DutyDetailWithRosterModel> mDutyTripsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        if(isAlreadyAttached) {
            isAlreadyAttached = false;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_duty);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setAdapterDataForDuties appends to the section lists, so they are cleared before each
        // load. Without this, returning to the activity would show every duty twice.
        clearAllLists();

        // Must exist before getInactiveDuties calls showLoadingDialog, which dereferences it.
        mLoadingDialog = new LoadingDialog(this);
        init();


        if(checkConnection()) {
            getInactiveDuties();
        } else {
            showAlertDialog();
            // Any earlier polling timer is stopped and replaced, since a cancelled Timer rejects
            // new tasks.
            timer.cancel();
            timer = new Timer();
            // Runs at once and then every AppConstants.MILLISECONDS on the Timer's own thread. The
            // timer is cancelled before the UI-thread hop, so the load is queued only once.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(checkConnection()) {
                        timer.cancel();
                        runOnUiThread(() -> getInactiveDuties());
                    }
                }
            }, 0, AppConstants.MILLISECONDS);
        }
    }

    /**
     * Binds the toolbar, whose back arrow routes to onBackPressed. It gives each RecyclerView its
     * own LinearLayoutManager and sets up the swipe-refresh, empty-view and show-completed
     * controls.
     */
    private void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_duty_activity);
        mToolbar.setTitle(getResources().getString(R.string.duty_queue));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener( view -> {
            onBackPressed();
        });

        mRecyclerViewActiveDuties = (RecyclerView) findViewById(R.id.rv_active_duties);
        mLayoutManagerForActiveDuties = new LinearLayoutManager(this);
        mRecyclerViewActiveDuties.setLayoutManager(mLayoutManagerForActiveDuties);
        mRecyclerViewActiveDuties.setItemAnimator(new DefaultItemAnimator());

        mRecyclerViewOpenDuties = (RecyclerView) findViewById(R.id.rv_inactive_duties);
        mLayoutManagerForOpenDuties = new LinearLayoutManager(this);
        mRecyclerViewOpenDuties.setLayoutManager(mLayoutManagerForOpenDuties);
        mRecyclerViewOpenDuties.setItemAnimator(new DefaultItemAnimator());

        mRecyclerViewCompleteDuties = (RecyclerView) findViewById(R.id.rv_complete_duties);
        mLayoutManagerForCompleteDuties = new LinearLayoutManager(DutyActivity.this);
        mRecyclerViewCompleteDuties.setLayoutManager(mLayoutManagerForCompleteDuties);
        mRecyclerViewCompleteDuties.setItemAnimator(new DefaultItemAnimator());


        mRlDuties = (RelativeLayout) findViewById(R.id.rl_inactive_duties);
        mErTextView = (TextView) findViewById(R.id.tv_empty_duties);
        FontUtil.setFontToTextView(mErTextView, "font/VWTEXT_BOLD.OTF");

        mLlEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.toolbar_background);

        mTvShowCompleted = (TextView) findViewById(R.id.tv_show_completed);
        FontUtil.setFontToTextView(mTvShowCompleted, "font/VWHEAD_REGULAR.OTF");
        mTvShowCompleted.setOnClickListener(this);

        mRecyclerViewTrips = (RecyclerView) findViewById(R.id.rv_trips_nav);
        mLayoutManagerForTrips = new LinearLayoutManager(DutyActivity.this);
        mRecyclerViewTrips.setLayoutManager(mLayoutManagerForTrips);
        mRecyclerViewTrips.setItemAnimator(new DefaultItemAnimator());
        // The trip list stays hidden until changeVisibilityOfDuties reveals it after a duty's
        // trips load.
        mRecyclerViewTrips.setVisibility(View.GONE);
    }
    private RecyclerView.LayoutManager mLayoutManagerForTrips;
   /**
    * Shared slot for whichever section adapter was assigned last; each section RecyclerView keeps
    * its own reference.
    */
   private RecyclerView.Adapter adapter;

    @Override
    public void onBackPressed() {
        // Back always opens HomePageActivity and finishes this screen, rather than popping the
        // back stack.
        Intent intent = new Intent(this, HomePageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending connectivity poll so it cannot call getInactiveDuties after the activity
        // is gone.
        timer.cancel();
    }

    public void getInactiveDuties() {
        showLoadingDialog();
        // Hides any empty message left over from a previous load before the new request starts.
        changeVisibilityForEmptyView(View.GONE);
        String DUTIES_URL = "";
        // The role stored in SessionManager picks the endpoint. is_driver equal to 1 takes the
        // driver URL; otherwise is_conductor equal to 2 takes the conductor URL. The token number
        // is appended to either one.
        if (SessionManager.getIntValue("is_driver") == 1) {
            DUTIES_URL = AppConstants.GET_ALL_DUTIES_FOR_DRIVER
                    + SessionManager.getStringValue("token_number");
            isDutiesForDriv = true;
        } else if (SessionManager.getIntValue("is_conductor") == 2) {
            DUTIES_URL = AppConstants.GET_ALL_DUTIES_FOR_CONDUCTOR
                    + SessionManager.getStringValue("token_number");
            isDutiesForCond = true;
        }
        request = new VolleyJSONRequest(
                Request.Method.GET,
                DUTIES_URL,
                null,
                null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Parses the body as a JSON array of DutyDetailModel and replaces the
                            // field with the result.
                            mDutyDetailModelsList = mObjectMapper.readValue(response, new TypeReference<List<DutyDetailModel>>() {});

                            // A non-empty list is split into sections; an empty or null list shows
                            // the empty view instead.
                            if((mDutyDetailModelsList != null) && (mDutyDetailModelsList.size() != 0)){
                                setAdapterDataForDuties(mDutyDetailModelsList);
                            } else {
                                changeVisibilityForEmptyView(View.VISIBLE);
                            }

                            // Stops the swipe spinner that onRefresh started, then closes the
                            // loading dialog.
                            mSwipeRefreshLayout.setRefreshing(false);
                            dismissLoadingDialog();
                        } catch (IOException e) {
                            dismissLoadingDialog();
                            Log.e("Exception : ", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            dismissLoadingDialog();
                    }
                }
        );
        // Volley arguments: a 300000 ms (five-minute) timeout, 0 retries and a backoff multiplier
        // of 1.0, so a failed request goes straight to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    private void setAdapterDataForDuties(List<DutyDetailModel> mDutyDetailModelsList) {
        // Partitions by status, ignoring case: "Active" goes to active, "Completed" to complete,
        // and any other value to open. For example, statuses ACTIVE, Scheduled and completed put
        // one duty in each list.
        for(DutyDetailModel dutyDetailModel : mDutyDetailModelsList) {
            if(dutyDetailModel.getStatus().equalsIgnoreCase("Active")) {
                mListOfActiveDuties.add(dutyDetailModel);
            } else if (!dutyDetailModel.getStatus().equalsIgnoreCase("Completed")) {
                mListOfOpenDuties.add(dutyDetailModel);
            } else {
                mListOfCompleteDuties.add(dutyDetailModel);
            }
        }

        if((mListOfActiveDuties != null) && (mListOfActiveDuties.size() > 0)) {
            // Section headers stay hidden while the trip panel is showing, so a reload does not
            // bring them back over the trips.
            if(findViewById(R.id.rl_trips_nav).getVisibility() == View.VISIBLE){
                findViewById(R.id.txtVw1).setVisibility(View.GONE);
            }else {
                findViewById(R.id.txtVw1).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.rl_active_duties).setVisibility(View.VISIBLE);
            adapter = new ActiveDutyAdapter(this, mListOfActiveDuties);
            mRecyclerViewActiveDuties.setAdapter(adapter);
        } else {
            findViewById(R.id.rl_active_duties).setVisibility(View.GONE);
        }

        if((mListOfOpenDuties != null) && (mListOfOpenDuties.size() > 0)) {

            if(findViewById(R.id.rl_trips_nav).getVisibility() == View.VISIBLE){
                findViewById(R.id.txtVw2).setVisibility(View.GONE);
            }else {
                findViewById(R.id.txtVw2).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.rl_inactive_duties).setVisibility(View.VISIBLE);
            adapter = new InActiveDutyAdapter(this, mListOfOpenDuties);
            mRecyclerViewOpenDuties.setAdapter(adapter);
        } else {
            findViewById(R.id.rl_inactive_duties).setVisibility(View.GONE);
        }

        // Completed duties normally sit behind the show/hide toggle. When there are no active or
        // open duties, the toggle is hidden and the completed list is shown directly. For example,
        // 0 active, 0 open and 3 completed gives a visible list and no toggle.
        if((mListOfCompleteDuties != null) && (mListOfCompleteDuties.size() > 0)) {
            mTvShowCompleted.setVisibility(View.VISIBLE);
            adapter = new CompleteDutyAdapter(this, mListOfCompleteDuties);
            mRecyclerViewCompleteDuties.setAdapter(adapter);
            if((mListOfActiveDuties == null) || (mListOfActiveDuties.size() == 0)) {
                if((mListOfOpenDuties == null) || (mListOfOpenDuties.size() == 0)) {
                    mTvShowCompleted.setVisibility(View.GONE);
                    mRecyclerViewCompleteDuties.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mTvShowCompleted.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles both the empty text and its container. Showing them also hides the completed toggle,
     * while hiding them leaves the toggle as it was.
     */
    private void changeVisibilityForEmptyView(int flag) {
        mErTextView.setVisibility(flag);
        mLlEmptyView.setVisibility(flag);
        if(flag == View.VISIBLE) {
            mTvShowCompleted.setVisibility(View.GONE);
        }
    }

    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    void showAlertDialog(){
        // Closes the loading dialog first so it is not left spinning behind the alert.
        dismissLoadingDialog();
        final AlertDialog.Builder builder = new AlertDialog.Builder(DutyActivity.this);
        builder.setMessage(R.string.internet_not_available);
        builder.setTitle(R.string.no_internet);
        builder.setNeutralButton("  OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismissLoadingDialog();
            }
        });
        builder.show();
    }

    @Override
    public void onRefresh() {
        // Same flow as onStart, except the views are not re-bound and the spinner is forced on
        // until the load finishes.
        clearAllLists();
        mSwipeRefreshLayout.setRefreshing(true);
        if(checkConnection()) {
            getInactiveDuties();
        } else {
            showAlertDialog();
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(checkConnection()) {
                        timer.cancel();
                        runOnUiThread(() -> getInactiveDuties());
                    };
                }
            }, 0, AppConstants.MILLISECONDS);
        }
    }

    private void clearAllLists() {
            mListOfActiveDuties.clear();
            mListOfCompleteDuties.clear();
            mListOfOpenDuties.clear();
            mDutyDetailModelsList.clear();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_show_completed) {
            // The label text itself holds the toggle state. Any text other than "SHOW COMPLETED",
            // ignoring case, is treated as the shown state, and the click hides the list.
            if(((String) mTvShowCompleted.getText()).equalsIgnoreCase("SHOW COMPLETED")) {
                mRecyclerViewCompleteDuties.setVisibility(View.VISIBLE);
                findViewById(R.id.txtVw3).setVisibility(View.VISIBLE);
                mTvShowCompleted.setText("HIDE COMPLETED");
            } else {
                mRecyclerViewCompleteDuties.setVisibility(View.GONE);
                findViewById(R.id.txtVw3).setVisibility(View.GONE);
                mTvShowCompleted.setText("SHOW COMPLETED");
            }
        }
    }


    /**
     * Stores the chosen duty's vehicle, duty, route and id in SessionManager before the trips
     * request, so they are saved even when offline. Offline, only the alert is shown and no retry
     * timer is started.
     */
    public void onClickOfDutyFromNav(View view, int index, List<DutyDetailModel> dutyList) {
        DutyDetailModel dutyDetailModel = dutyList.get(index);
        dutyDetailId = dutyDetailModel.getDutyDetailId();
        saveAllDutyDetails(dutyDetailModel);
        SessionManager.savedutyDetailId(dutyDetailModel.getDutyDetailId());
        isDutyClicked = true;
        if(checkConnection()) {
            getDutyTrips(dutyDetailModel.getDutyDetailId());
        } else {
            showAlertDialog();
        }
    }

    private void saveAllDutyDetails(DutyDetailModel dutyDetailModel) {
        SessionManager.saveVehicleAndDutyNumber(
                dutyDetailModel.getVehicleNumber() , dutyDetailModel.getDutyNumber(),
                dutyDetailModel.getRouteNumber(), dutyDetailModel.getRouteDescription());
    }

    private void getDutyTrips(Long dutyDetailId) {
        showLoadingDialog();
        // The trip URL is the AppConstants prefix followed by the duty id.
        String DUTY_TRIPS_NAV_URL = AppConstants.GET_TRIPS_FOR_DUTY
                + dutyDetailId;
        request = new VolleyJSONRequest(
                Request.Method.GET,
                DUTY_TRIPS_NAV_URL,
                null,
                null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                             mDutyTripsList = mObjectMapper.readValue(response, new TypeReference<List<DutyDetailWithRosterModel>>() {});
                            // Non-empty trips replace the duty sections. An empty list only
                            // changes the empty text to "Trips not available" and shows it,
                            // leaving the duty sections in place.
                            if((mDutyTripsList != null) && (mDutyTripsList.size() != 0)) {
                                mErTextView.setVisibility(View.GONE);
                                setAdapterDataForDutyTrips(mDutyTripsList);
                            } else {
                                mErTextView.setText("Trips not available");
                                mErTextView.setVisibility(View.VISIBLE);
                            }

                            dismissLoadingDialog();
                        } catch (IOException e) {
                            dismissLoadingDialog();
                            Log.e("Exception : ", e.getMessage());
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                dismissLoadingDialog();
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
     }

    /**
     * Builds a fresh DutyTripAdapter for every load and then switches the screen to the trip view.
     */
    private void setAdapterDataForDutyTrips(List<DutyDetailWithRosterModel> mDutyDetailsWithRostersList) {
        if((mDutyDetailsWithRostersList != null) && (mDutyDetailsWithRostersList.size() > 0)) {
            tripsAdapter = new DutyTripAdapter(this, mDutyDetailsWithRostersList);
            mRecyclerViewTrips.setAdapter(tripsAdapter);
            changeVisibilityOfDuties(0);
        }
    }

    @Override
    public void onClickOfTrip(View v, int index, List<DutyDetailWithRosterModel> mDutyDetailsWithRosters) {
     }

    @Override
    public void showToast(String trip_detail_id) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Toast.makeText(DutyActivity.this, "onItemClick !!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides every duty section, header and the completed toggle row, then shows the trip panel.
     * Once rl_trips_nav is visible, setAdapterDataForDuties keeps headers txtVw1 and txtVw2 hidden
     * on later loads.
     */
    void changeVisibilityOfDuties(int flag) {
        mRecyclerViewTrips.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_active_duties).setVisibility(View.GONE);
        findViewById(R.id.rl_inactive_duties).setVisibility(View.GONE);
        findViewById(R.id.ll_show_completed).setVisibility(View.GONE);
        findViewById(R.id.rl_complete_duties).setVisibility(View.GONE);
        findViewById(R.id.txtVw1).setVisibility(View.GONE);
        findViewById(R.id.txtVw2).setVisibility(View.GONE);
        findViewById(R.id.txtVw3).setVisibility(View.GONE);
        findViewById(R.id.rl_trips_nav).setVisibility(View.VISIBLE);


        mSwipeRefreshLayout.setRefreshing(false);
    }


}
