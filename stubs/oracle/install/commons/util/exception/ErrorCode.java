// Stand-in for the installer framework's error code.
package oracle.install.commons.util.exception;

public interface ErrorCode {

    /**
     * The error's text, a MessageFormat pattern.
     */
    String getMessage();

}
