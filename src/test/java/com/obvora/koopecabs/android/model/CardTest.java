/*
 * Checks Card's validators for number, expiry and CVC. The expiry checks use a date pinned by
 * FrozenClock, and unfreeze runs after every test so a pinned date cannot leak into later tests.
 */
package com.obvora.koopecabs.android.model;

import com.obvora.koopecabs.android.time.FrozenClock;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CardTest {

    @After
    public void unfreeze() {
        FrozenClock.unfreeze();
    }

    @Test
    public void numberMustPassLuhnAndLength() {
        // Spaces are allowed in the number. Changing the last digit of 4242…4242 to 1 breaks the
        // Luhn check, 12 digits are too few, and letters are refused.
        assertTrue(new Card("4242 4242 4242 4242", 1, 2030, "123").validateNumber());
        assertFalse(new Card("4242424242424241", 1, 2030, "123").validateNumber());
        assertFalse(new Card("424242424242", 1, 2030, "123").validateNumber());
        assertFalse(new Card("4242abcd42424242", 1, 2030, "123").validateNumber());
    }

    @Test
    public void expiryIsCheckedAgainstTheClock() {
        // GregorianCalendar months count from zero, so this is 17 December 2026. A card is still
        // valid in its own expiry month (12/2026), month 11 has passed, and month 13 fails even
        // with a future year.
        FrozenClock.freeze(new GregorianCalendar(2026, Calendar.DECEMBER, 17));
        assertTrue(new Card("4242424242424242", 12, 2026, "123").validateExpiryDate());
        assertFalse(new Card("4242424242424242", 11, 2026, "123").validateExpiryDate());
        assertFalse(new Card("4242424242424242", 13, 2027, "123").validateExpiryDate());
        FrozenClock.freeze(new GregorianCalendar(2027, Calendar.JANUARY, 1));
        // On 1 January 2027 the same 12/2026 card has expired.
        assertFalse(new Card("4242424242424242", 12, 2026, "123").validateExpiryDate());
    }

    @Test
    public void cvcHasThreeOrFourDigitsAndTheCardNeedsAllThree() {
        FrozenClock.freeze(new GregorianCalendar(2026, Calendar.DECEMBER, 17));
        assertTrue(new Card("4242424242424242", 1, 2030, "1234").validateCVC());
        assertFalse(new Card("4242424242424242", 1, 2030, "12").validateCVC());
        assertFalse(new Card("4242424242424242", 1, 2030, "12a").validateCVC());
        assertTrue(new Card("4242424242424242", 1, 2030, "123").validateCard());
        // validateCard fails when any one check fails: here only the 1/2025 expiry is before the
        // pinned date.
        assertFalse(new Card("4242424242424242", 1, 2025, "123").validateCard());
    }
}
