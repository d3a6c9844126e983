/*
 * Checks that Server.save writes only the attributes changed since load. One attribute is edited
 * behind the loaded Server's back through the admin command, and then a different one is saved. A
 * second Server loaded afterwards must show both the outside edit and the saved multi-value
 * attribute.
 */
package com.sun.tta.confmgr.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.TTAWebservice;

import org.junit.Test;

public class ServerTest {

    private static final String BETA = "beta.example.com";
    private static final String MINE = "tarantella-config-test-serversave-mine";
    private static final String THEIRS = "tarantella-config-test-serversave-theirs";

    @Test
    public void saveWritesOnlyTheChangedAttributesAndReadsThemBack() throws Exception {
        // Both attributes start from a known value, so the test does not depend on what earlier
        // runs left.
        edit(MINE, "1");
        edit(THEIRS, "1");
        Server server = new Server();
        server.load(BETA);
        // someone else changes an attribute after our load
        edit(THEIRS, "2");
        server.setMultiAttribute(MINE, new String[] { "a", "b" });
        server.save();
        assertArrayEquals(new String[] { "a", "b" }, server.getAttributes(MINE));
        // our stale copy of THEIRS was not written back
        Server fresh = new Server();
        fresh.load(BETA);
        assertEquals("2", fresh.getAttribute(THEIRS));
        assertArrayEquals(new String[] { "a", "b" }, fresh.getAttributes(MINE));
    }

    private static void edit(String attribute, String value) throws Exception {
        // Runs config edit on BETA with --attribute value, a change made outside any Server
        // object.
        TTAWebservice.runAdminCmd("config", "edit", new String[] { "--server", BETA, "--" + attribute, value });
    }
}
