/*
 * Tests the driver's car list at menu position 1, where each row has an on/off switch. Flipping
 * switches and pressing the update button saves the states, shows a toast and starts a new
 * DriverHomeActivity; reopening the list then shows the saved states. The second test shows that
 * when the list never loaded, update starts no request.
 */
package com.obvora.koopecabs.driver;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import com.obvora.koopecabs.AppTestBase;
import com.obvora.koopecabs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.obvora.koopecabs.driver.DriverHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CarsTest extends AppTestBase {

    private static ListView cars(DriverHomeActivity home) {
        ListView list = open(home, 1).getView().findViewById(R.id.spinner);
        // The adapter is set only once the car list has loaded, so callers wait for it before
        // reading rows.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static Switch toggle(ListView list, int pos) {
        // Each call builds a new row view (no view to reuse), so isChecked reflects the adapter's
        // current data rather than a switch clicked on an earlier view.
        return list.getAdapter().getView(pos, null, list).findViewById(R.id.switch2);
    }

    @Test
    public void switchingACarOffIsSavedAndShownOnReload() {
        DriverHomeActivity home = DriverHomeTest.home();
        ListView list = cars(home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mini", row(list, 0, R.id.txt_carName));
        assertTrue(toggle(list, 0).isChecked());
        assertFalse(toggle(list, 1).isChecked());

        toggle(list, 0).performClick();
        toggle(list, 1).performClick();
        // The update button sits on the home activity's own layout, not in the fragment's view.
        home.findViewById(R.id.update).performClick();
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Taking the started DriverHomeActivity proves the update finished and clears it from the
        // queue before the list is reopened.
        next(home, DriverHomeActivity.class);

        ListView again = cars(home);
        assertFalse(toggle(again, 0).isChecked());
        assertTrue(toggle(again, 1).isChecked());
    }

    @Test
    public void updateBeforeAnyCarListSendsNothing() {
        DriverHomeActivity home = DriverHomeTest.home();
        api.stop();
        View wheel = open(home, 1).getView().findViewById(R.id.progress_wheel);
        // With the server stopped the list never loads; the test waits until the wheel is hidden
        // again before pressing update.
        waitFor(() -> wheel.getVisibility() == View.GONE);
        home.findViewById(R.id.update).performClick();
        // The wheel stays hidden, showing that update with no car list sends no request.
        assertEquals(View.GONE, wheel.getVisibility());
    }
}
