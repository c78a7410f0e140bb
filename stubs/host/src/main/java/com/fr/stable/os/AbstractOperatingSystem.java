// Stand-in for the host platform: the running operating system, read from the os.* system properties.
package com.fr.stable.os;

public abstract class AbstractOperatingSystem {

    private final OperatingSystem type;

    protected AbstractOperatingSystem(OperatingSystem type) {
        this.type = type;
    }

    public OperatingSystem getType() {
        return type;
    }

    /**
     * Name and version, e.g. "Linux 6.1.0".
     */
    public String getDetailedString() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    public Arch getArch() {
        return Arch.of(System.getProperty("os.arch", ""));
    }
}
