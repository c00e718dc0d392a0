package com.obvora.koopecabs.android.time;

import java.util.Calendar;

/**
 * The clock the card checks read: now, or the calendar FrozenClock set.
 */
public class Clock {
  private static Clock instance;
  protected Calendar calendarInstance;

  protected static Clock getInstance() {
    if (instance == null) {
      instance = new Clock();
    }
    return instance;
  }

  public static Calendar getCalendarInstance() {
    Calendar frozen = getInstance().calendarInstance;
    return frozen != null ? (Calendar) frozen.clone() : Calendar.getInstance();
  }
}
