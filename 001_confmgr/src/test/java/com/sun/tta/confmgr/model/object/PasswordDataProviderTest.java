/*
 * Checks that a password cache search by server, with no filter, identity or value, lists the
 * whole cache, including the entry for the array itself alongside a host entry.
 */
package com.sun.tta.confmgr.model.object;

import static org.junit.Assert.assertTrue;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.model.object.PasswordDataProvider.SearchModifier;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class PasswordDataProviderTest {

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void serverSearchWithoutAFilterListsTheWholeCacheWithTheArrayEntry() throws Exception {
        FacesTestSupport.install();
        PasswordDataProvider provider = new PasswordDataProvider();
        // The three nulls leave the search unfiltered; true reports that the load worked.
        assertTrue(provider.loadPasswords(null, null, SearchModifier.SERVER, null));
        List<String> resources = new ArrayList<String>();
        for (Object p : provider.getList()) {
            resources.add(((Password) p).getResourceName());
        }
        // The collected names go into the failure message, so a miss shows what was actually
        // listed.
        assertTrue(resources.toString(), resources.contains("Array") && resources.contains("unixhost"));
    }
}
