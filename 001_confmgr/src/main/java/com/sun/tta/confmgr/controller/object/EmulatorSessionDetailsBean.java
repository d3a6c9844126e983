/*
 * Looks up the application session whose id the ContentBean holds, at most once per bean instance,
 * and caches the row or null. The search runs in the provider of the EmulatorSessionsBean found in
 * the HTTP session. back empties that id again. The ContentBean must be set, and the
 * EmulatorSessionsBean stored in the session, before getSession is called.
 */
package com.sun.tta.confmgr.controller.object;

import com.sun.data.provider.RowKey;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.object.EmulatorSessionDataProvider;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request bean of the application session details page: the session ContentBean.session names,
 * read from the session list of the tab it was picked from.
 */
public class EmulatorSessionDetailsBean
{
    private static Log log = LogFactory.getLog(EmulatorSessionDetailsBean.class);

    private ContentBean mContentBean = null;
    /** the session's row, null when it is not (or no longer) a session of the object */
    private EmulatorSessionDataProvider.Row mSession = null;
    private boolean mbIsLoaded = false;

    public void setContentBean(ContentBean contentBean) {
        mContentBean = contentBean;
    }

    /** The session shown, null when it is no longer in the tab's list. */
    public EmulatorSessionDataProvider.Row getSession() throws RemoteException {
        // mbIsLoaded guards the lookup rather than mSession, so a session that was not found is
        // remembered too and the provider is searched only once.
        if (!mbIsLoaded) {
            // the list the session was picked from: the tab's own (session-scoped) provider
            EmulatorSessionsBean sessions =
                (EmulatorSessionsBean) Context.getSessionAttribute("EmulatorSessionsBean");
            EmulatorSessionDataProvider provider =
                (EmulatorSessionDataProvider) sessions.getSessions();
            // Matches the field id0 against the session id; a null RowKey means no row carries it,
            // and mSession then stays null.
            RowKey row = provider.findFirst("id0", mContentBean.getSession());
            if (row != null) {
                mSession = (EmulatorSessionDataProvider.Row) provider.getObject(row);
            } else if (log.isDebugEnabled()) {
                log.debug("session " + mContentBean.getSession() + " is gone");
            }
            mbIsLoaded = true;
        }
        return mSession;
    }

    /** Action: back to the session list of the tab. */
    public String back() {
        // The session id is held in the shared ContentBean, so emptying it is seen by every page
        // reading that bean.
        mContentBean.setSession("");
        return "success";
    }
}
