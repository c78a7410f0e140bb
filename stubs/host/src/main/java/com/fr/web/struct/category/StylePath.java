// Stand-in for the host platform: the class-path location of a stylesheet and how it is parsed.
package com.fr.web.struct.category;

public class StylePath {

    private final String path;

    private final ParserType type;

    private StylePath(String path, ParserType type) {
        this.path = path;
        this.type = type;
    }

    public static StylePath build(String path, ParserType type) {
        return new StylePath(path, type);
    }

    public String toFilePath() {
        return path;
    }

    public ParserType getType() {
        return type;
    }
}
