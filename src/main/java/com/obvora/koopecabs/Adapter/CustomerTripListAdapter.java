/*
 * Shows a ListView of CheckUserPass entries, one row per entry, with the route name and its start
 * and end points taken from each entry's root info. getView inflates trip_single_row only when it
 * has no view to recycle. It then stores the row's three TextViews in a ViewHolder1 on the view
 * tag and reuses them on later calls. getItem returns the entry itself, and getItemId returns the
 * position.
 */
package com.obvora.koopecabs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvora.koopecabs.Model.CheckUserPass;
import com.obvora.koopecabs.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerTripListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflator;
    /**
     * Held as passed in, not copied, and read on each getCount and getView call.
     */
    private List<CheckUserPass> checkUserPassArrayList = null;

    public CustomerTripListAdapter(Context context, ArrayList<CheckUserPass> checkUserPassArrayList) {
        this.context = context;
        this.checkUserPassArrayList = checkUserPassArrayList;
        inflator = LayoutInflater.from(context);

    }


    public int getCount() {
        return this.checkUserPassArrayList.size();
    }


    public Object getItem(int position) {
        return checkUserPassArrayList.get(position);
    }


    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder1 holder;
        // Views are looked up only when a row is first inflated; a recycled row gets its holder
        // back from the tag.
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

        // Any exception while reading the entry, such as a null root info, is printed and skipped.
        // A recycled row then keeps the texts of the entry it showed before.
        try {
            CheckUserPass checkUserPass=checkUserPassArrayList.get(position);

            holder.rootName.setText(checkUserPass.getRoot_info().getRootName());
            holder.startPoint.setText(checkUserPass.getRoot_info().getRootStartPoint());
            holder.endPoint.setText(checkUserPass.getRoot_info().getRootEndPoint());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Static, so it holds no reference to the adapter, only to one row's three TextViews.
     */
    public static class ViewHolder1 {
        private TextView rootName;
        private TextView startPoint;
        private TextView endPoint;

    }
}
