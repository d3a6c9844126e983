/*
 * Checks that Authentication.createView adds the view to the session of the Authentication it is
 * called on, even after a second user has logged in later on the same thread. The first login's
 * session is checked through a request from a fresh Faces context before the view is made. The
 * finally block removes the context and ends both webtop sessions so that neither stays on the
 * array.
 */
package com.sun.tta.confmgr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.TTAWebservice;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class AuthenticationTest {

    @Test
    public void createViewGoesToTheCallersSessionThoughAnotherUserLoggedInLater() throws Exception {
        Authentication admin = new Authentication("127.0.0.1:8080", "admin", "admin-pw");
        admin.authenticate(Locale.ENGLISH, "authentication-test-client");
        String sAdminSession = admin.getSessionId();
        // Owner and server name are read from the first login before the second login takes place.
        assertEquals(".../_ens/o=Example/ou=IT/cn=Admin", admin.getRawSessionOwner());
        assertEquals("alpha.example.com", admin.getFullServerName());
        Authentication jsmith = new Authentication("127.0.0.1:8080", "jsmith", "jsmith-pw");
        jsmith.authenticate(Locale.ENGLISH, "authentication-test-client");
        try {
            // admin's next request: the login filter checks admin's session first
            HttpServletRequest request =
                (HttpServletRequest) FacesTestSupport.install().getExternalContext().getRequest();
            assertTrue(admin.isSessionActive(request));
            admin.createView("authentication-test-view");
            // An unchanged session id shows that no new login was made for the view; the view is
            // then listed under its id with the value TRUE.
            assertEquals(sAdminSession, admin.getSessionId());
            assertEquals(Boolean.TRUE, admin.getViewsList().get("authentication-test-view"));
        } finally {
            FacesTestSupport.remove();
            TTAWebservice.endWebtopSession(sAdminSession);
            TTAWebservice.endWebtopSession(jsmith.getSessionId());
        }
    }
}
