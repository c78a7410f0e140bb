// Stand-in for the host platform: runs a real process with a timeout and keeps its standard output.
package com.fr.general.process;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class LocalCommandExecutorServiceImpl implements LocalCommandExecutorService {

    /**
     * Standard error is dropped. A command still running at the timeout is killed and gives exit
     * code -1 with no output.
     */
    @Override
    public ExecuteResult executeCommand(String[] command, long timeout) throws Exception {
        // The output goes to a file, so a command that fills a pipe can never block.
        File out = File.createTempFile("command", ".out");
        try {
            Process process = new ProcessBuilder(command)
                    .redirectOutput(out)
                    .redirectError(ProcessBuilder.Redirect.DISCARD)
                    .start();
            if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
                process.destroyForcibly();
                return new ExecuteResult(-1, null);
            }
            return new ExecuteResult(process.exitValue(), new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset()));
        } finally {
            out.delete();
        }
    }
}
