/*
 * Holds, per HTTP session, the model and view listeners registered for repository changes, in two
 * lists kept in registration order.
 */
package com.sun.tta.confmgr.controller;

import com.sun.tta.confmgr.faces.Context;

import java.util.LinkedList;

/**
 * Keeps the listeners of the session to the changes of repository objects: the models (for
 * instance the object history) and the views (for instance ConfigManagerBean, which rebuilds its
 * breadcrumbs from the history).
 */
public class RepositoryChangeController {

    private LinkedList<RepositoryChangeListener> mModels = new LinkedList<RepositoryChangeListener>();
    private LinkedList<RepositoryChangeListener> mViews = new LinkedList<RepositoryChangeListener>();

    /** Returns the controller of the current HTTP session, created on first use. */
    public static RepositoryChangeController getController() {
        // The class name is the session key, so each session has at most one controller, and every
        // getController call in it returns that same instance.
        String key = RepositoryChangeController.class.getName();
        RepositoryChangeController controller =
            (RepositoryChangeController) Context.getSessionAttribute(key);
        if (controller == null) {
            controller = new RepositoryChangeController();
            Context.setSessionAttribute(key, controller);
        }
        return controller;
    }

    public void addListeningModel(RepositoryChangeListener listener) {
        // Duplicates are not checked: registering the same listener twice adds it twice.
        mModels.add(listener);
    }

    public void addListeningView(RepositoryChangeListener listener) {
        mViews.add(listener);
    }
}
