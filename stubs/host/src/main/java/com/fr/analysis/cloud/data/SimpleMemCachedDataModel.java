// Stand-in for the host platform: a DataModel held in memory.
package com.fr.analysis.cloud.data;

import com.fr.data.ArrayListRowData;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

import java.util.ArrayList;
import java.util.List;

public class SimpleMemCachedDataModel implements DataModel {

    private final List<ArrayListRowData> rows;
    private final String[] columnNames;

    public SimpleMemCachedDataModel(List<ArrayListRowData> rows, String[] columnNames) {
        this.rows = new ArrayList<ArrayListRowData>(rows);
        this.columnNames = columnNames.clone();
    }

    /**
     * Copies every row of the given model.
     */
    public SimpleMemCachedDataModel(DataModel model) throws TableDataException {
        columnNames = new String[model.getColumnCount()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = model.getColumnName(i);
        }
        rows = new ArrayList<ArrayListRowData>();
        for (int r = 0; r < model.getRowCount(); r++) {
            List<Object> values = new ArrayList<Object>();
            for (int c = 0; c < columnNames.length; c++) {
                values.add(model.getValueAt(r, c));
            }
            rows.add(new ArrayListRowData(values));
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).get(column);
    }
}
