/*
 * Represents a directory service object and reaches the array through admin commands. The lookups
 * list the valid objects in position order through ServiceObjectDataProvider and scan that list.
 * getServiceObject also fills in the Active Directory settings from a separate "service list"
 * response. createServiceObject turns an instance into the arguments of "service new". The setters
 * change only this local copy; nothing reaches the array except through createServiceObject.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.tta.confmgr.TTAWebservice;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

/**
 * A directory service object of the array (an LDAP directory or an Active Directory). The array
 * keeps their names in a position list (the multi-valued array attribute
 * tarantella-config-service-objects); service objects sort by that position.
 */
public class ServiceObject implements Comparable<ServiceObject> {

    /**
     * Command words, parameter names and attribute names used with the admin commands for service
     * objects.
     */
    public static final String SERVICE_COMMAND = "service";
    public static final String SEARCH_COMMAND = "search";
    public static final String LIST_SO_COMMAND = "list";
    public static final String DELETE_SO_COMMAND = "delete";
    public static final String NAME_PARAM = "--name";
    public static final String NAME_ATT = "name";
    public static final String URL_ATT = "url";
    public static final String TYPE_ATT = "type";
    public static final String AVAIL_ATT = "enabled";
    public static final String ENABLED_STRING = "enabled";
    public static final String CONFIG_COMMAND = "config";
    public static final String LIST_COMMAND = "list";
    public static final String POSITION_LIST_PARAM = "--tarantella-config-service-objects";
    public static final String POSITION_LIST_ATT = "tarantella-config-service-objects";

    public static enum ServiceObjectType {
        ad, ldap
    }

    public static enum AdSecurityMode {
        kerberos, ssl
    }

    private String msName;
    private ServiceObjectType mType;
    private String msUrl;
    /**
     * 1-based; compareTo orders by this value alone, so two objects at the same position compare
     * equal.
     */
    private int mnPosition;
    private boolean mbEnabled = true;
    /** null while not set: reads as kerberos */
    private AdSecurityMode mAdSecurityMode = null;
    private boolean mbAdCertificateEnabled = false;
    private String msAdBaseDomain = null;
    private String msAdDefaultDomain = null;

    /**
     * @param position 1-based place in the position list; 0 when not in it (it then sorts first,
     *        and createServiceObject appends it)
     */
    public ServiceObject(String name, ServiceObjectType type, String url, int position) {
        msName = name;
        mType = type;
        msUrl = url;
        mnPosition = position;
    }

    /** Orders by position. */
    public int compareTo(ServiceObject other) {
        // Compares instead of subtracting, so no int overflow can flip the sign; position 0
        // against 3 gives -1, so an object not in the list sorts first.
        return (mnPosition < other.mnPosition) ? -1 : ((mnPosition == other.mnPosition) ? 0 : 1);
    }

    /** The array's valid service objects in position order, as ServiceObjectDataProvider lists them. */
    private static List<ServiceObject> listServiceObjects() throws RemoteException {
        ServiceObjectDataProvider provider = new ServiceObjectDataProvider();
        provider.loadServiceObjects();
        return provider.getList();
    }

    /** Reads the Active Directory settings of so, which the provider does not list. */
    private static void loadAdSettings(ServiceObject so) throws RemoteException {
        // Runs "service list" with no arguments and walks every child. The loop does not stop at
        // the first match, so if several children share the name, the last one's settings win.
        Enumeration children = TTAWebservice.runAdminCmdWithResponse(SERVICE_COMMAND,
                LIST_SO_COMMAND, new String[0]).getChildren();
        while (children.hasMoreElements()) {
            IResponse child = (IResponse) children.nextElement();
            // The name match is exact and case-sensitive, while the attribute lookup ignores the
            // case of the attribute name.
            if (!so.getName().equals(get(child, NAME_ATT))) {
                continue;
            }
            String mode = get(child, "adsecuritymode");
            if (mode != null) {
                try {
                    // valueOf needs the exact constant name, "kerberos" or "ssl" in lower case.
                    // Anything else throws and is swallowed below, leaving the mode as it was
                    // (null reads as kerberos).
                    so.setAdSecurityMode(AdSecurityMode.valueOf(mode));
                } catch (IllegalArgumentException e) {
                    // unknown mode: reads as the default
                }
            }
            // parseBoolean gives true only for "true" in any case, so a null value reads as false.
            so.setAdCertificateEnabled(Boolean.parseBoolean(get(child, "adcertificate")));
            so.setAdBaseDomain(get(child, "adbasedomain"));
            so.setAdDefaultDomain(get(child, "addefaultdomain"));
        }
    }

    private static String get(IResponse child, String name) {
        // Takes the first value of the attribute, looked up without regard to case; further values
        // of a multi-valued attribute are dropped.
        return TTAWebservice.getAttributeIgnoreCase(child, name)[0];
    }

    /** The service object of that name, null when there is none (or name is null). */
    public static ServiceObject getServiceObject(String name) throws RemoteException {
        if (name == null) {
            return null;
        }
        for (ServiceObject so : listServiceObjects()) {
            if (so.getName().equals(name)) {
                // AD settings are loaded only for the object returned here. Objects from the other
                // lookups keep the defaults: kerberos, no certificate and null domains.
                loadAdSettings(so);
                return so;
            }
        }
        return null;
    }

    /** The first enabled service object in position order, null when none is enabled. */
    public static ServiceObject getDefaultServiceObject() throws RemoteException {
        // The list is already in position order, so the first enabled entry has the lowest
        // position; its AD settings are not loaded.
        for (ServiceObject so : listServiceObjects()) {
            if (so.isEnabled()) {
                return so;
            }
        }
        return null;
    }

    /** The name of the default service object, null when there is none. */
    public static String getDefaultService() throws RemoteException {
        ServiceObject so = getDefaultServiceObject();
        return (so == null) ? null : so.getName();
    }

    /**
     * Creates the service object in the array ("service new") at its position (appended when 0);
     * the Active Directory settings go with an ad object only.
     */
    public static void createServiceObject(ServiceObject so) throws RemoteException {
        // Example: name dir1, type ldap, url U, enabled, position 2 gives --name dir1 --type ldap
        // --url U --enabled true --position 2.
        List<String> args = new ArrayList<String>(Arrays.asList(NAME_PARAM, so.getName(),
                "--type", so.getTypeString(), "--url", so.getUrl(),
                "--enabled", String.valueOf(so.isEnabled())));
        // A position of 0 sends no --position and leaves the place to the array, which the
        // constructor note describes as appending.
        if (so.mnPosition > 0) {
            args.addAll(Arrays.asList("--position", String.valueOf(so.mnPosition)));
        }
        if (so.getType() == ServiceObjectType.ad) {
            // For ad objects the security mode is always sent, as kerberos when none was set; the
            // two domains are sent only when non-null.
            args.addAll(Arrays.asList("--adsecuritymode", so.getAdSecurityModeString(),
                    "--adcertificate", String.valueOf(so.isAdCertificateEnabled())));
            if (so.getAdBaseDomain() != null) {
                args.addAll(Arrays.asList("--adbasedomain", so.getAdBaseDomain()));
            }
            if (so.getAdDefaultDomain() != null) {
                args.addAll(Arrays.asList("--addefaultdomain", so.getAdDefaultDomain()));
            }
        }
        TTAWebservice.runAdminCmd(SERVICE_COMMAND, "new", args.toArray(new String[args.size()]));
    }

    public String getName() {
        return msName;
    }

    public String getUrl() {
        return msUrl;
    }

    public ServiceObjectType getType() {
        return mType;
    }

    public String getTypeString() {
        return mType.toString();
    }

    public boolean isEnabled() {
        return mbEnabled;
    }

    public void setEnabled(boolean enabled) {
        mbEnabled = enabled;
    }

    /** "kerberos" or "ssl"; kerberos while none is set. */
    public String getAdSecurityModeString() {
        // A null mode falls back to kerberos here, so createServiceObject always sends a mode for
        // an ad object.
        return (mAdSecurityMode == null) ? AdSecurityMode.kerberos.toString() : mAdSecurityMode.toString();
    }

    public void setAdSecurityMode(AdSecurityMode mode) {
        mAdSecurityMode = mode;
    }

    public boolean isAdCertificateEnabled() {
        return mbAdCertificateEnabled;
    }

    public void setAdCertificateEnabled(boolean enabled) {
        mbAdCertificateEnabled = enabled;
    }

    /** null when not set */
    public String getAdBaseDomain() {
        return msAdBaseDomain;
    }

    public void setAdBaseDomain(String domain) {
        msAdBaseDomain = domain;
    }

    /** null when not set */
    public String getAdDefaultDomain() {
        return msAdDefaultDomain;
    }

    public void setAdDefaultDomain(String domain) {
        msAdDefaultDomain = domain;
    }
}
