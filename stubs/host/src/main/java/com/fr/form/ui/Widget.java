// Stand-in for the host platform: a widget of a template (parameter, cell or form widget).
package com.fr.form.ui;

public class Widget {

    private final String type;

    public Widget(String type) {
        this.type = type;
    }

    /**
     * The widget's type, e.g. "ComboBox".
     */
    @Override
    public String toString() {
        return type;
    }
}
