package com.fr.plugin.cloud.analytics.collect.shell;

/**
 * Turns a command's trimmed output into the value kept, per operating system.
 */
public interface ShellCommandFilter {

    /**
     * Keeps every result as it is.
     */
    ShellCommandFilter DEFAULT_FILTER = new AbstractShellCommandFilter() {
    };

    String windowsFilter(String result);

    String linuxFilter(String result);

    String macOSFilter(String result);
}
