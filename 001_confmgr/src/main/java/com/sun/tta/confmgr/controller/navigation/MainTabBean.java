package com.sun.tta.confmgr.controller.navigation;

import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Binding;
import com.sun.tta.confmgr.faces.Context;
import com.sun.webui.jsf.component.Tab;
import com.sun.webui.jsf.component.TabSet;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;

/**
 * Builds the top-level tab set, and maps the selected tab id to its body page and its help file.
 */
public class MainTabBean
{
    /**
     * Used as ID for all top level tabs
     */
    private TabSet mTabSet = null;

    /**
     * Used as cache variable in getTabs()
     */
    private java.util.Locale mLocale = null;

    // Tab names and IDs (map to the localization bundle keys).
    public final static String SGDSERVER = "sgdserver";
    /**
     * Each id is a tab id, a key in the URL and help tables, and part of its title key.
     * addTab("identity") looks up "identity_identity_tabTitle".
     */
    public final static String IDENTITY = "identity";
    public final static String USER = "user";
    public final static String APP = "application";
    public final static String APPSERVER = "applicationserver";
    /**
     * Every GENERAL_* id starts with this prefix, and isGeneralTab() relies on it. A new id
     * starting with "general" is routed to mGlobalUrls and needs an entry there.
     */
    public final static String GENERAL = "general";
    public final static String GENERAL_COM = "generalCom";
    public final static String GENERAL_APP = "generalAppAuth";
    public final static String GENERAL_WEB = "generalWebAuth";

    public final static String GENERAL_SO = "generalServiceObjects";

    public final static String GENERAL_DEV = "generalClientDevice";
    public final static String GENERAL_SEC = "generalSecurity";
    public final static String GENERAL_PERF = "generalPerformance";
    public final static String GENERAL_PRINT = "generalPrinting";
    public final static String GENERAL_LOG = "generalLogging";
    public final static String GENERAL_LIC = "generalLicenses";
    public final static String GENERAL_ARRAY = "generalArrayResilience";
    /**
     * Both CACHE_* ids start with this prefix, and isCacheTab() relies on it in the same way.
     */
    public final static String CACHE = "cache";
    public final static String CACHE_PASS = "cachePass";
    public final static String CACHE_TOKEN = "cacheToken";

    // URLs to the JSP pages that make up each tab.
    // Absolute paths are constructed using URLS_PREFIX.

    // URLs of the "switch view" sub-pages (browse tab, search tab)

    public final static String BROWSE_URL = "../navigation/BrowseBody.jsp";
    /**
     * These pages are relative to the navigation page. The global and cache pages are absolute,
     * built from URLS_PREFIX.
     */
    public final static String SEARCH_URL = "../navigation/SearchResults.jsp";
    public final static String SGDSERVER_URL = "../navigation/SgdServers.jsp";
    public final static String IDENTITY_URL = "../navigation/Identities.jsp";

    public final static String URLS_PREFIX = "/sgdadmin/faces/jsp/navigation/";

    // URLs of top level global "general" pages
    public final static String GENERAL_WEB_URL = URLS_PREFIX +
                                                 "globals/WebtopAuthentication.jsp";
    public final static String GENERAL_SO_URL = URLS_PREFIX +
                                                "globals/ServiceObjects.jsp";
    public final static String GENERAL_APP_URL = URLS_PREFIX +
                                                 "globals/ApplicationAuthentication.jsp";
    public final static String GENERAL_COM_URL = URLS_PREFIX +
                                                 "globals/Communication.jsp";
    public final static String GENERAL_PERF_URL = URLS_PREFIX +
                                                  "globals/Performance.jsp";
    public final static String GENERAL_DEV_URL = URLS_PREFIX +
                                                 "globals/ClientDevice.jsp";
    public final static String GENERAL_PRINT_URL = URLS_PREFIX +
                                                   "globals/Printing.jsp";
    public final static String GENERAL_SEC_URL = URLS_PREFIX +
                                                 "globals/Security.jsp";
    public final static String GENERAL_LOG_URL = URLS_PREFIX + "globals/Logging.jsp";


    public final static String GENERAL_ARRAY_URL = URLS_PREFIX +
                                                   "globals/ArrayResilience.jsp";

    // URLs of top level global "cache" pages
    public final static String CACHE_PASS_URL = URLS_PREFIX + "Passwords.jsp";
    public final static String CACHE_TOKEN_URL = URLS_PREFIX + "Tokens.jsp";

    /**
     * Construction of above URLs takes the global lookup tables: key == tab name
     */
    private Hashtable mGlobalUrls = new Hashtable();
    /**
     * Keyed by tab id, like mGlobalUrls; read by getNavBodyUrl() for cache tabs.
     */
    private Hashtable mCacheUrls;

    /**
     * Contextual help files for each tab. Used for help browser launch at present. For fast access,
     * hashkeys by tab name.
     */
    private Hashtable mHelpMappings;

    /** **********************************************************************************************
     * Constructor for initializing URL mappings
     ***********************************************************************************************/

    public MainTabBean()
    {
        // Keys must equal the child tab ids added in getTabs(). A general tab with no entry makes
        // getNavBodyUrl() return null.
        mGlobalUrls.put(GENERAL_APP, GENERAL_APP_URL);
        mGlobalUrls.put(GENERAL_WEB, GENERAL_WEB_URL);

        mGlobalUrls.put(GENERAL_SO, GENERAL_SO_URL);

        mGlobalUrls.put(GENERAL_COM, GENERAL_COM_URL);
        mGlobalUrls.put(GENERAL_DEV, GENERAL_DEV_URL);
        mGlobalUrls.put(GENERAL_PRINT, GENERAL_PRINT_URL);
        mGlobalUrls.put(GENERAL_PERF, GENERAL_PERF_URL);
        mGlobalUrls.put(GENERAL_SEC, GENERAL_SEC_URL);
        mGlobalUrls.put(GENERAL_LOG, GENERAL_LOG_URL);
        mGlobalUrls.put(GENERAL_ARRAY, GENERAL_ARRAY_URL);

        mCacheUrls = new Hashtable();
        mCacheUrls.put(CACHE_PASS, CACHE_PASS_URL);
        mCacheUrls.put(CACHE_TOKEN, CACHE_TOKEN_URL);

        // initialize help mappings
        mHelpMappings = new Hashtable();
        // This entry is the fallback in getHelpFile(sTab) and must stay present.
        mHelpMappings.put(GENERAL, "toc.html");
        mHelpMappings.put(SGDSERVER, "z40000091338895.html");
        mHelpMappings.put(IDENTITY, "z40000851311452.html#cehhiiee"); // sessions !
        mHelpMappings.put(USER, "z4000be81305129.html#z4000be81321997");
        mHelpMappings.put(APP, "z4000be81305129.html#z4000be81321997");
        mHelpMappings.put(APPSERVER, "z4000be81305129.html#z4000be81321997");

        mHelpMappings.put(GENERAL_WEB, "z40005451349300.html");
        mHelpMappings.put(GENERAL_SO, "z400018d1572708.html");
        mHelpMappings.put(GENERAL_APP, "z40005451332391.html");

        mHelpMappings.put(GENERAL_COM, "z40005451348214.html");
        mHelpMappings.put(GENERAL_PERF, "z40005451335202.html");
        mHelpMappings.put(GENERAL_DEV, "z40005451283435.html");
        mHelpMappings.put(GENERAL_PRINT, "z40005451327614.html");
        mHelpMappings.put(GENERAL_SEC, "z40005451330031.html");
        mHelpMappings.put(GENERAL_LOG, "z40005451348320.html");
        mHelpMappings.put(GENERAL_ARRAY, "cgfjdbag.html");

        mHelpMappings.put(CACHE, "z40002381485381.html");
        mHelpMappings.put(CACHE_PASS, "z40002381485381.html");
        mHelpMappings.put(CACHE_TOKEN, "z40002381485928.html");

    }

    /** **********************************************************************************************
     * Event Handling
     ***********************************************************************************************/

    /**
     * Use as a hook in ActionSource, this is called after a tab is switched, but before it is
     * painted. clear the old component values and set the selected tab.
     * 
     * @return Navigation result "success"
     */
    public String immediateAction()
    {
        // The selection is read before component values are cleared and written back after, so the
        // newly chosen tab stays selected.
        String s = mTabSet.getSelected();
        Context.clearComponentValues();
        this.mTabSet.setSelected(s);
        return "success";
    }

    /**
     * Determines the body page to show for the selected tab.
     * 
     * @return href for appropriate tab panel
     */
    public String getNavBodyUrl()
        throws RemoteException
    {
        boolean result = false;
        // Search or browse mode comes from a SearchBean stored per tab under its class name plus
        // "." plus the tab id. With no such bean, browse is shown.
        if(isUserTab() || isAppTab() || isAppServerTab()) {
            SearchBean searchBean = (SearchBean)
                Context.getSessionAttribute(SearchBean.class.getName() +
                    "." + getTabs().getSelected());
            if(searchBean != null) {
                result = searchBean.isSearchMode();
            }
            if(result) {
                return SEARCH_URL;
            } else {
                return BROWSE_URL;
            }
        } else if(isSgdServerTab()) {
            return SGDSERVER_URL;
        } else if(isIdentityTab()) {
            return IDENTITY_URL;
        } else if(isGeneralTab()) {
            // Returns null for a general-prefixed id that has no entry in mGlobalUrls.
            return (String) mGlobalUrls.get(getTabs().getSelected());
        } else if(isCacheTab()) {
            return (String) mCacheUrls.get(getTabs().getSelected());

        } else {
            // Any unknown tab id falls back to the browse page.
            return BROWSE_URL;
        }
    }

    public boolean isUserTab()
    {
        return getTabs().getSelected().equals(USER);
    }

    public boolean isAppTab()
    {
        return getTabs().getSelected().equals(APP);
    }

    public boolean isAppServerTab()
    {
        return getTabs().getSelected().equals(APPSERVER);
    }

    public boolean isSgdServerTab()
    {
        return getTabs().getSelected().equals(SGDSERVER);
    }

    public boolean isIdentityTab()
    {
        return getTabs().getSelected().equals(IDENTITY);
    }

    public boolean isGeneralTab()
    {
        return getTabs().getSelected().startsWith(GENERAL);
    }

    public boolean isCacheTab()
    {
        return getTabs().getSelected().startsWith(CACHE);
    }

    /** **********************************************************************************************
     * Getters & Setters
     ***********************************************************************************************/

    /**
     * Getter for tab component. Automatically regenerates the tabs when locale changes.
     * 
     * @return TabSet
     */
    public TabSet getTabs()
    {
        // The tabs are cached, but need to be regenerated when locale changes.
        Locale currlocale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
        // Rebuilds when there is no tab set yet or when the locale string has changed. A rebuild
        // discards a tab set given to setTabs() and resets the selection to SGDSERVER.
        if(mTabSet == null || (mLocale != null && mLocale.toString().compareTo(currlocale.toString())
            != 0)) {
            // Stored before the rebuild so the next call compares against the locale that the
            // titles were built in.
            mLocale = currlocale;
            mTabSet = new TabSet();
            addTab(mTabSet, SGDSERVER);
            addTab(mTabSet, IDENTITY);
            addTab(mTabSet, USER);
            addTab(mTabSet, APP);
            addTab(mTabSet, APPSERVER);

            // GENERAL and CACHE are parent tabs. Their children hold the ids that isGeneralTab()
            // and isCacheTab() match by prefix.
            Tab tab = addTab(mTabSet, GENERAL);
            addTab(tab, GENERAL_WEB);

            addTab(tab, GENERAL_SO);

            addTab(tab, GENERAL_APP);
            addTab(tab, GENERAL_COM);
            addTab(tab, GENERAL_PERF);
            addTab(tab, GENERAL_DEV);
            addTab(tab, GENERAL_PRINT);
            addTab(tab, GENERAL_SEC);
            addTab(tab, GENERAL_LOG);
            addTab(tab, GENERAL_ARRAY);

            tab = addTab(mTabSet, CACHE);
            addTab(tab, CACHE_PASS);
            addTab(tab, CACHE_TOKEN);

            // Set default tab.
            mTabSet.setSelected(SGDSERVER);

            // The EL name must match this bean's managed-bean name, or tabSwitched() is never
            // called.
            MethodBinding mb = Binding.createBinding("#{MainTabBean.tabSwitched}",
                    new Class[] { ActionEvent.class });
            mTabSet.setActionListenerExpression(Binding.createExpression(mb.getExpressionString(), new Class[] { ActionEvent.class }));
        }
        return mTabSet;
    }

    /**
     * Setter for the tab component.
     * 
     * @param tabs
     *            TabSet
     */
    public void setTabs(TabSet tabs)
    {
        this.mTabSet = tabs;
    }

    /**
     * The reset runs before the new tab is recorded, so beans such as IdentitiesBean drop their
     * data from the previous tab. The component id equals the tab id, because addTab() sets it.
     */
    public void tabSwitched(ActionEvent ae)
    {
        // Important: reset the configuration manager when the user
        // elects to switch the tab
        ConfigManagerBean.getBean().resetOnExit();

        String tab = ae.getComponent().getId();
        ConfigManagerBean.getBean().setTab(tab);
    }

    /** **********************************************************************************************
     * Contextual help mapping access
     ***********************************************************************************************/

    /**
     * Returns name of relative help file for current active Tab. Guaranteed to return something
     * 
     * @return Relative path URL to help file
     */
    public String getHelpFile()
    {
        return getHelpFile(getTabs().getSelected());
    }

    /**
     * Maps a tab name (sTab) to the contextual help file, falling back to the general help file
     * 
     * @param sTab
     *            Tab to use (Tab.ID)
     * @return a relative URL to the appropriate html help file
     */
    private String getHelpFile(String sTab)
    {
        // An unmapped tab falls back to the GENERAL help file, so a file name is always returned
        // while that entry exists.
        String sHelpFile = (String) mHelpMappings.get(sTab);
        if(sHelpFile == null) {
            sHelpFile = (String) mHelpMappings.get(GENERAL);
        }
        return sHelpFile;
    }

    /**
     * getTabs() runs first, so a locale rebuild happens before the selection is set, not after,
     * which would overwrite it.
     */
    public void setSelectedTabId(String tabId)
    {
        getTabs().setSelected(tabId);
    }

    /** **********************************************************************************************
     * PRIVATE HELPER FUNCTIONS
     ***********************************************************************************************/

    private Tab addTab(UIComponent parent, String tabID)
    {
        // Title key is tabID + "_" + tabID + "_tabTitle", for example
        // "cachePass_cachePass_tabTitle".
        String tabTitle = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                tabID + "_" + tabID + "_tabTitle");

        Tab t = new Tab(tabTitle);
        t.setToolTip(tabTitle);
        // The id is what getSelected() returns and what the is*Tab() checks and tabSwitched()
        // compare against.
        t.setId(tabID);

        parent.getChildren().add(t);
        return t;
    }
}
