/*
 * Lists information topics in a RecyclerView and sends each tap to a destination chosen by the
 * tapped title. onCreate runs init first, so the RecyclerView and its LinearLayoutManager exist
 * before the titles are filled and the adapter is attached. The adapter is given the title list
 * and this activity, which implements CustomAdapter.IMyCallback. onClickOfItemView matches the
 * title at the tapped position: most titles open CitizenCharterActivity with a "title" extra, one
 * opens a web page, and two show a toast.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.adapter.CustomAdapter;
import com.dl.vw.vwdriverapp.util.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends AppCompatActivity implements ILoadingDialogListener, View.OnClickListener, CustomAdapter.IMyCallback {

    private Toolbar mToolbar;
    private LoadingDialog mLoadingDialog;
    private RecyclerView mRecyclerView;
    /**
     * The order of this list sets each row's position, and it holds the same guide title twice, at
     * index 1 and 2; onClickOfItemView tells the two apart by position.
     */
    private List<String> titles = new ArrayList<>();
    private CustomAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // init must run before setAdapter, because it assigns mRecyclerView.
        init();

        titles.add("FAQs for commuters");
        titles.add("A Guide to DTC Crew");
        titles.add("A Guide to DTC Crew");
        titles.add("Instructions for commuters");
        titles.add("Citizen charter");
        titles.add("Fare Chart");
        titles.add("Want to plan a trip");
        titles.add("Want to know ETA of bus");
        titles.add("List of DTC pass sections");
        titles.add("List of DTC bus depots");
        titles.add("List of DTC major terminals");
        titles.add("DTC website");
        titles.add("Contact Us");


        mAdapter = new CustomAdapter(titles, InfoActivity.this);

        mRecyclerView.setAdapter(mAdapter);


    }

    private void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_faqs);
        mToolbar.setTitle(getString(R.string.faqs_activity_title));
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.mipmap.back_arrow);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        mLoadingDialog = new LoadingDialog(this);


        mRecyclerView = findViewById(R.id.rv_custom);
        mLayoutManager = new LinearLayoutManager(InfoActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);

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
     * Titles are matched ignoring case, and the first matching branch wins; a title with no branch
     * does nothing.
     */
    @Override
    public void onClickOfItemView(View view, int position) {
        // One Intent is built up front and filled in only by the branches that open
        // CitizenCharterActivity.
        Intent intent = new Intent(InfoActivity.this, CitizenCharterActivity.class);
        if (titles.get(position).equalsIgnoreCase("FAQs for commuters")) {
            intent.putExtra("title", "FAQs for commuters");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("Instructions for commuters")) {
            intent.putExtra("title", "Instructions for commuters");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("DTC website")) {
            // This branch opens the site with ACTION_VIEW in whatever app handles the link,
            // instead of using the prepared intent.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://dtc.nic.in")));
        } else if (titles.get(position).equalsIgnoreCase("Fare Chart")) {
            intent.putExtra("title", "Fare Chart");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("Contact Us")) {
            intent.putExtra("title", "Contact Us");
            // contactList returns an ArrayList, which implements Serializable, so the cast
            // succeeds; the extra's key is the same text as the title.
            intent.putExtra("Contact Us", (Serializable) contactList());
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("List of DTC bus depots")) {
            intent.putExtra("title", "List of DTC bus depots");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("Citizen charter")) {
            intent.putExtra("title", "Citizen charter");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("List of DTC pass sections")) {
            intent.putExtra("title", "List of DTC pass sections");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("List of DTC major terminals")) {
            intent.putExtra("title", "List of DTC major terminals");
            startActivity(intent);
        } else if (titles.get(position).equalsIgnoreCase("Want to plan a trip")) {
            Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
        } else if (titles.get(position).equalsIgnoreCase("Want to know ETA of bus")) {
            Toast.makeText(this, "Coming Soon", Toast.LENGTH_SHORT).show();
        }else if (titles.get(position).equalsIgnoreCase("A Guide to DTC Crew") && position == titles.indexOf("A Guide to DTC Crew")) {
            intent.putExtra("title", "A Guide to DTC Crew");
            startActivity(intent);
        }
        else if (titles.get(position).equalsIgnoreCase("A Guide to DTC Crew")) {
            intent.putExtra("title", "A Guide to DTC Crew");
            intent.putExtra("for_drivers", true);
            startActivity(intent);
        }
    }

    /**
     * The list holds one preformatted string, using newlines and tabs for layout, which the target
     * screen receives under the "Contact Us" extra.
     */
    private List<String> contactList() {
        List<String> contactList = new ArrayList<>();
        String number = "D.T.C. Central complaint Cell Numbers :\n\n\t\t1800118181 (Toll Free)\n\t\t41400400 (PRI Line)\n\t\t011-23370304   \n\t\t011-23370219 ";
        contactList.add(number);
        return contactList;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

    }
}
