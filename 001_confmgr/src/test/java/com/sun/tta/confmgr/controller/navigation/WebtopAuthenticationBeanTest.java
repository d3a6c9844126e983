package com.sun.tta.confmgr.controller.navigation;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.FacesTestSupport;
import com.sun.tta.confmgr.controller.ConfigManagerBean;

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
        assertEquals(ConfigManagerBean.LDAP_DUMMY_PASS, bean.getLdapPassword());
        bean.setLdapPassword(ConfigManagerBean.LDAP_DUMMY_PASS);
        assertEquals("reader-pw", new String(bean.getAuth().getLdapPassword()));
        bean.setLdapPassword("");
        assertEquals("", bean.getLdapPassword());
    }
}
