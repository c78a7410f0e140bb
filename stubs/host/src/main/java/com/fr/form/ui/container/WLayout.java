// Stand-in for the host platform: a form layout holding other widgets.
package com.fr.form.ui.container;

import com.fr.form.ui.AbstractBorderStyleWidget;
import com.fr.form.ui.Widget;

import java.util.List;
import java.util.Map;

public class WLayout extends AbstractBorderStyleWidget {

    private final List<Widget> widgets;

    public WLayout(String type, Map<String, Object> widgetAttrMarks, List<Widget> widgets) {
        super(type, widgetAttrMarks);
        this.widgets = widgets;
    }

    public int getWidgetCount() {
        return widgets.size();
    }

    public Widget getWidget(int index) {
        return widgets.get(index);
    }
}
