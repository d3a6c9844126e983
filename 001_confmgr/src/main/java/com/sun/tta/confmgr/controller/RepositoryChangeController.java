package com.sun.tta.confmgr.controller;

import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands the changes of repository objects on to the listeners of the session: first to the
 * models (for instance the object history), then to the views (for instance ConfigManagerBean,
 * which rebuilds its breadcrumbs from the history), so views see the models already updated.
 */
public class RepositoryChangeController implements RepositoryChangeListener {

    private LinkedList<RepositoryChangeListener> mModels = new LinkedList<RepositoryChangeListener>();
    private LinkedList<RepositoryChangeListener> mViews = new LinkedList<RepositoryChangeListener>();

    /** Returns the controller of the current HTTP session, created on first use. */
    public static RepositoryChangeController getController() {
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
        mModels.add(listener);
    }

    public void addListeningView(RepositoryChangeListener listener) {
        mViews.add(listener);
    }

    public void nodeAdded(InterId node) {
        for (RepositoryChangeListener l : listeners()) {
            l.nodeAdded(node);
        }
    }

    public void nodeDeleted(InterId node) {
        for (RepositoryChangeListener l : listeners()) {
            l.nodeDeleted(node);
        }
    }

    public void nodeRenamed(InterId originalNode, InterId newNode) {
        for (RepositoryChangeListener l : listeners()) {
            l.nodeRenamed(originalNode, newNode);
        }
    }

    /** Models, then views; a copy, as a listener may register others while it is called. */
    private List<RepositoryChangeListener> listeners() {
        List<RepositoryChangeListener> all = new ArrayList<RepositoryChangeListener>(mModels);
        all.addAll(mViews);
        return all;
    }
}
