// Stand-in for the array server's web-services client: the webtop session service.
package com.tarantella.tta.webservices;

import java.rmi.RemoteException;

/** Webtop session service. Every answer is an XML response string. */
public interface ITarantellaWebtopSession {

    String authenticate(String user, String password, String clientId, String localeCode)
        throws RemoteException;

    String createView(String viewId, boolean encrypted) throws RemoteException;

    String lookupSession(String sessionCookie, String[] attributes) throws RemoteException;

    String endSession(String sessionCookie, boolean force) throws RemoteException;
}
