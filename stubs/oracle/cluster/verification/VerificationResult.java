// Stand-in for cluster verification's result on one node.
package oracle.cluster.verification;

import java.util.List;

public class VerificationResult {

    private final String node;
    private final List<VerificationError> errors;

    public VerificationResult(String node, List<VerificationError> errors) {

        this.node = node;
        this.errors = errors;
    }

    public String getNode() {
        return node;
    }

    public List<VerificationError> getErrors() {
        return errors;
    }

}
