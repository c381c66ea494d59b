/*
 * Lists breakdowns for BreakdownListActivity. The holder applies fonts once and listens for taps.
 * Binding shows route, duty, vehicle, a "#"-prefixed id, a day-and-month date and a status circle.
 * A tap on a row or on its route text opens BreakdownDetailActivity with that breakdown's id. The
 * holder is a static nested class, so it reaches the list and the activity only through the static
 * fields, which the latest constructor overwrites.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.BreakdownModel;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.view.BreakdownDetailActivity;
import com.dl.vw.vwdriverapp.view.BreakdownListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BreakdownAdapter extends RecyclerView.Adapter<BreakdownAdapter.MyViewHolder> {

    /**
     * Static so that the static holder's onClick can look up the tapped row's model.
     */
    public static List<BreakdownModel> mBreakdownList = new ArrayList<>();
    public static BreakdownListActivity mBreakdownListActivity;

    public BreakdownAdapter(BreakdownListActivity context, List<BreakdownModel> breakdownList) {
        mBreakdownList = breakdownList;
        mBreakdownListActivity = context;
    }

    /**
     * The holder is its own click listener, so one onClick serves both the row and its route text.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView mTvRouteNumber, mTvDate, mTvDutyNumber, mTvVehicleNumber, mTvBreakdownId;
        ImageView mIvStatus;

        public MyViewHolder(View view) {
            super(view);

            mTvRouteNumber = (TextView) view.findViewById(R.id.tv_route_no);
            FontUtil.setFontToTextView(mTvRouteNumber, "font/VWTEXT_REGULAR.OTF");

            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            FontUtil.setFontToTextView(mTvDate, "font/VWTEXT_BOLD.OTF");

            mTvDutyNumber =  (TextView) view.findViewById(R.id.tv_duty_no);
            FontUtil.setFontToTextView(mTvDutyNumber, "font/VWTEXT_BOLD.OTF");

            mTvVehicleNumber = (TextView) view.findViewById(R.id.tv_vehicle_no);
            FontUtil.setFontToTextView(mTvVehicleNumber, "font/VWTEXT_REGULAR.OTF");

            mTvBreakdownId =  (TextView) view.findViewById(R.id.tv_breakdown_id);
            FontUtil.setFontToTextView(mTvBreakdownId, "font/VWTEXT_REGULAR.OTF");

            mIvStatus = (ImageView) view.findViewById(R.id.cv_status_bar);
            view.setOnClickListener(this);
            // setOnClickListener makes the route text clickable, so taps on it reach the same
            // handler as taps on the row.
            mTvRouteNumber.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at tap time so it matches the current list after rows move; RecyclerView
            // returns NO_POSITION (-1) while an update is still waiting for layout.
            int itemPos = getAdapterPosition();
            BreakdownModel data = mBreakdownList.get(itemPos);
            Intent intent = new Intent(v.getContext(), BreakdownDetailActivity.class);
            // Only the id travels in the intent. The second extra uses the same string as both key
            // and value.
            intent.putExtra("breakdownId", data.getBreakdownId());
            intent.putExtra("from_breakdown_queue","from_breakdown_queue");
            v.getContext().startActivity(intent);
            // Passing 0 for both animations, right after startActivity, turns off the transition.
            // It is called on the stored list activity, not on v.getContext().
            mBreakdownListActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.breakdown_adapter_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int pos) {
        TextView tvRouteNo, tvDate, tvDutyNumber, tvVehicleNumber, tvBreakdownId;
        ImageView imageView;

        tvRouteNo = myViewHolder.mTvRouteNumber;
        tvDate = myViewHolder.mTvDate;
        tvDutyNumber = myViewHolder.mTvDutyNumber;
        tvVehicleNumber = myViewHolder.mTvVehicleNumber;
        tvBreakdownId = myViewHolder.mTvBreakdownId;

        imageView = myViewHolder.mIvStatus;

        final BreakdownModel data = mBreakdownList.get(pos);
        tvRouteNo.setText(data.getRouteNumber());
        tvDutyNumber.setText(data.getDutyNumber());
        tvVehicleNumber.setText(data.getVehicleNumber());
        // For example id 42 is shown as "#42".
        tvBreakdownId.setText("#"+data.getBreakdownId());

        Date date = new Date(data.getBreakdownTimestamp());
        // Day and short month only, with no year or time, in the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM");
        tvDate.setText(simpleDateFormat.format(date));

        // Matched ignoring case against fixed labels, including the space in "In Progress". Any
        // other status clears the drawable.
        if(data.getBreakdownStatus().equalsIgnoreCase("Received"))
            imageView.setBackgroundResource(R.drawable.status_circle_received);
        else if(data.getBreakdownStatus().equalsIgnoreCase("Resolved"))
            imageView.setBackgroundResource(R.drawable.status_circle_resolved);
        else if(data.getBreakdownStatus().equalsIgnoreCase("In Progress"))
            imageView.setBackgroundResource(R.drawable.status_circle_in_progress);
        else if(data.getBreakdownStatus().equalsIgnoreCase("Unresolved"))
            imageView.setBackgroundResource(R.drawable.status_circle_unresolved);
        else
            imageView.setBackgroundResource(0);

    }

    @Override
    public int getItemCount() {
        // Counts the static list shared with the holders, so clicks and binding index into the
        // same data.
        return mBreakdownList.size();
    }
}
