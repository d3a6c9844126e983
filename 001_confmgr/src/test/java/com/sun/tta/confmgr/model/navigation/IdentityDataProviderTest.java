package com.sun.tta.confmgr.model.navigation;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.model.InterId;

import org.junit.After;
import org.junit.Test;

public class IdentityDataProviderTest {

    private static final String LIMIT = "com.sun.tta.confmgr.DISPLAY_LIMIT";

    @After
    public void tearDown() {
        System.clearProperty(LIMIT);
    }

    @Test
    public void listIsSearchedAndCutAtTheDisplayLimit() throws Exception {
        IdentityDataProvider provider = new IdentityDataProvider("com.sun.tta.confmgr.resource.cm");
        assertEquals(0, provider.loadIdentities("ldap*").length);
        IdentityDataProvider.Row row = (IdentityDataProvider.Row) provider.getList().get(0);
        assertEquals(1, provider.getList().size());
        assertEquals("lonly", row.getUser());
        assertEquals(InterId.Type.IDENTITY, new InterId(row.getIdentityId()).getType());

        System.setProperty(LIMIT, "2");
        Integer[] numbers = provider.loadIdentities("");
        assertEquals(3, numbers.length);
        assertEquals(Integer.valueOf(2), numbers[0]);
        assertEquals(numbers[1], numbers[2]);
        assertEquals(2, provider.getList().size());
    }
}
