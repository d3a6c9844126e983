/*
 * Fills a table data provider with the webtop sessions from the admin "webtopsession list"
 * command, one Row per child of the response. Start times are formatted with a pattern from the
 * given resource bundle. Each call to loadIdentities replaces the whole list, and it returns the
 * counts from the response's "matched" and "total" attributes when the array sent fewer rows than
 * matched. Row reads its fields through EmulatorSessionDataProvider.get, so a missing attribute
 * becomes "".
 */
package com.sun.tta.confmgr.model.navigation;

import static com.sun.tta.confmgr.model.object.EmulatorSessionDataProvider.get;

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
 * Table data for the webtop sessions of the array, one {@link Row} per session.
 */
public class IdentityDataProvider extends ObjectListDataProvider {

    /**
     * Name of the resource bundle in which every load looks up "sessions_startTime_format".
     */
    private String msBundle;

    /**
     * @param bundle the resource bundle of the texts (the start time format)
     */
    public IdentityDataProvider(String bundle) {
        super(Row.class);
        msBundle = bundle;
    }

    /**
     * Lists the sessions whose identity, its name or the user matches the search text ('*'
     * wildcards; empty matches all), at most Context.getDisplayLimit().
     * @return {shown, matching, all sessions} when the list was cut at the limit, else an empty
     *         array
     * @throws RemoteException a TTAException with Server.ServerBusy when the array is busy
     */
    public Integer[] loadIdentities(String search) throws RemoteException {
        List<String> args = new ArrayList<String>();
        // A search of only whitespace counts as empty, so no "--search" is sent and all sessions
        // match.
        if (search != null && search.trim().length() > 0) {
            args.add("--search");
            args.add(search.trim());
        }
        // The limit is always sent, so the array caps the number of rows it returns.
        args.add("--limit");
        args.add(String.valueOf(Context.getDisplayLimit()));
        IResponse response = TTAWebservice.runAdminCmdWithResponse("webtopsession", "list",
                args.toArray(new String[args.size()]));

        // The formatter is built on each call from the current bundle text and is used only by
        // this load.
        DateFormat format = new SimpleDateFormat(Context.getL10nMessage(msBundle, "sessions_startTime_format"));
        List<Row> rows = new ArrayList<Row>();
        Enumeration sessions = response.getChildren();
        while (sessions.hasMoreElements()) {
            rows.add(new Row((IResponse) sessions.nextElement(), format));
        }
        // Clearing first ensures that rows from the previous load do not remain in the table.
        clearObjectList();
        setList(rows);
        // A value that is not a number makes parseInt throw NumberFormatException, and by then the
        // list has already been replaced.
        int nMatched = Integer.parseInt(TTAWebservice.getAttributeIgnoreCase(response, "matched")[0]);
        int nTotal = Integer.parseInt(TTAWebservice.getAttributeIgnoreCase(response, "total")[0]);
        // For example, with limit 100, 100 rows, matched 250 and total 400, this returns {100,
        // 250, 400}. When matched equals the number of rows, it returns an empty array.
        return (nMatched > rows.size()) ? new Integer[] { rows.size(), nMatched, nTotal } : new Integer[0];
    }

    /** One webtop session; identityId is the InterId string (type IDENTITY) for links. */
    public static class Row {
        private String msWebtopSessionId;
        private InterId mIdentity;
        private String msUser;
        private String msClient;
        private InterId mServer;
        private String msStartTime;

        Row(IResponse session, DateFormat format) {
            msWebtopSessionId = get(session, "sessid");
            // Typed as IDENTITY with an unknown backend: getIdentityId gives its string form for
            // links, and getIdentityName gives its display name.
            mIdentity = new InterId(get(session, "identity"), InterId.Type.IDENTITY, InterId.Backend.UNKNOWN);
            msUser = get(session, "user");
            msClient = get(session, "client");
            mServer = new InterId(get(session, "server"), InterId.Type.SGDSERVER, InterId.Backend.UNKNOWN);
            // starttime is taken as milliseconds since the epoch. An empty value makes parseLong
            // throw, which fails the whole load.
            msStartTime = format.format(new Date(Long.parseLong(get(session, "starttime"))));
        }

        public String getWebtopSessionId() {
            return msWebtopSessionId;
        }

        public String getIdentityName() {
            return mIdentity.getUiName();
        }

        public String getIdentityId() {
            return mIdentity.toString();
        }

        public String getUser() {
            return msUser;
        }

        public String getClient() {
            return msClient;
        }

        public String getServer() {
            return mServer.getUiName();
        }

        public String getStartTime() {
            return msStartTime;
        }
    }
}
