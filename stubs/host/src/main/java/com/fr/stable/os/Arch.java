// Stand-in for the host platform: a processor architecture, told by os.arch.
package com.fr.stable.os;

public class Arch {

    public static final Arch x86 = new Arch("x86");
    public static final Arch x86_64 = new Arch("x86_64");
    public static final Arch ARM = new Arch("aarch64");

    private final String name;

    private Arch(String name) {
        this.name = name;
    }

    /**
     * Any other architecture keeps its os.arch name.
     */
    static Arch of(String osArch) {
        String arch = osArch.toLowerCase();
        if (arch.equals("amd64") || arch.equals("x86_64")) {
            return x86_64;
        }
        if (arch.equals("x86") || arch.matches("i[3-6]86")) {
            return x86;
        }
        if (arch.startsWith("aarch64") || arch.startsWith("arm")) {
            return ARM;
        }
        return new Arch(osArch);
    }

    public String getName() {
        return name;
    }
}
