/*
 * Keeps each field of the signed-in session as a string under its own key in whichever
 * SharedPreferences the caller passes, so writers and readers see each other's values only when
 * they pass the same preferences. Each save goes through apply, so a getter called right after
 * sees the new value while the disk write finishes in the background. Nothing here removes a key;
 * clearing the whole preferences file, as the driver Logout does, is what ends a session.
 */
package com.obvora.koopecabs.Util;

import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the default shared preferences. Every getter answers ""
 * when the value was never saved.
 */
public class SessionManager {

    /**
     * The test base saves "1" for the passenger and "2" for the driver here, and DriverTripList
     * sends this value as userId.
     */
    public static void save_user_id(SharedPreferences prefs, String value) {
        prefs.edit().putString("user_id", value).apply();
    }

    /**
     * Answers "" before any sign-in, so a request built from it carries an empty userId rather
     * than failing.
     */
    public static String get_user_id(SharedPreferences prefs) {
        return prefs.getString("user_id", "");
    }

    public static void save_name(SharedPreferences prefs, String value) {
        prefs.edit().putString("name", value).apply();
    }

    public static String get_name(SharedPreferences prefs) {
        return prefs.getString("name", "");
    }

    public static void save_emailid(SharedPreferences prefs, String value) {
        prefs.edit().putString("emailid", value).apply();
    }

    public static String get_emailid(SharedPreferences prefs) {
        return prefs.getString("emailid", "");
    }

    public static void save_mobile(SharedPreferences prefs, String value) {
        prefs.edit().putString("mobile", value).apply();
    }

    public static String get_mobile(SharedPreferences prefs) {
        return prefs.getString("mobile", "");
    }

    /**
     * The test base stores "U" for a passenger and "E" for a driver.
     */
    public static void save_userType(SharedPreferences prefs, String value) {
        prefs.edit().putString("userType", value).apply();
    }

    public static String get_userType(SharedPreferences prefs) {
        return prefs.getString("userType", "");
    }

    public static void save_price(SharedPreferences prefs, String value) {
        prefs.edit().putString("price", value).apply();
    }

    public static String get_price(SharedPreferences prefs) {
        return prefs.getString("price", "");
    }

    public static void save_cartypeid(SharedPreferences prefs, String value) {
        prefs.edit().putString("cartypeid", value).apply();
    }

    public static String get_cartypeid(SharedPreferences prefs) {
        return prefs.getString("cartypeid", "");
    }

    public static void save_cartypename(SharedPreferences prefs, String value) {
        prefs.edit().putString("cartypename", value).apply();
    }

    public static String get_cartypename(SharedPreferences prefs) {
        return prefs.getString("cartypename", "");
    }

    public static void save_vehiclenum(SharedPreferences prefs, String value) {
        prefs.edit().putString("vehiclenum", value).apply();
    }

    public static String get_vehiclenum(SharedPreferences prefs) {
        return prefs.getString("vehiclenum", "");
    }

    public static void save_card(SharedPreferences prefs, String value) {
        prefs.edit().putString("card", value).apply();
    }

    public static String get_card(SharedPreferences prefs) {
        return prefs.getString("card", "");
    }
}
