package com.fr.plugin.cloud.analytics.collect.shell;

/**
 * No command on any system and stdout read directly; subclasses override the systems they
 * support.
 */
public abstract class AbstractShellCommand implements ShellCommand {

    @Override
    public String windows() {
        return null;
    }

    @Override
    public String linux() {
        return null;
    }

    @Override
    public String macOS() {
        return null;
    }

    @Override
    public boolean readFromFile() {
        return false;
    }
}
