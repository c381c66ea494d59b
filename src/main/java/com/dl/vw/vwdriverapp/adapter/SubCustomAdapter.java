/*
 * RecyclerView adapter that shows each string of a list as one row, using a single inflated
 * layout. Each row puts the string in its first text view and hides the second one.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class SubCustomAdapter extends RecyclerView.Adapter<SubCustomAdapter.MyViewHolder> {

    /**
     * The constructor replaces this initial empty list, so a null argument makes getItemCount
     * throw.
     */
    private List<String> mCustomArrayList = new ArrayList<>();

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTvDescription1, mTvDescription2;

        public MyViewHolder(View view) {
            super(view);
            mTvDescription1 = view.findViewById(R.id.tv_description1);
            mTvDescription2 = view.findViewById(R.id.tv_description2);
        }
    }

    public SubCustomAdapter(List<String> customArrayList) {
        // The list is kept by reference. If the caller changes it later, the caller must also call
        // the adapter's notify methods.
        this.mCustomArrayList = customArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_custom_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String description = mCustomArrayList.get(position);
        holder.mTvDescription1.setText(description);
        // INVISIBLE hides the second line but keeps its space in the layout, which GONE would not.
        holder.mTvDescription2.setVisibility(View.INVISIBLE);

        // Both fonts are set on every bind, because holders are reused across positions.
        FontUtil.setFontToTextView(holder.mTvDescription1, "font/FUTURA_LIGHT.OTF");
        FontUtil.setFontToTextView(holder.mTvDescription2, "font/FUTURA_LIGHT.OTF");
    }

    @Override
    public int getItemCount() {
        return mCustomArrayList.size();
    }
}
