/*
 * Shows duty records in a RecyclerView with no click handling. It binds the same fields and status
 * circles as the duty list, but reads the driver and conductor labels from string resources
 * through the activity. The list lives in a static field set by the constructor, and
 * onBindViewHolder and getItemCount both read it. No method here replaces the list after
 * construction.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.DutyDetailModel;
import com.dl.vw.vwdriverapp.util.FontUtil;
import com.dl.vw.vwdriverapp.view.DutyActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InActiveDutyAdapter extends RecyclerView.Adapter<InActiveDutyAdapter.MyViewHolder> {

    private static final String INACTIVE_STATUS = "INACTIVE";
    private static final String ACTIVE_STATUS = "ACTIVE";
    private static final String COMPLETED_STATUS = "COMPLETED";
    private static final String BREAKDOWN_STATUS = "BREAKDOWN";
    /**
     * This is static and separate from DutyAdapter's list of the same name. Every
     * InActiveDutyAdapter shares it, so creating a second instance changes what the first one
     * displays.
     */
    public static List<DutyDetailModel> mDutyList = new ArrayList<>();
    /**
     * The activity is used only to read the token label strings during binding.
     */
    public DutyActivity mContext;

    /**
     * Overwrites the shared list for every instance. The list is stored by reference.
     */
    public InActiveDutyAdapter(DutyActivity context, List<DutyDetailModel> dutyDetailModels) {
        this.mDutyList = dutyDetailModels;
        this.mContext = context;
    }

    @NonNull
    @Override
    public InActiveDutyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the same row layout as the duty list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duties_adapter_layout, parent, false);

        return new InActiveDutyAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull InActiveDutyAdapter.MyViewHolder holder, int position) {
        TextView mTvRouteNumber = holder.mTvRouteNumber;
        TextView mTvRouteDesc = holder.mTvRouteDesc;
        TextView mTvDutyDate = holder.mTvDutyDate;
        TextView mTvDriverTokenNo = holder.mTvDriverTokenNo;
        TextView mTvConductorTokenNo = holder.mTvConductorTokenNo;
        TextView mTvVehicleNo = holder.mTvVehicleNo;
        ImageView mIvStatus = holder.mIvStatus;
        DutyDetailModel dutyDetailModel = mDutyList.get(position);
        mTvRouteNumber.setText(dutyDetailModel.getRouteNumber() + " / " + dutyDetailModel.getDutyNumber());
        mTvRouteDesc.setText(dutyDetailModel.getRouteDescription());
        // The resource label is joined to the token before Html.fromHtml, so markup in either one
        // is parsed. A null token makes concat throw NullPointerException.
        mTvDriverTokenNo.setText(Html.fromHtml(mContext.getString(R.string.driver_token_title).concat(dutyDetailModel.getDriverTokenNumber())));
        mTvConductorTokenNo.setText(Html.fromHtml(mContext.getString(R.string.conductor_token_title).concat(dutyDetailModel.getConductorTokenNumber())));
        mTvVehicleNo.setText(dutyDetailModel.getVehicleNumber());
        // The value is epoch milliseconds. When it is null, the date text is emptied.
        if (dutyDetailModel.getOutshedPerDay() != null) {
            Date date = new Date(dutyDetailModel.getOutshedPerDay());
            // Uses the default locale and time zone. For example, 9 March at 14:05 local time
            // shows "09 Mar, 02:05 PM".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
            mTvDutyDate.setText(dateFormat.format(date));
        } else {
            mTvDutyDate.setText("");
        }
        // The status must not be null, and case is ignored. A status outside the four constants
        // leaves the view's current background, including one set when the recycled view showed
        // another duty.
        if (dutyDetailModel.getStatus().equalsIgnoreCase(INACTIVE_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_received);
        } else if (dutyDetailModel.getStatus().equalsIgnoreCase(ACTIVE_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_resolved);
        } else if (dutyDetailModel.getStatus().equalsIgnoreCase(COMPLETED_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_unresolved);
        } else if (dutyDetailModel.getStatus().equalsIgnoreCase(BREAKDOWN_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_in_progress);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the most recent constructor
        // stored.
        return mDutyList.size();
    }

    /**
     * Binds views and fonts once per row. Unlike the other holders it registers no click listener,
     * so taps do nothing. The vehicle number uses the regular font here instead of bold.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRouteNumber;
        TextView mTvRouteDesc;
        TextView mTvDutyDate;
        TextView mTvDriverTokenNo;
        TextView mTvConductorTokenNo;
        TextView mTvVehicleNo;
        ImageView mIvStatus;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvRouteNumber = (TextView) itemView.findViewById(R.id.tv_route_number);
            FontUtil.setFontToTextView(mTvRouteNumber, "font/VWTEXT_REGULAR.OTF");
            mTvRouteDesc = (TextView) itemView.findViewById(R.id.tv_route_desc);
            FontUtil.setFontToTextView(mTvRouteDesc, "font/VWTEXT_REGULAR.OTF");
            mTvDutyDate = (TextView) itemView.findViewById(R.id.tv_date);
            FontUtil.setFontToTextView(mTvDutyDate, "font/VWTEXT_REGULAR.OTF");
            mTvDriverTokenNo = (TextView) itemView.findViewById(R.id.tv_driver_token_no);
            FontUtil.setFontToTextView(mTvDriverTokenNo, "font/VWTEXT_BOLD.OTF");
            mTvConductorTokenNo = (TextView) itemView.findViewById(R.id.tv_conductor_token_no);
            FontUtil.setFontToTextView(mTvConductorTokenNo, "font/VWTEXT_BOLD.OTF");
            mTvVehicleNo = (TextView) itemView.findViewById(R.id.tv_vehicle_number);
            FontUtil.setFontToTextView(mTvVehicleNo, "font/VWTEXT_REGULAR.OTF");
            mIvStatus = (ImageView) itemView.findViewById(R.id.cv_status_bar);

        }
    }
}
