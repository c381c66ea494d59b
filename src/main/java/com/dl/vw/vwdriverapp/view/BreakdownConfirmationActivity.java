/*
 * Shows a read-only summary of a breakdown handed over in the launching intent and, once the
 * driver confirms, sends it to the server. onCreate reads the latest coordinates from the intent,
 * and init binds the views. getDataFromIntent then loads the BreakdownModel and an optional list
 * of image URIs and fills the text views. The confirm button checks connectivity, shows the
 * loading dialog and calls saveBreakdown. saveBreakdown reads the first image into bytes, wraps it
 * with the model fields in a BreakdownWithImageDTO and posts it as JSON through Volley, and the
 * response listeners dismiss the dialog and write the outcome into one message view.
 * saveBreakdownWithImages is a Retrofit multipart path that uploads the JSON plus every image and
 * opens the detail screen on success.
 */
package com.dl.vw.vwdriverapp.view;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.BreakdownModel;
import com.dl.vw.vwdriverapp.model.BreakdownResponseModel;
import com.dl.vw.vwdriverapp.model.BreakdownWithImageDTO;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.AppConstants;
import com.dl.vw.vwdriverapp.util.ConnectivityReceiver;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.util.LoadingDialog;
import com.dl.vw.vwdriverapp.util.PermissionUtils;
import com.dl.vw.vwdriverapp.util.volleyhelper.UploadService;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyInitializer;
import com.dl.vw.vwdriverapp.util.volleyhelper.VolleyJSONRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Connectivity is checked on demand through checkConnection at click time; the network-change
 * callback is left empty.
 */
public class BreakdownConfirmationActivity extends AppCompatActivity implements View.OnClickListener,
        ILoadingDialogListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final int VALID = 0;
    private static final int INVALID = 1;

    private Toolbar mToolbar;
    private TextView mTvDutyNo;
    private TextView mTvVehicleNo;
    private TextView mTvBreakdownPlace;
    private TextView mTvTrafficStatus;
    private TextView mTvBreakdownType;
    private TextView mTvRouteInfo;
    private Button mButtonReportBreakdown;
    private TextView mTvError;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * results of this activity's own request are handled.
     */
    private int REQ_PERM_CODE = 101;
    /**
     * Checked as a group: the permission flow treats the set as granted only when every entry is
     * granted.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private LoadingDialog mLoadingDialog;

    private BreakdownModel mBreakdownModel;
    private String mJson;
    private Bitmap bitmap;
    /**
     * Starts empty rather than null, so both save paths see zero images when the intent carries
     * none.
     */
    private List<URI> uriList = new ArrayList<>();
    /**
     * Rebuilt on every saveBreakdownWithImages call with exactly one part per entry in uriList.
     */
    private MultipartBody.Part[] mFileParts;
    /**
     * Filled from the multipart response and handed to the detail screen as the "breakdownId"
     * extra.
     */
    private Long mBreakdownId;
    Context context = this;
    /**
     * These replace the model's own coordinates in the DTO sent by saveBreakdown; they stay 0.0
     * when the extras are absent.
     */
    double latestLatitude = 0.0d, latestLongitude = 0.0d;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0.0, so the breakdown would then be posted at latitude 0.0,
        // longitude 0.0.
        latestLatitude = getIntent().getDoubleExtra("latestLatitude", 0.0d);
        latestLongitude = getIntent().getDoubleExtra("latestLongitude", 0.0d);

        // Created before any network call so that showLoadingDialog and dismissLoadingDialog
        // always have a dialog to act on.
        mLoadingDialog = new LoadingDialog(this);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_breakdown_confirmation);
        init();
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar_confirm_breakdown);
        mToolbar.setTitle(getResources().getString(R.string.confirm_breakdown));
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The toolbar arrow goes through onBackPressed so it also passes the location and model
        // back to the home page.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Each title label gets the bold font and each value label the regular one.
        TextView mTvRouteTitle = findViewById(R.id.tv_title_route);
        FontUtil.setFontToTextView(mTvRouteTitle, "font/VWHEAD_BOLD.OTF");

        mTvRouteInfo = findViewById(R.id.tv_route_info);
        FontUtil.setFontToTextView(mTvRouteInfo, "font/VWHEAD_REGULAR.OTF");

        TextView mTvDutyNoTitle = findViewById(R.id.tv_title_duty);
        FontUtil.setFontToTextView(mTvDutyNoTitle, "font/VWHEAD_BOLD.OTF");

        mTvDutyNo = findViewById(R.id.tv_duty_number);
        FontUtil.setFontToTextView(mTvDutyNo, "font/VWHEAD_REGULAR.OTF");

        TextView mTvVehicleNoTitle = findViewById(R.id.tv_title_vehicle);
        FontUtil.setFontToTextView(mTvVehicleNoTitle, "font/VWHEAD_BOLD.OTF");

        mTvVehicleNo = findViewById(R.id.tv_vehicle_number);
        FontUtil.setFontToTextView(mTvVehicleNo, "font/VWHEAD_REGULAR.OTF");

        TextView mTvBreakdownPlaceTitle = findViewById(R.id.tv_title_breakdown_place);
        FontUtil.setFontToTextView(mTvBreakdownPlaceTitle, "font/VWHEAD_BOLD.OTF");

        mTvBreakdownPlace = findViewById(R.id.tv_breakdown_place);
        FontUtil.setFontToTextView(mTvBreakdownPlace, "font/VWHEAD_REGULAR.OTF");

        TextView mTvTrafficStatusTitle = findViewById(R.id.tv_title_breakdown_status);
        FontUtil.setFontToTextView(mTvTrafficStatusTitle, "font/VWHEAD_BOLD.OTF");

        mTvTrafficStatus = findViewById(R.id.tv_breakdown_status);
        FontUtil.setFontToTextView(mTvTrafficStatus, "font/VWHEAD_REGULAR.OTF");

        TextView mTvBreakdownTypeTitle = findViewById(R.id.tv_title_breakdown_type);
        FontUtil.setFontToTextView(mTvBreakdownTypeTitle, "font/VWHEAD_BOLD.OTF");

        mTvBreakdownType = findViewById(R.id.tv_breakdown_type);
        FontUtil.setFontToTextView(mTvBreakdownType, "font/VWHEAD_REGULAR.OTF");

        mTvError = findViewById(R.id.tv_error);
        FontUtil.setFontToTextView(mTvError, "font/VWHEAD_REGULAR.OTF");
        mButtonReportBreakdown = findViewById(R.id.bt_confirm_breakdown);
        // The activity itself is the listener; onClick tells the button apart by its view id.
        mButtonReportBreakdown.setOnClickListener(this);

        // Runs last because setDataToViews writes into the text views bound above.
        getDataFromIntent();
    }

    private void getDataFromIntent() {
        // The model is read only when the "BreakdownModelData" extra is present; otherwise the
        // views keep their layout text.
        if (getIntent().getExtras().get("BreakdownModelData") != null) {
            mBreakdownModel = (BreakdownModel) getIntent().getExtras().get("BreakdownModelData");

            // Images are taken only when the IsImageSelected flag is true and the list extra is
            // present; otherwise uriList stays empty.
            if ((Boolean) getIntent().getExtras().get("IsImageSelected")) {
                if (getIntent().getExtras().get("BreakdownImages") != null) {
                    uriList = (List<URI>) getIntent().getExtras().get("BreakdownImages");
                }
            }
            // Views are filled only when the cast model is non-null.
            if(mBreakdownModel != null) {
                setDataToViews(mBreakdownModel);
            }
        }
    }

    /**
     * Serialises the model with Jackson after showing the loading dialog; returns an empty string
     * when there is no model or serialisation throws.
     */
    private String getmJson() {
        if(mBreakdownModel != null) {
            showLoadingDialog();
            ObjectMapper mapper = new ObjectMapper();
            try {
                return mapper.writeValueAsString(mBreakdownModel);
            } catch (IOException e) {
                Log.e("Exception : ", e.getMessage());
            }
        }
        return "";
    }

    /**
     * Route number and description come from SessionManager rather than the model and are shown on
     * two lines; the type reads category then sub-category, e.g. "A" and "B" give "A : B".
     */
    private void setDataToViews(BreakdownModel breakdownModel) {
        String route_number = SessionManager.getStringValue("route_number");
        String route_desc = SessionManager.getStringValue("route_desc");
        mTvRouteInfo.setText(route_number + "\n" + route_desc);
        mTvDutyNo.setText(breakdownModel.getDutyNumber());
        mTvVehicleNo.setText(breakdownModel.getVehicleNumber());
        mTvTrafficStatus.setText(breakdownModel.getTrafficStatus());
        mTvBreakdownType.setText(breakdownModel.getBreakdownCategory() + " : " +
                breakdownModel.getBreakdownSubCategory());
        mTvBreakdownPlace.setText(breakdownModel.getBreakdownLocationPlaceByDriver());
    }

    /**
     * Builds the request body from the model, the intent coordinates and at most one image, then
     * queues a JSON POST to SAVE_BREAKDOWN; the caller is expected to have checked connectivity.
     */
    public void saveBreakdown() {
        // An empty array, not null, goes into the DTO when no image was chosen or it cannot be
        // read.
        byte[] bytes = new byte[0];
        if (uriList.size() != 0) {
            // Only the first selected image is sent along with the breakdown
            File file = new File(uriList.get(0));

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The file is copied in 1024-byte chunks, e.g. a 2,500-byte image is read as 1024 +
            // 1024 + 452 bytes.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int readNum;
            try {
                // When the file could not be opened, fis stays null and the loop is skipped, so
                // bytes ends up empty.
                while (fis != null && (readNum = fis.read(b)) != -1) {
                    bos.write(b, 0, readNum);
                    System.out.println("read " + readNum + " bytes,");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bytes = bos.toByteArray();
        }
        BreakdownWithImageDTO breakdownWithImageDTO =
                getBreakdownDetails(mBreakdownModel, bytes);
        if (breakdownWithImageDTO != null) {
            showLoadingDialog();
            ObjectMapper mapper = new ObjectMapper();
            // Stays empty if Jackson throws, and that empty body is then what gets posted.
            String json = "";
            try {
                json = mapper.writeValueAsString(breakdownWithImageDTO);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String url = AppConstants.SAVE_BREAKDOWN;
            VolleyJSONRequest request = new VolleyJSONRequest(Request.Method.POST,
                    url, json,
                    null,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success means a non-null body other than the literal "{}"; an empty
                            // "{}" only closes the dialog with no message.
                            if (response != null &&
                                    !response.equalsIgnoreCase("{}")) {
                                dismissLoadingDialog();
                                // Hiding the confirm button stops the same breakdown being posted
                                // again from this screen.
                                mButtonReportBreakdown.setVisibility(View.GONE);
                                showResponseMessage(getString(R.string.breakdown_reported),
                                        getResources().getColor(R.color.toolbar_background));

                            } else {
                                dismissLoadingDialog();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, including a timeout, shows the failure message in red.
                    showResponseMessage(getString(R.string.breakdown_reported_error),
                            getResources().getColor(R.color.absent_color_red));
                    dismissLoadingDialog();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // Volley's arguments are timeout in ms, retry count and backoff multiplier: a 300,000
            // ms (five-minute) wait, no retries, and a multiplier of 1 that has no effect without
            // retries.
            request.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1));
            // Goes onto the shared queue held by VolleyInitializer; Volley delivers the listeners
            // on the main thread, so they may touch views.
            VolleyInitializer.volleyQueueInstance.addToRequestQueue(request);
        }
    }

    /**
     * Copies every model field into the DTO except latitude and longitude, which come from the
     * intent extras, and appends the image bytes; breakdownModel must be non-null. The argument
     * order has to match the BreakdownWithImageDTO constructor position by position.
     */
    public BreakdownWithImageDTO getBreakdownDetails(BreakdownModel breakdownModel, byte[] image) {
        String dutyNumber = breakdownModel.getDutyNumber();
        String routeNumber = breakdownModel.getRouteNumber();
        String routeDesc = breakdownModel.getRouteDescription();
        String vehicleNumber = breakdownModel.getVehicleNumber();
        String depot = breakdownModel.getDepot();
        Long driverId = breakdownModel.getDriverId();
        String journeyId = breakdownModel.getJourneyId();
        Long breakdownTime = breakdownModel.getBreakdownTimestamp();
        Double breakdownLat = latestLatitude;
        Double breakdownLng = latestLongitude;
        String breakdownStatus = breakdownModel.getBreakdownStatus();
        String breakdownComment = breakdownModel.getBreakdownComment();
        Long modifiedAt = breakdownModel.getModifiedAt();
        String modifiedBy = breakdownModel.getModifiedBy();
        String breakdownImage = breakdownModel.getBreakdownImage();
        String trafficStatus = breakdownModel.getTrafficStatus();
        String breakdownCategory = breakdownModel.getBreakdownCategory();
        String breakdownSubCategory = breakdownModel.getBreakdownSubCategory();
        String breakdownLocationName = breakdownModel.getBreakdownLocationName();
        String breakdownLocationPlaceByDriver = breakdownModel.getBreakdownLocationPlaceByDriver();

        Long dutyDetailId = breakdownModel.getDutyDetailId();
        Long resolutionTime = breakdownModel.getResolutionTime();
        Long resolveTime = breakdownModel.getBreakdownResolveTime();
        String region = breakdownModel.getRegion();
        Long rosterSchedule = breakdownModel.getRosterScheduleId();
        String breakdownFrom = breakdownModel.getBreakdownFrom();

        return new BreakdownWithImageDTO(dutyNumber, routeNumber, routeDesc,
                vehicleNumber, depot, driverId, journeyId, breakdownTime, breakdownLat, breakdownLng,
                breakdownStatus, breakdownComment, modifiedAt, modifiedBy,
                dutyDetailId, resolutionTime, resolveTime, region, rosterSchedule,
                breakdownFrom, breakdownImage, trafficStatus,
                breakdownCategory, breakdownSubCategory, breakdownLocationName,
                breakdownLocationPlaceByDriver, image);
    }

    /**
     * Sends the JSON as a form part named "breakdownModel" and each image as a part named "file",
     * using a Retrofit client built per call against TRANSIT_SERVICE_URL. Callers should show the
     * loading dialog first, since every callback dismisses it.
     */
    public void saveBreakdownWithImages(String json) {
        MultipartBody.Part jsonPart =
                MultipartBody.Part.createFormData("breakdownModel", "breakdownModel",
                        RequestBody.create(MediaType.parse("application/json"), json));

        OkHttpClient client = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.TRANSIT_SERVICE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

        UploadService uploadService = retrofit.create(UploadService.class);

        MediaType MEDIA_TYPE =
                MediaType.parse("multipart/form-data");

        // An empty uriList gives a zero-length array, so only the JSON part is uploaded.
        mFileParts = new MultipartBody.Part[uriList.size()];
        for (int index = 0; index < uriList.size(); index++) {
            // The part's file name is taken from the last segment of the URI's path.
            File file = new File(uriList.get(index).getPath());

            RequestBody requestFile =
                    RequestBody.create(MEDIA_TYPE,
                            file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            mFileParts[index] = body;
        }

        // Runs asynchronously; Retrofit on Android delivers the callbacks on the main thread.
        Call<BreakdownResponseModel> call = uploadService.uploadMultiFile(jsonPart, mFileParts);


        call.enqueue(new Callback<BreakdownResponseModel>() {
            @Override
            public void onResponse(Call<BreakdownResponseModel> call,
                                   retrofit2.Response<BreakdownResponseModel> response) {
                if(response != null) {
                    try {
                        dismissLoadingDialog();
                        BreakdownResponseModel responseModel = response.body();
                        // Success requires status code 200 inside the body. A null body or nested
                        // model throws here and is reported by the catch below.
                        if(responseModel.getStatusCode() == 200) {
                            mTvError.setVisibility(View.GONE);
                            // Stored before navigating, because showDetailOfReportedBreakdown
                            // reads it for the next screen.
                            mBreakdownId = responseModel.getBreakdownModel().getBreakdownId();
                            showResponseMessage(getString(R.string.breakdown_reported),
                                    getResources().getColor(R.color.toolbar_background));
                            showDetailOfReportedBreakdown();
                        } else {
                            showResponseMessage(getString(R.string.breakdown_reported_error),
                                    getResources().getColor(R.color.lightRed));
                        }
                    }catch (Exception ex) {
                        showResponseMessage(getString(R.string.breakdown_reported_error),
                                getResources().getColor(R.color.lightRed));
                        // Only the error message is logged; the user sees the same failure text as
                        // any other error.
                        Log.e("Exception : ", ex.getMessage());
                    }
                } else {
                    // Reached only for a null response object; HTTP error codes arrive with a
                    // non-null response and are handled above.
                    showResponseMessage(getString(R.string.breakdown_reported_error),
                            getResources().getColor(R.color.lightRed));
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<BreakdownResponseModel> call, Throwable t) {
                // Called for transport failures such as no connection or a timeout, not for HTTP
                // error codes.
                dismissLoadingDialog();
                showResponseMessage(getString(R.string.breakdown_reported_error),
                        getResources().getColor(R.color.lightRed));
            }
        });
    }

    /**
     * One view serves both outcomes; the colour tells success from failure.
     */
    private void showResponseMessage(String message, int color) {
        mTvError.setText(message);
        mTvError.setTextColor(color);
        mTvError.setVisibility(View.VISIBLE);
    }

    /**
     * OK calls finish directly, closing this screen without starting the home page the way
     * onBackPressed does.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.internet_not_available);
        builder.setTitle(R.string.no_internet);
        builder.setNeutralButton("  OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_breakdown:
                // Clears the previous outcome before a new attempt.
                mTvError.setVisibility(View.GONE);
                // Connectivity is a snapshot taken at click time; without it the driver sees a
                // dialog instead of a request.
                if (checkConnection()) {
                    showLoadingDialog();
                    saveBreakdown();
                } else {
                    showAlertDialog();
                }
                break;
        }
    }

    /**
     * Passes a marker extra and the new id. finish() removes this screen, so going back from the
     * detail screen does not return here.
     */
    private void showDetailOfReportedBreakdown() {
        Intent intent = new Intent(BreakdownConfirmationActivity.this,
                BreakdownDetailActivity.class);
        intent.putExtra("after_breakdown", "after_breakdown");
        intent.putExtra("breakdownId", mBreakdownId);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when every permission was already granted; otherwise it asks and returns
     * false, with the answer arriving later in onRequestPermissionsResult.
     */
    private boolean requestPermissionIfNeeded() {
        boolean allPermissionsGranted = PermissionUtils.allPermissionsGranted(this, requiredPermissions);
        if (!allPermissionsGranted) {
            ActivityCompat.requestPermissions(this, requiredPermissions, REQ_PERM_CODE);
        }
        return allPermissionsGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_PERM_CODE) {
            boolean gotAllPermissions = true;
            // A single denial marks the whole request as failed; an empty results array, as when
            // the request is cancelled, leaves it counted as granted.
            for (int g : grantResults) {
                if (g == PackageManager.PERMISSION_DENIED) {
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
                                // OK asks again; Cancel closes the dialog and leaves the
                                // permissions as they are.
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

    /**
     * Called from the click handler and from both save paths before or around network work.
     */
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
        // Handed through unchanged; it is null when the launching intent had no "latestLocation".
        Location latestLocation = getIntent().getParcelableExtra("latestLocation");
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("latestLocation", latestLocation);
        intent.putExtra("breakdown_model", mBreakdownModel);
        // Starts a new home page carrying the location and current model, then finishes this
        // screen so it leaves the back stack.
        startActivity(intent);
        finish();
    }

    /**
     * Reads the connection state at call time and keeps no listener state.
     */
    private boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }
}
