// Stand-in for the host platform: a formula function, known by its type.
package com.fr.stable.script;

public interface Function {

    /**
     * Hierarchy functions: they compute over the cells' expanded layers.
     */
    String HA = "HA";

    String getType();
}
