/*
 * Exercises the application sessions table through WebClient. sessionsOf logs in and opens a
 * server's tab, and lists checks for a rendered application cell. select ticks exactly one row by
 * its index and presses an action button. The tests use the seeded sessions named in the class
 * comment. endedSessionIsGone ends Mainframe on beta, so no other test relies on that session.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The Application Sessions tab of an array server over HTTP against the console running with
 * the stand-in: list, search, end, details, shadow. Seed: on alpha the sessions of Terminal
 * (character), xterm (suspended) and Notepad; on beta among others Mainframe.
 */
public class EmulatorSessionsIT {

    /**
     * Prefixes of the tab's component client ids; ids built from them must match the page's field
     * names.
     */
    private static final String TAB = "ContentForm:tab:emuPage:";
    private static final String ACTIONS = TAB + "emuTable:emuActions:";

    /** Logs in and opens the server's Application Sessions tab. */
    private static WebClient sessionsOf(String server) throws Exception {
        WebClient c = new WebClient();
        c.login("admin", "admin-pw");
        SgdServersIT.openServer(c, server);
        c.click("ContentForm", "ContentForm:ContentTabs:emulatorSessions_emulatorSessions");
        return c;
    }

    private static boolean lists(String page, String app) {
        // Requires the cell's id ending, then the exact name between '>' and '<', so a name that
        // only starts with app does not match.
        return page.contains("emuApp\">" + app + "<");
    }

    /** Ticks the row of the application's session (only that one) and presses the button. */
    private static String select(WebClient c, String app, String button) throws Exception {
        // Finds the row index in the application cell's id: emuRows:2:emuAppCol:emuApp followed by
        // >Notepad< gives group 1 = "2".
        Matcher row = Pattern.compile("emuRows:(\\d+):emuAppCol:emuApp\">" + app + "<").matcher(c.page());
        assertTrue(c.page(), row.find());
        Map<String, String> fields = c.form("ContentForm");
        // Drops every tick the form may carry, so only one session is acted on.
        fields.keySet().removeIf(k -> k.endsWith(":emuSelect"));
        // For row 2 this sends the emuRows:2 checkbox field with the value "2".
        fields.put(TAB + "emuTable:emuRows:" + row.group(1) + ":emuSelectCol:emuSelect", row.group(1));
        return c.submit("ContentForm", fields, ACTIONS + button);
    }

    @Test
    public void listAndSearchWithAModifier() throws Exception {
        WebClient c = sessionsOf("alpha.example.com");
        String page = c.page();
        assertTrue(page, lists(page, "Terminal") && lists(page, "xterm") && lists(page, "Notepad"));
        // Sessions of other servers must not show on this server's tab.
        assertFalse("beta's", lists(page, "Mainframe"));
        assertTrue(page.contains("Started ("));

        Map<String, String> fields = c.form("ContentForm");
        // With the APP modifier the pattern x* is matched against application names, so only xterm
        // remains.
        fields.put(TAB + "emuSearchString", "x*");
        fields.put(TAB + "emuSearchModifier", "APP");
        page = c.submit("ContentForm", fields, TAB + "emuSearch");
        assertTrue(page, lists(page, "xterm") && !lists(page, "Terminal") && !lists(page, "Notepad"));
    }

    @Test
    public void endedSessionIsGone() throws Exception {
        WebClient c = sessionsOf("beta.example.com");
        String page = select(c, "Mainframe", "emuEnd");
        assertFalse(page, lists(page, "Mainframe") || page.contains("could not be ended"));
        // read again from the array
        page = c.submit("ContentForm", c.form("ContentForm"), ACTIONS + "emuReload");
        // AS400 still being listed shows that the reload worked and that only the ended session is
        // gone.
        assertTrue(page, lists(page, "AS400") && !lists(page, "Mainframe"));
    }

    @Test
    public void detailsAndBackToTheList() throws Exception {
        WebClient c = sessionsOf("alpha.example.com");
        String page = select(c, "Terminal", "emuDetails");
        assertTrue(page, page.contains("emuDetailsId\">emu-1<") && page.contains("emuDetailsIdentity\">John Doe<"));
        page = c.submit("ContentForm", c.form("ContentForm"), "ContentForm:tab:emuDetailsBack");
        assertTrue(page, lists(page, "Terminal") && lists(page, "xterm"));
    }

    @Test
    public void shadowRefusesCharacterAndSuspendedSessionsAndStartsTheOthers() throws Exception {
        WebClient c = sessionsOf("alpha.example.com");
        assertTrue(select(c, "Terminal", "emuShadow").contains("Sessions of character applications cannot be shadowed."));
        assertTrue(select(c, "xterm", "emuShadow").contains("The session is suspended."));

        String page = select(c, "Notepad", "emuShadow");
        // the client connector's launch code, written as it is, loads the notify URL in this window
        Matcher notify = Pattern.compile("emuShadowLaunch\">\\s*<script[^>]*>window.open\\('"
                + Pattern.quote(WebClient.BASE) + "([^']*)', '_self'\\)").matcher(page);
        // Group 1 is the path after WebClient.BASE in the window.open call; it is fetched next, as
        // the client connector would.
        assertTrue(page, notify.find());
        // that render starts the shadow session
        c.get(notify.group(1));
        page = c.submit("ContentForm", c.form("ContentForm"), ACTIONS + "emuReload");
        // After a reload the shadow appears as a session of its own.
        assertTrue(page, lists(page, "Emulator Shadow"));
    }
}
