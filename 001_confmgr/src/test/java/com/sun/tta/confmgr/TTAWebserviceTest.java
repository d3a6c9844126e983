package com.sun.tta.confmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tarantella.tta.webservices.parser.IResponse;

import java.util.Arrays;

import org.junit.Test;

public class TTAWebserviceTest {

    @Test
    public void listResponsesGiveOneValuePerChildAndNullWhereAChildLacksIt() throws Exception {
        IResponse list = TTAWebservice.runAdminCmdWithResponse("service", "list", new String[0]);
        String[] names = TTAWebservice.getAttributeIgnoreCase(list, "NAME");
        String[] urls = TTAWebservice.getAttributeIgnoreCase(list, "url");
        assertEquals(names.length, urls.length);
        int broken = Arrays.asList(names).indexOf("Broken");
        assertNull(urls[broken]);
        assertEquals("ldap://127.0.0.1:389/o=Example", urls[Arrays.asList(names).indexOf("Directory")]);
    }

    @Test
    public void ownValuesWinAndAMissingAttributeReadsNull() {
        IResponse resp = TTAWebservice.parseXmlResponse("<response><a n=\"Total\">2</a><a n=\"total\">x</a>"
                + "<webtopsession><a n=\"total\">9</a></webtopsession></response>");
        assertArrayEquals(new String[] { "2" }, TTAWebservice.getAttributeIgnoreCase(resp, "TOTAL"));
        IResponse leaf = (IResponse) resp.getChildren().nextElement();
        assertArrayEquals(new String[] { null }, TTAWebservice.getAttributeIgnoreCase(leaf, "sessid"));
    }
}
