// Stand-in for the host platform: the kinds of automatic update the host runs.
package com.fr.update.base;

public enum UpdateTaskTypes {
    Plugins("plugins");

    private final String key;

    UpdateTaskTypes(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
