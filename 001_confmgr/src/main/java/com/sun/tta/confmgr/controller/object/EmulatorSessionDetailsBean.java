package com.sun.tta.confmgr.controller.object;

import com.sun.data.provider.RowKey;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.model.object.EmulatorSessionDataProvider;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request bean of the application session details page: the session ContentBean.session names,
 * read afresh from the sessions of the selected object.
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

    /** The session shown, null when it has ended. */
    public EmulatorSessionDataProvider.Row getSession() throws RemoteException {
        if (!mbIsLoaded) {
            // the object's sessions, unsearched; the modifier is not used without a search text
            EmulatorSessionDataProvider provider =
                new EmulatorSessionDataProvider(ConfigManagerBean.BUNDLE);
            provider.loadSessions(ConfigManagerBean.getBean().getSelectedObjectId(), "",
                                  EmulatorSessionDataProvider.SearchModifier.TIME);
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
        mContentBean.setSession("");
        return "success";
    }
}
