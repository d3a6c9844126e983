/*
 * Fills a table data provider from the admin "emulatorsession list" command, narrowed by an owner
 * object and by a search text matched against the field a SearchModifier names. loadSessions
 * builds the options, replaces the list with one Row per child of the response, and returns the
 * counts when the list was cut. The static get reads the first value of an attribute, with "" when
 * there is none. Rows here and in IdentityDataProvider both use it.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.data.provider.impl.ObjectListDataProvider;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * Table data for the emulator (application) sessions of an object: an identity, a user or
 * organization, an array server, an application server or an application. Each row is a
 * {@link Row}.
 */
public class EmulatorSessionDataProvider extends ObjectListDataProvider {

    /**
     * Name of the resource bundle from which each load reads the start time pattern.
     */
    private String msBundle;

    /** What a search text is matched against; TIME takes a number of minutes. */
    public static enum SearchModifier {
        /**
         * Each constant holds the key of its label in the fixed "cm" bundle, while the constant's
         * name is what goes to the array as "--modifier".
         */
        IDENT("emulatorSessions_searchModifier_ident_value"),
        PROFILE("emulatorSessions_searchModifier_profile_value"),
        SGDSERVER("emulatorSessions_searchModifier_sgdserver_value"),
        APPSERVER("emulatorSessions_searchModifier_appserver_value"),
        APP("emulatorSessions_searchModifier_app_value"),
        TIME("emulatorSessions_searchModifier_time_value");

        private final String msL10nKey;

        private SearchModifier(String l10nKey) {
            msL10nKey = l10nKey;
        }

        public String getL10n() {
            // The label is looked up on every call, always in the "cm" bundle and never in
            // msBundle.
            return Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", msL10nKey);
        }
    }

    /**
     * @param bundle the resource bundle of the texts (the start time format)
     */
    public EmulatorSessionDataProvider(String bundle) {
        super(Row.class);
        msBundle = bundle;
    }

    /**
     * Lists the owner's sessions (all sessions when owner is null) whose modifier field matches
     * the search text ('*' wildcards; empty matches all), at most Context.getDisplayLimit().
     * @return {shown, matching} when the list was cut at the limit, else an empty array
     * @throws RemoteException a TTAException with Server.ServerBusy when the array is busy
     */
    public Integer[] loadSessions(InterId owner, String search, SearchModifier modifier)
            throws RemoteException {
        List<String> args = new ArrayList<String>();
        if (owner != null) {
            args.add("--owner");
            // The owner's local path names it to the array, and "--ownertype" below tells the
            // array how to read that path.
            args.add(owner.getLocalPath());
            args.add("--ownertype");
            // The checks run in order, and the first true one chooses the owner type. An owner
            // that matches none of them is sent as "user".
            if (owner.isUserIdentity()) {
                args.add("identity");
            } else if (owner.isSgdServer()) {
                args.add("sgdserver");
            } else if (owner.isApplication()) {
                args.add("app");
            } else if (owner.isInApplicationServerTree()) {
                args.add("appserver");
            } else {
                args.add("user");   // sessions of the user profile or of everyone below it
            }
        }
        if (search != null && search.trim().length() > 0) {
            args.add("--search");
            args.add(search.trim());
            // The modifier is sent only together with a search, so it may be null when the search
            // is empty. With a non-empty search, a null modifier throws NullPointerException at
            // name().
            args.add("--modifier");
            args.add(modifier.name());
        }
        args.add("--limit");
        args.add(String.valueOf(Context.getDisplayLimit()));
        IResponse response = TTAWebservice.runAdminCmdWithResponse("emulatorsession", "list",
                args.toArray(new String[args.size()]));

        // The formatter is built on each call from the pattern in the caller's bundle.
        DateFormat format = new SimpleDateFormat(Context.getL10nMessage(msBundle, "sessions_startTime_format"));
        List<Row> rows = new ArrayList<Row>();
        Enumeration sessions = response.getChildren();
        while (sessions.hasMoreElements()) {
            rows.add(new Row((IResponse) sessions.nextElement(), format));
        }
        // Clearing first ensures that rows from the previous load do not remain in the table.
        clearObjectList();
        setList(rows);
        int nMatched = Integer.parseInt(TTAWebservice.getAttributeIgnoreCase(response, "matched")[0]);
        // For example, with limit 50, 50 rows and matched 80, this returns {50, 80}. Unlike the
        // webtop session list, no total is read.
        return (nMatched > rows.size()) ? new Integer[] { rows.size(), nMatched } : new Integer[0];
    }

    /** The first value of a session attribute, "" when it has none (also for webtop sessions). */
    public static String get(IResponse session, String name) {
        // Takes only the first value and turns null into "", so Row fields are never null.
        String value = TTAWebservice.getAttributeIgnoreCase(session, name)[0];
        return (value == null) ? "" : value;
    }

    /** One session of the list. */
    public static class Row {
        private String msId;
        private boolean mbCharacterApp;
        private boolean mbSuspended;
        private InterId mApp;
        private InterId mIdentity;
        private InterId mServer;
        private InterId mAppServer;
        private String msStartTime;

        Row(IResponse session, DateFormat format) {
            msId = get(session, "sessid");
            String appType = get(session, "apptype");
            // Exact, case-sensitive comparisons: only "character" and "true" set the flags.
            mbCharacterApp = appType.equals("character");
            mbSuspended = get(session, "suspended").equals("true");
            // The application and application server are created with unknown type and the ENS
            // backend, while identity and server get fixed types.
            mApp = new InterId(get(session, "app"), InterId.Type.UNKNOWN, InterId.Backend.ENS);
            mIdentity = new InterId(get(session, "identity"), InterId.Type.IDENTITY, InterId.Backend.UNKNOWN);
            mServer = new InterId(get(session, "server"), InterId.Type.SGDSERVER, InterId.Backend.UNKNOWN);
            mAppServer = new InterId(get(session, "appserver"), InterId.Type.UNKNOWN, InterId.Backend.ENS);
            // An empty or non-numeric starttime makes parseLong throw, which fails the whole load.
            msStartTime = format.format(new Date(Long.parseLong(get(session, "starttime"))));
        }

        public String getId0() {
            return msId;
        }

        /** "true" for a session of a character application (those cannot be shadowed) */
        public String getCharacterApp() {
            // The flag is returned as the string "true" or "false" for use in the table.
            return String.valueOf(mbCharacterApp);
        }

        public String getSuspended() {
            return String.valueOf(mbSuspended);
        }

        public String getAppName() {
            return mApp.getUiName();
        }

        public String getIdentityName() {
            return mIdentity.getUiName();
        }

        public String getServer() {
            return mServer.getUiName();
        }

        public String getAppServerName() {
            return mAppServer.getUiName();
        }

        public String getStartTime() {
            return msStartTime;
        }
    }
}
