// Stand-in for the host platform: a designer file backed by a node of the workspace.
package com.fr.file;

import com.fr.file.filetree.FileNode;

public class FileNodeFILE implements FILE {

    private final FileNode node;

    public FileNodeFILE(FileNode node) {
        this.node = node;
    }

    public String getName() {
        return node.getName();
    }

    public String getPath() {
        return node.getEnvPath();
    }
}
