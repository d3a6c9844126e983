/*
 * Checks the User Sessions tab with two clients. One logs in as an ordinary user to create a fresh
 * session, and the other logs in as administrator to list, search and end sessions. The ended
 * session is then shown to be gone when the first client is sent to the login page on its next
 * request.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The User Sessions tab over HTTP against the console running with the stand-in: list, search,
 * end a session.
 */
public class IdentitiesIT {

    private static final String BODY = "NavForm:navBody:";

    /**
     * Submits the identities search on the page last read, so the tab must already be open.
     */
    private static String search(WebClient c, String text) throws Exception {
        Map<String, String> fields = c.form("NavForm");
        fields.put(BODY + "identitiesSearchText", text);
        return c.submit("NavForm", fields, BODY + "identitiesSearch");
    }

    @Test
    public void listSearchAndEndASession() throws Exception {
        WebClient user = new WebClient();
        user.login("jsmith", "jsmith-pw");
        WebClient c = new WebClient();
        c.login("admin", "admin-pw");
        String page = c.click("NavForm", "NavForm:MainTabs:identity");
        assertTrue(page, page.contains(">John Doe</a>") && page.contains(">Ldap Only</a>")
                   && page.contains(">1700000000001-101<"));
        assertTrue(search(c, "nobody*").contains("No items found."));

        page = search(c, "jsm*");
        // At least two rows must match, because the user has an earlier session as well as the one
        // this test just opened.
        int nRows = WebClient.count(page, ">Jane Smith</a>");
        assertTrue(page, nRows >= 2 && !page.contains(">John Doe</a>"));
        // the newest session (jsmith's just now) is listed last: select it and end it
        Matcher m = Pattern.compile("<input type=\"checkbox\"[^>]*name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
        String sName = null;
        String sValue = null;
        // The loop keeps only the last match, which is the checkbox of the newest row.
        while (m.find()) {
            sName = m.group(1);
            sValue = m.group(2);
        }
        Map<String, String> fields = c.form("NavForm");
        fields.put(sName, sValue);
        page = c.submit("NavForm", fields, BODY + "identitiesTable:identitiesActions:identitiesEnd");
        // Exactly one row fewer shows that only the selected session was ended.
        assertEquals(page, nRows - 1, WebClient.count(page, ">Jane Smith</a>"));
        assertFalse(page.contains("could not be ended"));
        // gone at the array too: the user is sent back to log in
        page = user.get("/faces/jsp/navigation/Navigation.jsp");
        assertTrue(user.url(), user.url().endsWith("/faces/jsp/Login.jsp"));
        assertTrue(page, page.contains("Your webtop session has ended."));
    }
}
