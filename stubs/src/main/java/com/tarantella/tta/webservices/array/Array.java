// Stand-in for the array server: the in-process array that answers the web-services client.
package com.tarantella.tta.webservices.array;

import com.tarantella.tta.webservices.IServiceLocator;
import com.tarantella.tta.webservices.ITarantellaAdmin;
import com.tarantella.tta.webservices.ITarantellaWebtopSession;
import com.tarantella.tta.webservices.TTAException;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldif.LDIFReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * An array server kept in memory: users, array servers and their settings, the array's settings,
 * service objects, the local datastore with the password cache, an LDAP directory, webtop and
 * emulator sessions. It is loaded from an LDIF seed whose entries sit under one suffix per area
 * ({@code cn=array}, {@code cn=servers}, {@code cn=users}, {@code cn=services}, {@code cn=ens},
 * {@code cn=passcache}, {@code cn=ldap}, {@code cn=webtop}, {@code cn=emulator}). Every answer is
 * an XML string as the real server gives it; every public entry point is synchronized.
 */
public class Array implements IServiceLocator, ITarantellaWebtopSession, ITarantellaAdmin {

    private static final String ENS = ".../_ens";
    private static final String PASSCACHE = ".../_service/sco/tta/passcache";
    private static final String CONFIG = "tarantella-config-";
    private static final String POSITIONS = "tarantella-config-service-objects";
    private static final String[] SERVICE_ATTRS = {"name", "url", "type", "enabled", "adsecuritymode",
        "adcertificate", "adbasedomain", "addefaultdomain"};
    private static final String[] CREDENTIAL_ATTRS = {"username", "password"};
    private static final String[] WEBTOP_ATTRS = {"sessid", "identity", "user", "client", "server", "starttime"};
    private static final String[] EMULATOR_ATTRS = {"sessid", "app", "apptype", "identity", "profile",
        "server", "appserver", "starttime", "suspended"};
    private static final String[][] APP_TYPES = {{"scottacharapplication", "character"},
        {"scottaxapplication", "x"}, {"scottawindowsapplication", "windows"},
        {"scotta3270application", "x3270"}, {"scotta5250application", "x5250"}};

    private final long mnStart = System.currentTimeMillis();
    private Entry mConfig = new Entry("cn=array");
    private final Map<String, Entry> mServers = new LinkedHashMap<String, Entry>();
    private final Map<String, Entry> mUsers = new HashMap<String, Entry>();
    private final List<Entry> mServices = new ArrayList<Entry>();
    /**
     * Directory credentials by lower-case service object name, kept apart from the objects: they
     * stay when an object is deleted and serve the one created again under that name.
     */
    private final Map<String, Entry> mCredentials = new HashMap<String, Entry>();
    /** Datastore and password cache entries by lower-case local path; each holds its path as "dn". */
    private final Map<String, Entry> mDatastore = new LinkedHashMap<String, Entry>();
    private final List<Entry> mDirectory = new ArrayList<Entry>();
    private final List<Entry> mWebtopSessions = new ArrayList<Entry>();
    private final List<Entry> mEmulatorSessions = new ArrayList<Entry>();
    /**
     * The webtop session the calling thread authenticated, looked up or checked last: a console
     * request checks its own login's session first (SessionMonitor), so createView finds it here.
     */
    private final ThreadLocal<String> mCallerSession = new ThreadLocal<String>();
    private int mnNextId;

    /** Loads the array from an LDIF seed. Session start times are given as minutes before now. */
    public Array(InputStream seed) throws Exception {
        LDIFReader reader = new LDIFReader(seed);
        for (Entry e = reader.readEntry(); e != null; e = reader.readEntry()) {
            RDN[] rdns = e.getParsedDN().getRDNs();
            String area = rdns[rdns.length - 1].getAttributeValues()[0];
            String first = rdns[0].getAttributeValues()[0];
            if (area.equals("array")) {
                mConfig = e;
            } else if (area.equals("servers")) {
                e.setAttribute("name", first);
                mServers.put(first.toLowerCase(), e);
            } else if (area.equals("users")) {
                mUsers.put(first, e);
            } else if (area.equals("services")) {
                for (String att : CREDENTIAL_ATTRS) {
                    if (e.hasAttribute(att)) {
                        credentials(first).addAttribute(e.getAttribute(att));
                        e.removeAttribute(att);
                    }
                }
                mServices.add(e);
            } else if (area.equals("ens")) {
                StringBuilder path = new StringBuilder(ENS);
                for (int i = rdns.length - 2; i >= 0; i--) {
                    path.append('/').append(rdns[i].getAttributeNames()[0]).append('=')
                        .append(rdns[i].getAttributeValues()[0]);
                }
                putDatastore(e, path.toString());
            } else if (area.equals("passcache")) {
                String identity = e.getAttributeValue("identity");
                e.removeAttribute("identity");
                putDatastore(e, PASSCACHE + "/\"" + identity + "\"/" + e.getAttributeValue("scottapasscacheresource"));
            } else if (area.equals("ldap")) {
                mDirectory.add(new Entry(new DN(Arrays.copyOf(rdns, rdns.length - 1)), e.getAttributes()));
            } else if (area.equals("webtop")) {
                Entry user = mUsers.get(e.getAttributeValue("user"));
                if (!e.hasAttribute("identity")) {
                    e.setAttribute("identity", user.getAttributeValue("identity"));
                }
                if (!e.hasAttribute("profile")) {
                    e.setAttribute("profile", e.getAttributeValue("identity"));
                }
                startedMinutesAgo(e);
                mWebtopSessions.add(e);
            } else if (area.equals("emulator")) {
                link(e, find(mWebtopSessions, e.getAttributeValue("webtop")),
                     mDatastore.get(e.getAttributeValue("app").toLowerCase()));
                startedMinutesAgo(e);
                mEmulatorSessions.add(e);
            } else {
                throw new IllegalArgumentException("Seed entry in no known area: " + e.getDN());
            }
        }
        reader.close();
    }

    // ---- IServiceLocator

    public ITarantellaWebtopSession getWebtopSession() {
        return this;
    }

    public ITarantellaAdmin getAdmin() {
        return this;
    }

    // ---- ITarantellaWebtopSession

    public synchronized String authenticate(String user, String password, String clientId, String localeCode)
        throws TTAException {
        Entry u = user == null ? null : mUsers.get(user);
        if (u == null || password == null || !password.equals(u.getAttributeValue("userpassword"))) {
            throw fault("Client.AuthenticationFailed", "Wrong user name or password");
        }
        Entry s = newSession("wts-", mWebtopSessions);
        s.setAttribute("identity", u.getAttributeValue("identity"));
        s.setAttribute("profile", u.getAttributeValue("identity"));
        s.setAttribute("user", user);
        s.setAttribute("client", clientId == null ? "" : clientId);
        s.setAttribute("server", primary());
        s.setAttribute("administrator", u.getAttributeValue("administrator"));
        mCallerSession.set(s.getAttributeValue("sessid"));
        return views("authenticate", s);
    }

    /** Adds a view to the caller's webtop session: the one its thread authenticated or checked last. */
    public synchronized String createView(String viewId, boolean encrypted) throws TTAException {
        Entry s = find(mWebtopSessions, mCallerSession.get());
        if (s == null) {
            throw fault("Client.NoSuchObject", "No authenticated webtop session");
        }
        List<String> views = new ArrayList<String>();
        for (String v : views(s)) {
            if (!v.startsWith(viewId + "=")) {
                views.add(v);
            }
        }
        views.add(viewId + "=" + encrypted);
        s.setAttribute("view", views);
        return views("createview", s);
    }

    public synchronized String lookupSession(String sessionCookie, String[] attributes) throws TTAException {
        mCallerSession.set(sessionCookie);
        Entry s = webtopSession(sessionCookie);
        List<String> wanted = Arrays.asList(attributes);
        StringBuilder sb = new StringBuilder("<session><serverattributes>");
        if (wanted.contains("scottaauthoritativesource")) {
            a(sb, "scottaauthoritativesource", primary());
        }
        if (wanted.contains("scottasessionowner")) {
            a(sb, "scottasessionowner", s.getAttributeValue("identity"));
        }
        return sb.append("</serverattributes></session>").toString();
    }

    public synchronized String endSession(String sessionCookie, boolean force) throws TTAException {
        mWebtopSessions.remove(webtopSession(sessionCookie));
        return "<response/>";
    }

    /** True while the array knows the webtop session. */
    public synchronized boolean isWebtopSessionActive(String sessionId) {
        mCallerSession.set(sessionId);
        return find(mWebtopSessions, sessionId) != null;
    }

    // ---- ITarantellaAdmin

    public synchronized String runCommand(String command, String subcommand, String[] args) throws TTAException {
        try {
            return run((command + " " + subcommand).toLowerCase(), args == null ? new String[0] : args);
        } catch (LDAPException | PatternSyntaxException | NumberFormatException e) {
            throw fault("Client.BadArguments", e.getMessage());
        }
    }

    public synchronized String searchDatastore(String base, String filter, String[] attributes, boolean subtree,
                                               int limit, String scope) throws TTAException {
        String b = base == null ? "" : base.toLowerCase();
        b = b.endsWith("/") ? b.substring(0, b.length() - 1) : b;
        if (!b.equals(ENS) && !b.equals(PASSCACHE) && !mDatastore.containsKey(b)) {
            throw fault("Client.NoSuchObject", "No such object: " + base);
        }
        List<String> wanted = new ArrayList<String>();
        for (String name : attributes == null ? new String[0] : attributes) {
            wanted.add(name.toLowerCase());
        }
        boolean all = wanted.contains("allattributes");
        StringBuilder sb = new StringBuilder("<response>");
        try {
            Filter f = Filter.create(filter == null || filter.length() == 0 ? "(objectclass=*)" : filter);
            Pattern p = scope == null ? null : Pattern.compile(scope, Pattern.CASE_INSENSITIVE);
            int n = 0;
            for (Map.Entry<String, Entry> item : mDatastore.entrySet()) {
                Entry e = item.getValue();
                String path = e.getAttributeValue("dn");
                if (!(item.getKey().equals(b) || subtree && item.getKey().startsWith(b + "/"))
                    || !f.matchesEntry(e) || p != null && !p.matcher(identityName(e)).matches()) {
                    continue;
                }
                if (limit > 0 && n++ >= limit) {
                    break;
                }
                sb.append("<datastoreitem>");
                a(sb, "dn", path);
                a(sb, "datastoreitemname", path);
                a(sb, "objectclass", e.getObjectClassValues());
                for (Attribute at : e.getAttributes()) {
                    String name = at.getName().toLowerCase();
                    if ((all || wanted.contains(name)) && !name.equals("dn") && !name.equals("objectclass")) {
                        a(sb, name, at.getValues());
                    }
                }
                sb.append("</datastoreitem>");
            }
        } catch (LDAPException | PatternSyntaxException e) {
            throw fault("Client.BadArguments", e.getMessage());
        }
        return sb.append("</response>").toString();
    }

    // ---- administration commands

    private String run(String command, String[] args) throws TTAException, LDAPException {
        List<String[]> opts = new ArrayList<String[]>();
        for (int i = 0; i < args.length; i += 2) {
            opts.add(new String[] {option(args[i]), i + 1 < args.length && args[i + 1] != null ? args[i + 1] : ""});
        }
        StringBuilder sb = new StringBuilder("<response>");
        if (command.equals("config list")) {
            Entry target = mConfig;
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < args.length; i++) {
                if (option(args[i]).equals("server") && i + 1 < args.length) {
                    target = server(args[++i]);
                } else {
                    names.add(option(args[i]));
                }
            }
            sb.append("<config>");
            for (Attribute at : target.getAttributes()) {
                String name = at.getName().toLowerCase();
                if (names.isEmpty() ? name.startsWith(CONFIG) : names.contains(name)) {
                    a(sb, name, at.getValues());
                }
            }
            sb.append("</config>");
        } else if (command.equals("config edit")) {
            Entry target = mConfig;
            Map<String, List<String>> edits = new LinkedHashMap<String, List<String>>();
            for (String[] o : opts) {
                if (o[0].equals("server")) {
                    target = server(o[1]);
                } else {
                    if (!edits.containsKey(o[0])) {
                        edits.put(o[0], new ArrayList<String>());
                    }
                    edits.get(o[0]).add(o[1]);
                }
            }
            for (Map.Entry<String, List<String>> edit : edits.entrySet()) {
                target.setAttribute(edit.getKey(), edit.getValue());
            }
        } else if (command.equals("array list")) {
            for (Entry server : mServers.values()) {
                sb.append("<server>");
                a(sb, "name", server.getAttributeValue("name"));
                a(sb, "role", server.getAttributeValue("role"));
                sb.append("</server>");
            }
        } else if (command.startsWith("service ")) {
            service(command.substring(8), opts, sb);
        } else if (command.startsWith("webtopsession ")) {
            webtopSessionCommand(command.substring(14), opts, sb);
        } else if (command.startsWith("emulatorsession ")) {
            emulatorSessionCommand(command.substring(16), opts, sb);
        } else {
            throw fault("Client.BadArguments", "Unknown command: " + command);
        }
        return sb.append("</response>").toString();
    }

    private void service(String sub, List<String[]> opts, StringBuilder sb) throws TTAException, LDAPException {
        String name = get(opts, "name");
        Entry so = find(mServices, "name", name);
        List<String> positions = new ArrayList<String>();
        if (mConfig.hasAttribute(POSITIONS)) {
            positions.addAll(Arrays.asList(mConfig.getAttributeValues(POSITIONS)));
        }
        if (sub.equals("list")) {
            for (Entry e : mServices) {
                sb.append("<serviceobject>");
                attrs(sb, e, SERVICE_ATTRS);
                attrs(sb, credentials(e.getAttributeValue("name")), CREDENTIAL_ATTRS);
                sb.append("</serviceobject>");
            }
        } else if (sub.equals("new")) {
            String type = get(opts, "type");
            if (name == null || get(opts, "url") == null || !"ldap".equals(type) && !"ad".equals(type) || so != null) {
                throw fault("Client.BadArguments", "Needs a new name, a url and type ldap or ad: " + name);
            }
            so = new Entry(new DN(new RDN("name", name)));
            for (String att : SERVICE_ATTRS) {
                if (get(opts, att) != null) {
                    so.setAttribute(att, get(opts, att));
                }
            }
            String enabled = get(opts, "enabled");
            so.setAttribute("enabled", enabled == null || Boolean.parseBoolean(enabled) ? "enabled" : "disabled");
            mServices.add(so);
            String position = get(opts, "position");
            int at = position == null ? positions.size() : Integer.parseInt(position.trim()) - 1;
            positions.add(Math.max(0, Math.min(at, positions.size())), name);
            mConfig.setAttribute(POSITIONS, positions);
        } else if (sub.equals("delete")) {
            mServices.remove(service(name));
            positions.remove(so.getAttributeValue("name"));
            mConfig.setAttribute(POSITIONS, positions);
        } else if (sub.equals("edit")) {
            service(name);
            for (String att : CREDENTIAL_ATTRS) {
                if (get(opts, att) != null) {
                    credentials(name).setAttribute(att, get(opts, att));
                }
            }
        } else if (sub.equals("search")) {
            String id = get(opts, "service-id");
            if (id != null) {
                service(id);
            }
            String root = get(opts, "root");
            DN base = root == null || root.trim().length() == 0 ? DN.NULL_DN : new DN(root);
            if (!base.isNullDN() && find(base) == null) {
                throw fault("Client.NoSuchObject", "No such entry: " + root);
            }
            String filter = get(opts, "filter");
            Filter f = Filter.create(filter == null || filter.length() == 0 ? "(objectclass=*)" : filter);
            String scope = get(opts, "scope") == null ? "subtree" : get(opts, "scope").toLowerCase();
            String attrs = get(opts, "attrs");
            String[] names = attrs == null || attrs.trim().length() == 0 ? new String[0] : attrs.trim().split("\\s+");
            for (Entry e : mDirectory) {
                DN dn = e.getParsedDN();
                DN parent = dn.getParent() == null ? DN.NULL_DN : dn.getParent();
                boolean inScope;
                if (scope.equals("object")) {
                    inScope = dn.equals(base);
                } else if (scope.equals("onelevel")) {
                    inScope = parent.equals(base);
                } else if (scope.equals("subtree")) {
                    inScope = dn.isDescendantOf(base, true);
                } else {
                    throw fault("Client.BadArguments", "Unknown scope: " + scope);
                }
                if (inScope && f.matchesEntry(e)) {
                    sb.append("<entry>");
                    a(sb, "dn", e.getDN());
                    // no attribute names asked for: every attribute of the entry
                    if (names.length == 0) {
                        for (Attribute at : e.getAttributes()) {
                            a(sb, at.getName().toLowerCase(), at.getValues());
                        }
                    }
                    for (String n : names) {
                        Attribute at = e.getAttribute(n);
                        if (at != null) {
                            a(sb, n.toLowerCase(), at.getValues());
                        }
                    }
                    sb.append("</entry>");
                }
            }
        } else {
            throw fault("Client.BadArguments", "Unknown command: service " + sub);
        }
    }

    private void webtopSessionCommand(String sub, List<String[]> opts, StringBuilder sb) throws TTAException {
        if (sub.equals("list")) {
            Pattern p = wildcard(get(opts, "search"));
            List<Entry> matched = new ArrayList<Entry>();
            for (Entry s : byStartTime(mWebtopSessions)) {
                if (p == null || matches(p, s.getAttributeValue("identity")) || matches(p, s.getAttributeValue("user"))) {
                    matched.add(s);
                }
            }
            list(sb, mWebtopSessions.size(), matched, limit(opts), "webtopsession", WEBTOP_ATTRS);
        } else if (sub.equals("logout")) {
            for (String[] o : opts) {
                if (o[0].equals("sessid")) {
                    result(sb, o[1], mWebtopSessions.remove(find(mWebtopSessions, o[1])));
                }
            }
        } else {
            Entry s = webtopSession(get(opts, "sessid"));
            if (sub.equals("info")) {
                sb.append("<webtopsession>");
                attrs(sb, s, WEBTOP_ATTRS);
                attrs(sb, s, "tccport");
                sb.append("</webtopsession>");
            } else if (sub.equals("tccconfig")) {
                s.setAttribute("tccurl", get(opts, "url") == null ? "" : get(opts, "url"));
            } else if (sub.equals("tccassociate")) {
                a(sb, "associated", String.valueOf(s.hasAttribute("tccport")));
            } else if (sub.equals("tccstart")) {
                if (!s.hasAttribute("tccurl")) {
                    throw fault("Client.BadArguments", "No client connector configuration for " + get(opts, "sessid"));
                }
                s.setAttribute("tccport", String.valueOf(40000 + ++mnNextId));
                // the connector runs on the user's machine; started, it loads the notify URL in the target
                a(sb, "launchcode", "<script type=\"text/javascript\">window.open(" + js(get(opts, "notify"))
                    + ", " + js(get(opts, "target")) + ");</script>");
            } else {
                throw fault("Client.BadArguments", "Unknown command: webtopsession " + sub);
            }
        }
    }

    private void emulatorSessionCommand(String sub, List<String[]> opts, StringBuilder sb) throws TTAException {
        if (sub.equals("list")) {
            String owner = get(opts, "owner");
            String ownerType = get(opts, "ownertype") == null ? "identity" : get(opts, "ownertype").toLowerCase();
            String field = ownerType.equals("identity") ? "identity" : ownerType.equals("user") ? "profile"
                : ownerType.equals("sgdserver") ? "server" : ownerType.equals("appserver") ? "appserver"
                : ownerType.equals("app") ? "app" : null;
            String modifier = get(opts, "modifier") == null ? "ident" : get(opts, "modifier").toLowerCase();
            String searched = modifier.equals("ident") ? "identity" : modifier.equals("profile") ? "profile"
                : modifier.equals("sgdserver") ? "server" : modifier.equals("appserver") ? "appserver"
                : modifier.equals("app") ? "app" : modifier.equals("time") ? "starttime" : null;
            if (field == null || searched == null) {
                throw fault("Client.BadArguments", "Unknown owner type or modifier: " + ownerType + ", " + modifier);
            }
            String search = get(opts, "search") == null ? "" : get(opts, "search").trim();
            Pattern p = searched.equals("starttime") ? null : wildcard(search);
            // a text that is no number of minutes matches no session
            long before = !searched.equals("starttime") || search.length() == 0 ? Long.MAX_VALUE
                : search.matches("\\d{1,12}") ? System.currentTimeMillis() - Long.parseLong(search) * 60000L
                : Long.MIN_VALUE;
            int total = 0;
            List<Entry> matched = new ArrayList<Entry>();
            for (Entry s : byStartTime(mEmulatorSessions)) {
                String value = s.getAttributeValue(field);
                if (owner != null && !owner.equalsIgnoreCase(value)
                    && !(field.equals("profile") && value.toLowerCase().startsWith(owner.toLowerCase() + "/"))) {
                    continue;
                }
                total++;
                if (searched.equals("starttime") ? Long.parseLong(s.getAttributeValue("starttime")) <= before
                                                 : p == null || matches(p, s.getAttributeValue(searched))) {
                    matched.add(s);
                }
            }
            list(sb, total, matched, limit(opts), "emulatorsession", EMULATOR_ATTRS);
        } else if (sub.equals("end")) {
            for (String[] o : opts) {
                if (o[0].equals("sessid")) {
                    result(sb, o[1], mEmulatorSessions.remove(find(mEmulatorSessions, o[1])));
                }
            }
        } else if (sub.equals("start")) {
            Entry webtop = webtopSession(get(opts, "sessid"));
            String path = get(opts, "app");
            Entry app = path == null ? null : mDatastore.get(path.toLowerCase());
            if (app == null || !app.hasObjectClass("scottaapplication")) {
                throw fault("Client.NoSuchObject", "No such application: " + path);
            }
            Entry shadowed = null;
            for (String[] o : opts) {
                if (o[0].equals("arg") && o[1].toLowerCase().startsWith("shadowargs=")) {
                    shadowed = find(mEmulatorSessions, o[1].substring(11));
                    if (shadowed == null) {
                        throw fault("Client.NoSuchObject", "No such emulator session: " + o[1].substring(11));
                    }
                }
            }
            String appServer = shadowed != null ? shadowed.getAttributeValue("appserver")
                                                : app.getAttributeValue("scottahostlist");
            if (appServer == null) {
                throw fault("Client.BadArguments", "No application server for " + path);
            }
            Entry s = newSession("emu-", mEmulatorSessions);
            link(s, webtop, app);
            s.setAttribute("appserver", appServer);
            s.setAttribute("suspended", "false");
            a(sb, "sessid", s.getAttributeValue("sessid"));
        } else {
            throw fault("Client.BadArguments", "Unknown command: emulatorsession " + sub);
        }
    }

    // ---- helpers

    private void putDatastore(Entry e, String path) {
        e.setAttribute("dn", path);
        mDatastore.put(path.toLowerCase(), e);
    }

    /** An emulator session takes its user and array server from its webtop session. */
    private static void link(Entry s, Entry webtop, Entry app) {
        for (String name : new String[] {"identity", "profile", "server"}) {
            s.setAttribute(name, webtop.getAttributeValue(name));
        }
        s.setAttribute("app", app.getAttributeValue("dn"));
        if (appType(app) != null) {
            s.setAttribute("apptype", appType(app));
        }
    }

    private void startedMinutesAgo(Entry e) {
        long minutes = Long.parseLong(e.getAttributeValue("started"));
        e.removeAttribute("started");
        e.setAttribute("starttime", String.valueOf(mnStart - minutes * 60000L));
    }

    private Entry newSession(String prefix, List<Entry> sessions) {
        String id;
        do {
            id = prefix + ++mnNextId;
        } while (find(sessions, id) != null);
        Entry s = new Entry(new DN(new RDN("sessid", id)));
        s.setAttribute("sessid", id);
        s.setAttribute("starttime", String.valueOf(System.currentTimeMillis()));
        sessions.add(s);
        return s;
    }

    /** The authenticate / createView answer: cookie, administrator flag and views. */
    private static String views(String element, Entry s) {
        StringBuilder sb = new StringBuilder("<").append(element).append('>');
        a(sb, "scottasessioncookie", s.getAttributeValue("sessid"));
        a(sb, "isadministrator", s.getAttributeValue("administrator"));
        sb.append("<views>");
        for (String v : views(s)) {
            int eq = v.lastIndexOf('=');
            sb.append("<view>");
            a(sb, "viewid", v.substring(0, eq));
            a(sb, "tccconnection", v.substring(eq + 1));
            sb.append("</view>");
        }
        return sb.append("</views></").append(element).append('>').toString();
    }

    /** The views of a webtop session as viewid=encrypted; none until one is created. */
    private static String[] views(Entry s) {
        return s.hasAttribute("view") ? s.getAttributeValues("view") : new String[0];
    }

    private String primary() {
        for (Entry server : mServers.values()) {
            if ("primary".equals(server.getAttributeValue("role"))) {
                return server.getAttributeValue("name");
            }
        }
        return null;
    }

    private Entry server(String name) throws TTAException {
        Entry server = name == null ? null : mServers.get(name.toLowerCase());
        if (server == null) {
            throw fault("Client.NoSuchObject", "No such array server: " + name);
        }
        return server;
    }

    private Entry service(String name) throws TTAException {
        Entry so = find(mServices, "name", name);
        if (so == null) {
            throw fault("Client.NoSuchObject", "No such service object: " + name);
        }
        return so;
    }

    /** The directory credentials kept for a service object name (none yet: an empty entry). */
    private Entry credentials(String name) {
        return mCredentials.computeIfAbsent(name.toLowerCase(), n -> new Entry(new DN(new RDN("name", n))));
    }

    private Entry webtopSession(String id) throws TTAException {
        Entry s = find(mWebtopSessions, id);
        if (s == null) {
            throw fault("Client.NoSuchObject", "No such webtop session: " + id);
        }
        return s;
    }

    private Entry find(DN dn) throws LDAPException {
        for (Entry e : mDirectory) {
            if (e.getParsedDN().equals(dn)) {
                return e;
            }
        }
        return null;
    }

    private static Entry find(List<Entry> entries, String sessid) {
        return find(entries, "sessid", sessid);
    }

    private static Entry find(List<Entry> entries, String attribute, String value) {
        for (Entry e : entries) {
            if (value != null && value.equalsIgnoreCase(e.getAttributeValue(attribute))) {
                return e;
            }
        }
        return null;
    }

    private static String appType(Entry app) {
        for (String[] type : APP_TYPES) {
            if (app.hasObjectClass(type[0])) {
                return type[1];
            }
        }
        return null;
    }

    /** A password cache entry's identity is between the first two quotes of its name; others use the path. */
    private static String identityName(Entry e) {
        String path = e.getAttributeValue("dn");
        String[] parts = path.split("\"");
        return e.hasObjectClass("scottapasscacheentry") && parts.length > 1 ? parts[1] : path;
    }

    private static List<Entry> byStartTime(List<Entry> sessions) {
        List<Entry> sorted = new ArrayList<Entry>(sessions);
        sorted.sort(Comparator.comparingLong(s -> Long.parseLong(s.getAttributeValue("starttime"))));
        return sorted;
    }

    /** A whole-value, case-blind pattern for a text with '*' wildcards; null for an empty text. */
    private static Pattern wildcard(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        StringBuilder regex = new StringBuilder();
        for (String piece : text.trim().split("\\*", -1)) {
            regex.append(regex.length() > 0 ? ".*" : "").append(Pattern.quote(piece));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }

    /** Matches the full value, its last path component or that component's value. */
    private static boolean matches(Pattern p, String value) {
        if (value == null) {
            return false;
        }
        String last = value.substring(value.lastIndexOf('/') + 1);
        return p.matcher(value).matches() || p.matcher(last).matches()
            || p.matcher(last.substring(last.indexOf('=') + 1)).matches();
    }

    private static void list(StringBuilder sb, int total, List<Entry> matched, int limit, String element, String[] names) {
        a(sb, "total", String.valueOf(total));
        a(sb, "matched", String.valueOf(matched.size()));
        for (int i = 0; i < matched.size() && (limit <= 0 || i < limit); i++) {
            sb.append('<').append(element).append('>');
            attrs(sb, matched.get(i), names);
            sb.append("</").append(element).append('>');
        }
    }

    private static void result(StringBuilder sb, String sessid, boolean ok) {
        sb.append("<result>");
        a(sb, "sessid", sessid);
        a(sb, "ok", String.valueOf(ok));
        sb.append("</result>");
    }

    private static String option(String arg) {
        String s = arg == null ? "" : arg.trim();
        return (s.startsWith("--") ? s.substring(2) : s).toLowerCase();
    }

    private static String get(List<String[]> opts, String name) {
        for (String[] o : opts) {
            if (o[0].equals(name)) {
                return o[1];
            }
        }
        return null;
    }

    private static int limit(List<String[]> opts) {
        String limit = get(opts, "limit");
        return limit == null || limit.trim().length() == 0 ? 0 : Integer.parseInt(limit.trim());
    }

    private static void attrs(StringBuilder sb, Entry e, String... names) {
        for (String name : names) {
            if (e.hasAttribute(name)) {
                a(sb, name, e.getAttributeValues(name));
            }
        }
    }

    private static void a(StringBuilder sb, String name, String... values) {
        for (String v : values) {
            sb.append("<a n=\"").append(escape(name)).append("\">").append(escape(v)).append("</a>");
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A script string literal of s: letters, digits and URL marks as they are, the rest escaped. */
    private static String js(String s) {
        StringBuilder sb = new StringBuilder("'");
        for (char c : (s == null ? "" : s).toCharArray()) {
            sb.append(c < 128 && (Character.isLetterOrDigit(c) || "/:.?=&-_%".indexOf(c) >= 0) ? String.valueOf(c)
                      : String.format("\\u%04x", (int) c));
        }
        return sb.append('\'').toString();
    }

    private static TTAException fault(String code, String text) {
        return new TTAException(code, text, text);
    }
}
