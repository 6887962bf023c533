// Stand-in for the installer framework's error message.
package oracle.install.commons.util.exception;

import java.text.MessageFormat;
import java.util.logging.Level;

import oracle.install.commons.util.DefaultStatusMessage;

public class DefaultErrorMessage extends DefaultStatusMessage {

    private final ErrorInfo errorInfo;

    public DefaultErrorMessage(ErrorCode errorCode, Object... args) {
        this(MessageFormat.format(errorCode.getMessage(), args), errorCode);
    }

    /**
     * The code's text, or the cause's message where there is no code.
     */
    public DefaultErrorMessage(Throwable cause, ErrorCode errorCode) {
        this(errorCode != null ? errorCode.getMessage() : cause.getMessage(), errorCode);
    }

    public DefaultErrorMessage(String message) {
        this(message, (ErrorCode) null);
    }

    private DefaultErrorMessage(String message, ErrorCode errorCode) {

        super(Level.SEVERE, message);
        errorInfo = new ErrorInfo(errorCode);
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

}
