/*
 * Drives the console through WebClient as a browser would. Each test logs in with fixed accounts,
 * reads the returned HTML as a string, and asserts on the URL it landed on and on markers in the
 * page. The logout test uses a second, administrator client to look up the first client's webtop
 * session on the User Sessions tab, before and after logout.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * Log in, log out, the login check, the main tabs and the preferences, over HTTP against the
 * console running with the stand-in. Webtop sessions are told apart by their client id (the
 * TTA_CLIENT_COOKIE the browser sends) and looked at on the User Sessions tab.
 */
public class ConsoleIT {

    /**
     * Paths below the console's base, and the text the console renders for a tab that has no body
     * of its own.
     */
    private static final String LOGIN = "/faces/jsp/Login.jsp";
    private static final String NAVIGATION = "/faces/jsp/navigation/Navigation.jsp";
    private static final String PREFS = "/faces/jsp/Preferences.jsp";
    private static final String NO_BODY = "This page is not part of the console.";

    @Test
    public void administratorLogsInToTheNavigationView() throws Exception {
        WebClient c = new WebClient();
        String page = c.login("admin", "admin-pw");
        // The URL is the failure message, so a failed assertion shows where the login went.
        assertTrue(c.url(), c.url().contains(NAVIGATION));
        assertTrue(page, page.contains("masthead_userInfo\" class=\"MstTxt_sun4\">admin<")
                && page.contains(">alpha.example.com<"));
        assertTrue(page.contains("id=\"NavForm:MainTabs\"") && page.contains("/sgdadmin/js/console.js"));
    }

    @Test
    public void wrongPasswordAndNonAdministratorAreRefused() throws Exception {
        WebClient c = new WebClient();
        String page = c.login("admin", "wrong");
        assertTrue(c.url().contains(LOGIN));
        assertTrue(page, page.contains("The user name or password is wrong."));
        page = c.login("jdoe", "jdoe-pw");
        assertTrue(page, page.contains("This user is not an administrator of the array."));
        // Neither failed login leaves a logged-in session, so asking for the navigation page lands
        // back on login.
        c.get(NAVIGATION);
        assertTrue("not logged in", c.url().contains(LOGIN));
    }

    @Test
    public void logoutEndsTheHttpAndTheWebtopSession() throws Exception {
        WebClient c = new WebClient();
        // nanoTime makes the client id unique per run, so sessions left by earlier runs cannot
        // satisfy the checks.
        String client = "it-logout-" + System.nanoTime();
        c.setCookie("TTA_CLIENT_COOKIE", client);
        c.login("jsmith", "jsmith-pw");
        WebClient admin = new WebClient();
        admin.login("admin", "admin-pw");
        assertTrue(jsmithSessions(admin).contains(client));

        String page = c.submit("NavForm", c.form("NavForm"), "NavForm:masthead:logout");
        assertTrue(c.url().contains(LOGIN));
        assertTrue(page, page.contains("You have logged out."));
        // A second render of the login page must drop the message, so it is shown only once.
        assertFalse("shown once", c.get(LOGIN).contains("You have logged out."));
        c.get(NAVIGATION);
        assertTrue(c.url().contains(LOGIN));
        // The admin client is still logged in, so this search reads the array after the logout.
        assertFalse("webtop session ended", jsmithSessions(admin).contains(client));
    }

    @Test
    public void tabSwitchShowsTheTabsBody() throws Exception {
        WebClient c = new WebClient();
        c.login("admin", "admin-pw");
        c.click("NavForm", "NavForm:MainTabs:general");
        String page = c.click("NavForm", "NavForm:MainTabs:general:generalCom");
        assertTrue(page, page.contains(NO_BODY));
        // The general sub-tab showed the no-body text; switching to sgdserver must replace it with
        // that tab's server list.
        page = c.click("NavForm", "NavForm:MainTabs:sgdserver");
        assertFalse(page.contains(NO_BODY));
        assertTrue(page.contains("beta.example.com"));
    }

    @Test
    public void preferencesAreSavedAndReadBackAtTheNextLogin() throws Exception {
        WebClient c = new WebClient();
        c.login("admin", "admin-pw");
        c.get(PREFS);
        Map<String, String> fields = c.form("PrefsForm");
        // A ticked box is in the form map, so its key tells the current state. The test flips it
        // either way and works whatever an earlier run left saved.
        boolean bWas = fields.containsKey("PrefsForm:introNotShown");
        fields.put("PrefsForm:introNotShown", bWas ? null : "true");
        c.submit("PrefsForm", fields, "PrefsForm:save");
        c.get(NAVIGATION);
        // Logs out so the check below runs in a new login.
        c.submit("NavForm", c.form("NavForm"), "NavForm:masthead:logout");
        c.login("admin", "admin-pw");
        c.get(PREFS);
        assertEquals(!bWas, c.form("PrefsForm").containsKey("PrefsForm:introNotShown"));
    }

    /** The User Sessions tab of a logged-in administrator, searched for the user jsmith. */
    private static String jsmithSessions(WebClient admin) throws Exception {
        admin.click("NavForm", "NavForm:MainTabs:identity");
        Map<String, String> fields = admin.form("NavForm");
        fields.put("NavForm:navBody:identitiesSearchText", "jsmith");
        return admin.submit("NavForm", fields, "NavForm:navBody:identitiesSearch");
    }
}
