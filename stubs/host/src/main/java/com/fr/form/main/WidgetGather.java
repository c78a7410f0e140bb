// Stand-in for the host platform: receives the widgets of a form traversal.
package com.fr.form.main;

import com.fr.form.ui.Widget;

public interface WidgetGather {

    void dealWith(Widget widget);

    /**
     * Whether every card of a card layout is wanted, not only the shown one.
     */
    boolean dealWithAllCards();
}
