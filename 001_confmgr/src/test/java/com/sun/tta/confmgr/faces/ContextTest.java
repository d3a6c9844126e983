/*
 * Checks Context.getL10nMessage against the application's message bundle: arguments are filled
 * into the pattern, a missing key comes back wrapped in question marks, and a lookup still works
 * after the Faces context has been removed.
 */
package com.sun.tta.confmgr.faces;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.FacesTestSupport;

import org.junit.After;
import org.junit.Test;

public class ContextTest {

    private static final String BUNDLE = "com.sun.tta.confmgr.resource.cm";

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void l10nFormatsArgumentsMarksMissingKeysAndWorksWithoutFaces() {
        FacesTestSupport.install();
        assertEquals("2 of 5 sessions could not be ended",
                Context.getL10nMessage(BUNDLE, "webtopSessions_someDelsFailed_label", 2, 5));
        assertEquals("???no_such_key???", Context.getL10nMessage(BUNDLE, "no_such_key"));
        FacesTestSupport.remove();
        assertEquals("Log Out", Context.getL10nMessage(BUNDLE, "logout_button"));
    }
}
