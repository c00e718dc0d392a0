/*
 * Hosts the driver screens as fragments in one container, switched from a drawer list. The toolbar
 * icon opens the drawer; each entry closes it and replaces the container's fragment, except the
 * last, which ends the session. What shows first depends on the start intent: a "reqid" extra
 * hands all extras to Driverarrived, otherwise My Trips opens and a "cancel" status adds a notice
 * dialog.
 */
package com.obvora.koopecabs.driver;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvora.koopecabs.EditProfile;
import com.obvora.koopecabs.Help;
import com.obvora.koopecabs.Login;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.UBooking_History;
import com.obvora.koopecabs.Util.Global;

/**
 * Driver home: a drawer menu over R.id.frame_container. Opens on My Trips, or on Driverarrived
 * when started with a ride request ("reqid"), and says so when started with status "cancel".
 */
public class DriverHomeActivity extends AppCompatActivity {

    DrawerLayout drawer;
    ListView menu_list;
    /**
     * Labels are matched to actions only by position in the switch below, so reordering this array
     * changes what each entry opens.
     */
    String[] menu = {"My Trips", "Manage Cars", "Bank List", "Cashout", "Booking History", "View/Edit Profile", "Help", "Logout"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_home);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        menu_list = (ListView) findViewById(R.id.menu_list);
        menu_list.setAdapter(new ArrayAdapter<String>(this, R.layout.driver_menu_item, menu));
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawer(GravityCompat.START);
                switch (position) {
                    case 0: show(new DriverTripList()); break;
                    case 1: show(new Offline()); break;
                    case 2: show(new BankListing()); break;
                    case 3: show(new Cashout()); break;
                    case 4: show(new UBooking_History()); break;
                    case 5: show(new EditProfile()); break;
                    case 6: show(new Help()); break;
                    // Reached for Logout (position 7) and any higher position. Clears every key in
                    // the default preferences, session included, then starts Login in a fresh task
                    // so Back cannot return to the driver screens.
                    default:
                        PreferenceManager.getDefaultSharedPreferences(DriverHomeActivity.this).edit().clear().apply();
                        Intent intent = new Intent(DriverHomeActivity.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                }
            }
        });

        if (getIntent().hasExtra("reqid")) {
            Driverarrived fragment = new Driverarrived();
            // Passes every extra on, so Driverarrived reads username, userphone, pickuplocation,
            // droplocation and end straight from the start intent.
            fragment.setArguments(getIntent().getExtras());
            show(fragment);
        } else {
            show(new DriverTripList());
            // Only checked on the My Trips path; a start with a ride request never shows the
            // cancel notice.
            if ("cancel".equals(getIntent().getStringExtra("status"))) {
                Global.msgDialog(this, "The ride was cancelled by the passenger");
            }
        }
    }

    /**
     * Replace without a back stack keeps one fragment in the container, so Back leaves the
     * activity rather than stepping through earlier screens.
     */
    void show(Fragment f) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, f).commit();
    }
}
