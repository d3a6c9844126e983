/*
 * Loads entries from the password cache store into a table-backed list, filtered by an optional
 * owner, a search string and a SearchModifier that picks which attribute is matched. loadPasswords
 * builds a filter expression and a regular-expression scope, then runs either an unscoped or a
 * scoped datastore search. Each search result goes through populatePasswordList, which turns it
 * into a Password object. The list is capped at the display limit, and the boolean result tells
 * the caller whether rows were cut off.
 */
package com.sun.tta.confmgr.model.object;

import com.sun.data.provider.RowKey;
import com.sun.data.provider.impl.ObjectListDataProvider;
import com.sun.tta.confmgr.TTAWebservice;
import com.sun.tta.confmgr.TypeConvertor;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;
import com.tarantella.tta.webservices.parser.IResponse;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.LinkedList;

public class PasswordDataProvider extends ObjectListDataProvider {

    public PasswordDataProvider() {
        super();
    }

    public Password getPassword(RowKey rk) {
        return (Password)getObject(rk);
    }

    /**
     * Populates and sets the internal list.
     * @param searchFilter an asterisk-wildcard filter, or null for no filter
     * @return <code>true</code> if there is no truncated result, <code>false</code> otherwise
     */
    public boolean loadPasswords(InterId appOwner, String searchFilter, SearchModifier searchMod, InterId profile) throws RemoteException {
        String fullFilter = "";
        String trimmedSearchFilter;
        // Serves as a mode flag as well as a pattern: ".*" later selects the unscoped search, and
        // any other value selects the scoped search.
        String fixedSearchFilter = "";
        // Matches each character that is neither alphanumeric nor an asterisk; with the
        // replacement below it puts a backslash before it, so "a.b" becomes "a\.b" and is taken
        // literally in a regular expression.
        final String LDAP_PATTERN = "([^a-zA-Z0-9\\*])";
        final String LDAP_REPLACEMENT = "\\\\$1";
        LinkedList<Password> pwList = new LinkedList<Password>();

        if ((searchFilter == null) || (searchFilter.length() == 0)) {
            searchFilter = "";                  // no filter: the regular expressions below match all
            trimmedSearchFilter = "*";
            fixedSearchFilter = ".*";
        } else {
            trimmedSearchFilter = searchFilter.trim();                  // remove any useless whitespace
            // The test uses the untrimmed filter, so a filter with no asterisk is escaped as a
            // whole and wrapped, so "web" becomes "*web*".
            if (!searchFilter.contains("*")) {                          // surround with wildcards if no wildcard present
                trimmedSearchFilter = TypeConvertor.escapeForTTAFilter(trimmedSearchFilter);	// Escape any [SPE] characters in search filter
                trimmedSearchFilter = "*" + trimmedSearchFilter + "*";
            } else {
                trimmedSearchFilter = escapeKeepingWildcards(trimmedSearchFilter);	// Escape any [SPE] characters, keeping the asterisk wildcards
            }
        }

        // With no owner, the IDENT branch keeps fixedSearchFilter as it is. A non-empty filter
        // therefore leaves it "" and leads to the scoped search, where the search string itself
        // becomes the scope.
        if (appOwner == null) {         // no owner: search the whole password cache
            if (searchMod.equals(SearchModifier.IDENT)) {
                fullFilter = "(objectclass=scottapasscacheentry)";                                                                  // default: list all pw's
            }
            else if (searchMod.equals(SearchModifier.SERVER)) {
                fullFilter = "(&(objectclass=scottapasscacheentry)(scottapasscacheresource=" + trimmedSearchFilter + "))";          // search by app server local path
                fixedSearchFilter = ".*";
            }
            else {
                fullFilter = "(&(objectclass=scottapasscacheentry)(scottapasscacheuid=" + trimmedSearchFilter + "))";               // search by user id
                fixedSearchFilter = ".*";
            }
           
        } else if (appOwner.getType().equals(InterId.Type.ENTITY_APPSERVER) || // list passwords for a specific application server
                appOwner.getType().equals(InterId.Type.ENTITY_VIRTUALAPPSERVER)) {
            // With IDENT, only the server's own local path is matched and the user's filter is
            // ignored in the expression.
            if (searchMod.equals(SearchModifier.IDENT)) {
                fullFilter = "(&(objectclass=scottapasscacheentry)(scottapasscacheresource=" + TypeConvertor.escapeForTTAFilter(appOwner.getLocalPath()) + "))";
            } else {
                fullFilter = "(&(objectclass=scottapasscacheentry)(scottapasscacheresource=" + TypeConvertor.escapeForTTAFilter(appOwner.getLocalPath()) + ")(scottapasscacheuid=" + trimmedSearchFilter + "))";
                fixedSearchFilter = ".*";
            }
        }
        else { 									// list passwords for specific profile
            // Forces the scoped branch below whatever the search string was.
            fixedSearchFilter = "";             // restrict scope of search
            if (searchMod.equals(SearchModifier.SERVER)) {
                fullFilter = "(&(objectclass=scottapasscacheentry)(scottapasscacheresource=" + trimmedSearchFilter + "))";          // search by app server local path
            }
            else {
                fullFilter = "(&(objectclass=scottapasscacheentry)(scottapasscacheuid=" + trimmedSearchFilter + "))";               // search by user id
            }
        }

        // Fetches one row more than the display limit; if that extra row arrives, the result is
        // known to be truncated.
        int limit = Context.getDisplayLimit() + 1;
        Enumeration rawPwList = null;
        if (fixedSearchFilter.equals(".*")) {           // unscoped search of the password cache
        	if (searchMod.equals(SearchModifier.SERVER)) {
        		// also match .../_array by its localized display name
        		String arrayName = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "array_array_objType");
        		// A user filter of "arr*" becomes the pattern "arr.*"; a filter with no asterisk,
        		// such as "arr", becomes ".*arr.*". Both are matched case-insensitively against
        		// the localized array name.
        		String displaySearchString = searchFilter.replaceAll(LDAP_PATTERN, LDAP_REPLACEMENT);
        		String tmpSearchString;
        		if(!searchFilter.contains("*")) {
        			tmpSearchString = ".*" + displaySearchString + ".*";
        		} else {
        			tmpSearchString = displaySearchString.replace("*", ".*");
        		}
           	    if (arrayName.toLowerCase().matches(tmpSearchString.toLowerCase())) {
           	    	// When the pattern matches the array's display name, the array entry is OR-ed
           	    	// into the filter, so it is found even though its stored path does not contain
           	    	// the typed text.
           	    	fullFilter = "(|" + fullFilter + "(&(objectclass=scottapasscacheentry)(scottapasscacheresource=.../_array)))";
           	    }
        	}
        	rawPwList = TTAWebservice.searchDatastore(".../_service/sco/tta/passcache", fullFilter, new String[]{"allattributes"}, true, limit);
        } else {                                        // scoped search
            String baseDN = ".../_service/sco/tta/passcache";
            String baseDN2 = "";
            // The owner's local path is escaped with the same pattern and passed as the scope
            // argument of searchDatastore2.
            if ((appOwner != null) && appOwner.isUserIdentity()) { // scope to the user identity
            	String ownerPath = appOwner.getLocalPath().replaceAll(LDAP_PATTERN, LDAP_REPLACEMENT);
                baseDN2 = ownerPath;
            } else if ((appOwner != null) && appOwner.isInUserTree()) { // scope to the user tree entry
            	String ownerPath = appOwner.getLocalPath().replaceAll(LDAP_PATTERN, LDAP_REPLACEMENT);
            	// For a user tree entry, two searches fill the same list: one scoped by the owner
            	// path and one by the owner's LDAP cache path. The second call adds rows only
            	// until the shared limit is reached.
            	Enumeration pwCache = TTAWebservice.searchDatastore2(baseDN, fullFilter, new String[]{"allattributes"}, true, limit, ownerPath);
                populatePasswordList(pwCache, pwList, limit, profile);
            	baseDN2 = ".../_service/sco/tta/ldapcache"+"/"+appOwner.getLdapPath();
            	baseDN2 = baseDN2.replaceAll(LDAP_PATTERN, LDAP_REPLACEMENT);
            } else {                                        // scope by the search filter
            	String displaySearchString = searchFilter.replaceAll(LDAP_PATTERN, LDAP_REPLACEMENT);
            	String tmpSearchString;
            	if(!searchFilter.contains("*")) {
            		tmpSearchString = ".*" + displaySearchString + ".*";
            	} else {
            		tmpSearchString = displaySearchString.replace("*", ".*");
            	}
            	// With no usable owner, the scope is the regex form of the search string, built
            	// the same way as for the array-name match.
            	baseDN2 = tmpSearchString;
            }
            rawPwList = TTAWebservice.searchDatastore2(baseDN, fullFilter, new String[]{"allattributes"}, true, limit, baseDN2);
        }

        /* Populate list ... */
        populatePasswordList(rawPwList, pwList, limit, profile);
        
        // set the list, which will populate the table
        clearObjectList();
        setList(pwList);
        // compare list length with limit
        if (pwList.size() >= limit) {
            pwList.removeLast();
            return false; // more then limit elements available
        }
        return true;
    }

    /**
     * Escapes each text segment between asterisks but keeps the asterisks as wildcards, so "a.b*"
     * keeps its trailing "*".
     */
    private static String escapeKeepingWildcards(String filter) {
        // The -1 limit keeps empty trailing pieces. For "*abc*" the pieces are "", "abc" and "",
        // which rebuild to "*abc*"; without -1 the trailing asterisk would be lost.
        String[] pieces = filter.split("\\*", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pieces.length; i++) {
            if (i > 0) {
                sb.append('*');
            }
            if (pieces[i].length() > 0) {
                sb.append(TypeConvertor.escapeForTTAFilter(pieces[i]));
            }
        }
        return sb.toString();
    }

    private void populatePasswordList(Enumeration rawPwList, LinkedList<Password> pwList, int limit, InterId profile) {
        // Stops as soon as the list holds limit entries, even when called twice on the same list.
        // Elements of other kinds are read and skipped.
        while ((limit > pwList.size()) && rawPwList.hasMoreElements()) {
            IResponse child = (IResponse)rawPwList.nextElement();
            if (child.getElementName().equals("datastoreitem")) {
                // Only the first value of each attribute is used.
                String keyVal = TTAWebservice.getAttributeIgnoreCase(child, "datastoreitemname")[0];
                String resourceLP = TTAWebservice.getAttributeIgnoreCase(child, "scottapasscacheresource")[0];
                String userId = TTAWebservice.getAttributeIgnoreCase(child, "scottapasscacheuid")[0];
                // defaults to APPSERVER
                InterId.Type resourceType = InterId.Type.APPSERVER;
                // short-cut for .../_array
                if (resourceLP.equals(".../_array")) {
                	resourceType = InterId.Type.ARRAY;
                } else {
		            // generate the correct type
		            resourceType = resourceLP.startsWith(".../_ens/") ? InterId.Type.ENTITY_APPSERVER : resourceType;
		            resourceType = resourceLP.startsWith("ldap://") ? InterId.Type.SERVICEOBJECT : resourceType;
		            resourceType = resourceLP.startsWith("ad://") ? InterId.Type.SERVICEOBJECT : resourceType;
                }
                // When the item name contains double quotes, the text between the first two is
                // kept, so x"abc"y becomes abc. A name without quotes is used as it is.
                String [] parts = keyVal.split("\"");
                if (parts.length > 1) {
                    keyVal = parts[1];
                }
                // Service objects get the UNKNOWN backend; every other resource type is treated as
                // ENS.
                InterId resource = new InterId(resourceLP, resourceType, resourceType != InterId.Type.SERVICEOBJECT ? InterId.Backend.ENS : InterId.Backend.UNKNOWN);
                InterId identity = new InterId(keyVal, InterId.Type.IDENTITY, InterId.Backend.ENS);
                Password pass = new Password(identity,
                					resource,
                					userId, profile);
                if (keyVal.equals(".../_ens/o=Tarantella System Objects/cn=Anonymous Profile")) {
                    pass.setAnonUserId(keyVal);
                }
                pwList.add(pass);
            }
        }
    }

    /**
     * Selects the attribute that loadPasswords matches against. IDENT may list all entries, SERVER
     * matches the resource path, and LOGIN falls into the user id branches.
     */
    public static enum SearchModifier {
        IDENT("passwords_searchModifier_ident_value"), SERVER("passwords_searchModifier_server_value"), LOGIN("passwords_searchModifier_login_value");
        private final String l10nKey;
        private SearchModifier(String l10nKey) {
            this.l10nKey = l10nKey;
        }

        /**
         * Looks up the localized label each time it is called, using the key given to the
         * constant.
         */
        public String getL10n() {
            return Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", l10nKey);
        }
    }
}
