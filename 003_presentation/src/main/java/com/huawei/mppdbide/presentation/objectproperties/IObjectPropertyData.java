package com.huawei.mppdbide.presentation.objectproperties;

import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Title: interface
 * 
 * Description: The Interface IObjectPropertyData. One tab of an object's
 * properties.
 */
public interface IObjectPropertyData {

    /**
     * Gets the name of the tab.
     *
     * @return the object property name
     */
    String getObjectPropertyName();

    /**
     * Builds the tab's rows.
     *
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    void init() throws DatabaseOperationException, DatabaseCriticalException;
}
