// Stand-in for the cluster command library's command.
package oracle.ops.mgmt.command;

import java.util.List;

public interface Command {

    /**
     * The local command line that carries the command out.
     */
    List<String> getCommandLine();

}
