package com.huawei.mppdbide.presentation.grid;

import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;

import java.util.List;

/**
 * Title: interface
 * 
 * Description: The Interface IDSGridDataProvider. The rows and columns a grid
 * shows.
 */
public interface IDSGridDataProvider {

    /**
     * Gets the rows loaded.
     *
     * @return the rows
     */
    List<IDSGridDataRow> getAllFetchedRows();

    /**
     * Checks if all rows are loaded.
     *
     * @return true, if is end of records
     */
    boolean isEndOfRecords();

    /**
     * Gets the record count.
     *
     * @return the record count
     */
    int getRecordCount();

    /**
     * Gets the column data provider.
     *
     * @return the column data provider
     */
    IDSGridColumnProvider getColumnDataProvider();

    /**
     * Gets the table the rows are about, if any.
     *
     * @return the table, or null
     */
    ServerObject getTable();

    /**
     * Gets the database.
     *
     * @return the database
     */
    Database getDatabse();

    /**
     * Gets the result tab dirty flag.
     *
     * @return the result tab dirty flag
     */
    boolean getResultTabDirtyFlag();

    /**
     * Sets the result tab dirty flag.
     *
     * @param flag the new result tab dirty flag
     */
    void setResultTabDirtyFlag(boolean flag);
}
