/*
 * Acts as a browser against the console for the integration tests, keeping a single page and its
 * URL as the state that every other call reads. get, submit and click all go through request,
 * which sends the stored cookies, follows redirects and stores the final page and address. form
 * and submit then parse that page with regular expressions, so they must come after a request that
 * returned the page holding the form. click is submit plus the hidden fields a Woodstock link
 * sets, and login is a get followed by filling in and submitting the login form.
 */
package com.sun.tta.confmgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser for the integration tests: talks to the console the build started (port in the
 * system property it.http.port), keeps its cookies, follows redirects, and submits the JSF forms
 * of the page it read last, hidden fields (javax.faces.ViewState) included.
 * <pre>
 *   WebClient c = new WebClient();
 *   c.login("admin", "admin-pw");
 *   c.click("NavForm", "NavForm:MainTabs:identity");           // a Woodstock tab or hyperlink
 *   Map f = c.form("NavForm"); f.put("NavForm:...", "x");       // fields, changed
 *   c.submit("NavForm", f, "NavForm:...:search");              // pressing that button
 * </pre>
 * Text fields are named "clientId_field" (Woodstock), checkboxes by their client id. A JSF
 * forward keeps the posted URL, and the first page of a session may carry ";jsessionid=" in it:
 * test url() with contains().
 */
public class WebClient {

    /**
     * BASE is built once when the class loads, so the port property must be set before then;
     * without it, port 8080 is used.
     */
    public static final String BASE =
        "http://127.0.0.1:" + System.getProperty("it.http.port", "8080") + "/sgdadmin";

    /**
     * Matches only name=value pairs whose values are in double or single quotes. Bare flags are
     * not matched here; attributes handles the two flags it needs separately.
     */
    private static final Pattern ATTR = Pattern.compile("([\\w:.-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*')");

    /**
     * Kept in insertion order, so cookies go out in the order they were first received. A later
     * Set-Cookie with the same name replaces the value in place.
     */
    private final Map<String, String> mCookies = new LinkedHashMap<String, String>();
    /**
     * Starts at BASE so that a relative form action can resolve against the console root.
     */
    private String msUrl = BASE;
    /**
     * Empty until the first request, so calling form or submit before any request fails with "no
     * form".
     */
    private String msPage = "";

    /** The page last read. */
    public String page() {
        return msPage;
    }

    /** The address of the page last read (after redirects). */
    public String url() {
        return msUrl;
    }

    /**
     * A cookie added here is sent on every later request until the server deletes it.
     */
    public void setCookie(String name, String value) {
        mCookies.put(name, value);
    }

    /** GETs path of the console (e.g. "/faces/jsp/Login.jsp") and returns the page. */
    public String get(String path) throws IOException {
        return request(BASE + path, null);
    }

    /** Logs in through the login page; returns the page that follows. */
    public String login(String user, String password) throws IOException {
        get("/faces/jsp/Login.jsp");
        // The get above stores the login page, so the form's hidden fields, including the view
        // state, are read from it.
        Map<String, String> fields = form("LoginForm");
        fields.put("LoginForm:userName_field", user);
        fields.put("LoginForm:password_field", password);
        return submit("LoginForm", fields, "LoginForm:login");
    }

    /**
     * The fields of form formId on the page last read, as a browser would send them: inputs
     * (checkboxes and radio buttons when checked), selected options and text areas, no buttons.
     */
    public Map<String, String> form(String formId) {
        String sForm = formHtml(formId);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        // Only opening tags are matched. The contents of text areas and selects are cut from the
        // HTML that follows the tag.
        Matcher m = Pattern.compile("<(input|select|textarea)\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(sForm);
        while (m.find()) {
            Map<String, String> a = attributes(m.group(2));
            String name = a.get("name");
            // An input without a type counts as text, as it does in browsers.
            String type = a.containsKey("type") ? a.get("type").toLowerCase() : "text";
            String tag = m.group(1).toLowerCase();
            // Nameless fields and buttons are skipped; submit adds the pressed button itself.
            if (name == null || type.matches("submit|button|image|reset|file")) {
                continue;
            }
            if (tag.equals("select")) {
                // Options are read up to the next closing select tag. If several options are
                // selected, only the last is kept, since the map holds one value per name.
                String sOptions = sForm.substring(m.end(), sForm.indexOf("</select>", m.end()));
                Matcher o = Pattern.compile("<option\\b([^>]*)>").matcher(sOptions);
                while (o.find()) {
                    Map<String, String> oa = attributes(o.group(1));
                    if (oa.containsKey("selected")) {
                        fields.put(name, oa.get("value"));
                    }
                }
            } else if (tag.equals("textarea")) {
                fields.put(name, unescape(sForm.substring(m.end(), sForm.indexOf("</textarea>", m.end()))));
            } else if (!type.matches("checkbox|radio") || a.containsKey("checked")) {
                // A checked checkbox without a value posts "on", as a browser does; any other
                // input without a value posts an empty string.
                fields.put(name, a.containsKey("value") ? a.get("value") : (type.equals("checkbox") ? "on" : ""));
            }
        }
        return fields;
    }

    /**
     * POSTs form formId to its action with the given fields plus the pressed button (its name
     * with its value; none when button is null) and returns the page that follows.
     */
    public String submit(String formId, Map<String, String> fields, String button) throws IOException {
        Map<String, String> a = attributes(formTag(formId));
        StringBuilder body = new StringBuilder();
        // The caller's map is copied so that adding the button does not change it.
        Map<String, String> all = new LinkedHashMap<String, String>(fields);
        if (button != null) {
            // The button's value is taken from the page. If the button is not found or has no
            // value, its name is sent as the value, so the server still sees it as pressed.
            Matcher b = Pattern.compile("<input\\b([^>]*name=\"" + Pattern.quote(button) + "\"[^>]*)>").matcher(msPage);
            all.put(button, b.find() && attributes(b.group(1)).containsKey("value")
                    ? attributes(b.group(1)).get("value") : button);
        }
        for (Map.Entry<String, String> e : all.entrySet()) {
            // Entries with null values are left out, so putting null into the map drops that field
            // from the post.
            if (e.getValue() != null) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        // The form's action is resolved against the current URL, so a relative action reaches the
        // right path even after a forward has kept the posted URL.
        return request(new URL(new URL(msUrl), a.get("action")).toString(), body.toString());
    }

    /**
     * Clicks the Woodstock hyperlink or tab with that client id: it submits its form with the
     * link's parameters (name, value, name, value... as in its onclick, e.g. "ID", "...").
     */
    public String click(String formId, String linkId, String... params) throws IOException {
        Map<String, String> fields = form(formId);
        // The _submittedField entry names the clicked link; the link's parameters are then added
        // as plain fields.
        fields.put(linkId + "_submittedField", linkId);
        // Parameters are taken two at a time, and an odd last parameter without a value is
        // ignored.
        for (int i = 0; i + 1 < params.length; i += 2) {
            fields.put(params[i], params[i + 1]);
        }
        return submit(formId, fields, null);
    }

    /** How many times text stands in page. */
    public static int count(String page, String text) {
        // Splitting with limit -1 keeps trailing empty strings, so text at the very end still
        // counts. For example, "a,b," split on "," gives three parts, which is a count of 2.
        return page.split(Pattern.quote(text), -1).length - 1;
    }

    private String formTag(String formId) {
        // Finds the form whose opening tag has exactly this id and returns that tag's attribute
        // text.
        Matcher m = Pattern.compile("<form\\b([^>]*\\bid=\"" + Pattern.quote(formId) + "\"[^>]*)>").matcher(msPage);
        if (!m.find()) {
            throw new IllegalStateException("no form " + formId + " in " + msUrl + ":\n" + msPage);
        }
        return m.group(1);
    }

    private String formHtml(String formId) {
        // Called only for its check: it throws if the form is absent, before indexOf could return
        // -1.
        formTag(formId);
        // The slice starts at the id attribute and ends at the first closing form tag after it.
        int nStart = msPage.indexOf("id=\"" + formId + "\"");
        return msPage.substring(nStart, msPage.indexOf("</form>", nStart));
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> a = new LinkedHashMap<String, String>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            String v = m.group(2);
            a.put(m.group(1).toLowerCase(), unescape(v.substring(1, v.length() - 1)));
        }
        // boolean attributes without a value
        String bare = tag.replaceAll("\"[^\"]*\"|'[^']*'", "");
        for (String sFlag : new String[] {"checked", "selected"}) {
            // An explicit checked="checked" has already set the key, so only bare flags are added
            // here, each with an empty value.
            if (bare.matches("(?s).*\\b" + sFlag + "\\b.*") && !a.containsKey(sFlag)) {
                a.put(sFlag, "");
            }
        }
        return a;
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so that &amp;lt; becomes &lt; and not <.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }

    private String request(String sUrl, String postBody) throws IOException {
        // Each call makes at most ten requests, and every redirect uses one of them.
        for (int nHops = 0; nHops < 10; nHops++) {
            HttpURLConnection conn = (HttpURLConnection)new URL(sUrl).openConnection();
            // Redirects are followed here rather than by HttpURLConnection, so cookies set on a
            // redirect response are stored and sent on the next hop.
            conn.setInstanceFollowRedirects(false);
            StringBuilder cookies = new StringBuilder();
            for (Map.Entry<String, String> e : mCookies.entrySet()) {
                cookies.append(cookies.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
            }
            if (cookies.length() > 0) {
                conn.setRequestProperty("Cookie", cookies.toString());
            }
            if (postBody != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(postBody.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request and reads the status, after which the headers are
            // available.
            int nStatus = conn.getResponseCode();
            List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
            if (setCookies != null) {
                for (String c : setCookies) {
                    // Only the name=value part before the first semicolon is kept; attributes such
                    // as Path are dropped.
                    String pair = c.split(";", 2)[0];
                    int nEq = pair.indexOf('=');
                    // A cookie that the server expires, with max-age=0 or a 1970 expiry date, is
                    // removed instead of stored.
                    if (c.toLowerCase().contains("max-age=0") || c.toLowerCase().contains("expires=thu, 01-jan-1970")) {
                        mCookies.remove(pair.substring(0, nEq).trim());
                    } else {
                        mCookies.put(pair.substring(0, nEq).trim(), pair.substring(nEq + 1).trim());
                    }
                }
            }
            if (nStatus >= 300 && nStatus < 400 && conn.getHeaderField("Location") != null) {
                sUrl = new URL(new URL(sUrl), conn.getHeaderField("Location")).toString();
                // The request after a redirect is always a GET, because the post body is dropped.
                postBody = null;
                continue;
            }
            // Error responses are read from the error stream so their body can go into the
            // exception. If that stream is null, the page is empty.
            InputStream in = (nStatus >= 400) ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            // The final URL and page are stored before the status check, so page() still shows the
            // error page after an exception.
            msUrl = sUrl;
            msPage = bytes.toString("UTF-8");
            if (nStatus >= 400) {
                throw new IOException("HTTP " + nStatus + " for " + sUrl + ":\n" + msPage);
            }
            return msPage;
        }
        throw new IOException("too many redirects: " + sUrl);
    }
}
