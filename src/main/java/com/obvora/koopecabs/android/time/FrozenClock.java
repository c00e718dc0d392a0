/*
 * Sets the shared Clock instance's calendarInstance to a given Calendar, or clears it back to
 * null.
 */
package com.obvora.koopecabs.android.time;

import java.util.Calendar;

public class FrozenClock extends Clock {

  public static void freeze(Calendar dateTime) {
    getInstance().calendarInstance = dateTime;
  }

  public static void unfreeze() {
    getInstance().calendarInstance = null;
  }
}
