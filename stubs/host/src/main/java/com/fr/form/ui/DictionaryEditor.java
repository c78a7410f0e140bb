// Stand-in for the host platform: a widget with options (combo box, radio group, ...) from a dictionary.
package com.fr.form.ui;

public class DictionaryEditor extends Widget implements DictionaryContainer {

    private final String dictionary;

    public DictionaryEditor(String type, String dictionary) {
        super(type);
        this.dictionary = dictionary;
    }

    @Override
    public String getDictionary() {
        return dictionary;
    }
}
