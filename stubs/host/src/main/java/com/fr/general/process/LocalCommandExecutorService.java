// Stand-in for the host platform: runs a local command.
package com.fr.general.process;

public interface LocalCommandExecutorService {

    /**
     * Runs the command (program and arguments) and waits at most timeout milliseconds.
     */
    ExecuteResult executeCommand(String[] command, long timeout) throws Exception;
}
