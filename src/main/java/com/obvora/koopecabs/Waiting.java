/*
 * Shows the waiting-for-approval screen with a support contact chosen by the stored user type. The
 * value "U" gets the passenger address, and any other value gets the driver address. The back
 * button opens Login and closes this activity.
 */
package com.obvora.koopecabs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvora.koopecabs.Util.SessionManager;

public class Waiting extends Activity {
    Button back;
    SharedPreferences prefs;
    TextView textView7;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waitingapproval);
        back = (Button) findViewById(R.id.back);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        textView7 = (TextView) findViewById(R.id.textView7);
        // The type is read through SessionManager from the default shared preferences. The
        // comparison ignores case, so "u" also counts as a passenger.
        String userType=SessionManager.get_userType(prefs);
        if (userType.equalsIgnoreCase("U")){
            textView7.setText("passenger@support.example");
        }
        else {
            textView7.setText("driver@support.example");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Waiting.this, Login.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing Back on Login
                // does not return here.
                finish();
            }
        });
    }
}
