/*
 * Holds one object's id and attributes, filled by load through a datastore search in
 * TTAWebservice. Attribute names are folded to lower case, so getAttribute ignores case.
 * currentEntity keeps one instance per HTTP session, so a load replaces what the object view shows
 * for that session. exists runs the same kind of search and treats the NoSuchObject fault as
 * absence.
 */
package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.faces.Context;
import com.tarantella.tta.webservices.TTAException;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * An object of the datastore or the LDAP directory (user, group, application, ...) with the
 * attributes last loaded. The object view works on one per HTTP session, currentEntity().
 */
public class Entity {
    private InterId mId = null;
    /** values by attribute name in lower case */
    private Map<String, String[]> mAttributes = new HashMap<String, String[]>();

    /** The entity the object view shows, one per HTTP session. */
    public static Entity currentEntity() {
        Entity entity = (Entity) Context.getSessionAttribute(Entity.class.getName());
        if (entity == null) {
            entity = new Entity();
            // Stored under the class name, so every later call in the same session returns this
            // same instance.
            Context.setSessionAttribute(Entity.class.getName(), entity);
        }
        return entity;
    }

    /** Tells whether the local datastore holds an object at this local path. */
    public static boolean exists(String localPath) throws RemoteException {
        try {
            // Only the dn attribute is asked for, since all that matters is whether any item comes
            // back.
            return TTAWebservice.searchDatastore(localPath, "(objectclass=*)", new String[] { "dn" },
                                                 false, 1).hasMoreElements();
        } catch (TTAException e) {
            // Any other fault is rethrown, so errors other than a missing object still reach the
            // caller.
            if ("Client.NoSuchObject".equals(e.getFaultCode())) {
                return false;
            }
            throw e;
        }
    }

    /**
     * Reads all attributes of the object from the datastore when it is stored locally (its type
     * then follows its object classes), none otherwise. The id is kept, and getId returns it.
     */
    public void load(InterId id) throws RemoteException {
        mId = id;
        // A fresh map is made, so loading an object that is not stored locally leaves none of the
        // previous object's attributes.
        mAttributes = new HashMap<String, String[]>();
        if (id.isEnsBackend()) {
            Enumeration items = TTAWebservice.searchDatastore(id.getLocalPath(), "(objectclass=*)",
                    new String[] { "allattributes" }, false, 1);
            if (items.hasMoreElements()) {
                IResponse item = (IResponse) items.nextElement();
                Enumeration names = item.getAttributeNames();
                while (names.hasMoreElements()) {
                    String name = (String) names.nextElement();
                    mAttributes.put(name.toLowerCase(), item.getAttribute(name));
                }
                // The type taken from the object classes replaces the caller's type only when it
                // is recognized; UNKNOWN keeps the given one. The InterId passed in is changed in
                // place.
                InterId.Type type = InterId.getType(item);
                if (type != InterId.Type.UNKNOWN) {
                    id.setType(type);
                }
            }
        }
    }

    public InterId getId() {
        return mId;
    }

    /** The first value of the attribute (name ignoring case), null when the object lacks it. */
    public String getAttribute(String name) {
        String[] values = mAttributes.get(name.toLowerCase());
        // A multi-valued attribute gives only its first value, and an empty array counts as
        // absent.
        return (values == null || values.length == 0) ? null : values[0];
    }
}
