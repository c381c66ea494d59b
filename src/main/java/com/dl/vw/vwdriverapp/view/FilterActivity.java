/*
 * Lets the user pick a start and end day through date pickers, checks the pair, and opens
 * PerformanceDetailActivity with the range as epoch-millisecond extras. Tapping either field opens
 * a DatePickerDialog seeded from the shared mCalendar, and the picked day is written back into the
 * field as dd/MM/yy text. Apply runs isStartEndDateValid, whose checks parse that text again with
 * updateLabel. Along the way isSelectedDateCorrect stores mStartTimestamp and mEndTimestamp, which
 * goToNextActivity then sends, so navigation depends on validation having run first. Failed checks
 * show their message in the er_date view.
 */
package com.dl.vw.vwdriverapp.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FilterActivity extends AppCompatActivity implements View.OnClickListener, ILoadingDialogListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Both pickers share this calendar in the Asia/Calcutta zone. Each dialog therefore opens on
     * the day last picked in either field, or on today before any pick.
     */
    final Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Calcutta"));
    private Toolbar mToolbar;
    private TextView mTbtext, mTvClear, mTvErDate, mTvDateHeading;
    private Button mBtApply, mBtStart, mBtEnd;
    private EditText mEtStart, mEtEnd;
    private LoadingDialog mLoadingDialog;
    private String mStartTime, mEndTime;
    /**
     * Set only by isSelectedDateCorrect during validation, and later sent as extras. They stay
     * null until an Apply has reached that check.
     */
    private Long mStartTimestamp, mEndTimestamp;
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar_filter);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mTbtext = findViewById(R.id.tv_filter_title);
        FontUtil.setFontToTextView(mTbtext, "font/VWHEAD_BOLD.OTF");

        getIntent();

        mEtStart = findViewById(R.id.et_start_date);
        FontUtil.setFontToTextView(this.mEtStart, "font/VWTEXT_REGULAR.OTF");
        this.mEtStart.setOnClickListener(this);
        mEtEnd = findViewById(R.id.et_end_date);
        FontUtil.setFontToTextView(this.mEtEnd, "font/VWTEXT_REGULAR.OTF");
        this.mEtEnd.setOnClickListener(this);
        mBtApply = findViewById(R.id.bt_apply);
        mBtApply.setOnClickListener(this);
        mTvClear = findViewById(R.id.tv_clear);
        mTvClear.setOnClickListener(this);
        FontUtil.setFontToTextView(mTvClear, "font/VWHEAD_BOLD.OTF");

        mLoadingDialog = new LoadingDialog(this);

        mTvErDate = findViewById(R.id.er_date);
        FontUtil.setFontToTextView(this.mTvErDate, "font/VWTEXT_REGULAR.OTF");
        mTvDateHeading = findViewById(R.id.tv_date_heading);
        FontUtil.setFontToTextView(this.mTvDateHeading, "font/VWHEAD_BOLD.OTF");
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. A failed Apply always makes the error view visible,
        // even when both fields are empty and isStartEndDateValid set no new message.
        switch (v.getId()) {
            case R.id.et_start_date:
                getDate(mEtStart);
                break;
            case R.id.et_end_date:
                getDate(mEtEnd);
                break;
            case R.id.bt_apply:
                if (isStartEndDateValid(mEtStart, mEtEnd, R.id.er_date)) {
                    goToNextActivity(mStartTimestamp, mEndTimestamp);
                } else
                    mTvErDate.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_clear:

                clearPage();

                break;
        }
    }

    /**
     * Empties both fields and hides the error. Emptying the fields also fires any TextWatchers
     * that markEditTextInvalid attached, which restores the black tint.
     */
    private void clearPage() {
        this.mEtStart.setText("");
        this.mEtEnd.setText("");
        this.mTvErDate.setVisibility(View.GONE);
    }

    private void clearErrorText() {
        this.mTvErDate.setText("");
    }

    /**
     * Closes the loading dialog and passes both Long values under the keys startTimestamp and
     * endTimestamp. It then finishes this activity so Back does not return to the filter.
     */
    private void goToNextActivity(Long StartTimeStamp, Long EndTimeStamp) {
        dismissLoadingDialog();
        Intent intent = new Intent(this, PerformanceDetailActivity.class);
        intent.putExtra("startTimestamp", StartTimeStamp);
        intent.putExtra("endTimestamp", EndTimeStamp);
        startActivity(intent);
        finish();
    }

    private boolean isEditTextEmpty(EditText editText) {
        // Text made only of whitespace counts as empty.
        return editText.getText() == null || editText.getText().toString().trim().equalsIgnoreCase("");
    }

    /**
     * Returns true when the range is too long. The limit is the start day plus 30 days at
     * 23:59:59, compared with the end day at 23:59:59 from updateLabel. With the start on day D,
     * an end on D+30 gives equal values and passes, while an end on D+31 is a day over and is
     * rejected.
     */
    private boolean isSelectedDateForOneMonth(EditText mEtStartDate, EditText mEtEndDate) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(updateLabel(mEtStartDate));
        c1.add(Calendar.DATE, 30);
        c1.set(Calendar.HOUR_OF_DAY, 23);
        c1.set(Calendar.MINUTE, 59);
        c1.set(Calendar.SECOND, 59);
        Date maxEndDate = new Date(c1.getTimeInMillis());


        if (maxEndDate.getTime() < updateLabel(mEtEndDate)) {
            return true;
        } else
            return false;
    }

    //Check whether selected date is correct or not
    private boolean isSelectedDateCorrect(EditText mEtStartDate, EditText mEtEndDate) {

        // Stores the parsed values for goToNextActivity to send. A start and end on the same day
        // pass, because the end is read at 23:59:59 and the start at 00:00:00.
        mStartTimestamp = updateLabel(mEtStart);
        mEndTimestamp = updateLabel(mEtEnd);

        if (mEndTimestamp >= mStartTimestamp) {
            return true;
        }
        return false;
    }

    /**
     * Mark invalid text box.
     *
     * @param textError       The text error.
     * @param errorMessageView The error message text view.
     * @param dataView        The data views.
     */
    public void markEditTextInvalid(final String textError, final TextView errorMessageView, final EditText... dataView) {
        errorMessageView.setText(textError);
        errorMessageView.setVisibility(View.VISIBLE);
        // Each call adds another TextWatcher to each given field, and the next edit turns the red
        // tint back to black and hides the message. isStartEndDateValid passes no fields, so in
        // that path only the message is shown.
        for (final EditText data : dataView) {
            data.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
            Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
            data.startAnimation(animShake);
            errorMessageView.setVisibility(View.VISIBLE);
            data.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    data.setBackgroundTintList(ColorStateList.valueOf(Color.BLACK));
                    errorMessageView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    /**
     * Opens a picker on mCalendar's current day. On selection, the shared calendar moves to
     * midnight of the chosen day in its zone, and the field gets dd/MM/yy text that updateLabel
     * later parses.
     */
    private void getDate(final EditText mEditText) {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, month);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mCalendar.set(Calendar.MINUTE, 0);
                mCalendar.set(Calendar.SECOND, 0);
                mCalendar.set(Calendar.MILLISECOND, 0);
                String mFormat = "dd/MM/yy";
                SimpleDateFormat sdf = new SimpleDateFormat(mFormat);
                sdf.setTimeZone(mCalendar.getTimeZone());

                mEditText.setText(sdf.format(mCalendar.getTime()));

                // mStartTime and mEndTime keep the same text as the matching field.
                if (mEditText.equals(mEtStart)) {
                    mStartTime = sdf.format(mCalendar.getTime());
                } else {
                    if (mEditText.equals(mEtEnd)) {
                        mEndTime = sdf.format(mCalendar.getTime());
                    }
                }

            }
        };
        new DatePickerDialog(this, date, mCalendar .get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns epoch millis for the field's day, parsed in the default time zone. If parsing fails,
     * as it does for empty text, the error is logged and the current instant is used instead.
     */
    private Long updateLabel(EditText editText) {
        String myFormat = "HH:mm:ss dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // The fixed time prefix lets the pattern's HH:mm:ss part match, so the parsed day starts
        // at midnight.
        String mDate = "00:00:00 " + editText.getText().toString();

        Date date = new Date();
        try {
            date = sdf.parse(mDate);
        } catch (ParseException e) {
            Log.e("Exception : ", e.getMessage());
        }
        // The end date covers the whole selected day
        if (editText == mEtEnd) {
            // After a successful parse the milliseconds are already zero, so the end lands on
            // exactly 23:59:59.000.
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);
            c1.set(Calendar.HOUR_OF_DAY, 23);
            c1.set(Calendar.MINUTE, 59);
            c1.set(Calendar.SECOND, 59);

            date = new Date(c1.getTimeInMillis());
        }

        return date.getTime();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then opens PerformanceDetailActivity without timestamp
        // extras. It finishes with no transition animation.
        super.onBackPressed();
        Intent intent = new Intent(this, PerformanceDetailActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }


    @Override public void showLoadingDialog() { this.mLoadingDialog.show(); }

    @Override public void dismissLoadingDialog() { this.mLoadingDialog.dismiss(); }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        checkNetworkConnectivity(isConnected);
    }

    private boolean checkConnection() {
        // Reads the receiver's static connection state and passes it through
        // checkNetworkConnectivity.
        boolean isConnected = ConnectivityReceiver.isConnected();
        return checkNetworkConnectivity(isConnected);
    }

    /**
     * @return true if valid, false otherwise.
     */
    private boolean isStartEndDateValid(EditText mEtStart, EditText mEtEnd, int erDateViewId) {
        // The error view is looked up by the id passed in. Checks run in order and the first
        // failure sets its message: one field blank, range too long, end before start, then a day
        // past the limit. If both fields are blank the method returns false and sets no message.
        TextView mErDate = findViewById(erDateViewId);
        boolean noStartData = isEditTextEmpty(mEtStart), noEndData = isEditTextEmpty(mEtEnd);

        if (noStartData && noEndData) return false;
        else if (noStartData && !noEndData || !noStartData && noEndData) {
            markEditTextInvalid("This fields cant be blank.", mErDate);
            return false;
        } else if (!noStartData && !noEndData) {
            // The length check runs before isSelectedDateCorrect. A range rejected here therefore
            // leaves the timestamps from any earlier Apply unchanged.
            if (this.isSelectedDateForOneMonth(mEtStart, mEtEnd)) {
                markEditTextInvalid("Difference between From and To dates cannot be more than 31 days.", mErDate);
                return false;
            } else if (!this.isSelectedDateCorrect(mEtStart, mEtEnd)) {
                markEditTextInvalid("End date should be greater than Start date.", mErDate);
                return false;
            } else if (!this.isSelectedDateWithinPresentDate(mEtStart, mEtEnd)) {
                markEditTextInvalid("Future date can not be selected.", mErDate);
                return false;
            }
        }


        return true;
    }

    /**
     * The limit is the same clock time one day after now, not a day boundary. At 10:00, an end of
     * today (23:59:59) passes. An end of tomorrow (23:59:59) is later than 10:00 tomorrow and
     * fails, while a start of tomorrow (00:00:00) would pass on its own.
     */
    private boolean isSelectedDateWithinPresentDate(EditText mEtStart, EditText mEtEnd) {
        final Long mStartDate = this.updateLabel(mEtStart), mEndDate = this.updateLabel(mEtEnd);
        final Long mToday = (new Date()).getTime();
        final Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(mToday));
        c1.add(Calendar.DATE, 1);

        final long mTomorrow = c1.getTime().getTime();

        if (mStartDate <= mTomorrow && mEndDate <= mTomorrow) return true;
        else
            return false;
    }

    private boolean checkNetworkConnectivity(boolean isConnected) {
        return isConnected;
    }

}
