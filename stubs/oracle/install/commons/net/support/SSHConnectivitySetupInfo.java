// Stand-in for the installer framework's SSH setup request.
package oracle.install.commons.net.support;

public class SSHConnectivitySetupInfo {

    private final String sharedUsername;
    private final String sharedPassword;
    private final String[] nodes;
    private final boolean reuseKeys;
    private final boolean sharedHome;

    public SSHConnectivitySetupInfo(String sharedUsername, String sharedPassword, String[] nodes,
                                    boolean reuseKeys, boolean sharedHome) {

        this.sharedUsername = sharedUsername;
        this.sharedPassword = sharedPassword;
        this.nodes = nodes;
        this.reuseKeys = reuseKeys;
        this.sharedHome = sharedHome;
    }

    public String getSharedUsername() {
        return sharedUsername;
    }

    public String getSharedPassword() {
        return sharedPassword;
    }

    public String[] getNodes() {
        return nodes;
    }

    public boolean isReuseKeys() {
        return reuseKeys;
    }

    public boolean isSharedHome() {
        return sharedHome;
    }

}
