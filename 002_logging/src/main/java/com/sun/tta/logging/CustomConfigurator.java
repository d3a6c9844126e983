package com.sun.tta.logging;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.LogManager;

/**
 * Custom logger configurator for the TTA logger
 * 
 * Enables customization of the logger properties info via the config file named by the
 * com.sun.tta.logging.config.file system property.
 */
public class CustomConfigurator {

    public CustomConfigurator() {
       // Without the property, the JRE's own configuration file is read and watched.
       String propFile = System.getProperty("com.sun.tta.logging.config.file",
               System.getProperty("java.home") + File.separator + "conf" + File.separator + "logging.properties");
       
       File file = new File(propFile);
       FileInputStream fis = null;
       LogManager logMgr;

       try {
               fis = new FileInputStream(file);
               logMgr = LogManager.getLogManager();
               logMgr.readConfiguration(fis);
           } catch (Exception ex) {
               ex.printStackTrace();
           } finally {
               close(fis);
           }

       // Start a thread that checks for any change in the config properties file
       RefreshConfigurationThread reloader = new RefreshConfigurationThread(file);
       reloader.start();
   }

    /** Closes a stream that may not have been opened. */
    private static void close(FileInputStream fis) {
        if (fis != null) {
            try {
                fis.close();
            } catch (java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    class RefreshConfigurationThread extends java.lang.Thread {

	private long mnLastModified = 0;
	private File mFile = null;

	RefreshConfigurationThread(File file) {
            mFile = file;
            // Baseline is the timestamp at construction, so only a later change to the file
            // triggers a reload. Daemon, so this thread never keeps the JVM alive.
            mnLastModified = file.lastModified();
            setDaemon(true);
        }

	/**
	 * every 5 seconds <br />
	 * 1.sleep 5 seconds <br />
	 * 2.grab file timestamp, <br />
	 * 3.read the config file if the timestamp changed from last time <br />
	 * 4.repeat from #1
	 */
	public void run() {
            while (!isInterrupted()) {
                try {
                    Thread.currentThread().sleep(5000);

                    if (mFile.lastModified() != mnLastModified) {
                        // Stored before reading, so a file that fails to load is not retried until
                        // its timestamp changes again. Any different timestamp, even an older one,
                        // counts as a change.
                        mnLastModified = mFile.lastModified();

                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(mFile);
                            LogManager logManager = LogManager.getLogManager();
                            // This replaces the whole LogManager configuration rather than merging
                            // with it.
                            logManager.readConfiguration(fis);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            close(fis);
                        }
                    }
                } catch (InterruptedException ex) {
                }
            }
        }
   }
}
