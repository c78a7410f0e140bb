// Stand-in for the host platform: one entry of a resource folder.
package com.fr.io.repository;

public class FineFileEntry {

    private final String path;

    private long size;

    public FineFileEntry(String path) {
        this.path = path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
