// Stand-in for the SSH setup library's exception: a failure of the whole setup, or of some nodes.
package oracle.sysman.prov.ssh;

import java.util.Map;

public class SSHSetupException extends Exception {

    private final Map<String, Throwable> nodeExceptions;
    private final Map<String, String> failedCommands;

    /**
     * The whole setup failed.
     */
    public SSHSetupException(Throwable cause) {
        this(cause, null, null);
    }

    /**
     * The setup failed on some nodes: each node's exception and the command that failed there.
     */
    public SSHSetupException(Map<String, Throwable> nodeExceptions, Map<String, String> failedCommands) {
        this(null, nodeExceptions, failedCommands);
    }

    private SSHSetupException(Throwable cause, Map<String, Throwable> nodeExceptions,
                              Map<String, String> failedCommands) {

        super(nodeExceptions == null ? String.valueOf(cause) : "SSH setup failed on nodes " + nodeExceptions.keySet(),
              cause);
        this.nodeExceptions = nodeExceptions;
        this.failedCommands = failedCommands;
    }

    public String[] getFailedNodes() {
        return nodeExceptions == null ? null : nodeExceptions.keySet().toArray(new String[0]);
    }

    public Throwable getExceptionOnNode(String node) {
        return nodeExceptions.get(node);
    }

    public String getFailedCommandForNode(String node) {
        return failedCommands.get(node);
    }

}
