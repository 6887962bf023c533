// Stand-in for cluster verification's exception: a check has no results per node.
package oracle.cluster.verification;

public class NodeResultsUnavailableException extends Exception {

    public NodeResultsUnavailableException(String message) {
        super(message);
    }

}
