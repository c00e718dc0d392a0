package com.obvora.koopecabs;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LoginTest extends AppTestBase {

    @Test
    public void passengerSignsInThroughDisclaimerToHome() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText("passenger@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("pass123");
        ((Button) login.findViewById(R.id.btn_login)).performClick();
        waitFor(login::isFinishing);
        Disclaimer disclaimer = next(login, Disclaimer.class);
        assertEquals("1", com.obvora.koopecabs.Util.SessionManager.get_user_id(
                android.preference.PreferenceManager.getDefaultSharedPreferences(login)));
    }
}
