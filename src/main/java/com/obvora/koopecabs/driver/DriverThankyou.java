/*
 * Fills the trip summary labels from string extras of the start intent and, on Done, returns to
 * DriverHomeActivity and closes itself. Missing extras show as empty values.
 */
package com.obvora.koopecabs.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvora.koopecabs.R;

/**
 * Trip summary for the driver, from the extras MyBroadcastreceiver hands it. Done goes back to
 * DriverHomeActivity.
 */
public class DriverThankyou extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_thankyou);
        ((TextView) findViewById(R.id.text_toolbar)).setText("Trip Completed");

        ((TextView) findViewById(R.id.tv_pickup)).setText("Pickup: " + extra("pickupLocation") + "  " + extra("pickupTime"));
        ((TextView) findViewById(R.id.tv_drop)).setText("Drop: " + extra("dropLocation") + "  " + extra("dropTime"));
        ((TextView) findViewById(R.id.tv_fare)).setText("Fare: " + extra("totalPrice"));
        ((TextView) findViewById(R.id.tv_distance)).setText("Distance: " + extra("totalDistance"));
        ((TextView) findViewById(R.id.tv_time)).setText("Time: " + extra("totalTime") + "  Avg speed: " + extra("avgspeed"));
        ((TextView) findViewById(R.id.tv_payment)).setText("Payment: " + extra("paymenttype"));
        ((TextView) findViewById(R.id.tv_phone)).setText("Passenger phone: " + extra("userphone"));

        Button btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without extras, so the home screen opens on My Trips with no cancel
                // notice; finish removes this summary from the back stack.
                startActivity(new Intent(DriverThankyou.this, DriverHomeActivity.class));
                finish();
            }
        });
    }

    /**
     * getStringExtra returns null for an absent key or a non-string extra; both become "" so a
     * label reads "Fare: " instead of "Fare: null".
     */
    String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }
}
