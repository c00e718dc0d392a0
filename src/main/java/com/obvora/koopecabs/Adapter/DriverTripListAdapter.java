/*
 * Shows a ListView of TripList entries in the trip_single_row layout, one row per trip, with the
 * share name, start point and end point. getView inflates a row only when it has none to recycle,
 * and caches the three TextViews in a ViewHolder1 kept in the view tag. getItem returns the
 * TripList at that position.
 */
package com.obvora.koopecabs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvora.koopecabs.Model.TripList;
import com.obvora.koopecabs.R;

import java.util.ArrayList;
import java.util.List;

public class DriverTripListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflator;
   /**
    * Stored as given, so getCount and getView see the caller's list.
    */
   private List<TripList> tripListList=null;
    public DriverTripListAdapter(Context context, ArrayList<TripList> tripListList) {
        this.context = context;
        this.tripListList=tripListList;
        inflator = LayoutInflater.from(context);

    }


    public int getCount() {
        return this.tripListList.size();
    }


    public Object getItem(int position) {
        return tripListList.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder1 holder;
        // On first inflation the lookups are done once and saved on the tag; recycled rows take
        // the saved holder back.
        if (view == null) {
            holder = new ViewHolder1();
            view = inflator.inflate(R.layout.trip_single_row, null);
            holder.rootName = (TextView) view.findViewById(R.id.rootName);
            holder.startPoint = (TextView) view.findViewById(R.id.startPoint);
            holder.endPoint = (TextView) view.findViewById(R.id.endPoint);

            view.setTag(holder);
        } else {
            holder = (ViewHolder1) view.getTag();
        }

        // An exception while filling the row is only printed. When that happens on a recycled
        // view, the row still shows the previous trip's texts.
        try {
            TripList tripList=tripListList.get(position);

            holder.rootName.setText(tripList.getSahreName());
            holder.startPoint.setText(tripList.getStartPoint());
            holder.endPoint.setText(tripList.getEndPoint());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Static holder, kept per row through the view tag.
     */
    public static class ViewHolder1 {
        private TextView rootName;
        private TextView startPoint;
        private TextView endPoint;

    }
}
