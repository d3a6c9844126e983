// Stand-in for the array server's web-services client: locates the services of the array.
package com.tarantella.tta.webservices;

import java.rmi.RemoteException;

/** Hands out the array's web services. */
public interface IServiceLocator {

    /** The webtop session service: log in, views, session lookup and end. */
    ITarantellaWebtopSession getWebtopSession() throws RemoteException;

    /** The administration service: array commands and datastore searches. */
    ITarantellaAdmin getAdmin() throws RemoteException;
}
