/*
 * Wraps the array's administration web service in static calls. Each method fetches the
 * ITarantellaAdmin from the service locator afresh, sends the command or search, and either
 * returns the raw XML or hands it to ResponseParser. The attribute helpers then read values off
 * the parsed IResponse tree without regard to the case of the name. isPrimary combines both to
 * find the primary server through an "array list" command. No state is kept between calls apart
 * from the logger.
 */
package com.sun.tta.confmgr;

import com.tarantella.tta.webservices.ITarantellaAdmin;
import com.tarantella.tta.webservices.ServiceLocatorHolder;
import com.tarantella.tta.webservices.parser.IResponse;
import com.tarantella.tta.webservices.parser.ResponseParser;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The console's one door to the administration side of the array: administration commands,
 * datastore searches and the end of webtop sessions. Every answer of the array is an XML string;
 * the methods returning IResponse hand it to the response parser.
 */
public class TTAWebservice {
    private static Log log = LogFactory.getLog(TTAWebservice.class);

    private TTAWebservice() {
    }

    /**
     * The admin is asked for on every call, so this class never holds an admin stub between calls.
     */
    private static ITarantellaAdmin getAdmin() throws RemoteException {
        return ServiceLocatorHolder.getLocator().getAdmin();
    }

    /**
     * Runs one administration command, e.g. ("config", "list", {"--server", "name"}).
     * @return the XML answer of the array
     */
    public static String runAdminCmd(String command, String subcommand, String[] args)
            throws RemoteException {
        // the arguments are not logged: they may hold passwords (service edit)
        if (log.isTraceEnabled()) {
            log.trace("admin command: " + command + " " + subcommand);
        }
        // A RemoteException of the call reaches the caller unchanged; nothing is retried.
        return getAdmin().runCommand(command, subcommand, args);
    }

    /** As runAdminCmd, with the answer parsed: the root element of the response. */
    public static IResponse runAdminCmdWithResponse(String command, String subcommand, String[] args)
            throws RemoteException {
        return parseXmlResponse(runAdminCmd(command, subcommand, args));
    }

    /**
     * Searches the local datastore below base (a local path).
     * @param subtree true for the base and everything below it, false for the base entry only
     * @param limit at most this many items, 0 for all
     * @return the children of the answer: one IResponse "datastoreitem" per entry
     */
    public static Enumeration searchDatastore(String base, String filter, String[] attrs,
            boolean subtree, int limit) throws RemoteException {
        return searchDatastore2(base, filter, attrs, subtree, limit, null);
    }

    /**
     * As searchDatastore, returning only entries whose identity name fully matches the regular
     * expression scope (ignoring case); a null scope returns all.
     */
    public static Enumeration searchDatastore2(String base, String filter, String[] attrs,
            boolean subtree, int limit, String scope) throws RemoteException {
        if (log.isTraceEnabled()) {
            log.trace("datastore search: " + base + " " + filter + " scope " + scope);
        }
        // The scope travels to the array with the search itself. The parsed root only wraps the
        // entries, so its children are what the caller gets.
        return parseXmlResponse(getAdmin().searchDatastore(base, filter, attrs, subtree, limit, scope))
            .getChildren();
    }

    /**
     * Values of an attribute, its name compared ignoring case: the element's own values when it
     * has the attribute; else one value per child element (the child's first value, null where a
     * child lacks it), so a list answer gives parallel arrays; else {null}.
     */
    public static String[] getAttributeIgnoreCase(IResponse resp, String name) {
        // An attribute on the element itself wins; the children are looked at only when the
        // element lacks it.
        String[] own = getOwnAttribute(resp, name);
        if (own != null) {
            return own;
        }
        List<String> values = new ArrayList<String>();
        Enumeration children = resp.getChildren();
        while (children.hasMoreElements()) {
            String[] childValues = getOwnAttribute((IResponse) children.nextElement(), name);
            // A child without the attribute, or with no values for it, still adds a null, which
            // keeps position i aligned with the i-th child. Children with names a, none and c give
            // {"a", null, "c"}.
            values.add((childValues == null || childValues.length == 0) ? null : childValues[0]);
        }
        if (values.isEmpty()) {
            // With no own attribute and no children, the result is the one-element array {null},
            // so callers can always read index [0].
            return new String[] { null };
        }
        return values.toArray(new String[values.size()]);
    }

    /** The element's own values of the attribute (name ignoring case), null when it lacks it. */
    private static String[] getOwnAttribute(IResponse resp, String name) {
        // This is a linear scan with equalsIgnoreCase, so "Name" and "NAME" both find "name". The
        // first match in the enumeration order wins.
        Enumeration names = resp.getAttributeNames();
        while (names.hasMoreElements()) {
            String candidate = (String) names.nextElement();
            if (candidate.equalsIgnoreCase(name)) {
                return resp.getAttribute(candidate);
            }
        }
        return null;
    }

    /** Parses an XML answer of the array into its root element. */
    public static IResponse parseXmlResponse(String xml) {
        return ResponseParser.parse(xml);
    }

    /** Ends a webtop session (the console user's own at logout). */
    public static void endWebtopSession(String sessionId) throws RemoteException {
        ServiceLocatorHolder.getLocator().getWebtopSession().endSession(sessionId, true);
    }

    /**
     * Tells whether the named array server is the array's primary server.
     * @param serverPath the server's name, as SGDSERVER ids hold it
     */
    public static boolean isPrimary(String serverPath) throws RemoteException {
        // The whole array list is fetched on each call. The first server whose name equals
        // serverPath, ignoring case, decides the result.
        Enumeration servers = runAdminCmdWithResponse("array", "list", new String[0]).getChildren();
        while (servers.hasMoreElements()) {
            IResponse server = (IResponse) servers.nextElement();
            // serverPath stands on the left. When a server entry has no name, the helper yields
            // null, equalsIgnoreCase(null) is false, and the loop goes on.
            if (serverPath.equalsIgnoreCase(getAttributeIgnoreCase(server, "name")[0])) {
                return isPrimary(server);
            }
        }
        // False is also returned when the list is empty or no listed server has that name.
        return false;
    }

    /** Tells whether an entry of the "array list" answer is the array's primary server. */
    public static boolean isPrimary(IResponse server) {
        // The literal stands on the left, so a missing role, read as null, counts as not primary.
        // The value comparison is case-sensitive, unlike the lookup of the attribute name.
        return "primary".equals(getAttributeIgnoreCase(server, "role")[0]);
    }
}
