// Stand-in for the host platform: one layer of a tree widget.
package com.fr.form.ui.tree;

public class LayerConfig {

    private final String dictionary;

    public LayerConfig(String dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * The layer's dictionary source as written, or null.
     */
    public String getDictionary() {
        return dictionary;
    }
}
