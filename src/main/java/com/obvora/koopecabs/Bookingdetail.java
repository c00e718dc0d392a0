/*
 * Reads up to eleven string extras from the launching intent and shows them as one block of
 * "Label: value" lines, under a toolbar whose back arrow closes the screen. KEYS and LABELS are
 * walked together by index, so entry i of one must describe entry i of the other.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one past booking, from the extras UBooking_History hands over, one labelled line each.
 */
public class Bookingdetail extends AppCompatActivity {
    /**
     * Extra names, read in this order; both arrays hold eleven entries, and a key added here
     * without a label at the same index would make onCreate throw ArrayIndexOutOfBoundsException.
     */
    static final String[] KEYS = {"date", "name", "number", "pickupaddress", "dropaddress", "location",
            "droplocation", "totalDistance", "totalTime", "avgspeed", "totalPrice"};
    static final String[] LABELS = {"Date", "Name", "Phone", "Pickup", "Drop", "Pickup (lat, long)",
            "Drop (lat, long)", "Distance", "Time", "Average speed", "Total price"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookingdetail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) toolbar.findViewById(R.id.text_toolbar)).setText("Booking Detail");

        Intent intent = getIntent();
        StringBuilder details = new StringBuilder();
        for (int i = 0; i < KEYS.length; i++) {
            String value = intent.getStringExtra(KEYS[i]);
            // A missing extra gives null and becomes an empty value, so "Phone: " still appears;
            // trim afterwards drops the final newline.
            details.append(LABELS[i]).append(": ").append(value == null ? "" : value).append("\n");
        }
        ((TextView) findViewById(R.id.details)).setText(details.toString().trim());
    }
}
