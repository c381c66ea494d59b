/*
 * Shows the driver's duties in a RecyclerView as cards. Each card carries the route and duty
 * number, route description, driver and conductor token lines, vehicle number, outshed time and a
 * coloured status circle. Tapping a card hands the host DutyActivity the tapped view, its position
 * and the whole list through onClickOfDutyFromNav. The host and the list are static fields set by
 * every construction, because the static view holder reads them when clicked.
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

public class CompleteDutyAdapter extends RecyclerView.Adapter<CompleteDutyAdapter.MyViewHolder> {
    /**
     * These status names are compared with the model's status ignoring case, so "active" and
     * "Active" pick the same circle.
     */
    private static final String ACTIVE_STATUS = "ACTIVE";
    private static final String INACTIVE_STATUS = "INACTIVE";
    private static final String BREAKDOWN_STATUS = "BREAKDOWN";
    private static final String COMPLETED_STATUS = "COMPLETED";

    public static DutyActivity mContext;
    public static List<DutyDetailModel> mDutyList = new ArrayList<>();

    public CompleteDutyAdapter(DutyActivity context, List<DutyDetailModel> dutyList) {
        mDutyList = dutyList;
        mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.complete_duties_adapter_layout, parent, false);

        MyViewHolder mViewHolder = new MyViewHolder(view);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {


        //Get elements from VIEW
        TextView tvRouteNumber = holder.mTvRouteNumber;

        TextView tvRouteDesc = holder.mTvRouteDesc;

        TextView tvDutyDate = holder.mTvDutyDate;

        TextView tvDriverTokenNo = holder.mTvDriverTokenNo;

        TextView tvConductorTokenNo = holder.mTvConductorTokenNo;

        TextView tvVehicleNo = holder.mTvVehicleNo;

        ImageView mIvStatus = holder.mIvStatus;



        //Get all Data
        DutyDetailModel mDutyModel = mDutyList.get(position);

        //SET DATA ON VIEWS
        tvRouteNumber.setText(mDutyModel.getRouteNumber()+ " / " +mDutyModel.getDutyNumber());
        tvRouteDesc.setText(mDutyModel.getRouteDescription());

        // The title string is joined with the token number before Html.fromHtml, so any HTML
        // markup in the title resource is rendered rather than shown as text.
        tvDriverTokenNo.setText(Html.fromHtml(mContext.getString(R.string.driver_token_title).concat(mDutyModel.getDriverTokenNumber())));
        tvConductorTokenNo.setText(Html.fromHtml(mContext.getString(R.string.conductor_token_title).concat(mDutyModel.getConductorTokenNumber())));

        tvVehicleNo.setText(mDutyModel.getVehicleNumber());

        // The outshed value is read as epoch milliseconds; a null value clears the text so a
        // recycled card does not keep an earlier row's date.
        if(mDutyModel.getOutshedPerDay() != null) {
            Date date = new Date(mDutyModel.getOutshedPerDay());

            // This gives text such as "07 Mar, 03:05 PM" in the default locale.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, hh:mm a");

            tvDutyDate.setText(formatter.format(date));
        } else {
            tvDutyDate.setText("");
        }

        // Each known status picks its own circle drawable; any other status leaves the background
        // as it was, which on a recycled card is the previous row's circle.
        if(mDutyModel.getStatus().equalsIgnoreCase(INACTIVE_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_received);
        } else if(mDutyModel.getStatus().equalsIgnoreCase(ACTIVE_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_resolved);
        }else if(mDutyModel.getStatus().equalsIgnoreCase(COMPLETED_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_unresolved);
        }else if(mDutyModel.getStatus().equalsIgnoreCase(BREAKDOWN_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_in_progress);
        }

    }

    @Override
    public int getItemCount() {
        return mDutyList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvRouteNumber;
        TextView mTvRouteDesc;
        TextView mTvDutyDate;
        TextView mTvDriverTokenNo;
        TextView mTvConductorTokenNo;
        TextView mTvVehicleNo;
        ImageView mIvStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            mTvRouteNumber = itemView.findViewById(R.id.tv_route_number);
            FontUtil.setFontToTextView(mTvRouteNumber,"font/VWTEXT_REGULAR.OTF");

            mTvRouteDesc = itemView.findViewById(R.id.tv_route_desc);
            FontUtil.setFontToTextView(mTvRouteDesc,"font/VWTEXT_REGULAR.OTF");

            mTvDutyDate = itemView.findViewById(R.id.tv_date);
            FontUtil.setFontToTextView(mTvDutyDate,"font/VWTEXT_REGULAR.OTF");

            mTvDriverTokenNo = itemView.findViewById(R.id.tv_driver_token_no);
            FontUtil.setFontToTextView(mTvDriverTokenNo,"font/VWTEXT_BOLD.OTF");

            mTvConductorTokenNo = itemView.findViewById(R.id.tv_conductor_token_no);
            FontUtil.setFontToTextView(mTvConductorTokenNo,"font/VWTEXT_BOLD.OTF");

            mTvVehicleNo = itemView.findViewById(R.id.tv_vehicle_number);
            FontUtil.setFontToTextView(mTvVehicleNo,"font/VWTEXT_BOLD.OTF");

            // The whole card is clickable, not a single child view.
            itemView.setOnClickListener(this);

            mIvStatus = itemView.findViewById(R.id.cv_status_bar);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition reports NO_POSITION (-1) while the item is being removed or the
            // data is being refreshed, and that value is passed on as it is.
            mContext.onClickOfDutyFromNav(v, this.getAdapterPosition(), mDutyList);

        }
    }
}
