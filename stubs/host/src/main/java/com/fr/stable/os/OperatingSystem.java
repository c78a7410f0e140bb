// Stand-in for the host platform: the kind of operating system, told by os.name.
package com.fr.stable.os;

public enum OperatingSystem {
    WINDOWS, LINUX, MACOS, OTHER;

    public static AbstractOperatingSystem getOperatingSystem() {
        String name = System.getProperty("os.name", "").toLowerCase();
        OperatingSystem type = name.startsWith("windows") ? WINDOWS
                : name.startsWith("linux") ? LINUX
                : name.startsWith("mac") ? MACOS : OTHER;
        return new AbstractOperatingSystem(type) {
        };
    }
}
