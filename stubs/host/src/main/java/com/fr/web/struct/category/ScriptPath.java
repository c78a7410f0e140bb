// Stand-in for the host platform: the class-path location of a script resource.
package com.fr.web.struct.category;

public class ScriptPath {

    private final String path;

    private ScriptPath(String path) {
        this.path = path;
    }

    public static ScriptPath build(String path) {
        return new ScriptPath(path);
    }

    public String toFilePath() {
        return path;
    }
}
