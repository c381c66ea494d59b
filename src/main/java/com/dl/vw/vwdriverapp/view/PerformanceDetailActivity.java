/*
 * Shows a performance report as two pie charts: attendance for every role, and distance only for
 * the DRIVER role. init reads an optional start/end timestamp pair from the launching intent,
 * shows a loading dialog and requests attendance data once the connectivity check passes, either
 * at once or from a polling Timer. The attendance success handler chains the distance request for
 * drivers; otherwise it hides the distance chart. Both handlers parse the body with one shared
 * ObjectMapper, refill the list fields that back the chart data sets, and recolour a colour array
 * slot by slot from each entry's key. The loading dialog is dismissed by whichever step ends the
 * chain.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.PerformanceReportModel;
import com.dl.vw.vwdriverapp.model.PerformanceReportResponseModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FloatValueFormatter;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also listens for clicks and connectivity changes, but both of those callbacks have empty bodies,
 * so all behaviour starts in onCreate.
 */
public class PerformanceDetailActivity extends AppCompatActivity implements ILoadingDialogListener, View.OnClickListener , ConnectivityReceiver.ConnectivityReceiverListener {

    private LinearLayout mFilterButton;
    private Toolbar mToolbar;
    private TextView mDate;
    private LoadingDialog mLoadingDialog;
    /**
     * mTvNoData is shown only when the attendance response parses to an empty report list, and in
     * that case both charts and both title rows are hidden.
     */
    private TextView mTvAttendanceTitle, mTvNoData, mTvDistanceTitle;
    private LinearLayout mLlAttendanceTitle, mLlDistanceTitle;

    // pie chart fields
    private PieChart pieChartAttendance, pieChartDistance;
    private PieDataSet pieDataSet, distancePieDataSet;
    private PieData pieData, distancePieData;

    /**
     * Instance initializer blocks and field initializers run in textual order, so these colours
     * are already set when the colour arrays below are built; moving the arrays above these blocks
     * would fill them with zeros.
     */
    int halfDay, present, absent, weekOff, leave;
    {
        halfDay = Color.rgb(245, 166, 35);
        present = Color.rgb(65, 117, 5);
        absent = Color.rgb(208, 2, 27);
        weekOff = Color.rgb(74, 144, 226);
        leave = Color.rgb(128, 128, 128);
    }

    int doneKm, extraKm, missedkm;
    {
        doneKm = Color.rgb(13, 99, 39);
        extraKm = Color.rgb(139, 190, 80);
        missedkm = Color.rgb(152, 222, 157);
    }

    /**
     * Holds five slots, one per attendance category. updatePieChartColors overwrites slot i so
     * that the colour follows each entry's key rather than its position in the server list; an
     * entry at index 5 or higher has no slot here.
     */
    private int PIE_CHART_CAT_COLORS_FOR_ATTENDANCE[] = {
            halfDay, present, absent, weekOff, leave
    };

    /**
     * Three slots for the distance categories, overwritten by updateDistancePieChartColors using
     * the compacted index of the kept entries.
     */
    private int PIE_CHART_CAT_COLORS_FOR_DISTANCE[] = {
            doneKm, extraKm, missedkm
    };

    /**
     * Formats with the device's default locale, giving a two-digit day followed by the short month
     * name in the header date range.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd MMM");
    private ObjectMapper mObjectMapper = new ObjectMapper();

    // array list for pie chart
    private ArrayList<Entry> chartEntry = new ArrayList<>();
    private ArrayList<String> chartEntryLabels = new ArrayList<>();

    private ArrayList<Entry> distancePieChartEntry = new ArrayList<>();
    private ArrayList<String> distancePieChartEntryLabels = new ArrayList<>();

    /**
     * Used only while there is no connection; it is cancelled from inside its own task once a
     * connection is seen, and again in onDestroy in case the activity closes first.
     */
    private Timer timer = new Timer();
    /**
     * Overwritten by each request method, so it only ever refers to the most recently queued
     * request.
     */
    private VolleyJSONRequest request;
    /**
     * Stay 0 when the intent has no timestamps; in that case 0 is sent to the server, and the
     * attendance handler adopts the range the server returns.
     */
    private Long startTimestamp = 0L, endTimestamp = 0L;
    private String userRole = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_detail);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Wires the views, reads the intent range, then starts the fetch chain. The loading dialog is
     * shown before the connectivity check, so it stays up behind the no-internet alert until a
     * request finishes.
     */
    private void init(){
        userRole = SessionManager.getStringValue("user_role");
        mToolbar = findViewById(R.id.toolbar_performance_detail);
        mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        TextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
        FontUtil.setFontToTextView(tvToolbarTitle, "font/VWHEAD_BOLD.OTF");

        // get pie chart reference
        pieChartAttendance = findViewById(R.id.pc_attendance);
        pieChartDistance = findViewById(R.id.pc_distance);

        //initialize loading dialog
        mLoadingDialog = new LoadingDialog(this);

        mTvAttendanceTitle = findViewById(R.id.tv_attendance_performance_title);
        FontUtil.setFontToTextView(mTvAttendanceTitle, "font/VWHEAD_BOLD.OTF");
        mLlAttendanceTitle = findViewById(R.id.ll_attendance_performance_title);

        mTvDistanceTitle = findViewById(R.id.tv_distance_performance_title);
        FontUtil.setFontToTextView(mTvDistanceTitle, "font/VWHEAD_BOLD.OTF");
        mLlDistanceTitle = findViewById(R.id.ll_distance_performance_title);

        mDate = findViewById(R.id.tv_unattended);
        FontUtil.setFontToTextView(mDate, "font/VWTEXT_REGULAR.OTF");

        mFilterButton = findViewById(R.id.ll_filter);
        // Opens FilterActivity and finishes this screen rather than waiting for a result, so a new
        // range arrives through a fresh launch of this activity with new extras.
        mFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PerformanceDetailActivity.this, FilterActivity.class));
                finish();
                overridePendingTransition(0, 0);
            }
        });

        mTvNoData = findViewById(R.id.tv_no_data);

        // Both extras must be present for either one to be used; with only one of them present the
        // range stays 0/0 and the header text is filled in later from the response.
        if(getIntent().getSerializableExtra("startTimestamp") != null
                && getIntent().getSerializableExtra("endTimestamp") != null) {
            startTimestamp = (Long) getIntent().getSerializableExtra("startTimestamp");
            endTimestamp = (Long) getIntent().getSerializableExtra("endTimestamp");
            // set date
            setDateText(startTimestamp, endTimestamp);
        }

        // set on click listeners for components
        findViewById(R.id.ll_unattended_with_filter).setOnClickListener(this);

        // show loading dialog
        this.showLoadingDialog();

        // check connectivity, if available fetch the data else show alert dialog
        // and recheck the connectivity every 5 seconds
        if (checkConnection()) {
            // getting attendance status pie chart
            getAttendanceStatusPieChart();
        } else {
            this.showAlertDialog();
            // Runs first with no delay, then repeats every AppConstants.MILLISECONDS. A cancelled
            // Timer accepts no further tasks, so this polling can happen only once per activity
            // instance.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (checkConnection()) {
                        timer.cancel();
                        getAttendanceStatusPieChart();
                    }
                }
            }, 0, AppConstants.MILLISECONDS);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the polling task if the activity is destroyed before a connection
        // ever appears.
        super.onDestroy();
        // clear the stored breakdown id
        SessionManager.clearBreakdownId();
        timer.cancel();
    }

    /**
     * Builds a GET URL by appending start, end, token and role as query parameters to the
     * attendance endpoint constant, then queues it. The endpoint constant is expected to end ready
     * for parameters, since "start=" is appended with no separator.
     */
    private void getAttendanceStatusPieChart() {
        String url = AppConstants.GET_PERFORMANCE_DETAILS_BY_ATTENDANCE_STATUS +
                "start=" + startTimestamp +
                "&end=" + endTimestamp +
                "&token="   + SessionManager.getStringValue("token_number") +
                "&role=" + userRole;

        request = new VolleyJSONRequest(Request.Method.GET, url, null,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A literal empty JSON array body is treated as no data: only the dialog is
                // dismissed, and the charts keep whatever they showed before.
                if (!response.equals("[]")) {
                    try {
                        PerformanceReportResponseModel performanceReportResponse = mObjectMapper.readValue(response, PerformanceReportResponseModel.class);
                        // The distance request is made only when the attendance list is non-empty,
                        // so an empty attendance result ends the chain here and hides everything.
                        if(performanceReportResponse != null && performanceReportResponse.getPerformanceReportModelList().size() > 0){
                            List<PerformanceReportModel> performanceReportModels = performanceReportResponse.getPerformanceReportModelList();
                            // check for start and end dates are null
                            if(getIntent().getSerializableExtra("startTimestamp") == null
                                    && getIntent().getSerializableExtra("endTimestamp") == null) {
                                startTimestamp = performanceReportResponse.getStartTimestamp();
                                endTimestamp = performanceReportResponse.getEndTimestamp();
                                setDateText(startTimestamp, endTimestamp);
                            }

                            // get the distance performance data
                            if (userRole.equalsIgnoreCase("DRIVER")) {
                                getDistancePerformancePieChart();
                            } else {
                                pieChartDistance.setVisibility(View.GONE);
                                mLlDistanceTitle.setVisibility(View.GONE);
                                dismissLoadingDialog();
                            }

                            // updated pie chart with server data
                            clearPieChart();
                            addValuesToPieChart(performanceReportModels);

                            // set attendance performance title
                            setAttendancePerformanceTitle(startTimestamp, endTimestamp);

                            // Set color and value to the pie chart
                            pieDataSet = new PieDataSet(chartEntry,"");
                            pieData = new PieData(chartEntryLabels, pieDataSet);
                            pieData.setValueFormatter(new FloatValueFormatter());
                            pieDataSet.setColors(PIE_CHART_CAT_COLORS_FOR_ATTENDANCE);
                            pieDataSet.setValueTextSize(10f);
                            pieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);

                            // do not want to print text inside pie slice
                            pieChartAttendance.setDrawSliceText(false);
                            pieChartAttendance.setDescription("");
                            pieChartAttendance.setRotationEnabled(false);
                            pieChartAttendance.setTouchEnabled(false);
                            pieChartAttendance.setData(pieData);
                            // create a full pie chart
                            pieChartAttendance.setDrawHoleEnabled(false);
                            pieChartAttendance.setHoleRadius(0);
                            pieChartAttendance.animateY(500);

                            Legend legend = pieChartAttendance.getLegend();
                            legend.setTextSize(10f);
                            legend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            legend.setXEntrySpace(10f);
                        }
                        else{
                            pieChartAttendance.setVisibility(View.GONE);
                            pieChartDistance.setVisibility(View.GONE);
                            mLlAttendanceTitle.setVisibility(View.GONE);
                            mLlDistanceTitle.setVisibility(View.GONE);
                            mTvNoData.setVisibility(View.VISIBLE);
                            dismissLoadingDialog();
                        }
                    } catch (IOException e) {
                        Log.e("Exception : ", e.getMessage());
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });

        // Zero retries, so one timeout or failure goes straight to the error listener, which only
        // dismisses the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(
                AppConstants.CONNECTION_TIMEOUT,
                0, 1.0f));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    /**
     * Appends the value of every entry whose key equals "Total" ignoring case. For an entry Total
     * = 50 the title reads "Total Scheduled KMs : 50"; with no such entry the label is left
     * without a number.
     */
    private void setDistancePerformanceTitle(List<PerformanceReportModel> performanceReportModels) {
        String title = "Total Scheduled KMs : ";
        for (PerformanceReportModel prm : performanceReportModels) {
            if(prm.getReportKey().equalsIgnoreCase("Total")) {
                title += prm.getReportValue();
            }
        }

        mTvDistanceTitle.setText(title);
    }

    /**
     * Builds the title from getMonth and getYear. Example: a range inside a single month of one
     * year gives "Total Attendance Month of Mar" plus the year. A range from December to January
     * of the next year gives months "Dec-Jan" and years "Y1-Y2", so the first branch splits both
     * and prints "Dec Y1 to Jan Y2".
     */
    private void setAttendancePerformanceTitle(Long startTimestamp, Long endTimestamp) {
        String year = getYear(startTimestamp, endTimestamp);
        String month = getMonth(startTimestamp, endTimestamp);

        String title = "";

        // Both parts must contain a dash to be split. A range spanning months within one year
        // takes the else branch and prints the joined months, such as "Jan-Mar", followed by the
        // single year.
        if (year.contains("-") && month.contains("-")) {
            title = "Total Attendance Month of " +
                    month.split("-")[0] +
                    " " + year.split("-")[0] +

                    " to " +
                    month.split("-")[1] +
                    " " + year.split("-")[1];
        } else {
            title = "Total Attendance Month of " + month + " " + year;
        }

        mTvAttendanceTitle.setText(title);
    }

    /**
     * Returns the short month name of start, or "start-end" when the names differ. Only the month
     * name is compared, so the same month in two different years counts as equal.
     */
    private String getMonth(Long startTimestamp, Long endTimestamp) {
        //create date instance from start timestamp
        Calendar startDateTimeCalendar = Calendar.getInstance();
        startDateTimeCalendar.setTimeInMillis(startTimestamp);
        SimpleDateFormat startMonthFormat = new SimpleDateFormat("MMM");
        String startMonth = startMonthFormat.format(startDateTimeCalendar.getTime());

        //create date instance from end timestamp
        Calendar endDateTimeCalendar = Calendar.getInstance();
        endDateTimeCalendar.setTimeInMillis(endTimestamp);
        SimpleDateFormat endMonthFormat = new SimpleDateFormat("MMM");
        String endMonth = endMonthFormat.format(endDateTimeCalendar.getTime());

        // The result is checked for "-" by setAttendancePerformanceTitle, so the dash is the
        // separator that the title code splits on.
        if (startMonth.equalsIgnoreCase(endMonth)) {
            return String.valueOf(startMonth);
        } else {
            return String.valueOf(startMonth + "-" + endMonth);
        }
    }

    /**
     * Same approach as getMonth but with four-digit years, returning one year or
     * "startYear-endYear".
     */
    private String getYear(Long startTimestamp, Long endTimestamp) {
        //create date instance from start timestamp
        Calendar startDateTimeCalendar = Calendar.getInstance();
        startDateTimeCalendar.setTimeInMillis(startTimestamp);
        SimpleDateFormat startYearFormat = new SimpleDateFormat("yyyy");
        String startYear = startYearFormat.format(startDateTimeCalendar.getTime());

        //create date instance from end timestamp
        Calendar endDateTimeCalendar = Calendar.getInstance();
        endDateTimeCalendar.setTimeInMillis(endTimestamp);
        SimpleDateFormat endYearFormat = new SimpleDateFormat("yyyy");
        String endYear = endYearFormat.format(endDateTimeCalendar.getTime());

        if (startYear.equalsIgnoreCase(endYear)){
            return String.valueOf(startYear);
        } else {
            return String.valueOf(startYear + "-" + endYear);
        }
    }

    /**
     * Writes the range into the header as "day month - day month" using the shared format field;
     * it is called either from init with intent values or from the attendance handler with the
     * server's values.
     */
    private void setDateText(Long startTimestamp, Long endTimestamp) {
        Date startDate = new Date(startTimestamp);
        Date endDate = new Date(endTimestamp);

        mDate.setText(format.format(startDate) + " - " + format.format(endDate));
    }

    /**
     * invalidate and clear act on the chart view itself, while the list clears empty the backing
     * data before addValuesToPieChart refills it.
     */
    private void clearPieChart() {
        // clear previously added data
        chartEntry.clear();
        chartEntryLabels.clear();
        pieChartAttendance.invalidate();
        pieChartAttendance.clear();
    }

    private void clearDistancePieChart() {
        // clear previously added data
        distancePieChartEntry.clear();
        distancePieChartEntryLabels.clear();
        pieChartDistance.invalidate();
        pieChartDistance.clear();
    }

    /**
     * Adds every entry with no filtering, using the list index as the x-index and as the colour
     * slot, and upper-cases each key to use as its legend label.
     */
    private void addValuesToPieChart(List<PerformanceReportModel> performanceReportModels) {
        pieChartAttendance.setVisibility(View.VISIBLE);
        for (int i = 0; i < performanceReportModels.size(); i++) {
            chartEntry.add(new Entry(performanceReportModels.get(i).getReportValue(), i));
            chartEntryLabels.add(performanceReportModels.get(i).getReportKey().toUpperCase());
            updatePieChartColors(performanceReportModels.get(i).getReportKey(), i);
        }
    }

    /**
     * Matching is exact and case-sensitive, unlike the "Total" checks elsewhere; an unknown key
     * leaves slot i with the colour already stored there.
     */
    private void updatePieChartColors(String label, int i) {
        switch (label) {
            case "Half Day":
                PIE_CHART_CAT_COLORS_FOR_ATTENDANCE[i]= halfDay;
                break;
            case "Present":
                PIE_CHART_CAT_COLORS_FOR_ATTENDANCE[i]= present ;
                break;
            case "Absent":
                PIE_CHART_CAT_COLORS_FOR_ATTENDANCE[i]= absent;
                break;
            case "Week Off":
                PIE_CHART_CAT_COLORS_FOR_ATTENDANCE[i]= weekOff;
                break;
            case "Leave":
                PIE_CHART_CAT_COLORS_FOR_ATTENDANCE[i]= leave;
                break;
        }
    }

    /**
     * Writes to the compacted index that addValuesToDistancePerformancePieChart passes, so colour
     * slots line up with the entries actually kept.
     */
    private void updateDistancePieChartColors(String label, int i) {
        switch (label) {
            case "KM Done":
                PIE_CHART_CAT_COLORS_FOR_DISTANCE[i]= doneKm;
                break;
            case "Extra KM":
                PIE_CHART_CAT_COLORS_FOR_DISTANCE[i]= extraKm ;
                break;
            case "Missed KM":
                PIE_CHART_CAT_COLORS_FOR_DISTANCE[i]= missedkm;
                break;
        }
    }

    /**
     * Skips the "Total" entry and any entry whose value is zero, and counts kept entries
     * separately. Example: KM Done 40, Extra KM 0, Missed KM 10, Total 50 gives entries (40, 0)
     * and (10, 1), with colour slot 0 set to doneKm and slot 1 set to missedkm.
     */
    private void addValuesToDistancePerformancePieChart(List<PerformanceReportModel> performanceReportModels) {
        pieChartDistance.setVisibility(View.VISIBLE);
        int index = 0;
        for (int i = 0; i < performanceReportModels.size(); i++) {
            if (!(performanceReportModels.get(i).getReportKey().equalsIgnoreCase("Total"))
                    && !(performanceReportModels.get(i).getReportValue() == 0)) {
                distancePieChartEntry.add(new Entry(performanceReportModels.get(i).getReportValue(), index));
                distancePieChartEntryLabels.add(performanceReportModels.get(i).getReportKey().toUpperCase());
                updateDistancePieChartColors(performanceReportModels.get(i).getReportKey(), index);
                index++;
            }
        }
    }

    /**
     * Same URL shape and parameters as the attendance request, aimed at the distance endpoint. It
     * is only reached from the attendance success handler, after the range fields hold their final
     * values.
     */
    private void getDistancePerformancePieChart() {
        String url = AppConstants.GET_PERFORMANCE_DETAILS_BY_DISTANCE +
                "start=" + startTimestamp +
                "&end=" + endTimestamp +
                "&token="   + SessionManager.getStringValue("token_number") +
                "&role=" + userRole;

        request = new VolleyJSONRequest(Request.Method.GET, url, null,
                null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("[]")) {
                    try {
                        PerformanceReportResponseModel performanceReportResponse = mObjectMapper.readValue(response, PerformanceReportResponseModel.class);
                        // An empty distance list hides only the distance chart and its title; the
                        // attendance chart drawn earlier stays visible.
                        if(performanceReportResponse != null && performanceReportResponse.getPerformanceReportModelList().size() > 0){
                            List<PerformanceReportModel> performanceReportModels = performanceReportResponse.getPerformanceReportModelList();

                            // updated pie chart with server data
                            clearDistancePieChart();
                            addValuesToDistancePerformancePieChart(performanceReportModels);
                            // set distance performance title
                            setDistancePerformanceTitle(performanceReportModels);

                            // Set color and value to the pie chart
                            distancePieDataSet = new PieDataSet(distancePieChartEntry,"");
                            distancePieData = new PieData(distancePieChartEntryLabels, distancePieDataSet);
                            distancePieData.setValueFormatter(new FloatValueFormatter());
                            distancePieDataSet.setColors(PIE_CHART_CAT_COLORS_FOR_DISTANCE);
                            distancePieDataSet.setValueTextSize(10f);
                            distancePieDataSet.setValueTypeface(Typeface.DEFAULT_BOLD);

                            // do not want to print text inside pie slice
                            pieChartDistance.setDrawSliceText(false);
                            pieChartDistance.setDescription("");
                            pieChartDistance.setRotationEnabled(false);
                            pieChartDistance.setTouchEnabled(false);
                            pieChartDistance.setData(distancePieData);
                            // create a full pie chart
                            pieChartDistance.setDrawHoleEnabled(false);
                            pieChartDistance.setHoleRadius(0);
                            pieChartDistance.animateY(500);

                            Legend legend = pieChartDistance.getLegend();
                            legend.setTextSize(10f);
                            legend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            legend.setXEntrySpace(10f);
                        }
                        else{
                            pieChartDistance.setVisibility(View.GONE);
                            mLlDistanceTitle.setVisibility(View.GONE);
                        }
                        // This is the dismissal that pairs with the dialog left open for drivers
                        // in the attendance handler; it runs whether or not the list had entries.
                        dismissLoadingDialog();
                    } catch (IOException e) {
                        Log.e("Exception : ", e.getMessage());
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
            }
        });

        // A fixed timeout of 5 × 60 × 1000 = 300000 ms (five minutes) and no retries, while the
        // attendance request uses AppConstants.CONNECTION_TIMEOUT.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5 * 60 * 1000,
                0, 1.0f));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {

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
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    /**
     * The only button finishes the activity, and the polling Timer keeps running until onDestroy
     * cancels it.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.internet_not_available);
        builder.setTitle(R.string.no_internet);
        builder.setNeutralButton("  OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Asks ConnectivityReceiver for the current state; the helper below returns that boolean
     * unchanged.
     */
    private boolean checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        return checkNetworkConnectivity(isConnected);
    }

    /**
     * Also reached from the toolbar navigation icon set in init.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private boolean checkNetworkConnectivity(boolean isConnected) {
        if (isConnected) {
            return true;
        } else {
            return false;
        }
    }
}
