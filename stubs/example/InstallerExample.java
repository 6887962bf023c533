// The example: plays the installer's part around the SSH support driver.
//   setup [-bidirectional] USER NODE...   (the password is read from standard input)
//   check [-bidirectional] NODE...
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Logger;

import oracle.install.commons.net.support.SSHConnectivityDetails;
import oracle.install.commons.net.support.SSHConnectivitySetupInfo;
import oracle.install.commons.net.support.SSHSetupPolicy;
import oracle.install.commons.net.support.SSHSupportManagerException;
import oracle.install.commons.util.LogManager;
import oracle.install.commons.util.StatusMessage;
import oracle.install.commons.util.exception.DefaultErrorMessage;
import oracle.install.commons.util.exception.ErrorInfo;
import oracle.install.driver.oui.OUILogHandler;
import oracle.install.driver.oui.OUISSHSupportManager;

public class InstallerExample {

    public static void main(String[] args) throws Exception {

        List<String> words = new ArrayList<String>(Arrays.asList(args));
        String job = words.isEmpty() ? "" : words.remove(0);
        boolean bidirectional = !words.isEmpty() && words.get(0).equals("-bidirectional");
        if (bidirectional) {
            words.remove(0);
        }
        if (!(job.equals("setup") || job.equals("check")) || words.isEmpty()) {
            System.out.println("usage: setup [-bidirectional] USER NODE... | check [-bidirectional] NODE...");
            return;
        }

        // The installer log, which the driver's handler writes and the driver points to
        File installerLog = new File(System.getProperty("java.io.tmpdir"), "installer.log");
        Logger logger = Logger.getLogger("oracle");
        logger.addHandler(new OUILogHandler(installerLog));
        logger.setUseParentHandlers(false);
        LogManager.getInstance().setDefaultLogFile(installerLog);

        OUISSHSupportManager manager = new OUISSHSupportManager();
        if (bidirectional) {
            manager.setSetupPolicy(SSHSetupPolicy.BIDIRECTIONAL);
            manager.setSetupCheckPolicy(SSHSetupPolicy.BIDIRECTIONAL);
        }
        try {
            SSHConnectivityDetails details;
            if (job.equals("setup")) {
                String user = words.remove(0);
                String password = new BufferedReader(new InputStreamReader(System.in)).readLine();
                details = manager.establishSSHConnectivity(
                    new SSHConnectivitySetupInfo(user, password, words.toArray(new String[0]), true, false));
            } else {
                details = manager.getSSHConnectivityDetails(words.toArray(new String[0]),
                                                            System.getProperty("user.name"), null);
            }
            show("", details.getOverallStatusMessage());
            System.out.println("Configured nodes of " + details.getSharedUserName() + ": " + details.getConfiguredNodes());
            System.out.println("Unconfigured nodes: " + details.getUnconfiguredNodes());
            for (String node : new TreeSet<String>(words)) {
                for (StatusMessage message : details.getStatusMessages(node)) {
                    show(node + ": ", message);
                }
            }
        } catch (SSHSupportManagerException e) {
            System.out.println(e.getErrorCode() + ": " + e.getMessage());
        }
    }

    private static void show(String prefix, StatusMessage message) {

        if (message == null) {
            return;
        }
        System.out.println(prefix + message.getLevel() + ": " + message.getMessage());
        if (message instanceof DefaultErrorMessage) {
            ErrorInfo info = ((DefaultErrorMessage) message).getErrorInfo();
            if (info.getErrorCode() != null) {
                System.out.println(prefix + "  error code: " + info.getErrorCode());
            }
            if (info.getExtraDetails() != null) {
                System.out.println(prefix + "  " + info.getExtraDetails().getTitle() + ": " + info.getExtraDetails().getText());
            }
        }
    }

}
