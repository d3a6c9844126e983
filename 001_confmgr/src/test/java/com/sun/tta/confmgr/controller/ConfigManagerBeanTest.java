/*
 * Tests three behaviours of ConfigManagerBean, each inside a Faces context that the test installs
 * itself and tearDown removes after every test. They cover whether the virtual-overrides prompt
 * shows for a given array-server setting, which alert testAppServer leaves for a reachable and for
 * an unresolvable host, and which render phases make the bean loadable. The overrides test saves
 * its changes to the array server, so a finally block restores plain false.
 */
package com.sun.tta.confmgr.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Server;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;

import org.junit.After;
import org.junit.Test;

public class ConfigManagerBeanTest {

    private static final String OVERRIDES = "tarantella-config-applaunch-allowclientoverrides";

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void virtualOverridesPromptIsHiddenWhenClientOverridesAreAllowed() throws Exception {
        FacesTestSupport.install();
        ConfigManagerBean bean = new ConfigManagerBean();
        // Relies on OVERRIDES starting as plain false, the same value the finally block restores.
        assertTrue(bean.displayVirtualOverridesPrompt());
        Server array = Server.arrayServer();
        try {
            // False followed by a second item hides the prompt, just as plain true does below; of
            // the values tried, only plain false shows it. Each value is saved before the same
            // bean object is asked again, so the bean must not keep an earlier answer.
            array.setAttribute(OVERRIDES, "false,dynamic");
            array.save();
            assertFalse(bean.displayVirtualOverridesPrompt());
            array.setAttribute(OVERRIDES, "true");
            array.save();
            assertFalse(bean.displayVirtualOverridesPrompt());
        } finally {
            array.setAttribute(OVERRIDES, "false");
            array.save();
        }
        assertTrue(bean.displayVirtualOverridesPrompt());
    }

    @Test
    public void testAppServerGivesInfoForAReachableHostAndAWarningForAnUnknownOne() throws Exception {
        FacesTestSupport.install();
        ConfigManagerBean bean = new ConfigManagerBean();
        bean.testAppServer("127.0.0.1");
        assertEquals("info", bean.getAlertBinding().getType());
        // Resets the alert before the second call, so the warning checked next is that call's own
        // and not left over from the info alert.
        bean.setLazyAlertBinding(null, null, null);
        // Names in the reserved .invalid domain never resolve, which is the case that should give
        // the warning with the resolution message.
        bean.testAppServer("no-such-host.invalid");
        assertEquals("warning", bean.getAlertBinding().getType());
        assertEquals("The host name could not be resolved.", bean.getAlertBinding().getDetail());
    }

    @Test
    public void aBeanCountsOnlyTheRendersOfItsOwnSessionAsLoadable() throws Exception {
        FacesContext mine = FacesTestSupport.install();
        ConfigManagerBean bean = new ConfigManagerBean();
        Context.setSessionAttribute("ConfigManagerBean", bean);
        bean.beforePhase(new PhaseEvent(mine, PhaseId.RENDER_RESPONSE, lifecycle()));
        assertTrue(bean.canLoad(mine));
        // another user's render reaches every bean through the shared lifecycle
        FacesContext other = FacesTestSupport.install();
        bean.beforePhase(new PhaseEvent(other, PhaseId.RENDER_RESPONSE, lifecycle()));
        // The same bean sees the other context's render, yet canLoad must stay false for that
        // context.
        assertFalse(bean.canLoad(other));
    }

    /**
     * PhaseEvent takes a lifecycle as its source; the default lifecycle is the one a JSF request
     * runs through.
     */
    private static Lifecycle lifecycle() {
        return ((LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY))
            .getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE);
    }
}
