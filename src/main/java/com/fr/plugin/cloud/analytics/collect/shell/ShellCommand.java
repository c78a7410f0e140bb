package com.fr.plugin.cloud.analytics.collect.shell;

/**
 * A command line for each operating system; null means the command has no form there.
 */
public interface ShellCommand {

    String windows();

    String linux();

    String macOS();

    /**
     * True when the output is redirected to the shell result file and read back from it, so
     * stderr is caught as well.
     */
    boolean readFromFile();
}
