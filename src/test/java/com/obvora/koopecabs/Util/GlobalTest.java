/*
 * Checks two Global validators: ValidEmail needs a full address and refuses a missing domain and
 * an empty string, while validatename accepts text padded with spaces but refuses blank and null.
 */
package com.obvora.koopecabs.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    @Test
    public void validEmailNeedsAnAddressShape() {
        assertTrue(Global.ValidEmail("passenger@example.com"));
        assertFalse(Global.ValidEmail("passenger@"));
        assertFalse(Global.ValidEmail(""));
    }

    @Test
    public void validatenameRefusesBlankText() {
        assertTrue(Global.validatename(" Asha "));
        assertFalse(Global.validatename("   "));
        assertFalse(Global.validatename(null));
    }
}
