package com.obvora.koopecabs.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.maps.model.LatLng;
import com.obvora.koopecabs.R;

/**
 * The web API address, the place picked on Search_location, and small helpers the screens share.
 */
public class Global {

    /**
     * Every screen POSTs here; the "action" key picks the operation. The port is a setting
     * (system property koopecabs.api.port) pointing at the API server on this machine.
     */
    public static String URL = "http://localhost:" + System.getProperty("koopecabs.api.port", "8080") + "/";

    public static LatLng source_latLng, destination;
    public static String source_address = "", destination_address = "";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideKeyboardFrom(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean ValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** False for null or blank text, spaces alone included. */
    public static boolean validatename(String name) {
        return name != null && !name.trim().isEmpty();
    }

    public static void msgDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
