/*
 * Holds one password cache row for display. The getters return the identity's UI name and InterId
 * string, the resource's UI name and the stored user id. Once setAnonUserId has been called, both
 * identity getters ignore the stored identity. They then answer a localized anonymous-user label
 * and the InterId of the profile at the given path.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;

/**
 * One row of a password cache table: the identity whose password it is, the resource (application
 * server, array or directory) it opens, and the user id stored for it.
 */
public class Password {

    private InterId mIdentity;
    private InterId mResource;
    private String msUserId;
    /** path of the anonymous profile, set when the entry is that of anonymous users */
    private String msAnonUserId = null;

    /**
     * @param profile the object the list was loaded for (null for the whole cache); every row
     *        shows its own identity, so it is not kept
     */
    public Password(InterId identity, InterId resource, String userId, InterId profile) {
        mIdentity = identity;
        mResource = resource;
        msUserId = userId;
    }

    /**
     * Marks the entry as that of anonymous users, which share the profile at this path: they
     * have no identity of their own, so the row names them and links to the profile.
     */
    public void setAnonUserId(String anonUserId) {
        msAnonUserId = anonUserId;
    }

    public String getIdentityName() {
        // Checked before mIdentity is touched, so an anonymous row never calls the stored
        // identity.
        if (msAnonUserId != null) {
            return Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "passwords_anonUser_name");
        }
        return mIdentity.getUiName();
    }

    /** The InterId string of the object the identity column links to. */
    public String getIdentityId() {
        if (msAnonUserId != null) {
            // Built afresh on each call as an ENS entity profile, so the link follows the path set
            // last.
            return new InterId(msAnonUserId, InterId.Type.ENTITY_PROFILE, InterId.Backend.ENS).toString();
        }
        return mIdentity.toString();
    }

    public String getResourceName() {
        return mResource.getUiName();
    }

    public String getUserId() {
        return msUserId;
    }
}
