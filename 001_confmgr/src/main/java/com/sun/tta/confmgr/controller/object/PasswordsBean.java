/*
 * Loads password cache entries into a PasswordDataProvider lazily in getPasswords. It reloads only
 * when the owner changes (the selected object versus the whole cache) or after search() has marked
 * the model stale. The search string and modifier are kept in this bean in the navigation view,
 * and in the per-object ObjectHistory state otherwise, so each object keeps its own search. The
 * bean registers itself with ConfigManagerBean when it is built, and resetOnExit drops the
 * provider and all load state. isListCut and getLimitInfo report whether the last load stopped at
 * the display limit.
 */
package com.sun.tta.confmgr.controller.object;

import com.sun.data.provider.TableDataProvider;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.controller.ResetOnExitListener;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.ObjectHistory;
import com.sun.tta.confmgr.model.object.PasswordDataProvider;
import com.sun.tta.confmgr.model.object.PasswordDataProvider.SearchModifier;
import com.sun.webui.jsf.model.Option;

import java.rmi.RemoteException;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Backs the password cache tables: Cache > Passwords in the navigation view lists the whole
 * cache, the passwords tab of the object view lists the entries of the selected identity, user,
 * profile or application server. The search of the object tab is kept per object in the object
 * history; the one of the cache tab in this bean.
 */
public class PasswordsBean implements ResetOnExitListener
{
    private static Log log = LogFactory.getLog(PasswordsBean.class);

    private PasswordDataProvider mProvider = null;
    private boolean mbIsModelLoaded = false;
    private InterId mLoadedId = null;
    /** true when the last load was cut at the display limit */
    private boolean mbIsListCut = false;

    // search of the cache tab
    private String msSearchString = "";
    private String msSearchModifier = "";

    public PasswordsBean()
    {
        // Adds this instance to ConfigManagerBean's reset-on-exit listeners, which is how
        // resetOnExit is reached.
        ConfigManagerBean.getBean().addResetOnExitListener(this);
    }

    public void resetOnExit()
    {
        if(mProvider != null) {
            // The provider's list is emptied and the reference dropped, so the next getPasswords
            // builds a new provider and loads again.
            mProvider.clearObjectList();
            mProvider = null;
        }
        mbIsModelLoaded = false;
        mLoadedId = null;
        mbIsListCut = false;
    }

    public String search()
    {
        // Only marks the model stale. The search itself runs at the next getPasswords call, with
        // whatever search values the page has set by then.
        mbIsModelLoaded = false;
        return "success";
    }

    /** The selected object in the object view, null (the whole cache) in the navigation view. */
    private InterId getOwner()
    {
        // In the navigation view the owner is always null, even when an object is selected, so the
        // cache tab and the object tab never share a loaded list.
        if(ConfigManagerBean.getBean().isNavigationView()) {
            return null;
        }
        return ConfigManagerBean.getBean().getSelectedObjectId();
    }

    public TableDataProvider getPasswords()
        throws RemoteException
    {
        InterId owner = getOwner();
        if(mProvider == null) {
            mProvider = new PasswordDataProvider();
            // A new provider holds nothing yet, so it must be loaded whatever the old flag said.
            mbIsModelLoaded = false;
        }
        // Owners match when both are null, or when both are set with the same type and path
        // (ignoring case and backend). A null owner and a non-null owner never match, so switching
        // between the views always reloads.
        boolean bSameOwner = (owner == null) ? mLoadedId == null
                             : mLoadedId != null && owner.equalsPathAndType(mLoadedId);
        if(!mbIsModelLoaded || !bSameOwner) {
            if(log.isTraceEnabled()) {
                log.trace("PasswordsBean model is reloaded NOW");
            }
            mLoadedId = owner;
            // The result of loadPasswords is negated into mbIsListCut. getSearchModifier may store
            // the default modifier as a side effect before the load.
            mbIsListCut = !mProvider.loadPasswords(owner, getSearchString(),
                    SearchModifier.valueOf(getSearchModifier()), null);
            mbIsModelLoaded = true;
        }
        return mProvider;
    }

    public boolean isListCut()
    {
        return mbIsListCut;
    }

    public String getLimitInfo()
    {
        // The limit is boxed because getL10nMessage takes Object varargs, and MessageFormat then
        // places it into the text.
        return Context.getL10nMessage(ConfigManagerBean.BUNDLE, "passwords_limitInfo_msg",
                                      new Integer(Context.getDisplayLimit()));
    }

    public String getSearchString()
    {
        if(getOwner() == null) {
            return msSearchString;
        }
        return ObjectHistory.getHistory().getObjectState(ObjectHistory.STATE_PASSWORD_STRING);
    }

    public void setSearchString(String s)
    {
        if(s == null) {
            s = "";
        }
        if(getOwner() == null) {
            msSearchString = s;
        } else {
            ObjectHistory.getHistory().setObjectState(ObjectHistory.STATE_PASSWORD_STRING, s);
        }
    }

    /** With nothing stored yet, the first offered modifier is taken. */
    public String getSearchModifier()
    {
        String s = (getOwner() == null) ? msSearchModifier
                   : ObjectHistory.getHistory().getObjectState(ObjectHistory.STATE_PASSWORD_MODIFIER);
        // An empty value means nothing is stored yet. The default is written back, so the next
        // read and the dropdown show the same modifier.
        if(s.length() == 0) {
            // The first option comes from the first SearchModifier constant, because
            // getSearchModifiers follows the order of values().
            s = (String) getSearchModifiers()[0].getValue();
            setSearchModifier(s);
        }
        return s;
    }

    public void setSearchModifier(String s)
    {
        if(getOwner() == null) {
            msSearchModifier = s;
        } else {
            ObjectHistory.getHistory().setObjectState(ObjectHistory.STATE_PASSWORD_MODIFIER, s);
        }
    }

    public Option[] getSearchModifiers()
    {
        Vector<Option> v = new Vector<Option>();
        for(SearchModifier m : SearchModifier.values()) {
            // The option value is the constant's toString, which getPasswords passes to
            // SearchModifier.valueOf; the label is the localized text.
            v.add(new Option(m.toString(), m.getL10n()));
        }
        return v.toArray(new Option[0]);
    }
}
