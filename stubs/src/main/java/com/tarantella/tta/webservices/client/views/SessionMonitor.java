// Stand-in for the array server's web-services client: watches one webtop session.
package com.tarantella.tta.webservices.client.views;

import com.tarantella.tta.webservices.ServiceLocatorHolder;
import com.tarantella.tta.webservices.array.Array;

/** Tells whether the array still knows a webtop session. The array runs in-process, so the url is not used. */
public class SessionMonitor {

    private final String msSessionId;

    public SessionMonitor(String sessionId, String sgdUrl, boolean poll) {
        msSessionId = sessionId;
    }

    /** True while the array knows the webtop session. */
    public boolean isSessionActive() {
        return ((Array) ServiceLocatorHolder.getLocator()).isWebtopSessionActive(msSessionId);
    }
}
