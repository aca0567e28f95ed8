package com.huawei.mppdbide.utils.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Title: class
 * 
 * Description: The Class MPPDBIDELoggerUtility.
 */
public final class MPPDBIDELoggerUtility {
    private static final Logger LOGGER = Logger.getLogger("com.huawei.mppdbide");

    private MPPDBIDELoggerUtility() {
    }

    /**
     * Error.
     *
     * @param msg the msg
     */
    public static void error(String msg) {
        LOGGER.log(Level.SEVERE, msg);
    }

    /**
     * Error.
     *
     * @param msg the msg
     * @param exception the exception
     */
    public static void error(String msg, Throwable exception) {
        // Logs the exception's stack trace with the message.
        LOGGER.log(Level.SEVERE, msg, exception);
    }

    /**
     * Info.
     *
     * @param msg the msg
     */
    public static void info(String msg) {
        LOGGER.info(msg);
    }

    /**
     * Debug.
     *
     * @param msg the msg
     */
    public static void debug(String msg) {
        // Debug and perf log at FINE, so they show only when the logger's level lets FINE through.
        LOGGER.fine(msg);
    }

    /**
     * Perf: marks the start or the end of a timed step.
     *
     * @param area the area
     * @param step the step
     * @param isStart true at the start
     */
    public static void perf(String area, String step, boolean isStart) {
        // Example: perf("Load", "tables", true) logs "Load:tables start".
        LOGGER.fine(area + ':' + step + (isStart ? " start" : " end"));
    }
}
