/*
 * Drives OUISSHSupportManager against two names of the local machine and asserts the nodes, status
 * messages and error codes it reports for setup and for check. The static temp folder, the
 * installerLog field, and the handler and default log file that test 2 installs on the global
 * logger and LogManager all carry over to later tests, so the @Order sequence is required. Test 1
 * needs no installer log yet, test 3 needs the keys test 2 installed, and test 4 compares against
 * test 2's log path. The helpers build setup requests and pull error codes out of returned
 * messages and thrown exceptions.
 */
package oracle.install.driver.oui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.install.commons.net.support.SSHConnectivityDetails;
import oracle.install.commons.net.support.SSHConnectivitySetupInfo;
import oracle.install.commons.net.support.SSHSetupPolicy;
import oracle.install.commons.net.support.SSHSupportErrorCode;
import oracle.install.commons.net.support.SSHSupportManagerException;
import oracle.install.commons.util.LogManager;
import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ErrorCode;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs under stubs/nodes.sh: the nodes localhost and 127.0.0.2 take root's password NODE_PASSWORD.
 * The tests run in order, as the installer would: the setup log folder first, then setup, then check.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OUISSHSupportManagerTest {

    private static final String[] NODES = { "localhost", "127.0.0.2" };
    /**
     * The reserved .invalid top-level domain never resolves, so this node always fails.
     */
    private static final String UNKNOWN_NODE = "nosuchnode.invalid";
    private static final String PASSWORD = System.getenv("NODE_PASSWORD");
    /**
     * Records from every logger named under "oracle." reach this logger's handlers; keeping it in
     * a static field stops the weakly held logger, and with it its handler, from being collected.
     */
    private static final Logger INSTALLER_LOGGER = Logger.getLogger("oracle");

    /**
     * Being static, one folder serves the whole class, so files written by test 2 are still there
     * for the later tests.
     */
    @TempDir
    static Path folder;

    /**
     * Set by test 2 and read by test 4; it is null if test 2 has not run.
     */
    private static File installerLog;

    private static SSHConnectivitySetupInfo setupInfo(String user, String password, String... nodes) {
        return new SSHConnectivitySetupInfo(user, password, nodes, true, false);
    }

    private static ErrorCode errorCode(StatusMessage message) {
        // Casts without checking, so a message of another type fails with ClassCastException
        // rather than an assertion error.
        return ((DefaultErrorMessage) message).getErrorInfo().getErrorCode();
    }

    /**
     * Runs either setup of all NODES with the right password or a check of all NODES as root, and
     * returns the error code of the SSHSupportManagerException that must be thrown; assertThrows
     * fails the test if nothing, or another type, is thrown.
     */
    private static ErrorCode failure(OUISSHSupportManager manager, boolean setup) {
        return assertThrows(SSHSupportManagerException.class,
                            () -> {
                                if (setup) {
                                    manager.establishSSHConnectivity(setupInfo("root", PASSWORD, NODES));
                                } else {
                                    manager.getSSHConnectivityDetails(NODES, "root", null);
                                }
                            }).getErrorCode();
    }

    @Test
    @Order(1)
    void setupLogGoesToTheScratchPathWhileThereIsNoInstallerLog() {

        // Points the scratch path at a folder that does not exist while no installer log has been
        // set, so writing the setup files is expected to fail; the property is never cleared, and
        // test 2 relies on it still pointing there.
        System.setProperty("oracle.installer.scratchPath", folder.resolve("missing").toString());
        assertEquals(SSHSupportErrorCode.FILE_OPERATION_PERMISSION_DENIED, failure(new OUISSHSupportManager(), true));
    }

    @Test
    @Order(2)
    void establishConfiguresAllNodes() throws Exception {

        // The log sits directly in the temp folder, where this test later counts the sshsetup
        // files.
        installerLog = folder.resolve("installer.log").toFile();
        // Keeps records from also reaching the root logger's console handler.
        INSTALLER_LOGGER.setUseParentHandlers(false);
        // Also sets OUILogHandler's static log file, which stays set for the rest of the run.
        INSTALLER_LOGGER.addHandler(new OUILogHandler(installerLog));
        LogManager.getInstance().setDefaultLogFile(installerLog);

        SSHConnectivityDetails details = new OUISSHSupportManager().establishSSHConnectivity(setupInfo("root", PASSWORD, NODES));

        // toArray keeps the set's iteration order, so this asserts the sorted order as well as the
        // members.
        assertEquals(Arrays.asList("127.0.0.2", "localhost"), Arrays.asList(details.getConfiguredNodes().toArray()));
        assertTrue(details.getUnconfiguredNodes().isEmpty());
        // INFO marks success; the failure tests below get error messages with codes instead.
        assertEquals(Level.INFO, details.getOverallStatusMessage().getLevel());
        // The scratch path does not exist: the setup log stands beside the installer log
        assertEquals(1, folder.toFile().list((dir, name) -> name.startsWith("sshsetup")).length);
    }

    @Test
    @Order(3)
    void checkFindsTheConnectivityEstablished() throws Exception {

        OUISSHSupportManager manager = new OUISSHSupportManager();
        // Passes only because test 2 installed the keys on both nodes.
        SSHConnectivityDetails details = manager.getSSHConnectivityDetails(NODES, "root", null);
        assertTrue(details.isConfigurationComplete());
        assertTrue(details.getOverallStatusMessage().getMessage().contains("already established"));

        // No local node among the nodes
        assertTrue(manager.getSSHConnectivityDetails(new String[] { "127.0.0.2" }, "root", null).isConfigurationComplete());

        // From 127.0.0.2 to every node too
        manager.setSetupCheckPolicy(SSHSetupPolicy.BIDIRECTIONAL);
        details = manager.getSSHConnectivityDetails(NODES, "root", null);
        // Adding the reverse direction still leaves both nodes configured.
        assertEquals(2, details.getConfiguredNodes().size());
        assertTrue(details.isConfigurationComplete());
    }

    @Test
    @Order(4)
    void establishReportsFailures() throws Exception {

        OUISSHSupportManager manager = new OUISSHSupportManager();

        // The right password with "x" appended must fail on both nodes.
        SSHConnectivityDetails details = manager.establishSSHConnectivity(setupInfo("root", PASSWORD + "x", NODES));
        assertTrue(details.getConfiguredNodes().isEmpty());
        assertEquals(2, details.getUnconfiguredNodes().size());
        assertEquals(SSHSupportErrorCode.AUTHENTICATION_FAILED, errorCode(details.getOverallStatusMessage()));
        // The overall message's extra details carry the path of the installer log set in test 2.
        assertEquals(installerLog.getAbsolutePath(),
                     ((DefaultErrorMessage) details.getOverallStatusMessage()).getErrorInfo().getExtraDetails().getText());
        for (String node : NODES) {
            List<StatusMessage> messages = details.getStatusMessages(node);
            // Each node gets two messages: the authentication error first, then one naming the
            // command that failed on that node.
            assertEquals(2, messages.size());
            assertEquals(SSHSupportErrorCode.AUTHENTICATION_FAILED, errorCode(messages.get(0)));
            assertTrue(messages.get(1).getMessage().startsWith("Failed to execute the following command on node " + node));
        }

        // A good node beside an unresolvable one gives a partial result instead of an exception.
        details = manager.establishSSHConnectivity(setupInfo("root", PASSWORD, "localhost", UNKNOWN_NODE));
        assertEquals(Collections.singleton("localhost"), details.getConfiguredNodes());
        assertEquals(Collections.singleton(UNKNOWN_NODE), details.getUnconfiguredNodes());
        assertEquals(SSHSupportErrorCode.FAILED_TO_ESTABLISH_SSH_CONNECTIVITY, errorCode(details.getOverallStatusMessage()));

        // Nothing to set up: empty details, no error
        for (SSHConnectivitySetupInfo info : Arrays.asList(setupInfo("root", PASSWORD), setupInfo(null, PASSWORD, NODES))) {
            // Covers both an empty node list and a null user name; neither raises an error.
            details = manager.establishSSHConnectivity(info);
            assertTrue(details.getConfiguredNodes().isEmpty());
            assertNull(details.getOverallStatusMessage());
        }

        // Once setup is disabled, establish throws SETUP_DISABLED instead of returning details.
        manager.setSetupEnabled(false);
        assertEquals(SSHSupportErrorCode.SETUP_DISABLED, failure(manager, true));
    }

    @Test
    @Order(5)
    void checkReportsFailures() throws Exception {

        OUISSHSupportManager manager = new OUISSHSupportManager();

        // The local node counts as unconfigured beside a failed one
        SSHConnectivityDetails details =
            manager.getSSHConnectivityDetails(new String[] { "localhost", UNKNOWN_NODE }, "root", null);
        // No node counts as configured, and the overall code reports missing connectivity rather
        // than an unreachable node.
        assertTrue(details.getConfiguredNodes().isEmpty());
        assertEquals(2, details.getUnconfiguredNodes().size());
        assertEquals(SSHSupportErrorCode.PASSWORDLESS_SSH_CONNECTIVITY_NOT_SETUP,
                     errorCode(details.getOverallStatusMessage()));

        // The system property alone must disable the check; the finally block clears it so later
        // code runs with verification enabled again.
        System.setProperty(DriverHelper.CVU_ENABLED_PROPERTY, "false");
        try {
            assertEquals(SSHSupportErrorCode.SETUP_CHECK_DISABLED, failure(manager, false));
        } finally {
            System.clearProperty(DriverHelper.CVU_ENABLED_PROPERTY);
        }
        // The manager's own switch gives the same code while the property is unset.
        manager.setSetupCheckEnabled(false);
        assertEquals(SSHSupportErrorCode.SETUP_CHECK_DISABLED, failure(manager, false));
    }

}
