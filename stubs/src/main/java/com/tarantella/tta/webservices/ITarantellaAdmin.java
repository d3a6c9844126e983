// Stand-in for the array server's web-services client: the administration service.
package com.tarantella.tta.webservices;

import java.rmi.RemoteException;

/** Administration service. Every answer is an XML response string. */
public interface ITarantellaAdmin {

    /** Runs one administration command, for instance ("config", "list", args). */
    String runCommand(String command, String subcommand, String[] args) throws RemoteException;

    /**
     * Searches the local datastore below base with an LDAP filter. subtree false reads the base
     * entry only; limit 0 means no limit; scope, when not null, is a regular expression that the
     * entry's name must match.
     */
    String searchDatastore(String base, String filter, String[] attributes, boolean subtree,
                           int limit, String scope) throws RemoteException;
}
