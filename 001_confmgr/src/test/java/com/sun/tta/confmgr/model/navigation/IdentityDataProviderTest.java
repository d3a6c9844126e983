/*
 * Checks that IdentityDataProvider.loadIdentities stops at the DISPLAY_LIMIT init parameter; the
 * limit is set after the provider is made, so it must be read at load time.
 */
package com.sun.tta.confmgr.model.navigation;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.FacesTestSupport;

import org.junit.After;
import org.junit.Test;

public class IdentityDataProviderTest {

    private static final String LIMIT = "com.sun.tta.confmgr.DISPLAY_LIMIT";

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void listIsCutAtTheDisplayLimit() throws Exception {
        IdentityDataProvider provider = new IdentityDataProvider("com.sun.tta.confmgr.resource.cm");
        FacesTestSupport.install();
        FacesTestSupport.initParameters().put(LIMIT, "2");
        Integer[] numbers = provider.loadIdentities("");
        // Three numbers come back: the first is the limit 2 and the other two are equal, while the
        // list holds 2 entries.
        assertEquals(3, numbers.length);
        assertEquals(Integer.valueOf(2), numbers[0]);
        assertEquals(numbers[1], numbers[2]);
        assertEquals(2, provider.getList().size());
    }
}
