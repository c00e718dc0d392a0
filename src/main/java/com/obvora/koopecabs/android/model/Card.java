/*
 * Normalises the typed card fields and checks them locally before any token request. validateCard
 * runs the number, expiry and CVC checks in that order and stops at the first failure. The expiry
 * check takes the date from Clock, so tests can pin it.
 */
package com.obvora.koopecabs.android.model;

import com.obvora.koopecabs.android.time.Clock;

import java.util.Calendar;

/**
 * A card as typed on PaymentActivityStript, with the checks it must pass before a token is asked.
 */
public class Card {
  private final String number;
  private final Integer expMonth;
  private final Integer expYear;
  private final String cvc;
  private String currency;

  public Card(String number, Integer expMonth, Integer expYear, String cvc) {
    // Drops spaces and hyphens, so "4242 4242-4242 4242" becomes sixteen plain digits.
    this.number = number == null ? null : number.trim().replaceAll("[\\s-]", "");
    this.expMonth = expMonth;
    this.expYear = expYear;
    this.cvc = cvc == null ? null : cvc.trim();
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public boolean validateCard() {
    return validateNumber() && validateExpiryDate() && validateCVC();
  }

  /** 13 to 19 digits that pass the Luhn check. */
  public boolean validateNumber() {
    if (number == null || !number.matches("\\d{13,19}")) {
      return false;
    }
    int sum = 0;
    boolean doubled = false;
    // Doubles every second digit from the right: for 4242424242424242 the eight 4s become 8s and
    // the eight 2s stay, giving 64 + 16 = 80, a multiple of ten; ending in 1 instead gives 79 and
    // fails.
    for (int i = number.length() - 1; i >= 0; i--) {
      int digit = number.charAt(i) - '0';
      if (doubled) {
        digit *= 2;
        if (digit > 9) {
          digit -= 9;
        }
      }
      sum += digit;
      doubled = !doubled;
    }
    return sum % 10 == 0;
  }

  /** A card stays valid to the end of its expiry month. */
  public boolean validateExpiryDate() {
    if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
      return false;
    }
    Calendar now = Clock.getCalendarInstance();
    int year = now.get(Calendar.YEAR);
    // Calendar months start at 0, hence +1; within the current year the expiry month may equal
    // this month but not precede it.
    int month = now.get(Calendar.MONTH) + 1;
    return expYear > year || (expYear == year && expMonth >= month);
  }

  /** Three or four digits. */
  public boolean validateCVC() {
    return cvc != null && cvc.matches("\\d{3,4}");
  }

  public String getNumber() {
    return number;
  }

  public Integer getExpMonth() {
    return expMonth;
  }

  public Integer getExpYear() {
    return expYear;
  }

  public String getCvc() {
    return cvc;
  }

  public String getCurrency() {
    return currency;
  }
}
