package com.sun.tta.confmgr.model.object;

import static org.junit.Assert.assertArrayEquals;

import com.sun.tta.confmgr.FacesTestSupport;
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
}
