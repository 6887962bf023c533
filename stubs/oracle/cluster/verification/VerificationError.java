// Stand-in for cluster verification's error.
package oracle.cluster.verification;

public class VerificationError {

    private final String cause;
    private final String errorMessage;

    /**
     * @param cause what failed, as "ssh to node1 exited with status 255"
     * @param errorMessage what the failed command reported
     */
    public VerificationError(String cause, String errorMessage) {

        this.cause = cause;
        this.errorMessage = errorMessage;
    }

    public String getCause() {
        return cause;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
