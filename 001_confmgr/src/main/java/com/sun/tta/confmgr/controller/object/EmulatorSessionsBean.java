/*
 * Backs a JSF page that lists the emulator sessions for the object selected in the configuration
 * manager, ends or inspects the selected rows, and starts shadowing a session. getSessions builds
 * the data provider lazily and reloads it when mbIsModelLoaded is false or the selected object's
 * path or type has changed; reload, search and endSession only clear that flag, so the fetch
 * happens on the next render. The search string and modifier live in ObjectHistory rather than in
 * the bean. Shadowing starts in shadowSession: with no TCC port it calls runTCC, which stores the
 * pending session id in ConfigManagerBean and keeps a launch code that getShadowLaunchCode hands
 * to the page once; otherwise shadowSessionLaunch starts the shadow at once. resetOnExit,
 * registered by the constructor, drops every cached piece of state.
 */
package com.sun.tta.confmgr.controller.object;

import com.sun.data.provider.RowKey;
import com.sun.data.provider.TableDataProvider;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.controller.ResetOnExitListener;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.faces.TableSelect;
import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.ObjectHistory;
import com.sun.tta.confmgr.model.object.EmulatorSession;
import com.sun.tta.confmgr.model.object.EmulatorSessionDataProvider;
import com.sun.tta.confmgr.model.object.WebtopSession;
import com.sun.webui.jsf.component.TableRowGroup;
import com.sun.webui.jsf.model.Option;
import com.tarantella.tta.webservices.Item;
import com.tarantella.tta.webservices.TTAException;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Object/ViewGroup Emulator Sessions page controller
 */
public class EmulatorSessionsBean implements ResetOnExitListener {
    // Get the log instance
    private static Log log = LogFactory.getLog(EmulatorSessionsBean.class);
	
    // Backing components
    private TableRowGroup mTableRowGroup = null;

    // Data model
    private EmulatorSessionDataProvider mSessionProvider = null;

    // Row selection helper
    private TableSelect mSelect = null;
    
    // Model load tracking
    private boolean mbIsModelLoaded = false;
    /**
     * Object id the current list was loaded for; getSessions compares it by path and type with the
     * current selection to decide whether to reload.
     */
    private InterId mLoadedId = null;
    /**
     * Count of sessions sent by the last endSession; the next load reads it once to decide whether
     * a busy server should be waited for and retried.
     */
    private int mnEndedSessions = 0;
    /**
     * Values returned by loadSessions for the limit alert; the alert code acts only when there are
     * exactly two entries, and the empty array means there is nothing to show.
     */
    private Integer[] mnLimitNumbers = new Integer[0];
    
    // Search persistence
    private Option[] mSearchModifiers = null;
    
    /**
     * Construct a new backing bean instance.
     */
    public EmulatorSessionsBean() {
        // register reset on exit listener
        ConfigManagerBean.getBean().addResetOnExitListener(this);
    }
    
    /**
     * Clear data model and UI components
     */
    public void resetOnExit()
    {
        // The provider's object list is cleared before the reference is dropped, so getSessions
        // builds a fresh provider next time.
        if (mSessionProvider != null) {
            mSessionProvider.clearObjectList();
            mSessionProvider = null;
        }
        if (mSelect != null) {
            mSelect.clear();
            mSelect = null;
        }
        // Clearing the flag and the loaded id guarantees the next getSessions call goes back to
        // the server.
        mbIsModelLoaded = false;
        mLoadedId = null;
        mnEndedSessions = 0;
        mnLimitNumbers = new Integer[0];
        mSearchModifiers = null;
    }
    
   /**
     * Reload session list
     */
    public String reload() throws RemoteException {
        // Only marks the model stale; the actual fetch runs in getSessions when the page renders
        // again.
        mbIsModelLoaded = false;
        return "success";
    }

   /**
     * Invoked from submitting the search form
     */
    public String search() {
        // The submitted search values reach ObjectHistory through the setters, so marking the
        // model stale is enough for the next load to use them.
        mbIsModelLoaded = false;
        return "success";
    }

    /**
     * End the selected sessions
     */
    public String endSession() throws RemoteException {
        // Marked stale first, so the list is refetched even when nothing is selected and the
        // method returns early.
        mbIsModelLoaded = false;
        
        // Covers the selected rows on all rendered pages, not just the visible one.
        RowKey[] rkAll = getTableRowGroup().getRenderedSelectedRowKeys();
        if (rkAll == null)
            return "success";

        // Get the session ids for all selected rows on all visible pages
        Vector v = new Vector();
        for (int i = 0; i < rkAll.length; i++) {
            // Column id0 holds the session id; rows with a null or empty id are skipped, so
            // v.size() counts only the ids actually sent.
            String s = (String)mSessionProvider.getValue("id0", 
                                                         rkAll[i]);
            if (s != null && s.length() > 0) {
                v.add(s);
            }
        }
        
        // Delete the selected session ids
        int nFailures = EmulatorSession.endSessions((String[])v.toArray(new String[0]));
        if (nFailures != 0) {
            String sSummary = 
                Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                       "emulatorSessions_someDelsFailed_label",
                                        new Integer(nFailures), 
                                        new Integer(v.size()));
            String sDetail = 
                Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                       "emulatorSessions_someDelsFailed_detail",
                                       new Integer(nFailures), 
                                       new Integer(v.size()));
            ConfigManagerBean.getBean().setLazyAlertBinding(
                    "warning",
                    sSummary,
                    sDetail);
        }
        
        // remember how many sessions were ended, to delay a retry on a busy server
        mnEndedSessions = v.size(); 
        return "success";
    }

    /**
     *  Invoke the Session Details page
     */
    public String showDetails() {
        // Only the first selected row is used; with no selection the page is returned to
        // unchanged.
        RowKey[] rkAll = getTableRowGroup().getRenderedSelectedRowKeys();
        if (rkAll != null && rkAll.length > 0) {
            // save the selected session id for the Details page
            String s = (String)mSessionProvider.getValue("id0", 
                                                         rkAll[0]);
            
            // initialize DetailsBean with the newly selected session
            ContentBean bean = (ContentBean)Context.getSessionAttribute("ContentBean");
            // The details bean is taken from the HTTP session and given the chosen session id
            // before navigation.
            bean.setSession(s);
        }
       return "success";
    }

    /**
     * Return true if the page is ready to use
     */
    public boolean getLoadSessions() throws RemoteException {
        // Called for its side effect: a reload here may set mnLimitNumbers, which the alert below
        // reads.
        getSessions();
        // Show the session limit information
        if (mnLimitNumbers.length == 2 && 
            ConfigManagerBean.getBean().canLoad(
                    FacesContext.getCurrentInstance())) {
            String sSummary = 
                Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                       "emulatorSessions_limitInfo_label",
                                        mnLimitNumbers[0],
                                        mnLimitNumbers[1]);
            String sDetail = 
                Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                       "emulatorSessions_limitInfo_detail",
                                        mnLimitNumbers[0],
                                        mnLimitNumbers[1]);
            ConfigManagerBean.getBean().setLazyAlertBinding(
                    "info",
                    sSummary, sDetail);
        }
        // Always true; the page uses this getter only to trigger loading before rendering.
        return true;
    }

    /**
     * Get session info from the server if necessary
     */
    public TableDataProvider getSessions() throws RemoteException {
        // First use after construction or resetOnExit creates the provider, and the flag is forced
        // off so it gets filled below.
        if (mSessionProvider == null) {
            mSessionProvider = new EmulatorSessionDataProvider(
                    "com.sun.tta.confmgr.resource.cm");
            
            // force reload when user switches to this page
            mbIsModelLoaded = false; 
        }
        
        // only load the object when necessary
        if (!mbIsModelLoaded || 
            mLoadedId == null ||
            !mLoadedId.equalsPathAndType(
                    ConfigManagerBean.getBean().getSelectedObjectId())) 
        {
            // Reached when the model is stale, was never loaded, or the selected object's path or
            // type differs from mLoadedId.
            if (log.isTraceEnabled()) {
                log.trace("EmulatorSessionsBean model is reloaded NOW");
            }
            // clear the limit information alert left from the previous load
            if (mnLimitNumbers.length == 2 && 
                ConfigManagerBean.getBean().getAlertBinding() != null &&
                ConfigManagerBean.getBean().getAlertBinding().getSummary() != null &&
                ConfigManagerBean.getBean().getAlertBinding().getSummary().equals(
                    Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                        "emulatorSessions_limitInfo_label",
                        mnLimitNumbers[0],
                        mnLimitNumbers[1]))) 
            {
                // The alert is cleared only when its summary equals the limit message built from
                // the old numbers, so other alerts, such as an end-session warning, survive the
                // reload.
                ConfigManagerBean.getBean().setLazyAlertBinding(null, null, null);            
                mnLimitNumbers = new Integer[0];
            }
            // begin (re)load
            mLoadedId = ConfigManagerBean.getBean().getSelectedObjectId();
            // A new TableSelect discards the selections made against the previous list.
            mSelect = new TableSelect("#{sessions.tableRow}");
            
            // The ended count is used once; resetting it before loading means a later busy failure
            // will not wait again.
            int nLastEndedSessions = mnEndedSessions;
            mnEndedSessions = 0;
            try {
                // getSearchModifier guarantees a non-empty value, which valueOf turns into the
                // enum constant the provider expects.
                mnLimitNumbers = mSessionProvider.loadSessions(
                                                                mLoadedId,
                                                                getSearchString(),
                                                                EmulatorSessionDataProvider.SearchModifier.valueOf(getSearchModifier())
                                                                );
            } catch (TTAException x) {
                // Fault codes other than a busy server are rethrown unchecked; a busy fault falls
                // through to the alert or the single retry below.
                if (x.getFaultCode() != null && !x.getFaultCode().contains("Server.ServerBusy")) {
                    throw(new RuntimeException("rethrow", x));
                }
                // try again
                if (nLastEndedSessions == 0) {
                    // usual case that the server is really busy
                    ConfigManagerBean.getBean().setLazyAlertBinding(
                            "info",
                            "emulatorSessions_serverBusy_label",
                            "emulatorSessions_serverBusy_detail");
                } else {
                    // rare case that the server has not finished
                    // deleting the sessions that were just ended
                    // -> wait before retrying
                    int nSeconds = (nLastEndedSessions + 49)/50; // estimate server speed, at least a second
                    // For example, 120 ended sessions gives (120 + 49) / 50 = 3 seconds; the
                    // request thread blocks for that time.
                    try { 
                        Thread.currentThread().sleep(nSeconds * 1000); 
                    } catch (InterruptedException iex) {
                        // ignore
                    }
                    try {
                        // Exactly one retry; a second busy fault ends in the same info alert as
                        // the plain busy case.
                        mnLimitNumbers= mSessionProvider.loadSessions(
                                                                       mLoadedId,
                                                                       getSearchString(),
                                                                       EmulatorSessionDataProvider.SearchModifier.valueOf(getSearchModifier())
                                                                       );
                    } catch (TTAException x2) {
                        // As above, a null fault code counts as busy, so it shows the busy alert
                        // instead of being rethrown.
                        if (x2.getFaultCode() != null
                                && !x2.getFaultCode().contains("Server.ServerBusy")) {
                            throw(new RuntimeException("rethrow", x2));
                        }
                        ConfigManagerBean.getBean().setLazyAlertBinding(
                                "info",
                                "emulatorSessions_serverBusy_label",
                                "emulatorSessions_serverBusy_detail");
                    }
                }
            }
            // Selections are cleared after every load attempt, including one that only produced a
            // busy alert.
            getSelect().clear();
            // Set even after a busy alert, so the list stays as it is until reload, search,
            // endSession or a change of selected object.
            mbIsModelLoaded = true;
            // limitInfo is display after this invocation completes
        }
        return mSessionProvider;
    }

    /**
     * Return a TableSelect instance 
     */
    public TableSelect getSelect() {
    	// Recreated on demand after resetOnExit has dropped it, bound to the same table row
    	// expression as in getSessions.
    	if (mSelect == null) {
    		mSelect = new TableSelect("#{sessions.tableRow}");
    	}
        return mSelect;
    }
    
    
    /**
     * Return the session table row group
     */
    public TableRowGroup getTableRowGroup() {
        return mTableRowGroup;
    }

    /**
     * Set the session table row group
     */
    public void setTableRowGroup(TableRowGroup rowGroup) {
        this.mTableRowGroup = rowGroup;
    }

    /**
     * Accessor for dynamic table column header
     */
    public void setTimeHeader(String s) {
        // unused
    }
    
    /**
     * Accessor for dynamic table column header
     */
    public String getTimeHeader() {
        // show the current time zone in the header
        SimpleDateFormat sdf = new SimpleDateFormat("z");
        // The "z" pattern gives the short name of the JVM's default time zone, which is inserted
        // into the localized column header.
        return Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                      "emulatorSessions_startTime_colHeader",
                                      sdf.format(new Date(System.currentTimeMillis())));
    }

  
    /**
     * Accessor for hidden search string field
     */
    public void setSearchString(String str) 
    {
        // Stored in ObjectHistory rather than a field, so resetOnExit does not clear the search.
        ObjectHistory.getHistory()
            .setObjectState(
                    ObjectHistory.STATE_EMULATOR_STRING, str);
    }
    
    /**
     * Accessor for hidden search string field
     */
    public String getSearchString() 
    {
        // getSessions passes this value to loadSessions on every reload.
        return ObjectHistory.getHistory()
            .getObjectState(
                    ObjectHistory.STATE_EMULATOR_STRING);
    }

    /**
     * Accessor for hidden search modifier field
     */
    public void setSearchModifier(String str) 
    {
        // Stored beside the search string, so getSessions reads both from the same place.
        ObjectHistory.getHistory()
            .setObjectState(
                    ObjectHistory.STATE_EMULATOR_MODIFIER, str);
    }
    
    /**
     * Accessor for hidden search modifier field
     */
    public String getSearchModifier() 
    {
        // An empty stored modifier is replaced by the first option's value, which the
        // getSearchModifiers list always provides.
        if (ObjectHistory.getHistory()
            .getObjectState(
                    ObjectHistory.STATE_EMULATOR_MODIFIER)
                    .length() == 0)
        { 
            // Initialize modifier, choosing 1st option
            ObjectHistory.getHistory()
                .setObjectState(
                     ObjectHistory.STATE_EMULATOR_MODIFIER,
                     (String)getSearchModifiers()[0].getValue());
        }
        // Read back from ObjectHistory, so the default written above is what gets returned.
        return ObjectHistory.getHistory()
            .getObjectState(
                        ObjectHistory.STATE_EMULATOR_MODIFIER);
    }

    /**
     * Accessor for search modifier options
     * at runtime based on the object tree
     */
    public Option[] getSearchModifiers() {
        // Built once and cached until resetOnExit clears it; each modifier is left out when it
        // would match the selected object's own kind, so a user identity gets no IDENT option.
        if (mSearchModifiers == null) {
            Vector modifiers = new Vector();
            if (!ConfigManagerBean.getBean().
                    getSelectedObjectId().isUserIdentity()) {
                modifiers.add(new Option(EmulatorSessionDataProvider.SearchModifier.IDENT.toString(),
                                         EmulatorSessionDataProvider.SearchModifier.IDENT.getL10n()));
            }
            if (!ConfigManagerBean.getBean().
                    getSelectedObjectId().isInUserTree()) {
                modifiers.add(new Option(EmulatorSessionDataProvider.SearchModifier.PROFILE.toString(),
                                         EmulatorSessionDataProvider.SearchModifier.PROFILE.getL10n()));
            }
           if (!ConfigManagerBean.getBean().
                    getSelectedObjectId().isSgdServer()) {
                modifiers.add(new Option(EmulatorSessionDataProvider.SearchModifier.SGDSERVER.toString(),
                                         EmulatorSessionDataProvider.SearchModifier.SGDSERVER.getL10n()));
            }
           if (!ConfigManagerBean.getBean().
                   getSelectedObjectId().isInApplicationServerTree()) {
               modifiers.add(new Option(EmulatorSessionDataProvider.SearchModifier.APPSERVER.toString(),
                                        EmulatorSessionDataProvider.SearchModifier.APPSERVER.getL10n()));
           }
           if (!ConfigManagerBean.getBean().
                   getSelectedObjectId().isInApplicationTree()) {
               modifiers.add(new Option(EmulatorSessionDataProvider.SearchModifier.APP.toString(),
                                        EmulatorSessionDataProvider.SearchModifier.APP.getL10n()));
           }
            // TIME is added in every case, so the array always has at least one entry for
            // getSearchModifier to default to.
            modifiers.add(new Option(EmulatorSessionDataProvider.SearchModifier.TIME.toString(),
                                     EmulatorSessionDataProvider.SearchModifier.TIME.getL10n()));

           // Option order follows the checks above, so the first entry, and with it the default
           // modifier, depends on the selected object.
           mSearchModifiers = (Option[])modifiers.toArray(new Option[0]);
        }
        return mSearchModifiers;
    }
    
    
    // =========================================================================
    // TCC launch coding
    // =========================================================================
   
    final String HELPER_ID = "TCCAPIs";

    String getUrl(HttpServletRequest request, String path) {
    	StringBuffer sb = new StringBuffer();
    	sb.append(request.getScheme());
    	sb.append("://");
    	sb.append(request.getServerName());
    	int port = request.getServerPort();
    	if ((port != 80 && request.getScheme().equals("http")) ||
    		(port != 443 && request.getScheme().equals("https")))
    {
    		sb.append(":");
    		sb.append(Integer.toString(port));
    	}
    	sb.append(path);
    	return sb.toString();
    }
    
    /**
     * Base used by runTCC to form the TCC download URL.
     */
    String getSgdUrl(HttpServletRequest request) {
    	return getUrl(request, "/sgd");
    }
   
    /**
     * Base used by runTCC to form the notify URL back to the content page.
     */
    String getCmUrl(HttpServletRequest request) {
    	return getUrl(request, "/sgdadmin");
    }

    /**
     * Sent as the version argument of setTCCConfiguration.
     */
    String getVersion() {
    	return "4.61.915";
    }
    
    /**
     * Returns "success" in every path; its outcome is carried by alerts, the pending shadow id and
     * the stored launch code.
     */
    public String shadowSession() throws RemoteException, Exception
    {
    	log("shadowSession:");
    	String shadowSessionId = null;
    	
    	RowKey[] rkAll = getTableRowGroup().getRenderedSelectedRowKeys();
    	// Without a selection nothing happens; only the first selected row is ever shadowed.
    	if (rkAll == null || rkAll.length == 0)
    		return "success";
    	
     	// Character applications and suspended sessions are rejected with a warning before any
     	// server call.
     	Object characterApp = mSessionProvider.getValue("characterApp", rkAll[0]);
     	if (characterApp.equals("true")) {
            ConfigManagerBean.getBean().setLazyAlertBinding(
                                        "warning",
                                        "emulatorSessions_shadowChar_label",
                                        "emulatorSessions_shadowChar_detail");
    		return "success";
   	}
    	
     	Object suspended = mSessionProvider.getValue("suspended", rkAll[0]);
     	// If the session is suspended, shadowing is disabled
     	if (suspended.equals("true")) {
            ConfigManagerBean.getBean().setLazyAlertBinding(
                                        "warning",
                                        "emulatorSessions_shadowSuspended_label",
                                        "emulatorSessions_shadowSuspended_detail");
            return "success";
    	}
     	
        // Get the session id of the row selected on this page
         shadowSessionId = (String)mSessionProvider.getValue("id0", rkAll[0]);
    	log("  shadowSessionId=" + shadowSessionId);
        
    	// Check whether TCC is running
    	WebtopSession webtopSession = new WebtopSession();
    	log("  webtopSession=" + webtopSession);      
        // Loads the webtop session from the server so its TCC port reflects the current state.
        webtopSession.loadSession();    // a server trip
       	String tccPort = webtopSession.getTCCPort();  
    	log("  tccPort=" + tccPort);
    	// With no TCC port the id is saved as pending, so getShadowLaunchCode can start the shadow
    	// on a later render; otherwise the shadow starts now.
    	if (tccPort == null || tccPort.length() == 0) {
          	log("  TCC is not running");
      		ConfigManagerBean.getBean().setShadowSessionId(shadowSessionId);
          	// Set the TCC Configuration
           return(runTCC(webtopSession));
    	} else {
    		return(shadowSessionLaunch(shadowSessionId));
    	}
    }
    
    /**
     * Set by runTCC and returned once by getShadowLaunchCode, which then clears it.
     */
    String _tccLaunchCode = null;
    
    // TCC launch code from startTCC needs to be transported back in page through bean.
    
     String runTCC(WebtopSession webtopSession)
    {
    	log("runTCC:");
        // The request is needed for the User-Agent header and for building the TCC and notify
        // URLs.
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().
            getExternalContext().
            getRequest();

 		String userAgent=request.getHeader("User-Agent");	
		String tccUrl = getSgdUrl(request) + "/tcc";
    	log("  setTCCConfiguration:");
        log("    userAgent=" + userAgent);
        log("    tccUrl=" + tccUrl);
        log("    getVersion=" + getVersion());
      
       try {
    		// When associateTCC succeeds no launch code is produced, and the pending shadow id is
    		// left for getShadowLaunchCode to act on.
    		if (webtopSession.associateTCC()) {
    			// TCC is already associated, nothing to start
    		} else {
       			// The configuration is set before startTCC, which reports back to Content.jsp
       			// through the notify URL.
       			webtopSession.setTCCConfiguration(userAgent,
       					tccUrl, getVersion(), "java");

	    		String notifyUrl = getCmUrl(request) + "/faces/jsp/object/Content.jsp";
	    		log("  startTCC:");
		        log("    notifyUrl=" + notifyUrl);
	    		webtopSession.startTCC(HELPER_ID, notifyUrl, "_self");
	
	    		_tccLaunchCode = webtopSession.getTccLaunchCode();
	    		log("  _tccLaunchCode=" + _tccLaunchCode);
	    		// A missing launch code is treated like any other failure and handled by the catch
	    		// below.
	    		if (_tccLaunchCode == null) {
	    			throw(new Exception("bad tccLaunch fragment from startTCC"));
	    		}
    		}
    	} catch (Exception x) {
    		log("Error: x=" + x); 
    		// nothing will launch: the pending shadow is dropped and the user told
    		ConfigManagerBean.getBean().setShadowSessionId(null);
    		ConfigManagerBean.getBean().setLazyAlertBinding("error",
    				"emulatorSessions_shadowFailed_label", "emulatorSessions_shadowFailed_detail");
    	}
    	
    	// The page re-renders and picks up _tccLaunchCode, or the pending id, through
    	// getShadowLaunchCode.
    	return "success";
    }

    
    public String shadowSessionLaunch(String shadowSessionId) throws RemoteException, Exception
    {
    	log("shadowSessionLaunch:");
    	log("  shadowSessionId=" + shadowSessionId);   

    	// launch the Emulator Session Shadow launch    	
    	try {
    		log("launching shadow via emulatorSession");
    		EmulatorSession emulatorSession = new EmulatorSession();
    		// Starts the shadow emulator object with a single shadowargs item carrying the id of
    		// the session to shadow.
    		emulatorSession.startSession(".../_ens/o=Tarantella System Objects/cn=Emulator Shadow",
                                          new Item[] {new Item("shadowargs", shadowSessionId)});
    	} catch (Exception x) {
    		log("Error: x=" + x); 
    		// the pending id is dropped, so later renders do not try again
    		ConfigManagerBean.getBean().setShadowSessionId(null);
    		ConfigManagerBean.getBean().setLazyAlertBinding("error",
    				"emulatorSessions_shadowFailed_label", "emulatorSessions_shadowFailed_detail");
    		return "success";
    	}
   	
    	// The pending id is cleared after a successful start, as after a failure above.
    	ConfigManagerBean.getBean().setShadowSessionId(null);
    	
    	return "success";
    }

    // attribute named tccLaunchCode set by this.
    public String getShadowLaunchCode() {
    	// An empty string is returned when there is neither a stored launch code nor a pending
    	// shadow id.
    	String launch="";
    	log("getShadowLaunchCode: this=" + this);
    	
    	// The code is returned once and cleared, so later renders do not run the TCC launch again.
    	if (_tccLaunchCode != null) {
	    	launch = _tccLaunchCode;
	    	log("getShadowLaunchCode:" + launch);
	    	_tccLaunchCode = null;
    	} else {
    		// Without a launch code a pending id starts the shadow; shadowSessionLaunch clears the
    		// id on success and on failure, so each pending id is tried only once.
    		String shadowSessionId = ConfigManagerBean.getBean().getShadowSessionId();
    		if (shadowSessionId != null) {
    	    	log("  shadowSessionId=" + shadowSessionId);     		
    			try {
					// Failures are already reported by shadowSessionLaunch through an error alert,
					// so nothing more is done with the exception here.
					shadowSessionLaunch(shadowSessionId);
				} catch (Exception e) {
				}
    		}
    	}
    	return launch;
    }
    
    /**
     * Ignores the value; present so the page can bind the property as read and write.
     */
    public void setShadowLaunchCode(String v) {
    }

    /**
     * Messages are written only when trace logging is enabled for this class.
     */
    private void log(String str) {
    	if (log.isTraceEnabled())
    		log.trace(str);
    }
}
