/*
 * Holds an editable copy of a server's login-authority settings in two groups: external
 * (third-party) authentication and SGD authentication. It also holds the default LDAP/AD service
 * object and the LDAP bind credentials. load fills every field from the server attributes and the
 * default service object, and the setters then change only these fields. save writes back each
 * attribute whose value differs, calls server.save, rebuilds the service object when LDAP settings
 * changed, stores pending credentials and clears cached session beans. save dereferences mLdapType
 * and mLdapSearchProfile, so it expects load to have run first.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.TypeConvertor;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.controller.navigation.BrowseBean;
import com.sun.tta.confmgr.controller.object.AddAssignmentBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Authentication;
import com.sun.tta.confmgr.model.Server;

import java.rmi.RemoteException;
import java.util.Arrays;

import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebtopAuthentication {

    /**
     * Directory kind; the constant names must match the service object's type strings, because
     * load parses them with valueOf and save maps back through toString.
     */
    public static enum LdapType {

        ad, ldap
    }

    /**
     * AD connection security; load falls back to kerberos when the service object's string is
     * absent or not one of these names.
     */
    public static enum AdSecurityMode {

        kerberos, ssl
    }
    /**
     * Used only by getRepositoryType to report a failed reload.
     */
    private static Log log = LogFactory.getLog(WebtopAuthentication.class);
    // External Authentication.
    private boolean mExternalAuthentication;
    /**
     * Stored raw; the is-getters AND it with mExternalAuthentication, but save writes the raw
     * value.
     */
    private boolean mLocalSearch;
    private boolean mLdapSearch;
    private boolean mNoSearch;
    /**
     * Either "closestProfile" or "defaultProfile"; load sets one of them on every path, so it is
     * non-null after load.
     */
    private String mLdapSearchProfile;
    // SecureGlobal Authentication.
    private boolean mSGDAuthentication;
    /**
     * True when either the LDAP or the AD repository authority is on; save uses mLdapType to
     * decide which of the two attributes gets written.
     */
    private boolean mLdap;
    /**
     * Repository flags read by load; setRepositoryType writes them straight to the array server
     * instead of waiting for save.
     */
    private boolean mIsLdapRepository;
    private boolean mIsAdRepository;
    /**
     * Umbrella flag for the three Unix sub-options; load derives it as their OR.
     */
    private boolean mUnix;
    private boolean mNt;
    private boolean mSecurid;
    private boolean mToken;
    private boolean mAnonymous;
    private boolean mUnixUser;
    private boolean mUnixGroup;
    private boolean mUnixDefault;
    private String mNtDomain;
    private LdapType mLdapType;
    private AdSecurityMode mAdSecurityMode;
    private String mLdapUrls;
    private String mLdapUsername;
    /**
     * Held as a char array; setLdapPassword copies the caller's array rather than keeping a
     * reference to it.
     */
    private char[] mLdapPassword;
    /**
     * Set by the URL, username and password setters when a value changes; save then stores
     * credentials, rebuilds the service object and clears it.
     */
    private boolean mIsLdapCredentialsToSave = false;
    /**
     * Either "clientcerts" or the empty string, as load and setAdCertificateEnabled set it.
     */
    private String mAdAuthMode; // AD certificate support.
    private String mAdBaseDomain;
    private String mAdDefaultDomain;

    public WebtopAuthentication() {
    }

    /**
     * Overwrites all fields except mLdapUsername when no default service object exists, so any
     * unsaved edits are lost.
     */
    public void load(Server server) throws RemoteException {
        // External Authentication.
        mExternalAuthentication = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-thirdpartyloginauthority"));
        mLocalSearch = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-login-thirdparty-searchens"));
        mNoSearch = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-login-thirdparty-allownonens"));
        // useens is checked first, so when both candidate flags are set the profile becomes
        // closestProfile; with neither set, LDAP search is off but the profile still defaults to
        // defaultProfile.
        if (TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-ldap-thirdpartyldapcandidate-useens"))) {
            mLdapSearch = true;
            mLdapSearchProfile = "closestProfile";
        } else {
            if (TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-ldap-thirdpartyldapcandidate-useprofile"))) {
                mLdapSearch = true;
                mLdapSearchProfile = "defaultProfile";
            } else {
                mLdapSearch = false;
                mLdapSearchProfile = "defaultProfile";
            }
        }
        // SecureGlobal Authentication.
	mIsLdapRepository = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-searchldaploginauthority"));
	mIsAdRepository = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-adloginauthority"));
	mLdap = mIsLdapRepository || mIsAdRepository;
	mUnixUser = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-searchensloginauthority"));
	mUnixGroup = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-groupeduserloginauthority"));
	mUnixDefault = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-userloginauthority"));
        mUnix = mUnixUser || mUnixGroup || mUnixDefault;
        // Others
	mNt = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-ntauthloginauthority"));
	mSecurid = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-securidloginauthority"));
	mToken = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-authenticationtokenloginauthority"));
	mAnonymous = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-anonuserloginauthority"));
	mNtDomain = server.getAttribute("tarantella-config-components-ntauthlogindomain");
        // SecureGlobal Authentication.
	mSGDAuthentication = (mLdap || mUnix || mNt || mSecurid || mToken || mAnonymous);
        // LDAP Service Object.
        ServiceObject so = ServiceObject.getServiceObject(ServiceObject.getDefaultService());
	// With no default service object, the LDAP fields get neutral defaults (AD, kerberos, empty
	// strings, empty password), and the username keeps its previous value.
	if (so == null) {
	    mLdapType = LdapType.ad;
	    mLdapUrls = "";
	    mAdSecurityMode = AdSecurityMode.kerberos;
	    mAdAuthMode = "";
	    mAdBaseDomain = "";
	    mAdDefaultDomain = "";
	    mLdapPassword = new char[0];
	} else {
	    // A type string that is not an enum name is swallowed; the fallback below runs only while
	    // mLdapType is still null.
	    try {
		mLdapType = LdapType.valueOf(so.getTypeString());
	    } catch (IllegalArgumentException ex) {
	    }
	    if (mLdapType == null) {
		// Without a recognised type, the repository flag picks the kind: ldap if the search-LDAP
		// authority is on, otherwise ad.
		mLdapType = TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-searchldaploginauthority")) ? LdapType.ldap : LdapType.ad;
	    }
	    mLdapUrls = so.getUrl();
	    if (mLdapUrls == null) {
		mLdapUrls = "";
	    }
	    mLdapUsername = server.getLdapUsername();
	    mLdapPassword = server.getLdapPassword();
	    try {
		mAdSecurityMode = AdSecurityMode.valueOf(so.getAdSecurityModeString());
	    } catch (IllegalArgumentException ex) {
	    }
	    if (mAdSecurityMode == null) {
		mAdSecurityMode = AdSecurityMode.kerberos;
	    }
	    // The certificate flag is turned into the string form that isAdCertificateEnabled tests.
	    mAdAuthMode = so.isAdCertificateEnabled() ? "clientcerts" : "";
	    mAdBaseDomain = so.getAdBaseDomain();
	    if (mAdBaseDomain == null) {
		mAdBaseDomain = "";
	    }
	    mAdDefaultDomain = so.getAdDefaultDomain();
	    if (mAdDefaultDomain == null) {
		mAdDefaultDomain = "";
	    }
	}
    }

    /**
     * Writes only the attributes whose computed value differs from the server's current value. It
     * then persists them, rebuilds the service object if needed, saves credentials and resets
     * session caches, in that order.
     */
    public void save(Server server) throws RemoteException, NamingException {
	// External Authentication.
	if (mExternalAuthentication != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-thirdpartyloginauthority"))) {
	    server.setAttribute("tarantella-config-components-thirdpartyloginauthority", TypeConvertor.getStringValue(mExternalAuthentication));
	}
	// The third-party and web-auth variants are kept in step, but only the third-party one is
	// compared.
	if (mLocalSearch != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-login-thirdparty-searchens"))) {
	    server.setAttribute("tarantella-config-login-thirdparty-searchens", TypeConvertor.getStringValue(mLocalSearch));
	    server.setAttribute("tarantella-config-login-webauth-searchens", TypeConvertor.getStringValue(mLocalSearch));
	}
	// Example: mLdapSearch true with "closestProfile" gives useens=true here and useprofile=false
	// below; mLdapSearch false gives false for both.
	boolean val = mLdapSearch && mLdapSearchProfile.equals("closestProfile");
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-ldap-thirdpartyldapcandidate-useens"))) {
	    server.setAttribute("tarantella-config-ldap-thirdpartyldapcandidate-useens", TypeConvertor.getStringValue(val));
	    server.setAttribute("tarantella-config-ldap-webauthldapcandidate-useens", TypeConvertor.getStringValue(val));
	}
	val = mLdapSearch && mLdapSearchProfile.equals("defaultProfile");
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-ldap-thirdpartyldapcandidate-useprofile"))) {
	    server.setAttribute("tarantella-config-ldap-thirdpartyldapcandidate-useprofile", TypeConvertor.getStringValue(val));
	    server.setAttribute("tarantella-config-ldap-webauthldapcandidate-useprofile", TypeConvertor.getStringValue(val));
	}
	if (mNoSearch != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-login-thirdparty-allownonens"))) {
	    server.setAttribute("tarantella-config-login-thirdparty-allownonens", TypeConvertor.getStringValue(mNoSearch));
	    server.setAttribute("tarantella-config-login-webauth-usewebuserprofile", TypeConvertor.getStringValue(mNoSearch));
	}
        // SecureGlobal Authentication.
	boolean changed = false;
	// Example: SGD on, LDAP on, type ad gives searchldap=false and adloginauthority=true, so only
	// one repository authority is enabled at a time.
	val = mSGDAuthentication && mLdap && mLdapType.equals(LdapType.ldap);
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-searchldaploginauthority"))) {
	    server.setAttribute("tarantella-config-components-searchldaploginauthority", TypeConvertor.getStringValue(val));
            changed = true;
	}
	val = mSGDAuthentication && mLdap && mLdapType.equals(LdapType.ad);
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-adloginauthority"))) {
	    server.setAttribute("tarantella-config-components-adloginauthority", TypeConvertor.getStringValue(val));
            changed = true;
	}
	val = mSGDAuthentication && mUnix && mUnixUser;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-searchensloginauthority"))) {
	    server.setAttribute("tarantella-config-components-searchensloginauthority", TypeConvertor.getStringValue(val));
	}
	val = mSGDAuthentication && mUnix && mUnixGroup;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-groupeduserloginauthority"))) {
	    server.setAttribute("tarantella-config-components-groupeduserloginauthority", TypeConvertor.getStringValue(val));
	}
	val = mSGDAuthentication && mUnix && mUnixDefault;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-userloginauthority"))) {
	    server.setAttribute("tarantella-config-components-userloginauthority", TypeConvertor.getStringValue(val));
	}
	val = mSGDAuthentication && mNt;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-ntauthloginauthority"))) {
	    server.setAttribute("tarantella-config-components-ntauthloginauthority", TypeConvertor.getStringValue(val));
	}
	val = mSGDAuthentication && mSecurid;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-securidloginauthority"))) {
	    server.setAttribute("tarantella-config-components-securidloginauthority", TypeConvertor.getStringValue(val));
	}
	val = mSGDAuthentication && mToken;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-authenticationtokenloginauthority"))) {
	    server.setAttribute("tarantella-config-components-authenticationtokenloginauthority", TypeConvertor.getStringValue(val));
	}
	val = mSGDAuthentication && mAnonymous;
	if (val != TypeConvertor.getBooleanValue(server.getAttribute("tarantella-config-components-anonuserloginauthority"))) {
	    server.setAttribute("tarantella-config-components-anonuserloginauthority", TypeConvertor.getStringValue(val));
	}
	// The NT domain is written only while NT login is active; mNtDomain must then be non-null,
	// since equals is called on it.
	if (mSGDAuthentication && mNt) {
	    if (!mNtDomain.equals(server.getAttribute("tarantella-config-components-ntauthlogindomain"))) {
		server.setAttribute("tarantella-config-components-ntauthlogindomain", mNtDomain);
	    }
	}
	// Attributes are persisted before any service object work, so they are stored even if a later
	// admin command throws.
	server.save();
        // LDAP Service object.
        String serviceObjectName = ServiceObject.getDefaultService();
	if (serviceObjectName == null) {
	    serviceObjectName = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "webtopAuthWiz_default_serviceobject_name");
	}
	// Pending URL, username or password edits force a rebuild only when LDAP is used, either by
	// SGD or by external search.
	if (mLdap || mLdapSearch) {
	    if (mIsLdapCredentialsToSave) {
		changed = true;
	    }
	}
	// Each stored service object setting is compared with the edited field; any difference marks
	// the object for rebuild.
	ServiceObject oldSo = ServiceObject.getServiceObject(serviceObjectName);
	if (oldSo != null) {
	    if (!oldSo.getUrl().equals(getLdapUrls())) {
		changed = true;
	    }
	    if (!oldSo.getType().toString().equals(getLdapType().toString())) {
		changed = true;
	    }
	    if (!oldSo.getAdSecurityModeString().equals(mAdSecurityMode.toString())) {
		changed = true;
	    }
	    if (oldSo.isAdCertificateEnabled() != "clientcerts".equals(mAdAuthMode)) {
		changed = true;
	    }
	    if (oldSo.getAdBaseDomain() != null) {
		if (!oldSo.getAdBaseDomain().equals(mAdBaseDomain)) {
		    changed = true;
		}
	    } else if (mAdBaseDomain != null && !mAdBaseDomain.equals("")) {
		changed = true;
	    }
	    if (oldSo.getAdDefaultDomain() != null) {
		if (!oldSo.getAdDefaultDomain().equals(mAdDefaultDomain)) {
		    changed = true;
		}
	    } else if (mAdDefaultDomain != null && !mAdDefaultDomain.equals("")) {
		changed = true;
	    }
	} else {
	    // With no existing object, one is created only when SGD LDAP is on; external LDAP search
	    // alone needs a credential edit to set changed.
	    if (mLdap) {
		changed = true;
	    }
	}
	// The object is rebuilt only if LDAP is in use: the old definition is deleted first and a new
	// one created, carrying over the old enabled state.
	if (changed) {
	    if (mLdap || mLdapSearch) {
		if (oldSo != null) {
		    // Remove the old ldap service object definition.
		    TTAWebservice.runAdminCmd(ServiceObject.SERVICE_COMMAND, ServiceObject.DELETE_SO_COMMAND, new String[]{ServiceObject.NAME_PARAM, oldSo.getName()});
		}
		// create the new service object.
		ServiceObject.ServiceObjectType type = ServiceObject.ServiceObjectType.valueOf(getLdapType().toString());
		ServiceObject so = new ServiceObject(serviceObjectName, type, getLdapUrls(), 1);
		if (oldSo != null) {
		    so.setEnabled(oldSo.isEnabled());
		}
		// AD-only settings; empty strings skip their setters, so the new object keeps whatever
		// defaults its constructor gives.
		if (mLdapType == LdapType.ad) {
		    if (mAdSecurityMode != null) {
			so.setAdSecurityMode(ServiceObject.AdSecurityMode.valueOf(mAdSecurityMode.toString()));
		    }
		    if (mAdAuthMode != null && !mAdAuthMode.equals("")) {
			so.setAdCertificateEnabled((mAdAuthMode.equals("clientcerts")));
		    }
		    if (mAdBaseDomain != null && !mAdBaseDomain.equals("")) {
			so.setAdBaseDomain(mAdBaseDomain);
		    }
		    if (mAdDefaultDomain != null && !mAdDefaultDomain.equals("")) {
			so.setAdDefaultDomain(mAdDefaultDomain);
		    }
		}
		ServiceObject.createServiceObject(so);
	    }
	}
	// Credentials are stored against serviceObjectName after the object exists, and the flag is
	// cleared so a second save does not store them again.
	if (mLdap || mLdapSearch) {
	    if (mIsLdapCredentialsToSave) {
		server.saveLdapCredentials(mLdapUsername, mLdapPassword, serviceObjectName);
		mIsLdapCredentialsToSave = false;
	    }
	}
	// update the context
	if (changed) {
	    Context.removeSessionAttribute(BrowseBean.class.getName() + "." + "user");
            String key = AddAssignmentBean.class.getName() + ".addassignment";
            AddAssignmentBean b = (AddAssignmentBean) Context.getSessionAttribute(key);
            if ((b != null) && b.isUserTree()) {
                Context.removeSessionAttribute(key);
            }
            ConfigManagerBean.getBean().setBackendSelected("local");
	    Authentication authBean = (Authentication) Context.getSessionAttribute(Authentication.class.getName());
	    authBean.resetLdap();
	}
    }

    /**
     * *************************************************************************
     * external authentication *
     * *************************************************************************
     */
    public boolean isExternalAuthentication() {
	return mExternalAuthentication;
    }

    public void setExternalAuthentication(boolean externalAuthentication) {
	mExternalAuthentication = externalAuthentication;
    }

    public boolean isLocalSearch() {
	// Reports false while external authentication is off, even if the stored flag is true.
	return mExternalAuthentication && mLocalSearch;
    }

    public void setLocalSearch(boolean localSearch) {
	mLocalSearch = localSearch;
    }

    public boolean isLdapSearch() {
	return mExternalAuthentication && mLdapSearch;
    }

    public void setLdapSearch(boolean ldapSearch) {
	mLdapSearch = ldapSearch;
    }

    public boolean isNoSearch() {
	return mExternalAuthentication && mNoSearch;
    }

    public void setNoSearch(boolean noSearch) {
	mNoSearch = noSearch;
    }

    public String getLdapSearchProfile() {
	return mLdapSearchProfile;
    }

    public void setLdapSearchProfile(String ldapSearchProfile) {
	mLdapSearchProfile = ldapSearchProfile;
    }

    public boolean isClosestLdapProfile() {
	// Example: external on, LDAP search on and profile "closestProfile" gives true; turning
	// external off gives false without changing the stored profile.
	return (mExternalAuthentication && mLdapSearch) && mLdapSearchProfile.equals("closestProfile");
    }

    public boolean isDefaultLdapProfile() {
	return (mExternalAuthentication && mLdapSearch) && mLdapSearchProfile.equals("defaultProfile");
    }

    /**
     * *************************************************************************
     * secure global authentication *
     * *************************************************************************
     */
    public boolean isSGDAuthentication() {
	return mSGDAuthentication;
    }

    public void setSGDAuthentication(boolean SGDAuthentication) {
	mSGDAuthentication = SGDAuthentication;
    }

    public boolean isLdap() {
	// Same gating as the external getters: false whenever SGD authentication is off.
	return mSGDAuthentication && mLdap;
    }

    public void setLdap(boolean ldap) {
	mLdap = ldap;
    }

    public boolean isUnix() {
	return mSGDAuthentication && mUnix;
    }

    public void setUnix(boolean unix) {
	mUnix = unix;
    }

    public boolean isNt() {
	return mSGDAuthentication && mNt;
    }

    public void setNt(boolean NT) {
	mNt = NT;
    }

    public boolean isSecurid() {
	return mSGDAuthentication && mSecurid;
    }

    public void setSecurid(boolean securid) {
	mSecurid = securid;
    }

    public boolean isToken() {
	return mSGDAuthentication && mToken;
    }

    public void setToken(boolean token) {
	mToken = token;
    }

    public boolean isAnonymous() {
	return mSGDAuthentication && mAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
	mAnonymous = anonymous;
    }

    public boolean isUnixUser() {
	// Needs SGD, the Unix umbrella and the user flag all true.
	return (mSGDAuthentication && mUnix) && mUnixUser;
    }

    public void setUnixUser(boolean unixUser) {
	mUnixUser = unixUser;
    }

    public boolean isUnixGroup() {
	return (mSGDAuthentication && mUnix) && mUnixGroup;
    }

    public void setUnixGroup(boolean unixGroup) {
	mUnixGroup = unixGroup;
    }

    public boolean isUnixDefault() {
	return (mSGDAuthentication && mUnix) && mUnixDefault;
    }

    public void setUnixDefault(boolean unixDefault) {
	mUnixDefault = unixDefault;
    }

    public String getNtDomain() {
	return mNtDomain;
    }

    public void setNtDomain(String ntDomain) {
	mNtDomain = ntDomain;
    }

    public LdapType getLdapType() {
	return mLdapType;
    }

    /**
     * Calls load, discarding unsaved edits. On RemoteException the error is logged and the answer
     * comes from whatever mIsAdRepository held before, with ldap returned whenever the AD flag is
     * false.
     */
    public LdapType getRepositoryType(Server server) {
	try {
	    load(server);
	} catch (RemoteException ex) {
	    log.error(" remoteException : " + ex);
	}
	if (mIsAdRepository) {
	    return LdapType.ad;
	}
	return LdapType.ldap;
    }

    /**
     * Strings other than "ldap" or "ad" are ignored. Valid ones are written to the array server
     * immediately, setting exactly one of the two authorities.
     */
    public void setRepositoryType(String type) {
	if (!type.equals("ldap") && !type.equals("ad")) {
	    return;
	}
	mIsAdRepository = type.equals("ad");
	mIsLdapRepository = !mIsAdRepository;
	Server.arrayServer().setAttribute("tarantella-config-components-searchldaploginauthority", TypeConvertor.getStringValue(mIsLdapRepository));
	Server.arrayServer().setAttribute("tarantella-config-components-adloginauthority", TypeConvertor.getStringValue(mIsAdRepository));
    }

    /**
     * Choosing ad clears certificate mode and both domains. Certificate mode is cleared through
     * setAdCertificateEnabled(false), which leaves the credentials untouched.
     */
    public void setLdapType(LdapType type) {
	mLdapType = type;
	if (mLdapType.equals(LdapType.ad)) {
	    setAdCertificateEnabled(false);
	    setAdBaseDomain("");
	    setAdDefaultDomain("");
        }
    }

    public String getLdapUrls() {
	return mLdapUrls;
    }

    /**
     * A changed URL marks credentials for saving, so save re-stores them and treats the service
     * object as changed; url must be non-null.
     */
    public void setLdapUrls(String url) {
       if (!url.equals(mLdapUrls)) {
	    mLdapUrls = url;
	    mIsLdapCredentialsToSave = true;
	}
    }

    public String getLdapUsername() {
	return mLdapUsername;
    }

    public void setLdapUsername(String username) {
	// A null username is ignored, so the stored one and the pending flag stay as they are.
	if (username != null && !username.equals(mLdapUsername)) {
	    mLdapUsername = username;
	    mIsLdapCredentialsToSave = true;
	}
    }

    public char[] getLdapPassword() {
	return mLdapPassword;
    }

    public void setLdapPassword(char[] password) {
	// An equal password leaves the flag alone; otherwise the array is copied. password must be
	// non-null unless the stored one is null too.
	if (!Arrays.equals(password, mLdapPassword)) {
	    mLdapPassword = new char[password.length];
	    System.arraycopy(password, 0, mLdapPassword, 0, password.length);
	    mIsLdapCredentialsToSave = true;
	}
    }

    public AdSecurityMode getAdSecurityMode() {
	return mAdSecurityMode;
    }

    public void setAdSecurityMode(AdSecurityMode mode) {
	mAdSecurityMode = mode;
    }

    public boolean isAdCertificateEnabled() {
	// Relies on load or a setter having made mAdAuthMode non-null.
	return mAdAuthMode.equals("clientcerts");
    }

    public void setAdCertificateEnabled(boolean enabled) {
	// Enabling certificates blanks the username and password through their setters, which marks
	// credentials for saving when they held other values.
	if (enabled) {
	    mAdAuthMode = "clientcerts";
	    setLdapUsername("");
	    setLdapPassword(new char[0]);
	} else {
	    mAdAuthMode = "";
        }
    }

    public String getAdBaseDomain() {
	return mAdBaseDomain;
    }

    public void setAdBaseDomain(String domain) {
	mAdBaseDomain = domain;
    }

    public String getAdDefaultDomain() {
	return mAdDefaultDomain;
    }

    public void setAdDefaultDomain(String domain) {
	mAdDefaultDomain = domain;
    }
}
