/*
 * Drives sign-in and the screens that follow it against the tests' web API. A passenger login
 * stores user id 1 and type U in the default shared preferences, then passes through Disclaimer to
 * HomeActivity. Disclaimer refuses to continue until its checkbox is ticked. A driver of type E
 * who accepts the disclaimer reaches Success instead. Other cases cover a rejected password, a
 * stopped server, an account awaiting approval that lands on Waiting, and ForgotPassword's email
 * check before it sends its request.
 */
package com.obvora.koopecabs;

import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obvora.koopecabs.Util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh Login through its full lifecycle, fills both fields and presses login. The
     * caller checks the outcome, because the server's answer may arrive later.
     */
    private static Login signIn(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        return login;
    }

    @Test
    public void passengerSignsInThroughDisclaimerToHome() {
        Login login = signIn("passenger@example.com", "pass123");
        // Waiting for Login to finish ensures the next screen has already been started before it
        // is read.
        waitFor(login::isFinishing);
        Disclaimer disclaimer = next(login, Disclaimer.class);
        assertEquals("1", SessionManager.get_user_id(PreferenceManager.getDefaultSharedPreferences(login)));
        assertEquals("U", SessionManager.get_userType(PreferenceManager.getDefaultSharedPreferences(login)));
        TextView text = disclaimer.findViewById(R.id.disclaimer);
        // The disclaimer text arrives some time after the screen opens, so it is polled rather
        // than read at once.
        waitFor(() -> text.getText().toString().contains("Rides are booked at your own risk"));

        disclaimer.findViewById(R.id.btn_disclaimer).performClick();
        assertEquals("Please accept Terms and Conditions", dialogMessage());
        // With the checkbox unticked, the button only shows the dialog and starts no activity.
        assertNull(org.robolectric.Shadows.shadowOf(disclaimer).getNextStartedActivity());

        ((CheckBox) disclaimer.findViewById(R.id.checkbox)).setChecked(true);
        disclaimer.findViewById(R.id.btn_disclaimer).performClick();
        assertNotNull(next(disclaimer, HomeActivity.class));
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void driverAcceptingDisclaimerReachesSuccess() {
        // Stores a session of user type E directly, without a login request, so that Disclaimer
        // routes to Success rather than HomeActivity.
        signedInAs("E");
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
        ((CheckBox) disclaimer.findViewById(R.id.checkbox)).setChecked(true);
        disclaimer.findViewById(R.id.btn_disclaimer).performClick();
        assertNotNull(next(disclaimer, Success.class));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndServerDownSaysSo() {
        Login login = signIn("passenger@example.com", "wrong");
        assertEquals("Invalid email or password", dialogMessage());
        // A refused login leaves the stored user id empty and keeps Login open.
        assertEquals("", SessionManager.get_user_id(PreferenceManager.getDefaultSharedPreferences(login)));
        assertTrue(!login.isFinishing());

        // Clears the refusal dialog so that the next check sees only the dialog shown by the
        // retry.
        ShadowAlertDialog.reset();
        api.stop();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Internet connection is slow", dialogMessage());
    }

    @Test
    public void accountAwaitingApprovalLandsOnWaitingAndBackOpensLogin() {
        Login login = signIn("newdriver@example.com", "drive456");
        waitFor(login::isFinishing);
        Waiting waiting = next(login, Waiting.class);
        // Waiting shows the support address it was given. Its back button starts Login and
        // finishes Waiting.
        assertEquals("driver@support.example", ((TextView) waiting.findViewById(R.id.textView7)).getText().toString());
        waiting.findViewById(R.id.back).performClick();
        assertNotNull(next(waiting, Login.class));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void forgotPasswordChecksEmailThenShowsServerMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        ForgotPassword forgot = next(login, ForgotPassword.class);
        EditText email = forgot.findViewById(R.id.email_add);
        // passenger@example has no domain suffix, so the form sets an error on the field and the
        // progress wheel stays hidden.
        email.setText("passenger@example");
        forgot.findViewById(R.id.req_new_pass).performClick();
        assertNotNull(email.getError());
        assertEquals(android.view.View.GONE, forgot.findViewById(R.id.progress_wheel).getVisibility());

        email.setText("passenger@example.com");
        forgot.findViewById(R.id.req_new_pass).performClick();
        assertEquals("Password reset link sent to passenger@example.com", dialogMessage());
    }
}
