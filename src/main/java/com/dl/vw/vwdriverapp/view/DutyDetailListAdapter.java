/*
 * Binds a list of TripsDetail into duty_detail_layout rows. Each row shows a 1-based serial
 * number, a shortened route number, the route detail, the badge number and a status icon. Each
 * view holder looks up its child views once, and onBindViewHolder fills them for each position as
 * rows are recycled.
 */
package com.dl.vw.vwdriverapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.TripsDetail;

import java.util.List;

class DutyDetailListAdapter extends RecyclerView.Adapter<DutyDetailListAdapter.MyDutyDetailViewHolder> implements View.OnClickListener{
    public LayoutInflater mLayoutInflater;
    public List<TripsDetail> mTripsDetailsList;

    public DutyDetailListAdapter(Context context, List<TripsDetail> mTripsDetailsList) {
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mTripsDetailsList = mTripsDetailsList;
    }

    @NonNull
    @Override
    public MyDutyDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.duty_detail_layout, parent, false);
        return new MyDutyDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDutyDetailViewHolder holder, int position) {
        // Position 0 shows "1.", position 1 shows "2.", and so on.
        holder.textView_serial_no.setText(String.valueOf(position + 1));
        holder.textView_serial_no.append(".");

        String route_no = mTripsDetailsList.get(position).getRouteNumber();
        // Branch order matters. For "123_P", which has no DEPOT, the result is "123". For
        // "45-X-DEPOT-OUT", split("-") keeps "45", giving "45-DEPOT-OUT". For "45_P-DEPOT-IN", the
        // DEPOT test skips the first branch, and the third branch gives "45_P-DEPOT-IN".
        if (route_no.contains("_P") && !route_no.contains("DEPOT")){
            route_no = route_no.split("_")[0];
        }else if(route_no.contains("-DEPOT-OUT")){
            route_no = route_no.split("-")[0] + "-DEPOT-OUT";
        }else if(route_no.contains("-DEPOT-IN")){
            route_no = route_no.split("-")[0] + "-DEPOT-IN";
        }

        holder.textView_bus_id.setText(route_no);
        holder.textView_to_and_from.setText(mTripsDetailsList.get(position).getRouteDetail());
        holder.textView_badge_no.setText(mTripsDetailsList.get(position).getBadgeNumber());
        // INACTIVE shows the completed icon and BREAKDOWN the incomplete icon, ignoring case; any
        // other status hides both. Both icons are set on every bind so a recycled holder never
        // keeps an old icon.
        if(mTripsDetailsList.get(position).getStatus().equalsIgnoreCase("INACTIVE")){
            holder.imageView_status_completed.setVisibility(View.VISIBLE);
            holder.imageView_status_incompleted.setVisibility(View.GONE);
        } else if(mTripsDetailsList.get(position).getStatus().equalsIgnoreCase("BREAKDOWN")) {
            holder.imageView_status_incompleted.setVisibility(View.VISIBLE);
            holder.imageView_status_completed.setVisibility(View.GONE);
        } else {
            holder.imageView_status_incompleted.setVisibility(View.GONE);
            holder.imageView_status_completed.setVisibility(View.GONE);
        }
     }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which is held by reference.
        return mTripsDetailsList.size();
    }

    @Override
    public void onClick(View view) {

    }

    class MyDutyDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_serial_no;
        public TextView textView_bus_id;
        public TextView textView_to_and_from;
        public TextView textView_badge_no;
        public ImageView imageView_status_incompleted;
        public ImageView imageView_status_completed;

        public MyDutyDetailViewHolder(View itemView) {
            super(itemView);
            textView_serial_no = (TextView) itemView.findViewById(R.id.tv_serial_no);
            textView_bus_id = (TextView) itemView.findViewById(R.id.tv_bus_id);
            textView_to_and_from = (TextView) itemView.findViewById(R.id.tv_to_and_from);
            textView_badge_no = (TextView) itemView.findViewById(R.id.tv_badge_number);
            imageView_status_incompleted = (ImageView) itemView.findViewById(R.id.iv_status_incomplete);
            imageView_status_completed = (ImageView) itemView.findViewById(R.id.iv_status_completed);
        }
    }
}
