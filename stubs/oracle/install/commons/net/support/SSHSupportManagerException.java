// Stand-in for the installer framework's SSH support exception.
package oracle.install.commons.net.support;

import oracle.install.commons.util.exception.ErrorCode;

public class SSHSupportManagerException extends Exception {

    private final ErrorCode errorCode;

    public SSHSupportManagerException(ErrorCode errorCode) {
        this(null, errorCode);
    }

    public SSHSupportManagerException(Throwable cause, ErrorCode errorCode) {

        super(errorCode.getMessage(), cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

}
