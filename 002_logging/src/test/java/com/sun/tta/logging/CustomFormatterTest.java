/*
 * Checks CustomFormatter's output in two cases: a configured pattern whose placeholders name
 * LogRecord fields, and the printing of a chained exception. RootCauseException links to its cause
 * only through getRootCause, so the formatter is expected to follow that method as well as
 * getCause. After each test, resetLogging rereads the default logging configuration, dropping the
 * pattern that the first test installs.
 */
package com.sun.tta.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tarantella.tta.webservices.TTAException;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Test;

public class CustomFormatterTest {

    /** An exception that names its cause only through getRootCause, as servlet exceptions do. */
    public static class RootCauseException extends Exception {
        private final Throwable mRoot;

        RootCauseException(Throwable root) {
            // Root is not passed to super, so getCause stays null and getRootCause is the only
            // link to the fault.
            super("wrapped");
            mRoot = root;
        }

        public Throwable getRootCause() {
            return mRoot;
        }
    }

    @After
    public void resetLogging() throws Exception {
        LogManager.getLogManager().readConfiguration();
    }

    @Test
    public void configuredPatternNamesTheRecordFields() throws Exception {
        // Placeholders are %field$conversion: sequence number, thread id, level, logger, source
        // class and method, millis printed with tQ as milliseconds since the epoch, and the
        // message.
        String config = "com.sun.tta.logging.CustomFormatter.format=%sequenceNumber$d %threadId$d "
            + "%level$s %loggerName$s %sourceClassName$s.%sourceMethodName$s %millis$tQ %message$s";
        LogManager.getLogManager().readConfiguration(new ByteArrayInputStream(config.getBytes("UTF-8")));
        LogRecord record = new LogRecord(Level.WARNING, "hello {0}");
        // The parameter is set, yet the expected text keeps {0}: the message is printed raw,
        // without substitution.
        record.setParameters(new Object[] { "ignored" });
        record.setSequenceNumber(7);
        record.setThreadID(3);
        record.setLoggerName("tta.test");
        record.setSourceClassName("Src");
        record.setSourceMethodName("meth");
        record.setMillis(123456L);

        // Every field fills its placeholder, and the line ends with one newline.
        assertEquals("7 3 WARNING tta.test Src.meth 123456 hello {0}\n",
                     new CustomFormatter().format(record));
    }

    @Test
    public void chainedTraceStartsAtTheRootWithFaultDetailsAndSkipsCommonFrames() {
        // both made on this line: the fault's frames below fault() are the wrapper's own
        Throwable wrapper = new RootCauseException(fault());
        // Casting back yields the very fault object, so its own toString and first frame go into
        // the expected text.
        TTAException root = (TTAException) ((RootCauseException) wrapper).getRootCause();
        LogRecord record = new LogRecord(Level.SEVERE, "failed");
        record.setThrown(wrapper);

        String out = new CustomFormatter().format(record);

        // Root part: the fault's toString, its code, string and details lines, its frame 0, then a
        // note that the rest matches the wrapper from its element 0; that holds because both were
        // made on the same line.
        String rootPart = "\n" + root + "\n"
            + "FaultCode: Client.NoSuchObject\nFaultString: no such object\nFaultDetails: cn=x\n"
            + "    0 " + root.getStackTrace()[0] + "\n"
            + "      ... continued in the following exception's stack at element # 0\n";
        assertTrue(out, out.contains(rootPart));
        StackTraceElement[] frames = wrapper.getStackTrace();
        String wrapperPart = "\n" + wrapper + "\n    0 " + frames[0] + "\n";
        // The root must be printed before the wrapper, not after it.
        assertTrue(out, out.indexOf(rootPart) < out.indexOf(wrapperPart));
        int last = frames.length - 1;
        // The wrapper's frames are printed in full and numbered from 0, so the output ends with
        // its last frame's number and a blank line.
        assertTrue(out, out.endsWith(" " + last + " " + frames[last] + "\n\n"));
    }

    private static TTAException fault() {
        return new TTAException("Client.NoSuchObject", "no such object", "cn=x");
    }
}
