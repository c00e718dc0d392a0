/*
 * Exercises the passenger's booking history screen, which is menu entry 3 of the home screen,
 * against the web API the tests run. The first list holds finished trips and the second holds
 * pending ones, and button5 switches between them. A finished row opens Bookingdetail with its
 * trip lines, and a pending row opens UserInvoicepage with the fare, pickup and distance. Further
 * cases check that a fractional fare keeps its dot under a German default locale, and that an
 * empty result and a stopped server each show a dialog.
 */
package com.obvora.koopecabs;

import android.view.View;
import android.widget.ListView;

import com.obvora.koopecabs.Util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static com.obvora.koopecabs.PassengerHomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends AppTestBase {

    @Test
    public void historyRowOpensDetailAndPendingRowOpensInvoice() {
        HomeActivity home = home();
        View view = open(home, 3).getView();
        ListView history = view.findViewById(R.id.booking_listvw);
        ListView pending = view.findViewById(R.id.booking_listvw1);
        // The rows arrive from the server after the fragment opens, so the test waits for the
        // pending list's adapter before it counts rows.
        waitFor(() -> pending.getAdapter() != null);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals(1, pending.getAdapter().getCount());

        history.performItemClick(null, 0, 0);
        String details = text(next(home, Bookingdetail.class), R.id.details);
        for (String line : new String[]{"Date: 2024-01-10", "Name: Ravi Kumar", "Phone: 9123456780",
                "Pickup: MG Road, Bengaluru", "Drop: Indiranagar, Bengaluru", "Distance: 8.5", "Total price: 250.0"}) {
            assertTrue(details, details.contains(line));
        }

        // button5 swaps which list is visible: pending shows and history is hidden, so the next
        // item click reaches a pending row.
        view.findViewById(R.id.button5).performClick();
        assertEquals(View.VISIBLE, pending.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        pending.performItemClick(null, 0, 0);
        UserInvoicepage invoice = next(home, UserInvoicepage.class);
        // The invoice shows the pending trip's fare, 300.0, with one decimal after the rupee sign,
        // and shows the distance with a km suffix.
        assertEquals("Total Fare :\u20B9300.0", text(invoice, R.id.tv_totalfare));
        assertEquals("Whitefield, Bengaluru", text(invoice, R.id.tv_address1));
        assertEquals("10.0km", text(invoice, R.id.tv_distance));
    }

    @Test
    public void fractionalFareRowShowsInACommaLocale() {
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, so this checks that the fare of row 1 still
        // renders as 200.5. The finally block restores the previous default so that later tests
        // are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            ListView history = open(home(), 3).getView().findViewById(R.id.booking_listvw);
            waitFor(() -> history.getAdapter() != null);
            assertEquals("CASH \u20B9200.5", text(history.getAdapter().getView(1, null, history), R.id.textvw_cash));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void emptyListsAndServerDownAreReported() {
        HomeActivity home = home();
        // Lets the dashboard's car list load first, then switches the stored session to user 99,
        // for whom the server has no bookings.
        waitFor(() -> ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.recycler_car)).getAdapter() != null);
        SessionManager.save_user_id(PassengerHomeTest.prefs(), "99");
        View view = open(home, 3).getView();
        assertEquals("No Pending Booking", dialogMessage());
        view.findViewById(R.id.button5).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.booking_listvw1).getVisibility());

        ShadowAlertDialog.reset();
        // With the API stopped, opening the screen again must report the failed request as a slow
        // connection, not as an empty list.
        api.stop();
        open(home, 3);
        assertEquals("Internet connection is slow", dialogMessage());
    }
}
