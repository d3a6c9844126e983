/*
 * Opens servers from the Servers tab and works with their settings pages, using one administrator
 * client per test. openServer finds a server's link on the tab page and clicks it with its ID, as
 * a browser would. backToNavigation leaves the object view so that openServer can be called again.
 * The tests rely on the console reopening a server on the tab it was left on, and on offering
 * earlier objects in a breadcrumb drop-down.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The Servers tab, the object view of a server and its settings pages, over HTTP against the
 * console running with the stand-in.
 */
public class SgdServersIT {

    private static final String TABS = "ContentForm:ContentTabs:";
    private static final String MAX_FDS =
        "ContentForm:tab:tuningSheet:tuningSection:tuningMaxFileDescProp:tuningMaxFileDesc";

    /** Clicks the server's link on the Servers tab, as the browser sends it (with its ID). */
    static String openServer(WebClient c, String server) throws Exception {
        String page = c.click("NavForm", "NavForm:MainTabs:sgdserver");
        // The pattern ties the anchor id, its ID parameter and the shown name together, so only
        // that server's link matches.
        Matcher link = Pattern.compile("<a id=\"([^\"]*sgdServersOpen)\" onclick=\"[^\"]*'ID','([^']*)'[^>]*>"
                                       + Pattern.quote(server) + "<").matcher(page);
        assertTrue(page, link.find());
        return c.click("NavForm", link.group(1), "ID", link.group(2));
    }

    /** Back link of the breadcrumbs. */
    private static void backToNavigation(WebClient c) throws Exception {
        c.click("ContentForm", "ContentForm:group1:bcBackLink");
    }

    @Test
    public void changeSaveReopenAndReadBack() throws Exception {
        WebClient c = new WebClient();
        c.login("admin", "admin-pw");
        String page = openServer(c, "alpha.example.com");
        assertTrue(page, page.contains("Primary Array Server") && page.contains("External DNS Names"));
        c.click("ContentForm", TABS + "sgdserver_tuning");
        // The value changes from run to run, so reading it back cannot pass on a value saved by an
        // earlier run. For example, a nanoTime ending in 123456 gives 123456 % 50000 = 23456, and
        // the value is "33456".
        String sValue = String.valueOf(10000 + System.nanoTime() % 50000);
        Map<String, String> fields = c.form("ContentForm");
        fields.put(MAX_FDS, sValue);
        page = c.submit("ContentForm", fields, "ContentForm:tab:tuningSave");
        // Saving a tuning value must raise the restart alert.
        assertTrue("restart alert", page.contains("Restart required"));

        backToNavigation(c);
        openServer(c, "alpha.example.com");
        // reopened on the tab it was left on, the value read from the array
        assertEquals(sValue, c.form("ContentForm").get(MAX_FDS));
    }

    @Test
    public void historyJumpsBackToAServerOnItsTab() throws Exception {
        WebClient c = new WebClient();
        c.login("admin", "admin-pw");
        openServer(c, "alpha.example.com");
        c.click("ContentForm", TABS + "sgdserver_securityServer");
        backToNavigation(c);
        String page = openServer(c, "beta.example.com");
        assertTrue(page.contains("Secondary Array Server"));
        // The options of the breadcrumb drop-down have numeric values; the one labelled with the
        // first server's name is the history entry to jump to.
        Matcher option = Pattern.compile("<option[^>]*value=\"(\\d+)\">alpha.example.com<").matcher(page);
        assertTrue(page, option.find());

        Map<String, String> fields = c.form("ContentForm");
        fields.put("ContentForm:group1:bcDropDown", option.group(1));
        // Setting the _submitter field to true makes the form submit as though the drop-down had
        // been changed in the browser, so no button is sent.
        fields.put("ContentForm:group1:bcDropDown_submitter", "true");
        page = c.submit("ContentForm", fields, null);
        // The page must show the first server again, on the tab it was left on earlier.
        assertTrue(page, page.contains("Primary Array Server") && page.contains("Firewall Address"));
    }
}
