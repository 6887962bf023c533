// Stand-in for the installer framework's SSH status codes; their texts come from the driver.
package oracle.install.commons.net.support;

public enum SSHSupportStatusCode {
    ESTABLISHING_PASSWORDLESS_SSH_CONNECTIVITY,
    PASSWORDLESS_SSH_CONNECTIVITY_ESTABLISHED,
    CHECKING_PASSWORDLESS_SSH_CONNECTIVITY,
    PASSWORDLESS_SSH_CONNECTIVITY_EXIST
}
