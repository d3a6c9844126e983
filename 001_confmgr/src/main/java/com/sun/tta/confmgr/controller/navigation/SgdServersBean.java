/*
 * Lists the array's servers for the Servers tab. getServers runs "array list" once per request and
 * turns each entry into a Row holding its name and whether its role is primary. A Row gives the
 * page the localized role label and the object id for ConfigManagerBean.showObject.
 */
package com.sun.tta.confmgr.controller.navigation;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request bean of the Servers tab: the array's servers as the array lists them, each with its
 * role and the object id that ConfigManagerBean.showObject opens (request parameter ID).
 */
public class SgdServersBean
{
    private static Log log = LogFactory.getLog(SgdServersBean.class);

    /** the rows, read once per request */
    private List<Row> mServers = null;

    /**
     * Returns the array's servers in the order the array lists them.
     */
    public List<Row> getServers() throws RemoteException
    {
        if (mServers == null) {
            mServers = new ArrayList<Row>();
            // mServers is assigned before this call. If the call throws, a later getServers in the
            // same request returns the empty list without asking the array again.
            IResponse resp = TTAWebservice.runAdminCmdWithResponse("array", "list", new String[0]);
            Enumeration children = resp.getChildren();
            while (children.hasMoreElements()) {
                IResponse server = (IResponse) children.nextElement();
                // An entry without a name gives a null name, because the helper then returns
                // {null}.
                String sName = TTAWebservice.getAttributeIgnoreCase(server, "name")[0];
                mServers.add(new Row(sName, TTAWebservice.isPrimary(server)));
            }
            if (log.isTraceEnabled()) {
                log.trace("array servers: " + mServers.size());
            }
        }
        return mServers;
    }

    /** One array server of the list. */
    public static class Row
    {
        private String msName;
        private boolean mbPrimary;

        public Row(String name, boolean primary) {
            msName = name;
            mbPrimary = primary;
        }

        public String getName() {
            return msName;
        }

        /** the localized role: primary or secondary */
        public String getRole() {
            // The label is looked up on each call, so it follows the current view's locale.
            return Context.getL10nMessage(ConfigManagerBean.BUNDLE,
                    mbPrimary ? "sgdServers_primary_label" : "sgdServers_secondary_label");
        }

        /** the id that opens this server's object view; showObject settles primary/secondary */
        public String getInterId() {
            return new InterId(msName, InterId.Type.SGDSERVER, InterId.Backend.UNKNOWN).toString();
        }
    }
}
