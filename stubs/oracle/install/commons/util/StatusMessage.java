// Stand-in for the installer framework's status message.
package oracle.install.commons.util;

import java.util.logging.Level;

public interface StatusMessage {

    Level getLevel();

    String getMessage();

}
