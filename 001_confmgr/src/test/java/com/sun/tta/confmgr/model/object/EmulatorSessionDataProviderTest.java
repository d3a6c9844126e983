/*
 * Checks EmulatorSessionDataProvider.loadSessions in two cases. First, the sessions of a user are
 * cut at the DISPLAY_LIMIT init parameter, which is set only after the provider is made and so
 * must be read at load time. Second, an application stored outside the applications tree still has
 * its sessions listed once one is started for it through the admin command.
 */
package com.sun.tta.confmgr.model.object;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.object.EmulatorSessionDataProvider.SearchModifier;

import org.junit.After;
import org.junit.Test;

public class EmulatorSessionDataProviderTest {

    private static final String LIMIT = "com.sun.tta.confmgr.DISPLAY_LIMIT";

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void sessionsOfAUserAreCutAtTheDisplayLimit() throws Exception {
        InterId user = new InterId(".../_ens/o=Example/ou=Sales/cn=John Doe",
                                   InterId.Type.ENTITY_USER, InterId.Backend.ENS);
        EmulatorSessionDataProvider provider = new EmulatorSessionDataProvider("com.sun.tta.confmgr.resource.cm");
        FacesTestSupport.install();
        FacesTestSupport.initParameters().put(LIMIT, "1");
        assertArrayEquals(new Integer[] { 1, 3 }, provider.loadSessions(user, "", SearchModifier.IDENT));
    }

    @Test
    public void anApplicationOutsideTheApplicationsTreeListsItsSessions() throws Exception {
        String shadow = ".../_ens/o=Tarantella System Objects/cn=Emulator Shadow";
        // Starts one session of the shadow application inside webtop session wts-4, shadowing
        // emulator session emu-6 through the shadowargs argument, so the listing below has a
        // session to find.
        TTAWebservice.runAdminCmd("emulatorsession", "start",
                new String[] { "--app", shadow, "--sessid", "wts-4", "--arg", "shadowargs=emu-6" });
        EmulatorSessionDataProvider provider = new EmulatorSessionDataProvider("com.sun.tta.confmgr.resource.cm");
        provider.loadSessions(new InterId(shadow, InterId.Type.ENTITY_X_APPLICATION, InterId.Backend.ENS),
                              "", SearchModifier.IDENT);
        // The search is by identity with an empty text, so every session of the application counts
        // and exactly one is expected.
        assertEquals(1, provider.getRowCount());
    }
}
