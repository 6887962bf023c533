// Stand-in for the installer framework's SSH connectivity report.
package oracle.install.commons.net.support;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.StatusMessages;

/**
 * A node is either configured or unconfigured: setting one set takes its nodes out of the other.
 */
public class SSHConnectivityDetails {

    private String sharedUserName;
    private Set<String> configuredNodes = new TreeSet<String>();
    private Set<String> unconfiguredNodes = new TreeSet<String>();
    private final Map<String, StatusMessages<StatusMessage>> statusMessages =
        new TreeMap<String, StatusMessages<StatusMessage>>();
    private StatusMessage overallStatusMessage;

    public String getSharedUserName() {
        return sharedUserName;
    }

    public void setSharedUserName(String sharedUserName) {
        this.sharedUserName = sharedUserName;
    }

    public Set<String> getConfiguredNodes() {
        return configuredNodes;
    }

    public void setConfiguredNodes(Collection<String> nodes) {

        configuredNodes = new TreeSet<String>(nodes);
        unconfiguredNodes.removeAll(configuredNodes);
    }

    public Set<String> getUnconfiguredNodes() {
        return unconfiguredNodes;
    }

    public void setUnconfiguredNodes(Collection<String> nodes) {

        unconfiguredNodes = new TreeSet<String>(nodes);
        configuredNodes.removeAll(unconfiguredNodes);
    }

    public void setUnconfiguredNodes(String[] nodes) {
        setUnconfiguredNodes(Arrays.asList(nodes));
    }

    public boolean isConfigurationComplete() {
        return unconfiguredNodes.isEmpty();
    }

    /**
     * The node's live status message list, made when first asked for.
     */
    public synchronized StatusMessages<StatusMessage> getStatusMessages(String node) {

        StatusMessages<StatusMessage> messages = statusMessages.get(node);
        if (messages == null) {
            messages = new StatusMessages<StatusMessage>();
            statusMessages.put(node, messages);
        }
        return messages;
    }

    public void addStatusMessage(String node, StatusMessage message) {
        getStatusMessages(node).add(message);
    }

    public StatusMessage getOverallStatusMessage() {
        return overallStatusMessage;
    }

    public void setOverallStatusMessage(StatusMessage overallStatusMessage) {
        this.overallStatusMessage = overallStatusMessage;
    }

}
