/*
 * Shows a list of duty records in a RecyclerView. Each row shows the route and duty number, route
 * description, driver and conductor tokens, vehicle number, outshed date and a status circle. The
 * constructor stores the list and the click callback in static fields, which both the adapter and
 * its static view holder read. When a row is tapped, the holder reports its position together with
 * the current list. setFilterList swaps that shared list and forces a full rebind, and every later
 * bind, count and click uses the new list.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DutyAdapter extends RecyclerView.Adapter<DutyAdapter.MyViewHolder> {

    private static final String INACTIVE_STATUS = "INACTIVE";
    private static final String ACTIVE_STATUS = "ACTIVE";
    private static final String COMPLETED_STATUS = "COMPLETED";
    private static final String BREAKDOWN_STATUS = "BREAKDOWN";
    /**
     * The field is static, so every DutyAdapter instance and every holder sees one list. Building
     * another adapter or filtering replaces it for all of them. The list is kept by reference, not
     * copied.
     */
    public static List<DutyDetailModel> mDutyList = new ArrayList<>();
    /**
     * This is static so that the static MyViewHolder can reach it from onClick; the latest
     * constructor call wins.
     */
    public static IMyCallbackFromDuty mCallBackContext;

    /**
     * The screen that owns the list implements this. In this adapter only onClickOfDuty is called,
     * with the clicked view, the holder's adapter position and the whole current list.
     */
    public interface IMyCallbackFromDuty {
        void onClickOfDuty(View view, int position, List<DutyDetailModel> dutyDetailModels);


        void showToastAfterDutyClick();
    }

    public DutyAdapter(IMyCallbackFromDuty callback, List<DutyDetailModel> dutyDetailModels) {
        this.mDutyList = dutyDetailModels;
        this.mCallBackContext = callback;
    }

    @NonNull
    @Override
    public DutyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.duties_adapter_layout, parent, false);

        return new DutyAdapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull DutyAdapter.MyViewHolder holder, int position) {
        TextView mTvRouteNumber = holder.mTvRouteNumber;
        TextView mTvRouteDesc = holder.mTvRouteDesc;
        TextView mTvDutyDate = holder.mTvDutyDate;
        TextView mTvDriverTokenNo = holder.mTvDriverTokenNo;
        TextView mTvConductorTokenNo = holder.mTvConductorTokenNo;
        TextView mTvVehicleNo = holder.mTvVehicleNo;
        ImageView mIvStatus = holder.mIvStatus;
        DutyDetailModel dutyDetailModel = mDutyList.get(position);
        // Route and duty number are joined with a slash, so route 12 and duty 3 show as "12 / 3".
        mTvRouteNumber.setText(dutyDetailModel.getRouteNumber() + " / " + dutyDetailModel.getDutyNumber());
        mTvRouteDesc.setText(dutyDetailModel.getRouteDescription());
        // The bold "D : " prefix is parsed as HTML by Html.fromHtml. concat throws a
        // NullPointerException if the token is null, so both tokens must be present.
        mTvDriverTokenNo.setText(Html.fromHtml("<b>D : </b>".concat(dutyDetailModel.getDriverTokenNumber())));
        mTvConductorTokenNo.setText(Html.fromHtml("<b>C : </b>".concat(dutyDetailModel.getConductorTokenNumber())));
        mTvVehicleNo.setText(dutyDetailModel.getVehicleNumber());
        // The outshed value is taken as epoch milliseconds. When it is null, the date view is
        // emptied.
        if (dutyDetailModel.getOutshedPerDay() != null) {
            Date date = new Date(dutyDetailModel.getOutshedPerDay());
            // The pattern uses the default locale and time zone. For example, an outshed at 14:05
            // on 9 March local time shows as "09 Mar, 02:05 PM".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, hh:mm a");
            mTvDutyDate.setText(dateFormat.format(date));

        } else {
            mTvDutyDate.setText("");
        }
        // getStatus() must not be null, and matching ignores case. A status outside the four
        // constants leaves the background the recycled view already had.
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
        return mDutyList.size();
    }

    /**
     * Looks up the row's views and applies fonts once, so binding only sets content. Taps on the
     * whole row and on the route number and description views all go to the same onClick.
     */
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
            mIvStatus = (ImageView) itemView.findViewById(R.id.cv_status_bar);
            itemView.setOnClickListener(this);
            mTvRouteNumber.setOnClickListener(this);
            mTvRouteDesc.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is passed on unchecked. The callback must therefore handle
            // RecyclerView.NO_POSITION (-1), which getAdapterPosition() returns while the row has
            // no adapter position.
            mCallBackContext.onClickOfDuty(v, getAdapterPosition(), mDutyList);
        }
    }


    /**
     * Replaces the shared list by reference instead of editing it. notifyDataSetChanged then
     * rebinds every visible row, because no item-level change is reported.
     */
    public void setFilterList(ArrayList<DutyDetailModel> filterList) {
        mDutyList = filterList;
        notifyDataSetChanged();

    }
}
