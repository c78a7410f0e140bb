// Stand-in for the host platform: how the host prepares a resource before serving it.
package com.fr.web.struct.category;

public enum ParserType {
    DYNAMIC
}
