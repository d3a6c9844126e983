/*
 * Exercises the browse search of several main tabs and the opening of a result, logging in as
 * administrator before each test. search selects the tab, fills in the text and optionally the
 * repository, then presses the search button. open finds a result link by its shown name on the
 * page last read and clicks it with the ID its onclick carries, so it must follow a search. The
 * icon test reads the icon page of an opened application and then posts a different choice.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

/**
 * Search in the Users, Applications and Application Servers tabs, opening a result, and the icon
 * page of an application, over HTTP against the console running with the stand-in.
 */
public class SearchIT {

    private static final String BODY = "NavForm:navBody:";

    private final WebClient mClient = new WebClient();

    @Before
    public void login() throws Exception {
        mClient.login("admin", "admin-pw");
    }

    /** Selects the tab and searches for text in the repository (null: as it is). */
    private String search(String tab, String text, String backend) throws Exception {
        mClient.click("NavForm", "NavForm:MainTabs:" + tab);
        Map<String, String> fields = mClient.form("NavForm");
        fields.put(BODY + "browseSearchText_field", text);
        // A null backend keeps whichever repository the page had selected.
        if (backend != null) {
            fields.put(BODY + "browseBackendChoice", backend);
        }
        return mClient.submit("NavForm", fields, BODY + "browseSearch");
    }

    /** Clicks the result named name: its link sends the request parameter ID. */
    private String open(String name) throws Exception {
        // One match ties together the link id, its ID value and the visible name, so the same name
        // appearing elsewhere on the page is not picked up. Pattern.quote makes names containing
        // regex characters match literally.
        Matcher m = Pattern.compile("id=\"([^\"]*:open)\" onclick=\"[^\"]*new Array\\('ID','([^']*)'\\)[^>]*>"
                + Pattern.quote(name) + "</a>").matcher(mClient.page());
        // The failure message carries the whole page.
        assertTrue(name + " in " + mClient.page(), m.find());
        return mClient.click("NavForm", m.group(1), "ID", m.group(2));
    }

    @Test
    public void userSearchFindsALocalUserAndOpensIt() throws Exception {
        String page = search("user", "john", "local");
        // Exactly one row is expected: a user found both locally and in the directory is not
        // listed twice.
        assertEquals(page, 1, WebClient.count(page, ">John Doe</a>"));
        assertTrue(page.contains(">/Example/Sales<") && page.contains(">Local<"));
        page = open("John Doe");
        assertTrue(page, page.contains("Current Selection: General") && page.contains("title=\"Security\""));
    }

    @Test
    public void ldapSearchShowsAUserInBothOnceAndOpensAnLdapOnlyUser() throws Exception {
        String page = search("user", "Doe", "LDAP");
        assertEquals(page, 1, WebClient.count(page, ">John Doe</a>"));
        assertTrue(page.contains(">Local and LDAP<"));
        // Back returns to the tab's search form, which the next search needs to submit.
        mClient.click("NavForm", BODY + "searchResultsBack");
        // The unmatched parenthesis must be taken as plain text, so the search finds nothing
        // instead of failing.
        page = search("user", "Doe)", "LDAP");
        assertTrue(page, page.contains(">Search Results (0)<"));
        mClient.click("NavForm", BODY + "searchResultsBack");
        page = search("user", "only", "LDAP");
        assertTrue(page, page.contains(">Ldap Only</a>") && page.contains(">LDAP<"));
        page = open("Ldap Only");
        assertTrue(page, page.contains("Current Selection: Assigned Applications"));
        // A user who exists only in the directory has no Security tab, so the view opens on
        // another tab.
        assertFalse(page.contains("title=\"Security\""));
    }

    @Test
    public void applicationSearchTakesWildcards() throws Exception {
        String page = search("application", "*term", null);
        assertTrue(page, page.contains(">xterm</a>") && page.contains(">X Application<"));
        // The pattern is matched against the whole name. *term finds names that end in term, but
        // not names that only contain it.
        assertFalse("not a substring search", page.contains(">Terminal</a>"));
    }

    @Test
    public void applicationServerSearchOpensAServerAndGoesBack() throws Exception {
        String page = search("applicationserver", "host", null);
        assertTrue(page, page.contains(">unixhost</a>") && page.contains(">winhost</a>"));
        assertFalse(page.contains(">Dynamic Pool</a>"));
        page = mClient.click("NavForm", BODY + "searchResultsBack");
        // Going back keeps the search text in the field, and posting the form again restores the
        // result list that open reads.
        assertEquals("host", mClient.form("NavForm").get(BODY + "browseSearchText_field"));
        mClient.submit("NavForm", mClient.form("NavForm"), BODY + "browseSearch");
        page = open("unixhost");
        assertTrue(page, page.contains("title=\"Hosted Applications\""));
    }

    @Test
    public void iconPageListsTheIconsSortedWithTheCurrentOneCheckedAndSelectsAnother() throws Exception {
        search("application", "xterm", null);
        open("xterm");
        String page = mClient.get("/faces/jsp/object/applications/SelectIcon.jsp");
        assertTrue(page, page.contains(">xterm<") && page.contains(">/applications<"));
        // Group 1 is set only when the radio button has checked="checked" just before its value.
        // The lazy quantifier lets the optional group be tried at each position before the value
        // is reached.
        Matcher m = Pattern.compile("<input type=\"radio\"[^>]*?( checked=\"checked\")? value=\"([^\"]*)\"").matcher(page);
        List<String> icons = new ArrayList<String>();
        String checked = null;
        while (m.find()) {
            icons.add(m.group(2));
            // checked keeps the last checked radio button found. The test expects it to be the
            // application's current icon.
            checked = (m.group(1) != null) ? m.group(2) : checked;
            // Each radio button must have an image whose source file is named by its value.
            assertTrue(page.contains("src=\"/sgdadmin/images/webtopicons/" + m.group(2) + "\""));
        }
        List<String> sorted = new ArrayList<String>(icons);
        Collections.sort(sorted);
        assertTrue(icons.toString(), icons.size() > 2 && icons.contains("terminal.gif"));
        // Comparing the list with a sorted copy proves that the page lists the icons in sorted
        // order.
        assertEquals(sorted, icons);
        assertEquals("xterm.gif", checked);

        // Select posts another choice; the page then shows it checked
        assertTrue(page, page.contains("name=\"SelectIconForm:select\""));
        // The form is read only after the page is shown to hold the Select button. That button's
        // name is sent so that the server runs its action.
        Map<String, String> fields = mClient.form("SelectIconForm");
        fields.put("SelectIconForm:icons", "terminal.gif");
        page = mClient.submit("SelectIconForm", fields, "SelectIconForm:select");
        assertTrue(page, page.contains(" checked=\"checked\" value=\"terminal.gif\""));
    }
}
