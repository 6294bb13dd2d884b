/*
 * Opens a log file as an auto-flushing PrintStream and writes a first line. It then either makes
 * that stream the target of System.out and System.err, or closes it.
 */
package au.com.ralmefen.logging;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Sets up the application's log file.
 */
public class Logging {

    /**
     * Opens the log file, afresh unless append is true, and writes firstLine to it. When
     * redirectSystemOutAndErr is true, System.out and System.err are pointed at the file, so what
     * the application prints afterwards is logged. If the file cannot be opened the reason goes to
     * System.err and the streams are left as they were.
     */
    public static void initializeLogging(String logFilePath, String firstLine, boolean redirectSystemOutAndErr, boolean append) {
        PrintStream logStream;
        try {
            // Passing true makes every println flush, so lines reach the file as they are written.
            // When append is false, whatever an earlier run left is cut away.
            logStream = new PrintStream(new FileOutputStream(logFilePath, append), true);
        } catch (Throwable t) { // catch errors and exceptions - which both extend Throwable
            System.err.println("Error opening log file " + logFilePath + " " + t.getMessage());
            return;
        }
        logStream.println(firstLine);
        if (redirectSystemOutAndErr) {
            System.setOut(logStream);
            System.setErr(logStream);
        } else {
            // Without redirection nothing else holds the stream, so it is closed once firstLine is
            // in the file.
            logStream.close();
        }
    }
}
