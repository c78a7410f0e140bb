// Stand-in for the host platform: a widget with a border and title (form layouts and report blocks).
package com.fr.form.ui;

import java.util.Map;

public abstract class AbstractBorderStyleWidget extends Widget {

    private final Map<String, Object> widgetAttrMarks;

    protected AbstractBorderStyleWidget(String type, Map<String, Object> widgetAttrMarks) {
        super(type);
        this.widgetAttrMarks = widgetAttrMarks;
    }

    /**
     * The mark of that tag, or null.
     */
    public Object getWidgetAttrMark(String tag) {
        return widgetAttrMarks.get(tag);
    }
}
