/*
 * Offers vehicle numbers as suggestions in a dropdown-style text field, matching
 * case-insensitively anywhere in the number. The widget gets the filter from getFilter, and the
 * filter's performFiltering builds a new match list from mVehicleNumbersList. publishResults then
 * installs that list as mSuggestions. getCount, getItem and getView read only mSuggestions, so no
 * row shows until the first filter pass has published matches.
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

public class SearchSuggestionAdaptorForVehicleNumbers extends BaseAdapter implements Filterable {

    private LayoutInflater mLayoutInflater;
    private List<String> mVehicleNumbersList;
    private Filter mFilter;
    /**
     * Matches currently on display. It starts empty, so getCount is 0 before any filtering, and
     * publishResults replaces it with the filter's own list instead of copying into it.
     */
    private ArrayList<String> mSuggestions = new ArrayList<>();


    public SearchSuggestionAdaptorForVehicleNumbers(Context activity, List<String> vehicleNumbersList) {
        // Kept by reference, so later changes the caller makes to this list show up in the next
        // filter pass.
        this.mVehicleNumbersList = vehicleNumbersList;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFilter = new CustomFilter();
    }

    @Override
    public int getCount() {
        return mSuggestions.size();
    }

    @Override
    public String getItem(int i) {
        // An index past the end of the current matches returns null instead of throwing.
        if (mSuggestions.size() != 0 && mSuggestions.size() > i) {
            return mSuggestions.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it points at a different number after every new filter
        // result.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflate and look up the TextView only for a new row, then cache the holder in the view's
        // tag so recycled rows skip findViewById.
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.suggestion_item_layout_for_vehicle_numbers, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mVehicleNumber = view.findViewById(R.id.tv_vehicle_number_display);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mVehicleNumber.setText(getItem(i));

        // The font is set again on every bind, so recycled rows also get it.
        FontUtil.setFontToTextView(viewHolder.mVehicleNumber, "font/VWTEXT_BOLD.OTF");
        return view;
    }


    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ViewHolder {
        TextView mVehicleNumber;
        TextView mRouteInformation;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> suggestions = new ArrayList<>();

            // With a null source list or a null constraint, the result is empty, and
            // publishResults then clears the dropdown.
            if (mVehicleNumbersList != null && constraint != null) {
                for (int i = 0; i < mVehicleNumbersList.size(); i++) {
                    // Both sides are lower-cased, so the constraint "ab" matches "DL1AB23" because
                    // "dl1ab23" contains "ab".
                    if (mVehicleNumbersList.get(i).toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(mVehicleNumbersList.get(i));
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = suggestions;
            results.count = suggestions.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.count > 0) {
                // This cast holds because performFiltering always stores an ArrayList in values.
                mSuggestions = (ArrayList<String>) results.values;
                notifyDataSetChanged();
            } else {
                // With no matches, the old list is emptied and the widget is told its data is
                // invalid, which leaves no rows to show.
                mSuggestions.clear();
                notifyDataSetInvalidated();
            }
        }
    }
}
