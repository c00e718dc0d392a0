/*
 * Tests driver flows from sign-in on. Login leads through Disclaimer and Success to
 * DriverHomeActivity, which opens on My Trips; open(home, n) then reaches menu positions 4
 * (bookings, leading to Driverarrived), 5 (EditProfile with its car-number check), 6 (help) and 7
 * (logout). The static home() and row() helpers are also used by BankTest, CarsTest and
 * CashoutTest, which use positions 1 to 3 of the same eight-entry menu.
 */
package com.obvora.koopecabs.driver;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvora.koopecabs.AppTestBase;
import com.obvora.koopecabs.Disclaimer;
import com.obvora.koopecabs.EditProfile;
import com.obvora.koopecabs.Login;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Success;
import com.obvora.koopecabs.Util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DriverHomeTest extends AppTestBase {

    /** DriverHomeActivity as the signed-in driver sees it. */
    static DriverHomeActivity home() {
        // Sign-in comes before the build, so the activity finds the session when it is created.
        signedInAs("E");
        return Robolectric.buildActivity(DriverHomeActivity.class).setup().get();
    }

    /** The text of view id in row pos of the list. */
    static String row(ListView list, int pos, int id) {
        // Builds a new row view (no view to reuse) and reads the TextView with that id through
        // text.
        return text(list.getAdapter().getView(pos, null, list), id);
    }

    @Test
    public void driverSignsInToMyTripsThenHelpAndLogout() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("drive123");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes only after a successful sign-in, so this waits for the server's reply
        // before taking the next screen.
        waitFor(login::isFinishing);
        Disclaimer disclaimer = next(login, Disclaimer.class);
        ((CheckBox) disclaimer.findViewById(R.id.checkbox)).setChecked(true);
        disclaimer.findViewById(R.id.btn_disclaimer).performClick();
        Success success = next(disclaimer, Success.class);
        success.findViewById(R.id.btn_continue).performClick();
        DriverHomeActivity home = next(success, DriverHomeActivity.class);
        // Success finishes itself when it starts the home screen.
        assertTrue(success.isFinishing());

        assertEquals(8, ((ListView) home.findViewById(R.id.menu_list)).getAdapter().getCount());
        ListView trips = home.findViewById(R.id.trip_list);
        waitFor(() -> trips.getAdapter() != null);
        assertEquals(1, trips.getAdapter().getCount());
        assertEquals("City to Whitefield", row(trips, 0, R.id.rootName));
        assertEquals("Majestic, Bengaluru", row(trips, 0, R.id.startPoint));
        // The toolbar title sits in the window's decor view, not in the fragment, so it is read
        // from there.
        assertEquals("My Trips", text(home.getWindow().getDecorView(), R.id.text_toolbar));

        View help = open(home, 6).getView();
        assertEquals("Email Us :  support@taxiapp.example", text(help, R.id.emailtext));

        open(home, 7);
        // Logout leaves the stored user id as an empty string and returns to Login.
        assertEquals("", SessionManager.get_user_id(prefs()));
        next(home, Login.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void pendingBookingOpensDriverarrived() {
        DriverHomeActivity home = home();
        View view = open(home, 4).getView();
        ListView pending = view.findViewById(R.id.booking_listvw1);
        waitFor(() -> pending.getAdapter() != null);
        // button5 is pressed before the row click; row 0 of booking_listvw1 then leads to
        // Driverarrived.
        view.findViewById(R.id.button5).performClick();
        pending.performItemClick(null, 0, 0);
        // Idling lets the fragment transaction commit before frame_container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment arrived = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(arrived instanceof Driverarrived);
        assertEquals("Rider: Asha Rao", text(arrived.getView(), R.id.rider_name));
        assertEquals("Phone: 9876543210", text(arrived.getView(), R.id.rider_phone));
        assertEquals("Pickup: Whitefield, Bengaluru", text(arrived.getView(), R.id.pickup_text));
        assertEquals("Drop: Marathahalli, Bengaluru", text(arrived.getView(), R.id.drop_text));
    }

    @Test
    public void driverProfileNeedsCarNumberThenSavesIt() {
        DriverHomeActivity home = home();
        EditProfile edit = (EditProfile) open(home, 5);
        View view = edit.getView();
        EditText carNumber = view.findViewById(R.id.edit_carnumber);
        // Waits for two separate loads: the profile, which fills the first name "Ravi", and the
        // spinner's adapter.
        waitFor(() -> text(view, R.id.edit_fname).equals("Ravi")
                && ((android.widget.Spinner) view.findViewById(R.id.spinner)).getAdapter() != null);
        assertEquals(View.VISIBLE, carNumber.getVisibility());
        carNumber.setText("");
        view.findViewById(R.id.button_confirm).performClick();
        // An empty car number sets an error on the field and starts no activity.
        assertNotNull(carNumber.getError());
        assertNull(shadowOf(home).getNextStartedActivity());

        carNumber.setText("KA05XY9999");
        view.findViewById(R.id.button_confirm).performClick();
        // A successful save finishes the home activity and starts a new DriverHomeActivity. The
        // session then holds the new vehicle number and a price of "12", which the test never
        // typed.
        waitFor(home::isFinishing);
        next(home, DriverHomeActivity.class);
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("KA05XY9999", SessionManager.get_vehiclenum(prefs()));
        assertEquals("12", SessionManager.get_price(prefs()));
    }
}
