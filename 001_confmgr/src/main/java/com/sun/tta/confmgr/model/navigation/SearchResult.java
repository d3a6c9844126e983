/*
 * Wraps one InterId found by a search and exposes its display fields and type tests as bean
 * getters for a result table. Every name, path, type and backend getter reads from the wrapped
 * InterId at call time, so a backend change made through changeBackend shows up in getBackend.
 * Only the matches text is stored here. The nested comparator sorts results into three weight
 * groups (container-like types first, then users, servers and similar, then everything else) and
 * breaks ties by name.
 */
package com.sun.tta.confmgr.model.navigation;

import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.InterId.Backend;
import com.sun.tta.confmgr.model.InterId.Type;

import java.util.Comparator;

public class SearchResult {
	/**
	 * Assigned only in the constructor; every getter below dereferences it, so a null id makes
	 * them throw.
	 */
	private InterId mId = null;
    /**
     * Describes how the item matched the search criteria; stays empty until setMatches is called.
     */
    private String msMatches = "";
	
    public SearchResult (InterId id) {
        mId = id;
    }
    
    public void changeBackend(Backend backend) {
        mId.setBackend(backend);
    }
    
    public InterId getInterId() {
        return mId;
    }
    
    public void setMatches(String matches) {
        msMatches = matches;
    }
    
    public String getMatches() {
        return msMatches;
    }

    /**
     * The setX methods ignore their argument, and each getX value is recomputed from mId on every
     * call.
     */
    public void setId(String val) {}
    public String getId() {
        return mId.toString();
    }
	
    public void setName(String val) {}
	public String getName() {
        return mId.getUiName();
	}
    /**
     * The Order getters return exactly what their plain counterparts return.
     */
    public void setNameOrder(String val) {}
	public String getNameOrder() {
        return mId.getUiName();
	}
	
    public void setPath(String val) {}
	public String getPath() {
        return mId.getUiLocation();
	}
    public void setPathOrder(String val) {}
	public String getPathOrder() {
        return mId.getUiLocation();
	}
	
    public void setType(String val) {}
	public String getType() {
        return mId.getType().getL10nType();
	}
    public void setTypeOrder(String val) {}
	public String getTypeOrder() {
        return mId.getType().getL10nType();
	}
	
    public void setBackend(String val) {}
	public String getBackend() {
        return mId.getBackend().getL10nBackend();
	}
    public void setBackendOrder(String val) {}
	public String getBackendOrder() {
        return mId.getBackend().getL10nBackend();
	}
    
    /**
     * True for the four organization-like types; ENTITY_CONTAINER is not among them, though
     * getWeight groups it with them.
     */
    public boolean getIsOrg() {
        Type type = mId.getType();
		return type.equals(Type.ENTITY_ORGANIZATION) || type.equals(Type.ENTITY_ORGANIZATIONAL_UNIT)
				|| type.equals(Type.ENTITY_DOMAIN) 	|| type.equals(Type.ENTITY_DIRECTORY);
    }
    
    public boolean getIsApplication() {
        return mId.isApplication();
	}    
    
    public boolean getIsLdapContainer() {
		return mId.isContainer() && mId.isLdapBackend();
	}    
    
    /**
     * Broader than getIsLdapContainer: any container whose backend is not ENS counts, not only
     * LDAP ones.
     */
    public boolean getIsLdapContainerOnly() {
		return mId.isContainer() && !mId.isEnsBackend();
	}
    
    public boolean getIsSpecialContainer() {
		return mId.getType().equals(Type.ENTITY_ACTIVE_DIRECTORY_CONTAINER) 
		|| mId.getType().equals(Type.ENTITY_DOMAIN_COMPONENT);
	}
    
    public boolean getIsLocalUserProfile() {
		return mId.isEnsBackend() && (mId.getType().equals(Type.ENTITY_USER) || mId.getType().equals(Type.ENTITY_PROFILE));
	}
    
    public boolean getIsLdapUserProfile() {
		return mId.isLdapBackend() && (mId.getType().equals(Type.ENTITY_USER) || mId.getType().equals(Type.ENTITY_PROFILE));
	}

    public boolean getIsAppServer() {
		return mId.getType().equals(Type.ENTITY_APPSERVER) || mId.getType().equals(Type.ENTITY_VIRTUALAPPSERVER); 
	}   
    
    public void setLeaf(boolean isLeaf) {}
    public boolean isLeaf() {
        return mId.isLeaf();
    }
    public boolean isLdapOnly() {
        return !mId.isEnsBackend();
    }
    public boolean isSystem() {
        // Case-sensitive prefix test on the local path, so the system objects root itself also
        // counts.
        return mId.getLocalPath().startsWith(".../_ens/o=Tarantella System Objects");
    }

	public static class SearchResultComparator extends NameComparator implements Comparator {
		/**
		 * Lower weight always sorts first, whatever the names: an ENTITY_ORGANIZATION (weight 1)
		 * against an ENTITY_USER (weight 2) gives -1. Both arguments must be SearchResult, or the
		 * casts throw.
		 */
		public int compare(Object o1, Object o2) {
			// sort order: 
			// 1 organizational containers (also domain components etc.)
			// 2 users, app-servers etc.
			// 3 applications, components etc.
            
            int w1 = getWeight((SearchResult)o1);
            int w2 = getWeight((SearchResult)o2);
			if (w1 < w2)
				return -1;
			if (w1 > w2)
				return 1;
            // same weight, simply compare by name
			return super.compare(((SearchResult)o1).getInterId(), ((SearchResult)o2).getInterId());
		}
	}
    
	/**
	 * Container-like types get 1. Users, groups, roles, app-servers, documents, profiles and the
	 * five listed application kinds get 2. Every other type falls to 3.
	 */
	private static int getWeight(SearchResult sr) {
		switch (sr.getInterId().getType()) {
			case ENTITY_DIRECTORY:
			case ENTITY_ACTIVE_DIRECTORY_CONTAINER:
			case ENTITY_DOMAIN:
			case ENTITY_DOMAIN_COMPONENT:
			case ENTITY_ORGANIZATION:
			case ENTITY_ORGANIZATIONAL_UNIT:
			case ENTITY_CONTAINER:
			case ENTITY_SYSTEM_OBJECTS:
                return 1;

			case ENTITY_APPSERVER:
			case ENTITY_VIRTUALAPPSERVER:
			case ENTITY_GROUP:
            case ENTITY_ROLE:
			case ENTITY_DOCUMENT:
			case ENTITY_PROFILE:
			case ENTITY_USER:
			case ENTITY_X_APPLICATION: 
			case ENTITY_CHAR_APPLICATION: 
			case ENTITY_X5250_APPLICATION: 
			case ENTITY_X3270_APPLICATION: 
			case ENTITY_WIN_APPLICATION: 
                return 2;

			default:
                return 3;
		}
	}

	/**
	 * Not a Comparator itself. It orders InterIds by local name ignoring case, and on equal names
	 * by naming attribute ignoring case. For example, two entries both named "sales" with
	 * attributes "ou" and "cn" order the cn one first.
	 */
	public static class NameComparator {
		public int compare(InterId id1, InterId id2) {
			int res = id1.getLocalName(false).compareToIgnoreCase(id2.getLocalName(false));
			if (res == 0)
				res = id1.getNamingAttribute().compareToIgnoreCase(id2.getNamingAttribute());
			return res;
		}
	}
}
