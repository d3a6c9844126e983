package com.sun.tta.confmgr.model.object;

import com.sun.data.provider.RowKey;
import com.sun.data.provider.impl.ObjectListDataProvider;
import com.sun.tta.confmgr.TTAWebservice;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provide the list of currently defined service objects.
 */
public class ServiceObjectDataProvider extends ObjectListDataProvider {

    private static Log log = LogFactory.getLog(ServiceObjectDataProvider.class);

    /**
     * Populate the data provider with the currently defined service objects.
     * @return true on success, false if the responses couldn't be understood
     * @throws java.rmi.RemoteException
     */
    public boolean loadServiceObjects() throws RemoteException {
        // Get the latest data
        IResponse listResp = TTAWebservice.runAdminCmdWithResponse(ServiceObject.SERVICE_COMMAND, ServiceObject.LIST_SO_COMMAND, new String[]{});
        String[] names = TTAWebservice.getAttributeIgnoreCase(listResp, ServiceObject.NAME_ATT);
        String[] urls = TTAWebservice.getAttributeIgnoreCase(listResp, ServiceObject.URL_ATT);
        String[] types = TTAWebservice.getAttributeIgnoreCase(listResp, ServiceObject.TYPE_ATT);
        String[] avail = TTAWebservice.getAttributeIgnoreCase(listResp, ServiceObject.AVAIL_ATT);

        // A single null name means no service objects are defined: the list is cleared and the
        // position lookup is skipped.
        if (names.length == 1 && names[0] == null) {
            clearObjectList();
            return true;
        }
        // Get the positions list
        IResponse posResp = TTAWebservice.runAdminCmdWithResponse(ServiceObject.CONFIG_COMMAND, ServiceObject.LIST_COMMAND, new String[]{ServiceObject.POSITION_LIST_PARAM});
        // Returns false without clearing, so the previous list stays.
        if (!posResp.getChildren().hasMoreElements()) {
            if (log.isTraceEnabled()) {
                log.trace("Couldn't understand the response from list service objects command.");
            }
            return false;
        }
        String[] positions = TTAWebservice.getAttributeIgnoreCase((IResponse) posResp.getChildren().nextElement(), ServiceObject.POSITION_LIST_ATT);

        // The arrays are read in parallel by index; any length mismatch fails before the list is
        // touched.
        if (names.length != urls.length || names.length != types.length || names.length != positions.length || names.length != avail.length) {
            if (log.isTraceEnabled()) {
                log.trace("Got mismatched data when listing Service Objects!");
            }
            return false;
        }
        // build the new list
        ArrayList<ServiceObject> newList = new ArrayList<ServiceObject>(names.length);
        for (int i = 0; i < names.length; i++) {
            // Entries missing name, url or type are dropped; a missing availability leaves the
            // entry enabled.
            if (names[i] == null ||
                    urls[i] == null ||
                    types[i] == null) {
                // this entry is invalid ignore it.
                continue;
            }
            int pos = 0;
            boolean enabled = true;
            // pos is the 1-based index of the name in the position list; 0 if absent, and the last
            // match wins for duplicates.
            for (int j = 0; j < positions.length; j++) {
                if (positions[j].equals(names[i])) {
                    pos = j + 1;
                }
            }
            if (avail[i] != null) {
                // Enabled only when the value equals ENABLED_STRING exactly.
                enabled = avail[i].equals(ServiceObject.ENABLED_STRING);
            }
            try {
                // valueOf is case-sensitive; an unknown type throws IllegalArgumentException and
                // drops the entry.
                ServiceObject.ServiceObjectType type = ServiceObject.ServiceObjectType.valueOf(types[i]);
                ServiceObject so = new ServiceObject(names[i], type, urls[i], pos);
                so.setEnabled(enabled);
                newList.add(so);
            } catch (IllegalArgumentException iae) {
                // invalid type, ignore
            }
        }
        // clear and reset the list
        clearObjectList();
        // Sorted by ServiceObject's natural order before the table sees it.
        Collections.sort(newList);
        setList(newList);
        return true;
    }

    /**
     * Get the ServiceObject corresponding to a particular row selection
     */
    public ServiceObject getServiceObject(RowKey rk) {
        return (ServiceObject) getObject(rk);
    }

    /**
     * Returns a list containing all service object types used by the list
     */
    public List<ServiceObject.ServiceObjectType> getTypesUsed() {
        // Distinct types in first-seen order.
        List<ServiceObject.ServiceObjectType> l = new ArrayList<ServiceObject.ServiceObjectType>();
        List current = getList();
        for (int i = 0; i < current.size(); i++) {
            ServiceObject cso = (ServiceObject) current.get(i);
            if (!l.contains(cso.getType())) {
                l.add(cso.getType());
            }
        }
        return l;
    }

    /**
     * Checks to see whether provider has more than 1 type of service
     * object in its list.
     * @return true if the provider has a mixed list
     * false otherwise.
     */
    public boolean isMixedList() {
        // True only when at least two distinct types are present.
        List<ServiceObject.ServiceObjectType> l = getTypesUsed();
        if (l.size() > 1) {
            return true;
        }
        return false;
    }
}
