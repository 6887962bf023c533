// Stand-in for the cluster command library's command run on a node, over OpenSSH in batch mode.
package oracle.ops.mgmt.command.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.command.Command;

public class RunCtlCommand implements Command {

    private final String commandLine;
    private final String node;

    /**
     * Runs exe with args on node, the environment settings env (NAME=value) in front.
     */
    public RunCtlCommand(String exe, String[] args, String[] env, String node) {

        List<String> words = new ArrayList<String>(Arrays.asList(env));
        words.add(exe);
        words.addAll(Arrays.asList(args));
        this.commandLine = String.join(" ", words);
        this.node = node;
    }

    @Override
    public List<String> getCommandLine() {
        return Arrays.asList("/usr/bin/ssh", "-o", "BatchMode=yes", node, commandLine);
    }

}
