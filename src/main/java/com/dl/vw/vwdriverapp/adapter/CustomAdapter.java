/*
 * Shows a list of text options in two-line rows whose second line is always hidden, and forwards
 * each tap to an IMyCallback with the row's position. The callback is static, so the two-argument
 * constructor sets it for every instance, while the one-argument constructor keeps whichever
 * callback was set earlier.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    /**
     * Static and shared across instances; taps require it to have been set by the two-argument
     * constructor at some point.
     */
    public static IMyCallback mContext;

    private List<String> mCustomArrayList = new ArrayList<>();

    public CustomAdapter(List<String> arrayList) {
        // This clears only the empty list created by the field initialiser, before the caller's
        // list replaces it, so the caller's data is untouched.
        mCustomArrayList.clear();
        mCustomArrayList = arrayList;
    }

    public CustomAdapter(List<String> arrayList, IMyCallback callback) {
        mCustomArrayList = arrayList;
        mContext = callback;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.custom_adapter, parent, false);

        MyViewHolder mViewHolder = new MyViewHolder(view);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        String description = mCustomArrayList.get(position);

        holder.mTvDescription1.setText(description);
        // INVISIBLE keeps the second line's space, so every row has the same height.
        holder.mTvDescription2.setVisibility(View.INVISIBLE);

        // The regular font is applied on every bind so a recycled row does not keep the light font
        // from an earlier row.
        FontUtil.setFontToTextView(holder.mTvDescription1,"font/VWTEXT_REGULAR.OTF");
        FontUtil.setFontToTextView(holder.mTvDescription2,"font/VWTEXT_REGULAR.OTF");

        // Only these two exact prompts, compared ignoring case, switch the first line to the light
        // font.
        if(description.equalsIgnoreCase("Want to know ETA of bus") || description.equalsIgnoreCase("Want to plan a trip") ) {
            FontUtil.setFontToTextView(holder.mTvDescription1,"font/VWTEXT_LIGHT.OTF");
        }
    }

    @Override
    public int getItemCount() {
        return mCustomArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTvDescription1;
        TextView mTvDescription2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvDescription1 = itemView.findViewById(R.id.tv_description1);
            mTvDescription2 = itemView.findViewById(R.id.tv_description2);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is the holder's current adapter position at the time of the tap.
            mContext.onClickOfItemView(v, this.getAdapterPosition());
        }
    }

    /**
     * Implemented by the screen that owns the list, to receive the tapped view and its position.
     */
    public interface IMyCallback {
        void onClickOfItemView(View v, int position);
    }
}
