package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.presentation.grid.IDSEditGridDataProvider;

/**
 * Title: interface
 * 
 * Description: The Interface IDSEditTablePropertiesGridDataProvider. A tab of
 * a table's properties.
 */
public interface IDSEditTablePropertiesGridDataProvider extends IDSEditGridDataProvider {

    /**
     * Gets the table the tab is about, as its properties hold it.
     *
     * @return the table
     */
    ServerObject getTable();

    /**
     * Gets the tab's name.
     *
     * @return the object property name
     */
    String getObjectPropertyName();
}
