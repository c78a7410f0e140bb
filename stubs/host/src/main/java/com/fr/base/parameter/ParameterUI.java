// Stand-in for the host platform: the parameter panel of a template.
package com.fr.base.parameter;

import com.fr.form.ui.Widget;

public class ParameterUI {

    private final Widget[] widgets;

    public ParameterUI(Widget[] widgets) {
        this.widgets = widgets;
    }

    public Widget[] getAllWidgets() {
        return widgets;
    }
}
