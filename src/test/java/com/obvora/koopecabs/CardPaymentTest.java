/*
 * Checks the card screen: that the invoice's card option passes the tipped fare and ride ids, that
 * each local card rule yields its own message, and that a valid card still ends in a key error
 * with nothing paid. The clock is frozen before each test so the expiry cases do not drift with
 * the real date.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvora.koopecabs.activity.PaymentActivityStript;
import com.obvora.koopecabs.android.time.FrozenClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardPaymentTest extends AppTestBase {
    /**
     * The last error dialog read, so the next read waits for a different one instead of returning
     * the old message.
     */
    private DialogFragment shown;

    @Before
    public void freezeClock() {
        FrozenClock.freeze(new GregorianCalendar(2027, Calendar.JUNE, 15));
    }

    @After
    public void unfreeze() {
        // Unfreezes so the pinned date cannot reach later tests.
        FrozenClock.unfreeze();
    }

    /** Types the card, picks the expiry year, presses Pay. */
    private static void pay(PaymentActivityStript a, String number, String year, String cvc) {
        ((EditText) a.findViewById(R.id.cardnum)).setText(number);
        ((EditText) a.findViewById(R.id.cvcnum)).setText(cvc);
        Spinner years = a.findViewById(R.id.expYear);
        // Selects the item equal to the year string; a year not in the list leaves the spinner
        // unchanged.
        for (int i = 0; i < years.getCount(); i++) {
            if (years.getItemAtPosition(i).equals(year)) {
                years.setSelection(i);
            }
        }
        // Lets the spinner's selection settle on the main looper before Pay reads it.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.pay).performClick();
    }

    /** The message of the next ErrorDialogFragment the screen shows. */
    private String error(PaymentActivityStript a) {
        waitFor(() -> {
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("error");
            return f != null && f != shown && f.getDialog() != null;
        });
        shown = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("error");
        return ((TextView) shown.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void cardOptionCarriesTheTippedFareAndAValidCardIsRefusedUnpaid() throws Exception {
        UserInvoicepage invoice = PaymentTest.invoice("103", "300.0");
        PaymentTest.tip10(invoice);
        invoice.findViewById(R.id.tv_creditcard).performClick();
        PaymentActivityStript card = next(invoice, PaymentActivityStript.class);
        Intent handed = card.getIntent();
        // The 300.0 fare rises to 330.0 after tip10.
        assertEquals("330.0", handed.getStringExtra("amount"));
        assertEquals("2", handed.getStringExtra("venderId"));
        assertEquals("103", handed.getStringExtra("reqId"));
        assertEquals("Pay \u20B9330.0", ((Button) card.findViewById(R.id.pay)).getText().toString());

        // A Luhn-valid number, a later expiry year and a three-digit CVC pass every local check,
        // so the failure comes from the publishable key check.
        pay(card, "4242424242424242", "2028", "123");
        assertTrue(error(card).contains("Publishable Key"));
        assertNull(shadowOf(card).getNextStartedActivity());
        // No payment screen follows and one entry stays pending.
        assertEquals(1, PaymentTest.pending().length());
    }

    @Test
    public void blankFieldsAndEachCardRuleGetTheirMessage() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaymentActivityStript.class)
                .putExtra("amount", "300.0").putExtra("venderId", "2").putExtra("reqId", "103");
        PaymentActivityStript card = Robolectric.buildActivity(PaymentActivityStript.class, i).setup().get();
        card.findViewById(R.id.pay).performClick();
        // Blank fields stop Pay at field errors, before any card rule or dialog.
        assertEquals("Field can't be blank", String.valueOf(((EditText) card.findViewById(R.id.cardnum)).getError()));
        assertEquals("Field can't be blank", String.valueOf(((EditText) card.findViewById(R.id.cvcnum)).getError()));
        assertNull(card.getSupportFragmentManager().findFragmentByTag("error"));

        // Last digit 1 drops the Luhn sum to 79.
        pay(card, "4242424242424241", "2028", "123");
        assertEquals("The card number that you entered is invalid", error(card));
        // This expiry year lies before the frozen clock's year.
        pay(card, "4242424242424242", "2026", "123");
        assertEquals("The expiration date that you entered is invalid", error(card));
        // Two digits fail the three-to-four digit CVC rule.
        pay(card, "4242424242424242", "2028", "12");
        assertEquals("The CVC code that you entered is invalid", error(card));
    }
}
