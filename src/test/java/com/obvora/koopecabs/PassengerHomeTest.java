/*
 * Covers the passenger's HomeActivity against the tests' web API: its six-entry side menu, the
 * car-type dashboard and profile editing. home() stores a type U session and builds the activity,
 * and the other test classes reuse it as their starting point. Menu positions 0 to 4 swap the
 * fragment in the frame. Position 5 signs out: it clears the stored id and type and returns to
 * Login. The profile cases check that a saved last name survives on a fresh screen and that a
 * multi-word last name is kept whole in the stored name.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvora.koopecabs.Util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PassengerHomeTest extends AppTestBase {

    /** HomeActivity as the signed-in passenger sees it. */
    static HomeActivity home() {
        // Signing in first means the activity starts with the passenger's session already stored.
        signedInAs("U");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        HomeActivity home = home();
        // The order 1, 2, 3, 0 checks that position 0 brings the Dashboard back after other
        // fragments have replaced it.
        assertEquals(6, ((ListView) home.findViewById(R.id.menu_list)).getAdapter().getCount());
        assertTrue(open(home, 1) instanceof CustomerPassList);
        assertTrue(open(home, 2) instanceof EditProfile);
        assertTrue(open(home, 3) instanceof UBooking_History);
        assertTrue(open(home, 0) instanceof Dashboard);
        Fragment help = open(home, 4);
        assertTrue(help instanceof Help);
        assertEquals("Help", text(home, R.id.text_toolbar));
        // Help also sets the toolbar title and shows the app version as name(code).
        assertEquals("Version 1.0(1)", text(home, R.id.tv4));
        assertTrue(text(home, R.id.emailtext).contains("support@"));

        // Entry 5 signs out: it clears the id and type, starts Login and finishes HomeActivity.
        open(home, 5);
        assertEquals("", SessionManager.get_user_id(prefs()));
        assertEquals("", SessionManager.get_userType(prefs()));
        next(home, Login.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void dashboardListsCarTypesHighlightsTapAndOpensPickup() {
        // clicked_posi is static and outlives a test, so it is reset to -1, meaning no car is
        // chosen, before the dashboard draws its highlight.
        Dashboard.clicked_posi = -1;
        HomeActivity home = home();
        RecyclerView cars = home.findViewById(R.id.recycler_car);
        // Three of the four car types are laid out at first, and the third sticks out past the
        // right edge, which the next assertion relies on.
        waitFor(() -> cars.getAdapter() != null && cars.getChildCount() == 3);
        assertEquals(4, cars.getAdapter().getItemCount());
        String[] names = {"Mini", "Sedan", "SUV"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) cars.getChildAt(i).findViewById(R.id.txt_carName)).getText().toString());
        }
        assertTrue(cars.getChildAt(2).getRight() > cars.getWidth());
        int white = home.getResources().getColor(R.color.white);
        // Tapping the partly hidden third car must scroll it fully into view and paint only its
        // name white. Position 3, now laid out as well, keeps the normal colour.
        cars.getChildAt(2).performClick();
        waitFor(() -> cars.getLayoutManager().findViewByPosition(2) != null);
        View chosen = cars.getLayoutManager().findViewByPosition(2);
        assertTrue(chosen.getLeft() >= 0 && chosen.getRight() <= cars.getWidth());
        assertEquals(white, ((TextView) chosen.findViewById(R.id.txt_carName)).getCurrentTextColor());
        assertNotEquals(white, ((TextView) cars.getLayoutManager().findViewByPosition(3)
                .findViewById(R.id.txt_carName)).getCurrentTextColor());

        // Pickup and drop both open Search_location, and the type extra, source or destination,
        // tells the two apart.
        home.findViewById(R.id.pickup).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(Search_location.class.getName(), search.getComponent().getClassName());
        assertEquals("source", search.getStringExtra("type"));
        home.findViewById(R.id.drop).performClick();
        assertEquals("destination", shadowOf(home).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void editProfileSavesChangedName() {
        HomeActivity home = home();
        SessionManager.save_name(prefs(), "Old Name");
        EditProfile edit = (EditProfile) open(home, 2);
        EditText fname = edit.getView().findViewById(R.id.edit_fname);
        EditText lname = edit.getView().findViewById(R.id.edit_lname);
        Spinner spinner = edit.getView().findViewById(R.id.spinner);
        // the Profile answer replaces the session's name; the car types fill the (hidden) spinner
        waitFor(() -> fname.getText().toString().equals("Asha") && spinner.getAdapter() != null);
        assertEquals("Rao", lname.getText().toString());

        // Only the last name changes, to Devi. After confirm, HomeActivity finishes and starts
        // again, and the stored name becomes first name plus last name.
        lname.setText("Devi");
        edit.getView().findViewById(R.id.button_confirm).performClick();
        waitFor(home::isFinishing);
        next(home, HomeActivity.class);
        assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Devi", SessionManager.get_name(prefs()));

        // the server keeps it: a fresh screen shows it after the session name is changed again
        SessionManager.save_name(prefs(), "Old Name");
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        EditProfile edit2 = (EditProfile) open(again, 2);
        EditText lname2 = edit2.getView().findViewById(R.id.edit_lname);
        waitFor(() -> lname2.getText().toString().equals("Devi"));

        // A single space counts as empty: the field gets an error and the screen stays open.
        lname2.setText(" ");
        edit2.getView().findViewById(R.id.button_confirm).performClick();
        assertTrue(lname2.getError() != null);
        assertTrue(!again.isFinishing());
    }

    @Test
    public void editProfileKeepsEveryWordOfTheName() throws Exception {
        HomeActivity home = home();
        // Stores a two-word last name on the server through the same JSON request the app makes,
        // so that the form loads Rani Rao.
        PaymentTest.post("{\"action\":\"editprofile\",\"userId\":\"1\",\"fname\":\"Asha\",\"lname\":\"Rani Rao\",\"phone\":\"9876543210\"}");
        EditProfile edit = (EditProfile) open(home, 2);
        EditText lname = edit.getView().findViewById(R.id.edit_lname);
        waitFor(() -> lname.getText().toString().equals("Rani Rao"));
        edit.getView().findViewById(R.id.button_confirm).performClick();
        waitFor(home::isFinishing);
        // The stored name joins first and last name with a space and keeps the second word of the
        // last name.
        assertEquals("Asha Rani Rao", SessionManager.get_name(prefs()));
    }
}
