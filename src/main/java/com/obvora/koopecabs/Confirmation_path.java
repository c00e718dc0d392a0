/*
 * Shows the ride's source and destination from Global and a horizontal row of car types taken from
 * Dashboard's static list, passing along Dashboard's selected index so that car is drawn as
 * chosen. The toolbar arrow finishes this screen.
 */
package com.obvora.koopecabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvora.koopecabs.Adapter.CarType_Adaptersmall;
import com.obvora.koopecabs.Model.DataModel;
import com.obvora.koopecabs.Util.Global;

import java.util.ArrayList;

/**
 * Shows the chosen source and destination and the car types, with the Dashboard's choice
 * highlighted.
 */
public class Confirmation_path extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_path);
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
        ((TextView) toolbar.findViewById(R.id.text_toolbar)).setText("Confirm Ride");
        ((TextView) findViewById(R.id.source_text)).setText(Global.source_address);
        ((TextView) findViewById(R.id.destination_text)).setText(Global.destination_address);

        RecyclerView recycler_car = (RecyclerView) findViewById(R.id.recycler_car);
        recycler_car.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // list_car stays null until Dashboard's car-type request succeeds, so an empty list keeps
        // the adapter from getting null; clicked_posi is -1 until a row is tapped on the
        // Dashboard.
        ArrayList<DataModel> list = Dashboard.list_car != null ? Dashboard.list_car : new ArrayList<DataModel>();
        recycler_car.setAdapter(new CarType_Adaptersmall(this, list, Dashboard.clicked_posi));
    }
}
