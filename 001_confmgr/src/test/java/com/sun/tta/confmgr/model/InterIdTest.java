/*
 * Checks how InterId converts between the local datastore path form and the LDAP name form, and
 * how InterId.getType picks an entity type from an entry's object classes. The type cases build a
 * minimal datastore item and run it through TTAWebservice.parseXmlResponse, so getType sees the
 * same parsed form that a server answer gives.
 */
package com.sun.tta.confmgr.model;

import static org.junit.Assert.assertEquals;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.model.InterId.Backend;
import com.sun.tta.confmgr.model.InterId.Type;

import org.junit.Test;

public class InterIdTest {

    @Test
    public void localAndLdapPathsConvertBothWays() {
        InterId id = new InterId(".../_ens/o=Example/ou=Sales/cn=John Doe", Type.ENTITY_USER, Backend.ENS);
        // Path components are read from the end: .../_ens/o=A/ou=B/cn=C gives the LDAP name
        // cn=C,ou=B,o=A, the UI name C, the location /A/B and the naming attribute cn.
        assertEquals("cn=John Doe,ou=Sales,o=Example", id.getLdapPath());
        assertEquals("John Doe", id.getUiName());
        assertEquals("/Example/Sales", id.getUiLocation());
        assertEquals("cn", id.getNamingAttribute());
        assertEquals(".../_ens/o=Example/ou=Sales/cn=John Doe", InterId.ldap2ens("cn=John Doe,ou=Sales,o=Example"));
        // an entity given by its LDAP name: the escaped comma is a plain character of the name
        InterId ldap = new InterId("cn=Doe\\, John,o=Example", Type.ENTITY_USER, Backend.LDAP);
        assertEquals(".../_ens/o=Example/cn=Doe, John", ldap.getLocalPath());
        assertEquals("Doe, John", ldap.getUiName());
        // Converting back to LDAP restores the escape, so the name survives the round trip
        // unchanged.
        assertEquals("cn=Doe\\, John,o=Example", ldap.getLdapPath());
    }

    @Test
    public void typesFollowTheMostSpecificObjectClass() {
        // Each case lists the general class before the specific one, so the expected type comes
        // from the later, more specific class; an entry with only top gives UNKNOWN.
        assertEquals(Type.ENTITY_WIN_APPLICATION, type("scottaapplication", "scottawindowsapplication"));
        assertEquals(Type.ENTITY_SYSTEM_OBJECTS, type("organization", "scottasystemobjects"));
        assertEquals(Type.ENTITY_VIRTUALAPPSERVER, type("scottaAppServer", "scottavirtualappserver"));
        assertEquals(Type.ENTITY_USER, type("person", "scottaauxperson"));
        assertEquals(Type.UNKNOWN, type("top"));
    }

    private static Type type(String... classes) {
        // Builds one <a n="objectclass"> element per class inside a datastoreitem element, in the
        // attribute form the parser reads.
        StringBuilder xml = new StringBuilder("<datastoreitem>");
        for (String c : classes) {
            xml.append("<a n=\"objectclass\">").append(c).append("</a>");
        }
        return InterId.getType(TTAWebservice.parseXmlResponse(xml.append("</datastoreitem>").toString()));
    }
}
