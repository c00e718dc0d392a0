/*
 * Supplies a fixed six-entry menu, pairing each label with an icon drawable by index. Both lists
 * are filled in the constructor in matching order, so text.get(i) and icons.get(i) describe the
 * same row. getView inflates a new row for each call and sets its label and icon.
 */
package com.obvora.koopecabs.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvora.koopecabs.R;

import java.util.ArrayList;

public class List_Adapter extends BaseAdapter {
    LayoutInflater inflater = null;
    Context context;

    ArrayList<Integer> icons;
    ArrayList<String> text;


    public List_Adapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Entry i in text pairs with entry i in icons. Adding or moving an item must change both
        // lists at the same index, or getView shows the wrong icon or throws
        // IndexOutOfBoundsException.
        text = new ArrayList<String>();
        icons = new ArrayList<Integer>();
        text.add("Dashboard");
        text.add("Koope Pass");
        text.add("View/Edit Profile");
        text.add("Booking History");
        text.add("Help");
        text.add("Logout");

        icons.add(R.drawable.username_small);
        icons.add(R.drawable.pass);
        icons.add(R.drawable.editprofile);
        icons.add(R.drawable.bookinghistory);
        icons.add(R.drawable.help);
        icons.add(R.drawable.logout);
    }

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the label, so callers can identify a selection by its text as well as by its
        // position.
        return text.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row instead of reusing one.
        View rowView = inflater.inflate(R.layout.list_adapter_item, null);
        TextView textView = (TextView) rowView.findViewById(R.id.textView_list_item);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView_icons);
        textView.setText(text.get(position));
        imageView.setImageResource(icons.get(position));
        return rowView;
    }
}
