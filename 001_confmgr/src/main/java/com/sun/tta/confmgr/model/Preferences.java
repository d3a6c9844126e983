/*
 * Keeps one user's console preferences as a Properties map backed by one file per user, and puts
 * the loaded object in the HTTP session under the class name. load has to run first, at login,
 * before getPreferences can return a non-null object. Setters only change the map in memory until
 * save writes the whole map back to the file. load and save both take the file from getFile, so
 * they always address the same file for a given user name.
 */
package com.sun.tta.confmgr.model;

import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.confmgr.model.object.ServiceObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The console preferences of one user, kept in a properties file per user in the directory
 * sgdadmin-preferences of the temporary directory. The logged-in user's preferences are in the
 * HTTP session.
 */
public class Preferences {
    private static Log log = LogFactory.getLog(Preferences.class);

    private static final String SHOW_INTRO = "showIntro";

    private String msUserName;
    private Properties mProperties = new Properties();

    private Preferences(String userName) {
        msUserName = userName;
    }

    /** The logged-in user's preferences, null before login. */
    public static Preferences getPreferences() {
        return (Preferences) Context.getSessionAttribute(Preferences.class.getName());
    }

    /**
     * Reads the user's preferences (the defaults when the user has no file or it cannot be read)
     * and keeps them in the HTTP session.
     */
    public static Preferences load(String userName) {
        Preferences prefs = new Preferences(userName);
        File file = prefs.getFile();
        // A missing file is not an error: the properties stay empty and every getter falls back to
        // its default.
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    prefs.mProperties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                if (log.isWarnEnabled()) {
                    log.warn("Cannot read the preferences " + file + ", using the defaults: " + e);
                }
            }
        }
        // The session attribute is replaced even when reading failed, so getPreferences returns
        // this new object from now on.
        Context.setSessionAttribute(Preferences.class.getName(), prefs);
        return prefs;
    }

    /** Writes the preferences to the user's file. */
    public void save() throws IOException {
        File file = getFile();
        // The directory is created on the first save. The result of mkdirs is ignored, so if
        // creation fails, the FileOutputStream below throws the IOException.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            mProperties.store(out, "console preferences of " + msUserName);
        } finally {
            out.close();
        }
    }

    /** The user's file; the name is URL-encoded so any user name makes one plain file name. */
    private File getFile() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "sgdadmin-preferences");
        try {
            // URLEncoder turns a space into "+" and "/" into "%2F", so the user name "a b/c"
            // becomes the file "a+b%2Fc.properties" and cannot name a subdirectory.
            return new File(dir, URLEncoder.encode(msUserName, "UTF-8") + ".properties");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the intro page is shown; true unless the user turned it off. */
    public boolean getShowIntro() {
        // Any stored value other than "true" (in any letter case) reads as false.
        return Boolean.parseBoolean(mProperties.getProperty(SHOW_INTRO, "true"));
    }

    public void setShowIntro(boolean showIntro) {
        mProperties.setProperty(SHOW_INTRO, Boolean.toString(showIntro));
    }

    /** The directory service object the user works with: the default one. */
    public String getActiveService() throws RemoteException {
        // Does not read the properties: the value comes from ServiceObject on every call.
        return ServiceObject.getDefaultService();
    }
}
