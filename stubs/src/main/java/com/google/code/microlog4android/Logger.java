/*
 * Stand-in for microlog4android's Logger (com.google.code.microlog4android), which no registry serves:
 * the members DebugLog calls. Writes each message as one line to the log file chosen by
 * PropertyConfigurator.configure().
 */
package com.google.code.microlog4android;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class Logger {

    private final File file;
    private Writer writer;

    Logger(File file) {
        this.file = file;
    }

    public synchronized void debug(Object message) {
        if (file == null)
            return;
        try {
            if (writer == null) {
                file.getParentFile().mkdirs();
                writer = new FileWriter(file, true);
            }
            writer.write(String.valueOf(message));
            writer.write('\n');
            writer.flush();
        } catch (IOException e) {
            writer = null;
        }
    }

    public synchronized void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
