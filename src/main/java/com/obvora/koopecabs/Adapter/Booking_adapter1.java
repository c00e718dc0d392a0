/*
 * Feeds a ListView of ModelHistory1 entries in the booking_adapter layout, with a date heading
 * that appears only where a row's date differs from the row above it. getView takes the row's
 * ViewHolder from the view tag or makes a new one, then fills four TextViews. These show the
 * heading, the pickup and drop locations on two lines, the name, and the total price rounded to
 * two decimals after a green CASH label and the rupee sign.
 */
package com.obvora.koopecabs.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvora.koopecabs.ModelHistory1;
import com.obvora.koopecabs.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class Booking_adapter1 extends BaseAdapter {

    Context context;
    ArrayList<ModelHistory1> arrlist;
    LayoutInflater inflater;
    /**
     * Replaced by each getView call, so it only ever refers to the row being bound at that moment.
     */
    ViewHolder holder;

    public Booking_adapter1(Context context, ArrayList<ModelHistory1> map) {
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

            // Consecutive rows with dates that are equal ignoring case share one heading. The
            // explicit VISIBLE in the other branches undoes a GONE left on a recycled row.
            if (arrlist.get(position).getDate().equalsIgnoreCase(arrlist.get(position - 1).getDate())) {
                holder.heading.setVisibility(View.GONE);
            }
            else {
                holder.heading.setVisibility(View.VISIBLE);
                holder.heading.setText(arrlist.get(position).getDate());
            }
        }
        else {
            // Position 0 has nothing to compare with, so its heading is always shown.
            holder.heading.setVisibility(View.VISIBLE);
            holder.heading.setText(arrlist.get(position).getDate());
        }


        holder.textvw_date.setText(arrlist.get(position).getPickuplocation() +"\n"+arrlist.get(position).getDroplocation());
        holder.textvw_car.setText(arrlist.get(position).getName());

        // Rounding goes through text and back: "99.999" formats as "100" and prints as 100.0, and
        // "45.678" prints as 45.68. The US symbols guarantee a dot, which parseDouble requires. An
        // unparsable price throws NumberFormatException.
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
