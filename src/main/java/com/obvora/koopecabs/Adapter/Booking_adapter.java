/*
 * Feeds a ListView of history entries, one row per ModelHistory, grouped under date headings.
 * getView reuses each row's ViewHolder through the view tag, looks up its four TextViews, and
 * shows the heading only when the row's date differs from the previous row's date. Rows that share
 * a date therefore sit under one heading only when the list is ordered by date. Each row shows the
 * pickup and drop locations on two lines, the name, and the total price as a green CASH label
 * followed by the rupee sign.
 */
package com.obvora.koopecabs.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvora.koopecabs.Model.ModelHistory;
import com.obvora.koopecabs.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Booking_adapter extends BaseAdapter {

    Context context;
    ArrayList<ModelHistory> arrlist;
    LayoutInflater inflater;
    /**
     * Holds the row most recently bound. getView replaces it on every call, so it keeps no state
     * from one row to the next.
     */
    ViewHolder holder;

    public Booking_adapter(Context context, ArrayList<ModelHistory> map) {
        this.context = context;
        this.arrlist = map;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public Object getItem(int position) {
        return position;
    }

    public int getCount() {

        return arrlist.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.booking_adapter, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.textvw_date = (TextView) convertView
                .findViewById(R.id.textvw_car);
        holder.textvw_car = (TextView) convertView
                .findViewById(R.id.textvw_date);

        holder.textvw_cash = (TextView) convertView
                .findViewById(R.id.textvw_cash);

        holder.heading = (TextView) convertView
                .findViewById(R.id.heading);
        if (position>0) {

            // A case-insensitive match with the previous row's date hides the heading. The other
            // branches must set VISIBLE again, because a recycled row may come back with its
            // heading GONE.
            if (arrlist.get(position).getDate().equalsIgnoreCase(arrlist.get(position - 1).getDate())) {
                holder.heading.setVisibility(View.GONE);
            }
            else {
                holder.heading.setVisibility(View.VISIBLE);
                holder.heading.setText(arrlist.get(position).getDate());
            }
        }
        else {
            // The first row has no previous row, so it always shows its date heading.
            holder.heading.setVisibility(View.VISIBLE);
            holder.heading.setText(arrlist.get(position).getDate());
        }


        holder.textvw_date.setText(arrlist.get(position).getPickuplocation() +"\n"+arrlist.get(position).getDropLocation());
        holder.textvw_car.setText(arrlist.get(position).getName());

        // The price string is parsed, rounded by "##.##", then parsed again, so "123.456" shows as
        // 123.46, "120.50" as 120.5 and "120" as 120.0. Locale.US keeps a dot as the decimal
        // separator so the second parseDouble can read the text. A non-numeric price throws
        // NumberFormatException.
        holder.textvw_cash.setText(Html.fromHtml("<font color='#2cb637'>CASH </font>"+"\u20B9"+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(arrlist.get(position).getTotalPrice())))));
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView textvw_car;
        TextView textvw_date;

        TextView textvw_cash,heading;

    }
}
