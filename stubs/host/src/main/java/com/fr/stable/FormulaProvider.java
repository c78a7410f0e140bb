// Stand-in for the host platform: a formula as written in a template.
package com.fr.stable;

public interface FormulaProvider {

    /**
     * The formula with its leading "=", e.g. "=SUM(C3)".
     */
    String getContent();

    /**
     * The formula without its leading "=".
     */
    String getPureContent();
}
