/*
 * Wraps FacesContext.getCurrentInstance() in static helpers grouped by concern. Session attributes
 * go through the external context's session map. Other helpers cover request data and cookies,
 * search and reset over the view tree, settings read from servlet context init parameters with
 * built-in defaults, and localized texts from resource bundles. The session, request and response
 * helpers need a running faces request. The view helpers, the settings and the localization have
 * fallbacks when there is none. Nothing is cached: every call goes back to the current
 * FacesContext.
 */
package com.sun.tta.confmgr.faces;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.application.FacesMessage;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Static access to the request, session and view of the current FacesContext, plus the
 * console's settings (servlet context init parameters) and its localized texts.
 */
public class Context {

    /** Init parameter (or system property) holding the maximum number of listed entries */
    private static final String DISPLAY_LIMIT = "com.sun.tta.confmgr.DISPLAY_LIMIT";
    /** Used when no display limit is configured */
    private static final int DEFAULT_DISPLAY_LIMIT = 150;

    /** Init parameters of the LDAP search filters; $SEARCH_STRING stands for the search text */
    private static final String LDAP_CONTAINER_FILTER = "com.sun.tta.confmgr.LDAP_CONTAINER_SEARCH_FILTER";
    private static final String LDAP_USER_FILTER = "com.sun.tta.confmgr.LDAP_USER_SEARCH_FILTER";
    private static final String LDAP_GROUP_FILTER = "com.sun.tta.confmgr.LDAP_GROUP_SEARCH_FILTER";

    private static final String DEFAULT_LDAP_CONTAINER_FILTER =
        "(&(|(objectclass=organizationalUnit)(objectclass=organization)(objectclass=domain)"
        + "(objectclass=container))"
        + "(|(ou=$SEARCH_STRING)(o=$SEARCH_STRING)(dc=$SEARCH_STRING)(cn=$SEARCH_STRING)))";
    private static final String DEFAULT_LDAP_USER_FILTER =
        "(&(|(objectclass=person)(objectclass=inetOrgPerson))"
        + "(|(cn=$SEARCH_STRING)(uid=$SEARCH_STRING)(mail=$SEARCH_STRING)))";
    private static final String DEFAULT_LDAP_GROUP_FILTER =
        "(&(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames))(cn=$SEARCH_STRING))";

    private Context() {
    }

    /**
     * Every session, request and response helper goes through this method, so all of them require
     * a current FacesContext.
     */
    private static ExternalContext external() {
        return FacesContext.getCurrentInstance().getExternalContext();
    }

    /*------------------------------------------------------------------------*
     * Session
     *------------------------------------------------------------------------*/

    /** Returns the session attribute, or null when there is none (or no session). */
    public static Object getSessionAttribute(String name) {
        return external().getSessionMap().get(name);
    }

    /** Stores a session attribute; a session is created when there is none. */
    public static void setSessionAttribute(String name, Object value) {
        external().getSessionMap().put(name, value);
    }

    public static void removeSessionAttribute(String name) {
        external().getSessionMap().remove(name);
    }

    /**
     * Ends the HTTP session: its bound objects are unbound (Authentication then ends the webtop
     * session). A later setSessionAttribute starts a new session.
     */
    public static void cleanSession() {
        // getSession(false) never creates a session, so cleaning when there is no session does
        // nothing.
        HttpSession session = (HttpSession) external().getSession(false);
        if (session != null) {
            session.invalidate();
        }
    }

    /*------------------------------------------------------------------------*
     * Request and response
     *------------------------------------------------------------------------*/

    public static String getRequestParameter(String name) {
        return (String) external().getRequestParameterMap().get(name);
    }

    public static String getRequestHeader(String name) {
        return (String) external().getRequestHeaderMap().get(name);
    }

    /** True when the request came over a secure channel (https). */
    public static boolean isSecureConnection() {
        // The cast assumes a servlet request; isSecure reports whether this request used a secure
        // channel.
        return ((ServletRequest) external().getRequest()).isSecure();
    }

    /** Returns the request's cookie of that name, or null. */
    public static Cookie getCookie(String name) {
        return (Cookie) external().getRequestCookieMap().get(name);
    }

    /**
     * The cookie is added to the current response, so it has to be set before that response is
     * committed.
     */
    public static void setCookie(Cookie cookie) {
        ((HttpServletResponse) external().getResponse()).addCookie(cookie);
    }

    public static ServletContext getServletContext() {
        return (ServletContext) external().getContext();
    }

    /*------------------------------------------------------------------------*
     * View
     *------------------------------------------------------------------------*/

    /**
     * Depth-first search of the current view for the component with this id (the plain id, not
     * the client id). Returns null when there is no view or no such component.
     */
    public static UIComponent searchComponent(String id) {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null || context.getViewRoot() == null) {
            return null;
        }
        return searchComponent(context.getViewRoot(), id);
    }

    private static UIComponent searchComponent(UIComponent parent, String id) {
        // Compares starting from id because getId may be null. The first match in depth-first
        // order wins when naming containers reuse an id.
        if (id.equals(parent.getId())) {
            return parent;
        }
        // Facets are visited as well as children, so components in headers, footers and other
        // facets are found too.
        Iterator<UIComponent> it = parent.getFacetsAndChildren();
        while (it.hasNext()) {
            UIComponent found = searchComponent(it.next(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Drops the submitted and local values of all input components of the current view, so they
     * read their value bindings again at the next render.
     */
    public static void clearComponentValues() {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null && context.getViewRoot() != null) {
            clearComponentValues(context.getViewRoot());
        }
    }

    private static void clearComponentValues(UIComponent component) {
        if (component instanceof EditableValueHolder) {
            EditableValueHolder input = (EditableValueHolder) component;
            // All four resets are needed. A leftover submitted or local value would be rendered
            // instead of the bound value, and an invalid flag would keep the component marked as
            // in error.
            input.setSubmittedValue(null);
            input.setValue(null);
            input.setLocalValueSet(false);
            input.setValid(true);
        }
        Iterator<UIComponent> it = component.getFacetsAndChildren();
        while (it.hasNext()) {
            clearComponentValues(it.next());
        }
    }

    /** True when the current request holds a message of severity ERROR or higher. */
    public static boolean isValidationError() {
        FacesContext context = FacesContext.getCurrentInstance();
        if (context == null) {
            return false;
        }
        FacesMessage.Severity severity = context.getMaximumSeverity();
        // Severities are ordered, so ERROR and FATAL both count, while INFO and WARN do not; with
        // no messages the maximum is null.
        return severity != null && severity.compareTo(FacesMessage.SEVERITY_ERROR) >= 0;
    }

    /*------------------------------------------------------------------------*
     * Settings
     *------------------------------------------------------------------------*/

    /**
     * Maximum number of entries a list shows: the servlet context init parameter DISPLAY_LIMIT,
     * else 150.
     */
    public static int getDisplayLimit() {
        String sLimit = getInitParameter(DISPLAY_LIMIT);
        // A blank or whitespace-only parameter gives the default. A value that is not a number
        // makes parseInt throw NumberFormatException.
        if (sLimit == null || sLimit.trim().length() == 0) {
            return DEFAULT_DISPLAY_LIMIT;
        }
        // Example: a parameter " 200 " is trimmed to "200" and gives 200.
        return Integer.parseInt(sLimit.trim());
    }

    public static String getLdapContainerSearchFilter() {
        // The returned filter still holds the $SEARCH_STRING placeholder; no method here
        // substitutes it.
        return getInitParameter(LDAP_CONTAINER_FILTER, DEFAULT_LDAP_CONTAINER_FILTER);
    }

    public static String getLdapUserSearchFilter() {
        return getInitParameter(LDAP_USER_FILTER, DEFAULT_LDAP_USER_FILTER);
    }

    public static String getLdapGroupSearchFilter() {
        return getInitParameter(LDAP_GROUP_FILTER, DEFAULT_LDAP_GROUP_FILTER);
    }

    private static String getInitParameter(String name, String sDefault) {
        String value = getInitParameter(name);
        // Unlike getDisplayLimit, only null or empty falls back to the default; a value of spaces
        // is returned as configured.
        return (value == null || value.length() == 0) ? sDefault : value;
    }

    /** The servlet context init parameter, or null outside a faces request. */
    private static String getInitParameter(String name) {
        FacesContext context = FacesContext.getCurrentInstance();
        // Without a faces request there is no external context, so null sends the callers to their
        // defaults.
        return (context == null) ? null : context.getExternalContext().getInitParameter(name);
    }

    /*------------------------------------------------------------------------*
     * Localization
     *------------------------------------------------------------------------*/

    /**
     * Returns the text of key in the bundle for the locale of the current view (the default
     * locale outside a faces request), formatted with MessageFormat when args are given. A
     * missing key gives "???key???".
     */
    public static String getL10nMessage(String bundle, String key, Object... args) {
        // Starts from the JVM default locale and switches to the view's locale only when a
        // context, a view root and a locale all exist.
        Locale locale = Locale.getDefault();
        FacesContext context = FacesContext.getCurrentInstance();
        if (context != null && context.getViewRoot() != null
                && context.getViewRoot().getLocale() != null) {
            locale = context.getViewRoot().getLocale();
        }
        return getL10nMessage(locale, bundle, key, args);
    }

    /** As getL10nMessage(bundle, key, args), for the given locale. */
    public static String getL10nMessage(Locale locale, String bundle, String key, Object... args) {
        String text;
        try {
            // A missing bundle and a missing key both throw MissingResourceException, so either
            // gives the ???key??? text.
            text = ResourceBundle.getBundle(bundle, locale).getString(key);
        } catch (MissingResourceException e) {
            return "???" + key + "???";
        }
        // Without arguments the raw text is returned, so apostrophes and braces in it stay
        // literal. With arguments MessageFormat applies its quoting rules, and a {0} in the text
        // becomes the first argument.
        if (args == null || args.length == 0) {
            return text;
        }
        return new MessageFormat(text, locale).format(args);
    }
}
