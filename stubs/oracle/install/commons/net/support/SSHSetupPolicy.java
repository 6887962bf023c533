// Stand-in for the installer framework's SSH setup policy.
package oracle.install.commons.net.support;

public enum SSHSetupPolicy {
    UNIDIRECTIONAL, BIDIRECTIONAL
}
