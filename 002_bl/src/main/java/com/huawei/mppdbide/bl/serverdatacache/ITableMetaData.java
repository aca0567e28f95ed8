package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Title: interface
 * 
 * Description: The Interface ITableMetaData.
 */
public interface ITableMetaData {

    /**
     * Gets the namespace.
     *
     * @return the namespace
     */
    ServerObject getNamespace();

    /**
     * Gets the name space name.
     *
     * @return the name space name
     */
    String getNameSpaceName();

    /**
     * Gets the server name.
     *
     * @return the server name
     */
    String getServerName();

    /**
     * Checks if is dropped.
     *
     * @return true, if is dropped
     */
    boolean isDropped();

    /**
     * Checks if is loaded.
     *
     * @return true, if is loaded
     */
    boolean isLoaded();

    /**
     * Drops the table.
     *
     * @param conn the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    void execDrop(DBConnection conn) throws DatabaseCriticalException, DatabaseOperationException;
}
