// Stand-in for the installer framework's base class of SSH support drivers.
package oracle.install.commons.net.support;

public abstract class SSHSupportManager {

    private static final int THREAD_POOL_SIZE = 4;

    private boolean setupEnabled = true;
    private boolean setupCheckEnabled = true;
    private SSHSetupPolicy setupPolicy = SSHSetupPolicy.UNIDIRECTIONAL;
    private SSHSetupPolicy setupCheckPolicy = SSHSetupPolicy.UNIDIRECTIONAL;

    /**
     * Sets up passwordless SSH for the shared user on the given nodes.
     */
    public abstract SSHConnectivityDetails establishSSHConnectivity(SSHConnectivitySetupInfo setupInfo)
        throws SSHSupportManagerException;

    /**
     * Checks passwordless SSH for the shared user between the given nodes.
     */
    public abstract SSHConnectivityDetails getSSHConnectivityDetails(String[] nodes, String sharedUserName,
                                                                     char[] passphrase)
        throws SSHSupportManagerException;

    public boolean isSetupEnabled() {
        return setupEnabled;
    }

    public void setSetupEnabled(boolean setupEnabled) {
        this.setupEnabled = setupEnabled;
    }

    public boolean isSetupCheckEnabled() {
        return setupCheckEnabled;
    }

    public void setSetupCheckEnabled(boolean setupCheckEnabled) {
        this.setupCheckEnabled = setupCheckEnabled;
    }

    public SSHSetupPolicy getSetupPolicy() {
        return setupPolicy;
    }

    public void setSetupPolicy(SSHSetupPolicy setupPolicy) {
        this.setupPolicy = setupPolicy;
    }

    public SSHSetupPolicy getSetupCheckPolicy() {
        return setupCheckPolicy;
    }

    public void setSetupCheckPolicy(SSHSetupPolicy setupCheckPolicy) {
        this.setupCheckPolicy = setupCheckPolicy;
    }

    public int getThreadPoolSize() {
        return THREAD_POOL_SIZE;
    }

}
