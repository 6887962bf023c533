// Stand-in for the installer's logging utility.
package oracle.sysman.oii.oiio.oiiol;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OiiolLoggerUtil {

    private static final String TIME_STAMP = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ssa").format(new Date());

    /**
     * The session's time stamp, taken once, used in the names of its log files.
     */
    public static String getTimeStamp() {
        return TIME_STAMP;
    }

}
