// Stand-in for the host platform: a cell value that is a formula.
package com.fr.base;

import com.fr.stable.FormulaProvider;

public class Formula implements FormulaProvider {

    private final String content;

    public Formula(String content) {
        this.content = content.startsWith("=") ? content : "=" + content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getPureContent() {
        return content.substring(1);
    }
}
