/*
 * Keeps one shared TcplogReporter for the process. start() stops any current reporter and, unless
 * the config reports itself exhausted, creates and starts a new one aimed at ProxyManager's tcplog
 * URL. stop() stops the reporter and drops it. Both methods are synchronized on the class, so
 * starts and stops do not interleave.
 */
package com.albetor.sdk.report;

import com.albetor.sdk.config.ReportConfig;
import com.albetor.sdk.core.Logger;
import com.albetor.sdk.proxy.ProxyManager;
import com.albetor.sdk.report.error.ErrorReporter;
import com.albetor.sdk.tcplogreport.TcplogReporter;

public final class LogReporterManager {
    private static TcplogReporter reporter;
    private static final String TAG = Logger.formatTag("LogReportorManager");

    public static synchronized void stop() {
        if (reporter != null) {
            reporter.stopReporting();
            reporter = null;
        }
    }

    public static synchronized void start(ReportConfig config) {
        try {
            if (reporter != null) {
                reporter.stopReporting();
            }
            if (config.isExhausted()) {
                Logger.debug("tcplog report disabled");
            } else {
                Logger.debug("tcplog report enabled");
                String tcplogUrl = ProxyManager.getInstance().getTcplogUrl();
                reporter = new TcplogReporter(tcplogUrl);
                reporter.setConfig(config);
                reporter.startReporting();
            }
        } catch (Throwable th) {
            Logger.verbose(TAG, "start tcplog report error", th);
            ErrorReporter.getInstance().report(th);
        }
    }
}
