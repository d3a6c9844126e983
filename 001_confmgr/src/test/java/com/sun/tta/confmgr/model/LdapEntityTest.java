/*
 * Checks LdapEntity's static directory helpers against the directory the tests run on. It covers
 * reading the attributes of one entry by name, testing whether an entry exists, and building and
 * parsing LDAP URLs.
 */
package com.sun.tta.confmgr.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;

import org.junit.Test;

public class LdapEntityTest {

    @Test
    public void loadAttributesReadsExactlyTheEntry() throws Exception {
        // spelled differently from the directory's DN: compared as names
        Attributes attrs = LdapEntity.loadAttributes("CN=John Doe, ou=Sales, o=Example", new String[] { "mail" });
        assertEquals("jdoe@example.com", attrs.get("mail").get());
        // A name with no entry gives null rather than an empty attribute set or an exception.
        assertNull(LdapEntity.loadAttributes("cn=Nobody,ou=Sales,o=Example", new String[] { "mail" }));
    }

    @Test
    public void existsOnlyForDirectoryEntries() {
        assertTrue(LdapEntity.exists("cn=Ldap Only,ou=Sales,o=Example"));
        // A missing entry gives false rather than an exception.
        assertFalse(LdapEntity.exists("cn=Nobody,ou=Sales,o=Example"));
    }

    @Test
    public void ldapUrlsDecodeWhatEncodeMakes() throws Exception {
        String url = LdapEntity.encodeLdapUrl("ou=Sales,o=Example", "(objectclass=*)");
        // The URL has an empty host, then the base name, an empty attribute list, sub scope and
        // the filter; decoding gives back the base, SearchControls.SUBTREE_SCOPE as text and the
        // filter.
        assertEquals("ldap:///ou=Sales,o=Example??sub?(objectclass=*)", url);
        assertArrayEquals(new String[] { "ou=Sales,o=Example", String.valueOf(SearchControls.SUBTREE_SCOPE),
                "(objectclass=*)" }, LdapEntity.decodeLdapUrl(url));
        // A base that is not a valid name, or a ? that comes before the base, decodes to null
        // instead of throwing.
        assertNull(LdapEntity.decodeLdapUrl("ldap://host/not a dn??sub?x"));
        assertNull(LdapEntity.decodeLdapUrl("ldap://host?x/o=Example"));
    }
}
