package com.huawei.mppdbide.presentation.grid;

/**
 * Title: interface
 * 
 * Description: The Interface IDSGridDataRow. A row of a grid.
 */
public interface IDSGridDataRow {

    /**
     * Gets the value of a column, as edited.
     *
     * @param columnIndex the column index
     * @return the value
     */
    Object getValue(int columnIndex);

    /**
     * Gets the row's values as loaded; the array is the row's own.
     *
     * @return the values
     */
    Object[] getValues();
}
