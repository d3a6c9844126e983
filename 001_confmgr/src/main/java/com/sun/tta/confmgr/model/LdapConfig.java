/*
 * Reads the base DN of a service object from the first of its LDAP urls. It cuts out the path
 * between the host part and any query, URL-decodes it and checks it as an LDAP name. The result is
 * the string form of that name.
 */
package com.sun.tta.confmgr.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.naming.NamingException;
import javax.naming.ldap.LdapName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The LDAP settings of a directory service object: its name and its LDAP urls, such as
 * "ldap://127.0.0.1:389/o=Example".
 */
public class LdapConfig {
    private static Log log = LogFactory.getLog(LdapConfig.class);

    private String msServiceName;
    private String[] msLdapUrls;

    public LdapConfig(String serviceName, String[] ldapUrls) {
        msServiceName = serviceName;
        msLdapUrls = ldapUrls;
    }

    /**
     * The base DN: the (URL-decoded) path of the first url, "o=Example" for
     * "ldap://host:389/o=Example??sub"; "" when the url has no path.
     * @throws NamingException when the path is not a DN
     */
    public String getLdapBaseDn() throws NamingException {
        // Only the first url is read, and an empty array makes this line throw
        // ArrayIndexOutOfBoundsException.
        String url = msLdapUrls[0].trim();
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', (hostStart < 0) ? 0 : hostStart + 3);
        if (pathStart < 0) {
            return "";
        }
        String path = url.substring(pathStart + 1);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        try {
            // in urls "+" is a plain character, only %xx sequences are decoded
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch only turns the checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
        if (log.isTraceEnabled()) {
            log.trace("base DN of service object " + msServiceName + ": " + path);
        }
        // parsing checks that the path is a DN
        return new LdapName(path).toString();
    }
}
