/*
 * Walks the driver's bank-account screens from DriverHomeActivity. Menu position 2 shows
 * BankListing, its button opens Addbank, and a row click opens EditBank; after each change, a
 * pause and resume of the home activity reloads the list for checking. Other tests cover an
 * EditBank that is rebuilt by recreate(), the placeholder shown when there is no account, and the
 * dialog shown after api.stop().
 */
package com.obvora.koopecabs.driver;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obvora.koopecabs.AppTestBase;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.obvora.koopecabs.driver.DriverHomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BankTest extends AppTestBase {

    private static void set(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void addThenEditBankAccount() {
        signedInAs("E");
        ActivityController<DriverHomeActivity> controller = Robolectric.buildActivity(DriverHomeActivity.class).setup();
        DriverHomeActivity home = controller.get();
        // The number passed to open is the menu position; 2 shows the bank listing.
        View listing = open(home, 2).getView();
        ListView banks = listing.findViewById(R.id.banklist);
        waitFor(() -> banks.getAdapter() != null);
        assertEquals(1, banks.getAdapter().getCount());
        // The one existing account shows its number after an "A/C : " prefix.
        assertEquals("A/C : 123456789012", row(banks, 0, R.id.textvw_car));

        listing.findViewById(R.id.button13).performClick();
        Addbank add = next(home, Addbank.class);
        set(add, R.id.edit_name, "Ravi Kumar");
        set(add, R.id.edit_fname, "HDFC Bank");
        set(add, R.id.edit_routingnumber, "HDFC0000123");
        set(add, R.id.edit_lname, "5555666677");
        set(add, R.id.edit_phone, "5555666678");
        // edit_phone differs from edit_lname in its last digit, so confirming puts an error on
        // edit_phone. The hidden progress wheel and the absence of a toast show that no request
        // was started.
        add.findViewById(R.id.button_confirm).performClick();
        assertNotNull(((EditText) add.findViewById(R.id.edit_phone)).getError());
        assertEquals(View.GONE, add.findViewById(R.id.progress_wheel).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        set(add, R.id.edit_phone, "5555666677");
        add.findViewById(R.id.button_confirm).performClick();
        waitFor(() -> "Successfully Added".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful add, Addbank shows a BankListing in its own frame_container; the new
        // account is row 1, and its bank name appears in textvw_date.
        BankListing shown = (BankListing) add.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        ListView added = shown.getView().findViewById(R.id.banklist);
        waitFor(() -> added.getAdapter() != null);
        assertEquals(2, added.getAdapter().getCount());
        assertEquals("HDFC Bank", row(added, 1, R.id.textvw_date));

        // back on the driver home, the listing reloads and a row opens EditBank
        controller.pause().resume();
        waitFor(() -> banks.getAdapter().getCount() == 2);
        // Clicks row 1, the account just added, which opens EditBank filled from that row.
        banks.performItemClick(null, 1, 1);
        EditBank edit = next(home, EditBank.class);
        assertEquals("5555666677", ((EditText) edit.findViewById(R.id.edit_lname)).getText().toString());
        assertEquals("HDFC0000123", ((EditText) edit.findViewById(R.id.edit_routingnumber)).getText().toString());
        set(edit, R.id.edit_fname, "HDFC Savings");
        edit.findViewById(R.id.button_confirm).performClick();
        // EditBank finishes after a successful update, so waiting for isFinishing waits for the
        // server's reply.
        waitFor(edit::isFinishing);
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        waitFor(() -> row(banks, 1, R.id.textvw_date).equals("HDFC Savings"));
        assertEquals("A/C : 5555666677", row(banks, 1, R.id.textvw_car));
        assertEquals("State Bank", row(banks, 0, R.id.textvw_date));
        // No log line may contain the new account number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("5555666677"));
        }
    }

    @Test
    public void recreatedEditBankStillUpdatesItsAccount() {
        signedInAs("E");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditBank.class)
                .putExtra("accountname", "State Bank").putExtra("accountnumber", "123456789012")
                .putExtra("routingnumber", "SBIN0001234").putExtra("holdername", "Ravi Kumar").putExtra("bankid", "1");
        // recreate() destroys and rebuilds the activity from the same intent, so the update must
        // still find the bank id and other extras afterwards.
        EditBank edit = Robolectric.buildActivity(EditBank.class, i).setup().recreate().get();
        set(edit, R.id.edit_fname, "SBI Savings");
        edit.findViewById(R.id.button_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Successfully Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAccountShowsPlaceholderAndServerDownSaysSo() {
        signedInAs("E");
        // With user id "1" stored, the listing has no account, so it shows textView18 and hides
        // the list.
        SessionManager.save_user_id(DriverHomeTest.prefs(), "1");
        ActivityController<DriverHomeActivity> controller = Robolectric.buildActivity(DriverHomeActivity.class).setup();
        View listing = open(controller.get(), 2).getView();
        waitFor(() -> listing.findViewById(R.id.textView18).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, listing.findViewById(R.id.banklist).getVisibility());

        // Clears dialogs raised earlier, so dialogMessage can only read one raised after the
        // server stops.
        ShadowAlertDialog.reset();
        api.stop();
        controller.pause().resume();
        assertEquals("Internet connection is slow", dialogMessage());
    }
}
