package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: interface
 * 
 * Description: The Interface ITablespaceInfo. The properties of a tablespace,
 * one provider a tab.
 */
public interface ITablespaceInfo {

    /**
     * Gets the object name.
     *
     * @return the object name
     */
    String getObjectName();

    /**
     * Gets the header: the tablespace and its server.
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
     * Loads the tabs.
     *
     * @param conn the connection
     * @return the tabs
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    List<IObjectPropertyData> getAllInfo(DBConnection conn) throws MPPDBIDEException;
}
