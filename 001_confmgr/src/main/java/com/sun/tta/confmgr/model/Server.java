/*
 * Caches the tarantella config attributes of one array server, or of the whole array, read with
 * the admin web service's "config list". Edits go into a separate ordered map that is layered over
 * the cache, and getters look there first, so unsaved edits show. save sends all edits in one
 * "config edit" and then reads back only the edited names. The HTTP session holds two instances:
 * the array-wide one, which arrayServer loads lazily, and the current one, which callers must load
 * before reading. load resets both the cache and the edits, so it must come before any edits that
 * should survive.
 */
package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.object.ServiceObject;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings (tarantella-config-* attributes) of one array server or of the whole array. Edits
 * are kept as changed attributes until save writes them with one "config edit" and reads them
 * back; getters see the changed values.
 */
public class Server {

    /** Type of a server that is not loaded */
    public static final int TYPE_NONE = 0;
    /** Type of a loaded server or of the loaded array-wide settings */
    public static final int TYPE_LOADED = 1;
    /** Local path of the array-wide settings */
    public static final String ARRAY_PATH = ".../_cfg";

    /**
     * Set to TYPE_LOADED only after readAttributes returns. A RemoteException during load
     * therefore leaves TYPE_NONE, and arrayServer tries again on its next call.
     */
    private int mnType = TYPE_NONE;
    /** name of the array server, null for the array-wide settings */
    private String msName = null;
    /** stored values by attribute name in lower case */
    private Map<String, String[]> mAttributes = new HashMap<String, String[]>();
    /** edited values not saved yet, in the order of the edits */
    private Map<String, String[]> mChanged = new LinkedHashMap<String, String[]>();

    /** The array-wide settings, one per HTTP session, loaded on first use. */
    public static Server arrayServer() {
        // The ".array" suffix gives the array-wide settings their own session key, separate from
        // currentServer's.
        Server server = getSessionServer(Server.class.getName() + ".array");
        if (server.getType() == TYPE_NONE) {
            try {
                server.load(ARRAY_PATH);
            } catch (RemoteException e) {
                // Wrapped because arrayServer declares no checked exceptions. The type stays
                // TYPE_NONE, so a later call loads again.
                throw new RuntimeException("rethrow", e);
            }
        }
        return server;
    }

    /** The server the object view edits, one per HTTP session, loaded by the caller. */
    public static Server currentServer() {
        return getSessionServer(Server.class.getName());
    }

    private static Server getSessionServer(String key) {
        Server server = (Server) Context.getSessionAttribute(key);
        if (server == null) {
            server = new Server();
            Context.setSessionAttribute(key, server);
        }
        return server;
    }

    /** Loads an array server (its local path is its name) or the array-wide settings. */
    public void load(InterId id) throws RemoteException {
        load(id.getLocalPath());
    }

    /**
     * Loads the array-wide settings (".../_cfg") or the named array server's, dropping unsaved
     * changes. The type stays 0 when the array does not answer.
     */
    public void load(String path) throws RemoteException {
        mnType = TYPE_NONE;
        mAttributes = new HashMap<String, String[]>();
        mChanged.clear();
        // ARRAY_PATH turns into a null name, which makes readAttributes and save leave out
        // "--server" and so target the array-wide settings.
        msName = path.equals(ARRAY_PATH) ? null : path;
        // With no names, no attribute arguments are sent, and the array lists all attributes.
        readAttributes(new String[0]);
        mnType = TYPE_LOADED;
    }

    /** Reads the named attributes (all when none are named) from the array into the cache. */
    private void readAttributes(String[] names) throws RemoteException {
        List<String> args = new ArrayList<String>();
        if (msName != null) {
            args.add("--server");
            args.add(msName);
        }
        for (String name : names) {
            args.add(name);
            // a named attribute the array does not hold anymore is dropped
            mAttributes.remove(name);
        }
        IResponse response = TTAWebservice.runAdminCmdWithResponse("config", "list",
                args.toArray(new String[args.size()]));
        Enumeration children = response.getChildren();
        // Only the first child of the response is read. A response without children leaves the
        // cache unchanged, which is empty right after load.
        if (children.hasMoreElements()) {
            IResponse config = (IResponse) children.nextElement();
            Enumeration attrNames = config.getAttributeNames();
            while (attrNames.hasMoreElements()) {
                String name = (String) attrNames.nextElement();
                // Keys are lower-cased here and in every getter and setter, so attribute names
                // match whatever their case.
                mAttributes.put(name.toLowerCase(), config.getAttribute(name));
            }
        }
    }

    /** 0 until loaded, then TYPE_LOADED. */
    public int getType() {
        return mnType;
    }

    /** The first value, "" when the attribute is missing. */
    public String getAttribute(String name) {
        String[] values = getAttributes(name);
        return (values.length == 0) ? "" : values[0];
    }

    /** All values, an empty array when the attribute is missing. */
    public String[] getAttributes(String name) {
        String key = name.toLowerCase();
        // Testing containsKey rather than null means an edit to an empty array hides the stored
        // value: after setMultiAttribute(name, new String[0]), getAttributes returns an empty
        // array.
        String[] values = mChanged.containsKey(key) ? mChanged.get(key) : mAttributes.get(key);
        // Returns a copy, so callers cannot change the cached or edited values.
        return (values == null) ? new String[0] : values.clone();
    }

    public void setAttribute(String name, String value) {
        mChanged.put(name.toLowerCase(), new String[] { value });
    }

    public void setMultiAttribute(String name, String[] values) {
        // Copies the array, so later changes to the caller's array do not affect the pending edit.
        mChanged.put(name.toLowerCase(), values.clone());
    }

    /** Drops the unsaved changes, so the getters read the loaded values again. */
    public void resetChangedAttributes() {
        mChanged.clear();
    }

    /**
     * Writes the changed attributes (only those) with one "config edit", each value as one
     * "--name value" pair ("" for an attribute set to no values), then reads them back.
     */
    public void save() throws RemoteException {
        // With no edits, no web service call is made at all.
        if (mChanged.isEmpty()) {
            return;
        }
        List<String> args = new ArrayList<String>();
        if (msName != null) {
            args.add("--server");
            args.add(msName);
        }
        for (Map.Entry<String, String[]> change : mChanged.entrySet()) {
            // For example, edits {a: ["x","y"], b: []} on server "s" give "--server s --a x --a y
            // --b """, in the order the edits were made.
            String[] values = (change.getValue().length == 0) ? new String[] { "" } : change.getValue();
            for (String value : values) {
                args.add("--" + change.getKey());
                args.add(value);
            }
        }
        // If this call throws, the edits have not been cleared yet, so they stay pending for
        // another save.
        TTAWebservice.runAdminCmd("config", "edit", args.toArray(new String[args.size()]));
        String[] names = mChanged.keySet().toArray(new String[mChanged.size()]);
        // Cleared before the read-back, so the getters then show the values the array actually
        // stored.
        mChanged.clear();
        readAttributes(names);
    }

    /** User name the array uses to read the directory: that of the default service object. */
    public String getLdapUsername() throws RemoteException {
        return getLdapCredential("username");
    }

    /** Password the array uses to read the directory, empty when none is stored. */
    public char[] getLdapPassword() throws RemoteException {
        return getLdapCredential("password").toCharArray();
    }

    private String getLdapCredential(String attribute) throws RemoteException {
        String service = ServiceObject.getDefaultService();
        IResponse list = TTAWebservice.runAdminCmdWithResponse(ServiceObject.SERVICE_COMMAND,
                ServiceObject.LIST_SO_COMMAND, new String[0]);
        Enumeration services = list.getChildren();
        // When there is no default service, the loop does not run and the credential is "".
        while (service != null && services.hasMoreElements()) {
            IResponse so = (IResponse) services.nextElement();
            // Compares the first value of the name attribute with the default service name
            // exactly, case included. The first service object that matches decides the result.
            if (service.equals(TTAWebservice.getAttributeIgnoreCase(so, ServiceObject.NAME_ATT)[0])) {
                String value = TTAWebservice.getAttributeIgnoreCase(so, attribute)[0];
                // A matching service object without the attribute gives "" rather than null.
                return (value == null) ? "" : value;
            }
        }
        return "";
    }

    /** Stores the credentials the array uses to read the directory of the service object. */
    public void saveLdapCredentials(String username, char[] password, String serviceObjectName)
            throws RemoteException {
        // Sets both user name and password of the named service object in one "edit" call. The
        // password goes as a String among the command arguments.
        TTAWebservice.runAdminCmd(ServiceObject.SERVICE_COMMAND, "edit", new String[] {
                ServiceObject.NAME_PARAM, serviceObjectName,
                "--username", username, "--password", new String(password) });
    }
}
