/*
 * Pins down three TypeConvertor helpers with fixed inputs and outputs: which strings read as true,
 * how filter values are escaped, and how distinguished names are normalized.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypeConvertorTest {

    @Test
    public void booleansReadWhatTheConsoleAndTheServerSettingsWrite() {
        for (String s : new String[] { "TRUE", "enabled" }) {
            assertTrue(s, TypeConvertor.getBooleanValue(s));
        }
        // A null input must read as false without throwing.
        for (String s : new String[] { "disabled", null }) {
            assertFalse(s, TypeConvertor.getBooleanValue(s));
        }
    }

    @Test
    public void filterValuesAreEscapedSoTheyMatchLiterally() {
        // Each special character becomes a backslash followed by its two hex digits; for example,
        // * becomes \2a and the NUL character becomes \00.
        assertEquals("a\\2ab\\28c\\29\\5cd\\00", TypeConvertor.escapeForTTAFilter("a*b(c)\\d\0"));
    }

    @Test
    public void dnsAreNormalized() {
        assertEquals("cn=Doe\\, John,ou=Sales,o=Example",
                TypeConvertor.normalizeDn("cn = Doe\\, John , ou=Sales,  o=Example"));
        // Text that does not parse as a DN comes back unchanged.
        assertEquals("not a dn", TypeConvertor.normalizeDn("not a dn"));
    }
}
