// Stand-in for the host platform: a file or folder of the workspace, by its path in the workspace.
package com.fr.file.filetree;

public class FileNode {

    private final String envPath;

    private final boolean directory;

    public FileNode(String envPath, boolean directory) {
        this.envPath = envPath;
        this.directory = directory;
    }

    public String getEnvPath() {
        return envPath;
    }

    public String getName() {
        return envPath.substring(envPath.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return directory;
    }
}
