/*
 * Sets up the passenger shell: a toolbar whose menu icon opens the drawer, a drawer list whose
 * rows swap fragments into frame_container, and a Dashboard shown on start. When launched with
 * ride extras, it writes one status line into ride_status and makes it visible.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvora.koopecabs.Adapter.List_Adapter;

/**
 * Passenger home: hosts the passenger fragments in frame_container, with List_Adapter's side menu.
 * A ride event (extras from MyBroadcastreceiver) is shown in ride_status.
 */
public class HomeActivity extends AppCompatActivity {
    DrawerLayout drawer_layout;
    ListView menu_list;
    TextView ride_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });

        ride_status = (TextView) findViewById(R.id.ride_status);
        Intent intent = getIntent();
        // The presence of vendorname alone decides whether the line is shown; the other extras are
        // read as they are.
        if (intent.hasExtra("vendorname")) {
            String status = intent.getStringExtra("status");
            String state = "arriving";
            // status maps without regard to case: "arrived" gives "has arrived", "yes" gives "ride
            // started", and anything else, null included, gives "arriving"; for example, status
            // Yes ends the line with ": ride started".
            if ("Arrived".equalsIgnoreCase(status)) {
                state = "has arrived";
            } else if ("YES".equalsIgnoreCase(status)) {
                state = "ride started";
            }
            ride_status.setText("Driver " + intent.getStringExtra("vendorname") + " (" + intent.getStringExtra("vendornum")
                    + "), car " + intent.getStringExtra("car_number") + ": " + state);
            ride_status.setVisibility(View.VISIBLE);
        }

        menu_list = (ListView) findViewById(R.id.menu_list);
        menu_list.setAdapter(new List_Adapter(this));
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer_layout.closeDrawers();
                // Positions 0 to 4 each open a fragment; any other position signs out.
                switch (position) {
                    case 0: show(new Dashboard()); break;
                    case 1: show(new CustomerPassList()); break;
                    case 2: show(new EditProfile()); break;
                    case 3: show(new UBooking_History()); break;
                    case 4: show(new Help()); break;
                    default:
                        // Clearing the default preferences wipes every value SessionManager saved
                        // there at login, and CLEAR_TASK with NEW_TASK replaces this task so Back
                        // cannot return to it.
                        PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit().clear().apply();
                        Intent login = new Intent(HomeActivity.this, Login.class);
                        login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(login);
                        finish();
                }
            }
        });

        show(new Dashboard());
    }

    /**
     * replace drops whatever fragment was in frame_container without adding to the back stack, so
     * Back does not step through earlier menu choices.
     */
    void show(Fragment f) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f).commit();
    }
}
