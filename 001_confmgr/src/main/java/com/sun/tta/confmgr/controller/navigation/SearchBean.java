/*
 * Keeps one search per navigation tab in the session. The request bean's getCurrent finds or
 * creates the instance under the selected tab's key, and the pages then call search and browse on
 * that instance. search hands the tab's tree path and the text to the SearchResultDataProvider and
 * switches to search mode. browse only leaves that mode, so the last text and results remain for a
 * later return.
 */
package com.sun.tta.confmgr.controller.navigation;

import com.sun.data.provider.TableDataProvider;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.navigation.SearchResultDataProvider;

import java.rmi.RemoteException;

import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Search state of a navigation tab, one per tab in the session under
 * SearchBean.class.getName() + "." + tab id. In search mode the tab shows the search results
 * instead of the browse tree (MainTabBean.getNavBodyUrl).
 * The request bean "SearchBean" only hands the pages the instance of the current main tab
 * (getCurrent), so "#{SearchBean.current.searchText}" always reaches the selected tab's search.
 */
public class SearchBean {
    private static Log log = LogFactory.getLog(SearchBean.class);

    /** the tab this search belongs to, null for the request bean */
    private String msTabId = null;
    private String msSearchText = "";
    private boolean mbSearchMode = false;
    /**
     * There is one provider per tab instance. It lives in the session with the bean and is
     * refilled by each search.
     */
    private SearchResultDataProvider mResults = new SearchResultDataProvider();

    /**
     * The search of the selected main tab (ConfigManagerBean.getTab), created on first use.
     */
    public SearchBean getCurrent() {
        String sTabId = ConfigManagerBean.getBean().getTab();
        // The tab id keeps the searches apart, so switching tabs and back finds the earlier text,
        // mode and results.
        String sKey = SearchBean.class.getName() + "." + sTabId;
        SearchBean bean = (SearchBean) Context.getSessionAttribute(sKey);
        if (bean == null) {
            bean = new SearchBean();
            // Only instances made here get a tab id. The request bean keeps null, which
            // getSearchPath maps to the whole datastore.
            bean.msTabId = sTabId;
            Context.setSessionAttribute(sKey, bean);
        }
        return bean;
    }

    /**
     * The tree the tab searches: the applications or application servers container, else the
     * whole datastore, where SearchResultDataProvider leaves those two out and also asks LDAP.
     */
    private String getSearchPath() {
        if (MainTabBean.APP.equals(msTabId)) {
            return ".../_ens/o=applications";
        } else if (MainTabBean.APPSERVER.equals(msTabId)) {
            return ".../_ens/o=appservers";
        }
        return ".../_ens/";
    }

    /** Action: searches the tab's tree for the search text and shows the results. */
    public String search() throws RemoteException, NamingException {
        if (log.isDebugEnabled()) {
            log.debug("search " + getSearchPath() + " for " + msSearchText);
        }
        // The mode is set only after the provider's search returns, so a search that throws leaves
        // the tab in its former mode.
        mResults.search(getSearchPath(), msSearchText);
        mbSearchMode = true;
        return "success";
    }

    /** Action: back from the results to the search box. */
    public String browse() {
        // Only the flag changes. The text and results stay, so the page shows the previous search
        // again when the user returns to it.
        mbSearchMode = false;
        return "success";
    }

    public boolean isSearchMode() {
        return mbSearchMode;
    }

    public String getSearchText() {
        return msSearchText;
    }

    public void setSearchText(String sSearchText) {
        msSearchText = sSearchText;
    }

    public TableDataProvider getResults() {
        return mResults;
    }
}
