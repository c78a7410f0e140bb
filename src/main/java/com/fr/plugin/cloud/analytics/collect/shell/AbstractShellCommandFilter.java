package com.fr.plugin.cloud.analytics.collect.shell;

/**
 * Leaves the result unchanged on every system; subclasses override the systems they filter.
 */
public abstract class AbstractShellCommandFilter implements ShellCommandFilter {

    @Override
    public String windowsFilter(String result) {
        return result;
    }

    @Override
    public String linuxFilter(String result) {
        return result;
    }

    @Override
    public String macOSFilter(String result) {
        return result;
    }
}
