package com.sun.tta.confmgr.controller;

import com.sun.tta.confmgr.model.InterId;

/**
 * Receives the changes of objects in the array's repositories, through the
 * RepositoryChangeController of the session.
 */
public interface RepositoryChangeListener {

    /** An object was created. */
    void nodeAdded(InterId node);

    /** An object was deleted. */
    void nodeDeleted(InterId node);

    /** An object was renamed or moved: originalNode is its old id, newNode its new one. */
    void nodeRenamed(InterId originalNode, InterId newNode);
}
