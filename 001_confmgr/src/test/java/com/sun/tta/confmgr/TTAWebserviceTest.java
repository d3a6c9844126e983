/*
 * Checks the case-insensitive attribute lookup on a parsed response. Only the element's own
 * attributes count, so the first case-insensitive match wins over a second one and over the child
 * element's value. A name that is absent yields an array holding a single null.
 */
package com.sun.tta.confmgr;

import static org.junit.Assert.assertArrayEquals;

import com.tarantella.tta.webservices.parser.IResponse;

import org.junit.Test;

public class TTAWebserviceTest {

    @Test
    public void ownValuesWinAndAMissingAttributeReadsNull() {
        IResponse resp = TTAWebservice.parseXmlResponse("<response><a n=\"Total\">2</a><a n=\"total\">x</a>"
                + "<webtopsession><a n=\"total\">9</a></webtopsession></response>");
        assertArrayEquals(new String[] { "2" }, TTAWebservice.getAttributeIgnoreCase(resp, "TOTAL"));
        IResponse leaf = (IResponse) resp.getChildren().nextElement();
        assertArrayEquals(new String[] { null }, TTAWebservice.getAttributeIgnoreCase(leaf, "sessid"));
    }
}
