/*
 * Tests how WebtopAuthenticationBean handles the stored LDAP password and the saving of new LDAP
 * credentials, each test under a fresh Faces context that tearDown removes. The password test
 * checks the round trip through the dummy value. The save test changes the LDAP user name stored
 * on the array server and puts the original back in a finally block.
 */
package com.sun.tta.confmgr.controller.navigation;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Authentication;
import com.sun.tta.confmgr.model.Server;
import com.sun.tta.confmgr.model.object.WebtopAuthentication;

import org.junit.After;
import org.junit.Test;

public class WebtopAuthenticationBeanTest {

    @After
    public void tearDown() {
        FacesTestSupport.remove();
    }

    @Test
    public void ldapPasswordShowsAsDummyAndTheDummyKeepsTheStoredOne() throws Exception {
        FacesTestSupport.install();
        WebtopAuthenticationBean bean = new WebtopAuthenticationBean();
        // A password is stored, yet the getter gives the dummy value instead of it.
        assertEquals(ConfigManagerBean.LDAP_DUMMY_PASS, bean.getLdapPassword());
        // Posting the dummy back, as an unchanged form field would, must leave the stored password
        // as it was.
        bean.setLdapPassword(ConfigManagerBean.LDAP_DUMMY_PASS);
        assertEquals("reader-pw", new String(bean.getAuth().getLdapPassword()));
        // An empty entry counts as a real change, so it reads back empty rather than as the dummy.
        bean.setLdapPassword("");
        assertEquals("", bean.getLdapPassword());
    }

    @Test
    public void aSecondSaveAfterNewCredentialsLeavesTheDirectoryBrowsingAlone() throws Exception {
        FacesTestSupport.install();
        // The session gets a ConfigManagerBean and an admin login before the bean under test is
        // made; the backend choice is read back below through ConfigManagerBean.getBean.
        Context.setSessionAttribute("ConfigManagerBean", new ConfigManagerBean());
        Context.setSessionAttribute(Authentication.class.getName(),
                new Authentication("127.0.0.1", "admin", "admin-pw"));
        WebtopAuthentication auth = new WebtopAuthenticationBean().getAuth();
        // Kept so the finally block can restore the original user name on the array server.
        String sUser = auth.getLdapUsername();
        try {
            auth.setLdapUsername("cn=Other Reader,o=Example");
            auth.save(Server.arrayServer());
            assertEquals("cn=Other Reader,o=Example", Server.arrayServer().getLdapUsername());
            // The LDAP backend is chosen after the first save; the second save with the same
            // credentials must leave that choice in place.
            ConfigManagerBean.getBean().setBackendSelected(ConfigManagerBean.BACKEND_LDAP);
            auth.save(Server.arrayServer());
            assertEquals(ConfigManagerBean.BACKEND_LDAP, ConfigManagerBean.getBean().getBackendSelected());
        } finally {
            auth.setLdapUsername(sUser);
            auth.save(Server.arrayServer());
        }
    }
}
