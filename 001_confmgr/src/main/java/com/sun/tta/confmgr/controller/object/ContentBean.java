package com.sun.tta.confmgr.controller.object;

import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Binding;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Entity;
import com.sun.tta.confmgr.model.InterId;
import com.sun.tta.confmgr.model.ObjectHistory;
import com.sun.tta.confmgr.model.Server;
import com.sun.webui.jsf.component.Alert;
import com.sun.webui.jsf.component.Tab;
import com.sun.webui.jsf.component.TabSet;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.el.MethodBinding;
import javax.faces.event.ActionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Backing bean for the content area showing the tabs of the selected object.
 */
public class ContentBean {
   
   /** Logger. */
   private static Log log =
      LogFactory.getLog(ContentBean.class);
   
   /** Tab URL lookup table. */
   private Hashtable<String, String> mTabURLs = new Hashtable<String, String>();

   /** Secondary URL lookup table. */
   private Hashtable<String, String> mSecondaryURLs =
         new Hashtable<String, String>();
   
   /** Holds the Tab set details. */
   private TabSet mContentTabSet = null;
   
   /** Unused. */
   private Object treeNodeBean = null;

   /** Holds the Alert details. */
   private Alert mAlert = null;

   /** Help file for each SGD server tab. */
   private Hashtable<String, String> mSgdServerHelpMappings;

   /** Entity object currently being edited. */
   private InterId mSelected = null;
   
   /** True if selected entity is LDAP only object. */
   private boolean mbLdapOnly = false;

   /** CGI parameter to specify appSession. */
   private String msSession = "";

   {
      mSecondaryURLs.put("assignment_details", 
                          "AssignmentDetails.jsp");
   }

   /**
    * Constructor.
    */
   public ContentBean() {
      mSgdServerHelpMappings = new Hashtable<String, String>();
      mSgdServerHelpMappings.put("sgdserver_generalServer",
                            "z40000081283498.html");
      mSgdServerHelpMappings.put("sgdserver_securityServer",
                            "z40000091324258.html");
      mSgdServerHelpMappings.put("sgdserver_tuning",
                            "bbjiahbg.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEngines",
                            "z40000091283435.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesCharacter",
                            "z40000091283435.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesX",
                            "z40000091345869.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesExecution",
                            "z40000091327677.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesChannel",
                            "z40000091328710.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesPrint",
                            "z40000091329438.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesAudio",
                            "z40000091330062.html");
      mSgdServerHelpMappings.put("sgdserver_protocolEnginesIO",
                            "z40000091330379.html");
      mSgdServerHelpMappings.put("webtopSessions_webtopSessions",
                            "z40000091338156.html");
      mSgdServerHelpMappings.put("emulatorSessions_emulatorSessions",
                            "z40000091338192.html");
   }

   /**
    * Process immediate type command command e.g. sort.
    * @return success or failure.
    */
   public String immediateAction() {
      // The selected tab id is read before the component values are cleared and then put back, so
      // the user stays on the same tab after an immediate action such as a sort.
      String tabId = mContentTabSet.getSelected();
      Context.clearComponentValues();
      mContentTabSet.setSelected(tabId);
      return "success";
   }
   
   /**
    * Notifies the system that a tab was switched.
    *
    * @param event holds all the tab switch information.
    */
   public void tabSwitched(ActionEvent event) {
      // Any tab switch resets the configuration manager state through resetOnExit before the new
      // tab's page is shown.
      ConfigManagerBean.getBean().resetOnExit();
   }
   
   /**
    * Gets the helpfile information.
    *
    * @return string holding the helpfile info. 
    */
   public String getHelpFile() {
      // default help file for any non-special case view
      String sHelpFile = "z400000c1283838.html";
      // Identity views always use the default help page, whatever tab is selected, so this check
      // has to come before the server check.
      if (ConfigManagerBean.getBean().isIdentitySelected()) {
         return sHelpFile;
      }
      if (ConfigManagerBean.getBean().isServerSelected()) {
         // The tab set is built on first use so that a selected tab id can be read from it. If
         // building fails, the default help page is shown.
         if (mContentTabSet == null) {
            try {
               getTabs();
            } catch (RemoteException e) {
               // just continue with the default
               return sHelpFile;
            }
         }
         String id = mContentTabSet.getSelected();
         // Tab ids without an entry in the mapping keep the default help page. The protocol
         // engines parent tab and its Character sub tab share one page.
         String sgdHelpFile =
            mSgdServerHelpMappings.get(id);
         if (sgdHelpFile != null) {
            sHelpFile = sgdHelpFile;
         }

      } else {
         InterId entityId = Entity.currentEntity().getId();
         // Only the selected object's type picks the help page. Types without a case here fall
         // back to the default page with no anchor.
         switch (entityId.getType()) {
            case ENTITY_CONTAINER:
               sHelpFile = "z400000c1283838.html#z400000c1329386";
               break;
            case ENTITY_ORGANIZATION:
               sHelpFile = "z400000c1283838.html#z400000c1328691";
               break;
            case ENTITY_ORGANIZATIONAL_UNIT:
               sHelpFile = "z400000c1283838.html#z400000c1329029";
               break;
            case ENTITY_DOMAIN:
               sHelpFile = "z400000c1283838.html";
               break;
            case ENTITY_DIRECTORY:
               sHelpFile = "z400000c1283838.html";
               break;
            case ENTITY_ACTIVE_DIRECTORY_CONTAINER:
               sHelpFile = "z400000c1283838.html#z400000c1325647";
               break;
            case ENTITY_DOMAIN_COMPONENT:
               sHelpFile = "z400000c1283838.html#z400000c1325814";
               break;
            case ENTITY_SYSTEM_OBJECTS:
               sHelpFile = "z400000c1283838.html";
               break;
            case ENTITY_USER:
               sHelpFile = "z400000c1283838.html#z400000c1329386";
               break;
            case ENTITY_GROUP:
              sHelpFile = "z400000c1283838.html#z400000c1328185";
               break;
            case ENTITY_ROLE:
               sHelpFile = "z4000be81305129.html#z400000a1295358";
               break;
            case ENTITY_PROFILE:
               sHelpFile = "z400000c1283838.html#z400000c1329386";
               break;
            case ENTITY_APPSERVER:
               sHelpFile = "z400000c1283838.html#z400000c1328476";
               break;
            case ENTITY_DOCUMENT:
               sHelpFile = "z400000c1283838.html#z400000c1325979";
               break;
            case ENTITY_X_APPLICATION:
               sHelpFile = "z400000c1283838.html#z400000c1330458";
               break;
            case ENTITY_CHAR_APPLICATION:
               sHelpFile = "z400000c1283838.html#z400000c1324974";
               break;
            case ENTITY_X5250_APPLICATION:
               sHelpFile = "z400000c1283838.html#z400000c1283435";
               break;
            case ENTITY_X3270_APPLICATION:
               sHelpFile = "z400000c1283838.html#z400000c1323688";
               break;
            case ENTITY_WIN_APPLICATION:
               sHelpFile = "z400000c1283838.html#z400000c1329853";
               break;
            case ENTITY_VIRTUAL_APPLICATION:
               sHelpFile = "z400000c1283838.html#z40007151574650";
               break;
            case ENTITY_VIRTUALAPPSERVER:
               sHelpFile = "z400000c1283838.html#z40007151574445";
               break;
            default:
               sHelpFile = "z400000c1283838.html";
               break;
         }
      }
      return sHelpFile;
   }
   
   /**
    * Resets the selected entity.
    */
   public void resetSelectedEntity() {
      mSelected = null;
   }

   /**
    * Retrieves the entity currently selected from the object tree.
    *
    * @return boolean always true.
    * @exception RemoteException.
    */
   public boolean getInitEntity() throws RemoteException {
      InterId id = ConfigManagerBean.getBean().getSelectedObjectId();
      // An object is loaded only when the selection differs from the last one processed. For
      // identity selections mSelected is never set, so this test passes again on every call.
      if ((id != null) && !id.equals(mSelected)) {
         // this id has not been processed
         if (!ConfigManagerBean.getBean().isIdentitySelected()) {
            // this is not an identity widget so will need entity to be loaded
            // first check if this is ENS or LDAP only
            mbLdapOnly = !id.isEnsBackend();
            // load the data
            if (ConfigManagerBean.getBean().isServerSelected()) {
               Server.currentServer().load(
                     ConfigManagerBean.getBean().getSelectedObjectId());
            } else {
               Entity.currentEntity().load(
                     ConfigManagerBean.getBean().getSelectedObjectId());
            }
            // mSelected is updated only after a load that did not throw. A failed load leaves the
            // old value, so the next call tries again.
            mSelected = id;
         }
      }
      return true;
   }
   
   /**
    * Get the selected tab's identifier.
    *
    * @return the selected tab's identifier
    * @exception RemoteException in case of problems.
    */
   public String getSelectedTabId() throws RemoteException {
      // Reading the selected tab builds the tab set first if none exists yet.
      if (mContentTabSet == null) {
         getTabs();
      }
      return mContentTabSet.getSelected();
   }
   
   /**
    * Set the selected tab's identifier.
    * @param id the selected tab's identifier.
    * @exception RemoteException in case of problems.
    */
   public void setSelectedTabId(String id) throws RemoteException {
      // The tab set is built first so the id is set on the tab set that will be rendered, not on
      // one rebuilt later.
      if (mContentTabSet == null) {
         getTabs();
      }
      mContentTabSet.setSelected(id);
   }
   
   /**
    * Get the URL for the selected tab.
    *
    * @return the URL for the selected tab.
    * @exception RemoteException in case of problems.
    */
   public String getTabUrl() throws RemoteException {
      String sTabUrl = "";
      // A "page" request parameter takes priority over the selected tab. A page name with no entry
      // in mSecondaryURLs returns null.
      String sPage = Context.getRequestParameter("page");
      if (sPage != null) {
         // this is a secondary page
         sTabUrl = mSecondaryURLs.get(sPage);
      } else {
         if (mContentTabSet == null) {
            getTabs();
         }
         String selected = mContentTabSet.getSelected();
         if (selected != null) {
            // A tab id with no recorded URL gives null here. The protocol engines parent tab gives
            // an empty string.
            sTabUrl = mTabURLs.get(selected);
            // When an appSession is set, the two session list tabs show the details page for that
            // session instead of the list.
            if (getSession().length() > 0) {
               if (selected.equals("emulatorSessions_emulatorSessions")) {
                  sTabUrl = "runtime/EmulatorSessionDetails.jsp";
               } else if (selected.equals("webtopSessions_webtopSessions")) {
                  sTabUrl = "runtime/WebtopSessionDetails.jsp";
               }
            }
         }
      }
      // The selected tab is saved in the object history even when a secondary page was served, but
      // only if a tab set exists.
      if (mContentTabSet != null) {
         ObjectHistory.getHistory().setObjectState(ObjectHistory.STATE_TAB,
                          mContentTabSet.getSelected());
      }
      return sTabUrl;
   }
   

   /**
    * Obtains the page title.
    *
    * @return string holding the page title.
    * @exception RemoteException in case of problems.
    */
   public String getPageTitle() throws RemoteException {
      // getSelectedTabId makes sure mContentTabSet is not null before it is used below.
      String sTabId = getSelectedTabId();
      return Context.getL10nMessage(
            "com.sun.tta.confmgr.resource.cm", "objectView_pageTitle",
            getObjectName(), mContentTabSet.findChildTab(sTabId).getText());
   }
   
   /**
    * Obtains the name of the object selected in the tree.
    *
    * @return string name of the object selected in tree.
    */
   public String getObjectName() {
      // This and the following getters assume an object is selected. A null selected id throws
      // NullPointerException.
      return ConfigManagerBean.getBean().getSelectedObjectId().getUiName();
   }

   /**
    * Obtains the location of the object selected in the tree.
    *
    * @return string location of the object.
    */
   public String getObjectLocation() {
      return ConfigManagerBean.getBean().getSelectedObjectId().getUiLocation();
   }

   /**
    * Obtains the type of the object selected in the tree.
    *
    * @return string specifying the type of the object selected in the tree.
    */
   public String getObjectType() {
      return ConfigManagerBean.getBean().getSelectedObjectId().getUiType();
   }

   /**
    * Obtains the repository of the object located in the tree.
    *
    * @return string specifying the repository of the object.
    */
   public String getObjectRepository() {
      return ConfigManagerBean.getBean().getSelectedObjectId().getUiBackend();
   }
   
   /**
    * This object is in the user tree.
    *
    * @return boolean true if the object is in the user tree, else false. 
    */
   public boolean isUserObject() {
      return ConfigManagerBean.getBean().getSelectedObjectId().isInUserTree();
   }

   /**
    * Set the appSession parameter value to use for tab URLs.
    *
    * @param session the appSession string.
    */
   public void setSession(String session) {
      msSession = session;
   }
   
   /**
    * Get the appSession parameter value to use for tab URLs.
    *
    * @return the appSession string.
    */
   public String getSession() {
      return msSession;
   }
   
   /**
    * Get the tabs for the selected object.
    *
    * @return the tabs for the selected object.
    * @exception RemoteException in case of problems.
    */
   public TabSet getTabs() throws RemoteException {
      
      // An object that is not valid gets a new tab set with a single placeholder tab. This tab set
      // has no tab switch listener, mTabURLs is not replaced, and no earlier selection is
      // restored.
      if (!getIsEntityValid()) {
         // the selected object is not of an appropriate type to have tabs
         mContentTabSet = new TabSet();
         /* ********************************************
          * tabs in a tabset can only be added after the TabSet
          * has been added to the TabSetRenderer in a valid form
          * so adding a dummy tab
          *********************************************/
         addTab(mContentTabSet, "dummy", "/html/Empty.html");
         mContentTabSet.setSelected("dummy");
         return mContentTabSet;
      }
      // The previous selection is captured before the tab set is replaced, so the same tab can be
      // selected again if the new object also has it.
      String previous = (mContentTabSet == null) ? null :
         mContentTabSet.getSelected();
      // A new tab set is built on every call, so the tabs always match the current selection.
      mContentTabSet = new TabSet();
      
      MethodBinding mb = Binding.createBinding(
         "#{ContentBean.tabSwitched}", 
          new Class[] {ActionEvent.class});
      // Switching tabs calls tabSwitched on this bean through the "ContentBean" managed bean name.
      mContentTabSet.setActionListenerExpression(Binding.createExpression(mb.getExpressionString(), new Class[] {ActionEvent.class}));

      // The URL table must be replaced before any addTab call, because addTab records each tab's
      // URL into the current table.
      mTabURLs = new Hashtable<String, String>();

      // add the appropriate tabs
      if (ConfigManagerBean.getBean().isIdentitySelected()) {
         // switched to identity tab
         addTab(mContentTabSet, "webtopSessions_webtopSessions",
                                        "runtime/WebtopSessions.jsp");
         addTab(mContentTabSet, "emulatorSessions_emulatorSessions",
                                        "runtime/EmulatorSessions.jsp");
         addTab(mContentTabSet, "passwords_passwords", "runtime/Passwords.jsp");
         addTab(mContentTabSet, "tokens_tokens", "runtime/Tokens.jsp");
      } else if (ConfigManagerBean.getBean().isServerSelected()) {
         // an SGD server has been selected in the tree
         addTab(mContentTabSet, "sgdserver_generalServer",
                "sgdservers/GeneralServer.jsp");
         addTab(mContentTabSet, "sgdserver_securityServer",
                "sgdservers/SecurityServer.jsp");
         addTab(mContentTabSet, "sgdserver_tuning", "sgdservers/Tuning.jsp");
         // The parent tab has an empty URL. Its sub tabs carry the pages, and the first sub tab is
         // picked when the parent is the first tab.
         addTab(mContentTabSet, "sgdserver_protocolEngines", "");
         // The parent tab is looked up after it is added so the engine tabs below nest under it.
         // addTab accepts any UIComponent as the container.
         Tab sgdtab = mContentTabSet.findChildTab("sgdserver_protocolEngines");
         addTab(sgdtab, "sgdserver_protocolEnginesCharacter",
                "sgdservers/Character.jsp");
         addTab(sgdtab, "sgdserver_protocolEnginesX", "sgdservers/X.jsp");
         addTab(sgdtab, "sgdserver_protocolEnginesExecution",
                "sgdservers/Execution.jsp");
         addTab(sgdtab, "sgdserver_protocolEnginesChannel",
                "sgdservers/Channel.jsp");
         addTab(sgdtab, "sgdserver_protocolEnginesPrint",
                "sgdservers/Print.jsp");
         addTab(sgdtab, "sgdserver_protocolEnginesAudio",
                "sgdservers/Audio.jsp");
         addTab(sgdtab, "sgdserver_protocolEnginesIO",
                "sgdservers/IO.jsp");
         addTab(mContentTabSet, "webtopSessions_webtopSessions",
                                "runtime/WebtopSessions.jsp");
         addTab(mContentTabSet, "emulatorSessions_emulatorSessions",
                                "runtime/EmulatorSessions.jsp");
      } else {
         InterId entityId = Entity.currentEntity().getId();
         // Applications are checked before the other entity types, so any type that isApplication
         // reports gets this tab list.
         if (entityId.isApplication()) {
            addTab(mContentTabSet, "application_general",
                                           "applications/General.jsp");
            addTab(mContentTabSet, "application_launch",
                                           "applications/Launch.jsp");
            addTab(mContentTabSet, "application_presentation",
                                           "applications/Presentation.jsp");
            addTab(mContentTabSet, "application_performance",
                                           "applications/Performance.jsp");
            addTab(mContentTabSet, "application_clientDevice",
                                           "applications/ClientDevice.jsp");
            // Only Windows applications get a printing tab.
            if (entityId.isWindowsApplication()) {
               addTab(mContentTabSet, "application_printing",
                                           "applications/Printing.jsp");
            }
            // 3270 and 5250 applications get an Emulator tab instead of Hosts
            if (entityId.getType().equals(InterId.Type.ENTITY_X3270_APPLICATION)
               || entityId.getType().equals(InterId.Type.ENTITY_X5250_APPLICATION)
            ) {
                addTab(mContentTabSet, "application_emulator",
                                           "applications/Emulator.jsp");
            } else {
                addTab(mContentTabSet, "application_hosts",
                                           "applications/Hosts.jsp");
            }
            addTab(mContentTabSet, "application_users",
                                           "applications/Users.jsp");
            addTab(mContentTabSet, "emulatorSessions_emulatorSessions",
                                        "runtime/EmulatorSessions.jsp");
         } else if (entityId.getType().equals(
            InterId.Type.ENTITY_DOCUMENT)) {
            addTab(mContentTabSet, "application_general",
                                           "applications/General.jsp");
            addTab(mContentTabSet, "application_launch",
                                           "applications/Launch.jsp");
            addTab(mContentTabSet, "application_presentation",
                                           "applications/Presentation.jsp");
            addTab(mContentTabSet, "application_users",
                                           "applications/Users.jsp");
         } else if (entityId.getType().equals(
            InterId.Type.ENTITY_VIRTUAL_APPLICATION)) {
            addTab(mContentTabSet, "applicationvirtual_general",
                                           "virtualapplications/General.jsp");
            addTab(mContentTabSet, "applicationvirtual_mappings",
                                           "virtualapplications/Mappings.jsp");
            addTab(mContentTabSet, "application_users",
                                           "applications/Users.jsp");
         } else if (entityId.getType().equals(
            InterId.Type.ENTITY_APPSERVER)) {
            addTab(mContentTabSet, "applicationserver_general",
                                           "applicationservers/General.jsp");
            addTab(mContentTabSet, "applicationserver_performance",
                                           "applicationservers/Performance.jsp");
            addTab(mContentTabSet, "applicationserver_applications",
                                           "applicationservers/Applications.jsp");
            addTab(mContentTabSet, "emulatorSessions_emulatorSessions",
                                           "runtime/EmulatorSessions.jsp");
            addTab(mContentTabSet, "passwords_passwords", "runtime/Passwords.jsp");
         } else if (entityId.getType().equals(
                                        InterId.Type.ENTITY_VIRTUALAPPSERVER)) {
            addTab(mContentTabSet, "applicationserver_general",
                                           "applicationservers/General.jsp");
            addTab(mContentTabSet, "applicationserver_applications",
                                           "applicationservers/Applications.jsp");
            addTab(mContentTabSet, "emulatorSessions_emulatorSessions",
                                           "runtime/EmulatorSessions.jsp");
            addTab(mContentTabSet, "passwords_passwords", "runtime/Passwords.jsp");
         } else if (entityId.getType() == InterId.Type.ENTITY_USER || 
                    entityId.getType() == InterId.Type.ENTITY_PROFILE ||
                    entityId.isUserIdentity()) {
            if (mbLdapOnly) {
               addTab(mContentTabSet, "user_webtopContent",
                                        "users/WebtopContent.jsp");
            } else {
               addTab(mContentTabSet, "user_general",
                                        "users/General.jsp");
               addTab(mContentTabSet, "user_performance",
                                        "users/Performance.jsp");
               addTab(mContentTabSet, "user_clientDevice",
                                        "users/ClientDevice.jsp");
               addTab(mContentTabSet, "user_printing",
                                        "users/Printing.jsp");
               addTab(mContentTabSet, "user_security",
                                        "users/Security.jsp");
               addTab(mContentTabSet, "user_webtopContent",
                                        "users/WebtopContent.jsp");
            }
            addTab(mContentTabSet, "passwords_passwords", "runtime/Passwords.jsp");
            addTab(mContentTabSet, "tokens_tokens", "runtime/Tokens.jsp");
            addTab(mContentTabSet, "webtopSessions_webtopSessions",
                                        "runtime/WebtopSessions.jsp");
            addTab(mContentTabSet, "emulatorSessions_emulatorSessions",
                                        "runtime/EmulatorSessions.jsp");
            
         } else if ((entityId.getType() ==
                            InterId.Type.ENTITY_ORGANIZATION)      ||
                    (entityId.getType() ==
                            InterId.Type.ENTITY_ORGANIZATIONAL_UNIT) ||
                    (entityId.getType() ==
                            InterId.Type.ENTITY_DIRECTORY)           ||
                    (entityId.getType() ==
                            InterId.Type.ENTITY_DOMAIN) ) {
            // Organizations, units, directories and domains always get the general tab. Their
            // other tabs depend on which tree the object is in, and an object in neither tree gets
            // only this tab.
            addTab(mContentTabSet, "user_general", 
                                           "users/General.jsp");
            if (Entity.currentEntity().getId().isInUserTree()) {
               addTab(mContentTabSet, "user_clientDevice", 
                                           "users/ClientDevice.jsp");
               addTab(mContentTabSet, "user_printing", "users/Printing.jsp");
               addTab(mContentTabSet, "user_security", "users/Security.jsp");
               addTab(mContentTabSet, "user_webtopContent",
                                           "users/WebtopContent.jsp");
            } else if (Entity.currentEntity().getId().isInApplicationTree()) {
               addTab(mContentTabSet, "application_users",
                                           "applications/Users.jsp");
            }
         } else if (entityId.getType() ==
                            InterId.Type.ENTITY_GROUP &&
                    entityId.isEnsBackend()) {
            // group
            addTab(mContentTabSet, "group_general", "groups/General.jsp");
            addTab(mContentTabSet, "group_members", "groups/Members.jsp");
            // The user tree is not checked here, so an ENS group in that tree gets only the
            // general and members tabs.
            if (Entity.currentEntity().getId().isInApplicationTree()) {
               addTab(mContentTabSet, "application_users",
                                           "applications/Users.jsp");
            }
            else if (Entity.currentEntity().getId().isInApplicationServerTree()) {
               addTab(mContentTabSet, "applicationserver_applications",
                    "applicationservers/Applications.jsp");
            }
         } else if ((entityId.getType() ==
                            InterId.Type.ENTITY_DOMAIN_COMPONENT) ||
                    (entityId.getType() ==
                            InterId.Type.ENTITY_ACTIVE_DIRECTORY_CONTAINER) ||
                    (entityId.getType() ==
                            InterId.Type.ENTITY_CONTAINER)) {
            // contains tab
            addTab(mContentTabSet, "user_general", "users/General.jsp");
         } else if (entityId.getType() ==
                            InterId.Type.ENTITY_GROUP && !entityId.isEnsBackend()) {
            // Groups that are not from the ENS backend get only the webtop content tab.
            addTab(mContentTabSet, "user_webtopContent","users/WebtopContent.jsp");
         } else if (entityId.getType() ==
                            InterId.Type.ENTITY_ROLE) {
            addTab(mContentTabSet, "group_members", "roles/Members.jsp");
            addTab(mContentTabSet, "user_webtopContent", "users/WebtopContent.jsp");
         }
      }
      // restore the tab if possible and load the tab's page
      if ((previous == null) ||
          (mContentTabSet.findChildTab(previous) == null)) {
         // select the first tab, or its first sub tab if it has any
         List childTabs = mContentTabSet.getChildren();
         Tab tab = null;
         // At least one tab must have been added above. An entity type that matches no branch
         // leaves the list empty, and get(0) then throws IndexOutOfBoundsException.
         tab = (Tab) childTabs.get(0);
         List children = tab.getChildren();
         // Only one level of sub tabs is followed. For a server, this selects the first tab under
         // the general server tab when it has any, and otherwise the general server tab itself.
         if (children.size() > 0) {
            tab = (Tab) children.get(0);
         }
         String id = tab.getId();
         if (log.isTraceEnabled()) {
            log.trace("set to new=" + id);
         }
         mContentTabSet.setSelected(id);
      } else {
         mContentTabSet.setSelected(previous);
      }
      return mContentTabSet;
   }
 
  
   /**
    * Set the tabs.
    *
    * @param tabs the tabs for the selected object.
    */
   public void setTabs(TabSet tabs) {
      mContentTabSet = tabs;
   }
      
   /**
    * Checks if the entity is valid.
    *
    * @return boolean true if entity is valid in any way else false. 
    * @exception RemoteException.
    */
   public boolean getIsEntityValid() throws RemoteException {
      InterId id = ConfigManagerBean.getBean().getSelectedObjectId();
      // An entity from an UNKNOWN backend is never valid, even when an identity or server is also
      // selected.
      if ((id != null) && (id.isEntity()) && 
          (id.getBackend().equals(InterId.Backend.UNKNOWN))) {
         return false;
      }
      if (ConfigManagerBean.getBean().isIdentitySelected()) {
         return true;
      } else if (ConfigManagerBean.getBean().isServerSelected()) {
         // A server type of 0 is treated as not loaded. A load with the fixed id shown here is
         // tried once, and the type is then checked again.
         if (Server.currentServer().getType() == Server.TYPE_NONE) {
            // ensure that the server is loaded since its data
            // will determine the tabs
            Server.currentServer().load(Server.ARRAY_PATH);
         }
         // If the server type is still 0 after the load, the object is treated as not valid and
         // getTabs shows only the placeholder tab.
         return (Server.currentServer().getType() != Server.TYPE_NONE);
      } else {
         return !Entity.currentEntity().getId().getType().equals(
                                         InterId.Type.UNKNOWN);
      }
   }
   
   /**
    * Adds a Tab to the tabset with the specified id and url, and returns it.
    *
    * @param tabset the TabSet to which to add the Tab.
    * @param id     the markup id attribute of the Tab.
    * @param url    the url to associate with the Tab.
    *
    * @return       the added Tab.
    */
   private Tab addTab(UIComponent tabset, String id, String url) {
      // get the localized title of the tab
      String title = Context.getL10nMessage(
            "com.sun.tta.confmgr.resource.cm", id + "_tabTitle");

      // HACK: Alter Tokens_ tab title in case of Identity
      if (id.equals("tokens_tokens")) {
         // The tokens tab uses a different title when an identity is selected, while its id and
         // URL stay the same.
         if (ConfigManagerBean.getBean().isIdentitySelected()) {
             // set the title for the client identity
            title = Context.getL10nMessage(
               "com.sun.tta.confmgr.resource.cm", "tokens_tokensIdentity_tabTitle");
         }
      }
      Tab tab = new Tab(title);
      tab.setToolTip(title);
      tab.setId(id);
      // When alertSaveContentForm returns false, the click handler returns false and the tab
      // switch is cancelled. The localized unsaved-properties message is passed as the function's
      // argument inside single quotes, its own apostrophes escaped.
      tab.setOnClick("if (! alertSaveContentForm('" +
         Context.getL10nMessage(
            "com.sun.tta.confmgr.resource.cm", "unsavedProperties_msg").replace("'", "\\'") + "')) return false;");
      // Tabs appear in the order they are added, and the first one added is the default selection.
      tabset.getChildren().add(tab);
      // URLs are keyed by tab id, so adding the same id again replaces the earlier URL.
      mTabURLs.put(id, url);
      return tab;
   }
}
