/*
 * Shows one information page chosen by the "title" extra of the starting intent. Most titles load
 * a bundled HTML page from the app's assets into a WebView. Contact Us instead fills a
 * RecyclerView from a serializable list passed under the "Contact Us" extra. onCreate must call
 * init before loadWebView, since loadWebView uses the toolbar and WebView that init looks up.
 */
package com.dl.vw.vwdriverapp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.adapter.SubCustomAdapter;

import java.util.List;

/**
 * Citizen Charter Activity
 */
public class CitizenCharterActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SubCustomAdapter mAdapter;
    private WebView mWebView;
    private WebSettings mWebSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_charter);
        init();
        loadWebView();
    }

    /**
     * Initialization of UI components.
     */
    private void init() {
        mRecyclerView = findViewById(R.id.rv_custom);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mToolbar = findViewById(R.id.toolbar_sub_faqs);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back_arrow);
        // The navigation icon calls onBackPressed, so it acts like the system back button.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        mWebView = findViewById(R.id.wv_citizen_charter);
        // Wide viewport with overview mode fits the page width to the screen. Pinch zoom stays on
        // while the on-screen zoom buttons are hidden, and JavaScript runs in the asset pages.
        mWebSetting = mWebView.getSettings();
        mWebSetting.setBuiltInZoomControls(true);
        mWebSetting.setSupportZoom(true);
        mWebSetting.setUseWideViewPort(true);
        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setLoadWithOverviewMode(true);
        mWebSetting.setDisplayZoomControls(false);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
    }

    /**
     * Shows the content that belongs to the title passed in the intent.
     */
    private void loadWebView() {
        // The intent must carry extras with a "title" string. The comparisons below ignore case,
        // and a title that matches none of them loads nothing and leaves the toolbar title
        // unchanged.
        String title = getIntent().getExtras().getString("title");
        if (title.equalsIgnoreCase("FAQs for commuters")) {
            mToolbar.setTitle("FAQs for commuters");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/probable_FAQ.html");
        } else if (title.equalsIgnoreCase("Instructions for commuters")) {
            mToolbar.setTitle("Instructions for commuters");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/Instructions_for_commuters.html");
        } else if (title.equalsIgnoreCase("Contact Us")) {
            mToolbar.setTitle("Contact Us");
            // This branch leaves the WebView's visibility untouched and shows the list instead;
            // the extra is cast to a raw List for the adapter.
            mAdapter = new SubCustomAdapter((List) getIntent().getSerializableExtra("Contact Us"));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (title.equalsIgnoreCase("Want to book Delhi Darshan " +
                "Daily Tour")) {
            mToolbar.setTitle("Want to book Delhi Darshan Daily Tour");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/Delhi_Darshan.html");
        } else if (title.equalsIgnoreCase("Citizen charter")) {
            mToolbar.setTitle("Citizen charter");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/citizen-charter.html");
        } else if (title.equalsIgnoreCase("List of DTC pass sections")) {
            mToolbar.setTitle("List of DTC pass sections");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/list-of-pass-sec.html");
        } else if (title.equalsIgnoreCase("List of DTC bus depots")) {
            mToolbar.setTitle("List of DTC bus depots");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/list-of-depots.html");
        } else if (title.equalsIgnoreCase("List of DTC major terminals")) {
            mToolbar.setTitle("List of DTC major terminals");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/list-of-terminals.html");
        } else if (title.equalsIgnoreCase("Fare Chart")) {
            mToolbar.setTitle("Fare Chart");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/fare_chart_ac_nonAc.html");
        } else if (title.equalsIgnoreCase("A Guide to DTC Crew") && !getIntent().getBooleanExtra("for_drivers", false)) {
            mToolbar.setTitle("A Guide to DTC Crew");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/general_Instructions_for_conductor.html");
        } else if (title.equalsIgnoreCase("A Guide to DTC Crew")) {
            mToolbar.setTitle("A Guide to DTC Crew");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("file:///android_asset/general_Instructions_for_drivers.html");
        }
        // the window title replaces the toolbar's after onCreate: keep the page title there
        setTitle(mToolbar.getTitle());
    }
}
