package com.obvora.koopecabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stubapi.StubApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the web API stand-in for each test and points Global.URL at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubApiServer api;

    @Before
    public void startApi() {
        api = StubApiServer.start(0);
        Global.URL = "http://localhost:" + api.port() + "/";
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds, checking the condition after each looper idle with a 20 ms
        // pause between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for a dialog and answers its message. */
    protected static String dialogMessage() {
        // Takes the latest dialog of the test, so a dialog shown earlier in the same test
        // satisfies the wait at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The activity `from` started, checked to be `cls`, built from the intent it started. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Consumes the started intent, so a second call looks at the one started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, built with the real intent
        // so its extras arrive.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Clicks side-menu entry pos of a home screen and answers the fragment it shows. */
    protected static Fragment open(AppCompatActivity home, int pos) {
        ((ListView) home.findViewById(R.id.menu_list)).performItemClick(null, pos, pos);
        // Runs the fragment transaction the menu click committed, so the new fragment can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The session a sign-in leaves, for the seeded passenger ("U") or approved driver ("E"). */
    protected static void signedInAs(String userType) {
        SharedPreferences prefs = prefs();
        boolean passenger = userType.equals("U");
        // Any type other than "U" gets the driver's seeded id "2"; no email is saved, so
        // get_emailid stays "".
        SessionManager.save_user_id(prefs, passenger ? "1" : "2");
        SessionManager.save_name(prefs, passenger ? "Asha Rao" : "Ravi Kumar");
        SessionManager.save_mobile(prefs, passenger ? "9876543210" : "9123456780");
        SessionManager.save_userType(prefs, userType);
    }
}
