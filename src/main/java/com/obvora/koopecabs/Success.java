/*
 * Shows the success layout and waits for Continue, which opens DriverHomeActivity.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obvora.koopecabs.driver.DriverHomeActivity;

/**
 * Shown to a driver after the disclaimer; Continue opens the driver home.
 */
public class Success extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success);
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Success.this, DriverHomeActivity.class));
                // Finishing takes this screen off the back stack, so Back from the driver home
                // does not show it again.
                finish();
            }
        });
    }
}
