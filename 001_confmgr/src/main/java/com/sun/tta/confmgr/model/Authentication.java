/*
 * Holds the state of one admin login to the webtop web service and lives in the HTTP session.
 * authenticate and createView send a request through the service locator, and
 * processSessionAuthResponse then parses the reply. It stores the session cookie as the session
 * id, checks the administrator flag, builds the view map, looks up the session owner and
 * authoritative server name, and moves the password into the inner password field. LDAP settings
 * are read from the server once and cached until resetLdap marks them stale. isSessionActive polls
 * the server and clears session attributes when the session has ended, and unbinding this object
 * from the HTTP session ends the webtop session.
 */
package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.DebugHelper;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.TypeConvertor;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.object.ServiceObject;
import com.sun.webui.jsf.component.Alert;
import com.tarantella.tta.webservices.IServiceLocator;
import com.tarantella.tta.webservices.ITarantellaWebtopSession;
import com.tarantella.tta.webservices.ServiceLocatorHolder;
import com.tarantella.tta.webservices.client.views.SessionMonitor;
import com.tarantella.tta.webservices.parser.IResponse;
import com.tarantella.tta.webservices.parser.PreOrderEnumeration;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.naming.NamingException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * As an HttpSessionBindingListener, the servlet container calls valueUnbound when this object is
 * removed from the session or the session is invalidated.
 */
public class Authentication implements HttpSessionBindingListener {
  private static Log log = LogFactory.getLog(Authentication.class);

  private String msScheme = "http";
  private String msServerName = "localhost";
  /**
   * getLocator sets this to the short server name, and processSessionAuthResponse replaces it with
   * the authoritative source when the session lookup returns one.
   */
  private String msFullServerName = "";
  private String msUserName = "";
  private InterId mSessionOwnerId = null;
  private String msPassword = "";	// only available during authentication
  /**
   * Receives the login password once the authentication reply has been processed, after msPassword
   * has been cleared.
   */
  private String msInnerPassword = "";

  private String msSessionId = "";

  private LdapConfig mLdapConfig = null;

  private boolean mbLdapAuth = false;
  private boolean mbAdAuth = false;
  private boolean mb3rdPartyLogin = false;
  private boolean mb3rdPartyLdap_defaultProfile = false;
  private boolean mb3rdPartyLdap_profileFromENS = false;

  /**
   * True means the LDAP flags below must be reloaded on the next isLdapConfigured call;
   * loadLdapConfigData clears it and resetLdap sets it again.
   */
  private boolean mbIsConfigNew = true;
  private boolean mIsLdapUserPasswordReadable = false;

  /**
   * Maps view id to the Boolean parsed from that view's tccconnection attribute; null until a
   * server reply has been processed.
   */
  private HashMap mViewsList = null;
    
  /**
   * Created on the first isSessionActive call and reused; if construction fails it stays null and
   * is retried on the next call.
   */
  private SessionMonitor mSessionMonitor = null;

  /**
   * Only the host part of serverSpec is kept: "host:443" becomes "host", and any port is dropped.
   */
  public Authentication(String serverSpec, String userName, String password) {

    int nPort = serverSpec.indexOf(":");
    if (nPort != -1) {
      setServerName(serverSpec.substring(0, nPort));
    } else {
      setServerName(serverSpec);
    }
         
    setUserName(userName);
    setPassword(password);
  }

  /**
   * Only the language of the locale is sent, so fr_CA goes to the server as "fr". A null clientId
   * is taken from the client cookie, or a new one is generated.
   */
  public void authenticate(Locale locale, String clientId)
    throws MalformedURLException, RemoteException {
	  
	String serverResponse = null;
	IServiceLocator locator = getLocator();
    ITarantellaWebtopSession webtopSession = locator.getWebtopSession();
	String localeCode = locale.getLanguage();
	if (clientId == null) {
		clientId = getClientId(); 
	}
	serverResponse = webtopSession.authenticate(getUserName(), getPassword(), clientId, localeCode);
    processSessionAuthResponse(webtopSession, serverResponse);
  }
  
  /**
   * Tests if the session is alive by creating a SessionMonitor object to poll the server
   * to check if the session is still active.
   * If session is inactive, store a warning Alert in the session and remove
   * Authentication, Exception, and Preferences from it.
   * @param request the current HttpServletRequest.
   * @return True if session is still active, otherwise false.
   */
  public boolean isSessionActive(HttpServletRequest request) {
    if (mSessionMonitor == null) {
      StringBuffer sgdUrl = new StringBuffer();
      sgdUrl.append(request.getScheme()).append("://").append(request.getServerName());
      int nPort = request.getServerPort();
      if ((request.getScheme().equals("http") && nPort != 80) ||
          (request.getScheme().equals("https") && nPort != 443)) {
        sgdUrl.append(":").append(nPort);
      }
      try {
        mSessionMonitor = new SessionMonitor(this.getSessionId(), sgdUrl.toString(), true);
      } catch(Exception e) {
        if (log.isErrorEnabled()) {
          log.error("Exception:", e);
        }
      }
    } 
    boolean sessionIsActive = mSessionMonitor != null && mSessionMonitor.isSessionActive();    
    
    if (!sessionIsActive) {
      Alert sessionExpiredAlert = DebugHelper.createAlert(
          request, "warning",
          "login_SGDsession_error_label",
          "com.sun.tta.confmgr.resource.cm",
          "login_SGDsession_error_detail");
      // getSession(false) avoids creating a new session. Removing the Authentication attribute
      // fires valueUnbound, which ends the webtop session.
      HttpSession hsession = request.getSession(false);
      if (hsession != null) {
        hsession.setAttribute(Alert.class.getName(), sessionExpiredAlert);        
        hsession.removeAttribute(Authentication.class.getName());               
        hsession.removeAttribute(Exception.class.getName());               
        hsession.removeAttribute(Preferences.class.getName());               
      }      
    }   
    return sessionIsActive;
  }
	
  /**
   * Creates the given view and processes the server response.
   * @param viewID id of the view to create
   * @throws MalformedURLException
   * @throws IOException
   * @throws RemoteException
   */
  public void createView(String viewID) throws MalformedURLException, IOException, RemoteException {
	String serverResponse;
	ITarantellaWebtopSession webtopSession = getLocator().getWebtopSession();
	// The reply goes through the same processing as a login, so the session id, admin check, view
	// map and owner are all refreshed.
	serverResponse = webtopSession.createView(viewID, true);
	processSessionAuthResponse(webtopSession, serverResponse);
  }

  public void valueBound(HttpSessionBindingEvent event) {
    
  }

  public void valueUnbound(HttpSessionBindingEvent event) {
	  // end session command
	  try {
		  	// Exceptions are swallowed so that unbinding never fails, for example when the server
		  	// cannot be reached.
		  	TTAWebservice.endWebtopSession(getSessionId());
		} catch(Exception e) {
		// Suppress exceptions
		}
  }


  /**
   * Drops the cached LdapConfig and flags so that the next isLdapConfigured call reads the
   * configuration from the server again.
   */
  public void resetLdap() throws NamingException {
    mbIsConfigNew = true;
    mIsLdapUserPasswordReadable = false;
    if (mLdapConfig != null) {
      mLdapConfig = null;
    }

    mbLdapAuth = false;
    mbAdAuth = false;
   }

  /**
   * True when LDAP search or Active Directory authority is on, or when third-party login is on
   * together with either of its two profile options.
   */
  public boolean isLdapConfigured() throws RemoteException {
    loadLdapConfigData();
    return(mbLdapAuth || mbAdAuth ||
	   (mb3rdPartyLogin &&
	    (mb3rdPartyLdap_defaultProfile || mb3rdPartyLdap_profileFromENS)));
  }


  /**
   * Does nothing unless mbIsConfigNew is set. It takes the active service name from Preferences
   * and accepts it only if it appears in the server's service-object list, otherwise falling back
   * to the default service object. It then reads five boolean attributes and builds an LdapConfig
   * when any LDAP mode is on.
   */
  private void loadLdapConfigData() throws RemoteException {
    if (!mbIsConfigNew) {
      return;
    }
    String activeService = null;
    Preferences prefs = Preferences.getPreferences();
    if (prefs != null)
      activeService = prefs.getActiveService();
    
    ServiceObject activeServer = null;
    if (activeService != null) {
    	// Only the first child of the reply is read, because the loop below breaks after one
    	// element.
    	IResponse serviceListResponse = TTAWebservice.runAdminCmdWithResponse("config", "list", new String [] {"--tarantella-config-service-objects"});
    	Enumeration servicelistObjects = serviceListResponse.getChildren();
        //get lists
        String [] serviceList = null;
        while (servicelistObjects.hasMoreElements()) {
      	   IResponse onePair =  (IResponse)servicelistObjects.nextElement();
      	   serviceList = TTAWebservice.getAttributeIgnoreCase(onePair, "tarantella-config-service-objects");
      	   break;
        }
        if (serviceList != null && serviceList.length > 0) {
      	   // Stops at the first name equal to the active service that yields a service object.
      	   for (String name: serviceList) {
      		   if (name.equals(activeService)) {
      			   activeServer = ServiceObject.getServiceObject(name);
      		   }
      		   if (activeServer != null) {
     			   break;
      		   }
      	   }
         }
    }

    if (activeServer == null) {
      // if no specific active service selected, use the default service object
      activeServer = ServiceObject.getDefaultServiceObject();
    }

    // Cleared before the attributes are read, so later calls return the cached flags without
    // contacting the server.
    mbIsConfigNew = false;

    mbLdapAuth = TypeConvertor.getBooleanValue(Server.arrayServer().getAttribute(
		 "tarantella-config-components-searchldaploginauthority"));
    mbAdAuth = TypeConvertor.getBooleanValue(Server.arrayServer().getAttribute(
		 "tarantella-config-components-adloginauthority"));

    mb3rdPartyLdap_defaultProfile =
      TypeConvertor.getBooleanValue(
		    Server.arrayServer().getAttribute(
		      "tarantella-config-ldap-thirdpartyldapcandidate-useprofile"));

    mb3rdPartyLdap_profileFromENS =
      TypeConvertor.getBooleanValue(
		    Server.arrayServer().getAttribute(
		      "tarantella-config-ldap-thirdpartyldapcandidate-useens"));

    mb3rdPartyLogin = TypeConvertor.getBooleanValue(
		    Server.arrayServer().getAttribute(
		     "tarantella-config-components-thirdpartyloginauthority"));

    // Same condition as isLdapConfigured; only in this case is a service object needed.
    if(mbLdapAuth || mbAdAuth ||
       (mb3rdPartyLogin &&
	(mb3rdPartyLdap_defaultProfile || mb3rdPartyLdap_profileFromENS))) {
      
      if(activeServer != null) {
	
	// The service URL holds several entries separated by semicolons, so "a;b" becomes ["a", "b"].
	String[] ldapConfigs = activeServer.getUrl().split(";");
	mLdapConfig = new LdapConfig(activeServer.getName(), ldapConfigs);
      } else {
	// Reached only when the default service object was also null; the alert is stored in the
	// session through Context for the page to show.
	Alert ldapConfigErrorAlert = DebugHelper.createAlert(
	     "error", "webtopAuthWiz_ldapconf_error_label",
	     "com.sun.tta.confmgr.resource.cm",
	     "webtopAuthWiz_ldapconf_error_detail");
	Context.setSessionAttribute(Alert.class.getName(), ldapConfigErrorAlert);
      }
    }
  }

  /**
   * Returns an empty string when no LdapConfig has been built, such as before isLdapConfigured or
   * after resetLdap.
   */
  public String getLdapBaseDn() throws NamingException {
    if(mLdapConfig != null)
      return mLdapConfig.getLdapBaseDn();
    else
      return "";
  }
      
  /**
   * Reuses the value of TTA_CLIENT_COOKIE when present. Otherwise it joins the current millis and
   * a random long, so 1700000000000 and -42 give "1700000000000-42", and sends that value back in
   * a new cookie.
   */
  private String getClientId() {
	  	//Get unique client ID from cookie if it exists.
	  	Cookie cookie = Context.getCookie("TTA_CLIENT_COOKIE");
	  	String clientId = null;
	  	if (cookie != null) {
	  		clientId = cookie.getValue();
	  	}
	  	//No cookie - we need to generate new client ID and put it in cookie for the next time
	  	//we authenticate
	  	if (clientId == null) {
	  		StringBuffer buffer = new StringBuffer();
	  		buffer.append(Long.toString(System.currentTimeMillis()));
	  		SecureRandom rng = new SecureRandom();
	  		buffer.append(Long.toString(rng.nextLong()));
	  		clientId = buffer.toString();
	  		Cookie generatedCookie = new Cookie("TTA_CLIENT_COOKIE", clientId);
            // Path "/" makes the browser send the cookie for every path on this host.
            generatedCookie.setPath("/");
            generatedCookie.setMaxAge(86400); // 1 day

            // Retrieve the incoming request from Faces context.
            final HttpServletRequest request = (HttpServletRequest)FacesContext.
                getCurrentInstance().getExternalContext().getRequest();
            // The secure flag follows request.isSecure(), so the cookie is marked secure only on
            // HTTPS requests.
            generatedCookie.setSecure(shouldCookieBeSecure(request));
            // Set the new cookie back (the secure flag is TRUE
            // if we are running through SSL).
            Context.setCookie(generatedCookie);
	  	}	
	  	return clientId;
  }


  /**
   * Get the Service Locator
   */
  private IServiceLocator getLocator() throws MalformedURLException {
	//Use the given server name without trying to connect to the server;
	//the connection is made in the getWebtopSession() call.
	msFullServerName = msServerName;
	// The locator comes from the shared holder; the server name fields affect only what
	// getFullServerName reports.
	return ServiceLocatorHolder.getLocator();
  }

  /**
   * Parse XML response from the server and initialize session variables
   * @param webtopSession webtop session object
   * @param serverResponse String response from the server
   */
  private void processSessionAuthResponse(ITarantellaWebtopSession webtopSession, String serverResponse) throws RemoteException {
    // The first value of scottasessioncookie becomes the session id and is passed to both the
    // admin check and the session lookup.
    IResponse parsed = TTAWebservice.parseXmlResponse(serverResponse);
    String[] cookieArray = TTAWebservice.getAttributeIgnoreCase(parsed, "scottasessioncookie");
    setSessionId(cookieArray[0]);
    
    // For a non-administrator this ends the server session and stores an alert, but processing
    // below still continues.
    checkAdminPrivileges(parsed, webtopSession, cookieArray[0]);

    generateViewsList(parsed);
    
    String sessionDetails = webtopSession.lookupSession(cookieArray[0], new String[]{"scottaauthoritativesource", "scottasessionowner"});
    IResponse resp = TTAWebservice.parseXmlResponse(sessionDetails);
    // The pre-order walk visits every nested element, and only serverattributes elements are read;
    // a later match overwrites values from an earlier one.
    PreOrderEnumeration childEnum = new PreOrderEnumeration(resp);
    while (childEnum.hasMoreElements()) {
       IResponse onePair =  (IResponse) childEnum.nextElement();
       if (onePair.getElementName().equals("serverattributes")) {
           String[] sessionOwner = TTAWebservice.getAttributeIgnoreCase(onePair, "scottasessionowner");
           if (sessionOwner != null && sessionOwner.length > 0) 
           	 mSessionOwnerId = new InterId(sessionOwner[0], InterId.Type.IDENTITY, InterId.Backend.UNKNOWN);
           String[] authoritativeSource = TTAWebservice.getAttributeIgnoreCase(onePair, "scottaauthoritativesource");
           if (authoritativeSource != null && authoritativeSource.length > 0)
             msFullServerName = authoritativeSource[0];
       }
    }
      // The login password moves to msInnerPassword and msPassword is emptied.
      msInnerPassword = getPassword();
      setPassword("");
  }

  /**
   * Replaces the map on every call and scans only the direct views children. An entry is kept only
   * when it has both viewid and tccconnection, and a repeated view id keeps the last value.
   * Boolean.valueOf gives true only for "true" in any case.
   */
  private void generateViewsList(IResponse ttaReply) {
	  mViewsList = new HashMap();

	    Enumeration childEnum = ttaReply.getChildren();
	    while (childEnum.hasMoreElements()) {
	      IResponse onePair = (IResponse)childEnum.nextElement();
	      if (onePair.getElementName().equals("views")) {
	        // get views info
	        Enumeration viewsEnum = onePair.getChildren();
	        while (viewsEnum.hasMoreElements()) {
	          String viewId = null;
	          Boolean viewEncrypted = null;
	          IResponse viewEntry = (IResponse)viewsEnum.nextElement();
	          Enumeration viewEnum = viewEntry.getAttributeNames();
	          while (viewEnum.hasMoreElements()) {
	            String key = (String)viewEnum.nextElement();
	            // Only the first value of each attribute is used.
	            String value = viewEntry.getAttribute(key)[0];
	            if (key.equalsIgnoreCase("viewid")) {
	              viewId = value;
	            } else if (key.equalsIgnoreCase("tccconnection")) {
	              viewEncrypted = Boolean.valueOf(value);
	            }
	          }
	          if (viewId != null && viewEncrypted != null) {
	            mViewsList.put(viewId, viewEncrypted);
	          }
	        }
	      }
	    }
	    
  }
  
  /**
   * Check administration privileges
   * @param ttareply parsed authentication response
   * @param webtopSession webtop session object
   * @param sessionCookie session cookie of the authenticated session
   */
  private void checkAdminPrivileges (IResponse ttareply, 
			ITarantellaWebtopSession webtopSession, String sessionCookie)
		throws RemoteException {
	    // Takes the first value of isadministrator from the authentication reply.
	    String isAdministrator = TTAWebservice.getAttributeIgnoreCase(ttareply,"isadministrator")[0];
		
		// A null flag is treated as permitted, and the method returns without ending the session.
		if (isAdministrator == null) {
			return;
		}
		// "true" in any case passes; any other value ends the webtop session and stores a
		// failed-login alert.
		if (Boolean.parseBoolean(isAdministrator)) {
			return;
		}
	    
		//close session on the SGD-W side immediately
	    webtopSession.endSession(sessionCookie, true);
	    Alert failedLoginAlert = DebugHelper.createAlert(
	      "error", "login_auth_error_label",
	      "com.sun.tta.confmgr.resource.cm",
	      "login_noadminprivilege_error_detail");
	    // Stored in the HTTP session under the Alert class name so that the login page can display
	    // it.
	    Context.setSessionAttribute(Alert.class.getName(), failedLoginAlert);

  }

  //setters and getters

  public void setSessionId(String id) {
    msSessionId = id;
  }
  public String getSessionId() {
    return msSessionId;
  }

  public void setServerName(String serverName) {
    msServerName = serverName;
  }

  public String getServerName() {
    return msServerName;
  }


  public void setUserName(String userName) {
    msUserName = userName;
  }

  public String getUserName() {
    return msUserName;
  }

    
  private void setPassword(String password) {
    msPassword = password;
  }

  private String getPassword() {
    return msPassword;
  }

  public String getFullServerName() {
    return msFullServerName;
  }

  /**
   * Set only by processSessionAuthResponse when the lookup returns a session owner; this getter
   * returns its UI path and getRawSessionOwner its local path.
   */
  public String getSessionOwner() {
    return mSessionOwnerId.getUiPath();
  }

  public String getRawSessionOwner() {
    return mSessionOwnerId.getLocalPath();
  }

  public String getInnerPassword() {
    return msInnerPassword;
  }

  /**
   * Returns the map held by this object, which is null until a reply has been processed.
   */
  public HashMap getViewsList() {
	  return mViewsList;
  }
  
  /**
   * Static so that callers outside this class can apply the same HTTPS rule to their own cookies.
   */
  public static boolean shouldCookieBeSecure(HttpServletRequest request) {
      return request.isSecure();
  }
  
}
