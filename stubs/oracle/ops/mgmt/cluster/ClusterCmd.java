// Stand-in for the cluster command library's runner.
package oracle.ops.mgmt.cluster;

import java.io.IOException;

import oracle.ops.mgmt.command.Command;

public class ClusterCmd {

    /**
     * Runs the commands one after another; true only when every one exits 0.
     */
    public boolean submit(Command[] commands) throws IOException, InterruptedException {

        for (Command command : commands) {
            Process process = new ProcessBuilder(command.getCommandLine()).redirectErrorStream(true).start();
            process.getOutputStream().close();
            while (process.getInputStream().read() != -1) {
                // The output is not used
            }
            if (process.waitFor() != 0) {
                return false;
            }
        }
        return true;
    }

}
