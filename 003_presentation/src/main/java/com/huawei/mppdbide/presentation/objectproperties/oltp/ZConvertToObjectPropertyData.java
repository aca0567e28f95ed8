package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.serverdatacache.DBMSObject;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.ConvertToObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.util.List;

/**
 * 
 * Title: class/interface
 * 
 * Description: The Class ZConvertToObjectPropertyData.
 *
 */

public class ZConvertToObjectPropertyData extends ConvertToObjectPropertyData {
    /**
     * Gets the object property data.
     *
     * @param tabName the tab name
     * @param properties the properties
     * @param table the table
     * @param objectPropertyObject the object property object
     * @return the object property data
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    @Override
    public List<IObjectPropertyData> getObjectPropertyData(List<String> tabName, List<List<String[]>> properties,
            ServerObject table, IServerObjectProperties objectPropertyObject)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Adds nothing; the parent class does the conversion.
        return super.getObjectPropertyData(tabName, properties, table, objectPropertyObject);
    }

    /**
     * Gets the parent object property data.
     *
     * @param tabName the tab name
     * @param properties the properties
     * @param table the table
     * @param objectPropertyObject the object property object
     * @param propOpType the operation type
     * @return the parent object property data
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public IObjectPropertyData getParentObjectPropertyData(List<String> tabName, List<List<String[]>> properties,
            ServerObject table, IServerObjectProperties objectPropertyObject, PropertyOperationType propOpType)
            throws DatabaseOperationException, DatabaseCriticalException {
        // The table must be a DBMSObject; each child below is linked to this parent and registered
        // with it.
        DSZObjectPropertiesGridDataProvider parentDP = new DSZObjectPropertiesGridDataProvider((DBMSObject) table,
                objectPropertyObject, propOpType);

        // Both lists need at least six entries, at fixed indexes: 0 general, 1 columns, 2 index, 3
        // distribution, 4 keys, 5 checks. Fewer throws IndexOutOfBoundsException.
        DSZPropertiesGeneralDataprovider genDP = new DSZPropertiesGeneralDataprovider(properties.get(0), tabName.get(0),
                objectPropertyObject);
        // Each child gets its parent before init() and is registered with the parent only after
        // init() returns.
        genDP.setParent(parentDP);
        genDP.init();
        parentDP.setChildDataProviders(genDP);

        DSZPropertiesTableColumnDataprovider colDP = new DSZPropertiesTableColumnDataprovider(properties.get(1),
                tabName.get(1), objectPropertyObject);
        colDP.setParent(parentDP);
        colDP.init();
        parentDP.setChildDataProviders(colDP);

        DSZPropertiesIndexDataprovider indexDP = new DSZPropertiesIndexDataprovider(properties.get(2), tabName.get(2),
                objectPropertyObject);
        indexDP.setParent(parentDP);
        indexDP.init();
        parentDP.setChildDataProviders(indexDP);

        DSZPropertiesDistributionDataprovider distributionDP = new DSZPropertiesDistributionDataprovider(
                properties.get(3), tabName.get(3), objectPropertyObject);
        distributionDP.setParent(parentDP);
        distributionDP.init();
        parentDP.setChildDataProviders(distributionDP);

        DSZPropertiesKeysDataprovider keyDP = new DSZPropertiesKeysDataprovider(properties.get(4), tabName.get(4),
                objectPropertyObject);
        keyDP.setParent(parentDP);
        keyDP.init();
        parentDP.setChildDataProviders(keyDP);

        DSZPropertiesChecksDataprovider checkDP = new DSZPropertiesChecksDataprovider(properties.get(5), tabName.get(5),
                objectPropertyObject);
        checkDP.setParent(parentDP);
        checkDP.init();
        parentDP.setChildDataProviders(checkDP);

        return parentDP;
    }

}
