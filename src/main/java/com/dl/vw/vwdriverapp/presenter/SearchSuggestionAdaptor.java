/*
 * Supplies route suggestions to a filterable list view. The filter scans the route list on a
 * worker thread, and publishResults swaps the matches into mSuggestions. Only mSuggestions backs
 * getCount, getItem and getView, so until the first filter pass the adapter reports zero items.
 */
package com.dl.vw.vwdriverapp.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dl.vw.vwdriverapp.R;
import com.dl.vw.vwdriverapp.model.RouteInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionAdaptor extends BaseAdapter implements Filterable {

    private ArrayList<RouteInfo> mRouteDetailsList;
    /**
     * Set only by the second constructor, which leaves mRouteDetailsList null, so the filter then
     * always returns an empty list.
     */
    private List<String> mVehicleNumberList;
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty and is replaced by each filter result, so it is never null.
     */
    private ArrayList<RouteInfo> mSuggestions = new ArrayList<>();
    private Filter mFilter = new CustomFilter();

    public SearchSuggestionAdaptor(Context context, ArrayList<RouteInfo> routeList) {
        mRouteDetailsList = routeList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SearchSuggestionAdaptor(Context context, List<String> items) {
        mVehicleNumberList = items;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return mSuggestions.size();
    }

    @Override
    public RouteInfo getItem(int i) {
        return mSuggestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids follow the current suggestion order rather than the
        // route.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, which avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.suggestion_item_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mRouteNumber = convertView.findViewById(R.id.tv_route_number_display);
            viewHolder.mRouteInformation = convertView.findViewById(R.id.tv_route_info_display);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Shows only the text before the first underscore, so a route number "21_UP" displays as
        // "21"; a number without an underscore shows whole.
        viewHolder.mRouteNumber.setText(getItem(position).getRouteNumber().split("_")[0]);
        viewHolder.mRouteInformation.setText(getItem(position).getRouteDescription());

        return convertView;
    }

    private class ViewHolder {
        TextView mRouteNumber;
        TextView mRouteInformation;

    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class CustomFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Fills a new list on this worker thread; publishResults hands it to the adapter on the
            // UI thread.
            ArrayList<RouteInfo> suggestions = new ArrayList<>();
            if (mRouteDetailsList != null) {

                // A null constraint leaves suggestions empty.
                if (charSequence == null) {
                    /*not filter*/
                } else {
                    // Case-insensitive match on a prefix of the route number or anywhere in the
                    // description: query "21" keeps "21_UP" and "210", but keeps "121" only if its
                    // description contains "21".
                    for (int i = 0; i < mRouteDetailsList.size(); i++) {

                        //normal search
                        if ((mRouteDetailsList.get(i).getRouteNumber().toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                                        || mRouteDetailsList.get(i).getRouteDescription().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            suggestions.add(mRouteDetailsList.get(i));
                        }
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = suggestions;
            filterResults.count = suggestions.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            mSuggestions = (ArrayList<RouteInfo>) filterResults.values;
            // Zero matches invalidate the data set instead of just refreshing it.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
