/*
 * Tests the passenger's pass screens, reached as menu entry 1 of HomeActivity, against the tests'
 * web API. User 1 has one pass. Its row opens PassDriverInfo with the driver and car, and the
 * contact link there starts the dialer with the driver's number. The request form rejects a
 * missing pickup address before sending, then shows the server's reply. User 2 has no pass, and a
 * stopped server gives the slow-connection dialog.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvora.koopecabs.Util.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.obvora.koopecabs.PassengerHomeTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PassesTest extends AppTestBase {

    @Test
    public void passOpensDriverInfoWhoseCallOpensTheDialer() {
        HomeActivity home = home();
        View view = open(home, 1).getView();
        ListView list = view.findViewById(R.id.pass_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row straight from the adapter, so its text can be checked without the
        // list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("City to Whitefield", ((TextView) row.findViewById(R.id.rootName)).getText().toString());

        list.performItemClick(row, 0, 0);
        PassDriverInfo info = next(home, PassDriverInfo.class);
        assertEquals("Ravi Kumar", text(info, R.id.driverName));
        assertEquals("Mini", text(info, R.id.carType));
        assertEquals("KA01AB1234", text(info, R.id.carNumber));
        info.findViewById(R.id.text_contact).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries a tel: URI with the number. ACTION_DIAL opens the dialer without
        // placing the call.
        assertEquals(Uri.fromParts("tel", "9123456780", null), dial.getData());
    }

    @Test
    public void passRequestFormChecksFieldsThenShowsServerMessage() {
        HomeActivity home = home();
        open(home, 1).getView().findViewById(R.id.btn_request).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CustomerPassRequest);
        View form = home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
        int[] ids = {R.id.edit_fname, R.id.edit_schoolName, R.id.edit_phone, R.id.edit_dropaddress, R.id.edit_email};
        String[] values = {"Asha Rao", "City School", "9876543210", "Whitefield", "passenger@example.com"};
        // Every field except the pickup address is filled, so the first submit fails on exactly
        // that field.
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.button_submit).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.edit_pickupaddress)).getError());
        assertNull(((EditText) form.findViewById(R.id.edit_fname)).getError());
        // The wheel staying hidden shows that validation stopped before any request was sent.
        assertEquals(View.GONE, form.findViewById(R.id.progress_wheel).getVisibility());

        ((EditText) form.findViewById(R.id.edit_pickupaddress)).setText("Domlur");
        form.findViewById(R.id.button_submit).performClick();
        assertEquals("Request submitted", dialogMessage());
    }

    @Test
    public void noPassSaysSoAndServerDownSaysConnectionIsSlow() {
        HomeActivity home = home();
        waitFor(() -> ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.recycler_car)).getAdapter() != null);
        // Switches to user 2 only after the dashboard has loaded, so the pass list is fetched for
        // a user who has no passes.
        SessionManager.save_user_id(PassengerHomeTest.prefs(), "2");
        TextView noPass = open(home, 1).getView().findViewById(R.id.no_pass);
        waitFor(() -> noPass.getVisibility() == View.VISIBLE);
        assertEquals("No pass found", noPass.getText().toString());
        // An empty pass list is reported inline in no_pass, not in a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        api.stop();
        open(home, 1);
        assertEquals("Internet connection is slow", dialogMessage());
    }
}
