// Stand-in for the host platform: a widget showing rich (styled) text.
package com.fr.form.ui;

public interface RichStyleWidgetProvider {
}
