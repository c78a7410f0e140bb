// Stand-in for the host platform: lists the workspace's files and knows the web root.
package com.fr.base;

import com.fr.base.extension.FileExtension;
import com.fr.file.filetree.FileNode;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FRContext {

    private static final FileNodes FILE_NODES = new FileNodes();

    private static final CommonOperator COMMON_OPERATOR = new CommonOperator();

    public static FileNodes getFileNodes() {
        return FILE_NODES;
    }

    public static CommonOperator getCommonOperator() {
        return COMMON_OPERATOR;
    }

    public static class FileNodes {

        /**
         * The files under a workspace folder whose name has one of the extensions, and, when
         * recursive, the files of its sub folders.
         */
        public FileNode[] list(String folder, FileExtension[] extensions, boolean recursive) {
            List<FileNode> nodes = new ArrayList<FileNode>();
            collect(folder, extensions, recursive, nodes);
            return nodes.toArray(new FileNode[0]);
        }

        private void collect(String folder, FileExtension[] extensions, boolean recursive, List<FileNode> nodes) {
            File[] files = new File(WorkContext.getWorkspaceRoot(), folder).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                String path = folder + "/" + file.getName();
                if (file.isDirectory()) {
                    if (recursive) {
                        collect(path, extensions, true, nodes);
                    }
                    continue;
                }
                for (FileExtension extension : extensions) {
                    if (extension.matchExtension(file.getName())) {
                        nodes.add(new FileNode(path, false));
                        break;
                    }
                }
            }
        }
    }

    public static class CommonOperator {

        /**
         * The web application folder, the one holding the workspace.
         */
        public String getWebRootPath() {
            return WorkContext.getWorkspaceRoot().getParentFile().getAbsolutePath();
        }
    }
}
