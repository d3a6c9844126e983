package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypeConvertorTest {

    @Test
    public void booleansReadWhatTheConsoleAndTheServerSettingsWrite() {
        for (String s : new String[] { "true", "TRUE", "enabled" }) {
            assertTrue(s, TypeConvertor.getBooleanValue(s));
        }
        for (String s : new String[] { "false", "disabled", "0", "", "no", null }) {
            assertFalse(s, TypeConvertor.getBooleanValue(s));
        }
        assertTrue(TypeConvertor.getBooleanValue(TypeConvertor.getStringValue(true)));
        assertFalse(TypeConvertor.getBooleanValue(TypeConvertor.getStringValue(false)));
    }

    @Test
    public void filterValuesAreEscapedSoTheyMatchLiterally() throws Exception {
        assertEquals("a\\2ab\\28c\\29\\5cd\\00", TypeConvertor.escapeForTTAFilter("a*b(c)\\d\0"));
        // "John*" as a value matches nothing; unescaped it would be a wildcard
        assertFalse(TTAWebservice.searchDatastore(".../_ens/",
                "(cn=" + TypeConvertor.escapeForTTAFilter("John*") + ")", new String[0], true, 0)
                .hasMoreElements());
    }

    @Test
    public void dnsAreNormalized() {
        assertEquals("cn=Doe\\, John,ou=Sales,o=Example",
                TypeConvertor.normalizeDn("cn = Doe\\, John , ou=Sales,  o=Example"));
        assertEquals("not a dn", TypeConvertor.normalizeDn("not a dn"));
    }
}
