/*
 * Sets up and checks passwordless SSH between cluster nodes for the installer, and reports
 * per-node results in an SSHConnectivityDetails object. establishSSHConnectivity drives the
 * SSHSetup library and turns its per-node failures into status messages. getSSHConnectivityDetails
 * asks cluster verification (CVU) which nodes are reachable. When the setup-check policy is
 * BIDIRECTIONAL, it also runs parallel checks from each remote node through
 * getUnconfiguredRemoteNodes and SSHSetupVerificationTask. Both public methods show a progress
 * status through Application.showStatus while they run, and they wrap unexpected failures in
 * SSHSupportManagerException.
 */
package oracle.install.driver.oui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.cluster.verification.ClusterVerification;
import oracle.cluster.verification.NodeResultsUnavailableException;
import oracle.cluster.verification.OverallStatus;
import oracle.cluster.verification.UserEquivCheckType;
import oracle.cluster.verification.VerificationError;
import oracle.cluster.verification.VerificationResult;
import oracle.cluster.verification.VerificationResultSet;
import oracle.install.commons.net.NetworkUtility;
import oracle.install.commons.net.support.SSHConnectivityDetails;
import oracle.install.commons.net.support.SSHConnectivitySetupInfo;
import oracle.install.commons.net.support.SSHSetupPolicy;
import oracle.install.commons.net.support.SSHSupportErrorCode;
import oracle.install.commons.net.support.SSHSupportManager;
import oracle.install.commons.net.support.SSHSupportManagerException;
import oracle.install.commons.net.support.SSHSupportStatusCode;
import oracle.install.commons.util.Application;
import oracle.install.commons.util.DefaultStatusMessage;
import oracle.install.commons.util.LogManager;
import oracle.install.commons.util.Resource;
import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.StatusMessages;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ErrorCode;
import oracle.install.commons.util.message.Content;
import oracle.install.commons.util.message.PlainContent;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.command.Command;
import oracle.ops.mgmt.command.util.RunCtlCommand;
import oracle.sysman.oii.oiio.oiiol.OiiolLoggerUtil;
import oracle.sysman.prov.ssh.FileLockException;
import oracle.sysman.prov.ssh.SSHSetup;
import oracle.sysman.prov.ssh.SSHSetupException;

public class OUISSHSupportManager extends SSHSupportManager {

    /**
     * Shared by the outer class and the nested verification task, so remote-check results from
     * worker threads are logged to the same logger.
     */
    private static final Logger logger = Logger.getLogger(OUISSHSupportManager.class.getName());

    /**
     * Path template for SSHSetup logs. It still contains the %s placeholder from LOG_FILE_FORMAT,
     * which establishSSHConnectivity fills with count on each call.
     */
    private String logFile;

    /**
     * Static, so the sequence number in the log name keeps counting across all manager instances
     * in the process. It starts at 1, so the first setup log is sshsetup1_.log.
     */
    private static int count = 1;
    private static final String LOG_FILE_FORMAT = "sshsetup%s_.log";
    /**
     * Stands in for a null per-node exception. getErrorCode maps it to INTERNAL_DRIVER_ERROR.
     */
    private static final String UNKNOWN_CAUSE = "unknown";

    private Resource resource;
    
    /**
     * Resolves where SSH setup files and logs go before any setup runs. It also loads the string
     * bundle used for every status and error message.
     */
    public OUISSHSupportManager() {

        // Falls back to the JVM temp directory when the installer scratch path property is not
        // set.
        String scratchPath = System.getProperty("oracle.installer.scratchPath");
        if (scratchPath == null)
            scratchPath = System.getProperty("java.io.tmpdir");
        // Sets a process-wide system property, so it affects every later reader of this property
        // in the JVM, not only this instance.
        System.setProperty("oracle.sysman.prov.PathsPropertiesLoc", scratchPath);
        File ouiLogFile = OUILogHandler.getLogFile();
        // Setup logs go into the same directory as the installer log when one exists, otherwise
        // into the scratch path.
        if (ouiLogFile != null) {
            logFile = new File(ouiLogFile.getParent(), LOG_FILE_FORMAT).getPath();
        } else {
            logFile = new File(scratchPath, LOG_FILE_FORMAT).getPath();
        }

        Application application = Application.getInstance();
        resource = application.getResource(DriverConstants.STRING_RESOURCE_BUNDLE_NAME);
    }

    /**
     * Runs the SSH setup once over all requested nodes. Success is signalled by SSHSetup returning
     * normally and failure by SSHSetupException. If setupInfo is null, the node list is empty, or
     * the username is null, a details object is returned that holds at most the username and node
     * list, with no configured nodes or overall message.
     */
    @Override
    public SSHConnectivityDetails establishSSHConnectivity(SSHConnectivitySetupInfo setupInfo)
                                                    throws SSHSupportManagerException {

        // Ensure that setup is enabled
        if (!(super.isSetupEnabled())) {
            // Checked before anything else, so a disabled manager never touches setupInfo.
            throw new SSHSupportManagerException(SSHSupportErrorCode.SETUP_DISABLED);
        }

        // SSH connectivity details instance to hold the details
        SSHConnectivityDetails details = new SSHConnectivityDetails();

        // Ensure the arguments are passed to set up SSH are valid
        if (setupInfo != null) {

            // Setup connectivity only for valid shared name
            String sharedUsername = setupInfo.getSharedUsername();
            details.setSharedUserName(sharedUsername);

            // Valid set of nodes
            String[] nodes = setupInfo.getNodes();
            if (nodes != null && nodes.length > 0) {

                // A sorted, de-duplicated copy of the nodes. It feeds the status text, becomes the
                // configured set on success, and is trimmed to the successful nodes on partial
                // failure.
                TreeSet<String> nodeSet = new TreeSet<String>();
                nodeSet.addAll(Arrays.asList(nodes));

                // Add all the nodes to the unconfigured nodes set
                details.setUnconfiguredNodes(nodes);

                // Setup connectivity only for valid shared name
                if (sharedUsername != null) {

                    try {

                        // Shadows the field with a concrete name. For a template ending in
                        // sshsetup%s_.log and count 1 this gives sshsetup1_.log, and count becomes
                        // 2.
                        String logFile = String.format(this.logFile, count++);
                        // The logged name cuts the text at the last dot and inserts a timestamp
                        // before .log. For example sshsetup1_.log is reported as sshsetup1_
                        // followed by the timestamp and .log.
                        logger.log(Level.INFO, "SSH Support Manager logs will be written to {0}",
                                logFile.substring(0, logFile.lastIndexOf('.'))
                                        + OiiolLoggerUtil.getTimeStamp() + ".log");

                        SSHSetup sshSetup = new SSHSetup(setupInfo.getSharedPassword(), false,
                                                         logFile);

                        // Called before setupConnectivity so the option is in place for the run.
                        sshSetup.setnoDelete();

                        // Update the status message - Establishing SSH Connectivity...
                        String message = resource.getEnumString(SSHSupportStatusCode.ESTABLISHING_PASSWORDLESS_SSH_CONNECTIVITY,
                                                                "Establishing SSH connectivity between the selected nodes. This may take several minutes. Please wait...",
                                                                nodeSet);
                        // Cleared again in the finally block whether setup succeeds, fails or
                        // throws.
                        Application.showStatus(message);

                        // Use the policy set for the manager
                        SSHSetupPolicy setupPolicy = super.getSetupPolicy();
                        // Only the BIDIRECTIONAL policy turns on the advanced flag; any other
                        // policy passes false.
                        boolean advanced = setupPolicy == SSHSetupPolicy.BIDIRECTIONAL;

                        logger.log(Level.INFO, "SSH Setup policy used: {0}", setupPolicy);
                        // The raw node array from setupInfo is passed here, not the de-duplicated
                        // nodeSet.
                        sshSetup.setupConnectivity(!setupInfo.isReuseKeys(),
                                                   setupInfo.getNodes(),
                                                   setupInfo.getSharedUsername(),
                                                   setupInfo.isSharedHome(),
                                                   advanced,
                                                   null,
                                                   null,
                                                   null);

                        // No exception has been thrown, hence all nodes are properly configured
                        details.setConfiguredNodes(nodeSet);

                        // Successfully established SSH connectivity between [nodes]
                        message = resource.getEnumString(SSHSupportStatusCode.PASSWORDLESS_SSH_CONNECTIVITY_ESTABLISHED,
                                                         "Successfully established passwordless SSH connectivity between the selected nodes.",
                                                         nodeSet);
                        // Reached only when setupConnectivity returned without throwing, so every
                        // node in nodeSet counts as configured.
                        details.setOverallStatusMessage(new DefaultStatusMessage(Level.INFO,
                                                                                 message));


                    } catch (SSHSetupException e) {

                        // SSHSupportManagerException thrown inside this block is not caught by the
                        // following catch Throwable, because sibling catch clauses do not catch
                        // each other's exceptions. It leaves the method as thrown, after the
                        // finally block runs.
                        logger.log(Level.WARNING,
                                   "Failed to establish SSH connectivity between the selected nodes");

                        // Nodes on which the setup failed
                        String[] failedNodes = e.getFailedNodes();
                        // Per-node failures produce a partial result that is returned normally. An
                        // exception with no failed nodes means the whole operation failed and is
                        // rethrown below.
                        if (failedNodes != null && failedNodes.length > 0) {

                            logger.log(Level.INFO,
                                       "Building failure details of failed nodes...");

                            // Get the set of successfully configured nodes
                            details.setUnconfiguredNodes(failedNodes);
                            // For nodes {n1, n2, n3} with failed nodes [n2], the unconfigured set
                            // becomes [n2] and the configured set {n1, n3}.
                            nodeSet.removeAll(details.getUnconfiguredNodes());
                            details.setConfiguredNodes(nodeSet);

                            // Build the status messages for the failed nodes
                            HashSet<ErrorCode> errorCodeSet = new HashSet<ErrorCode>();
                            // Each failed node gets two status messages: the mapped error for its
                            // exception, then the command that failed on it.
                            for (String failedNode : failedNodes) {

                                // Exception thrown on the node
                                Throwable t = e.getExceptionOnNode(failedNode);
                                // A missing exception is treated as an unknown cause, which
                                // getErrorCode maps to INTERNAL_DRIVER_ERROR. A present exception
                                // with a null message maps to null.
                                String cause = (t == null) ? UNKNOWN_CAUSE : t.getMessage();
                                ErrorCode errorCode = getErrorCode(cause);
                                // Collected across nodes so the overall message can reflect the
                                // most specific common failure.
                                errorCodeSet.add(errorCode);
                                DefaultErrorMessage errorMessage = new DefaultErrorMessage(t,
                                                                                           errorCode);
                                details.addStatusMessage(failedNode, errorMessage);
                                logger.log(Level.WARNING,
                                           "Failed to establish SSH connectivity with node {0}. Reason: {1}",
                                           new Object[] { failedNode, errorMessage.getMessage() });

                                // Add failure details - command
                                String command = e.getFailedCommandForNode(failedNode);
                                String message =
                                    resource.getString("OUISSHSupportManager.commandExecution.failed",
                                                       "Failed to execute the following command on node {0}: {1}",
                                                       failedNode, command);
                                logger.log(Level.WARNING, message);

                                errorMessage = new DefaultErrorMessage(message);
                                details.addStatusMessage(failedNode, errorMessage);

                            }

                            // Build the overall status message for SSH setup failure
                            DefaultErrorMessage overallMessage = null;
                            // If even one node failed with "Auth fail", the overall message
                            // reports authentication failure. Otherwise it lists the unconfigured
                            // nodes.
                            if (errorCodeSet.contains(SSHSupportErrorCode.AUTHENTICATION_FAILED)) {
                                overallMessage =
                                        new DefaultErrorMessage(SSHSupportErrorCode.AUTHENTICATION_FAILED);
                            } else {
                                overallMessage =
                                        new DefaultErrorMessage(SSHSupportErrorCode.FAILED_TO_ESTABLISH_SSH_CONNECTIVITY,
                                                                details.getUnconfiguredNodes());
                            }

                            // Update the extra details
                            File logFile = LogManager.getInstance().getDefaultLogFile();
                            // The log location is attached as extra error details only when a
                            // default log file is known.
                            if (logFile != null) {

                                Content extraDetails =
                                    new PlainContent(logFile.getAbsolutePath());
                                extraDetails.setTitle(resource.getString("ConfigProgressMonitor.logTitle",
                                                                         "Log File Location"));
                                overallMessage.getErrorInfo().setExtraDetails(extraDetails);
                            }

                            details.setOverallStatusMessage(overallMessage);

                        } else {

                            // Handle exceptions thrown out by the SSH driver to report failure of
                            // the whole operation
                            Throwable cause = e.getCause();
                            // A file-lock failure is reported as a permission problem. Every other
                            // driver failure is wrapped as an internal driver error with the
                            // original exception kept.
                            if (cause instanceof FileLockException) {
                                throw new SSHSupportManagerException(SSHSupportErrorCode.FILE_OPERATION_PERMISSION_DENIED);
                            } else {
                                throw new SSHSupportManagerException(e,
                                                                     SSHSupportErrorCode.INTERNAL_DRIVER_ERROR);
                            }

                        }

                    } catch (Throwable e) {

                        // Catches any other error from the setup block, including runtime
                        // exceptions from the library or resource lookups, and reports it as an
                        // internal driver error.
                        logger.log(Level.WARNING,
                                   "Failed to establish SSH connectivity between the selected nodes",
                                   e);
                        throw new SSHSupportManagerException(e,
                                                             SSHSupportErrorCode.INTERNAL_DRIVER_ERROR);

                    } finally {

                        // Clear the status in any case
                        Application.showStatus(null);

                    }

                } else {
                    logger.log(Level.INFO, "sharedUsername not provided");
                }

            } else {
                logger.log(Level.INFO, "nodes not provided");
            }

        }

        // Return the details
        return details;

    }

    /**
     * Maps an exception message to an error code by exact string match. "Auth fail" gives
     * AUTHENTICATION_FAILED and the unknown marker gives INTERNAL_DRIVER_ERROR. Any other message,
     * including null, returns null.
     */
    private ErrorCode getErrorCode(String message) {

        ErrorCode errorCode = null;

        // Authentication failed
        if ("Auth fail".equals(message)) {
            errorCode = SSHSupportErrorCode.AUTHENTICATION_FAILED;
        } else if (UNKNOWN_CAUSE.equals(message)) {
            errorCode = SSHSupportErrorCode.INTERNAL_DRIVER_ERROR;
        }

        return errorCode;

    }

    /**
     * Reports which nodes already have passwordless SSH. It does this through CVU's SSH
     * user-equivalence check and, under the BIDIRECTIONAL check policy, per-node checks from the
     * remote side. It throws SETUP_CHECK_DISABLED unless both the setup check and CVU are enabled.
     * A null or empty node array returns details holding only the username.
     */
    @Override
    public SSHConnectivityDetails getSSHConnectivityDetails(String[] nodes, String sharedUserName,
                                                            char[] passphrase)
        throws SSHSupportManagerException {

        // Check whether SSH setup check is enabled or not
        if (super.isSetupCheckEnabled() && DriverHelper.isCVUEnabled()) {

            SSHConnectivityDetails details = new SSHConnectivityDetails();
            details.setSharedUserName(sharedUserName);

            // Handle details ONLY for non-blank nodes
            if (nodes != null && nodes.length > 0) {

                // By default, all nodes are unconfigured
                details.setUnconfiguredNodes(nodes);

                try {

                    // Get the instance of CVU
                    ClusterVerification cvu = ClusterVerification.getInstance();

                    logger.log(Level.INFO,
                               "Preparing to check passwordless SSH Connectivity between nodes: {0}",
                               Arrays.asList(nodes).toString());

                    String message = resource.getEnumString(SSHSupportStatusCode.CHECKING_PASSWORDLESS_SSH_CONNECTIVITY,
                                                            "Testing passwordless SSH connectivity between the selected nodes. This may take several minutes, please wait...");
                    Application.showStatus(message);

                    // One CVU call checks all nodes for SSH equivalence only.
                    VerificationResultSet resultSet =
                        cvu.checkUserEquiv(nodes, EnumSet.of(UserEquivCheckType.CV_EQUIV_SSH));

                    if (resultSet != null) {

                        OverallStatus status = resultSet.getOverallStatus();
                        logger.log(Level.INFO,
                                   "OverallStatus of User Equivalence check using CVU is {0}",
                                   status);

                        // Get the network utility instance
                        NetworkUtility networkUtility = NetworkUtility.getInstance();

                        // Get the local node name
                        String localNode = null;
                        // Takes the first entry in the list that resolves to this host. localNode
                        // stays null if none does.
                        for (String node : nodes) {

                            logger.log(Level.FINEST,
                                       "Checking whether {0} is a local node or not. ", node);
                            if (networkUtility.isLocalHost(node)) {

                                // Found the local node
                                localNode = node;
                                logger.log(Level.FINEST, "Identified {0} as the local node.",
                                           node);
                                break;

                            }

                        }

                        Set<String> unconfiguredNodes = new TreeSet<String>();
                        Set<String> configuredNodes = new TreeSet<String>();

                        // Only the two failure statuses fill the unconfigured set. For any other
                        // status the set stays empty and only the successful nodes are recorded.
                        switch (status) {

                        case VERIFICATION_FAILED:

                        // VERIFICATION_FAILED falls through to here, so both failure statuses are
                        // handled the same way.
                        case OPERATION_FAILED:

                            // Log all the errors
                            List<VerificationError> errors = resultSet.getErrors();
                            for (VerificationError error : errors) {
                                logger.log(Level.INFO, "VerificationError: {0}", error.getCause());
                            }

                            // Handle node results if available
                            if (resultSet.hasNodeResults()) {

                                // Node results may still be missing even after hasNodeResults
                                // reports them. In that case only the summary errors logged above
                                // are kept.
                                try {

                                    // Log node specific errors
                                    List<VerificationResult> nodeResults =
                                        resultSet.getNodeResults();
                                    if (nodeResults != null) {

                                        for (VerificationResult nodeResult : nodeResults) {

                                            String node = nodeResult.getNode();

                                            // Log all node specific errors into StatusMessages
                                            StatusMessages<StatusMessage> messages =
                                                details.getStatusMessages(node);

                                            List<VerificationError> nodeSpecificErrors =
                                                nodeResult.getErrors();
                                            for (VerificationError error : nodeSpecificErrors) {
                                                // Adds the messages to the node's StatusMessages
                                                // collection returned by details, so they become
                                                // part of the result without a separate setter call.
                                                messages.add(new DefaultErrorMessage(error.getErrorMessage()));
                                            }

                                        }

                                    }

                                } catch (NodeResultsUnavailableException e) {
                                    logger.log(Level.INFO,
                                               "Node specific results are not available.");
                                }

                            }

                            // Get the failed nodes
                            List<String> failedNodes = resultSet.getFailedNodes();

                            // Add all failed nodes
                            if (failedNodes != null && (!failedNodes.isEmpty())) {

                                // When any node fails, the local node is also marked unconfigured.
                                // For nodes a (local), b and c with failed nodes [c] and
                                // successful nodes [a, b], the unconfigured set is {a, c} and the
                                // configured set is {b}.
                                unconfiguredNodes.addAll(failedNodes);

                                // Add local node as well in the unconfigured set
                                if (localNode != null) {
                                    if (!(unconfiguredNodes.contains(localNode))) {
                                        unconfiguredNodes.add(localNode);
                                    }
                                }

                            }

                            break;

                        }

                        List<String> successfulNodes = resultSet.getSuccessfulNodes();
                        if (successfulNodes != null) {

                            // Add all successfully configured nodes
                            configuredNodes.addAll(successfulNodes);

                            // Remove the local node from the configured nodes
                            if (localNode != null && unconfiguredNodes.contains(localNode)) {
                                // Keeps the local node from appearing in both sets after it was
                                // forced into the unconfigured set above.
                                configuredNodes.remove(localNode);
                            }
                        }

                        // Set the unconfigured nodes
                        details.setUnconfiguredNodes(unconfiguredNodes);

                        // Set the configured nodes
                        details.setConfiguredNodes(configuredNodes);

                        // Get a list of unconfigured nodes of remote node
                        if (details.isConfigurationComplete() && nodes.length > 1) {
                            if (super.getSetupCheckPolicy() == SSHSetupPolicy.BIDIRECTIONAL) {
                                // Replaces the unconfigured set with the configured nodes that
                                // cannot reach the others. The configured set is left as CVU
                                // reported it.
                                unconfiguredNodes =
                                        getUnconfiguredRemoteNodes(localNode, details.getConfiguredNodes());

                                // Set the unconfigured nodes
                                details.setUnconfiguredNodes(unconfiguredNodes);
                            }
                        }

                    }

                    // Set the overall status message
                    StatusMessage overallStatusMessage = null;
                    // Chosen from the final node sets, so a remote-side failure found above turns
                    // the message into an error that lists those nodes.
                    if (details.isConfigurationComplete()) {

                        // SSH connectivity exists
                        message = resource.getEnumString(SSHSupportStatusCode.PASSWORDLESS_SSH_CONNECTIVITY_EXIST,
                                                         "Passwordless SSH connectivity between the selected nodes already established.");
                        overallStatusMessage = new DefaultStatusMessage(Level.INFO, message);

                    } else {

                        // Passwordless SSH Connectivity not set up
                        overallStatusMessage =
                                new DefaultErrorMessage(SSHSupportErrorCode.PASSWORDLESS_SSH_CONNECTIVITY_NOT_SETUP,
                                                        details.getUnconfiguredNodes());

                    }

                    details.setOverallStatusMessage(overallStatusMessage);

                } catch (Throwable e) {

                    // Any failure, including one from CVU or host lookups, is reported as
                    // inability to get connectivity details with the cause attached.
                    logger.log(Level.WARNING, "Failed to check SSH Connectivity using CVU.", e);

                    throw new SSHSupportManagerException(e,
                                                         SSHSupportErrorCode.UNABLE_TO_GET_CONNECTIVITY_DETAILS);

                }

            }

            return details;

        }

        throw new SSHSupportManagerException(SSHSupportErrorCode.SETUP_CHECK_DISABLED);
    }

    /**
     * Runs one verification task per node other than the local node. Each task connects from its
     * node to every node in the set. The method returns the source nodes that failed to reach at
     * least one target.
     */
    private Set<String> getUnconfiguredRemoteNodes(String localNode, Set<String> nodes) {

        logger.log(Level.INFO, "Finding passwordless SSH connectivity setup on remote nodes");

        Set<String> unconfiguredNodes = new TreeSet<String>();

        // Use thread pooling
        ExecutorService executorService =
            Executors.newFixedThreadPool(super.getThreadPoolSize(), new SSHCheckerThreadFactory());

        List<Callable<String>> tasks = new ArrayList<Callable<String>>();

        for (String node : nodes) {
            // The local node is skipped as a source here. It can still be a target in the other
            // nodes' tasks if it is in the set.
            if (!(node.equals(localNode))) {
                tasks.add(new SSHSetupVerificationTask(node, nodes));
            }
        }

        try {

            // Blocks until every task has finished, so all futures are complete before the loop
            // reads them.
            List<Future<String>> futures = executorService.invokeAll(tasks);

            // loop through the futures
            for (Future<String> future : futures) {

                try {

                    // A null result means the source node reached every target.
                    String failedNode = future.get();
                    if (failedNode != null) {
                        unconfiguredNodes.add(failedNode);
                    }

                } catch (ExecutionException e) {
                    // A task that threw is only logged, and its source node is not added to the
                    // unconfigured set.
                    logger.log(Level.FINEST,
                               "Unexpected error occured while running remote SSH check", e);
                }

            }

        } catch (InterruptedException e) {
        }

        // Shutdown the service
        executorService.shutdown();

        if (!unconfiguredNodes.isEmpty()) {
            logger.log(Level.INFO,
                       "Remote node(s) not configured for passwordless SSH connectivity : {0}",
                       unconfiguredNodes);
        } else {
            logger.log(Level.INFO,
                       "All remote nodes are configured for passwordless SSH connectivity");
        }

        return unconfiguredNodes;

    }

    /**
     * Gives every pool thread the same fixed name so remote-check threads can be recognised in
     * thread dumps and logs.
     */
    static class SSHCheckerThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {

            Thread t = new Thread(r);
            t.setName("OUISSHSupportManager.SSHChecker");
            return t;
        }

    }

    /**
     * Checks SSH from one source node to every node in the set by running ssh on the source node
     * through ClusterCmd. It answers with the source node name if any target fails, or null if all
     * succeed.
     */
    static class SSHSetupVerificationTask implements Callable<String> {

        /**
         * Empty environment array passed with every remote ssh command. It is shared by all tasks
         * because it is never modified.
         */
        private static final String[] ENV = new String[0];

        private String sourceNode;

        /**
         * The shared configured-node set from the caller. Every task only iterates it.
         */
        private Set<String> nodes;

        public SSHSetupVerificationTask(String sourceNode, Set<String> nodes) {
            this.nodes = nodes;
            this.sourceNode = sourceNode;

        }

        public String call() throws Exception {

            // Collected only for the log message. The caller receives just the source node name.
            Set<String> unconfiguredNodes = new TreeSet<String>();

            // Execute the ClusterCmd
            ClusterCmd cmd = new ClusterCmd();

            logger.log(Level.INFO, "Checking passwordless SSH connectivity from {0}", sourceNode);

            // Each target, including the source node itself when it is in the set, is checked with
            // its own ssh command.
            for (String node : nodes) {

                // ssh -o FallBackToRsh=no -o PasswordAuthentication=no -o StrictHostKeyChecking=yes
                // -o NumberOfPasswordPrompts=0 <node> /bin/true
                String args[] =
                    { " -o FallBackToRsh=no ", " -o PasswordAuthentication=no ",
                      " -o StrictHostKeyChecking=yes ", " -o NumberOfPasswordPrompts=0 ", node,
                      "/bin/true" };

                // Create the command
                Command command = new RunCtlCommand("/usr/bin/ssh", args, ENV, sourceNode);

                try {

                    // A false result and any thrown error are treated the same: the target counts
                    // as not configured.
                    boolean success = cmd.submit(new Command[] { command });

                    // Not configured?
                    if (!success) {
                        unconfiguredNodes.add(node);
                    }

                } catch (Throwable e) {

                    unconfiguredNodes.add(node);

                }

            }

            // Log a message if SSH setup not done
            if (!unconfiguredNodes.isEmpty()) {
                logger.log(Level.INFO,
                           "Passwordless SSH connectivity not setup from {0} to the following nodes: {1}",
                           new Object[] { sourceNode, unconfiguredNodes });
            } else {
                logger.log(Level.INFO,
                           "Passwordless SSH connectivity from {0} to other nodes exist",
                           sourceNode);
            }

            // Reduces the per-target result to one answer. For source b with targets {a, b, c}, a
            // failure to reach c alone makes this return "b".
            return (unconfiguredNodes.isEmpty() ? null : sourceNode);

        }

    }

}
