package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.serverdatacache.DBMSObject;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class DSZObjectPropertiesGridDataProvider. The tabs of a
 * table's properties, with the table as its properties hold it.
 */
public class DSZObjectPropertiesGridDataProvider implements IObjectPropertyData {
    /**
     * The table as the properties hold it; tabs reach it through getTable and change its lists in
     * place.
     */
    private final DBMSObject table;
    private final IServerObjectProperties serverObjectProperties;
    private final PropertyOperationType propertyOperationType;
    /**
     * Kept in the order added; nothing here removes a tab.
     */
    private final List<IObjectPropertyData> childDataProviders = new ArrayList<IObjectPropertyData>();

    /**
     * Instantiates a new provider.
     *
     * @param table the table, as its properties hold it
     * @param serverObjectProperties the properties
     * @param propertyOperationType whether they are shown, edited or new
     */
    public DSZObjectPropertiesGridDataProvider(DBMSObject table, IServerObjectProperties serverObjectProperties,
            PropertyOperationType propertyOperationType) {
        this.table = table;
        this.serverObjectProperties = serverObjectProperties;
        this.propertyOperationType = propertyOperationType;
    }

    /**
     * Adds a tab.
     *
     * @param child the tab's provider
     */
    public void setChildDataProviders(IObjectPropertyData child) {
        // Each call appends one more tab; none is replaced.
        childDataProviders.add(child);
    }

    /**
     * Gets the tabs.
     *
     * @return the tabs' providers
     */
    public List<IObjectPropertyData> getChildDataProviders() {
        return childDataProviders;
    }

    /**
     * Gets the table.
     *
     * @return the table
     */
    public DBMSObject getTable() {
        return table;
    }

    /**
     * Gets whether the properties are shown, edited or new.
     *
     * @return the property operation type
     */
    public PropertyOperationType getPropertyOperationType() {
        return propertyOperationType;
    }

    @Override
    public String getObjectPropertyName() {
        // Named after the object, not after a tab.
        return serverObjectProperties.getObjectName();
    }

    /**
     * Nothing to build here: each tab builds its own rows.
     */
    @Override
    public void init() {
    }
}
