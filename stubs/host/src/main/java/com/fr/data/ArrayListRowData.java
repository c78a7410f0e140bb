// Stand-in for the host platform: one row of values.
package com.fr.data;

import java.util.ArrayList;
import java.util.List;

public class ArrayListRowData {

    private final List<Object> values;

    public ArrayListRowData(List<Object> values) {
        this.values = new ArrayList<Object>(values);
    }

    public Object get(int index) {
        return values.get(index);
    }
}
