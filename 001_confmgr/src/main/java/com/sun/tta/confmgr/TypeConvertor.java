/*
 * Static helpers that bring texts read from the array into one comparable or usable form: DN
 * spelling, LDAP filter escaping, and the two-way mapping between booleans and their stored
 * strings.
 */
package com.sun.tta.confmgr;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

/**
 * Conversions between the texts the array stores and the console's values.
 */
public class TypeConvertor {

    private TypeConvertor() {
    }

    /**
     * The DN in one spelling: each RDN as type=value with the value escaped per RFC 2253 and no
     * blanks around separators, so "cn = John Doe , o=Example" gives "cn=John Doe,o=Example". A
     * text that is not a DN is returned as it is.
     */
    public static String normalizeDn(String dn) {
        try {
            // built from the RDNs, an LdapName prints them afresh instead of the original text
            return new LdapName(new LdapName(dn).getRdns()).toString();
        } catch (InvalidNameException e) {
            // Unparseable input comes back untouched, so the method never throws for a malformed
            // DN.
            return dn;
        }
    }

    /**
     * Escapes the LDAP filter specials (RFC 4515) so the value matches literally inside a
     * datastore filter: "*" gives "\2a", "(" "\28", ")" "\29", "\" "\5c" and NUL "\00".
     */
    public static String escapeForTTAFilter(String s) {
        // The builder is sized to the input. Each escape adds two characters, so the builder may
        // grow.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\\': sb.append("\\5c"); break;
                case '\0': sb.append("\\00"); break;
                // Every other character, '=' and non-ASCII included, is copied unchanged. "a*(b)"
                // gives "a\2a\28b\29".
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True for "true" (what getStringValue writes) and "enabled" (what the access setting of a
     * server holds) in any case; false for anything else, null included.
     */
    public static boolean getBooleanValue(String value) {
        if (value == null) {
            return false;
        }
        // The value is trimmed first, so " Enabled " counts as true.
        String s = value.trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("enabled");
    }

    /** The stored form of a boolean: "true" or "false". */
    public static String getStringValue(boolean value) {
        return value ? "true" : "false";
    }
}
