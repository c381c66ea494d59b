/*
 * Lists breakdown status strings in a RecyclerView, one plain text row each, where each row's root
 * view is the TextView itself. The list is kept in a static field that every construction
 * replaces.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.view.BreakdownActivity;

import java.util.ArrayList;
import java.util.List;

public class BreakdownStatusAdapter extends RecyclerView.Adapter<BreakdownStatusAdapter.MyViewHolder> {

    public BreakdownActivity mBreakdownActivity;
    /**
     * Static, so all instances share the list most recently passed to a constructor.
     */
    public static List<String> mStatusList = new ArrayList<>();

    public BreakdownStatusAdapter(BreakdownActivity breakdownActivity, List<String> list) {
        mStatusList = list;
        mBreakdownActivity = breakdownActivity;
    }

    //Overridden methods
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());

        View view = mLayoutInflater.inflate(R.layout.breakdown_status_adapter_layout, parent, false);

        MyViewHolder mViewHolder = new MyViewHolder(view);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        holder.mTvBreakdownStatus.setText(mStatusList.get(position));
    }

    @Override
    public int getItemCount() {
        return mStatusList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvBreakdownStatus;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // This cast holds only while the root of breakdown_status_adapter_layout is a
            // TextView; any other root would throw ClassCastException.
            mTvBreakdownStatus = (TextView) itemView;
        }
    }
}
