/*
 * Checks that both fields are filled and that the device is online, then posts the credentials
 * through the app's Volley queue while a spinner shows. On success, Jackson parses the answer into
 * a conductor or driver profile, chosen by the radio button at tap time, and SessionManager stores
 * it. The home screen then replaces this one. Each failure becomes a message in the error text: no
 * response at all, a 404, the server's own body, or a generic string.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.conductor.ConductorProfile;
import com.dl.vw.vwdriverapp.model.driver.DriverProfile;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Login of a driver or a conductor with token number and password. The profile the server answers
 * is saved in the session and the home screen opens. A user already logged in goes straight home.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        ILoadingDialogListener {

    private EditText mEtTokenNumber;
    private EditText mEtPassword;
    private RadioGroup mRgUserType;
    private Button mBtLogin;
    private TextView mTvError;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView so a logged-in user never sees the form; the early return
        // keeps init from running on an activity that is already finishing.
        if (SessionManager.getBooleanValue(AppConstants.SESSION_LOGGED_IN)) {
            openHomePage();
            return;
        }

        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        mEtTokenNumber = findViewById(R.id.et_token_number);
        mEtPassword = findViewById(R.id.et_password);
        mRgUserType = findViewById(R.id.rg_user_type);
        mBtLogin = findViewById(R.id.bt_login);
        mTvError = findViewById(R.id.tv_error);

        // Created once and reused for every attempt; both listeners dismiss this same instance.
        mLoadingDialog = new LoadingDialog(this);
        mBtLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_login) {
            // The previous error is hidden at every tap so an old message does not sit beside a
            // new attempt.
            mTvError.setVisibility(View.GONE);

            // The token is trimmed, but the password is sent as typed. Trimming it only for the
            // blank check means " secret " keeps its spaces while "   " is refused.
            String tokenNumber = mEtTokenNumber.getText().toString().trim();
            String password = mEtPassword.getText().toString();

            if (tokenNumber.isEmpty() || password.trim().isEmpty()) {
                showError(AppConstants.ERROR_EMPTY_FIELD);
            } else if (!ConnectivityReceiver.isConnected()) {
                showError(getString(R.string.internet_not_available));
            } else {
                // Any checked button other than rb_conductor, or none checked (-1), logs in as a
                // driver.
                login(tokenNumber, password,
                        mRgUserType.getCheckedRadioButtonId() == R.id.rb_conductor);
            }
        }
    }

    /**
     * Posts {"tokenNumber":..,"password":..} to the driver's or the conductor's login service.
     */
    private void login(String tokenNumber, String password, final boolean isConductor) {
        // The same flag picks both the endpoint here and, in onResponse, the profile type, so the
        // answer is always parsed as the role it was requested for.
        String url = isConductor ? AppConstants.LOGIN_CONDUCTOR : AppConstants.LOGIN_DRIVER;
        // Built as a Jackson ObjectNode so quotes and backslashes in either value are escaped; a
        // password containing a quote goes out with a backslash before it.
        String loginPayload = new ObjectMapper().createObjectNode()
                .put("tokenNumber", tokenNumber)
                .put("password", password)
                .toString();

        // Shown before the request is queued. Every path through both listeners dismisses it, and
        // the non-cancellable dialog depends on that.
        showLoadingDialog();
        VolleyJSONRequest request = new VolleyJSONRequest(Request.Method.POST, url, loginPayload, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so the spinner goes away whether the parsing below
                        // succeeds or throws.
                        dismissLoadingDialog();
                        try {
                            // readValue throws on malformed JSON and, under Jackson defaults, on
                            // any field the profile class does not declare. Both are IOException
                            // subclasses and land in the catch below.
                            ObjectMapper mapper = new ObjectMapper();
                            if (isConductor) {
                                SessionManager.saveConductorDetails(
                                        mapper.readValue(response, ConductorProfile.class));
                            } else {
                                SessionManager.saveUserDetails(
                                        mapper.readValue(response, DriverProfile.class));
                            }
                            // Reached only after the profile is saved, so the home screen opens
                            // with the session already filled.
                            openHomePage();
                        } catch (IOException e) {
                            Log.e("Exception : ", e.getMessage());
                            showError(getString(R.string.breakdown_reported_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // No HTTP response at all, as with a timeout or a refused connection, is shown as
                // the no-internet message.
                if (error.networkResponse == null) {
                    showError(getString(R.string.internet_not_available));
                } else if (error.networkResponse.statusCode == 404) {
                    // A 404 is reported as an unknown token number before any body is looked at.
                    showError(AppConstants.TOKEN_NOT_EXIST);
                } else if (error.networkResponse.data != null && error.networkResponse.data.length > 0) {
                    // For any other status with a body, that body is shown verbatim as UTF-8; a
                    // 401 whose body reads "Wrong password" shows exactly that.
                    showError(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                } else {
                    showError(getString(R.string.breakdown_reported_error));
                }
            }
        });
        // Zero retries, so the POST is sent once; CONNECTION_TIMEOUT is the only wait before
        // onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(AppConstants.CONNECTION_TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // VolleyInitializer.volleyQueueInstance must already be assigned, or this line throws
        // NullPointerException.
        VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
    }

    private void openHomePage() {
        startActivity(new Intent(this, HomePageActivity.class));
        // finish removes the login screen from the back stack, so Back from home does not return
        // to the form.
        finish();
    }

    private void showError(String message) {
        mTvError.setText(message);
        mTvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingDialog.dismiss();
    }
}
