/*
 * Decides which JSP the navigation page includes. getBodyPage takes the selected tab's body URL
 * from the injected MainTabBean and maps it to a path within the web application. existingPage
 * then replaces any path the application lacks with MISSING_BODY. setMainTabBean must be called
 * before getBodyPage.
 */
package com.sun.tta.confmgr.controller.navigation;

import java.net.MalformedURLException;
import java.net.URI;
import java.rmi.RemoteException;

import javax.faces.context.FacesContext;

/**
 * Request bean of the navigation page: turns the body URL of the selected main tab into the
 * page the navigation page includes.
 */
public class NavigationBean {

    /** Included when the selected tab's body page is not part of the console */
    public static final String MISSING_BODY = "/jsp/navigation/NoBody.jsp";
    /** Folder of the navigation page: the tab body URLs like "../navigation/X.jsp" are relative to it */
    public static final String NAVIGATION_DIR = "/jsp/navigation/";
    /** Servlet path that absolute body URLs ("/sgdadmin/faces/jsp/...") hold after the context path */
    public static final String FACES_PATH = "/faces/";

    private MainTabBean mMainTabBean = null;

    public void setMainTabBean(MainTabBean mainTabBean) {
        mMainTabBean = mainTabBean;
    }

    /**
     * The body page of the selected main tab as a path within the web application. An absolute
     * URL such as "/sgdadmin/faces/jsp/navigation/Passwords.jsp" gives
     * "/jsp/navigation/Passwords.jsp", a relative one such as "../navigation/SgdServers.jsp"
     * gives "/jsp/navigation/SgdServers.jsp". A tab without a body URL, or whose page the web
     * application does not hold, gives MISSING_BODY.
     */
    public String getBodyPage() throws RemoteException, MalformedURLException {
        String sUrl = mMainTabBean.getNavBodyUrl();
        if (sUrl == null) {
            return MISSING_BODY;
        }
        String sPage;
        if (sUrl.startsWith("/")) {
            int nFaces = sUrl.indexOf(FACES_PATH);
            // Cutting one character before the end of FACES_PATH keeps its closing slash as the
            // page's leading slash. In "/sgdadmin/faces/jsp/x.jsp", "/faces/" starts at index 9,
            // so substring(15) gives "/jsp/x.jsp". An absolute URL without "/faces/" is taken
            // whole.
            sPage = (nFaces == -1) ? sUrl : sUrl.substring(nFaces + FACES_PATH.length() - 1);
        } else {
            // Relative URLs resolve against NAVIGATION_DIR, so "../navigation/SgdServers.jsp"
            // climbs up to "/jsp/" and comes back down into "navigation/".
            sPage = URI.create(NAVIGATION_DIR).resolve(sUrl).getPath();
        }
        return existingPage(sPage);
    }

    /** The page (a path within the web application) when the application holds it, else
     * MISSING_BODY. */
    public static String existingPage(String sPage) throws MalformedURLException {
        // getResource gives null for a path the application does not hold, and throws
        // MalformedURLException for a path not starting with "/".
        if (FacesContext.getCurrentInstance().getExternalContext().getResource(sPage) == null) {
            return MISSING_BODY;
        }
        return sPage;
    }
}
