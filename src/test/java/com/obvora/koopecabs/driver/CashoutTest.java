/*
 * Drives the cashout screen at menu position 3. The screen loads trips and totals, narrows them to
 * a range chosen with two date-picker dialogs, checks a cashout amount, and sends a request that
 * then shows as a new "Pending" row. The totals are checked step by step: 300.0 pending at first
 * load, 350.0 for January 2024, back to 300.0 for the wide range, and 180.0 after a request for
 * 120.
 */
package com.obvora.koopecabs.driver;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.obvora.koopecabs.AppTestBase;
import com.obvora.koopecabs.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CashoutTest extends AppTestBase {

    /** Clicks a date button and picks the date in the dialog it opens. */
    private static void pick(View view, int button, int year, int month, int day) {
        view.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date-set callback finish updating the button and state before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void totalsForRangeRefuseTooMuchAndSendRequest() {
        View view = open(DriverHomeTest.home(), 3).getView();
        ListView list = view.findViewById(R.id.triplist);
        EditText amount = view.findViewById(R.id.textView39);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Total Pending Amount :\u20B9300.0", text(view, R.id.textView29));

        view.findViewById(R.id.button9).performClick();
        // Searching with no start date chosen is refused with a toast.
        assertEquals("Select Start Date", ShadowToast.getTextOfLatestToast());
        pick(view, R.id.button7, 2024, 0, 1);
        pick(view, R.id.button8, 2024, 0, 31);
        assertEquals("2024-1-31", text(view, R.id.button8));
        view.findViewById(R.id.button9).performClick();
        // For January 2024 one trip matches: 450.0 earned, 100.0 paid, 350.0 pending, and the
        // amount field is filled with that 350.0.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Total Earning :\u20B9450.0", text(view, R.id.textView9));
        assertEquals("Total Paid Amount :\u20B9100.0", text(view, R.id.textView19));
        assertEquals("Total Pending Amount :\u20B9350.0", text(view, R.id.textView29));
        assertEquals("350.0", amount.getText().toString());

        // A fractional amount such as 350.5 is refused before any other check.
        amount.setText("350.5");
        view.findViewById(R.id.button6).performClick();
        assertEquals("Not a valid amount", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.reset();
        amount.setText("350");
        view.findViewById(R.id.button6).performClick();
        // The limit named is 300.0, the pending total from the first load, not the 350.0 shown for
        // the January range.
        assertEquals("Amount is more than the pending amount 300.0", dialogMessage());

        // An end date of 31 December 2099 widens the range to two trips, and the pending total is
        // 300.0 again.
        pick(view, R.id.button8, 2099, 11, 31);
        view.findViewById(R.id.button9).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Total Pending Amount :\u20B9300.0", text(view, R.id.textView29));
        amount.setText("120");
        view.findViewById(R.id.button6).performClick();
        waitFor(() -> "Cashout request sent".equals(ShadowToast.getTextOfLatestToast()));

        // Searching again shows three rows and a pending total of 300.0 − 120 = 180.0; the request
        // is row 2, showing ₹120.0 and "Pending".
        view.findViewById(R.id.button9).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Total Pending Amount :\u20B9180.0", text(view, R.id.textView29));
        View newest = list.getAdapter().getView(2, null, list);
        assertEquals("\u20B9120.0", text(newest, R.id.textvw_date));
        assertEquals("Pending", text(newest, R.id.textvw_cash));
    }
}
