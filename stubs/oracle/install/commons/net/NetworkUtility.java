// Stand-in for the installer framework's network utility.
package oracle.install.commons.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;

public class NetworkUtility {

    private static final NetworkUtility instance = new NetworkUtility();

    public static NetworkUtility getInstance() {
        return instance;
    }

    /**
     * True when the node name resolves to an address of one of this machine's interfaces.
     */
    public boolean isLocalHost(String node) {

        try {
            for (InetAddress address : InetAddress.getAllByName(node)) {
                if (NetworkInterface.getByInetAddress(address) != null) {
                    return true;
                }
            }
        } catch (IOException e) {
            // An unknown name is not local
        }
        return false;
    }

}
