// Stand-in for the installer framework's error details.
package oracle.install.commons.util.exception;

import oracle.install.commons.util.message.Content;

public class ErrorInfo {

    private final ErrorCode errorCode;
    private Content extraDetails;

    public ErrorInfo(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public Content getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(Content extraDetails) {
        this.extraDetails = extraDetails;
    }

}
