/*
 * Mediates between the Webtop Authentication page and a WebtopAuthentication model. getAuth loads
 * the model from the array server once per request, the page's setters change it, and save writes
 * it back and drops it so the next read reloads. The setters for the type, the certificate flag
 * and the password guard calls whose side effects would wipe other fields. The Option arrays
 * supply the localized choices of the drop-downs.
 */
package com.sun.tta.confmgr.controller.navigation;

import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Server;
import com.sun.tta.confmgr.model.object.WebtopAuthentication;
import com.sun.webui.jsf.model.Option;

import java.rmi.RemoteException;

import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Backs the General > Webtop Authentication form (request scope): the settings are loaded from
 * the array on first use in a request, edited through the page and written back by save().
 * Plain properties are bound through getAuth(); the properties below wrap those whose setters
 * have side effects, so that they are passed on only when the value really changes.
 */
public class WebtopAuthenticationBean
{
    private static Log log = LogFactory.getLog(WebtopAuthenticationBean.class);

    private static final String BUNDLE = ConfigManagerBean.BUNDLE;

    private WebtopAuthentication mAuth = null;

    /** Loads the settings of the array on first use. */
    public WebtopAuthentication getAuth()
        throws RemoteException
    {
        if(mAuth == null) {
            mAuth = new WebtopAuthentication();
            // Server.arrayServer() is the target for load and save alike, so both reach the same
            // settings.
            mAuth.load(Server.arrayServer());
        }
        return mAuth;
    }

    /** Writes the changed settings to the array; the page then shows them as read back. */
    public String save()
        throws RemoteException, NamingException
    {
        if(log.isTraceEnabled()) {
            log.trace("saving webtop authentication settings");
        }
        getAuth().save(Server.arrayServer());
        // Dropping the model makes the next getAuth reload, so the redisplayed form shows what the
        // array now holds rather than the edited copy.
        mAuth = null;
        ConfigManagerBean.getBean().setLazyAlertBinding("success", "webtopAuth_saved_label", null);
        return "success";
    }

    public String getLdapType()
        throws RemoteException
    {
        // The enum name is the page value, matching the Option values of getLdapTypes, so valueOf
        // in the setter can read it back.
        return getAuth().getLdapType().toString();
    }

    /** Switching the type clears the AD options, so an unchanged type is not passed on. */
    public void setLdapType(String sType)
        throws RemoteException
    {
        // Comparing with the current name keeps a resubmitted, unchanged type from clearing the AD
        // options. An unknown name makes valueOf throw IllegalArgumentException.
        if(!sType.equals(getLdapType())) {
            getAuth().setLdapType(WebtopAuthentication.LdapType.valueOf(sType));
        }
    }

    public String getAdSecurityMode()
        throws RemoteException
    {
        return getAuth().getAdSecurityMode().toString();
    }

    public void setAdSecurityMode(String sMode)
        throws RemoteException
    {
        // The value must be one of the AdSecurityMode names that getAdSecurityModes offers;
        // valueOf throws IllegalArgumentException on any other.
        getAuth().setAdSecurityMode(WebtopAuthentication.AdSecurityMode.valueOf(sMode));
    }

    public boolean isAdCertificateEnabled()
        throws RemoteException
    {
        return getAuth().isAdCertificateEnabled();
    }

    /** Turning certificates on clears the credentials, so an unchanged flag is not passed on. */
    public void setAdCertificateEnabled(boolean bEnabled)
        throws RemoteException
    {
        if(bEnabled != isAdCertificateEnabled()) {
            getAuth().setAdCertificateEnabled(bEnabled);
        }
    }

    /** The real password never goes to the browser: a stored one shows as the dummy. */
    public String getLdapPassword()
        throws RemoteException
    {
        char[] password = getAuth().getLdapPassword();
        if(password == null || password.length == 0) {
            return "";
        }
        // Any stored password, whatever its length, shows as the same dummy, so the form reveals
        // neither the password nor its length.
        return ConfigManagerBean.LDAP_DUMMY_PASS;
    }

    /** The dummy coming back unchanged keeps the stored password. */
    public void setLdapPassword(String sPassword)
        throws RemoteException
    {
        // null also keeps the stored password. An empty string does go through and replaces it
        // with an empty password.
        if(sPassword == null || sPassword.equals(ConfigManagerBean.LDAP_DUMMY_PASS)) {
            return;
        }
        getAuth().setLdapPassword(sPassword.toCharArray());
    }

    public Option[] getSearchProfiles()
    {
        return new Option[] {
            option("closestProfile", "webtopAuth_closestProfile_label"),
            option("defaultProfile", "webtopAuth_defaultProfile_label") };
    }

    public Option[] getLdapTypes()
    {
        return new Option[] {
            option(WebtopAuthentication.LdapType.ldap.toString(), "webtopAuth_ldapType_ldap_label"),
            option(WebtopAuthentication.LdapType.ad.toString(), "webtopAuth_ldapType_ad_label") };
    }

    public Option[] getAdSecurityModes()
    {
        return new Option[] {
            option(WebtopAuthentication.AdSecurityMode.kerberos.toString(),
                   "webtopAuth_adSecurityMode_kerberos_label"),
            option(WebtopAuthentication.AdSecurityMode.ssl.toString(),
                   "webtopAuth_adSecurityMode_ssl_label") };
    }

    private Option option(String sValue, String sKey)
    {
        // Only the label is localized; the value stays the fixed name that the setters parse.
        return new Option(sValue, Context.getL10nMessage(BUNDLE, sKey));
    }
}
