package com.sun.tta.confmgr.controller;

import com.sun.tta.confmgr.DebugHelper;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.controller.navigation.MainTabBean;
import com.sun.tta.confmgr.controller.object.ContentBean;
import com.sun.tta.confmgr.faces.Binding;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Authentication;
import com.sun.tta.confmgr.model.Entity;
import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.LdapEntity;
import com.sun.tta.confmgr.model.ObjectHistory;
import com.sun.tta.confmgr.model.Preferences;
import com.sun.tta.confmgr.model.object.AssignmentChain;
import com.sun.webui.jsf.component.Alert;
import com.sun.webui.jsf.component.DropDown;
import com.sun.webui.jsf.component.HelpWindow;
import com.sun.webui.jsf.component.Hyperlink;
import com.sun.webui.jsf.component.StaticText;
import com.sun.webui.jsf.component.TabSet;
import com.sun.webui.jsf.model.Option;
import com.sun.webui.jsf.util.ClientSniffer;
import com.tarantella.tta.webservices.parser.IResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.faces.FactoryFinder;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Javabean that will be instantiated upon start up. The backing bean
 * will contain the data necessary for the GUI components and maintain the
 * business logic for the JSF views
 */
public class ConfigManagerBean implements PhaseListener, HttpSessionBindingListener, RepositoryChangeListener 
{   
    private static Log log = LogFactory.getLog(ConfigManagerBean.class);

    /** ResourceBundle name for global strings */
    public static final String BUNDLE = "com.sun.tta.confmgr.resource.cm";
    /** Resource key for "Preferences" text in different contexts */
    public static final String PREFERENCES_TEXT = "preferences_preferences_label";
    /** Resource key for the tooltip of the preferences link */
    public static final String PREFERENCES_TOOLTIP = "preferences_preferences_alt";
    /** code for local backend */
    public static final String BACKEND_LOCAL    = "local";
    /** code for LDAP backend */
    public static final String BACKEND_LDAP     = "LDAP";
    /** data for hiding real password for LDAP */
    public static final String LDAP_DUMMY_PASS  = "fq83knaef_dummy";
    /** Root for JavaHelp documentation */
    public static final String HELP_PREFIX = "/jsp/../../../tarantella/help/";
    /** Default help page */
    public static final String HELP_DEFAULT = "toc.html";
    /** Javabean Lifecycle manager */
    private Lifecycle mLifecycle;
    /** the backend currently in use */
    private String msBackend = BACKEND_LOCAL;
    /** the main tab currently shown */
    private String msSelectedMainTab = "sgdserver";

    /**
     * mSelectedObjectId is the current selection. mShowObjectId is a one-shot target that
     * showObject consumes.
     */
    private InterId mSelectedObjectId = null;
    private InterId mShowObjectId = null;

    /** The assignment chain selected for assignment details page */
    private AssignmentChain mAssignmentChain;
    /** The online help key for the current assignment details page */
    private String mAssignmentDetailsPageHelpKey = "";
    /** The breadcrumb key for the current assignment details page */
    private String mAssignmentDetailsBreadcrumbKey = "";
    /** The tree type used when adding a new assignment */
    private int mAddAssignmentTreeType = 0; 
    /** The method binding for action after adding a new assignment */
    private MethodBinding mAddAssignmentActionBinding;
    
    private int mNewMappingTreeType = 1;
    private MethodBinding mNewMappingActionBinding;
    /** Panel group holding the breadcrumb components */
    private HtmlPanelGroup mPanelGroup = new HtmlPanelGroup();
    /** holds binding object for Alert component */
    private Alert mAlert = new Alert();
    /** stores the facescontext that used the alert to prevent messages from
     * bleeding into other render calls */
    private FacesContext mAlertContext = null;
    /** holds binding object for Help components */
    private HelpWindow mHelp = null;
    /** JSP page name for JavaHelp */
    private String msHelp = HELP_DEFAULT;
    /** data for hiding real password for LDAP */
    private String mLdapPassword = LDAP_DUMMY_PASS;
    /** 'true' if we are in navigation view, 'false' in object view */
    private boolean mbNavigationView = true;
    /** the interface entity currently cut/copied */
    private Entity mClipboardEntity = null;
    
    /**
     * mLocale is the locale last used for the utility link texts. getUtilities compares against
     * it.
     */
    private java.util.Locale mLocale = null;
    /** utility items in top-right corner */
    private Hyperlink[] mUtilities = null;
    /** current session id of shadowed session */
    private String mShadowSessionId = null;
    
    /** 
     * worker thread for array application actions, if it is alive we give error
     * on doing new action
     */
    private Thread mArrayActionThread = null;
    /** label for errormessage for array action */
    private String mArrayErrorLabel = null;
    /** detail for errormessage for array action */
    private String mArrayErrorDetail = null;
    /** label for warningmessage for array action */
    private String mArrayWarningLabel = null;
    /** detail for warningmessage for array action */
    private String mArrayWarningDetail = null;
    
    /** When true getLogoutOnClickJS() overrides the js of the logout button to close the window.
     */
    private boolean mbLaunchedFromWebtop = false;
    
    /** 
     * This is the service that is currently in view in the context of a multi-tile setup.
     */
    private String mViewedService = null;

    /** Maintain a list of can load actions to prevent re-rendered components
     * from being apart of a different process, this is a common issue with
     * inline java-script being re-rendered and unexpectaly fired.
     */
    private java.util.LinkedList<Integer> mCanLoad = 
            new java.util.LinkedList<Integer>();
    
    /** list of listeners for resetting information when leaving a screen */
    private LinkedList<ResetOnExitListener> mResetOnExitListeners = 
            new LinkedList<ResetOnExitListener>();
    
    /*------------------------------------------------------------------------*
     * Basic bean methods & handlers
     *------------------------------------------------------------------------*/
    
    /**
     * Constructor for the Javabean: create anything that needs user request
     * information to be set up and do all initialization that can be
     * deferred until a request is handled by the faces servlet.
     * @throws java.rmi.RemoteException if the navigation view could not be reset
     */
    public ConfigManagerBean() throws java.rmi.RemoteException 
    {
        // initialize JSF's lifecycle manager so we can hook up phase listeners
        //
        mLifecycle = ((LifecycleFactory)FactoryFinder.getFactory(
                FactoryFinder.LIFECYCLE_FACTORY)).getLifecycle(
                LifecycleFactory.DEFAULT_LIFECYCLE);
        // The default lifecycle is shared by the whole application. Once registered here, this
        // listener sees every phase of every request until valueUnbound removes it.
        mLifecycle.addPhaseListener(this);
        
        // reset anything that is stored (for this user)
        //
        showNavigation();
        
        // The constructor's locale is cached so getUtilities can detect a later locale change and
        // re-translate the link texts.
        mLocale =  FacesContext.getCurrentInstance().getViewRoot().getLocale();
        
        mUtilities = new Hyperlink[1];
        Hyperlink tmp = new Hyperlink();
        // The link opens the preferences popup and returns false so the browser does not also
        // follow the link.
        tmp.setOnClick("openWindow(window, '/sgdadmin/faces/jsp/Preferences.jsp'" +
                ", 'TtaManagerPreferences', 320, 550, false, false); return false;");
        
        tmp.setText(Context.getL10nMessage(BUNDLE, PREFERENCES_TEXT));
        tmp.setToolTip(Context.getL10nMessage(BUNDLE, PREFERENCES_TOOLTIP));
        tmp.setId("mastPrefs");
        
        mUtilities[0] = tmp;
        
        //advance our listener to the controller for model changes
        RepositoryChangeController.getController().addListeningView(this);
    }
    
    /** Retrieves the current visible ConfigManagerBean from the Context. */
    public static ConfigManagerBean getBean() {
        // The attribute name matches the bean name used in "#{ConfigManagerBean...}" bindings.
        // This returns null before the bean has been created for the session.
        return (ConfigManagerBean)Context.getSessionAttribute("ConfigManagerBean");
    }
    
    /** Add a bean to listen for a reset on exit (no longer having focus) */
    public void addResetOnExitListener(ResetOnExitListener listener) {
        mResetOnExitListeners.add(listener);
    }
    
    /** Stop a bean from listening for a reset on exit (no longer having focus) */
    public void removeResetOnExitListener(ResetOnExitListener listener) {
        mResetOnExitListeners.remove(listener);
    }
    
    /** Perform reset on all listeners */
    public void resetOnExit() {
        // The list is iterated directly, so a listener must not add or remove listeners from
        // within its resetOnExit.
        for (ResetOnExitListener l : mResetOnExitListeners) {
            l.resetOnExit();
        }
    }

    /**
     * Called when the specified phase is about to begin.
     *
     * @param event The PhaseEvent that can be used to obtain the JSF context
     */
    public void beforePhase(PhaseEvent event) 
    {
        if (log.isTraceEnabled()) {
            log.trace("Phase: before " + event.getPhaseId().toString());
        }
        
        // the page we're on still has dangling references to java-script code
        // these other facesContexts will also fire off methods in the managed 
        // beans, so we want to keep track of which ones can do so.
        // The lifecycle is shared, so only the renders of this bean's own session are recorded,
        // and requests running at the same time take turns on the list.
        if (event.getPhaseId().equals(PhaseId.RENDER_RESPONSE) && getBean() == this) {
            synchronized (mCanLoad) {
                // The list keeps at most 16 entries: the oldest hash is dropped before each new one is
                // added. A context still counts as loadable until 16 further renders have taken place.
                if (mCanLoad.size() == 16) {
                    mCanLoad.removeFirst();
                }
                // Only contexts that reached RENDER_RESPONSE are recorded. The hash of that
                // FacesContext is the token that canLoad later looks for.
                mCanLoad.add(new Integer(event.getFacesContext().hashCode()));
            }
        }
        
        // Workaround for the missing JSF core feature that doesn't tell me at
        // render what phase we're in -- if needed I must know this!
        Context.setSessionAttribute(PhaseId.class.getName(), event.getPhaseId());

        }
    
    /**
     * Called when the specified phase is about to end
     *
     * @param event The PhaseEvent that can be used to obtain the JSF context
     */
    public void afterPhase(PhaseEvent event)
    {
        if (log.isTraceEnabled()) {
            log.trace("Phase: after  " + event.getPhaseId().toString());
        }
        
        if (event.getPhaseId().equals(PhaseId.RENDER_RESPONSE)) {
            // This runs once per request, after the response has been rendered.
            DebugHelper.printMemoryUsage();
        }
        
        // only do this for the specific context of the facesContext that built this
        if (event.getPhaseId().equals(PhaseId.RENDER_RESPONSE)) {
            // Only the context that called isAlert clears the alert after its own render. Renders
            // from other contexts leave the message in place for the context that owns it.
            if ( mAlertContext != null && 
                    mAlertContext.equals(FacesContext.getCurrentInstance())) {
                // the render is done, we want to reset the binding object so that
                // next time when the binding object is used it will be newly
                // initialized so that empty COMPONENT_ACTION messages are left out
                mAlert.setType(null);
                mAlert.setSummary(null);
                mAlert.setDetail(null);
                mAlert.setLinkText(null);
                mAlert.setLinkToolTip(null);
                mAlert.setLinkActionExpression(null);
                mAlert.setLinkTarget(null);
                mAlert.setLinkURL(null);
                mAlert.getFacets().clear();
                // release this reference to prevent memory leak
                mAlertContext = null;
            }
        }
    }
    
    /**
     * Return the PhaseId identifying the phase when this listener would like to
     * be invoked. Return ANY_PHASE if you want to receive notification of
     * all lifecycle phases.
     *
     * @return JSF lifecycle phase
     */
    public PhaseId getPhaseId() { return (PhaseId.ANY_PHASE); }
    
    
    /**
     * Called when this listener is registered with a session. We don't care.
     * (implementation required for HttpSessionBindingListener interface)
     * 
     * @param event Event containing the session and listener
     */
    public void valueBound(HttpSessionBindingEvent event) {
    }


    /**
     * Called when this listener is unregistered from a session. We need to remove
     * the listener from the life cycle (does that automatically unregister?)
     * (implementation required for HttpSessionBindingListener interface)
     * 
     * @param event Event containing the session and listener
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        // This unhooks the bean from the shared lifecycle so a finished session no longer receives
        // phase events. Without this call the lifecycle would keep a reference to the bean.
        mLifecycle.removePhaseListener(this);
        if (mArrayActionThread!= null) {
            if (mArrayActionThread.isAlive()) {
                try {
                    // An action thread that is still alive is stopped so it does not outlive its
                    // session. Any Throwable is logged and swallowed so unbinding always
                    // completes.
                    mArrayActionThread.stop();
                } catch(Throwable th) {
                    if (log.isErrorEnabled()) {
                        log.error("Exception:", th);
                    }
                }
            }
        }          
    }


    /*------------------------------------------------------------------------*
     * View specific methods (navigation, actions, etc)
     *------------------------------------------------------------------------*/

    /** Action handler for the version view */
    public String version() {
        return "success";
    }
    
    /** Action handler for button, redirects to login after removing session */
    public String logout() {
        // make an alert message before removing the session
        Alert alert = DebugHelper.createAlert("success", 
                "login_logout_success_label", BUNDLE, 
                null);
        // use variable so we can pass the information around easily
        Context.cleanSession();
        // store the made up alert message so the login page can fail gracefully.
        Context.setSessionAttribute(Alert.class.getName(), alert);
        // The summary key is stored alongside the Alert object so the login page can rebuild the
        // message from its key.
        Context.setSessionAttribute("ALERT_SUMMARY_KEY", "login_logout_success_label");
        return "login";
    }
    
    public void setLogoutLabel(String sLogoutLabel) { }
    
    public String getLogoutLabel() {
        String sLogoutLabel = null;
        if (mbLaunchedFromWebtop)
            sLogoutLabel = Context.getL10nMessage(BUNDLE, "close_button");
        else
            sLogoutLabel = Context.getL10nMessage(BUNDLE, "logout_button");
        return sLogoutLabel;
    }
    
    public void setLogoutAlt(String sLogoutAlt) { }
    
    public String getLogoutAlt() {
        String sLogoutAlt = null;
        if (mbLaunchedFromWebtop)
            sLogoutAlt = Context.getL10nMessage(BUNDLE, "close_alt");
        else
            sLogoutAlt = Context.getL10nMessage(BUNDLE, "logout_alt");
        return sLogoutAlt;
    }
    
    public void setLogoutOnClickJS(String sLogoutOnClickJS) { }
    
    public String getLogoutOnClickJS() {
        String sLogoutOnClickJS = null;
        String sConfMsg = Context.getL10nMessage(BUNDLE, "masthead_logout_confMsg");
        if (mbLaunchedFromWebtop)
            sLogoutOnClickJS = "setTimeout('top.window.close()',0);";
        else
            sLogoutOnClickJS = "if (!confirm('" + sConfMsg + "')) {return false};";
        return sLogoutOnClickJS;
    }

    public void setLaunchedFromWebtop(boolean bLaunchedFromWebtop) {
        mbLaunchedFromWebtop = bLaunchedFromWebtop;
    }
    

    /** Action handler to go immediately to help page */
    public String help() {
        return "success";
    }
    
    /** Returns the user name for the session */
    public String getUser() {
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName()); 
        if (auth == null) {
            return "";
        } else {
            return auth.getUserName();
        }
    }
    
    /** Return the fully qualified user name (user@domain) */
    public String getSessionOwner() {
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName()); 
        if (auth == null) {
            return "";
        } else {
            return auth.getSessionOwner();
        }
    }
    
    /** Returns the full server name for the session */
    public String getServer() {
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName());  
        if (auth == null) {
            return "";
        } else {
            return auth.getFullServerName();
        }
    }
    
    /** Returns innerpassword... NOT supposed to be "public" */
    public String getInnerPassword() {
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName()); 
        if (auth == null) {
            return "";
        } else {
            return auth.getInnerPassword();
        }        
    }
    
    public Hyperlink[] getUtilities() {
        java.util.Locale locale =  FacesContext.getCurrentInstance().getViewRoot().getLocale();
        
        if (mUtilities != null) {
        
            // Cached link texts are refreshed only when the locale string differs from the one
            // last seen. The new locale is then remembered.
            if (mLocale!=null && mLocale.toString().compareTo(locale.toString())!=0) {
                // locale changed, update link text of the utilities
                       
                Hyperlink tmp = mUtilities[0];
                tmp.setText(Context.getL10nMessage(BUNDLE, PREFERENCES_TEXT));
                tmp.setToolTip(Context.getL10nMessage(BUNDLE, PREFERENCES_TOOLTIP));
            
                mLocale = locale;
           }
        }
        return mUtilities;
    }
    
    /** returns current session id of shadowed session */
    public String getShadowSessionId() {
        return mShadowSessionId;
    }
    
    /** set current session id of shadowed session */
    public void setShadowSessionId(String shadowSessionId) {
        mShadowSessionId = shadowSessionId;
    }
    
    /** returns whether the object history list is empty (no objects visited) */
    public boolean getIsObjectHistoryEmpty() {
        return ObjectHistory.getHistory().isEmpty();
    }
    
    /** script back to object view, relative to current tab */
    public String showObject() throws java.rmi.RemoteException {
        
        // anything that is still being stored in the destination page must
        // be reset before switching pages
        resetOnExit();

        // save the requested object's information
        InterId selectedObject = null;
        String sObjectId = Context.getRequestParameter("JUMP");
        // Sources are tried in this order: the history position (JUMP), then an explicit ID, then
        // the pending show id, then the current selection.
        if (sObjectId!=null && sObjectId.length()>0) {
            // jump in history - or browser 'back' action
            selectedObject = ObjectHistory.getHistory().getObject();            
        } else {
            sObjectId = Context.getRequestParameter("ID");
            if (sObjectId!=null && sObjectId.length() > 0) {
                // specific ID of object to show
                selectedObject = new InterId(sObjectId);
            } else {
                // current ID of object to show
                selectedObject = getShowObjectId();
                // The pending show id is consumed, so it is used for one showObject call only.
                setShowObjectId(null);
            }
        }
        // no ID param or history object: use current object
        if (selectedObject==null) { selectedObject = getSelectedObjectId(); }     

        // check type of selected object: entity, node or identity
        updateInterId(selectedObject);
              
        // save the new selected object ID
        setSelectedObjectId(selectedObject);
        // add the new selected object to the history
        ObjectHistory.getHistory().addObject(selectedObject);
        // update breadcrumb trail with new selected object
        populateBreadcrumbs();
        
        // get correct tab to show on the object view page (if any)
        String showTabId = Context.getRequestParameter("TAB");
        String historyTabId = ObjectHistory.getHistory().getObjectState(ObjectHistory.STATE_TAB);
        // A TAB request parameter wins over the tab stored in history. The history value is used
        // only when no parameter is given and the stored value is non-empty.
        if (showTabId==null && historyTabId.length()>0) {
            showTabId = historyTabId;
        }
        
        // store requested tab and reset tab model if different object/type
        mbNavigationView = false;
        // If ContentBean does not exist yet, no tabs are reset and the requested tab is not
        // applied.
        ContentBean bean = (ContentBean)Context.getSessionAttribute("ContentBean");
        if (bean != null) {
            // reset the bean and recreate tabs
            bean.resetSelectedEntity();
            bean.setTabs(null);
            // change to requested tab
            if (showTabId!=null) {
                bean.setSelectedTabId(showTabId);
            }
        }
        // show the new object
        return "objectview";
    }
     
    /**
     * Display the correct page for the object selected from dropdown list
     */
    public String showBreadcrumbObject() throws java.rmi.RemoteException {
        
        // anything that is still being stored in the destination page must
        // be reset before switching pages
        resetOnExit();

        // save the requested object's information
        InterId selectedObject = null;
        String sIndex = null;
        
        String sObjectId = Context.getRequestParameter("ID");
        if (sObjectId!=null && sObjectId.length() > 0) {
            // specific ID of object to show
            selectedObject = new InterId(sObjectId);
        } else {
            // index of the object in the history dropdown list
            sIndex = Context.getRequestParameter("ContentForm:group1:bcDropDown");
            // The dropdown value is the iterator index that populateBreadcrumbs assigned. A
            // missing or non-numeric value throws NumberFormatException.
            selectedObject = ObjectHistory.getHistory().getObjectAt(Integer.parseInt(sIndex));
        }

        // check type of selected object: entity or node
        updateInterId(selectedObject);
     
        // save the new selected object ID
        setSelectedObjectId(selectedObject);
        // add the new selected object to the history
        ObjectHistory.getHistory().addObject(selectedObject);
        // update breadcrumb trail with new selected object
        populateBreadcrumbs();
        
        // get correct tab to show on the object view page (if any)
        String showTabId = null;
        String historyTabId = ObjectHistory.getHistory().getObjectState(ObjectHistory.STATE_TAB);
        if (showTabId==null && historyTabId.length()>0) {
            showTabId = historyTabId;
        }
        
        // store requested tab and reset tab model if different object/type
        mbNavigationView = false;
        ContentBean cbean = (ContentBean)Context.getSessionAttribute("ContentBean");
        if (cbean != null) {

            // reset the bean and recreate tabs
            cbean.setTabs(null);
            // change to requested tab
            if (showTabId!=null && 
                    (selectedObject == null
                     || !selectedObject.isEntity()
                     || !selectedObject.getBackend().equals(InterId.Backend.UNKNOWN))) {
                cbean.setSelectedTabId(showTabId);
            }
        }
        // show the new object
        return "objectview";
    }

    /** utility function for determining information about an interId */
    private void updateInterId(InterId selectedObject)
            throws java.rmi.RemoteException {
        // For entities the backend is derived from where the object exists. Local and LDAP gives
        // ENSLDAP, local only gives ENS, LDAP only gives LDAP, and neither gives UNKNOWN.
        if (selectedObject.isEntity()) {
            boolean bLocal = Entity.exists(selectedObject.getLocalPath());
            boolean bLdap = false;
            // LDAP is checked only when LDAP is configured and the object lies in the user tree.
            // Any lookup exception counts as "not in LDAP".
            if (isLdapConfigured() && selectedObject.isInUserTree()) {
                try {
                    bLdap = LdapEntity.exists(selectedObject.getLdapPath());
                } catch (Exception e) {
                    bLdap = false;
                }
            }

            if (bLocal && bLdap) {
                selectedObject.setBackend(InterId.Backend.ENSLDAP);
            } else if (bLocal) {
                selectedObject.setBackend(InterId.Backend.ENS);
            } else if (bLdap) {
                selectedObject.setBackend(InterId.Backend.LDAP);
            } else {
                selectedObject.setBackend(InterId.Backend.UNKNOWN);
            }
        } else {
            // check if the type of the object is still correct: 
            // if selecting a server from a cached tree it could have been
            // switched from primary to secondary, or vice versa
            if (selectedObject.getType().equals(InterId.Type.SGDSERVER)) {
                if (TTAWebservice.isPrimary(selectedObject.getLocalPath())) {
                    selectedObject.setType(InterId.Type.SGDSERVER_PRIMARY);
                } else {
                    selectedObject.setType(InterId.Type.SGDSERVER_SECONDARY);
                }
            }
        }
    }

    /**
     * Return view to main tab navigation view.
     */
    public String showNavigation() throws java.rmi.RemoteException {
        // The main tab changes only when a TAB parameter is present and MainTabBean already
        // exists.
        String showTabId = Context.getRequestParameter("TAB");
        // set tab only when passed in from initial navigation
        if (showTabId != null) {
            MainTabBean bean = (MainTabBean)Context.getSessionAttribute("MainTabBean");
            if (bean != null) {
                bean.setSelectedTabId(showTabId);
            }
        }
        // The view flag is set before listeners reset, so anything they read already reflects
        // navigation view.
        mbNavigationView = true;
        resetOnExit();
        return "navigationview";
    }
    
    /**
     * Give bundle base name that will be used in message files for accessing
     * property and content texts
     *
     * @return Base name for bundle
     */
    public String getBundleBase() {
        return BUNDLE; 
    }
    
    /**
     * Check whether given facesContext can fire off a method on this bean
     */
    public boolean canLoad(FacesContext context) {
        // This is true only when the context's hash was recorded in one of the last 16 renders.
        // Script left over from older pages then fails this check, and so does a context that
        // never rendered.
        boolean value;
        synchronized (mCanLoad) {
            value = mCanLoad.contains(new Integer(context.hashCode()));
        }
        if (log.isTraceEnabled()) {
            log.trace("canLoad " + value + " " + context.hashCode());
        }
        return value;
    }
    
    /*------------------------------------------------------------------------*
     * Properties
     *------------------------------------------------------------------------*/

    /** indicates whether an array application action is in progress. 
     */
    public boolean isArrayThreadAlive() {
        // This is false both when no thread was ever set and when the last one has finished.
        return (mArrayActionThread!= null && mArrayActionThread.isAlive());
    }
    
    /** sets object thread for checking completion of an array application action.
     * If already used/alive it will stop it.
     */
    public void setArrayThread(Thread t) {
        // Setting a new thread first stops the previous one if it is still alive, so at most one
        // array action runs per bean.
        if (mArrayActionThread!= null) {
            if (mArrayActionThread.isAlive()) {
                try {
                    mArrayActionThread.stop();
                } catch(Throwable th) {
                    if (log.isErrorEnabled()) {
                        log.error("Exception:", th);
                    }
                }
            }
        }
        mArrayActionThread = t;
    }
    
    /** returns array application action progress thread object */
    public Thread getArrayThread() {
        return mArrayActionThread;
    }
    
    public void setArrayErrorLabel(String label) {
        mArrayErrorLabel = label;
    }
    
    public String getArrayErrorLabel() {
        return mArrayErrorLabel;
    }
    
    public void setArrayErrorDetail(String detail) {
        mArrayErrorDetail = detail;
    }
    
    public String getArrayErrorDetail() {
        return mArrayErrorDetail;
    }
    
    public void setArrayWarningLabel(String label) {
        mArrayWarningLabel = label;
    }
    
    public String getArrayWarningLabel() {
        return mArrayWarningLabel;
    }
    
    public void setArrayWarningDetail(String detail) {
        mArrayWarningDetail = detail;
    }
    
    public String getArrayWarningDetail() {
        return mArrayWarningDetail;
    }
    
    
    /** indicates whether the alert component should be rendered or not */
    public boolean isAlert() {
        if (Context.isValidationError()) {
            // add validation error alert message
            setLazyAlertBinding("error", 
                    "validate_error_label", "validate_error_detail");
        }
        
        // this keeps track of the context currently using this instance
        // of the managed bean!
        mAlertContext = FacesContext.getCurrentInstance();
        // This always returns true. The call is mainly needed for its side effect of recording
        // which context rendered the alert, so afterPhase clears it only after that render.
        return true;
    }

    public boolean isAlertEmpty() {
        return( mAlert.getType() == null);
    }
    
    /** initialize binding for Alert component */
    public void setAlertBinding(Alert alert) {
        // When no message is pending, the newly bound component is blanked so it renders empty.
        // When a message is pending, the new component is used as it is.
        if (mAlert.getType()==null) {
            // initialize basic alert which will not be used and ignored
            alert.setType(null);
            alert.setSummary(null);
            alert.setDetail(null);
        }
        mAlert = alert;
    }
    
    /** get bean for Alert component */
    public Alert getAlertBinding() {
        return mAlert;
    }

    /** 
     * possible replacement for the setAlertBinding: managed bean sets its own 
     * binding when get is called (previous changes will not be overwritten)
     */
    public Alert setLazyAlertBinding(String messageType, String summary, String detail)
    {
        // Null type resets the bean, but values are replaced upon creation
        if (messageType == null) {
            // A null type wipes every alert field and releases the context lock. It returns null
            // so the caller cannot reuse the old message.
            if (mAlert != null) {
                // setting type to null renders an empty message
                mAlert.setType(null);
                mAlert.setSummary(null);
                mAlert.setDetail(null);
                mAlert.setLinkText(null);
                mAlert.setLinkToolTip(null);
                mAlert.setLinkActionExpression(null);
                mAlert.setLinkTarget(null);
                mAlert.setLinkURL(null);
                mAlert.getFacets().clear();
                // prevent memory leak -- reset context-lock reference
                mAlertContext = null;
            }
            // returning null as prevention for reusing an old message
            return null;
        } else {
            if (mAlert == null) {
                // first assignment of object
                mAlert = new Alert();
            } else {
                String originalType = mAlert.getType();

                if (originalType != null && originalType.length() > 0) {
                    // Priority rule: an existing "error" is never overwritten. An existing
                    // "warning" holds back only "success" and "information". Any other type,
                    // including "info", replaces the current message.
                    if (originalType.equals("error")) {
                        // error message present: don't overwrite
                        return mAlert;
                        
                    } else if (!messageType.equals("error") &&
                            originalType.equals("warning") &&
                            (messageType.equals("success") ||
                            messageType.equals("information"))) {
                        // warning message present: do not overwrite with lesser
                        // importance  message
                        return mAlert;
                    }
                }
            }
        }

        // set requested alert: summary strings must always be present
        mAlert.setType(messageType);
        String msg = Context.getL10nMessage(BUNDLE, summary);
        // A missing resource key comes back prefixed with "???". In that case the key text itself
        // is shown as the summary.
        if (msg.startsWith("???")) {
            // key not defined in .properties file
            msg = summary;
        }
        mAlert.setSummary(msg);
        // A null or empty detail leaves the detail field as it was. Only a non-empty detail is
        // looked up and set.
        if (detail != null && detail.length() > 0) {
            String tmp = Context.getL10nMessage(BUNDLE, detail);
            if (tmp.startsWith("???")) {
                // key not defined in .properties file
                tmp = detail;
            }
            mAlert.setDetail(tmp);
        }
        // link is NOT free to use
        mAlert.setLinkText(null);
        mAlert.setLinkToolTip(null);
        mAlert.setLinkActionExpression(null);
        mAlert.setLinkTarget(null);
        mAlert.setLinkURL(null);
        mAlert.getFacets().clear();
        return mAlert;
    }
    

    /** indicates whether an error alert must be shown */
    public boolean isValidationError() {
        return Context.isValidationError();
    }

    public void setHelpFile(String sNewFile) {
        // set method only for JSF property access in JavaServer Faces
        // actual file name returned by getter
    }

    /**
     * Returns JavaHelp topic as set in active content bean.
     */
    public String getHelpFile() {
        if (isNavigationView()) {
            MainTabBean bean = (MainTabBean)Context.getSessionAttribute("MainTabBean");
            if (bean != null) {
                msHelp = bean.getHelpFile();
            } else {
                // bean not created yet
                msHelp = HELP_DEFAULT;
            }
        } else {
            ContentBean bean = (ContentBean)Context.getSessionAttribute("ContentBean");
            if (bean != null) {
                msHelp = bean.getHelpFile();
            } else {
                // bean not created yet
                msHelp = HELP_DEFAULT;
            }
        }
        // Example: with the default locale and topic this gives
        // "/jsp/../../../tarantella/help/en-us/admin/toc.html".
        return (getHelpBase() + msHelp);
    }

    /**
     * Used in inner jsp pages to determine base location of JavaHelp page.
     */
    public void setHelpBase(String sHelpBase) {
        // set method only for JSF property access in JavaServer Faces
        // actual help base returned by getter
    }
    
    /**
     * Used in inner jsp pages to determine base location of JavaHelp page.
     */
    public String getHelpBase() {
        String locale = "en-us";
        FacesContext context = FacesContext.getCurrentInstance();
        // Locale.equals also compares country, so only a plain Japanese locale with no country
        // maps to ja-jp. A locale such as ja_JP gets en-us.
        if (context != null && context.getViewRoot().getLocale().equals(java.util.Locale.JAPANESE)) {
            locale = "ja-jp";
        }
        return (HELP_PREFIX + locale + "/admin/");
    }
    
    /**
     * Used in inner jsp pages to determine scheme of JavaHelp page -- whether 
     * request is over http or https.
     */
    public String getJavaHelpScheme() {
        return( (Context.isSecureConnection()) ? "https" : "http" );
    }
    
    
    /** Initializes the breadcrumb with the given binding */
    public void setBreadcrumbs(HtmlPanelGroup panelGroup) {
        mPanelGroup = panelGroup;
    }
    
    /** returns breadcrumb binding object to render current tabs */
    public HtmlPanelGroup getBreadcrumbs() {
        return mPanelGroup;
    }
    
    /** Action handler for switching the object view */
    public String changeObject() {
        return "success";
    }
    
    // Intro screen
    /** Returns whether the user has indicated they no longer want to see the intro. */
    public boolean getIsIntroNotShown() {
        
        Preferences tmp = Preferences.getPreferences();
        if ( tmp == null ) {
            return false;
        }
                
        // Missing preferences mean the intro is shown.
        return( tmp.getShowIntro() == false );
    }

    /** Sets the user's preference as to whether to show the intro page. */
    public void setIsIntroNotShown(boolean bIsIntroNotShown) 
            throws FileNotFoundException, IOException 
    {
        // The preferences file is written only when the value actually changes. Unlike the getter,
        // this assumes preferences exist.
        if ( (bIsIntroNotShown==false) != Preferences.getPreferences().getShowIntro() ) {
            Preferences.getPreferences().setShowIntro(!bIsIntroNotShown);
            Preferences.getPreferences().save();
        }
    }

    
    // MainTab bean methods
    public void setTab(String sTabId) {
        msSelectedMainTab = sTabId;
    }
    
    public String getTab() {
        // The selection of a rendered "MainTabs" component wins over the stored value and is also
        // remembered. Without the component, the last stored tab is returned.
        TabSet tabset = (TabSet)Context.searchComponent("MainTabs");
        if (tabset != null) {
            msSelectedMainTab = tabset.getSelected();
        }
        return msSelectedMainTab;
    }
    
    
    public boolean isUserTab() {
        return (getTab().equals("user"));
    }
    
    public boolean isAppTab() {
        return (getTab().equals("application"));
    }
    
    public boolean isIdentityTab() {
        return (getTab().equals("identity"));
    }
    
    public boolean isAppServerTab() {
        return (getTab().equals("applicationserver"));
    }
    
    public boolean isSgdServerTab() {
        return (getTab().equals("sgdserver"));
    }
    
    public boolean isGeneralTab() {
        return (getTab().equals("general"));
    }
    
    public boolean isNavigationView() {
        return (mbNavigationView);
    }
    
    // Focus bean methods
    public String getBackendSelected() { return msBackend; }
    
    public void setBackendSelected(String sNewValue) {
        msBackend = sNewValue;
    }

    public boolean isLdapActive() {
        return (msBackend.equals(BACKEND_LDAP));
    }
    
    public boolean isLdapConfigured() throws java.rmi.RemoteException {
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName());
        // This needs an authenticated session. Without an Authentication attribute this call
        // throws a NullPointerException, as do getLdapPrefix and resetLdap.
        return auth.isLdapConfigured();
    }
    
    public String getLdapPrefix() throws java.rmi.RemoteException, javax.naming.NamingException {
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName());
        return auth.getLdapBaseDn();
    }
    
    /**
     * resets the LDAP information of the current session
     */
    public void resetLdap() throws java.rmi.RemoteException, javax.naming.NamingException {
        // reset all LDAP nodes that have been used
        Authentication auth = (Authentication)Context.getSessionAttribute(
                Authentication.class.getName());
        auth.resetLdap();
    }

    /** stores entity in clipboard */
    public void setClipboardEntity(Entity clipboardEntity) {
        mClipboardEntity = clipboardEntity;
    }
    
    /**
     * gets stored entity from clipboard.
     */
    public Entity getClipboardEntity() {
        return mClipboardEntity;
    }
    
    public void setClipboardEntityAvailable(boolean available) {
        // do nothing: only property for binding
    }
    
    /** indicates whether something resides in the clipboard for pasting  */
    public boolean getClipboardEntityAvailable() {
        return (mClipboardEntity != null);
    }
    
    /* object id */

    /** 
     * sets object ID for current selected object - NOT the object opened in
     * object view
     */
    public void setSelectedObjectId(InterId objectId) {
        mSelectedObjectId = objectId;
    }
    
    /** 
     * gets object ID for current selected object - NOT the object opened in
     * object view
     */
    public InterId getSelectedObjectId() {        
        return mSelectedObjectId;
    }
    
    /** gets object ID for current selected object as a String */
    public String getSelectedObjectIdString() {
        if (mSelectedObjectId == null) {
            return "";
        }
        return( mSelectedObjectId.toString() );
    }
    
    /** 
     * sets object ID for object that will be show in the objectview (normally as
     * a result of actions like create, open, etc).
     */
    public void setShowObjectId(InterId objectId) {
        mShowObjectId = objectId;
    }
    
    /** 
     * gets object ID for object that will be shown in the objectview (normally as
     * a result of actions like create, open, etc).
     */
    public InterId getShowObjectId() {
        
        return mShowObjectId;
    }
    
    
    /** determines whether the currently selected object is an SGD server */
    public boolean isServerSelected() {
        if (mSelectedObjectId == null) {
            return false;
        }
        return( mSelectedObjectId.isSgdServer() );
    }
    
    /** determines whether the currently selected object is a user identity */
    public boolean isIdentitySelected() {
        if (mSelectedObjectId == null) {
            return false;
        }
        return( mSelectedObjectId.isUserIdentity() );
    }


    public AssignmentChain getAssignmentChain() {
        return mAssignmentChain;
    }

    public void setAssignmentChain(AssignmentChain assignmentChain) {
        mAssignmentChain = assignmentChain;
    }

    /**
     * Getter for property assignmentDetailsPageHelpKey.
     * @return Value of property assignmentDetailsPageHelpKey.
     */
    public String getAssignmentDetailsPageHelpKey() {
        return mAssignmentDetailsPageHelpKey;
    }

    /**
     * Setter for property assignmentDetailsPageHelpKey.
     * @param assignmentDetailsPageHelpKey New value of property assignmentDetailsPageHelpKey.
     */
    public void setAssignmentDetailsPageHelpKey(String assignmentDetailsPageHelpKey) {
        mAssignmentDetailsPageHelpKey = assignmentDetailsPageHelpKey;
    }

    /**
     * Getter for property addAssignmentActionBinding.
     * @return Value of property addAssignmentActionBinding.
     */
    public MethodBinding getAddAssignmentActionBinding() {
        return mAddAssignmentActionBinding;
    }

    /**
     * Setter for property addAssignmentActionBinding.
     * @param addAssignmentActionBinding New value of property addAssignmentActionBinding.
     */
    public void setAddAssignmentActionBinding(MethodBinding addAssignmentActionBinding) {
        mAddAssignmentActionBinding = addAssignmentActionBinding;
    }

    /**
     * Getter for property addAssignmentTreeType.
     * @return Value of property addAssignmentTreeType.
     */
    public int getAddAssignmentTreeType() {
        return mAddAssignmentTreeType;
    }

    /**
     * Setter for property addAssignmentTreeType.
     * @param addAssignmentTreeType New value of property addAssignmentTreeType.
     */
    public void setAddAssignmentTreeType(int addAssignmentTreeType) {
        mAddAssignmentTreeType = addAssignmentTreeType;
    }

    public MethodBinding getNewMappingActionBinding() {
        return mNewMappingActionBinding;
    }

    public void setNewMappingActionBinding(MethodBinding newMappingAction) {
        mNewMappingActionBinding = newMappingAction;
    }

    public int getNewMappingTreeType() {
        return mNewMappingTreeType;
    }

    public void setNewMappingTreeType(int newMappingTreeType) {
        mNewMappingTreeType = newMappingTreeType;
    }

    public void setDisabledActionMsg(String msg) { }
    public String getDisabledActionMsg() { 
        return Context.getL10nMessage(BUNDLE, "children_disabledAction_msg")
            .replaceAll("\\\\n","\n"); // turn escaped "\n" sequences into real newlines
    }

    /** 
     * populates the breadcrumb component with a menu of previously opened 
     * objects
     */
    private void populateBreadcrumbs() {
        
        // remove the previous content
        mPanelGroup.getChildren().clear();

        // create title for breadcrumb content
        StaticText labelText = new StaticText();
        labelText.setText(Context.getL10nMessage(BUNDLE, "objectview_label"));
        labelText.setId("bcTitle");
        labelText.setStyle("font-weight:bold; color:#000");
        mPanelGroup.getChildren().add(labelText);
        // create spacing between link and dropdown list for browsers
        labelText = new StaticText();
        labelText.setEscape(false);
        labelText.setText("&nbsp;&nbsp;&nbsp;&nbsp;");
        labelText.setId("bcTitleSpace");
        mPanelGroup.getChildren().add(labelText);

        // create link back to main tab navigation
        Hyperlink backLink = new Hyperlink();
        MethodBinding mbShowNavigation = Binding.createBinding(
                "#{ConfigManagerBean.showNavigation}", null);
        MethodBinding mbChangeJumpObject = Binding.createBinding(
                "#{ConfigManagerBean.showBreadcrumbObject}", null);
        backLink.setText(Context.getL10nMessage(BUNDLE,"navjump_label"));
        backLink.setToolTip(Context.getL10nMessage(BUNDLE,"navjump_alt"));
        backLink.setAction(mbShowNavigation);
        // warning popup when having unsaved properties
		backLink.setOnClick("if (!alertSaveContentForm('" 
				+ Context.getL10nMessage(BUNDLE,"unsavedProperties_msg").replace("'", "\\'") 
				+ "')) return false; ");
        // The _top target makes the return to navigation replace the whole window rather than a
        // single frame.
        backLink.setTarget("_top");
        backLink.setId("bcBackLink");
        mPanelGroup.getChildren().add(backLink);
        // create spacing between link and dropdown list for browsers
        labelText = new StaticText();
        labelText.setEscape(false);
        labelText.setText("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        labelText.setId("bcJumpBackSpace");
        mPanelGroup.getChildren().add(labelText);
        
        // create title for dropdown list
        labelText = new StaticText();
        labelText.setText(Context.getL10nMessage(BUNDLE, "object_history_label"));
        labelText.setId("dropdownTitle");
        labelText.setStyle("color:#000");
        mPanelGroup.getChildren().add(labelText);
        // create spacing between title and dropdown list for browsers
        labelText = new StaticText();
        labelText.setEscape(false);
        labelText.setText("&nbsp;&nbsp;");
        labelText.setId("dropdownSpace");
        mPanelGroup.getChildren().add(labelText);
        
        // dropdown list containing previously selected objects
        DropDown dropDown = new DropDown();        

        // create the dropdown list and pass the name and index representation 
        // of the objects in the history
        int size = ObjectHistory.getHistory().size();
        Option[] options = new Option[size];
        int i=0;
        // The options are filled in reverse of iterator order, but each value keeps its iterator
        // index. For example, with a size of 3, iterator items 0, 1 and 2 land in options[2], [1]
        // and [0], so the top entry carries value "2".
        Iterator it = ObjectHistory.getHistory().getObjectIterator();
        while (it.hasNext()) {
            InterId interId = ((InterId)(it.next()));
            options[size-1-i] = new Option(Integer.toString(i), interId.getUiName());
            i++;
        }
        dropDown.setItems(options);
        dropDown.setSubmitForm(true);
        dropDown.setAction(mbChangeJumpObject);
        // This id, inside ContentForm and group1, yields "ContentForm:group1:bcDropDown". That
        // name is read in showBreadcrumbObject and passed to jumpDropDown_changed, so all three
        // must stay in sync.
        dropDown.setId("bcDropDown");
        dropDown.setToolTip(Context.getL10nMessage(BUNDLE, "object_history_alt"));
        dropDown.setStyleClass("MnuJmp");
        
        dropDown.setStyle("background-color:#D2D9E1");
        
        // NOTE: THIS DOES NOT INTERFERE WITH THE AUTOSAVE CLICK/ONCHANGE SCRIPTS IT SIMPLY CANCELS THE NAVIGATION
        final String jsAlertSave = "if (!alertSaveContentForm('" 
                              + Context.getL10nMessage(BUNDLE, "unsavedProperties_msg").replace("'", "\\'") 
                              + "')) return false; ";
        
        // script: reload current page on every change in dropdown box
        // NOTE: THE FOLLOWING IMPLEMENTATION SUPPORTS I.E. *AND* ALL THE 
        // OTHER BROWSERS IN THE CALL TO A DIFFERENT
        // SET OF JS METHODS, DEPENDING ON THE BROWSER TYPE.
        
        // onchange refers to the keypress of "Enter" calling the keydown method directly (overriding the submit)
        dropDown.setOnChange(jsAlertSave + "if (public_browserVersion.is_ie) {return true}");
        // onblur changes the onchange method to simply submit
        dropDown.setOnBlur("if (!public_browserVersion.is_ie) {return true} this.onchange=function(){" + jsAlertSave + "return true}");
        // onclick changes the onchange method to the jump changed javascript
        dropDown.setOnClick("if (!public_browserVersion.is_ie) {return true} this.onchange=function(){" + jsAlertSave + "jumpDropDown_changed('ContentForm:group1:bcDropDown'); return false}");
        // onkeydown disables the onchange method on keypress (on is_ie only!)
        dropDown.setOnKeyDown("if (!public_browserVersion.is_ie) {return true} if (event.keyCode==13||event.which==13){"+jsAlertSave+"jumpDropDown_changed('ContentForm:group1:bcDropDown'); return false}");
        
        mPanelGroup.getChildren().add(dropDown); 
    }

    /** required for interface, tree changes not used */
    public void nodeAdded(InterId node) {
    }

    /** 
     * an object changed, we only watch for delete, to update this bean's
     * object history.
     */
    public void nodeDeleted(InterId deletedNodeId) {
        // delete of object tells us to rebuild the object history local
        populateBreadcrumbs();
    }

    /** 
     * an object changed, we only watch for rename, to update this bean's
     * object history.
     */
    public void nodeRenamed(
            InterId originalNodeId, InterId newNodeId) {
        
        // NOTE: the rename changes the objects' hashcode so that selected item
        // in the dropdown list is also lost.
        populateBreadcrumbs();
        // force display of renamed name
        setSelectedObjectId(newNodeId);
    }
    
    public boolean getIsIE7() {
        String userAgent = Context.getRequestHeader("user-agent");
        // This is a plain substring test on the user agent. Only an exact "MSIE 7.0" matches.
        if (userAgent != null && userAgent.contains("MSIE 7.0")) {
            return true;
        }
        return false;
    }
    
    public boolean getIsIE() {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ClientSniffer clientSniffer = new ClientSniffer (facesContext);
        return (clientSniffer.isIe());
    }
    
    public void testAppServer(String hostname) {
        try {
            // Name lookup failure and unreachability are reported as separate warnings. A
            // successful ping gives an "info" alert.
            InetAddress ia = InetAddress.getByName(hostname);
            // ping - timeout 5 seconds
            if (ia.isReachable(5000)) {
                // succeeded
                setLazyAlertBinding("info",
                                        "newEntity_testOk_label", 
                                        "newEntity_testOk_detail"); 
            } else {
                setLazyAlertBinding("warning",
                                        "newEntity_testError_label", 
                                        "newEntity_testErrorReachable_detail"); 
            }
        } catch(UnknownHostException uhe) {
            // hostname couldn't be determined for name, allow user to change
            setLazyAlertBinding("warning",
                                    "newEntity_testError_label", 
                                    "newEntity_testErrorLookup_detail"); 
        } catch(IOException ioe) { 
            // error
            setLazyAlertBinding("warning",
                                    "newEntity_testError_label", 
                                    "newEntity_testErrorReachable_detail"); 
        }
    }
    
    
    /** 
     * make a direct ConfigurationManager webservice call to check if we 
     * "can override virtual properties" by checking allowclientoverrides
     * properties for values of dynamic or true 
     */
    public boolean displayVirtualOverridesPrompt() {
        // The prompt is shown by default, including when the remote call fails.
        boolean bReturnPref = true;
        try {
            String virtualConfigurationPropName = "tarantella-config-applaunch-allowclientoverrides";
            IResponse parsedResponse = TTAWebservice.parseXmlResponse(
                    TTAWebservice.runAdminCmd("config", "list", new String[] { virtualConfigurationPropName }));
            if (parsedResponse != null) {
                // Only the first child of the response is read. At least one child is assumed to
                // be present.
                IResponse configResults = (IResponse) parsedResponse.getChildren().nextElement();
                if (configResults != null) {

                    String[] values = configResults.getAttribute(virtualConfigurationPropName);
                    // The first attribute value is split on commas. For example, "dynamic,false"
                    // hides the prompt, because any exact "dynamic" or "true" entry returns false.
                    String[] delimValues = values[0].split(",");
                    for(String value : delimValues) {
                        if (value.equals("dynamic") || value.equals(Boolean.TRUE.toString()))
                        {
                            bReturnPref = false;
                            break;
                        }
                    }
                }
            }
        } catch (java.rmi.RemoteException e) {
            // ignored: keep showing the prompt
        }
        return bReturnPref;
    }

    public void setServiceInView(String service) {
        mViewedService = service;
    }

    public String getServiceInView() {
        return mViewedService;
    }


}
