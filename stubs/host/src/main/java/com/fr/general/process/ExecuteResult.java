// Stand-in for the host platform: a finished command's exit code and standard output.
package com.fr.general.process;

public class ExecuteResult {

    private final int exitCode;
    private final String executeOut;

    public ExecuteResult(int exitCode, String executeOut) {
        this.exitCode = exitCode;
        this.executeOut = executeOut;
    }

    public int getExitCode() {
        return exitCode;
    }

    public String getExecuteOut() {
        return executeOut;
    }
}
