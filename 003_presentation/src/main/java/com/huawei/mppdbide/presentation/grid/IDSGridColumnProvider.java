package com.huawei.mppdbide.presentation.grid;

/**
 * Title: interface
 * 
 * Description: The Interface IDSGridColumnProvider. The columns of a grid.
 */
public interface IDSGridColumnProvider {

    /**
     * Gets the column name.
     *
     * @param columnIndex the column index
     * @return the column name
     */
    String getColumnName(int columnIndex);

    /**
     * Gets the index of a column.
     *
     * @param columnName the column name
     * @return the index, or -1
     */
    int getColumnIndex(String columnName);

    /**
     * Gets the column count.
     *
     * @return the column count
     */
    int getColumnCount();

    /**
     * Gets the name of a column's data type.
     *
     * @param columnIndex the column index
     * @return the data type name
     */
    String getColumnDataTypeName(int columnIndex);
}
