// Stand-in for cluster verification: checks user equivalence with OpenSSH's client.
package oracle.cluster.verification;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class ClusterVerification {

    private static final ClusterVerification instance = new ClusterVerification();

    public static ClusterVerification getInstance() {
        return instance;
    }

    /**
     * Checks that this user reaches each node by ssh without a password and with a known host key.
     * SSH is the one kind of equivalence this stand-in knows.
     */
    public VerificationResultSet checkUserEquiv(String[] nodes, EnumSet<UserEquivCheckType> types) {

        VerificationResultSet resultSet = new VerificationResultSet();
        for (String node : nodes) {
            List<VerificationError> errors = new ArrayList<VerificationError>();
            boolean operationError = false;
            try {
                Process process = new ProcessBuilder("/usr/bin/ssh", "-o", "BatchMode=yes", "-o",
                                                     "StrictHostKeyChecking=yes", node, "/bin/true").start();
                process.getOutputStream().close();
                String errorOutput = read(process.getErrorStream());
                int status = process.waitFor();
                if (status != 0) {
                    errors.add(new VerificationError("ssh to " + node + " exited with status " + status, errorOutput));
                }
            } catch (Exception e) {
                operationError = true;
                errors.add(new VerificationError("ssh to " + node + " could not be run", e.toString()));
            }
            resultSet.addNodeResult(new VerificationResult(node, errors), operationError);
        }
        return resultSet;
    }

    private static String read(InputStream input) throws IOException {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) != -1;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8").trim();
    }

}
