// Stand-in for the host platform: a button that folds and unfolds tree rows of a report.
package com.fr.report.web.button.form;

import com.fr.form.ui.Widget;

public class TreeNodeToggleButton extends Widget {

    public TreeNodeToggleButton(String type) {
        super(type);
    }
}
