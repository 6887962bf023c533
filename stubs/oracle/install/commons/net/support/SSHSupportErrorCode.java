// Stand-in for the installer framework's SSH error codes.
package oracle.install.commons.net.support;

import oracle.install.commons.util.exception.ErrorCode;

public enum SSHSupportErrorCode implements ErrorCode {

    SETUP_DISABLED("Passwordless SSH connectivity setup is disabled."),
    SETUP_CHECK_DISABLED("Passwordless SSH connectivity check is disabled."),
    AUTHENTICATION_FAILED("Authentication failed: the user name or password is not valid."),
    FAILED_TO_ESTABLISH_SSH_CONNECTIVITY("Failed to establish passwordless SSH connectivity with the nodes: {0}"),
    PASSWORDLESS_SSH_CONNECTIVITY_NOT_SETUP("Passwordless SSH connectivity is not set up for the nodes: {0}"),
    FILE_OPERATION_PERMISSION_DENIED("Permission denied while writing the SSH setup files."),
    UNABLE_TO_GET_CONNECTIVITY_DETAILS("Unable to get the passwordless SSH connectivity details."),
    INTERNAL_DRIVER_ERROR("Internal error in the SSH support driver.");

    private final String message;

    SSHSupportErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
