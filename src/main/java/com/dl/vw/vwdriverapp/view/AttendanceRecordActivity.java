/*
 * Shows the signed-in driver's or conductor's attendance as coloured marks on a month calendar. On
 * start-up it first fetches the server's current time and takes a year from it. It then asks for
 * attendance with no date range. Each later month swipe asks for that month's start and end
 * timestamps instead. Both requests go through the shared Volley queue, and their callbacks hide
 * the loading dialog and mark each returned day. When the device is offline, a no-internet alert
 * is shown and a task on the shared Timer polls connectivity until it can send the same request.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.DriverApplication;
import com.dl.vw.vwdriverapp.R;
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
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.views.ExpCalendarView;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Acts as its own loading-dialog host and connectivity listener; the listener is registered in
 * onResume.
 */
public class AttendanceRecordActivity extends AppCompatActivity implements ILoadingDialogListener, ConnectivityReceiver.ConnectivityReceiverListener {

    private ExpCalendarView calendarView;
    private LoadingDialog mLoadingDialog;
    private TextView mTvMonthName;
    /**
     * Epoch milliseconds: the last server time, and the bounds of the month range last requested.
     * The bounds are null when the request is the unranged start-up one.
     */
    private Long serverTimeStamp, startTimestamp, endTimestamp;
    /**
     * Today's day, year and 1-based month, as read from the server time in the Asia/Calcutta zone.
     */
    private int day, yr, monthOfToday;
    /**
     * One Timer is shared by every offline retry task, so cancelling it in onDestroy stops all of
     * them at once.
     */
    private Timer timer = new Timer();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before init so that showLoadingDialog can use it during start-up.
        mLoadingDialog = new LoadingDialog(this);
        setContentView(R.layout.activity_attendance);
        init();
    }

    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_attendance);
        toolbar.setTitle(getResources().getString(R.string.attendance_record));
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        calendarView = findViewById(R.id.cv_attendance);

        calendarView.setMarkedStyle(1);


        mTvMonthName = findViewById(R.id.tv_title_month_name);
        FontUtil.setFontToTextView(mTvMonthName, "font/VWTEXT_BOLD.OTF");

        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_present), "font/VWTEXT_REGULAR.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_absent), "font/VWTEXT_REGULAR.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_half_day), "font/VWTEXT_REGULAR.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_week_off), "font/VWTEXT_REGULAR.OTF");
        FontUtil.setFontToTextView((TextView) findViewById(R.id.tv_leave), "font/VWTEXT_REGULAR.OTF");


        // The dialog stays up until a response callback, an error callback or the offline alert
        // dismisses it.
        showLoadingDialog();
        if (checkConnection()) {
            getTodaysDate();
        } else {
            showAlertDialog();
            // Zero delay, then every AppConstants.MILLISECONDS ms the task rechecks connectivity.
            // cancel() ends only this task after its first success, so the request is sent once.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (checkConnection()) {
                        cancel();
                        getTodaysDate();
                    }
                }
            }, 0, AppConstants.MILLISECONDS);
        }


        // The library reports a 1-based month, so index month - 1 picks its name: month 1 gives
        // the first entry of getMonths().
        calendarView.setOnMonthChangeListener(new OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                String[] monthNames = dateFormatSymbols.getMonths();
                mTvMonthName.setText(monthNames[month - 1] + " " + year);
                showLoadingDialog();
                if (checkConnection()) {
                    // Passing 1 as monthChanged keeps the response handler from overwriting the
                    // title just set.
                    getAttendanceRecords(month, year, 1);
                } else {
                    showAlertDialog();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (checkConnection()) {
                                cancel();
                                getAttendanceRecords(month, year, 1);

                            }
                        }
                    }, 0, AppConstants.MILLISECONDS);
                }
            }
        });


    }

    private void getTodaysDate() {
        // The body is read as a single JSON number, the server's epoch milliseconds. A parse
        // failure only logs and closes the dialog, leaving the calendar unmarked.
        VolleyJSONRequest todaysDateRequest = new VolleyJSONRequest(Request.Method.GET, AppConstants.GET_TODAYS_DATE_SERVER, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    serverTimeStamp = mapper.readValue(response, Long.class);
                    setTodayDate(serverTimeStamp);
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

        // The timeout is 7000 * 60 = 420000 ms with zero retries, so a failed call reaches the
        // error listener once.
        todaysDateRequest.setRetryPolicy(new DefaultRetryPolicy(7000 * 60,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(todaysDateRequest);
    }

    private void setTodayDate(Long serverTimeStamp) {
        // The server time is read in the Asia/Calcutta zone, so the year follows that zone's
        // calendar rather than the device's.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
        calendar.setTimeInMillis(serverTimeStamp);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        yr = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives the 1-based month used elsewhere here.
        monthOfToday = calendar.get(Calendar.MONTH) + 1;
        // Month 0 tells getAttendanceRecords to send no date range, and monthChanged 0 lets its
        // response set the title.
        getAttendanceRecords(0, yr, 0);
    }

    /**
     * Builds the attendance URL, sends it, and marks the calendar from the reply. A non-zero month
     * and year produce a range covering that month in the device's time zone; otherwise both
     * bounds are cleared and no range is sent. monthChanged 0 marks the start-up load, whose
     * response fills in the title.
     */
    private void getAttendanceRecords(int month, int year, int monthChanged) {
        String url = null;
        if (month != 0 && year != 0) {
            Calendar calendar = Calendar.getInstance();
            // Example: month 4 becomes Calendar month 3, day 1, with the time zeroed to midnight.
            // getActualMaximum then gives 30, so the end lands on day 30 at that same time of day.
            calendar.set(year, month - 1, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startTimestamp = calendar.getTimeInMillis();
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            endTimestamp = calendar.getTimeInMillis();
        } else {
            startTimestamp = null;
            endTimestamp = null;
        }

        // The driver check comes first, so a session with both flags set is sent as Driver. The
        // token from SessionManager is sent in every variant.
        if (SessionManager.getIntValue("is_driver") == 1 && startTimestamp != null && endTimestamp != null) {
            url = AppConstants.GET_ATTENDANCE + "token=" + SessionManager.getStringValue("token_number") + "&designation=Driver" + "&startTime=" + startTimestamp + "&endTime=" + endTimestamp;
        } else if (SessionManager.getIntValue("is_conductor") == 2 && startTimestamp != null && endTimestamp != null) {
            url = AppConstants.GET_ATTENDANCE + "token=" + SessionManager.getStringValue("token_number") + "&designation=Conductor" + "&startTime=" + startTimestamp + "&endTime=" + endTimestamp;
        } else if (SessionManager.getIntValue("is_driver") == 1 && startTimestamp == null && endTimestamp == null) {
            url = AppConstants.GET_ATTENDANCE + "token=" + SessionManager.getStringValue("token_number") + "&designation=Driver";
        } else if (SessionManager.getIntValue("is_conductor") == 2 && startTimestamp == null && endTimestamp == null) {
            url = AppConstants.GET_ATTENDANCE + "token=" + SessionManager.getStringValue("token_number") + "&designation=Conductor";
        }

        VolleyJSONRequest attendanceRequest = new VolleyJSONRequest(Request.Method.GET, url, null, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed first, so the dialog closes even when the body holds nothing to
                    // mark.
                    dismissLoadingDialog();
                    if (monthChanged == 0) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(System.currentTimeMillis());
                        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
                        String[] monthNames = dateFormatSymbols.getMonths();
                        // The month name comes from the device clock, while the year comes from
                        // the value passed in.
                        mTvMonthName.setText(monthNames[cal.get(Calendar.MONTH)] + " " + year);
                    }

                    ObjectMapper mapper = new ObjectMapper();
                    // The body is a JSON object whose keys are epoch-millisecond strings and whose
                    // values are status words.
                    Map<String, String> attendanceMap = mapper.readValue(response, new TypeReference<Map<String, String>>() {
                    });

                    if (attendanceMap != null) {
                        for (String s : attendanceMap.keySet()) {
                            Calendar cal = Calendar.getInstance();
                            // Each key is read in the device's default time zone to find the day
                            // to mark.
                            cal.setTimeInMillis(Long.parseLong(s));
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH);
                            String attendanceStatus = attendanceMap.get(s);
                            // Statuses match case-insensitively. A value outside the five known
                            // words leaves that day unmarked.
                            if (attendanceMap.get(s).equalsIgnoreCase("present")) {
                                // DateData takes a 1-based month, hence month + 1; the mark colour
                                // depends on the status.
                                calendarView.markDate(new DateData(year, month + 1, day).setMarkStyle(new MarkStyle(1, getResources().getColor(R.color.present_color_green))));

                            } else if (attendanceStatus.equalsIgnoreCase("absent")) {
                                calendarView.markDate(new DateData(year, month + 1, day).setMarkStyle(new MarkStyle(1, getResources().getColor(R.color.absent_color_red))));

                            } else if (attendanceStatus.equalsIgnoreCase("Week Off")) {
                                calendarView.markDate(new DateData(year, month + 1, day).setMarkStyle(new MarkStyle(1, getResources().getColor(R.color.week_off_color_light_blue))));

                            } else if (attendanceStatus.equalsIgnoreCase("Half Day")) {
                                calendarView.markDate(new DateData(year, month + 1, day).setMarkStyle(new MarkStyle(1, getResources().getColor(R.color.half_day_color_yellow))));

                            } else if (attendanceStatus.equalsIgnoreCase("Leave")) {
                                calendarView.markDate(new DateData(year, month + 1, day).setMarkStyle(new MarkStyle(1, getResources().getColor(R.color.leave_color_grey))));

                            }
                        }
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

        // Uses the same 420000 ms timeout and no retries as the server-time request.
        attendanceRequest.setRetryPolicy(new DefaultRetryPolicy(7000 * 60,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(attendanceRequest);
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
    protected void onResume() {
        super.onResume();

        // register connection status listener
        DriverApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Only passes the state through; the returned value is not used here.
        checkNetworkConnectivity(isConnected);
    }

    /**
     * Reads the current state from ConnectivityReceiver; true means a request can be sent now.
     */
    private boolean checkConnection() {
        return checkNetworkConnectivity(ConnectivityReceiver.isConnected());
    }

    private boolean checkNetworkConnectivity(boolean isConnected) {
        if (isConnected) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Closes the loading dialog first so the no-internet alert is not shown over it. The OK button
     * only dismisses again, and any Timer task keeps polling.
     */
    void showAlertDialog() {
        dismissLoadingDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.internet_not_available);
        alertDialogBuilder.setTitle(R.string.no_internet);
        alertDialogBuilder.setNeutralButton("  OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismissLoadingDialog();
            }
        });
        alertDialogBuilder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any offline polling task still pending, so it cannot fire a request after the
        // activity is gone.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always starts HomePageActivity anew, and finish ends this screen.
        startActivity(new Intent(AttendanceRecordActivity.this, HomePageActivity.class));
        finish();
    }
}
