/*
 * Checks that PreferenceStore keeps values apart per profile. A simple remedy stored under a
 * profile, rule and question is found only when all three match, and a mismatch gives "". Cart
 * counts and stored strings fall back to 0 and null for a profile never written.
 */
package com.calrolix.astrology.tellmyluck.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void purchasedSimpleRemedyIsFoundOnlyForItsProfileRuleAndQuestion() {
        // The setter takes profile, rule, question, but the getter below takes rule, question,
        // profile, so a swapped argument would pass silently here only if the values matched.
        PreferenceStore.setSimpleRemedy("profile-1", "12", "7", "{\"rule_id\":12}");

        assertEquals("{\"rule_id\":12}", PreferenceStore.getSpecialCategoryFallback("12", "7", "profile-1"));
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("12", "7", "profile-2"));
        assertEquals("", PreferenceStore.getSpecialCategoryFallback("12", "8", "profile-1"));
    }

    @Test
    public void cartCountsAndProfilesAreKeptPerProfile() {
        PreferenceStore.setCartCount("profile-1", 3);
        PreferenceStore.setString("profile-1", "{\"userName\":\"Asha\"}");

        assertEquals(3, PreferenceStore.getCartCount("profile-1"));
        assertEquals(0, PreferenceStore.getCartCount("profile-2"));
        assertEquals("{\"userName\":\"Asha\"}", PreferenceStore.getValue("profile-1"));
        // An unwritten profile gives null here, not the empty string that the remedy lookup
        // returns.
        assertNull(PreferenceStore.getValue("profile-2"));
    }
}
