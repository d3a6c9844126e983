/*
 * Wraps the "emulatorsession" admin command. Ending sessions is passed on to
 * WebtopSession.endSessions with this command name. Starting a session builds the "--app",
 * "--sessid" and per-argument "--arg" options, and returns the "sessid" attribute of the response.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.tta.confmgr.TTAWebservice;
import com.tarantella.tta.webservices.Item;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An emulator (application) session of the array.
 */
public class EmulatorSession {

    private static final String COMMAND = "emulatorsession";

    /**
     * Ends the emulator sessions.
     * @return how many of them could not be ended
     */
    public static int endSessions(String[] ids) throws RemoteException {
        return WebtopSession.endSessions(COMMAND, "end", ids);
    }

    /**
     * Starts a session of the application for the logged-in administrator's own webtop session;
     * each argument goes as "--arg name=value" (shadowargs=ID shadows session ID).
     * @return the id of the new session
     */
    public String startSession(String appPath, Item[] args) throws RemoteException {
        // The administrator's own webtop session id is fetched on each call and ties the new
        // session to it.
        List<String> all = new ArrayList<String>(Arrays.asList("--app", appPath,
                "--sessid", WebtopSession.getOwnSessionId()));
        for (Item item : args) {
            all.add("--arg");
            // For example, an item named "shadowargs" with value "42" becomes "--arg
            // shadowargs=42". The value goes through unchanged, "=" signs included.
            all.add(item.getName() + "=" + item.getValue());
        }
        return TTAWebservice.getAttributeIgnoreCase(TTAWebservice.runAdminCmdWithResponse(COMMAND,
                "start", all.toArray(new String[all.size()])), "sessid")[0];
    }
}
