/*
 * Stand-in for microlog4android's LoggerFactory (com.google.code.microlog4android), which no registry
 * serves: hands out the logger writing to the file that PropertyConfigurator configured.
 */
package com.google.code.microlog4android;

import java.io.File;

public class LoggerFactory {

    private static File logFile;
    private static Logger logger;

    /** Called by PropertyConfigurator.configure(). */
    public static synchronized void setLogFile(File file) {
        if (logFile == null || !logFile.equals(file)) {
            logFile = file;
            logger = null;
        }
    }

    public static synchronized Logger getLogger() {
        if (logger == null)
            logger = new Logger(logFile);
        return logger;
    }
}
