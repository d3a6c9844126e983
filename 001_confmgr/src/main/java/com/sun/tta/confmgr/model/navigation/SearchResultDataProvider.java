/*
 * Runs the navigation search and holds its results as the row list of an ObjectListDataProvider.
 * search builds wildcard criteria and queries the ENS datastore below the given path, then
 * separately the system objects tree, and at the root also LDAP. All hits go into one map keyed by
 * local path ignoring case, so an entry found twice is kept once, and an LDAP hit on an entry
 * already found is marked ENSLDAP. Each query stops once the map reaches the display limit plus
 * one. populate then sorts the values with SearchResult's comparator, installs them as rows and
 * trims them to the display limit, raising an info alert when it had to cut.
 */
package com.sun.tta.confmgr.model.navigation;

import com.sun.data.provider.RowKey;
import com.sun.data.provider.impl.ObjectListDataProvider;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.TypeConvertor;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.InterId.Backend;
import com.sun.tta.confmgr.model.InterId.Type;
import com.sun.tta.confmgr.model.LdapEntity;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.LdapName;

public class SearchResultDataProvider extends ObjectListDataProvider {
    public void search(String path, String criteria) throws RemoteException, NamingException {
        search(path, criteria, false);
    }
    /**
     * When noDirect is true both ENS searches are skipped; the LDAP passes at the root still run.
     */
    public void search(String path, String criteria, boolean noDirect) throws RemoteException, NamingException {
        String ldapCriteria;
        String ensCriteria;
        // A null or empty criteria becomes "*" for both backends, listing everything.
        if (criteria == null || criteria.length() == 0) {
            // search for all
            ensCriteria = ldapCriteria ="*";
        } else {
            criteria = criteria.trim();

            // Criteria containing * is used as a pattern: LDAP gets it unchanged and ENS gets each
            // part between wildcards escaped. Otherwise it is a substring search, e.g. smith
            // becomes *smith* for LDAP and *, the escaped smith, * for ENS.
            if (criteria.contains("*")) {
                // advanced search criteria
                ldapCriteria = criteria;
                ensCriteria = escapeForTTAFilterKeepWildcards(criteria);
            } else {
                // simple search criteria
                ldapCriteria = "*"+criteria+"*";
                ensCriteria = "*"+TypeConvertor.escapeForTTAFilter(criteria)+"*";
            }
        }
        // Keys are local paths compared ignoring case, so two hits whose paths differ only in case
        // share a single entry.
        TreeMap<String, SearchResult> results = new TreeMap<String, SearchResult>(new CaseAwareComparator());
        
        // Ens search
        int searchLimit = Context.getDisplayLimit()+1;  // search one extra
            
        if (!noDirect) {
            // search attributes which create direct match, i.e. on dc, o, ou, cn, uid or mail.
            String filter = "(|(dc="+ensCriteria+")"
                    + "(o="+ensCriteria+")"
                    + "(ou="+ensCriteria+")"
                    + "(cn="+ensCriteria+")"
                    + "(uid="+ensCriteria+")"
                    + "(mail="+ensCriteria+"))";

            // if searching in root, filter out applications and app-servers
            if (path.equals(".../_ens/")) {
                // At the root the application and app-server subtrees are excluded from this first
                // pass.
                filter = "(&" + filter 
                        + "(!(dn=*o=applications*))"
                        + "(!(dn=*o=appservers*)))";
            }

            // searches the local ens tree only
            // also filter out everything underneath system objects root...
            Enumeration iter = TTAWebservice.searchDatastore(path, "(&"+filter+"(!(dn=*o=Tarantella System Objects*)))", 
                    new String[]{"objectclass", "dn"}, true, searchLimit);
            // Stops once the map holds searchLimit entries; response elements not named
            // datastoreitem are skipped. A repeated local path replaces the earlier entry.
            while (searchLimit > results.size() && iter.hasMoreElements()) {
                IResponse datastoreitem = (IResponse) iter.nextElement();
                if (datastoreitem.getElementName().equals("datastoreitem")) {
                    Type type = InterId.getType(datastoreitem);
                    // Takes the first dn value, tags the entry ENS and labels it a direct match.
                    InterId id = new InterId(TTAWebservice.getAttributeIgnoreCase(datastoreitem, "dn")[0], type, Backend.ENS);
                    SearchResult sr = new SearchResult(id);
                    sr.setMatches(Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "searchResults_matchesDirect_label"));
                    results.put(id.getLocalPath(), sr);
                }
            }
            // unless in o=appservers, also search separately below .../_ens/o=Tarantella System Objects
            if (searchLimit > results.size() && !path.equals(".../_ens/o=appservers")) {
                if (path.equals(".../_ens/o=applications")) {
                    // applications and HTML documents only
                    filter = "(&(cn="+ensCriteria+")(|(objectclass=scottaapplication)(objectclass=scottahtmldocument))"
                    + ")";
                } else {
                    // persons and organizational roles only
                    filter = "(&(cn="+ensCriteria+")(|(objectclass=scottaauxperson)(objectclass=scottaauxorganizationalrole))"
                    + ")";
                }
                iter = TTAWebservice.searchDatastore(".../_ens/o=Tarantella System Objects", filter, 
                        new String[]{"objectclass", "dn"}, true, searchLimit);
                // Unlike the first loop, an entry already in the map is kept rather than replaced.
                while (searchLimit > results.size() && iter.hasMoreElements()) {
                    IResponse datastoreitem = (IResponse) iter.nextElement();
                    if (datastoreitem.getElementName().equals("datastoreitem")) {
                        Type type = InterId.getType(datastoreitem);
                        InterId id = new InterId(TTAWebservice.getAttributeIgnoreCase(datastoreitem, "dn")[0], type, Backend.ENS);
                        SearchResult sr = new SearchResult(id);
                        sr.setMatches(Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "searchResults_matchesDirect_label"));
                        // verify that the item does not already exist in the results, as it can be listed twice
                        if (!results.containsKey(id.getLocalPath()))
                            results.put(id.getLocalPath(), sr);
                    }
                }
            }
        }

        // if searching in root, also search LDAP with the dedicated LDAP filters
        if (path.equals(".../_ens/")) {
            // The three LDAP passes share one map and one limit, so later passes only get the room
            // earlier ones leave; each pass tags new entries with its own type.
            if (ConfigManagerBean.getBean().isLdapActive()) {
                ldapSearch(results, ldapCriteria, Context.getLdapContainerSearchFilter(), searchLimit, Type.ENTITY_CONTAINER);
                ldapSearch(results, ldapCriteria, Context.getLdapUserSearchFilter(), searchLimit, Type.ENTITY_USER);
                ldapSearch(results, ldapCriteria, Context.getLdapGroupSearchFilter(), searchLimit, Type.ENTITY_GROUP);
            }
        }
        populate(results.values());   
    }
    /**
     * Adds LDAP hits to results, or marks existing ones as ENSLDAP, and sets each hit's matches
     * text from its attributes.
     */
    private void ldapSearch(TreeMap<String,SearchResult> results, String criteria, String filter, int searchLimit, Type type) throws RemoteException, NamingException {
        // Ldap search
        String searchFilterEnsCriteria = criteria.toLowerCase().replaceAll("([^a-zA-Z0-9\\*])", "\\\\$1").replace("*", ".*");
        // Turns the criteria into a regex: it is lowercased, every character other than letters,
        // digits and * is backslash-escaped, and * becomes .*. For example, j.doe* becomes
        // j\.doe.*.
        Pattern searchFilterEnsCriteriaPattern = Pattern.compile(searchFilterEnsCriteria);     //.matches() is used by getMatchingAttributes method below
        // $SEARCH_STRING in the configured filter is replaced by the criteria with filter
        // metacharacters escaped but * kept.
        Iterator answer = LdapEntity.search("", javax.naming.directory.SearchControls.SUBTREE_SCOPE,
                filter.replace("$SEARCH_STRING", escapeLdapFilterKeepWildcards(criteria)), null,
                searchLimit, false);
        
        while (answer != null && answer.hasNext()) {
            Attributes entry = (Attributes) answer.next();
            String dn = entry.get("dn").get().toString();
            String normalizedDn = TypeConvertor.normalizeDn(dn);
            // The lookup key is InterId.ldap2ens of the normalized DN, so an entry already added
            // by the ENS searches is found here.
            SearchResult sr = results.get(InterId.ldap2ens(normalizedDn));
            // LDAP result not found yet
            if (sr == null) {
                // only add if under limit
                if (searchLimit > results.size()) {
                    InterId id = new InterId(TypeConvertor.normalizeDn(dn), type, Backend.LDAP);
                    sr = new SearchResult(id);
                    results.put(id.getLocalPath(), sr);
                }
            } else { // search result found with same dn
                // The entry was already present, so its backend becomes ENSLDAP, and the matches
                // text set below replaces its direct-match label.
                sr.changeBackend(Backend.ENSLDAP);
            }
            // sr is still null only when a new entry was skipped because the limit was reached.
            if (sr != null)
                sr.setMatches(getMatchingAttributes(entry, normalizedDn, searchFilterEnsCriteriaPattern));
        }
    }
    
    private static String escapeForTTAFilterKeepWildcards(String criteria) {
        StringBuilder sb = new StringBuilder();
        // The -1 limit keeps empty leading and trailing parts, so wildcards at the edges survive.
        // For example, *ab* splits into "", "ab", "" and is rebuilt as * plus the escaped ab plus
        // *.
        String[] parts = criteria.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0)
                sb.append('*');
            sb.append(TypeConvertor.escapeForTTAFilter(parts[i]));
        }
        return sb.toString();
    }

    /**
     * Hex-escapes backslash, parentheses and NUL as LDAP filter escapes, leaving * as a wildcard.
     * For example, a(b)* becomes a\28b\29*.
     */
    private static String escapeLdapFilterKeepWildcards(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds the matches text for one LDAP entry. If its own RDN value fits the pattern, the text
     * is the direct-match label. Otherwise it names the matching attributes, or is empty when none
     * match.
     */
    private String getMatchingAttributes(Attributes attributes, String dn, Pattern searchFilterEnsRegExPattern) 
    throws NamingException {
        StringBuffer matchedAttrString = new StringBuffer();
        LdapName ldapName = new LdapName(dn);
        // LdapName numbers RDNs from the right, so index size()-1 is the leftmost, most specific
        // RDN.
        String rdn = InterId.unescapeRdnValue(ldapName.getRdn(ldapName.size()-1));
        // matches() must fit the whole lowercased value, which is why the pattern's wildcards
        // became .*.
        if (searchFilterEnsRegExPattern.matcher(rdn.toLowerCase()).matches()) {
            matchedAttrString.append(Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "searchResults_matchesDirect_label"));
        } else {
            NamingEnumeration<String> ids = attributes.getIDs();
            // Orders by name length, then by name, so both "mail" and "name" are kept.
            TreeSet<String> matchedAttrs = new TreeSet<String>(new AttributesComparator());
            while (ids.hasMoreElements()) {
                String attributeName = ids.nextElement();
                if (attributeName.equalsIgnoreCase("objectclass")) {
                    continue; // skip objectclass attribute
                }
                NamingEnumeration attributeValues = attributes.get(attributeName).getAll();
                // Stops at the first matching value of an attribute; values that are not Strings
                // are never compared.
                while (attributeValues.hasMoreElements()) {
                    Object attrValue = attributeValues.nextElement();
                    if (attrValue instanceof String) {
                        String stringAttributeValue = ((String)attrValue);
                        stringAttributeValue = stringAttributeValue.toLowerCase();
                        if (searchFilterEnsRegExPattern.matcher(stringAttributeValue).matches()) {
                            matchedAttrs.add(attributeName);
                            break;
                        }
                    }
                }
            }
            int nbUi = 0;
            Iterator<String> it = matchedAttrs.iterator();
            // Only the first attribute in comparator order, i.e. the shortest name, is written
            // out.
            while (nbUi < 1 && it.hasNext()) {
                nbUi++;
                matchedAttrString.append(it.next());
                matchedAttrString.append(", ");
            }
            // Removes the trailing comma and space; when nothing matched the text stays empty.
            if (matchedAttrString.length() > 0) {
                matchedAttrString.deleteCharAt(matchedAttrString.length()-1);
                matchedAttrString.deleteCharAt(matchedAttrString.length()-1);
            }
            // When more attributes matched, the text becomes the many-indirect message with the
            // first name and the count of the others. For example, cn, mail and description give
            // cn with 2.
            if (it.hasNext()) {
                matchedAttrString = new StringBuffer(Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", 
                        "searchResults_matchesManyIndirect_label", matchedAttrString.toString(), matchedAttrs.size()-1));
            }
        }
        return matchedAttrString.toString();
    }

    /**
     * Copies the values into a LinkedList so the other overload can sort it and drop entries from
     * its end.
     */
    public void populate(Iterable<SearchResult> results) {
        LinkedList<SearchResult> tmpResults = new LinkedList<SearchResult>();
        for (SearchResult sr : results) {
            tmpResults.add(sr);
        }
        populate(tmpResults);
    }
    
    public void populate(LinkedList<SearchResult> tmpResults) {
        // Sorting before trimming ensures the entries dropped are the last by weight and name.
        Collections.sort(tmpResults, new SearchResult.SearchResultComparator());           

        this.clearObjectList();
        this.setList(tmpResults);
        
        int searchLimit = Context.getDisplayLimit();

        // check if limit reached
        if (tmpResults.size() > searchLimit) {
            // Drops entries past the display limit from tmpResults, the same list just handed to
            // setList.
            while (tmpResults.size() > searchLimit) {
                tmpResults.removeLast();
            }
            ConfigManagerBean.getBean().setLazyAlertBinding("info", 
                    "searchResults_info_label", 
                    Context.getL10nMessage(
                        "com.sun.tta.confmgr.resource.cm", 
                        "searchResults_info_detail", searchLimit));
        }
    }
    
    public SearchResult getResult(RowKey rowKey) {
        return (SearchResult)this.getObject(rowKey);
    }
    
    /**
     * Orders the map's local-path keys ignoring case, so keys equal ignoring case collide.
     */
    class CaseAwareComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			return ((String)o1).compareToIgnoreCase((String)o2);
		}
	}
    /**
     * For example, mail and name both have length 4 and sort by name, mail first, while cn sorts
     * before both.
     */
    class AttributesComparator implements Comparator {
		public int compare(Object o1, Object o2) {  // arguments are attribute names (strings)
			// Shorter names sort first; names of equal length sort by name.
			int n = Integer.valueOf(((String)o1).length()).compareTo(Integer.valueOf(((String)o2).length()));
			return (n != 0) ? n : ((String)o1).compareTo((String)o2);
		}
	}
}
