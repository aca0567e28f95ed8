package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;

import java.util.Arrays;

/**
 * Title: class
 * 
 * Description: The Class DSOLTPColumnDataProvider. The columns of a
 * properties grid, named by its header row; a column's name also stands for
 * its data type.
 */
public class DSOLTPColumnDataProvider implements IDSGridColumnProvider {
    private String[] columnNames = new String[0];

    /**
     * Takes the column names from the header row.
     *
     * @param headerRow the header row
     */
    public void init(Object[] headerRow) {
        // String.valueOf turns a null header cell into the name "null".
        columnNames = Arrays.stream(headerRow).map(String::valueOf).toArray(String[]::new);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Returns -1 when no column has that name; with duplicate names, the first one wins.
        return Arrays.asList(columnNames).indexOf(columnName);
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnDataTypeName(int columnIndex) {
        return columnNames[columnIndex];
    }
}
