/*
 * Shows the trips of one duty. Duty number, route number and a request code come from the
 * launching intent, and a Volley GET fetches the trip list as JSON. A successful response is
 * parsed into TripsDetail objects, and the count of INACTIVE trips over the total is saved through
 * SessionManager. That stored value is read back into the action-bar counter, and the list is
 * bound to a RecyclerView. The request code decides whether the Next button, which simply finishes
 * the activity, is shown; errors store "0/0".
 */
package com.dl.vw.vwdriverapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.TripsDetail;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.List;

public class TripsDetailInfoActivity extends AppCompatActivity implements ILoadingDialogListener {
    private Toolbar mToolbar;
    private TextView tripDetails;
    private String dutyNumber, routeNumber;
    private RecyclerView recyclerView;
    private LoadingDialog mLoadingDialog;
    /**
     * Read from the "request_number" extra and defaulting to 1 when it is absent, so Next is shown
     * unless the caller passes another value.
     */
    private int requestCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trips_detail_info);

        mToolbar = findViewById(R.id.tb_trip_details);
        setSupportActionBar(mToolbar);

        dutyNumber = getIntent().getStringExtra("dutyNumber");
        mToolbar.setTitle(getResources().getString(R.string.duty_no)+" "+dutyNumber);
        setTitle(getResources().getString(R.string.duty_no)+" "+dutyNumber);
        mToolbar.setTitleTextColor(Color.WHITE);

        ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions(DISPLAY_SHOW_CUSTOM) replaces all other display options, so only the
        // inflated action_bar layout is visible and the titles set above are not drawn by the
        // action bar itself.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar);
        actionBar.setTitle(getResources().getString(R.string.duty_no)+" "+dutyNumber);
        mLoadingDialog = new LoadingDialog(this);

        View view = actionBar.getCustomView();
        view.findViewById(R.id.iv_hamburger_menu).setVisibility(View.GONE);
        view.findViewById(R.id.iv_back_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.rv_duty_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TripsDetailInfoActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        // The trip counter lives in the custom action-bar view, not in the activity layout, so it
        // must be looked up through that view.
        tripDetails = view.findViewById(R.id.tv_trips_detail);

        routeNumber = getIntent().getStringExtra("routeNumber");
        requestCode = getIntent().getIntExtra("request_number", 1);

        // The request is built after routeNumber and dutyNumber are read, because the URL is
        // assembled from both; a new request queue is created on each onCreate.
        Volley.newRequestQueue(this).add(getTripsDetailAndDisplayReport());

        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private StringRequest getTripsDetailAndDisplayReport() {
        // The route number is appended directly after the constant, followed by the duty number as
        // a query parameter; for example route 12 and duty 7 give the constant +
        // "12&dutyNumber=7".
        String url = AppConstants.TRIPS_DETAILS_URL+ routeNumber+"&dutyNumber="+dutyNumber;

        return new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mLoadingDialog.hide();

                try {
                    // For a null or empty body only the dialog is hidden; the list, the counter
                    // and the Next button are left untouched.
                    if (response != null && !response.equals("")) {
                        ObjectMapper objectMapper = new ObjectMapper();

                        List<TripsDetail> tripsDetailList = null;
                        // Expects a JSON array; anything else throws and is handled by the catch
                        // below.
                        tripsDetailList = objectMapper.readValue(response, TypeFactory.defaultInstance().constructCollectionType(List.class, TripsDetail.class));

                        processTripsDetailResponseUpdateDutyProgress(tripsDetailList);
                        if (requestCode == 1)
                            findViewById(R.id.bt_next).setVisibility(View.VISIBLE);
                        else
                            findViewById(R.id.bt_next).setVisibility(View.GONE);
                    }
                }
                catch (Exception e) {
                    // On a parse failure the Next button rule still applies and "0/0" is stored,
                    // but the list and the counter shown on screen are not refreshed here.
                    if (requestCode == 1)
                        findViewById(R.id.bt_next).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.bt_next).setVisibility(View.GONE);
                    SessionManager.saveTripsCompletedStatus("0/0");
                    Log.e("Exception : ", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.hide();
                // Network and HTTP errors also reset the stored progress to "0/0" before the toast
                // is shown.
                SessionManager.saveTripsCompletedStatus("0/0");
                Toast.makeText(TripsDetailInfoActivity.this, R.string.rendering_trips_details_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void updateTripCompletedStatusInActionBar() {
        String strTripCompletedStatus = SessionManager.getStringValue("trip_completed_status");
        // The stored value is compared case-insensitively with the text "Key Not Available"; in
        // that case "0/0" is displayed instead.
        if (!strTripCompletedStatus.equalsIgnoreCase("Key Not Available")) {
            tripDetails.setText(strTripCompletedStatus);
        }
        else{
            tripDetails.setText("0/0");
        }
    }
    /**
     * The save must come before the display update, because the counter text is read back from
     * SessionManager rather than taken from the list.
     */
    private void processTripsDetailResponseUpdateDutyProgress(List<TripsDetail> tripsDetailList) {
        saveTripsCompletedStatus(tripsDetailList);
        updateTripCompletedStatusInActionBar();

        DutyDetailListAdapter dutyDetailListAdapter = new DutyDetailListAdapter(TripsDetailInfoActivity.this,tripsDetailList);
        recyclerView.setAdapter(dutyDetailListAdapter);
        dutyDetailListAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed(). It records "isBackPressed" = "yes" in the private
        // "TRIPDETAILS" preferences, writing the same edit with apply() and then with the blocking
        // commit().
        SharedPreferences tripdetails = getSharedPreferences("TRIPDETAILS", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = tripdetails.edit();
        e.putString("isBackPressed", "yes");
        e.apply();
        e.commit();
    }

    // A trip with status INACTIVE counts as completed
    private void saveTripsCompletedStatus(List<TripsDetail> tripsDetailList) {
        // A status of null never matches, so such trips count only toward the total. Example: 5
        // trips with 2 INACTIVE store "2/5", and an empty list stores "0/0".
        int completedTrip = 0;
        for (TripsDetail tripsDetail : tripsDetailList) {
            if("INACTIVE".equalsIgnoreCase(tripsDetail.getStatus())){
                completedTrip++;
            }
        }
        SessionManager.saveTripsCompletedStatus(completedTrip+"/"+tripsDetailList.size());
    }

    @Override
    public void showLoadingDialog() {
        // These two methods expose the activity's single LoadingDialog through
        // ILoadingDialogListener; the response handlers above close it with hide() rather than
        // dismiss().
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }
}
