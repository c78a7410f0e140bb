// Stand-in for the host platform: breadth-first traversal of form widgets.
package com.fr.form.main;

import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WLayout;

import java.util.ArrayDeque;
import java.util.Deque;

public class WidgetUtil {

    /**
     * Visits the widget and those it holds, level by level, handing each one of the given type to
     * the gather. Where the gather answers true, the widgets inside that one are not visited.
     */
    public static <T> void bfsTraversalWidget(Widget root, BfsWidgetGather<T> gather, Class<T> type) {
        Deque<Widget> queue = new ArrayDeque<Widget>();
        queue.add(root);
        while (!queue.isEmpty()) {
            Widget widget = queue.poll();
            if (type.isInstance(widget) && gather.dealWith(type.cast(widget))) {
                continue;
            }
            if (widget instanceof WLayout) {
                WLayout layout = (WLayout) widget;
                for (int i = 0; i < layout.getWidgetCount(); i++) {
                    queue.add(layout.getWidget(i));
                }
            }
        }
    }

    public interface BfsWidgetGather<T> {

        /**
         * Returns true when the widgets inside this one need no visit.
         */
        boolean dealWith(T widget);
    }
}
