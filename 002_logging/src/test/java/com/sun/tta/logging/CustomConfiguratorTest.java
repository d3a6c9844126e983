/*
 * Checks that CustomConfigurator loads java.util.logging settings from the file named by the
 * com.sun.tta.logging.config.file property and picks up a later change to that file. The test
 * writes a marker property, constructs the configurator, then rewrites the file and polls the
 * LogManager until the new value appears or a deadline passes. After each test, resetLogging
 * clears the property and rereads the default configuration so the marker does not reach other
 * tests.
 */
package com.sun.tta.logging;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.LogManager;

import org.junit.After;
import org.junit.Test;

public class CustomConfiguratorTest {

    @After
    public void resetLogging() throws Exception {
        System.clearProperty("com.sun.tta.logging.config.file");
        LogManager.getLogManager().readConfiguration();
    }

    @Test
    public void readsTheNamedFileAndReloadsItAfterAChange() throws Exception {
        File file = File.createTempFile("tta-logging", ".properties");
        file.deleteOnExit();   // kept until then: the reload thread goes on watching it
        write(file, "tta.test.marker=first\n");
        System.setProperty("com.sun.tta.logging.config.file", file.getPath());

        new CustomConfigurator();
        // Read right after construction, so loading must happen in the constructor.
        assertEquals("first", LogManager.getLogManager().getProperty("tta.test.marker"));

        long stamp = file.lastModified();
        write(file, "tta.test.marker=second\n");
        file.setLastModified(stamp + 2000);   // a change even where timestamps have 1 s steps
        // the thread looks every 5 s
        long deadline = System.currentTimeMillis() + 12000;
        while (!"second".equals(LogManager.getLogManager().getProperty("tta.test.marker"))
               && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        // Asserting after the loop turns a timeout into a failure instead of a silent pass.
        assertEquals("second", LogManager.getLogManager().getProperty("tta.test.marker"));
    }

    private static void write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The properties reader takes bytes as ISO-8859-1, which gives the same characters as
            // UTF-8 for this plain ASCII text.
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
