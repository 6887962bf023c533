// Stand-in for cluster verification's result of a check on a set of nodes.
package oracle.cluster.verification;

import java.util.ArrayList;
import java.util.List;

public class VerificationResultSet {

    private final List<VerificationResult> nodeResults = new ArrayList<VerificationResult>();
    private final List<String> successfulNodes = new ArrayList<String>();
    private final List<String> failedNodes = new ArrayList<String>();
    private final List<VerificationError> errors = new ArrayList<VerificationError>();
    private boolean operationFailed;

    /**
     * Adds a node's result: successful when it has no errors. An operation error means the check
     * itself could not be run on the node.
     */
    void addNodeResult(VerificationResult result, boolean operationError) {

        nodeResults.add(result);
        (result.getErrors().isEmpty() ? successfulNodes : failedNodes).add(result.getNode());
        errors.addAll(result.getErrors());
        operationFailed |= operationError;
    }

    public OverallStatus getOverallStatus() {

        if (operationFailed) {
            return OverallStatus.OPERATION_FAILED;
        }
        return failedNodes.isEmpty() ? OverallStatus.SUCCESSFUL : OverallStatus.VERIFICATION_FAILED;
    }

    /**
     * Every error of the check, on all nodes.
     */
    public List<VerificationError> getErrors() {
        return errors;
    }

    public boolean hasNodeResults() {
        return !nodeResults.isEmpty();
    }

    public List<VerificationResult> getNodeResults() throws NodeResultsUnavailableException {

        if (nodeResults.isEmpty()) {
            throw new NodeResultsUnavailableException("The check has no results per node");
        }
        return nodeResults;
    }

    public List<String> getSuccessfulNodes() {
        return successfulNodes;
    }

    public List<String> getFailedNodes() {
        return failedNodes;
    }

}
