/*
 * These tests build a push message from alternating key/value strings, pass it straight to
 * MyFirebaseMessagingService.onMessageReceived, run the main looper, and take the activity intent
 * the app started. push then checks which screen that intent names and builds that activity from
 * it, so each test can read the fields shown. The "msgType" value picks the case: "sentReq" shows
 * the rider on DriverHomeActivity, driver events update the HomeActivity status line, "ariveEnd"
 * opens UserInvoicepage, "payment" opens DriverThankyou, and "cancle" raises a dialog. The last
 * test shows that a message lacking "UserPhone" starts no screen and sends no broadcast.
 */
package com.obvora.koopecabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obvora.koopecabs.driver.DriverHomeActivity;
import com.obvora.koopecabs.driver.DriverThankyou;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /** Hands the message to the service and answers the screen the receiver started, built. */
    private static <T extends Activity> T push(Class<T> cls, String... data) {
        Intent started = deliver(data);
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the views are already
        // filled from the intent's extras when the test reads them.
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private static Intent deliver(String... data) {
        // The builder's argument is the message's destination; these tests fill only its data map.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x");
        // data is read as key, value, key, value: {"msgType", "sentReq"} adds one entry, and an
        // odd length fails with ArrayIndexOutOfBoundsException at data[i + 1].
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // The service is created through Robolectric so it has a context, then called directly,
        // with no real push delivery involved.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        // Idling the main looper runs anything the service posted there, so an activity start or
        // broadcast made that way is recorded before the next line reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns from the queue and gives null when
        // nothing was started, which is what aMessageMissingAKeyStartsNothing expects.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Twelve key/value pairs (24 strings) for a ride request, without a "msgType"; index 2 holds
     * the key "UserPhone".
     */
    private static final String[] RIDER = {"message", "New ride", "UserPhone", "9876543210",
            "dropLocation", "Marathahalli, Bengaluru", "droplatLong", "12.9569,77.7011", "userId", "1",
            "pickupLocation", "Whitefield, Bengaluru", "userLat", "12.9698", "userLong", "77.7500",
            "UserName", "Asha Rao", "reqId", "104", "userEmail", "passenger@example.com",
            "pickuplatLong", "12.9698,77.7500"};

    /**
     * copyOf makes a new array, so base is left as it was; RIDER's 24 strings plus the two in
     * with(RIDER, "msgType", "sentReq") give 26.
     */
    private static String[] with(String[] base, String... more) {
        String[] all = java.util.Arrays.copyOf(base, base.length + more.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    @Test
    public void rideRequestOpensDriverarrivedWithTheRider() {
        signedInAs("E");
        DriverHomeActivity home = push(DriverHomeActivity.class, with(RIDER, "msgType", "sentReq"));
        assertEquals("Rider: Asha Rao", text(home, R.id.rider_name));
        assertEquals("Phone: 9876543210", text(home, R.id.rider_phone));
        assertEquals("Pickup: Whitefield, Bengaluru", text(home, R.id.pickup_text));
        assertEquals("Drop: Marathahalli, Bengaluru", text(home, R.id.drop_text));
    }

    @Test
    public void driverEventsShowOnThePassengerHome() {
        signedInAs("U");
        // Each pair is a msgType value and the end of the expected status text: "accept" should
        // show "... car KA01AB1234: arriving".
        String[][] events = {{"accept", "arriving"}, {"arrived", "has arrived"}, {"start", "ride started"}};
        for (String[] e : events) {
            // Each event is pushed on its own and builds a fresh HomeActivity from its own intent,
            // so one event's status text cannot carry over to the next.
            HomeActivity home = push(HomeActivity.class, "msgType", e[0], "reqId", "104", "vendorId", "2",
                    "vendorClong", "77.7400", "vendorClat", "12.9650", "vendorName", "Ravi Kumar",
                    "vendorEmail", "driver@example.com", "message", "Driver update", "pickuplatLong", "12.9698,77.7500",
                    "droplatLong", "12.9569,77.7011", "vendorPhone", "9123456780", "car_number", "KA01AB1234");
            assertEquals("Driver Ravi Kumar (9123456780), car KA01AB1234: " + e[1], text(home, R.id.ride_status));
        }
    }

    @Test
    public void rideEndOpensTheInvoice() {
        signedInAs("U");
        UserInvoicepage invoice = push(UserInvoicepage.class, "msgType", "ariveEnd", "reqId", "103",
                "venderId", "2", "totalPrice", "300", "totalDistance", "10.456", "totalTime", "30",
                "pickupTime", "09:00", "dropTime", "09:30", "pickupLocation", "Whitefield, Bengaluru",
                "dropLocation", "Marathahalli, Bengaluru", "avgSpeed", "20.0");
        // totalPrice "300" comes back as "300.0" and totalDistance "10.456" as "10.46km", rounded
        // to two decimals.
        assertEquals("Total Fare :\u20B9300.0", text(invoice, R.id.tv_totalfare));
        assertEquals("10.46km", text(invoice, R.id.tv_distance));
        assertEquals("Whitefield, Bengaluru", text(invoice, R.id.tv_address1));
        assertEquals("Marathahalli, Bengaluru", text(invoice, R.id.tv_address2));
    }

    @Test
    public void paymentOpensTheDriverSummaryWithTheRiderPhone() {
        signedInAs("E");
        DriverThankyou thanks = push(DriverThankyou.class, "msgType", "payment", "message", "Paid",
                "paymenttype", "cash", "dropLocation", "Marathahalli, Bengaluru", "pickupTime", "09:00",
                "userId", "1", "pickupLocation", "Whitefield, Bengaluru", "totalPrice", "330.0", "totalTime", "30",
                "dropTime", "09:30", "reqId", "103", "totalDistance", "10.0", "userPhone", "9876543210",
                "avgSpeed", "20.0");
        assertEquals("Passenger phone: 9876543210", text(thanks, R.id.tv_phone));
        assertEquals("Fare: 330.0", text(thanks, R.id.tv_fare));
        assertEquals("Payment: cash", text(thanks, R.id.tv_payment));
        assertEquals("Pickup: Whitefield, Bengaluru  09:00", text(thanks, R.id.tv_pickup));
    }

    @Test
    public void cancelTellsTheDriver() {
        signedInAs("E");
        push(DriverHomeActivity.class, "msgType", "cancle", "message", "Ride cancelled");
        // The dialog text is the app's own wording, not the message's "message" value "Ride
        // cancelled".
        assertEquals("The ride was cancelled by the passenger", dialogMessage());
    }

    @Test
    public void aMessageMissingAKeyStartsNothing() {
        String[] noPhone = with(RIDER, "msgType", "sentReq");
        // Index 2 is RIDER's "UserPhone" key; renaming it to "phone" leaves the message without
        // that key while keeping every other pair.
        noPhone[2] = "phone";
        assertNull(deliver(noPhone));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
