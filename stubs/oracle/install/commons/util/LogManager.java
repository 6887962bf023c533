// Stand-in for the installer framework's log manager: the default log file, set by the installer.
package oracle.install.commons.util;

import java.io.File;

public class LogManager {

    private static final LogManager instance = new LogManager();

    private File defaultLogFile;

    public static LogManager getInstance() {
        return instance;
    }

    public File getDefaultLogFile() {
        return defaultLogFile;
    }

    public void setDefaultLogFile(File defaultLogFile) {
        this.defaultLogFile = defaultLogFile;
    }

}
