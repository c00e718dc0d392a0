/*
 * Covers paying a pending trip. UserInvoicepage computes the fare with an optional tip, then pays
 * by cash, PayPal or card, and MakePayment records the payment and takes the driver's rating. The
 * static helpers build the invoice from the extras a pending history row passes, tick a 10% tip,
 * confirm a dialog, and post JSON to the app's API address so tests can read the server's pending
 * and history lists. Trip 103 is pending for user 1; trip 101 is not, so the server refuses it.
 * Other cases check that the fare survives recreation and a German locale.
 */
package com.obvora.koopecabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvora.koopecabs.activity.PaymentActivityStript;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestBase {

    /** The invoice screen as a pending history row of the passenger opens it. */
    static UserInvoicepage invoice(String reqId, String price) {
        return Robolectric.buildActivity(UserInvoicepage.class, invoiceIntent(reqId, price)).setup().get();
    }

    /**
     * Also signs in as the passenger first, so the invoice starts with user id 1 and type U in the
     * session.
     */
    static Intent invoiceIntent(String reqId, String price) {
        signedInAs("U");
        return new Intent(RuntimeEnvironment.getApplication(), UserInvoicepage.class)
                .putExtra("vendorid", "2").putExtra("regId", reqId).putExtra("totalPrice", price)
                .putExtra("totalDistance", "10.0").putExtra("totalTime", "30").putExtra("avgspeed", "20.0")
                .putExtra("pickupLocation", "Whitefield, Bengaluru").putExtra("pickupTime", "09:00")
                .putExtra("dropLocation", "Marathahalli, Bengaluru").putExtra("dropTime", "09:30");
    }

    /** Ticks the tip box (5% is preselected), then picks 10% in the spinner. */
    static void tip10(UserInvoicepage a) {
        TextView fare = a.findViewById(R.id.tv_totalfare);
        ((CheckBox) a.findViewById(R.id.tipchecked)).setChecked(true);
        // Ticking the box applies the preselected 5%: 300.0 * 1.05 = 315.0.
        assertEquals("Total Fare :\u20B9315.0", fare.getText().toString());
        ((Spinner) a.findViewById(R.id.tipspinner)).setSelection(1);
        // The spinner's selection is delivered through the main looper, which is idled before the
        // fare updates to 300.0 * 1.10 = 330.0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Total Fare :\u20B9330.0", fare.getText().toString());
    }

    /** Clicks the view and OK in the confirmation it shows; forgets that dialog. */
    static void clickAndConfirm(Activity a, int id) {
        a.findViewById(id).performClick();
        // Presses OK on the confirmation. Resetting afterwards drops that dialog, so a later
        // message check sees only dialogs caused by the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        // Idling runs the work posted by the click before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request to the web API stand-in, as the app sends it. */
    static JSONObject post(String json) throws Exception {
        // Uses the same Global.URL the app posts to, so a test can change or read server state
        // just as the app would.
        HttpURLConnection c = (HttpURLConnection) new URL(com.obvora.koopecabs.Util.Global.URL).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes Scanner return the whole body as one token, which is then
            // parsed as one JSON object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    static JSONArray pending() throws Exception {
        // Returns the pending array from user 1's history; its length shows whether trip 103 is
        // still unpaid.
        return post("{\"action\":\"userHistory\",\"userId\":\"1\",\"usertype\":\"U\"}").getJSONArray("pending");
    }

    @Test
    public void cashWithTipIsRecordedAndOpensMakePayment() throws Exception {
        UserInvoicepage invoice = invoice("103", "300.0");
        tip10(invoice);
        clickAndConfirm(invoice, R.id.tv_paycash);
        waitFor(invoice::isFinishing);
        MakePayment done = next(invoice, MakePayment.class);
        assertEquals("Your payment of $330.0 has been completed.",
                ((TextView) done.findViewById(R.id.tv_paymentsend)).getText().toString());
        // After the cash payment, trip 103 has left the pending list.
        assertEquals(0, pending().length());
    }

    @Test
    public void cashWithoutTickedTipSendsNoTip() {
        UserInvoicepage invoice = invoice("103", "300.0");
        // Idling lets the screen's setup work finish while the tip box stays unticked.
        shadowOf(Looper.getMainLooper()).idle();
        clickAndConfirm(invoice, R.id.tv_paycash);
        waitFor(invoice::isFinishing);
        Intent paid = shadowOf(invoice).getNextStartedActivity();
        // With no tip ticked, the tips extra is empty and the amount is the untipped fare.
        assertEquals("", paid.getStringExtra("tips"));
        assertEquals("300.0", paid.getStringExtra("amount"));
    }

    @Test
    public void cashRefusedOrServerDownShowsTheMessage() {
        UserInvoicepage paid = invoice("101", "250.0");
        clickAndConfirm(paid, R.id.tv_paycash);
        // Trip 101 is not pending, so the server's refusal text is shown and no activity is
        // started.
        assertEquals("No pending trip 101", dialogMessage());
        ShadowAlertDialog.reset();
        api.stop();
        clickAndConfirm(paid, R.id.tv_paycash);
        assertEquals("Internet connection is slow", dialogMessage());
        assertNull(shadowOf(paid).getNextStartedActivity());
    }

    @Test
    public void payPalOkAsksPayPalForTheTippedFareAndCancelIsToasted() throws Exception {
        UserInvoicepage invoice = invoice("103", "300.0");
        tip10(invoice);
        clickAndConfirm(invoice, R.id.tv_paypaypal);
        // The PayPal button starts PayPal's PaymentActivity for a result, carrying the tipped
        // 330.0 in the payment extra.
        Intent asked = shadowOf(invoice).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), asked.getComponent().getClassName());
        PayPalPayment payment = asked.getParcelableExtra("com.paypal.android.sdk.payment");
        assertEquals(330.0, payment.toJSONObject().getDouble("amount"), 0.001);
        // PayPal's own screen binds its service, as the system would hand it over.
        IBinder binder = Robolectric.buildService(PayPalService.class).create().get().onBind(asked);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PayPalService.class), binder);
        PaymentActivity payPal = Robolectric.buildActivity(PaymentActivity.class, asked).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(payPal.isFinishing());
        // Pressing back on PayPal's screen cancels. Its result code and intent are fed back to the
        // invoice, which toasts the cancellation and leaves the trip pending.
        payPal.onBackPressed();
        shadowOf(invoice).receiveResult(asked, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
        assertEquals("User Canceled the Transaction.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pending().length());
    }

    @Test
    public void invoiceAndCardScreensKeepTheFareWhenRecreated() {
        ActivityController<UserInvoicepage> invoice =
                Robolectric.buildActivity(UserInvoicepage.class, invoiceIntent("103", "300.0")).setup();
        // recreate tears down the activity and rebuilds it with the same intent, so the fare must
        // come back from the extras or the saved state.
        invoice.recreate();
        assertEquals("Total Fare :\u20B9300.0", text(invoice.get(), R.id.tv_totalfare));
        invoice.get().findViewById(R.id.tv_creditcard).performClick();
        Intent toCard = shadowOf(invoice.get()).getNextStartedActivity();
        // The card screen receives the trip id as reqId and still shows the fare on its Pay button
        // after its own recreate.
        assertEquals("103", toCard.getStringExtra("reqId"));
        ActivityController<PaymentActivityStript> card =
                Robolectric.buildActivity(PaymentActivityStript.class, toCard).setup();
        card.recreate();
        assertEquals("Pay \u20B9300.0", text(card.get(), R.id.pay));
    }

    @Test
    public void fractionalFareShowsInACommaLocale() {
        Locale before = Locale.getDefault();
        // German decimals use a comma, but each screen must still show 300.5 with a dot. The
        // finally block restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            UserInvoicepage invoice = invoice("103", "300.5");
            assertEquals("Total Fare :\u20B9300.5", text(invoice, R.id.tv_totalfare));
            invoice.findViewById(R.id.tv_creditcard).performClick();
            PaymentActivityStript card = next(invoice, PaymentActivityStript.class);
            assertEquals("Pay \u20B9300.5", text(card, R.id.pay));
            Intent i = new Intent(RuntimeEnvironment.getApplication(), MakePayment.class)
                    .putExtra("paymentType", "cash").putExtra("amount", "300.5");
            MakePayment done = Robolectric.buildActivity(MakePayment.class, i).setup().get();
            assertEquals("Your payment of $300.5 has been completed.", text(done, R.id.tv_paymentsend));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Builds MakePayment as if a payment of 330.0, with tip 10 and transaction PAY-42, had just
     * completed for the given type and trip.
     */
    static MakePayment paidBy(String type, String reqId) {
        signedInAs("U");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MakePayment.class)
                .putExtra("paymentType", type).putExtra("amount", "330.0").putExtra("transID", "PAY-42")
                .putExtra("venderId", "2").putExtra("tips", "10").putExtra("reqId", reqId);
        return Robolectric.buildActivity(MakePayment.class, i).setup().get();
    }

    @Test
    public void payPalPaymentIsRecordedAndTheDriverRated() throws Exception {
        MakePayment done = paidBy("paypal", "103");
        assertEquals("Your payment of $330.0 has been completed.",
                ((TextView) done.findViewById(R.id.tv_paymentsend)).getText().toString());
        View wheel = done.findViewById(R.id.progress_wheel);
        // The progress wheel hides once the payment request returns; only then is the pending list
        // read.
        waitFor(() -> wheel.getVisibility() == View.GONE);
        assertEquals(0, pending().length());

        Button rate = done.findViewById(R.id.button18);
        rate.performClick();
        // A rating of 0 is refused with a dialog before any request is sent.
        assertEquals("Select Rating first", dialogMessage());
        ((RatingBar) done.findViewById(R.id.ratingBar1)).setRating(4);
        rate.performClick();
        waitFor(() -> "Driver Rated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After rating, MakePayment shows a toast and then starts HomeActivity. Both are polled
        // because the answer arrives asynchronously.
        waitFor(() -> shadowOf(done).peekNextStartedActivity() != null);
        next(done, HomeActivity.class);
        JSONArray history = post("{\"action\":\"userHistory\",\"userId\":\"1\",\"usertype\":\"U\"}")
                .getJSONArray("history");
        // Index 2 of the history is taken to be trip 103, and its ratting field holds the rating 4
        // as the text 4.0.
        assertEquals("4.0", history.getJSONObject(2).getString("ratting"));
    }

    @Test
    public void makePaymentShowsRefusalAndServerDown() {
        MakePayment done = paidBy("Credit Card", "101");
        // The card payment for trip 101 is refused as soon as the screen opens. With the server
        // then stopped, rating shows the slow-connection dialog.
        assertEquals("No pending trip 101", dialogMessage());
        ShadowAlertDialog.reset();
        api.stop();
        ((RatingBar) done.findViewById(R.id.ratingBar1)).setRating(3);
        done.findViewById(R.id.button18).performClick();
        assertEquals("Internet connection is slow", dialogMessage());
    }
}
