// Stand-in for the host platform: an FTP file server repository's settings.
package com.fr.ftp.config;

public class FTPConfig {

    private final boolean passive;

    public FTPConfig(boolean passive) {
        this.passive = passive;
    }

    public boolean isPassive() {
        return passive;
    }
}
