package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.groups.ObjectGroup;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

/**
 * Title: interface
 * 
 * Description: The Interface INamespace. A schema that holds debug objects.
 */
public interface INamespace {

    /**
     * Gets the functions.
     *
     * @return the functions
     */
    ObjectGroup<?> getFunctions();

    /**
     * Reloads the debug object group.
     *
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    void refreshDebugObjectGroup() throws DatabaseOperationException, DatabaseCriticalException;

    /**
     * Gets the debug object by id.
     *
     * @param oid the oid
     * @return the debug object
     */
    IDebugObject getDebugObjectById(long oid);

    /**
     * Drops a debug object.
     *
     * @param debugObject the debug object
     * @param conn the connection
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    void dropDbObject(IDebugObject debugObject, DBConnection conn) throws MPPDBIDEException;
}
