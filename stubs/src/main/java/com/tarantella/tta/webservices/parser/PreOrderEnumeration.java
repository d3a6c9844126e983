// Stand-in for the array server's web-services client: walks a response tree.
package com.tarantella.tta.webservices.parser;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/** Enumerates a response element and all its descendants, parents before children. */
public class PreOrderEnumeration implements Enumeration {

    private final LinkedList<IResponse> mPending = new LinkedList<IResponse>();

    public PreOrderEnumeration(IResponse root) {
        if (root != null) {
            mPending.add(root);
        }
    }

    public boolean hasMoreElements() {
        return !mPending.isEmpty();
    }

    public Object nextElement() {
        if (mPending.isEmpty()) {
            throw new NoSuchElementException();
        }
        IResponse next = mPending.removeFirst();
        LinkedList<IResponse> children = new LinkedList<IResponse>();
        Enumeration e = next.getChildren();
        while (e.hasMoreElements()) {
            children.add((IResponse) e.nextElement());
        }
        mPending.addAll(0, children);
        return next;
    }
}
