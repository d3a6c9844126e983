package com.sun.tta.confmgr.model;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.TTAWebservice;

import java.util.Locale;

import org.junit.Test;

public class AuthenticationTest {

    @Test
    public void createViewAddsTheViewToTheAuthenticatedSession() throws Exception {
        Authentication auth = new Authentication("127.0.0.1:8080", "admin", "admin-pw");
        auth.authenticate(Locale.ENGLISH, "authentication-test-client");
        try {
            assertEquals(".../_ens/o=Example/ou=IT/cn=Admin", auth.getRawSessionOwner());
            assertEquals("alpha.example.com", auth.getFullServerName());
            auth.createView("authentication-test-view");
            assertEquals(Boolean.TRUE, auth.getViewsList().get("authentication-test-view"));
        } finally {
            TTAWebservice.endWebtopSession(auth.getSessionId());
        }
    }
}
