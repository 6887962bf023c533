// Stand-in for the SSH setup library: sets up passwordless SSH for a user on a set of nodes, with JSch.
package oracle.sysman.prov.ssh;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import com.jcraft.jsch.Session;

import oracle.sysman.oii.oiio.oiiol.OiiolLoggerUtil;

public class SSHSetup {

    private static final int PORT = 22;
    private static final int TIMEOUT = 30000;
    private static final String[] COPIED_FILES = { "id_rsa", "id_rsa.pub", "known_hosts" };

    private final String password;
    private final boolean verbose;
    private final String logFile;
    private boolean noDelete;
    private PrintWriter log;

    /**
     * @param verbose also print the setup log on standard output
     * @param logFile the setup log; the session's time stamp is put before its ".log"
     */
    public SSHSetup(String password, boolean verbose, String logFile) {

        this.password = password;
        this.verbose = verbose;
        this.logFile = logFile;
    }

    /**
     * Appends the public key to each node's authorized_keys instead of replacing the file.
     */
    public void setnoDelete() {
        noDelete = true;
    }

    /**
     * Authorizes this user's key pair in ~/.ssh (made anew when generateKeys is set or none exists)
     * for the user on every node, recording each node's host key in ~/.ssh/known_hosts. In advanced
     * mode the key pair and known_hosts are copied to the nodes too, so that every node reaches
     * every other. With a shared home, one node's copy serves all. The last three arguments are not
     * used by this stand-in.
     */
    public void setupConnectivity(boolean generateKeys, String[] nodes, String user, boolean sharedHome,
                                  boolean advanced, Object reserved1, Object reserved2, Object reserved3)
        throws SSHSetupException {

        String logPath = logFile.substring(0, logFile.lastIndexOf('.')) + OiiolLoggerUtil.getTimeStamp() + ".log";
        try {
            log = new PrintWriter(new FileWriter(logPath, true), true);
        } catch (IOException e) {
            throw new SSHSetupException(new FileLockException("Cannot open the SSH setup log " + logPath, e));
        }

        JSch jsch = new JSch();
        File sshDir = new File(System.getProperty("user.home"), ".ssh");
        Map<String, Session> sessions = new LinkedHashMap<String, Session>();
        // The nodes whose home holds the key: all of them, or with a shared home the first one
        Map<String, Session> homes = new LinkedHashMap<String, Session>();
        Map<String, Throwable> nodeExceptions = new TreeMap<String, Throwable>();
        Map<String, String> failedCommands = new TreeMap<String, String>();
        try {
            String publicKey = prepareKeys(jsch, sshDir, generateKeys);
            String addKey = noDelete
                ? "grep -qxF '" + publicKey + "' ~/.ssh/authorized_keys 2>/dev/null || echo '" + publicKey + "' >> ~/.ssh/authorized_keys"
                : "echo '" + publicKey + "' > ~/.ssh/authorized_keys";

            for (String node : nodes) {
                String command = "ssh " + user + "@" + node;
                try {
                    log("Connecting to " + node + " as " + user);
                    Session session = jsch.getSession(user, node, PORT);
                    session.setPassword(password);
                    // Unknown host keys are recorded in known_hosts
                    session.setConfig("StrictHostKeyChecking", "no");
                    session.setConfig("PreferredAuthentications", "password");
                    session.connect(TIMEOUT);
                    sessions.put(node, session);
                    if (!sharedHome || homes.isEmpty()) {
                        command = "mkdir -p ~/.ssh && chmod 700 ~/.ssh && (" + addKey + ") && chmod 600 ~/.ssh/authorized_keys";
                        exec(session, command, null);
                        homes.put(node, session);
                    }
                } catch (Exception e) {
                    fail(node, e, command, nodeExceptions, failedCommands);
                }
            }

            // Copied once all host keys are known, so that every node gets all of them
            if (advanced) {
                for (Map.Entry<String, Session> entry : homes.entrySet()) {
                    String command = null;
                    try {
                        for (String name : COPIED_FILES) {
                            command = "cat > ~/.ssh/" + name + " && chmod 600 ~/.ssh/" + name;
                            exec(entry.getValue(), command, Files.readAllBytes(new File(sshDir, name).toPath()));
                        }
                    } catch (Exception e) {
                        fail(entry.getKey(), e, command, nodeExceptions, failedCommands);
                    }
                }
            }
        } catch (IOException e) {
            throw new SSHSetupException(e);
        } catch (JSchException e) {
            throw new SSHSetupException(e);
        } finally {
            for (Session session : sessions.values()) {
                session.disconnect();
            }
            log.close();
        }

        if (!nodeExceptions.isEmpty()) {
            throw new SSHSetupException(nodeExceptions, failedCommands);
        }
    }

    /**
     * Makes the key pair in sshDir when asked to or when it is missing, points JSch at known_hosts
     * and returns the public key line.
     */
    private String prepareKeys(JSch jsch, File sshDir, boolean generateKeys) throws IOException, JSchException {

        File key = new File(sshDir, "id_rsa");
        File publicKey = new File(sshDir, "id_rsa.pub");
        File knownHosts = new File(sshDir, "known_hosts");
        if (sshDir.mkdirs()) {
            Files.setPosixFilePermissions(sshDir.toPath(), PosixFilePermissions.fromString("rwx------"));
        }
        if (generateKeys || !key.exists() || !publicKey.exists()) {
            log("Generating a new key pair in " + key);
            KeyPair pair = KeyPair.genKeyPair(jsch, KeyPair.RSA, 3072);
            Files.deleteIfExists(key.toPath());
            Files.createFile(key.toPath(), PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")));
            pair.writePrivateKey(key.getPath());
            pair.writePublicKey(publicKey.getPath(),
                                System.getProperty("user.name") + "@" + InetAddress.getLocalHost().getHostName());
            pair.dispose();
        }
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getPath());
        return new String(Files.readAllBytes(publicKey.toPath()), "UTF-8").trim();
    }

    /**
     * Runs the command on the node, with the given bytes as its standard input, and fails unless it
     * exits 0.
     */
    private void exec(Session session, String command, byte[] input) throws Exception {

        log("Running on " + session.getHost() + ": " + command);
        ChannelExec channel = (ChannelExec) session.openChannel("exec");
        channel.setCommand(command);
        if (input != null) {
            channel.setInputStream(new ByteArrayInputStream(input));
        }
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        channel.setErrStream(errors);
        InputStream output = channel.getInputStream();
        channel.connect(TIMEOUT);
        while (output.read() != -1) {
            // The command's output is not used
        }
        while (!channel.isClosed()) {
            Thread.sleep(10);
        }
        channel.disconnect();
        if (channel.getExitStatus() != 0) {
            throw new IOException("Exit status " + channel.getExitStatus() + ": " + errors.toString("UTF-8").trim());
        }
    }

    private void fail(String node, Exception e, String command, Map<String, Throwable> nodeExceptions,
                      Map<String, String> failedCommands) {

        log("Failed on " + node + ": " + e);
        // JSch refuses a password with "Auth fail for methods ..."
        boolean authFail = e.getMessage() != null && e.getMessage().startsWith("Auth fail");
        nodeExceptions.put(node, authFail ? new JSchException("Auth fail", e) : e);
        failedCommands.put(node, command);
    }

    private void log(String line) {

        log.println(new Date() + " " + line);
        if (verbose) {
            System.out.println(line);
        }
    }

}
