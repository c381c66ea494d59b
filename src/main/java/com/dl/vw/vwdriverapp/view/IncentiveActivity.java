/*
 * Shows a driver's or a conductor's incentive figures for a month the user picks. Tapping the
 * month label opens a month picker, and the chosen label is written into that same TextView.
 * getStartAndDate then parses the label back into start and end millis, which go as query
 * parameters on a GET request; Jackson maps the JSON reply onto the TextViews of the visible card.
 * The session values is_driver and is_conductor decide which card is shown and which endpoint is
 * called. init runs in onStart, so the views and the loading dialog exist before the picker can be
 * used, and the shared Timer retries the load while offline until onDestroy cancels it.
 */
package com.dl.vw.vwdriverapp.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.IncentiveModel;
import com.dl.vw.vwdriverapp.model.IncentiveWithDutyRevenueModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.kal.rackmonthpicker.RackMonthPicker;
import com.kal.rackmonthpicker.listener.DateMonthDialogListener;
import com.kal.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class IncentiveActivity extends AppCompatActivity implements ILoadingDialogListener {

    Toolbar toolbar;
    private ActionBar mActionBar;
    private LoadingDialog mLoadingDialog;

    private VolleyJSONRequest request;
    /**
     * One Timer per activity, used only for the offline retry; onDestroy cancels it, and a
     * cancelled java.util.Timer rejects any further schedule call.
     */
    private Timer timer = new Timer();
    /**
     * One mapper is reused for both the driver and the conductor response types.
     */
    private ObjectMapper mObjectMapper = new ObjectMapper();
    TextView scheduledKm, actualKm, attendence, incentive, totalDutyRevenue, totalEpk, totalCondIncentive, totalCondAttendance, yearAndMonth, textView;
    /**
     * The list index is handed straight to Calendar.MONTH, so the position of each abbreviation is
     * its month number counted from zero.
     */
    ArrayList<String> monthList = new ArrayList<>();
    String spinnerText;
    static Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incentive);

        // Order matters: "Jan" must sit at index 0 and "Dec" at 11, or getStartAndDate requests
        // the wrong month.
        monthList.add("Jan");
        monthList.add("Feb");
        monthList.add("Mar");
        monthList.add("Apr");
        monthList.add("May");
        monthList.add("Jun");
        monthList.add("Jul");
        monthList.add("Aug");
        monthList.add("Sep");
        monthList.add("Oct");
        monthList.add("Nov");
        monthList.add("Dec");


        yearAndMonth = findViewById(R.id.year);
        // getStartAndDate compares against this exact placeholder, ignoring case but keeping the
        // two trailing spaces, to tell that no month is picked yet; both strings must change
        // together.
        yearAndMonth.setText("month & year  ");
        yearAndMonth.setTextColor(Color.parseColor("#bebebe"));
        yearAndMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthYearPicker();
            }
        });
    }

    public void showMonthYearPicker() {
        {

            RackMonthPicker rackMonthPicker = new RackMonthPicker(IncentiveActivity.this);

            rackMonthPicker.setLocale(Locale.ENGLISH)
                    .setPositiveButton(new DateMonthDialogListener() {
                        @Override
                        public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                            // getStartAndDate splits this label on the first comma into a month
                            // abbreviation and a year, so it expects a shape like "Mar, 2020":
                            // "Mar" matches index 2, and " 2020" becomes 2020 once spaces are
                            // removed.
                            yearAndMonth.setText(monthLabel);
                            yearAndMonth.setTextColor(Color.parseColor("#323232"));
                            // The loading dialog is shown before the connectivity check, so the
                            // offline branch below has to dismiss it again right away.
                            showLoadingDialog();
                            if (checkConnection()) {
                                // A driver is checked first (is_driver == 1); a conductor needs
                                // is_conductor == 2, and each branch reveals only its own card
                                // before loading.
                                if (SessionManager.getIntValue("is_driver") == 1) {
                                    findViewById(R.id.idCardView).setVisibility(View.VISIBLE);
                                    getIncentiveDetailsForDriver(yearAndMonth);
                                } else if (SessionManager.getIntValue("is_conductor") == 2) {
                                    findViewById(R.id.idCardView2).setVisibility(View.VISIBLE);
                                    getIncentiveAndDutyRevenueForConductor(yearAndMonth);
                                }
                            } else {
                                dismissLoadingDialog();
                                showAlertDialog();
                                // Polls every 5 seconds until a connection is available, then loads once
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (checkConnection()) {
                                            if (SessionManager.getIntValue("is_driver") == 1) {
                                                findViewById(R.id.idCardView).setVisibility(View.VISIBLE);
                                                getIncentiveDetailsForDriver(yearAndMonth);
                                            } else if (SessionManager.getIntValue("is_conductor") == 2) {
                                                findViewById(R.id.idCardView2).setVisibility(View.VISIBLE);
                                                getIncentiveAndDutyRevenueForConductor(yearAndMonth);
                                            }
                                            // This cancels only the TimerTask, not the shared
                                            // Timer, so polling stops after the first pass that
                                            // finds a connection.
                                            cancel();
                                        }
                                    }
                                }, 0, AppConstants.MILLISECONDS);
                            }
                        }
                    }).setNegativeButton(new OnCancelMonthDialogListener() {
                @Override
                public void onCancel(AlertDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * init runs on every onStart, so the views and the LoadingDialog are found or created again
     * whenever the activity returns to the foreground.
     */
    protected void onStart() {
        super.onStart();
        init();
    }

    /**
     * Here any is_driver value other than 1 gets the conductor title and card, while the picker
     * callback requires is_conductor == 2 before it loads conductor data.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_incentive);
        if (SessionManager.getIntValue("is_driver") == 1) {
            toolbar.setTitle(getResources().getString(R.string.driver_incentive));
            findViewById(R.id.idCardView).setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(getResources().getString(R.string.cond_incentive));
            findViewById(R.id.idCardView2).setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back_arrow);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mLoadingDialog = new LoadingDialog(this);
        scheduledKm = findViewById(R.id.tv_scheduled_km);
        actualKm = findViewById(R.id.tv_actual_km);
        attendence = findViewById(R.id.tv_attendance);
        incentive = (TextView) findViewById(R.id.tv_incentive);
        totalDutyRevenue = (TextView) findViewById(R.id.tv_total_duty_revenue);
        totalEpk = (TextView) findViewById(R.id.tv_epk);
        totalCondAttendance = (TextView) findViewById(R.id.tv_attendance_cond);
        totalCondIncentive = (TextView) findViewById(R.id.tv_incentive_cond);
        totalCondIncentive = (TextView) findViewById(R.id.tv_incentive_cond);
        yearAndMonth = (TextView) findViewById(R.id.year);
    }

    /**
     * With no month picked, getStartAndDate returns an empty list, so startTime and endTime stay
     * empty strings and the request is still sent with empty values.
     */
    private void getIncentiveDetailsForDriver(TextView yearAndMonth) {
        List<Long> timeList = getStartAndDate(yearAndMonth);
        String startTime = "", endTime = "";
        if (timeList.size() != 0) {
            startTime = timeList.get(0).toString();
            endTime = timeList.get(1).toString();
        }
        String urlIncentive = AppConstants.GET_INCENTIVE +
                "token=" + SessionManager.getStringValue("token_number") + "&designation=Driver&startTime=" + startTime + "&endTime=" + endTime;
        request = new VolleyJSONRequest(Request.Method.GET, urlIncentive, null, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            String scheduledDistance, actualDistance = null;
                            IncentiveModel model = null;
                            model = mObjectMapper.readValue(response,
                                    IncentiveModel.class);


                            // A null model or a missing incentive shows zero in all four fields,
                            // so figures from an earlier month never stay on screen.
                            String incentiveVal = model == null ? null : model.getIncentive();
                            if (model != null && incentiveVal != null) {
                                scheduledDistance = model.getScheduledDistancePerMonth() + "  KM";
                                actualDistance = model.getActualDistancePerMonth() + "  KM";
                                String incentiveNew = model.getIncentive() + "  ₹";
                                scheduledKm.setText(scheduledDistance);
                                actualKm.setText(actualDistance);
                                attendence.setText(model.getAttendance());
                                incentive.setText(incentiveNew);
                                dismissLoadingDialog();
                            } else {

                                scheduledKm.setText("0" + "  KM");
                                actualKm.setText("0" + "  KM");
                                attendence.setText("0");
                                incentive.setText("0" + "  ₹");
                                dismissLoadingDialog();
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
        // 5 * 60000 = 300000 ms, a five-minute timeout with zero retries, so one slow call can
        // keep the loading dialog up for five minutes, and a failure goes straight to
        // onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);

    }

    /**
     * This reads both list entries without checking the size, so a month must already be in the
     * label; an empty list from getStartAndDate makes get(0) throw IndexOutOfBoundsException.
     */
    private void getIncentiveAndDutyRevenueForConductor(TextView yearAndMonth) {
        String startTime, endTime = null;
        List<Long> timeList = getStartAndDate(yearAndMonth);
        startTime = timeList.get(0).toString();
        endTime = timeList.get(1).toString();

        String urlIncentiveWithDutyRevenue = AppConstants.GET_INCENTIVE_WITH_DUTY_REVENUE_FOR_CONDUCTOR +
                "token=" + SessionManager.getStringValue("token_number") + "&designation=Conductor&startTime=" + startTime + "&endTime=" + endTime;
        request = new VolleyJSONRequest(Request.Method.GET, urlIncentiveWithDutyRevenue, null, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            IncentiveWithDutyRevenueModel model = null;
                            String incentiveNew;
                            model = mObjectMapper.readValue(response,
                                    IncentiveWithDutyRevenueModel.class);
                            String incentiveVal = model == null ? null : model.getIncentive();
                            // Unlike the driver branch, an empty incentive string also counts as
                            // no data and resets the card to zeros.
                            if (model != null && incentiveVal != null && !incentiveVal.equalsIgnoreCase("")) {
                                incentiveNew = model.getIncentive() + "  ₹";
                                totalCondAttendance.setText(model.getAttendance());
                                totalCondIncentive.setText(incentiveNew);
                                // Duty revenue and EPK are shown as String.valueOf of the model
                                // values, with no unit or currency suffix.
                                totalDutyRevenue.setText(String.valueOf(model.getTotalDutyRevenue()));
                                totalEpk.setText(String.valueOf(model.getTotalEPK()));
                                dismissLoadingDialog();
                            } else {
                                totalCondAttendance.setText("0");
                                totalCondIncentive.setText("0" + "  ₹");
                                totalDutyRevenue.setText("0");
                                totalEpk.setText("0");
                                dismissLoadingDialog();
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
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    // Returns [start of the selected month, midnight of its last day] in millis, or an empty list if nothing is selected
    public List<Long> getStartAndDate(TextView yearAndMonth) {
        String data = yearAndMonth.getText().toString();
        List<Long> startAndEndTime = new ArrayList<>();
        List<Long> startDateInSec = new ArrayList<>();
        // Both the placeholder and an empty label return the empty list; any other text must
        // contain a comma, or split(",")[1] throws.
        if (!data.equalsIgnoreCase("month & year  ") && !data.equalsIgnoreCase("")) {
            String month = data.split(",")[0];
            String year = data.split(",")[1];
            String yearSelected = year.replaceAll(" ", "");

            int monthCount = 0;
            // The loop has no break, so the last match wins; an abbreviation that matches nothing
            // leaves monthCount at 0, which is January.
            for (int i = 0; i < monthList.size(); i++) {
                if (monthList.get(i).equalsIgnoreCase(month)) {
                    monthCount = i;
                }
            }
            // The calendar starts at the current time, so the day and the time fields are forced
            // to the first of the month at local midnight, and the current date never carries into
            // the chosen month.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.MONTH, monthCount);
            cal.set(Calendar.YEAR, Integer.parseInt(yearSelected));
            cal.setTimeZone(TimeZone.getDefault());
            long firstDate = cal.getTimeInMillis();
            startDateInSec.add(firstDate);
            startAndEndTime.add(firstDate);
            // The loop steps one day at a time, actual maximum minus one times. For April 2020 it
            // makes 29 steps, so the last entry is April 30 at 00:00. The end time is therefore
            // the start of the last day, not its end.
            for (int i = 1; i < cal.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long sec = cal.getTimeInMillis();
                startDateInSec.add(sec);
            }
            // Only the last collected day is used as the end time; the other per-day entries in
            // startDateInSec are never read.
            startAndEndTime.add(startDateInSec.get(startDateInSec.size() - 1));

        }
        return startAndEndTime;

    }

    /**
     * Connectivity is read from ConnectivityReceiver's static state at the moment of the call;
     * both the picker callback and the retry task use it.
     */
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

    /**
     * The OK button finishes the activity, so without a connection the user leaves this screen.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.internet_not_available);
        builder.setTitle(R.string.no_internet);
        builder.setNeutralButton("  OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer here keeps a pending retry task from running after the activity is
        // gone.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, then HomePageActivity is started, so both the back key and
        // the toolbar arrow always land on the home page.
        startActivity(new Intent(IncentiveActivity.this, HomePageActivity.class));
    }
}
