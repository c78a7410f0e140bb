// Stand-in for the host platform: reads files of the workspace by their path relative to it.
package com.fr.workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WorkResource {

    public InputStream openStream(String path) throws IOException {
        return new FileInputStream(new File(WorkContext.getWorkspaceRoot(), path));
    }

    public long length(String path) {
        return new File(WorkContext.getWorkspaceRoot(), path).length();
    }
}
