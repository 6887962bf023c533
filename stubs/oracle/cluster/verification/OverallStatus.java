// Stand-in for cluster verification's overall status of a check.
package oracle.cluster.verification;

public enum OverallStatus {
    SUCCESSFUL, VERIFICATION_FAILED, OPERATION_FAILED
}
