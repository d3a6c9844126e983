/*
 * Supplies the service objects table. It builds one ServiceObjectDataProvider per request and
 * raises a warning alert when the provider's load reports failure.
 */
package com.sun.tta.confmgr.controller.navigation;

import com.sun.data.provider.TableDataProvider;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.model.object.ServiceObjectDataProvider;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Backs the General > Service Objects table (request scope): the list is read from the array
 * once per request, in the order of the array's position list.
 */
public class ServiceObjectsBean
{
    private static Log log = LogFactory.getLog(ServiceObjectsBean.class);

    private ServiceObjectDataProvider mProvider = null;

    public TableDataProvider getServiceObjects()
        throws RemoteException
    {
        // The provider is built on the first call only, so all table bindings of a page share one
        // read of the array.
        if(mProvider == null) {
            mProvider = new ServiceObjectDataProvider();
            // false: the array's answers did not fit together, the table stays empty
            if(!mProvider.loadServiceObjects()) {
                log.warn("service object list could not be read");
                // The provider is returned even after a failed load, so the page renders an empty
                // table beside the warning.
                ConfigManagerBean.getBean().setLazyAlertBinding("warning",
                        "serviceObjects_loadError_label", "serviceObjects_loadError_detail");
            }
        }
        return mProvider;
    }
}
