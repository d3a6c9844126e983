/*
 * Identifies a console object by local path, type and backend, and converts datastore paths to
 * LDAP names and to display forms and back. getComponents splits a datastore path into RDNs, and
 * the LDAP, name, location and UI path getters all build on it. Other paths, such as server names
 * or identities, pass through those getters unchanged. Types come from object classes through two
 * parallel arrays searched in order. Equality compares type and path ignoring case, with or
 * without the backend. Type and backend can be changed, and the type feeds hashCode, so an id kept
 * as a map key must not have its type changed.
 */
package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.faces.Context;
import com.tarantella.tta.webservices.parser.IResponse;

import java.util.HashSet;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Identifies an object of the console: its local path, type and backend. Datastore objects have
 * local paths such as ".../_ens/o=Example/ou=Sales/cn=John Doe" (RDNs from the top, values
 * unescaped); the LDAP name of the same object is "cn=John Doe,ou=Sales,o=Example". SGDSERVER ids
 * hold the server's name, IDENTITY ids an identity path, ARRAY ids ".../_array". The string form
 * is "TYPE|BACKEND|localPath" and is read back by InterId(String).
 */
public class InterId {

    private static final String BUNDLE = "com.sun.tta.confmgr.resource.cm";
    /** the datastore's root; its paths continue with "/" */
    private static final String ENS = ".../_ens";
    private static final String APPLICATIONS = ENS + "/o=applications";
    private static final String APPSERVERS = ENS + "/o=appservers";
    /**
     * A literal |. The string form relies on type and backend names never containing it, while the
     * path may contain it.
     */
    private static final String SEPARATOR = "|";

    /** Object types; getL10nType reads the bundle key "lowercase name_objType". */
    public static enum Type {
        APPSERVER, ARRAY, ENTITY_ACTIVE_DIRECTORY_CONTAINER, ENTITY_APPSERVER,
        ENTITY_CHAR_APPLICATION, ENTITY_CONTAINER, ENTITY_DIRECTORY, ENTITY_DOCUMENT, ENTITY_DOMAIN,
        ENTITY_DOMAIN_COMPONENT, ENTITY_GROUP, ENTITY_ORGANIZATION, ENTITY_ORGANIZATIONAL_UNIT,
        ENTITY_PROFILE, ENTITY_ROLE, ENTITY_SYSTEM_OBJECTS, ENTITY_USER, ENTITY_VIRTUALAPPSERVER,
        ENTITY_VIRTUAL_APPLICATION, ENTITY_WIN_APPLICATION, ENTITY_X_APPLICATION,
        ENTITY_X3270_APPLICATION, ENTITY_X5250_APPLICATION, IDENTITY, SERVICEOBJECT, SGDSERVER,
        SGDSERVER_PRIMARY, SGDSERVER_SECONDARY, UNKNOWN;

        public String getL10nType() {
            // Example: ENTITY_USER reads the key entity_user_objType.
            return Context.getL10nMessage(BUNDLE, name().toLowerCase() + "_objType");
        }
    }

    /** Where an object is stored; getL10nBackend reads the key "backend_lowercase name_label". */
    public static enum Backend {
        ENS, LDAP, ENSLDAP, UNKNOWN;

        public String getL10nBackend() {
            // Example: ENSLDAP reads the key backend_ensldap_label.
            return Context.getL10nMessage(BUNDLE, "backend_" + name().toLowerCase() + "_label");
        }
    }

    /**
     * Object classes (lower case) and the types they make, the more specific first: an
     * application carries scottaapplication plus its kind, the system objects container is also
     * an organization, a virtual application server also an application server.
     */
    private static final String[] CLASS_NAMES = {
        "scottavirtualapplication", "scottaxapplication", "scottacharapplication",
        "scottawindowsapplication", "scotta3270application", "scotta5250application",
        "scottahtmldocument", "scottavirtualappserver", "scottaappserver", "scottasystemobjects",
        "scottaprofile", "scottaauxperson", "person", "groupofuniquenames", "groupofnames",
        "scottaauxorganizationalrole", "organizationalrole", "organizationalunit", "organization",
        "domain", "dcobject", "container" };
    /**
     * Must stay parallel to CLASS_NAMES: the type at index i belongs to the class name at index i,
     * so person and scottaauxperson both give ENTITY_USER.
     */
    private static final Type[] CLASS_TYPES = {
        Type.ENTITY_VIRTUAL_APPLICATION, Type.ENTITY_X_APPLICATION, Type.ENTITY_CHAR_APPLICATION,
        Type.ENTITY_WIN_APPLICATION, Type.ENTITY_X3270_APPLICATION, Type.ENTITY_X5250_APPLICATION,
        Type.ENTITY_DOCUMENT, Type.ENTITY_VIRTUALAPPSERVER, Type.ENTITY_APPSERVER,
        Type.ENTITY_SYSTEM_OBJECTS, Type.ENTITY_PROFILE, Type.ENTITY_USER, Type.ENTITY_USER,
        Type.ENTITY_GROUP, Type.ENTITY_GROUP, Type.ENTITY_ROLE, Type.ENTITY_ROLE,
        Type.ENTITY_ORGANIZATIONAL_UNIT, Type.ENTITY_ORGANIZATION, Type.ENTITY_DOMAIN_COMPONENT,
        Type.ENTITY_DOMAIN_COMPONENT, Type.ENTITY_CONTAINER };

    private String msLocalPath;
    private Type mType;
    private Backend mBackend;

    /**
     * @param path a local path; an entity may also be given by its LDAP name, which is turned
     *        into its local path
     */
    public InterId(String path, Type type, Backend backend) {
        // The type is set first because isEntity, in the next statement, reads it to decide
        // whether the path needs converting.
        mType = type;
        mBackend = backend;
        // Example: an ENTITY_USER given "cn=John Doe,ou=Sales,o=Example" stores
        // ".../_ens/o=Example/ou=Sales/cn=John Doe". A path already starting with ".../", or any
        // path of a non-entity type, is stored unchanged.
        msLocalPath = (isEntity() && !path.startsWith(".../")) ? ldap2ens(path) : path;
    }

    /** Reads the string form "TYPE|BACKEND|localPath" that toString gives. */
    public InterId(String id) {
        // The backslash escapes | for the regex. The limit of 3 keeps any further | inside the
        // path. Fewer than three parts, or an unknown type or backend name, makes this constructor
        // throw.
        String[] parts = id.split("\\" + SEPARATOR, 3);
        mType = Type.valueOf(parts[0]);
        mBackend = Backend.valueOf(parts[1]);
        msLocalPath = parts[2];
    }

    public String toString() {
        return mType + SEPARATOR + mBackend + SEPARATOR + msLocalPath;
    }

    /** The object type from the object classes of a datastore item (or directory entry). */
    public static Type getType(IResponse datastoreItem) {
        Set<String> classes = new HashSet<String>();
        // Class names are lower-cased and null values skipped, so the match against CLASS_NAMES
        // ignores case.
        for (String c : TTAWebservice.getAttributeIgnoreCase(datastoreItem, "objectclass")) {
            if (c != null) {
                classes.add(c.toLowerCase());
            }
        }
        // Entries are tried in array order and the first one present wins: an item with both
        // scottavirtualappserver and scottaappserver gives ENTITY_VIRTUALAPPSERVER.
        for (int i = 0; i < CLASS_NAMES.length; i++) {
            if (classes.contains(CLASS_NAMES[i])) {
                return CLASS_TYPES[i];
            }
        }
        return Type.UNKNOWN;
    }

    /**
     * The local path of an LDAP name: "cn=John Doe,ou=Sales,o=Example" gives
     * ".../_ens/o=Example/ou=Sales/cn=John Doe"; the empty name gives the root ".../_ens/".
     */
    public static String ldap2ens(String dn) {
        try {
            LdapName name = new LdapName(dn);
            StringBuilder sb = new StringBuilder(ENS).append('/');
            // index 0 is the rightmost RDN, the top of the tree
            for (int i = 0; i < name.size(); i++) {
                Rdn rdn = name.getRdn(i);
                if (i > 0) {
                    sb.append('/');
                }
                // Values are written unescaped, so the RDN cn=Doe\, John becomes the path step
                // cn=Doe, John.
                sb.append(rdn.getType()).append('=').append(unescapeRdnValue(rdn));
            }
            return sb.toString();
        } catch (InvalidNameException e) {
            // An unparsable name becomes an unchecked IllegalArgumentException carrying the cause,
            // so the InterId constructor throws it as well.
            throw new IllegalArgumentException("Not an LDAP name: " + dn, e);
        }
    }

    /** The RDN's value as plain text ("John Doe", not "John\ Doe"); binary values stay escaped. */
    public static String unescapeRdnValue(Rdn rdn) {
        Object value = rdn.getValue();
        // Rdn.getValue gives a byte array for a value written in #hex form, and escapeValue turns
        // that back into the escaped #hex text.
        return (value instanceof String) ? (String) value : Rdn.escapeValue(value);
    }

    /** The RDNs ("cn=John Doe") of a datastore path from the top; null outside the datastore. */
    private String[] getComponents() {
        if (!isUnder(ENS)) {
            return null;
        }
        // Skips ".../_ens/", the prefix plus its slash. The root, with or without a trailing
        // slash, leaves an empty rest; ".../_ens/o=Example/ou=Sales" gives ["o=Example",
        // "ou=Sales"].
        String rest = (msLocalPath.length() > ENS.length() + 1)
            ? msLocalPath.substring(ENS.length() + 1) : "";
        return (rest.length() == 0) ? new String[0] : rest.split("/");
    }

    private boolean isUnder(String prefix) {
        String path = msLocalPath.toLowerCase();
        String p = prefix.toLowerCase();
        // Both sides are lower-cased, and the prefix gets a "/" appended so that sibling names do
        // not match: ".../_ens/o=applicationsX" is not under ".../_ens/o=applications".
        return path.equals(p) || path.startsWith(p + "/");
    }

    /** Values of the first count RDNs, each after a "/": "/Example/Sales". */
    private static String getUiPath(String[] rdns, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Everything after the first = is kept, so a value that itself contains = stays whole.
            sb.append('/').append(rdns[i].substring(rdns[i].indexOf('=') + 1));
        }
        return sb.toString();
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        mType = type;
    }

    public Backend getBackend() {
        return mBackend;
    }

    public void setBackend(Backend backend) {
        mBackend = backend;
    }

    public String getLocalPath() {
        return msLocalPath;
    }

    /** The LDAP name of a datastore path ("" for the root); other paths as they are. */
    public String getLdapPath() {
        String[] rdns = getComponents();
        if (rdns == null) {
            return msLocalPath;
        }
        StringBuilder sb = new StringBuilder();
        // RDNs are walked backwards because an LDAP name lists the leaf first, and each value is
        // escaped again: ["o=Example", "ou=Sales"] gives "ou=Sales,o=Example".
        for (int i = rdns.length - 1; i >= 0; i--) {
            int eq = rdns[i].indexOf('=');
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(rdns[i].substring(0, eq + 1)).append(Rdn.escapeValue(rdns[i].substring(eq + 1)));
        }
        return sb.toString();
    }

    /**
     * The last RDN of a datastore path: "cn=John Doe" with the naming attribute, "John Doe"
     * without; other paths (server names, urls) as they are.
     */
    public String getLocalName(boolean withNamingAttribute) {
        String[] rdns = getComponents();
        if (rdns == null || rdns.length == 0) {
            return msLocalPath;
        }
        String last = rdns[rdns.length - 1];
        return withNamingAttribute ? last : last.substring(last.indexOf('=') + 1);
    }

    /** The type of the last RDN ("cn"), "" outside the datastore. */
    public String getNamingAttribute() {
        String[] rdns = getComponents();
        if (rdns == null || rdns.length == 0) {
            return "";
        }
        String last = rdns[rdns.length - 1];
        // For an RDN without =, indexOf gives -1; Math.max turns that into 0, and substring(0, 0)
        // gives "".
        return last.substring(0, Math.max(last.indexOf('='), 0));
    }

    /** The name shown: the unescaped last RDN value, the localized name of the array. */
    public String getUiName() {
        if (mType == Type.ARRAY) {
            // The array always shows this fixed localized name instead of its path.
            return Context.getL10nMessage(BUNDLE, "array_array_objType");
        }
        return getLocalName(false);
    }

    /** Where the object is: "/Example/Sales" for John Doe, "/" at the top, the array for a server. */
    public String getUiLocation() {
        String[] rdns = getComponents();
        if (rdns == null) {
            // Paths outside the datastore have no parent path. Servers are shown as located in the
            // array, and everything else gets an empty location.
            return isSgdServer() ? Context.getL10nMessage(BUNDLE, "array_array_objType") : "";
        }
        if (rdns.length == 0) {
            return "";
        }
        // One RDN is a top-level object, shown at "/". Otherwise all RDNs but the last are used,
        // so three RDNs give "/Example/Sales"; the root itself gives "".
        return (rdns.length == 1) ? "/" : getUiPath(rdns, rdns.length - 1);
    }

    /** The whole path in the form of getUiLocation: "/Example/Sales/John Doe". */
    public String getUiPath() {
        String[] rdns = getComponents();
        // For the datastore root, zero RDNs give the empty string.
        return (rdns == null) ? getUiName() : getUiPath(rdns, rdns.length);
    }

    public String getUiType() {
        return mType.getL10nType();
    }

    public String getUiBackend() {
        return mBackend.getL10nBackend();
    }

    /** Same type, backend and local path (ignoring case, as LDAP names do). */
    public boolean equals(Object o) {
        // Delegates to equalsPathAndType so that the type and case rules live in one place; the
        // backend is the only extra check.
        return (o instanceof InterId) && equalsPathAndType((InterId) o)
            && mBackend == ((InterId) o).mBackend;
    }

    public int hashCode() {
        // The path is lower-cased so the hash agrees with the case-insensitive equals. The backend
        // is left out, which still keeps equal ids on equal hashes.
        return msLocalPath.toLowerCase().hashCode() * 31 + mType.ordinal();
    }

    /** Same type and local path (ignoring case), whatever the backend. */
    public boolean equalsPathAndType(InterId other) {
        // Compares the whole path with equalsIgnoreCase, including the ".../_ens" prefix.
        return other != null && mType == other.mType && msLocalPath.equalsIgnoreCase(other.msLocalPath);
    }

    public boolean isEntity() {
        // Depends on the ENTITY_ prefix of the constant name, so an entity type without that
        // prefix would not get an LDAP name converted in the constructor.
        return mType.name().startsWith("ENTITY_");
    }

    /** Objects that hold others in the tree (organizations, units, domains, containers). */
    public boolean isContainer() {
        switch (mType) {
            case ENTITY_ACTIVE_DIRECTORY_CONTAINER:
            case ENTITY_CONTAINER:
            case ENTITY_DIRECTORY:
            case ENTITY_DOMAIN:
            case ENTITY_DOMAIN_COMPONENT:
            case ENTITY_ORGANIZATION:
            case ENTITY_ORGANIZATIONAL_UNIT:
            case ENTITY_SYSTEM_OBJECTS:
                return true;
            default:
                return false;
        }
    }

    public boolean isLeaf() {
        // Every type that is not a container counts as a leaf, including UNKNOWN and the
        // non-entity types.
        return !isContainer();
    }

    /** Launchable applications: X, character, Windows, 3270 and 5250 (not documents or dynamic ones). */
    public boolean isApplication() {
        switch (mType) {
            case ENTITY_X_APPLICATION:
            case ENTITY_CHAR_APPLICATION:
            case ENTITY_WIN_APPLICATION:
            case ENTITY_X3270_APPLICATION:
            case ENTITY_X5250_APPLICATION:
                return true;
            default:
                return false;
        }
    }

    public boolean isWindowsApplication() {
        return mType == Type.ENTITY_WIN_APPLICATION;
    }

    /** Stored in LDAP (only or also locally). */
    public boolean isLdapBackend() {
        // ENSLDAP counts here and in isEnsBackend alike, so both can be true for one id.
        return mBackend == Backend.LDAP || mBackend == Backend.ENSLDAP;
    }

    /** Stored locally (only or also in LDAP). */
    public boolean isEnsBackend() {
        return mBackend == Backend.ENS || mBackend == Backend.ENSLDAP;
    }

    public boolean isUserIdentity() {
        return mType == Type.IDENTITY;
    }

    public boolean isSgdServer() {
        // The plain, primary and secondary server types all count.
        return mType == Type.SGDSERVER || mType == Type.SGDSERVER_PRIMARY
            || mType == Type.SGDSERVER_SECONDARY;
    }

    /** Below .../_ens/ but not below o=applications or o=appservers. */
    public boolean isInUserTree() {
        // Looks only at the path, not the type; the datastore root itself counts as in the user
        // tree.
        return isUnder(ENS) && !isInApplicationTree() && !isInApplicationServerTree();
    }

    public boolean isInApplicationTree() {
        // Both application subtrees lie under ENS, which is why isInUserTree has to exclude them
        // explicitly.
        return isUnder(APPLICATIONS);
    }

    public boolean isInApplicationServerTree() {
        return isUnder(APPSERVERS);
    }
}
