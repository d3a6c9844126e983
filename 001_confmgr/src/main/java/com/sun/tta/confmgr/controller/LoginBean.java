/*
 * Drives the console login. login() builds an Authentication for the host and port the request
 * reached, asks it to authenticate, and reads the session's alert slot to tell a refused login
 * from one that went through. The alert slot under Alert's class name is shared with other parts
 * of the console; login clears it first and getAlert empties it, so each alert shows once. Only
 * after success do the Authentication and the user's Preferences enter the session.
 */
package com.sun.tta.confmgr.controller;

import com.sun.tta.confmgr.DebugHelper;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Authentication;
import com.sun.tta.confmgr.model.Preferences;
import com.sun.webui.jsf.component.Alert;
import com.tarantella.tta.webservices.TTAException;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Backing bean of the login page (request scope): logs the user in at the array server the
 * request came to, and hands the page the alert other parts of the console stored for it.
 */
public class LoginBean {
    private static Log log = LogFactory.getLog(LoginBean.class);

    /** Fault code of the array server for a wrong user name or password */
    public static final String AUTHENTICATION_FAILED = "Client.AuthenticationFailed";

    /**
     * The default is "" rather than null, and setUserName keeps it so, so later string building
     * never meets null.
     */
    private String msUserName = "";
    private String msPassword = "";
    /** the alert this request took from the session, null when there was none */
    private Alert mAlert = null;

    /**
     * Action of the login button. Authentication is stored in the session only after a login
     * that went through, so a refused one leaves nothing behind.
     * @return "navigationview" when logged in, null (stay on the login page) when refused
     */
    public String login() {
        // An alert stored now can only come from this login: a refused administrator check.
        Context.removeSessionAttribute(Alert.class.getName());

        FacesContext context = FacesContext.getCurrentInstance();
        HttpServletRequest request =
            (HttpServletRequest)context.getExternalContext().getRequest();
        Authentication auth = new Authentication(
                request.getServerName() + ":" + request.getServerPort(), msUserName, msPassword);
        // The password is cleared right after it is handed to Authentication, so the bean holds it
        // no longer than needed.
        msPassword = "";
        try {
            auth.authenticate(context.getViewRoot().getLocale(), null);
        } catch (IOException e) {
            // For a non-administrator the session is already ended, so the lookup that follows
            // the check fails; the alert stored by the check is the one to show.
            if (Context.getSessionAttribute(Alert.class.getName()) == null) {
                // Only the array's AuthenticationFailed fault counts as a wrong login. Any other
                // IOException, such as a connection failure, is logged as an error and shown with
                // the server-error detail.
                boolean bWrongLogin = (e instanceof TTAException) &&
                    AUTHENTICATION_FAILED.equals(((TTAException)e).getFaultCode());
                if (!bWrongLogin && log.isErrorEnabled()) {
                    log.error("Login of " + msUserName + " failed:", e);
                }
                Context.setSessionAttribute(Alert.class.getName(), DebugHelper.createAlert(
                        "error", "login_auth_error_label", ConfigManagerBean.BUNDLE,
                        bWrongLogin ? "login_auth_error_detail" : "login_server_error_detail"));
            }
            // Returning null keeps the user on the login page, where getAlert shows the stored
            // alert.
            return null;
        }
        if (Context.getSessionAttribute(Alert.class.getName()) != null) {
            // not an administrator: checkAdminPrivileges ended the session and stored its alert
            return null;
        }
        // The Authentication is stored only now, so LoginFilter lets later requests through only
        // after a complete login.
        Context.setSessionAttribute(Authentication.class.getName(), auth);
        Preferences.load(auth.getUserName());
        if (log.isInfoEnabled()) {
            log.info(auth.getUserName() + " logged in at " + auth.getFullServerName());
        }
        return "navigationview";
    }

    /**
     * The alert stored in the session for the login page (logout, refused login, ended webtop
     * session), taken out of the session so it shows once. An ALERT_SUMMARY_KEY stored with it
     * gives the summary again in the page's locale.
     */
    public Alert getAlert() {
        // The alert is kept in mAlert before it leaves the session, so later calls in the same
        // request, such as isAlertShown and then the alert binding, still get it.
        Alert stored = (Alert)Context.getSessionAttribute(Alert.class.getName());
        if (stored != null) {
            Context.removeSessionAttribute(Alert.class.getName());
            String sSummaryKey = (String)Context.getSessionAttribute("ALERT_SUMMARY_KEY");
            if (sSummaryKey != null) {
                // The key is removed together with the alert, so it can never relabel a later
                // alert.
                Context.removeSessionAttribute("ALERT_SUMMARY_KEY");
                stored.setSummary(Context.getL10nMessage(ConfigManagerBean.BUNDLE, sSummaryKey));
            }
            mAlert = stored;
        }
        return mAlert;
    }

    public boolean isAlertShown() {
        return getAlert() != null;
    }

    public String getUserName() {
        return msUserName;
    }

    public void setUserName(String userName) {
        // The name is trimmed so that blanks around it do not reach the array; null becomes "".
        msUserName = (userName == null) ? "" : userName.trim();
    }

    public String getPassword() {
        // This always returns "", so the password field never renders the typed password back.
        return "";
    }

    public void setPassword(String password) {
        msPassword = (password == null) ? "" : password;
    }
}
