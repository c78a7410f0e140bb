// Stand-in for the host platform: a widget whose options may come from a data dictionary.
package com.fr.form.ui;

public interface DictionaryContainer {

    /**
     * The dictionary's source as written, or null when the widget has none.
     */
    String getDictionary();
}
