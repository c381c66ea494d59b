/*
 * Lists the trips of one duty, one row per trip, showing route and duty number, trip sequence,
 * duty date, tokens and a status circle. Route description and vehicle number come from
 * SessionManager, so they are the same on every row. The list and callback live in static fields
 * set by the constructor, so the static holder can read them. A tap applies the start rules in the
 * holder. Breakdown, completed and unresolved trips produce a toast message, and the first trip
 * may start when inactive or active. A later trip may start only when the first pending trip in
 * list order is not an earlier one.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.driver.DutyDetailWithRosterModel;
import com.dl.vw.vwdriverapp.presenter.SessionManager;
import com.dl.vw.vwdriverapp.util.FontUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DutyTripAdapter extends RecyclerView.Adapter<DutyTripAdapter.MyViewHolder> {

    private static final String INACTIVE_STATUS = "INACTIVE";
    private static final String ACTIVE_STATUS = "ACTIVE";
    private static final String COMPLETED_STATUS = "COMPLETED";
    private static final String BREAKDOWN_STATUS = "BREAKDOWN";
    private static final String UNRESOLVED_STATUS = "UNRESOLVED";
    /**
     * The field is static and held by reference. Each new adapter and each setFilterList call
     * replace it for all instances, and onClick reads whichever list is current.
     */
    public static List<DutyDetailWithRosterModel> mDutyTripList = new ArrayList<>();
    public static IMyCallbackFromDutyTrip mCallBackContext;

    /**
     * onClickOfTrip is called when a tapped trip may start. showToast receives one of the fixed
     * strings BREAKDOWN, COMPLETED_TRIP, UNABLE_TO_START or UNABLE_TO_START_UNRESOLVED_TRIP from
     * onClick.
     */
    public interface IMyCallbackFromDutyTrip {
        void onClickOfTrip(View view, int position, List<DutyDetailWithRosterModel> dutyDetailWithRosterModelList);

        void showToast(String message);


    }

    public DutyTripAdapter(IMyCallbackFromDutyTrip callback, List<DutyDetailWithRosterModel> dutyDetailWithRosterModels) {
        this.mDutyTripList = dutyDetailWithRosterModels;
        this.mCallBackContext = callback;
    }

    @NonNull
    @Override
    public DutyTripAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duty_trip_adapter_layout, parent, false);
        return new DutyTripAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DutyTripAdapter.MyViewHolder holder, int position) {
        TextView mTvRouteNumber = holder.mTvRouteNumber;
        TextView mTvRouteDesc = holder.mTvRouteDesc;
        TextView mTvDutyDate = holder.mTvDutyDate;
        TextView mTvDriverTokenNo = holder.mTvDriverTokenNo;
        TextView mTvConductorTokenNo = holder.mTvConductorTokenNo;
        TextView mTvVehicleNo = holder.mTvVehicleNo;
        TextView mTvTripSeq = holder.mTvTripSeq;
        ImageView mIvStatus = holder.mIvStatus;
        LinearLayout llTrips = holder.llTrips;
        DutyDetailWithRosterModel dutyDetailWithRosterModel = mDutyTripList.get(position);
        mTvRouteNumber.setText(dutyDetailWithRosterModel.getRouteNumber() + " / " + dutyDetailWithRosterModel.getDutyNumber());
        // Description and vehicle number come from session state, not from the row, so every trip
        // row shows the same values.
        mTvRouteDesc.setText(SessionManager.getRouteDescripton());
        mTvDriverTokenNo.setText(Html.fromHtml("<b>D : </b>".concat(dutyDetailWithRosterModel.getDriverTokenNumber())));
        mTvConductorTokenNo.setText(Html.fromHtml("<b>C : </b>".concat(dutyDetailWithRosterModel.getConductorTokenNumber())));
        mTvVehicleNo.setText(SessionManager.getVehicleNumber());
        // A sequence of 2 shows as "Trip-2".
        mTvTripSeq.setText("Trip-" + dutyDetailWithRosterModel.getTripSeq());
        // The duty date is a string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException for null or non-numeric text. The "dd MMM" pattern shows only day
        // and month, using the default locale and time zone, so 9 March shows as "09 Mar".
        Date date = new Date(Long.parseLong(dutyDetailWithRosterModel.getDutyDate()));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
        mTvDutyDate.setText(dateFormat.format(date));
        // getTripStatus() must not be null. UNRESOLVED and unknown statuses clear the background.
        if (dutyDetailWithRosterModel.getTripStatus().equalsIgnoreCase(INACTIVE_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_received);
        } else if (dutyDetailWithRosterModel.getTripStatus().equalsIgnoreCase(ACTIVE_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_resolved);
        } else if (dutyDetailWithRosterModel.getTripStatus().equalsIgnoreCase(COMPLETED_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_unresolved);
        } else if (dutyDetailWithRosterModel.getTripStatus().equalsIgnoreCase(BREAKDOWN_STATUS)) {
            mIvStatus.setBackgroundResource(R.drawable.status_circle_in_progress);
        } else {
            mIvStatus.setBackgroundResource(0);
        }
    }


    /**
     * Holds the row's views with fonts applied once. The whole row and the route number and
     * description views all send taps to onClick.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvRouteNumber;
        TextView mTvRouteDesc;
        TextView mTvDutyDate;
        TextView mTvDriverTokenNo;
        TextView mTvConductorTokenNo;
        TextView mTvVehicleNo;
        TextView mTvTripSeq;
        ImageView mIvStatus;
        LinearLayout llTrips;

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
            FontUtil.setFontToTextView(mTvVehicleNo, "font/VWTEXT_BOLD.OTF");
            mTvTripSeq = (TextView) itemView.findViewById(R.id.tv_trip_seq);
            FontUtil.setFontToTextView(mTvTripSeq, "font/VWTEXT_BOLD.OTF");
            mIvStatus = (ImageView) itemView.findViewById(R.id.cv_status_bar);
            itemView.setOnClickListener(this);
            mTvRouteNumber.setOnClickListener(this);
            mTvRouteDesc.setOnClickListener(this);
            llTrips = (LinearLayout) itemView.findViewById(R.id.ll_trips);


        }

        /**
         * Every branch depends on getAdapterPosition() being a valid index into the shared list at
         * click time; a tap before the row has a position (NO_POSITION) is ignored.
         */
        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            {
                // Breakdown is checked first, so a breakdown trip always gives the BREAKDOWN toast
                // whatever its sequence.
                if (!mDutyTripList.get(getAdapterPosition()).getTripStatus().equalsIgnoreCase(BREAKDOWN_STATUS)) {
                    // tripSeq is a Long that is unboxed when compared with int literals below. A
                    // null sequence on a trip that is not completed therefore throws
                    // NullPointerException.
                    Long tripSeq = mDutyTripList.get(getAdapterPosition()).getTripSeq();
                    String tripStatus = mDutyTripList.get(getAdapterPosition()).getTripStatus();
                    // COMPLETED is handled before the sequence checks, so a completed first trip
                    // gives COMPLETED_TRIP instead of starting.
                    if (tripStatus.equalsIgnoreCase(COMPLETED_STATUS)) {
                        mCallBackContext.showToast("COMPLETED_TRIP");
                    } else if (tripSeq == 1 && (tripStatus.equalsIgnoreCase(INACTIVE_STATUS) || tripStatus.equalsIgnoreCase(ACTIVE_STATUS))) {
                        mCallBackContext.onClickOfTrip(v, getAdapterPosition(), mDutyTripList);
                    } else if (tripSeq > 1 && (tripStatus.equalsIgnoreCase(INACTIVE_STATUS) || tripStatus.equalsIgnoreCase(ACTIVE_STATUS))) {
                        // A later trip may only start if the first still-pending trip does not come before it
                        for (DutyDetailWithRosterModel detailWithRosterModel : mDutyTripList) {
                            if (!(detailWithRosterModel.getTripStatus().equalsIgnoreCase(COMPLETED_STATUS) || detailWithRosterModel.getTripStatus().equalsIgnoreCase(UNRESOLVED_STATUS))) {
                                if (detailWithRosterModel.getTripSeq() < tripSeq
                                        && (detailWithRosterModel.getTripStatus().equalsIgnoreCase(INACTIVE_STATUS)
                                        || detailWithRosterModel.getTripStatus().equalsIgnoreCase(ACTIVE_STATUS)
                                        || detailWithRosterModel.getTripStatus().equalsIgnoreCase(BREAKDOWN_STATUS))) {
                                    mCallBackContext.showToast("UNABLE_TO_START");
                                } else
                                    mCallBackContext.onClickOfTrip(v, getAdapterPosition(), mDutyTripList);
                                break;

                            }
                        }
                    } else {
                        // This branch is reached for INACTIVE or ACTIVE trips with a sequence
                        // below 1, and for any status other than INACTIVE, ACTIVE, COMPLETED and
                        // BREAKDOWN. Of these cases, only UNRESOLVED gets its own message.
                        if (tripStatus.equalsIgnoreCase(UNRESOLVED_STATUS))
                            mCallBackContext.showToast("UNABLE_TO_START_UNRESOLVED_TRIP");
                        else
                            mCallBackContext.showToast("UNABLE_TO_START");
                    }

                } else {
                    mCallBackContext.showToast(BREAKDOWN_STATUS);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDutyTripList.size();
    }

    /**
     * Replaces the shared list by reference and rebinds all rows. Later taps check the start rules
     * against the filtered list only, so earlier trips that were filtered out no longer block a
     * later one.
     */
    public void setFilterList(ArrayList<DutyDetailWithRosterModel> filterList) {
        mDutyTripList = filterList;
        notifyDataSetChanged();
    }
}
