/*
 * Checks that ServiceObjectDataProvider lists service objects in the array's position order and
 * leaves out an invalid one. A new object is created at position 1 and deleted again in a finally
 * block, so the array ends with the objects it started with.
 */
package com.sun.tta.confmgr.model.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.tta.confmgr.TTAWebservice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ServiceObjectDataProviderTest {

    @Test
    public void listIsInPositionOrderWithoutInvalidEntries() throws Exception {
        // defined last, placed first in the position list
        ServiceObject.createServiceObject(new ServiceObject("SO Test First",
                ServiceObject.ServiceObjectType.ldap, "ldap://127.0.0.1/o=Test", 1));
        try {
            ServiceObjectDataProvider provider = new ServiceObjectDataProvider();
            assertTrue(provider.loadServiceObjects());
            List<String> names = new ArrayList<String>();
            for (Object so : provider.getList()) {
                names.add(((ServiceObject) so).getName());
            }
            // "Broken" has no url
            assertEquals("[SO Test First, Directory, Windows AD]", names.toString());
        } finally {
            // Deleted by name through the service command, so a later run can create it again.
            TTAWebservice.runAdminCmd(ServiceObject.SERVICE_COMMAND, ServiceObject.DELETE_SO_COMMAND,
                    new String[] { ServiceObject.NAME_PARAM, "SO Test First" });
        }
    }
}
