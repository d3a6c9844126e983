// Stand-in for the array server's web-services client: reads a response string into a tree.
package com.tarantella.tta.webservices.parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Parses the array's XML answers: every {@code <a n="NAME">VALUE</a>} child is one value of the
 * element's attribute NAME, every other child element is a child response.
 */
public class ResponseParser {

    /** The root element of xml; malformed text gives an IllegalArgumentException. */
    public static IResponse parse(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            return new Response(root);
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a response: " + xml, e);
        }
    }

    /** One parsed element. */
    private static class Response implements IResponse {
        private final String msName;
        private final Map<String, List<String>> mAttributes = new LinkedHashMap<String, List<String>>();
        private final List<IResponse> mChildren = new ArrayList<IResponse>();

        Response(Element element) {
            msName = element.getTagName();
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element child = (Element) n;
                if (child.getTagName().equals("a")) {
                    String name = child.getAttribute("n");
                    if (!mAttributes.containsKey(name)) {
                        mAttributes.put(name, new ArrayList<String>());
                    }
                    mAttributes.get(name).add(child.getTextContent());
                } else {
                    mChildren.add(new Response(child));
                }
            }
        }

        public String getElementName() {
            return msName;
        }

        public Enumeration getAttributeNames() {
            return Collections.enumeration(mAttributes.keySet());
        }

        public String[] getAttribute(String name) {
            List<String> values = mAttributes.get(name);
            return values == null ? null : values.toArray(new String[values.size()]);
        }

        public Enumeration getChildren() {
            return Collections.enumeration(mChildren);
        }
    }
}
