package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.DebugHelper;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.TypeConvertor;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.object.ServiceObject;
import com.sun.webui.jsf.component.Alert;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LdapEntity extends Entity  {
    private static Log log = LogFactory.getLog(LdapEntity.class);
    
    /**
     * Attribute names requested by the search overload that takes no attribute list.
     */
    private static final String[] DEFAULT_ATTRIBUTES = {"objectClass", "member", "uniquemember"};
    
    public static final String LDAP_PREFIX = "ldap://";
    public static final String ROOT_PREFIX = "/";
    public static final String URL_SEPARATOR = "?";
    public static final String URL_ONE_SCOPE = "one";
    public static final String URL_SUBTREE_SCOPE = "sub";
    public static final String LDAP_SEPARATOR = ",";

    public LdapEntity() {
    }

    public static Attributes loadAttributes(String dn, String[] attributes) throws RemoteException, NamingException {

        Attributes attrs = null;
        try {
            // Parsing first means a malformed dn throws NamingException before any remote call is
            // made.
            LdapName name = new LdapName(dn);
            Iterator iterator = LdapEntity.search(dn, SearchControls.OBJECT_SCOPE,
                    "(objectclass=*)", attributes, 1, false);
                    
            if (iterator != null && iterator.hasNext()) {
                attrs = (Attributes) iterator.next();
                Attribute dnAttr = attrs.get("dn");
                // The entry is kept only if it has a dn attribute whose normalized form equals the
                // requested name, so a reply describing some other entry counts as not found.
                if (dnAttr == null || !(new LdapName(TypeConvertor.normalizeDn(dnAttr.get().toString()))).equals(name))
                    attrs = null;
            }
        }
        catch (NameNotFoundException e) {
            // A missing entry gives null instead of an exception, the same as a non-matching one.
            attrs = null;
        }
        return attrs;
    }
    
    // search requesting the default attributes
    public static Iterator<Attributes> search(String base, int scope, String filter,
            int numOfEntries, boolean service) throws RemoteException, NamingException {
        return LdapEntity.search(base, scope, filter, DEFAULT_ATTRIBUTES, numOfEntries, service);
    }

    // perform a search of the given base
    public static Iterator<Attributes> search(String base, int scope, String filter,
            String[] attrs, int numOfEntries, boolean hasServiceId)
            throws RemoteException, NamingException {
            
        String scopeStr = null;
        // A scope other than these three leaves scopeStr null, and that null is still passed as
        // the --scope value.
        switch(scope) {
            case SearchControls.OBJECT_SCOPE:
                scopeStr = "object";
                break;
            case SearchControls.ONELEVEL_SCOPE:
                scopeStr = "onelevel";
                break;
            case SearchControls.SUBTREE_SCOPE:
                scopeStr = "subtree";
                break;
        }

        // Names are joined with spaces and the trailing space is trimmed later, so
        // {"objectClass","member"} becomes "objectClass member"; a null or empty array gives an
        // empty string.
        StringBuilder attributes = new StringBuilder();
        if (attrs != null) {
            for (String a : attrs) {
                attributes.append(a + " ");
            }
        }
        
        String command;
        String[] arguments = null;
        if (hasServiceId) {
            command = ServiceObject.SERVICE_COMMAND;
            
            String ldapPrefix = ConfigManagerBean.getBean().getLdapPrefix().toLowerCase();
            // A non-empty base that does not already end with the configured prefix (compared in
            // lower case) gets ",prefix" appended, so base "ou=a" with prefix "dc=x" becomes
            // "ou=a,dc=x"; the appended prefix is the lower-cased form, and an empty base is left
            // empty.
            if (base.length() > 0 && !base.toLowerCase().endsWith(ldapPrefix)) {
                StringBuilder sb = new StringBuilder(base).append(",").append(ldapPrefix);
                base = sb.toString();
            }
            
            Preferences pref = Preferences.getPreferences();
            String serviceId = pref.getActiveService();
            if (serviceId == null) {
                Alert alert = DebugHelper.createAlert("error", "ldapconf_noActiveService_label", "com.sun.tta.confmgr.resource.cm", "ldapconf_noActiveService_detail");
                Context.setSessionAttribute(Alert.class.getName(), alert);
                return (null);
            }
            // Slots 0 to 7 are filled below as in the other branch; slots 8 and 9 carry the
            // service id.
            arguments = new String[10];
            arguments[8] = "--service-id";
            arguments[9] = serviceId;

        } else {
            // Both branches run the same command and differ only in whether the two service-id
            // arguments are added.
            command = ServiceObject.SERVICE_COMMAND;
            arguments = new String[8];
        }

        arguments[0] = "--root";
        arguments[1] = base;
        arguments[2] = "--filter";
        arguments[3] = filter;
        arguments[4] = "--scope";
        arguments[5] = scopeStr;
        arguments[6] = "--attrs";
        arguments[7] = attributes.toString().trim();
        
        IResponse response = null;
        try {
            // On a remote failure the trace is logged and null is returned, so callers must handle
            // null as well as an empty iterator.
            response = TTAWebservice.runAdminCmdWithResponse(command, ServiceObject.SEARCH_COMMAND, arguments);
        } catch (RemoteException e) {
            String st = DebugHelper.getChainedStackTrace(e);
            log.error("java.rmi.RemoteException \n" + st);
            return null;
        }
        
        Attributes entry = null;
        ArrayList<Attributes> entries = new ArrayList();
        // Each child node is one entry; each of its attribute names becomes a BasicAttribute
        // holding every string value returned for it.
        Enumeration entryEnum = response.getChildren();
        while (entryEnum.hasMoreElements()) {
            entry = new BasicAttributes();
            IResponse s = (IResponse)entryEnum.nextElement();
            Enumeration attrsEnum = s.getAttributeNames();
            while (attrsEnum.hasMoreElements()) {
                String attribute = (String)attrsEnum.nextElement();
                String[] values = s.getAttribute(attribute);
                
                BasicAttribute bAttr = new BasicAttribute(attribute);
                for (String value : values)
                    bAttr.add(value);
                    
                entry.put(bAttr);
            }
            
            entries.add(entry);
        }
            
        return entries.iterator();
    }   
    
    /**
     * Any exception is swallowed, so a failed search reports the same false as an absent entry.
     */
    public static boolean exists(String dn) {
        Iterator iterator = null;
        try {
            iterator = LdapEntity.search(dn, SearchControls.OBJECT_SCOPE,
                        "(objectClass=*)", new String[]{}, 1, false);
        } catch(Exception e) {
        }
            
        return (iterator != null && iterator.hasNext());
    }

    // number of name components in the configured LDAP prefix
    public static int getLdapPrefixLength() throws RemoteException, NamingException {
        // Counts the RDNs in the prefix: "dc=a,dc=b" gives 2.
        return (new LdapName(ConfigManagerBean.getBean().getLdapPrefix()).size());
    }


    // extract the dn, scope and filter from an ldap url
    public static String[] decodeLdapUrl(String url) throws RemoteException {
        String[] ar = null;
        try {
            // The first seven characters are skipped without checking them, and a string shorter
            // than the prefix throws StringIndexOutOfBoundsException.
            String address = url.substring(LDAP_PREFIX.length());
            int rootIndex = address.indexOf(ROOT_PREFIX);
            int index = address.indexOf(URL_SEPARATOR);
            // need a root part and a separator part
            if (rootIndex <= -1 || index <= rootIndex || index >= (address.length()-1))
                return null;

            String entry = address.substring(rootIndex+1, index);
            LdapName name = new LdapName(entry);

            String[] parts = address.substring(index+1).split("\\?", 3);
            if (parts.length > 2) {
                String scopeStr = parts[1];
                // Any scope text other than "one" or "sub", including an empty one, means object
                // scope.
                int scope = SearchControls.OBJECT_SCOPE;
                if (scopeStr != null) {
                    if (scopeStr.equals(URL_ONE_SCOPE))
                        scope = SearchControls.ONELEVEL_SCOPE;
                    else if (scopeStr.equals(URL_SUBTREE_SCOPE))
                        scope = SearchControls.SUBTREE_SCOPE;
                }
                
                String filter = parts[2];
                if (filter == null)
                    filter = "";

                // The scope is returned as the decimal SearchControls constant, so the traced
                // example yields {"ou=a", "2", "(cn=*)"}.
                ar = new String[]{ name.toString(), String.valueOf(scope), filter};
            }

            
        } catch(NamingException e) {
            ar = null;
        }
        return ar;
    }
    
    public static String encodeLdapUrl(String dn, String filter) {
        // The attribute part is always empty and the scope is always subtree, so decodeLdapUrl on
        // the result returns the dn, "2" and the filter.
        StringBuilder url = new StringBuilder();
        url.append(LDAP_PREFIX);
        url.append(ROOT_PREFIX);
        url.append(dn).append(URL_SEPARATOR);
        url.append(URL_SEPARATOR);
        url.append(URL_SUBTREE_SCOPE).append(URL_SEPARATOR);
        url.append(filter);

        return url.toString();
    }
}
