/*
 * Backs the server settings form: each getter reads a named attribute from Server.currentServer()
 * and each setter compares the submitted value with the current one, calling setAttribute only
 * when they differ. The authentication checkboxes and the keyboard-map drop-down and text box are
 * the exceptions: their setters only record values in fields, and saveServer turns those fields
 * into attribute writes. So saveServer must run after the form's setters, and it is the one place
 * in the bean that calls save(). The constructor clears the server's changed-attribute state and
 * builds the localized drop-down option arrays. Changes to external DNS names, file descriptor and
 * heap settings also raise a restart notice in the footer.
 */
package com.sun.tta.confmgr.controller.object;

import com.sun.tta.confmgr.TypeConvertor;
import com.sun.tta.confmgr.controller.ConfigManagerBean;
import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.Server;
import com.sun.webui.jsf.model.Option;

import java.rmi.RemoteException;

public class SGDServerBean
{
    /**
     * constructor ensures that attribute cache is reset to force fresh read of
     * current state. lists for dropdown menus are also initialized.
     */
    public SGDServerBean()
    {
        Server.currentServer().resetChangedAttributes();
        // Must run in the constructor: the getters for the option arrays only return fields filled
        // here, so they would return null without this call.
        initLists();
    }

    //-----------------------------------------------------
    // command handlers
    //-----------------------------------------------------
    public String saveServer() throws RemoteException
    {
        // handle 'std' and 'ssl' checkboxes
        if ( (mIsStdEnabled != null) && (mIsSslEnabled != null) ) {
            // Both Boolean fields stay null until their setters run, so the security mechanism is
            // rewritten only when both checkboxes were submitted; the null checks also keep the
            // unboxing below from throwing.
            String oldAttrVal = Server.currentServer()
                .getAttribute("tarantella-config-server-security-mechanism");
            // Starts empty, so with both boxes unchecked the attribute is set to "" whenever the
            // stored value is not already empty.
            String newAttrVal = "";
            // Example: std true and ssl false skip this branch and the next test picks "std"; both
            // true give "std,ssl", the comma-joined form the two getters test with contains.
            if ( mIsStdEnabled && mIsSslEnabled ) {
                newAttrVal = "std,ssl";
            }
            else if ( mIsStdEnabled ) {
                newAttrVal = "std";
            }
            else if ( mIsSslEnabled ) {
                newAttrVal = "ssl";
            }
            // only save if the value has changed
            if ( !newAttrVal.equals(oldAttrVal) ) {
                Server.currentServer().setAttribute(
                    "tarantella-config-server-security-mechanism", newAttrVal);
            }
        }

        // handle 'keyboard map' selection
        if ( (mKeyboardMapFromList != null) && (mKeyboardMapFromList.length() > 0) ) {
            // An empty or null list value means the drop-down was not submitted, and the stored
            // keymap is left alone.
            String keyboardMap;
            // "custom" is only a drop-down marker, not a stored value; the text box supplies the
            // real keymap. Example: list "lang" stores "lang"; list "custom" with text "/keys/de"
            // stores "/keys/de".
            if ( mKeyboardMapFromList.equals("custom") ) {
                keyboardMap = mKeyboardMapFromText;
            } else {
                keyboardMap = mKeyboardMapFromList;
            }

            String oldAttrVal = Server.currentServer()
                .getAttribute("tarantella-config-xpeconfig-keymapfile");
            // keyboardMap is null when "custom" was chosen but the text setter never ran; then
            // nothing is written.
            if ( (keyboardMap != null) && !keyboardMap.equals(oldAttrVal) ) {
                Server.currentServer().setAttribute("tarantella-config-xpeconfig-keymapfile", keyboardMap);
            }
        }

        // Reached on every call, even when neither block above changed anything; the other setters
        // only call setAttribute, so this call is what the bean relies on to hand all pending
        // changes to the server.
        Server.currentServer().save();
        // Fixed outcome string; a RemoteException from the server calls propagates instead of
        // yielding another outcome.
        return "success";
    }

    /**
     * Sets the 'Restart Server' info alert inside the Config Manager footer
     * for changes that require a server restart.
     */
    private void setRestartServerAlert()
    {
        // Called only from setters whose value actually changed, just before they write: external
        // DNS names, maximum file descriptors and the three heap settings.
        ConfigManagerBean.getBean().setLazyAlertBinding(
            "info",
            "restartServer_info_label",
            Context.getL10nMessage(
                "com.sun.tta.confmgr.resource.cm",
                "restartServer_info_detail",
                Context.getDisplayLimit()) );
    }

    //------------------------------------------------------
    // attribute accessors and mutators
    //-----------------------------------------------------

    // External DNS Names
    // tarantella-config-server-netservice-proxy-externalnames

    /**
     * Returns the values of the multi-valued external DNS names attribute
     * seperated by carriage return/line feeds.
     */
    public String getExternalDnsNames()
    {
        // The attribute is multi-valued, so it is fetched as an array and joined into one
        // text-area string.
        String[] attributeValues = Server.currentServer()
                .getAttributes("tarantella-config-server-netservice-proxy-externalnames");

        // Joins with CRLF after every value except the last, so there is no trailing separator.
        // Example: ["a", "b"] gives "a\r\nb"; an empty array gives "".
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < attributeValues.length; i++) {
            if (i == attributeValues.length - 1) {
                buf = buf.append(attributeValues[i]);
            } else {
                buf = buf.append(attributeValues[i]).append("\r\n");
            }
        }
        return buf.toString();
    }

    /**
     * Stores the external DNS names as a multi-valued attribute.
     */
    public void setExternalDnsNames(String mvaString)
    {
        // Compares against the joined form, so the alert and write happen only on a real text
        // change; a null argument throws here.
        if ( !(mvaString.equals(getExternalDnsNames())) ) {
            setRestartServerAlert();

            // Splits on the exact CRLF pair used by the getter. An empty submission yields a
            // one-element array holding "", not an empty array.
            String[] mva = mvaString.split("\r\n");
            Server.currentServer().setMultiAttribute(
                "tarantella-config-server-netservice-proxy-externalnames", mva);
        }
    }

    // Aggregated Location
    public String getLocation()
    {
        return Server.currentServer().getAttribute("tarantella-config-host-locality");
    }

    public void setLocation(String location)
    {
        // Like the other plain string setters, calls equals on the argument, so the argument must
        // not be null.
        if ( !(location.equals(getLocation())) ){
            Server.currentServer().setAttribute("tarantella-config-host-locality", location);
        }
    }

    // Access Enabled
    // tarantella-config-host-acceptnewconnections
    public boolean getIsAccessEnabled()
    {
        String attributeValue =
            Server.currentServer().getAttribute("tarantella-config-host-acceptnewconnections");

        // The stored value is text; TypeConvertor turns it into the checkbox state.
        return TypeConvertor.getBooleanValue(attributeValue);
    }

    public void setIsAccessEnabled(boolean enableAccess)
    {
        // Compares with the parsed current state so an unchanged checkbox causes no write.
        if ( enableAccess != getIsAccessEnabled() )
        {
            // Writes the words "enabled" and "disabled" directly rather than going through
            // TypeConvertor as the accelerator setter does.
            String isEnabled = ( enableAccess ? "enabled" : "disabled" );
            Server.currentServer().
                setAttribute("tarantella-config-host-acceptnewconnections", isEnabled);
        }
    }

    // Redirection URL
    // tarantella-config-server-redirectionurl
    public String getRedirectionUrl() {
        return Server.currentServer().getAttribute("tarantella-config-server-redirectionurl");
    }

    public void setRedirectionUrl(String redirectionUrl) {
        if ( !(redirectionUrl.equals(getRedirectionUrl())) ) {
            Server.currentServer().setAttribute("tarantella-config-server-redirectionurl",
                                                redirectionUrl);
        }
    }

    // Standard Authentication
    public boolean getIsStdEnabled() {
        // Substring test on the comma-joined mechanism list; "std,ssl" makes this and
        // getIsSslEnabled both true.
        return Server.currentServer().getAttribute("tarantella-config-server-security-mechanism")
                     .contains("std");
    }

    /**
     * Only records the checkbox; saveServer combines it with the SSL box and writes the attribute.
     */
    public void setIsStdEnabled(boolean isStdEnabled) { mIsStdEnabled = isStdEnabled; }

    // SSL Authentication
    public boolean getIsSslEnabled() {
        return Server.currentServer().getAttribute("tarantella-config-server-security-mechanism")
                     .contains("ssl");
    }

    /**
     * Deferred like setIsStdEnabled; the attribute is not touched until saveServer.
     */
    public void setIsSslEnabled(boolean isSslEnabled) { mIsSslEnabled = isSslEnabled; }

    // Secure Accelerator
    // tarantella-config-ssldaemon-proxyplain
    public boolean getIsSslAcceleratorEnabled() {
        String str =
            Server.currentServer().getAttribute("tarantella-config-ssldaemon-proxyplain");
        return TypeConvertor.getBooleanValue(str);
    }

    public void setIsSslAcceleratorEnabled(boolean isAcceleratorEnabled) {
        if ( isAcceleratorEnabled != getIsSslAcceleratorEnabled() ) {
            // Unlike setIsAccessEnabled, the stored text comes from TypeConvertor, so it matches
            // whatever form getBooleanValue reads back.
            String attributeValue = TypeConvertor.getStringValue(isAcceleratorEnabled);
            Server.currentServer().setAttribute("tarantella-config-ssldaemon-proxyplain", attributeValue);
        }
    }

    // SSL Failure Action
    // tarantella-config-ssldaemon-failmode
    public String getSslFailureAction() {
        return Server.currentServer().getAttribute("tarantella-config-ssldaemon-failmode");
    }

    public void setSslFailureAction(String sslFailureAction) {
        // Receives one of the sslFailureActions values, "reducesecurity" or "stopserver", when
        // chosen from the drop-down.
        if ( !(sslFailureAction.equals(getSslFailureAction())) ) {
            Server.currentServer().setAttribute("tarantella-config-ssldaemon-failmode", sslFailureAction);
        }
    }

    /**
     * Built once by initLists; each option's value is the stored attribute text and its label is
     * localized.
     */
    public Option[] getSslFailureActions() { return sslFailureActions; }

    // Firewall Address
    // tarantella-config-server-proxiedhttpsurl
    public String getFirewallUrl() {
        return Server.currentServer().getAttribute("tarantella-config-server-proxiedhttpsurl");
    }

    public void setFirewallUrl(String firewallUrl) {
        if ( !(firewallUrl.equals(getFirewallUrl())) ) {
            Server.currentServer().setAttribute("tarantella-config-server-proxiedhttpsurl", firewallUrl);
        }
    }

    // Character Maximum Sessions
    // tarantella-config-tpeconfig-maximumnumberofsessions
    public String getCharMaxSessions() {
        return Server.currentServer()
                     .getAttribute("tarantella-config-tpeconfig-maximumnumberofsessions");
    }
    public void setCharMaxSessions(String maxSessions) {
        if ( !(maxSessions.equals(getCharMaxSessions())) ) {
            Server.currentServer().setAttribute("tarantella-config-tpeconfig-maximumnumberofsessions", 
                                                maxSessions);
        }
    }

    // Character Maximum Users
    // tarantella-config-tpeconfig-maximumusersperengine
    public String getCharMaxUsers() {
        return Server.currentServer().getAttribute("tarantella-config-tpeconfig-maximumusersperengine");
    }
    public void setCharMaxUsers(String maxUsers) {
        if ( !(maxUsers.equals(getCharMaxUsers())) ) {
            Server.currentServer().setAttribute("tarantella-config-tpeconfig-maximumusersperengine", 
                                                maxUsers);
        }
    }

    // Character Exit Timeout
    // tarantella-config-tpeconfig-idletimeout
    public String getCharExitTimeout() {
        return Server.currentServer().getAttribute("tarantella-config-tpeconfig-idletimeout");
    }
    public void setCharExitTimeout(String exitTimeout) {
        if ( !(exitTimeout.equals(getCharExitTimeout())) ) {
            Server.currentServer().setAttribute("tarantella-config-tpeconfig-idletimeout", exitTimeout);
        }
    }

    // Character Command Arguments
    // tarantella-config-tpeconfig-binaryargs
    public String getCharCmdArgs() {
        return Server.currentServer().getAttribute("tarantella-config-tpeconfig-binaryargs");
    }
    public void setCharCmdArgs(String cmdArgs) {
        if ( !(cmdArgs.equals(getCharCmdArgs())) ) {
            Server.currentServer().setAttribute("tarantella-config-tpeconfig-binaryargs", cmdArgs);
        }
    }

    // Monitor Resolution
    // tarantella-config-xpeconfig-monitorresolution
    public String getXengMonitorResolution() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-monitorresolution");
    }
    public void setXengMonitorResolution(String monitorResolution) {
        if ( !(monitorResolution.equals(getXengMonitorResolution())) ) {
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-monitorresolution", 
                                                monitorResolution);
        }
    }

    // Font Path Directories
    // tarantella-config-xpeconfig-fontpath
    public String getXengFontPath() {
        String str =
            Server.currentServer().getAttribute("tarantella-config-xpeconfig-fontpath");
        // Stored as a comma-separated list but shown one directory per line. Example: "/a,/b"
        // becomes "/a\r\n/b".
        return str.replace(",", "\r\n");
    }

    public void setXengFontPath(String fontPath) {
        // Compares the display form with the submitted text, then converts CRLF back to commas, so
        // "/a\r\n/b" is stored as "/a,/b".
        if ( !(fontPath.equals(getXengFontPath())) ) {
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-fontpath",
                                                fontPath.replace("\r\n", ","));
        }
    }

    // RGB Database
    // tarantella-config-xpeconfig-rgbdatabase
    public String getXengRgbDatabase() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-rgbdatabase");
    }
    public void setXengRgbDatabase(String rgbDatabase) {
        if ( !(rgbDatabase.equals(getXengRgbDatabase())) ) {
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-rgbdatabase", 
                                                rgbDatabase);
        }
    }

    // Keyboard Map
    // tarantella-config-xpeconfig-keymapfile
    public String getXengKeyboardMap() {
        String attribute = Server.currentServer()
                                 .getAttribute("tarantella-config-xpeconfig-keymapfile");
        // Any stored value other than the two built-in ones maps to "custom" so the drop-down
        // selects its custom entry. Example: "/keys/de" returns "custom".
        if ( !(attribute.equals("client-locale")) &&
             !(attribute.equals("lang")) ) {
            attribute = "custom";
        }
        return attribute;
    }

    public void setXengKeyboardMap(String keyboardMap) {
        // Deferred: saveServer decides whether this value or the text-box value becomes the
        // keymap.
        mKeyboardMapFromList = keyboardMap;
    }

    public Option[] getXengKeyboardMaps() { return keyboardMaps; }

    public String getXengKeyboardMapText() {
        String attribute =
            Server.currentServer().getAttribute("tarantella-config-xpeconfig-keymapfile");
        // The text box shows the stored keymap only when it is a custom value; for "client-locale"
        // or "lang" it is blank.
        if ( attribute.equals("client-locale") ||
             attribute.equals("lang") ) {
            attribute = "";
        }
        return attribute;
    }

    public void setXengKeyboardMapText(String keyboardMap) {
        // Read by saveServer only when the drop-down value is "custom".
        mKeyboardMapFromText = keyboardMap;
    }

    // Window Width
    // tarantella-config-xpeconfig-maxclientwidth
    public String getXengWindowWidth() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-maxclientwidth");
    }

    public void setXengWindowWidth(String windowWidth) {
        // Width, height, timeouts and session limits are kept as text; no numeric check is made
        // before writing.
        if ( !(windowWidth.equals(getXengWindowWidth())) ) {
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-maxclientwidth", 
                                                windowWidth);
        }
    }

    // Window Height
    // tarantella-config-xpeconfig-maxclientheight
    public String getXengWindowHeight() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-maxclientheight");
    }

    public void setXengWindowHeight(String windowHeight) {
        if ( !(windowHeight.equals(getXengWindowHeight())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-xpeconfig-maxclientheight", windowHeight);
        }
    }

    // Start Timeout
    // tarantella-config-xpeconfig-sessionstarttimeout
    public String getXengStartTimeout() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-sessionstarttimeout");
    }

    public void setXengStartTimeout(String startTimeout) {
        if ( !(startTimeout.equals(getXengStartTimeout())) ) {
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-sessionstarttimeout", 
                                                startTimeout);
        }
    }

    // Maximum Sessions
    // tarantella-config-xpeconfig-maximumnumberofsessions
    public String getXengMaxSessions() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-maximumnumberofsessions");
    }

    public void setXengMaxSessions(String maxSessions) {
        if ( !(maxSessions.equals(getXengMaxSessions())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-xpeconfig-maximumnumberofsessions", maxSessions);
        }
    }

    // Maximum Users
    // tarantella-config-xpeconfig-maximumusersperengine
    public String getXengMaxUsers() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-maximumusersperengine");
    }

    public void setXengMaxUsers(String maxUsers) {
        if ( !(maxUsers.equals(getXengMaxUsers())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-xpeconfig-maximumusersperengine", maxUsers);
        }
    }

    // Exit Timeout
    // tarantella-config-xpeconfig-idletimeout
    public String getXengExitTimeout() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-idletimeout");
    }

    public void setXengExitTimeout(String exitTimeout) {
        if ( !(exitTimeout.equals(getXengExitTimeout())) ) {
            // The X, character, exec, channel and print engines each have their own idletimeout
            // attribute under a different prefix.
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-idletimeout", exitTimeout);
        }
    }

    // Command Arguments
    // tarantella-config-xpeconfig-binaryargs
    public String getXengCmdArgs() {
        return Server.currentServer().getAttribute("tarantella-config-xpeconfig-binaryargs");
    }

    public void setXengCmdArgs(String cmdArgs) {
        if ( !(cmdArgs.equals(getXengCmdArgs())) ) {
            Server.currentServer().setAttribute("tarantella-config-xpeconfig-binaryargs", cmdArgs);
        }
    }

    // Maximum Sessions
    // tarantella-config-execpeconfig-maximumnumberofsessions
    public String getExecMaxSessions() {
        return Server.currentServer()
                     .getAttribute("tarantella-config-execpeconfig-maximumnumberofsessions");
    }
    public void setExecMaxSessions(String maxSessions) {
        if ( !(maxSessions.equals(getExecMaxSessions())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-execpeconfig-maximumnumberofsessions", maxSessions);
        }
    }

    // Maximum Users
    // tarantella-config-execpeconfig-maximumusersperengine
    public String getExecMaxUsers() {
        return Server.currentServer().
            getAttribute("tarantella-config-execpeconfig-maximumusersperengine");
    }
    public void setExecMaxUsers(String maxUsers) {
        if ( !(maxUsers.equals(getExecMaxUsers())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-execpeconfig-maximumusersperengine", maxUsers);
        }
    }

    // Exit Timeout
    // tarantella-config-execpeconfig-idletimeout
    public String getExecExitTimeout() {
        return Server.currentServer().getAttribute("tarantella-config-execpeconfig-idletimeout");
    }
    public void setExecExitTimeout(String exitTimeout) {
        if ( !(exitTimeout.equals(getExecExitTimeout())) ) {
            Server.currentServer().setAttribute("tarantella-config-execpeconfig-idletimeout", 
                                                exitTimeout);
        }
    }

    // Login Script
    // tarantella-config-execpeconfig-scriptdirectory
    public String getExecLoginScript() {
        return Server.currentServer().getAttribute("tarantella-config-execpeconfig-scriptdirectory");
    }
    public void setExecLoginScript(String loginScript) {
        if ( !(loginScript.equals(getExecLoginScript())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-execpeconfig-scriptdirectory", loginScript);
        }
    }

    // Command Arguments
    // tarantella-config-execpeconfig-binaryargs
    public String getExecCmdArgs() {
        return Server.currentServer().getAttribute("tarantella-config-execpeconfig-binaryargs");
    }
    public void setExecCmdArgs(String cmdArgs) {
        if ( !(cmdArgs.equals(getExecCmdArgs())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-execpeconfig-binaryargs", cmdArgs);
        }
    }

    // Compression
    public String getChannelCompression() {
        return Server.currentServer().getAttribute("tarantella-config-cpeconfig-compression");
    }
    public void setChannelCompression(String compression) {
        // Expected values are those of channelCompressions: "auto", "always" or "never".
        if ( !(compression.equals(getChannelCompression())) ) {
            Server.currentServer().setAttribute("tarantella-config-cpeconfig-compression", compression);
        }
    }
    public Option[] getChannelCompressions() { return channelCompressions; }

    // Compression Threshold
    public String getChannelThreshold() {
        return Server.currentServer()
                     .getAttribute("tarantella-config-cpeconfig-compressionthreshold");
    }
    public void setChannelThreshold(String threshold) {
        if ( !(threshold.equals(getChannelThreshold())) ) {
            Server.currentServer()
                  .setAttribute("tarantella-config-cpeconfig-compressionthreshold", threshold);
        }
    }

    // Exit Timeout
    public String getChannelExitTimeout() {
        return Server.currentServer().getAttribute("tarantella-config-cpeconfig-idletimeout");
    }
    public void setChannelExitTimeout(String exitTimeout) {
        if ( !(exitTimeout.equals(getChannelExitTimeout())) ) {
            Server.currentServer().setAttribute("tarantella-config-cpeconfig-idletimeout", exitTimeout);
        }
    }

    // Compression
    public String getPrintCompression() {
        return Server.currentServer().getAttribute("tarantella-config-ppeconfig-compression");
    }
    public void setPrintCompression(String compression) {
        if ( !(compression.equals(getPrintCompression())) ) {
            Server.currentServer().setAttribute("tarantella-config-ppeconfig-compression", compression);
        }
    }
    public Option[] getPrintCompressions() { return printCompressions; }

    // Compression Threshold
    public String getPrintThreshold() {
        return Server.currentServer()
                     .getAttribute("tarantella-config-ppeconfig-compressionthreshold");
    }
    public void setPrintThreshold(String threshold) {
        if ( !(threshold.equals(getPrintThreshold())) ) {
            Server.currentServer()
                  .setAttribute("tarantella-config-ppeconfig-compressionthreshold", threshold);
        }
    }

    // Exit Timeout
    public String getPrintExitTimeout() {
        return Server.currentServer().getAttribute("tarantella-config-ppeconfig-idletimeout");
    }
    public void setPrintExitTimeout(String exitTimeout) {
        if ( !(exitTimeout.equals(getPrintExitTimeout())) ) {
            Server.currentServer().setAttribute("tarantella-config-ppeconfig-idletimeout", exitTimeout);
        }
    }

    // Compression
    public String getAudioCompression() {
        return Server.currentServer().getAttribute("tarantella-config-audiopeconfig-compression");
    }
    public void setAudioCompression(String compression) {
        if ( !(compression.equals(getAudioCompression())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-audiopeconfig-compression", compression);
        }
    }
    public Option[] getAudioCompressions() { return audioCompressions; }

    // Compression
    public String getIOCompression() {
        return Server.currentServer().getAttribute("tarantella-config-iopeconfig-compression");
    }
    public void setIOCompression(String compression) {
        if ( !(compression.equals(getIOCompression())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-iopeconfig-compression", compression);
        }
    }
    public Option[] getIOCompressions() { return IOCompressions; }

    // Maximum Requests
    public String getMaxRequests() {
        // Maximum requests is read from and written to the calc-maxworkers attribute.
        return Server.currentServer().getAttribute("tarantella-config-server-calc-maxworkers");
    }
    public void setMaxRequests(String maxRequests) {
        if ( !(maxRequests.equals(getMaxRequests())) ) {
            Server.currentServer().setAttribute("tarantella-config-server-calc-maxworkers",
                                                maxRequests);
        }
    }

    // Maximum Connections
    public String getMaxConnections() {
        // Maximum connections maps to the maxwebtopsessions attribute.
        return Server.currentServer().getAttribute("tarantella-config-server-connection-maxwebtopsessions");
    }
    public void setMaxConnections(String maxConnections) {
        if ( !(maxConnections.equals(getMaxConnections())) ) {
            Server.currentServer().
                setAttribute("tarantella-config-server-connection-maxwebtopsessions", maxConnections);
        }
    }

    // Maximum File Descriptors
    public String getMaxFileDesc() {
        return Server.currentServer().getAttribute("tarantella-config-tuning-maxfds");
    }
    public void setMaxFileDesc(String maxFileDesc) {
        if ( !(maxFileDesc.equals(getMaxFileDesc())) ) {
            // The restart notice is set before the write and only on a real change.
            setRestartServerAlert();
            Server.currentServer().setAttribute("tarantella-config-tuning-maxfds", maxFileDesc);
        }
    }

    // Initial Memory Allocation
    public String getJvmInitial() {
        // The initial memory value is read from heapsize-max, while getJvmMax uses
        // heapsize-absmax.
        return Server.currentServer().getAttribute("tarantella-config-tuning-heapsize-max");
    }
    public void setJvmInitial(String jvmInitial) {
        if ( !(jvmInitial.equals(getJvmInitial())) ) {
            // Each of the three heap setters raises the restart notice on its own, so changing
            // several of them sets the same alert more than once.
            setRestartServerAlert();
            Server.currentServer().setAttribute("tarantella-config-tuning-heapsize-max", jvmInitial);
        }
    }

    // Scale
    public String getJvmScale() {
        return Server.currentServer().getAttribute("tarantella-config-tuning-heapsize-scale");
    }
    public void setJvmScale(String jvmScale) {
        if ( !(jvmScale.equals(getJvmScale())) ) {
            setRestartServerAlert();
            Server.currentServer().setAttribute("tarantella-config-tuning-heapsize-scale", jvmScale);
        }
    }

    // Maximum Memory Allocation
    public String getJvmMax() {
        return Server.currentServer().getAttribute("tarantella-config-tuning-heapsize-absmax");
    }
    public void setJvmMax(String jvmMax) {
        if ( !(jvmMax.equals(getJvmMax())) ) {
            setRestartServerAlert();
            Server.currentServer().setAttribute("tarantella-config-tuning-heapsize-absmax", jvmMax);
        }
    }

    // Deep Synchronization Time
    public String getSyncTime() {
        // Stored as text in the synchronisation-search-start attribute and written only when it
        // differs.
        return Server.currentServer()
                     .getAttribute("tarantella-config-server-synchronisation-search-start");
    }
    public void setSyncTime(String syncTime) {
        if ( !(syncTime.equals(getSyncTime())) )
        {
            Server.currentServer()
                  .setAttribute("tarantella-config-server-synchronisation-search-start", syncTime);
        }
    }

    //-----------------------------------------------------
    // private members
    //-----------------------------------------------------

    // SSL Failure Actions list.
    private Option[] sslFailureActions;
    // Keyboard Maps list.
    private Option[] keyboardMaps;
    /**
     * The four compression option arrays share the values "auto", "always" and "never" and differ
     * only in their label keys.
     */
    private Option[] channelCompressions;
    private Option[] printCompressions;
    private Option[] audioCompressions;
    private Option[] IOCompressions;
    // Item selected in edit box.
    private String mKeyboardMapFromText;
    // Item selected in scroll list.
    private String mKeyboardMapFromList;
    // Is Std selected?
    private Boolean mIsStdEnabled;
    // Is Ssl selected?
    private Boolean mIsSslEnabled;

    //-----------------------------------------------------
    // private methods
    //-----------------------------------------------------
    /**
     * Initialises the lists used to display the items in dropdown
     * menus.
     */
    private void initLists()
    {
        // Every option pairs the value stored in the attribute with a label looked up in the
        // "com.sun.tta.confmgr.resource.cm" bundle, so a wrong value string would leave the
        // drop-down with no match for the stored setting.
        this.sslFailureActions = new Option [] {
            new Option("reducesecurity",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_sslFailture_reducesecurity_value")),
            new Option("stopserver",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_sslFailture_stopserver_value")),
        };
        // The "custom" value here is never stored as a keymap; saveServer replaces it with the
        // text-box value.
        this.keyboardMaps = new Option [] {
            new Option("lang",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_xKeyboardMap_lang_value")),
            new Option("client-locale",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_xKeyboardMap_client-locale_value")),
            new Option("custom",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_xKeyboardMap_custom_value")),
        };
        // The order of options in each array is the order shown in the drop-down.
        channelCompressions = new Option [] {
            new Option("auto",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_channelCompression_auto_value")),
            new Option("always",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_channelCompression_always_value")),
            new Option("never",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_channelCompression_never_value")),
        };
        printCompressions = new Option [] {
            new Option("auto",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_printCompression_auto_value")),
            new Option("always",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_printCompression_always_value")),
            new Option("never",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_printCompression_never_value")),
        };
        audioCompressions = new Option [] {
            new Option("auto",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_audioCompression_auto_value")),
            new Option("always",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_audioCompression_always_value")),
            new Option("never",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_audioCompression_never_value")),
        };
        IOCompressions = new Option [] {
            new Option("auto",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_IOCompression_auto_value")),
            new Option("always",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_IOCompression_always_value")),
            new Option("never",
                Context.getL10nMessage(
                    "com.sun.tta.confmgr.resource.cm",
                    "sgdserver_IOCompression_never_value")),
        };
    }
}
