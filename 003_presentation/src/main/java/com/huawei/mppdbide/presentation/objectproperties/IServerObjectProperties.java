package com.huawei.mppdbide.presentation.objectproperties;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: interface
 * 
 * Description: The Interface IServerObjectProperties. The properties of an
 * object, as tabs.
 */
public interface IServerObjectProperties {

    /**
     * Gets the object name.
     *
     * @return the object name
     */
    String getObjectName();

    /**
     * Gets the header.
     *
     * @return the header
     */
    String getHeader();

    /**
     * Gets the unique ID.
     *
     * @return the unique ID
     */
    String getUniqueID();

    /**
     * Gets the database.
     *
     * @return the database
     */
    Database getDatabase();

    /**
     * Loads the tabs.
     *
     * @param conn the connection
     * @return the tabs
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    List<IObjectPropertyData> getAllProperties(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException;

    /**
     * Loads the tabs under one parent provider; only tables have one.
     *
     * @param conn the connection
     * @return the parent provider, or null
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    default IObjectPropertyData getParentProperties(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
        // Null by default: the object's tabs have no parent provider and come only from
        // getAllProperties.
        return null;
    }

    /**
     * Reloads the object from the server.
     *
     * @param conn the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    default void refreshObject(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
    }

    /**
     * Checks if the object still exists.
     *
     * @return true, if it does
     */
    default boolean isObjectExists() {
        // True by default, so an object that doesn't override this is never reported as gone.
        return true;
    }
}
