/*
 * Drives the console's Global Settings pages and its password cache through WebClient as an
 * administrator, checking the HTML that comes back. Each test gets a new client in the field, and
 * the @Before method logs it in first, so every test starts from the page shown after login.
 * openSubTab opens a main tab and then one of its sub tabs. search runs the password search of
 * either the navigation form or an identity's content form; the field names of the two differ only
 * in their prefix.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * Global Settings > Service Objects and Webtop Authentication, the password cache (Caches >
 * Passwords and an identity's Passwords tab), over HTTP against the console with the stand-in.
 */
public class GlobalsAndPasswordsIT {

    private static final String BODY = "NavForm:navBody:";
    /**
     * Client ids of the authentication sheet's fields are built on this prefix, followed by the
     * property's id and then the field's id.
     */
    private static final String AUTH = BODY + "webtopAuthSheet:webtopAuthArray:";

    private final WebClient mClient = new WebClient();

    @Before
    public void login() throws Exception {
        mClient.login("admin", "admin-pw");
    }

    /**
     * The client is a parameter so that the second client in the save test can use it too. The
     * first click loads the tab page, and the second click needs the sub tab link that only that
     * page holds.
     */
    private String openSubTab(WebClient c, String tab, String subTab) throws Exception {
        c.click("NavForm", "NavForm:MainTabs:" + tab);
        return c.click("NavForm", "NavForm:MainTabs:" + tab + ":" + subTab);
    }

    /**
     * Puts the search text into the form as last read and presses the search button with the same
     * prefix. A null modifier leaves the drop-down at whatever value the page had selected.
     */
    private String search(String form, String prefix, String text, String modifier) throws Exception {
        Map<String, String> fields = mClient.form(form);
        fields.put(prefix + "passwordsSearchText", text);
        if (modifier != null) {
            fields.put(prefix + "passwordsSearchModifier", modifier);
        }
        return mClient.submit(form, fields, prefix + "passwordsSearch");
    }

    @Test
    public void serviceObjectsAreListedInTheirOrder() throws Exception {
        String page = openSubTab(mClient, "general", "generalServiceObjects");
        // indexOf returns -1 when the text is absent. So nDirectory > 0 proves the first object is
        // listed, and nAd > nDirectory proves the order.
        int nDirectory = page.indexOf(">Directory<");
        int nAd = page.indexOf(">Windows AD<");
        assertTrue(page, nDirectory > 0 && nAd > nDirectory && !page.contains(">Broken<"));
        // The Enabled label must come before the second name and Disabled after it, which ties
        // each status to its own row.
        assertTrue(page.indexOf(">Enabled<") < nAd && page.indexOf(">Disabled<") > nAd);
        assertTrue(page.contains(">ldap://127.0.0.1:389/o=Example<") && page.contains(">Active Directory<"));
    }

    @Test
    public void webtopAuthenticationIsSavedAndReadBack() throws Exception {
        openSubTab(mClient, "general", "generalWebAuth");
        Map<String, String> fields = mClient.form("NavForm");
        assertEquals("EXAMPLE", fields.get(AUTH + "webtopAuthNtDomainProp:webtopAuthNtDomain"));
        // The form map holds what a browser would post, so the stored password must not appear
        // anywhere in the page HTML.
        assertFalse("the real password stays at the server", mClient.page().contains("reader-pw"));
        fields.put(AUTH + "webtopAuthNtProp:webtopAuthNt", "true");
        fields.put(AUTH + "webtopAuthNtDomainProp:webtopAuthNtDomain", "SALES");
        String page = mClient.submit("NavForm", fields, BODY + "webtopAuthSave");
        assertTrue(page, page.contains("The authentication settings are saved."));

        // A second client with its own cookies logs in as another user, so the values it reads
        // come from the server and not from this session.
        WebClient other = new WebClient();
        other.login("jsmith", "jsmith-pw");
        openSubTab(other, "general", "generalWebAuth");
        fields = other.form("NavForm");
        assertEquals("true", fields.get(AUTH + "webtopAuthNtProp:webtopAuthNt"));
        assertEquals("SALES", fields.get(AUTH + "webtopAuthNtDomainProp:webtopAuthNtDomain"));
    }

    @Test
    public void webtopAuthenticationPageShowsWhatTheArrayHoldsAfterASave() throws Exception {
        String type = AUTH + "webtopAuthLdapProp:webtopAuthLdapType";
        String user = AUTH + "webtopAuthLdapUsernameProp:webtopAuthLdapUsername";
        String domain = AUTH + "webtopAuthAdBaseDomainProp:webtopAuthAdBaseDomain";
        openSubTab(mClient, "general", "generalWebAuth");
        // only the directory type changed: the directory user name stays
        Map<String, String> fields = mClient.form("NavForm");
        fields.put(type, "ad");
        mClient.submit("NavForm", fields, BODY + "webtopAuthSave");
        fields = mClient.form("NavForm");
        assertEquals("ad", fields.get(type));
        assertEquals("cn=Directory Reader,o=Example", fields.get(user));
        // back to LDAP: an AD domain typed in is not kept, so the page does not show it
        fields.put(type, "ldap");
        fields.put(domain, "example.local");
        mClient.submit("NavForm", fields, BODY + "webtopAuthSave");
        fields = mClient.form("NavForm");
        assertEquals("ldap", fields.get(type));
        // The result is an empty string rather than null: the field is still on the page, only the
        // typed value was not kept.
        assertEquals("", fields.get(domain));
        assertEquals("cn=Directory Reader,o=Example", fields.get(user));
    }

    @Test
    public void passwordsOfTheCacheAndOfAnIdentity() throws Exception {
        String page = openSubTab(mClient, "cache", "cachePass");
        assertTrue(page, page.contains(">EXAMPLE/jdoe<") && page.contains(">Anonymous users</a>")
                   && page.contains(">cn=Jane Smith,ou=Sales,o=Example<"));
        page = search("NavForm", BODY, "Jane", "IDENT");
        assertTrue(page, page.contains(">Jane Smith</a>") && !page.contains(">John Doe</a>"));

        // open Jane Smith's identity, then its Passwords tab
        Matcher m = Pattern.compile("id=\"([^\"]*:passwordsOpen)\" onclick=\"[^\"]*new Array\\('ID','([^']*)'").matcher(page);
        // Group 1 is the link's client id and group 2 the ID value its onclick passes; click needs
        // both to open that identity.
        assertTrue(m.find());
        mClient.click("NavForm", m.group(1), "ID", m.group(2));
        page = mClient.click("ContentForm", "ContentForm:ContentTabs:passwords_passwords");
        assertTrue(page, page.contains(">jsmith<") && page.contains(">ldap://127.0.0.1:389<")
                   && !page.contains(">John Doe</a>"));
        // On the identity's tab the search fields carry the ContentForm:tab: prefix. Searching by
        // server leaves out the row that belongs to the other server.
        page = search("ContentForm", "ContentForm:tab:", "unixhost", "SERVER");
        assertTrue(page, page.contains(">jsmith<") && !page.contains(">ldap://127.0.0.1:389<"));
    }
}
