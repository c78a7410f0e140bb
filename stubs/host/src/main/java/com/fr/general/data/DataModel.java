// Stand-in for the host platform: a table of rows read by position.
package com.fr.general.data;

import com.fr.analysis.cloud.data.SimpleMemCachedDataModel;

import java.util.Collections;

public interface DataModel {

    DataModel EMPTY_DATAMODEL = new SimpleMemCachedDataModel(Collections.emptyList(), new String[0]);

    int getColumnCount() throws TableDataException;

    String getColumnName(int column) throws TableDataException;

    int getRowCount() throws TableDataException;

    Object getValueAt(int row, int column) throws TableDataException;
}
