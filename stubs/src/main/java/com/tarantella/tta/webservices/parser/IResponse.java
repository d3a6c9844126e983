// Stand-in for the array server's web-services client: one element of a parsed response.
package com.tarantella.tta.webservices.parser;

import java.util.Enumeration;

/** An element of a response: its name, multi-valued attributes and child elements. */
public interface IResponse {

    String getElementName();

    /** Names of this element's attributes, in document order. */
    Enumeration getAttributeNames();

    /** Values of the attribute, or null when the element lacks it. */
    String[] getAttribute(String name);

    /** Child elements, in document order. */
    Enumeration getChildren();
}
