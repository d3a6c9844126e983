package com.sun.tta.logging;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.logging.Formatter;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

/**
 * Custom formatter for the TTA logger
 * 
 * Returns the the logger message formatted according to the specified/default format pattern.
 * Also prints the stack trace if an exception was thrown.
 * 
 * The format pattern for the logger message can be specified in the custom logger configuration file.
 */
public class CustomFormatter extends Formatter {

    /**
     * Default: date and time from argument 4 (millis), the level padded and cut to 7 characters,
     * then the message.
     */
    private String msFormat = "%4$tF %4$tT %1$7.7s %3$s";

    public CustomFormatter() {
        String configFormat = LogManager.getLogManager().getProperty("com.sun.tta.logging.CustomFormatter.format");
        if (configFormat != null) {
            // Named placeholders become positional indexes that match the argument order in
            // format(), e.g. "%millis$tT %message$s" becomes "%4$tT %3$s". Only the form with a
            // trailing $ is rewritten.
            msFormat = configFormat.replaceAll("\\%level\\$", "\\%1\\$")
                                    .replaceAll("\\%loggerName\\$", "\\%2\\$")
                                    .replaceAll("\\%message\\$", "\\%3\\$")
                                    .replaceAll("\\%millis\\$", "\\%4\\$")
                                    .replaceAll("\\%sequenceNumber\\$", "\\%5\\$")
                                    .replaceAll("\\%sourceClassName\\$", "\\%6\\$")
                                    .replaceAll("\\%sourceMethodName\\$", "\\%7\\$")
                                    .replaceAll("\\%threadId\\$", "\\%8\\$");
        }
    }

    /**
     * The message is used as stored in the record; its parameters are not substituted. A pattern
     * whose conversions do not fit the argument types makes String.format throw.
     */
    public String format(LogRecord record) {
        StringBuffer sb = new StringBuffer();

        // Write the logger message
        sb.append(String.format(msFormat,
                                record.getLevel(),       // formatted as 1$
                                record.getLoggerName(),  // formatted as 2$
                                record.getMessage(),     // formatted as 3$
                                // 4$ - record.getMillis()
                                record.getMillis(),
                                // 5$ - record.getSequenceNumber()
                                record.getSequenceNumber(),
                                // 6$ - record.getSourceClassName()
                                record.getSourceClassName(),
                                // 7$ - record.getSourceMethodName()
                                record.getSourceMethodName(),
                                // 8$ - record.getThreadID()
                                record.getThreadID()));
        sb.append ("\n");

        // Print the stack trace if there was an exception associated with the message
        if (record.getThrown() != null) {
            sb.append (getChainedStackTrace(record.getThrown()));
            sb.append ("\n");
        }

        return sb.toString();
    }

    /**
     * Returns the full formatted line, so formatMessage and format give the same output.
     */
    public String formatMessage(LogRecord record) {
        return format(record);
    }

    /**
     * Constructs the full stack trace for the specified throwable exception. Walks through the
     * chain of nested exceptions and prints the stack trace for each exception.
     *
     */
    public String getChainedStackTrace(Throwable thrown) {
        StringBuffer stackTrace = new StringBuffer();

        Method exMethod;
        Throwable tmpThrown = thrown;
        LinkedList exceptionsList = new LinkedList();

        // Retrieve all the nested exceptions and add to the list
        while (tmpThrown != null) {
            exceptionsList.add(tmpThrown);
            try {
                // A public getRootCause is preferred when the class declares one; otherwise
                // getCause is used.
                exMethod = tmpThrown.getClass().getMethod("getRootCause");
                tmpThrown = (Throwable) exMethod.invoke(tmpThrown);
            } catch (NoSuchMethodException ex) {
                tmpThrown = tmpThrown.getCause();
            } catch (Exception ex) {
                // A reflective failure ends the walk and keeps the exceptions collected so far.
                tmpThrown = null;
                ex.printStackTrace();
            }
        }

        int prevLineNum = 0;
        Object retVal;

        // Print stack trace for each exception in the order in which it occurred
        for (int throwIndex=exceptionsList.size()-1; throwIndex>=0; throwIndex--) {
            Throwable curThrown;

            curThrown = (Throwable)exceptionsList.get (throwIndex);
            stackTrace.append ("\n").append (curThrown.toString()).append("\n");

            // If it is a TTA application exception, print the fault details as well
            if (curThrown.getClass().getName().equals("com.tarantella.tta.webservices.TTAException")) {
                try {
                    exMethod = curThrown.getClass().getMethod("getFaultCode");
                    retVal = exMethod.invoke(curThrown);
                    stackTrace.append("FaultCode: " + retVal).append("\n");
                    exMethod = curThrown.getClass().getMethod("getFaultString");
                    retVal = exMethod.invoke(curThrown);
                    stackTrace.append("FaultString: " + retVal).append("\n");
                    exMethod = curThrown.getClass().getMethod("getFaultDetails");
                    retVal = exMethod.invoke(curThrown);
                    stackTrace.append("FaultDetails: " + retVal).append("\n");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            StackTraceElement[] stackArray = curThrown.getStackTrace();
            int curLineNum = stackArray.length-1;
            if (throwIndex > 0) {
                Throwable prevThrown;

                prevThrown = (Throwable)exceptionsList.get (throwIndex-1);
                StackTraceElement[] prevStackArray = prevThrown.getStackTrace();
                prevLineNum = prevStackArray.length-1;

                // If there are common lines in the stack traces of the cur exception
                // and prev exception, then skip those lines
                while (prevLineNum >= 0 && curLineNum >= 0) {
                    if (prevStackArray[prevLineNum].equals(stackArray[curLineNum])) {
                        prevLineNum--; curLineNum--;
                    } else break;
                }
            }

            // Print the stack trace elements (only till the curLineNum)
            for (int i=0; i<=curLineNum; i++) {
                stackTrace.append("  ");
                // Pads the index so that indexes up to three digits line up.
                if (i < 10) stackTrace.append("  ");
                else if (i< 100) stackTrace.append(" ");
                stackTrace.append(i).append(" ").append(stackArray[i].toString()).append ("\n");
            }
            // prevLineNum is only meaningful here when throwIndex > 0, because only that branch
            // sets it for this exception.
            if ((throwIndex > 0) && (curLineNum != stackArray.length-1)) {
                stackTrace.append("      ... continued in the following exception's stack at element # ");
                stackTrace.append(prevLineNum+1).append("\n");
            }
        }

        return stackTrace.toString();
    }
}
