/*
 * Wraps the "webtopsession" admin command for the administrator's own session. loadSession reads
 * the session id from the Authentication stored in the HTTP session and fetches the client
 * connector port. Every instance command then goes through run, which puts --sessid and that id in
 * front of its arguments. loadSession must come first; before it the id is null and run passes
 * null after --sessid. endSessions is a separate static helper that ends a batch of sessions by id
 * and counts the ones that failed.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Authentication;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.Enumeration;

/**
 * A webtop session of the array. An instance stands for the logged-in administrator's own webtop
 * session (the one whose cookie the Authentication in the HTTP session holds) and drives the
 * client connector (TCC) on the administrator's desktop, which shadowing needs.
 */
public class WebtopSession {

    private static final String COMMAND = "webtopsession";

    private String msSessionId = null;
    private String msTccPort = null;
    private String msTccLaunchCode = null;

    /**
     * Ends the webtop sessions (their users are logged out).
     * @return how many of them could not be ended
     */
    public static int endSessions(String[] ids) throws RemoteException {
        return endSessions(COMMAND, "logout", ids);
    }

    /**
     * Runs an end command with one --sessid per id and counts the ids the array did not answer
     * with ok=true.
     */
    static int endSessions(String command, String subcommand, String[] ids) throws RemoteException {
        // An empty array ends nothing and sends no command.
        if (ids.length == 0) {
            return 0;
        }
        // Two slots per id: ids a and b give --sessid a --sessid b.
        String[] args = new String[ids.length * 2];
        for (int i = 0; i < ids.length; i++) {
            args[2 * i] = "--sessid";
            args[2 * i + 1] = ids[i];
        }
        int nEnded = 0;
        Enumeration results = TTAWebservice.runAdminCmdWithResponse(command, subcommand, args).getChildren();
        while (results.hasMoreElements()) {
            if ("true".equals(TTAWebservice.getAttributeIgnoreCase((IResponse) results.nextElement(), "ok")[0])) {
                nEnded++;
            }
        }
        // Ids without an ok=true child count as failed, including any the response leaves out; 3
        // ids with 2 ok answers return 1.
        return ids.length - nEnded;
    }

    /** The webtop session id of the logged-in administrator. */
    static String getOwnSessionId() {
        // Reads the Authentication kept in the HTTP session under its class name.
        return ((Authentication) Context.getSessionAttribute(Authentication.class.getName())).getSessionId();
    }

    /** Reads the administrator's own webtop session from the array (a server trip). */
    public void loadSession() throws RemoteException {
        // The id must be set before run, which sends it after --sessid.
        msSessionId = getOwnSessionId();
        IResponse info = run("info");
        Enumeration sessions = info.getChildren();
        // Only the first child's tccport is used; a response with no children leaves the port
        // null.
        msTccPort = sessions.hasMoreElements()
            ? TTAWebservice.getAttributeIgnoreCase((IResponse) sessions.nextElement(), "tccport")[0] : null;
    }

    private IResponse run(String subcommand, String... args) throws RemoteException {
        // Example: run("tccstart", "--helper", h) sends --sessid id --helper h.
        String[] all = new String[args.length + 2];
        all[0] = "--sessid";
        all[1] = msSessionId;
        System.arraycopy(args, 0, all, 2, args.length);
        return TTAWebservice.runAdminCmdWithResponse(COMMAND, subcommand, all);
    }

    /** Port of the session's client connector as loaded, null while none runs. */
    public String getTCCPort() {
        return msTccPort;
    }

    /** True when a client connector runs for the session. */
    public boolean associateTCC() throws RemoteException {
        return "true".equals(TTAWebservice.getAttributeIgnoreCase(run("tccassociate"), "associated")[0]);
    }

    /** Tells the array which client connector the browser can start. */
    public void setTCCConfiguration(String userAgent, String tccUrl, String version, String type)
            throws RemoteException {
        run("tccconfig", "--useragent", userAgent, "--url", tccUrl, "--version", version, "--type", type);
    }

    /**
     * Has the array start the client connector; the page must run the launch code it answers
     * (getTccLaunchCode).
     */
    public void startTCC(String helperId, String notifyUrl, String target) throws RemoteException {
        // Keeps the first launchcode value for getTccLaunchCode; each start replaces the one
        // before.
        msTccLaunchCode = TTAWebservice.getAttributeIgnoreCase(
                run("tccstart", "--helper", helperId, "--notify", notifyUrl, "--target", target),
                "launchcode")[0];
    }

    /** The HTML fragment from the last startTCC, null before. */
    public String getTccLaunchCode() {
        return msTccLaunchCode;
    }
}
