/*
 * Maps the URL of the selected tab, taken from the injected ContentBean, to a page path inside the
 * web application. Relative URLs are resolved against OBJECT_DIR, and NavigationBean.existingPage
 * decides whether the page is there. setContentBean must be called before getTabPage.
 */
package com.sun.tta.confmgr.controller.object;

import com.sun.tta.confmgr.controller.navigation.NavigationBean;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

/**
 * Request bean of the object view: turns the URL of the selected tab (ContentBean.getTabUrl,
 * relative to the object view's folder) into the page the object view includes.
 */
public class ContentPageBean
{
    /** Folder of the object view: the tab URLs like "sgdservers/Tuning.jsp" are relative to it */
    public static final String OBJECT_DIR = "/jsp/object/";

    private ContentBean mContentBean = null;

    public void setContentBean(ContentBean contentBean) {
        mContentBean = contentBean;
    }

    /**
     * The selected tab's page as a path within the web application: "sgdservers/Tuning.jsp"
     * gives "/jsp/object/sgdservers/Tuning.jsp", an absolute URL stays as it is. A tab without
     * a URL, or whose page the web application does not hold, gives
     * NavigationBean.MISSING_BODY.
     */
    public String getTabPage() throws RemoteException, MalformedURLException {
        String sUrl = mContentBean.getTabUrl();
        // Null and the empty string both count as no URL, so existingPage is never asked about a
        // bare OBJECT_DIR.
        if (sUrl == null || sUrl.length() == 0) {
            return NavigationBean.MISSING_BODY;
        }
        // Only a leading slash counts as rooted. A URL such as "http:..." does not start with "/",
        // so OBJECT_DIR is prepended to it.
        return NavigationBean.existingPage(sUrl.startsWith("/") ? sUrl : OBJECT_DIR + sUrl);
    }
}
