/*
 * Shows a DutyActivity's duties in a RecyclerView. Each holder looks up its row views and applies
 * fonts once, when the row is inflated. onBindViewHolder then fills those views from one
 * DutyDetailModel: route and duty number, description, HTML-formatted driver and conductor tokens,
 * vehicle, outshed time and a status circle. The list and the activity live in static fields, so
 * constructing another adapter replaces them for every instance and every holder. Binding and
 * getItemCount both read that same list.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.DutyDetailModel;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.view.DutyActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActiveDutyAdapter extends RecyclerView.Adapter<ActiveDutyAdapter.MyViewHolder> {

    /**
     * Compared against DutyDetailModel.getStatus ignoring case, so "active" and "ACTIVE" both
     * match.
     */
    private static final String INACTIVE_STATUS = "INACTIVE";
    private static final String ACTIVE_STATUS = "ACTIVE";
    private static final String COMPLETED_STATUS = "COMPLETED";
    private static final String BREAKDOWN_STATUS = "BREAKDOWN";


    /**
     * The assignment in the constructor stores the caller's list by reference, so changes the
     * caller makes later show up here once the adapter is notified.
     */
    public static List<DutyDetailModel> mDutyList = new ArrayList<>();
    public static DutyActivity mContext;

    public ActiveDutyAdapter(DutyActivity context, List<DutyDetailModel> dutyList) {
        mDutyList = dutyList;
        mContext = context;
    }

    /**
     * Views and fonts are set here so that rebinding a recycled row only changes text and
     * drawables.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRouteNumber, mTvRouteDesc, mTvDutyDate, mTvVehicleNo;
        TextView mTvDriverTokenNo,  mTvConductorTokenNo;
        ImageView mIvStatus;

        public MyViewHolder(View view) {
            super(view);


            mTvRouteNumber = (TextView) view.findViewById(R.id.tv_route_number);
            FontUtil.setFontToTextView(mTvRouteNumber, "font/VWTEXT_REGULAR.OTF");

            mTvRouteDesc = (TextView) view.findViewById(R.id.tv_route_desc);
            FontUtil.setFontToTextView(mTvRouteDesc, "font/VWTEXT_REGULAR.OTF");

            mTvDutyDate = (TextView) view.findViewById(R.id.tv_date);
            FontUtil.setFontToTextView(mTvDutyDate, "font/VWTEXT_REGULAR.OTF");

            mTvConductorTokenNo =  (TextView) view.findViewById(R.id.tv_conductor_token_no);
            FontUtil.setFontToTextView(mTvConductorTokenNo, "font/VWTEXT_BOLD.OTF");

            mTvDriverTokenNo = (TextView) view.findViewById(R.id.tv_driver_token_no);
            FontUtil.setFontToTextView(mTvDriverTokenNo, "font/VWTEXT_BOLD.OTF");

            mTvVehicleNo =  (TextView) view.findViewById(R.id.tv_vehicle_number);
            FontUtil.setFontToTextView(mTvVehicleNo, "font/VWTEXT_REGULAR.OTF");

            mIvStatus = (ImageView) view.findViewById(R.id.cv_status_bar);
        }
    }

    @Override
    public ActiveDutyAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.active_duties_adapter_layout, viewGroup, false);
        return new ActiveDutyAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ActiveDutyAdapter.MyViewHolder myViewHolder, int pos) {
        TextView tvRouteNumber, tvRouteDesc, tvDate, tvDriverToken, tvConductorToken, tvVehicleNumber;

        ImageView imageView;

        tvRouteNumber = myViewHolder.mTvRouteNumber;
        tvRouteDesc = myViewHolder.mTvRouteDesc;
        tvDate = myViewHolder.mTvDutyDate;
        tvDriverToken = myViewHolder.mTvDriverTokenNo;
        tvConductorToken = myViewHolder.mTvConductorTokenNo;
        tvVehicleNumber = myViewHolder.mTvVehicleNo;

        imageView = myViewHolder.mIvStatus;

        final DutyDetailModel data = mDutyList.get(pos);
        // Route and duty are joined with a slash, for example route "534" and duty "12" give "534
        // / 12".
        tvRouteNumber.setText(data.getRouteNumber() + " / " + data.getDutyNumber());
        tvRouteDesc.setText(data.getRouteDescription());
        // The title resource is concatenated with the token and then parsed as HTML, so any markup
        // in the resource applies to the row. String.concat throws NullPointerException if the
        // token is null.
        tvDriverToken.setText(Html.fromHtml(mContext.getString(R.string.driver_token_title)
                .concat(data.getDriverTokenNumber())));
        tvConductorToken.setText(Html.fromHtml(mContext.getString(R.string.conductor_token_title)
                .concat(data.getConductorTokenNumber())));
        tvVehicleNumber.setText(data.getVehicleNumber());

        // Read as epoch milliseconds. When null, the date view is emptied.
        if (data.getOutshedPerDay() != null) {
            Date date = new Date(data.getOutshedPerDay());
            // Two-digit day, short month name and a 12-hour time with AM/PM, in the default locale
            // and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
            tvDate.setText(simpleDateFormat.format(date));
        } else {
            tvDate.setText("");
        }

        // Maps INACTIVE to the received circle, ACTIVE to resolved, COMPLETED to unresolved and
        // BREAKDOWN to in-progress.
        if (data.getStatus().equalsIgnoreCase(INACTIVE_STATUS))
            imageView.setBackgroundResource(R.drawable.status_circle_received);
        else if (data.getStatus().equalsIgnoreCase(ACTIVE_STATUS))
            imageView.setBackgroundResource(R.drawable.status_circle_resolved);
        else if (data.getStatus().equalsIgnoreCase(COMPLETED_STATUS))
            imageView.setBackgroundResource(R.drawable.status_circle_unresolved);
        else if (data.getStatus().equalsIgnoreCase(BREAKDOWN_STATUS))
            imageView.setBackgroundResource(R.drawable.status_circle_in_progress);
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the latest constructor
        // supplied.
        return mDutyList.size();
    }
}
