package com.sun.tta.confmgr.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.model.Server;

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
        assertTrue(bean.displayVirtualOverridesPrompt());
        Server array = Server.arrayServer();
        try {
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
        bean.setLazyAlertBinding(null, null, null);
        bean.testAppServer("no-such-host.invalid");
        assertEquals("warning", bean.getAlertBinding().getType());
        assertEquals("The host name could not be resolved.", bean.getAlertBinding().getDetail());
    }
}
