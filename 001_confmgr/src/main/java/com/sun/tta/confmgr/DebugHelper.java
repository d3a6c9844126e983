/*
 * Builds the console's Alert components from bundle keys, and turns throwables and heap figures
 * into text for the log. Both createAlert variants look up the summary and detail through Context
 * and end in newAlert, which only fills a fresh Alert. They differ only in where the locale comes
 * from: the current view root or the servlet request.
 */
package com.sun.tta.confmgr;

import com.sun.tta.confmgr.faces.Context;
import com.sun.tta.logging.CustomFormatter;
import com.sun.webui.jsf.component.Alert;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Alerts built outside a page's bindings, stack traces and memory figures for the log.
 */
public class DebugHelper {

    private static Log log = LogFactory.getLog(DebugHelper.class);

    private DebugHelper() {
    }

    /**
     * Returns an Alert of the given type ("error", "warning", "info", "success") with the
     * localized summary and detail (no detail when detailKey is null), in the current view's
     * locale.
     */
    public static Alert createAlert(String type, String summaryKey, String bundle,
                                    String detailKey) {
        // A null detailKey becomes a null detail without any bundle lookup.
        return newAlert(type, Context.getL10nMessage(bundle, summaryKey),
                (detailKey == null) ? null : Context.getL10nMessage(bundle, detailKey));
    }

    /**
     * As createAlert(type, summaryKey, bundle, detailKey), in the request's locale; needs no
     * FacesContext.
     */
    public static Alert createAlert(HttpServletRequest request, String type, String summaryKey,
                                    String bundle, String detailKey) {
        // The locale comes only from the request, so this variant also works where no faces view
        // exists yet, such as in a filter.
        return newAlert(type, Context.getL10nMessage(request.getLocale(), bundle, summaryKey),
                (detailKey == null) ? null
                    : Context.getL10nMessage(request.getLocale(), bundle, detailKey));
    }

    private static Alert newAlert(String type, String summary, String detail) {
        Alert alert = new Alert();
        alert.setType(type);
        alert.setSummary(summary);
        alert.setDetail(detail);
        return alert;
    }

    /** The stack traces of t and its causes, as the logging module's formatter writes them. */
    public static String getChainedStackTrace(Throwable t) {
        return new CustomFormatter().getChainedStackTrace(t);
    }

    /** Logs the heap figures of this JVM at debug level. */
    public static void printMemoryUsage() {
        // The Runtime figures are read only when debug logging is on, so the call costs nothing
        // otherwise.
        if (log.isDebugEnabled()) {
            Runtime rt = Runtime.getRuntime();
            long nTotal = rt.totalMemory();
            long nFree = rt.freeMemory();
            // Used is total minus free. With a total of 262144 KB and 65536 KB free, the line
            // shows used 196608 KB. Integer division by 1024 drops any remaining bytes.
            log.debug("Heap: used " + (nTotal - nFree) / 1024 + " KB, free " + nFree / 1024
                      + " KB, total " + nTotal / 1024 + " KB, max " + rt.maxMemory() / 1024
                      + " KB");
        }
    }
}
