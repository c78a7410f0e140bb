// Stand-in for the host platform: the current workspace, a folder on disk acting as the host's WEB-INF.
package com.fr.workspace;

import java.io.File;

public class WorkContext {

    private static volatile File root = new File("workspace").getAbsoluteFile();

    private static final Workspace CURRENT = new Workspace();

    private static final WorkResource RESOURCE = new WorkResource();

    /**
     * Stand-in only: the host opens a workspace folder.
     */
    public static void switchTo(File workspaceRoot) {
        root = workspaceRoot.getAbsoluteFile();
    }

    /**
     * Stand-in only: the folder of the current workspace.
     */
    public static File getWorkspaceRoot() {
        return root;
    }

    public static Workspace getCurrent() {
        return CURRENT;
    }

    public static WorkResource getWorkResource() {
        return RESOURCE;
    }
}
