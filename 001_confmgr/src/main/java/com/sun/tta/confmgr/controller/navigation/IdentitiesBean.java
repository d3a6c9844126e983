package com.sun.tta.confmgr.controller.navigation;

import com.sun.data.provider.RowKey;
import com.sun.data.provider.TableDataProvider;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.controller.ResetOnExitListener;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.faces.TableSelect;
import com.sun.tta.confmgr.model.navigation.IdentityDataProvider;
import com.sun.tta.confmgr.model.object.WebtopSession;
import com.sun.webui.jsf.component.TableRowGroup;
import com.tarantella.tta.webservices.TTAException;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Backs the identities table. mbIsModelLoaded decides whether the next getIdentities() call goes
 * back to the server; the action methods clear it to force that.
 */
public class IdentitiesBean
    implements ResetOnExitListener
{
    private static Log log = LogFactory.getLog(IdentitiesBean.class);

    private TableRowGroup mTableRowGroup = null;
    private IdentityDataProvider mIdentityProvider = null;
    private TableSelect mSelect = null;
    /**
     * False means the next getIdentities() reloads the provider. It is set true only after a load
     * attempt, even one that hit a busy server.
     */
    private boolean mbIsModelLoaded = false;  // bean state
    private String msSearchText = "";

    private String msEmptyTableMessage =
        Context.getL10nMessage("com.sun.tta.confmgr.resource.cm", "emptySearchTable_msg");

    /**
     * Number of session ids sent by the last endSession(). It sets the wait before retrying a busy
     * reload, and it is zeroed once a reload uses it.
     */
    private int mnEndedSessions = 0;
    /**
     * Limit info returned by loadIdentities(). Only a length of 3 counts as "result limited"; the
     * empty array means no limit alert.
     */
    private Integer[] mnLimitNumbers = new Integer[0];

    public IdentitiesBean()
    {
        // Registers so that resetOnExit() runs when the configuration manager resets, for example
        // on a tab switch.
        ConfigManagerBean.getBean().addResetOnExitListener(this);
    }

    /**
     * Drops the provider and the selection, so the next getIdentities() builds a fresh provider
     * and reloads.
     */
    public void resetOnExit()
    {
        if(mIdentityProvider != null) {
            mIdentityProvider.clearObjectList();
            mIdentityProvider = null;
        }

        if(mSelect != null) {
            mSelect.clear();
            mSelect = null;
        }

        mbIsModelLoaded = false;

    }



    // ////////////////////////////////////////////////////////////////////////////////////////////
    // ###########################################
    // Action Methods
    // ###########################################

    public String search()
        throws RemoteException
    {

        // force reload of data provider
        mbIsModelLoaded = false;
        return "identitySearch";

    }

    public String reload()
        throws RemoteException
    {

        // force reload of data provider
        mbIsModelLoaded = false;
        return "success";

    }

    public String endSession()
        throws RemoteException
    {
        // force reload of data provider
        mbIsModelLoaded = false;

        RowKey primaryKeys[] = null;

        // selected row ids
        primaryKeys = getTableRowGroup().getRenderedSelectedRowKeys();
        // Null means nothing was selected. The reload has already been forced, so the page still
        // refreshes.
        if(primaryKeys == null) {
            return "success";
        }

        // convert all selected row ids:s
        // into webtop session ids
        Vector v = new Vector();
        String sWebtopSessionId = "";
        for(int i = 0; i < primaryKeys.length; i++) {

            // Reads through the provider that getIdentities() built for the rendered table, so
            // that call must have run earlier in the session.
            sWebtopSessionId = (String) mIdentityProvider.getValue("webtopSessionId", primaryKeys[i]);

            // Rows without a session id are skipped, so v.size() is the count actually submitted,
            // and the failure message uses that count.
            if(sWebtopSessionId != null && sWebtopSessionId.length() > 0) {
                v.add(sWebtopSessionId);
            }
        }

        int nDeletionFailures = WebtopSession.endSessions((String[]) v.toArray(new String[0]));

        if(nDeletionFailures != 0) {

            // present specific error messages to the user:
            String sSummary = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                                     "webtopSessions_someDelsFailed_label",
                                                     new Integer(nDeletionFailures),
                                                     new Integer(v.size()));

            String sDetail = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                                    "webtopSessions_someDelsFailed_detail",
                                                    new Integer(nDeletionFailures),
                                                    new Integer(v.size()));

            ConfigManagerBean.getBean().setLazyAlertBinding("warning",
                    sSummary,
                    sDetail);

        }

        // Recorded whether or not some deletions failed. With 120 ids, a busy server on the next
        // reload leads to a 2 s wait.
        mnEndedSessions = v.size(); // used to delay the next reload when the server is busy

        return "success";
    }


    // ////////////////////////////////////////////////////////////////////////////////////////////
    // ###########################################
    // Setter/Getter methods
    // ###########################################

    public String getEmptyTableMsg()
    {
        return msEmptyTableMessage;
    }

    public String getSearchText()
    {
        return msSearchText;
    }



    public void setSearchText(String sSearchText)
    {
        msSearchText = sSearchText;
    }



    /**
     * This method mainly exists so that we can refresh the table and report on limited result sets
     * between page refreshes. To do this we must loadIdentities twice (once before set, and now)
     */

    public boolean getLoadIdentities()
        throws RemoteException
    {

        /*
         * Why do we need to preload the data here? We need to know the number of rows effected, so
         * we can provide suitable feedback to the user AND HERE we are just about to write the
         * <table/> element.
         */

        getIdentities();

        // Three numbers are present only when the last load was limited. canLoad() further gates
        // when the alert may be raised.
        if(mnLimitNumbers.length == 3 &&
            ConfigManagerBean.getBean().canLoad(FacesContext.getCurrentInstance())) {

            // inform the user that the result list was limited:
            String sSummary = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                                     "identities_limitInfo_label",
                                                     mnLimitNumbers[0],
                                                     mnLimitNumbers[1],
                                                     mnLimitNumbers[2]);

            String sDetail = Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                                    "identities_limitInfo_detail",
                                                    mnLimitNumbers[0],
                                                    mnLimitNumbers[1],
                                                    mnLimitNumbers[2]);

            ConfigManagerBean.getBean().setLazyAlertBinding("info", sSummary, sDetail);
        }

        return true;
    }

    public TableDataProvider getIdentities()
        throws RemoteException
    {
        if(mIdentityProvider == null) {
            mIdentityProvider = new IdentityDataProvider("com.sun.tta.confmgr.resource.cm");
            // new search, invalidate model state
            mbIsModelLoaded = false;
        }

        if(!mbIsModelLoaded) {

            /*** force re-load of data provider ***/

            if(log.isTraceEnabled()) {
                log.trace("IdentitiesBean model is reloaded NOW");
            }

            /*
             * We don't display old error messages for operations done later!
             */

            if(mnLimitNumbers.length == 3 &&
                ConfigManagerBean.getBean().getAlertBinding() != null &&
                ConfigManagerBean.getBean().getAlertBinding().getSummary() != null &&
                ConfigManagerBean.getBean().getAlertBinding().getSummary().equals(
                    Context.getL10nMessage("com.sun.tta.confmgr.resource.cm",
                                           "identities_limitInfo_label",
                                           mnLimitNumbers[0],
                                           mnLimitNumbers[1],
                                           mnLimitNumbers[2]))) {

                // no alerts to later pages
                ConfigManagerBean.getBean().setLazyAlertBinding(null, null, null);
                mnLimitNumbers = new Integer[0];
            }

            // allocate a new select object for render info creation
            mSelect = new TableSelect("#{identities.tableRow}");

            // fill the provider when this table is viewed
            int nSessionsEnded = mnEndedSessions;
            // Taken and zeroed before loading, so only the first reload after endSession() can
            // wait.
            mnEndedSessions = 0;

            try {
                mnLimitNumbers = mIdentityProvider.loadIdentities(getSearchText());
            } catch(TTAException e) {
                // extract error code
                String sFCode = e.getFaultCode();
                if(sFCode == null || sFCode.contains("Server.ServerBusy")) {

                    // Nothing was just ended, so no retry; only the busy alert is raised.
                    if(nSessionsEnded == 0) {

                        // YES, nothing was deleted
                        ConfigManagerBean.getBean().setLazyAlertBinding("info",
                                "webtopSessions_serverBusy_label",
                                "webtopSessions_serverBusy_detail");
                    } else {

                        // Sessions were just ended and the server is busy:
                        // wait nSessionsEnded/50 seconds, then try again.

                        int nSec = (nSessionsEnded + 49) / 50;

                        // Rounded up: 120 sessions wait 3 s, and fewer than 50 wait 1 s before
                        // the retry.
                        try {
                            // Blocks the request thread. An interrupt only shortens the wait; the
                            // retry still happens.
                            Thread.currentThread().sleep(nSec * 1000);
                        } catch(InterruptedException iex) {
                            // do nothing, interrupted
                        }
                        // after busy wait cycle : try again
                        try {
                            // One retry only. A second busy fault raises the alert, and any other
                            // fault goes back to JSF.
                            mnLimitNumbers = mIdentityProvider.loadIdentities(getSearchText());
                        } catch(TTAException e1) {
                            if(e1.getFaultCode() == null || e1.getFaultCode().contains("Server.ServerBusy")) {
                                // busy case, we failed to actually fetch results
                                ConfigManagerBean.getBean().setLazyAlertBinding("info",
                                        "webtopSessions_serverBusy_label",
                                        "webtopSessions_serverBusy_detail");

                            } else {
                                // throw back to JSF
                                throw new RuntimeException("rethrow", e1);
                            }
                        }
                    }
                } else {
                    // throw back to JSF
                    throw new RuntimeException("rethrow", e);
                }
            }

            // Set even when both attempts were busy. mnLimitNumbers then keeps its earlier value,
            // and no further load happens until search, reload, endSession or reset.
            mbIsModelLoaded = true;
        }
        return mIdentityProvider;
    }



    public TableSelect getSelect()
        throws RemoteException
    {
        if(mSelect == null) {
            mSelect = new TableSelect("#{identities.tableRow}");
        }
        return mSelect;
    }

    public TableRowGroup getTableRowGroup()
    {
        return mTableRowGroup;
    }

    public void setTableRowGroup(TableRowGroup trg)
    {
        mTableRowGroup = trg;
    }

}
