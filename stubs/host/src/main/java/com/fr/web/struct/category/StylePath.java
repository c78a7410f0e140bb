// Stand-in for the host platform: the class-path location of a stylesheet.
package com.fr.web.struct.category;

public class StylePath {

    private final String path;

    private StylePath(String path) {
        this.path = path;
    }

    public static StylePath build(String path, ParserType type) {
        return new StylePath(path);
    }

    public String toFilePath() {
        return path;
    }
}
