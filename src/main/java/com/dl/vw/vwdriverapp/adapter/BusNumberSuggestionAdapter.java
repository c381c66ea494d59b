/*
 * Supplies bus-number suggestions to a widget that filters through Filterable. The widget calls
 * getFilter, and CustomFilter keeps every entry of the full list that contains the typed text,
 * ignoring case. publishResults then swaps that subset into mSuggestions, which getCount, getItem
 * and getView read, so the full list is never shown directly.
 */
package com.dl.vw.vwdriverapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.util.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class BusNumberSuggestionAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts empty, so no rows appear until the first filter pass publishes matches.
     */
    private ArrayList<String> mSuggestions = new ArrayList<>();

    private List<String> mBusDetailsList;

    private LayoutInflater mLayoutInflater;

    private Filter mFilter;

    public BusNumberSuggestionAdapter(Context mContext, List<String> busDetailsList) {
        mBusDetailsList = busDetailsList;

        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //filter details through filter


        mFilter = new CustomFilter();
    }

    //Overridden methods
    @Override
    public int getCount() {
        return mSuggestions.size();
    }

    @Override
    public String getItem(int position) {

        // Out-of-range positions give null instead of throwing; with two suggestions, position 2
        // returns null.
        return mSuggestions.size() != 0 && mSuggestions.size() > position ? mSuggestions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // A recycled row already carries its ViewHolder in its tag, so the lookup by id runs only
        // when a row is first inflated.
        if(convertView == null) {
            mViewHolder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.suggestion_bus_number_item_layout, parent, false);

            mViewHolder.mBusNumber = convertView.findViewById(R.id.tv_bus_number_display);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mBusNumber.setText(getItem(position));

        FontUtil.setFontToTextView(mViewHolder.mBusNumber,"font/VWTEXT_BOLD.OTF");
        return convertView;
    }

    @Override
    public Filter getFilter() {

        return mFilter;
    }

    private class ViewHolder {
        TextView mBusNumber;
    }

    //Custom filter class for suggestion
    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            List<String> suggestion = new ArrayList<>();

            // A null list or null constraint produces an empty result, which publishResults treats
            // as no matches.
            if(mBusDetailsList != null && constraint != null) {
                for (int i = 0; i < mBusDetailsList.size(); i++) {
                    // This is a substring match ignoring case, so typing "12" keeps both "AB 1234"
                    // and "X12".
                    if (mBusDetailsList.get(i).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestion.add(mBusDetailsList.get(i));
                    }
                }
            }

            FilterResults mResults = new FilterResults();

            mResults.values = suggestion;
            mResults.count = suggestion.size();

            return mResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // With zero matches mSuggestions keeps its previous contents, and the widget is told
            // the data is invalid instead of being refreshed.
            if(results.count > 0) {
                mSuggestions = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
