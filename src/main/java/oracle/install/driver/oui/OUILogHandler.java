/*
 * Writes java.util.logging records to an installer log file as SimpleFormatter text, appending to
 * what the file already holds. It flushes after every record so the file is complete at each
 * moment, and it records the file in a static field that any code can read.
 */
package oracle.install.driver.oui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * The driver's logging handler: appends every record to the installer log file it is given.
 */
public class OUILogHandler extends StreamHandler {

    /**
     * Static, so it holds the file of whichever handler was constructed last, and it stays set
     * after that handler is closed.
     */
    private static File logFile;

    public OUILogHandler(File file) throws IOException {

        // The true flag opens the file for appending, so earlier lines are kept.
        super(new FileOutputStream(file, true), new SimpleFormatter());
        logFile = file;
    }

    /**
     * Returns the installer log file of the latest handler, or null while none has been made.
     */
    public static File getLogFile() {
        return logFile;
    }

    @Override
    public synchronized void publish(LogRecord record) {

        super.publish(record);
        flush();
    }

}
