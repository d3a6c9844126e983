package com.sun.tta.confmgr.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.model.InterId;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class RepositoryChangeControllerTest {

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void eventsReachModelsBeforeViews() {
        FacesTestSupport.install();
        final List<String> calls = new ArrayList<String>();
        RepositoryChangeController.getController().addListeningView(recorder("view", calls));
        RepositoryChangeController.getController().addListeningModel(recorder("model", calls));
        assertSame(RepositoryChangeController.getController(),
                   RepositoryChangeController.getController());

        RepositoryChangeController.getController().nodeDeleted(null);
        RepositoryChangeController.getController().nodeRenamed(null, null);

        assertEquals("[model deleted, view deleted, model renamed, view renamed]",
                     calls.toString());
    }

    private static RepositoryChangeListener recorder(final String name, final List<String> calls) {
        return new RepositoryChangeListener() {
            public void nodeAdded(InterId node) {
                calls.add(name + " added");
            }
            public void nodeDeleted(InterId node) {
                calls.add(name + " deleted");
            }
            public void nodeRenamed(InterId originalNode, InterId newNode) {
                calls.add(name + " renamed");
            }
        };
    }
}
