package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.util.List;

/**
 * 
 * Title: class
 * 
 * Description: The Class ZPartitionConvertToObjectPropertyData.
 * 
 */
public class ZPartitionConvertToObjectPropertyData extends ZConvertToObjectPropertyData {

    /**
     * 
     * @Title: getParentObjectPropertyData
     * @Description: It is the parent DSGridDataProvider, whose children will have information on specific to a table
     * @param tabName tab names
     * @param properties properties list
     * @param table table
     * @param objectPropertyObject the object property object
     * @param propOpType property operation type
     * @return DSGridDataProvider
     * @throws DatabaseOperationException DatabaseOperationException
     * @throws DatabaseCriticalException DatabaseCriticalException
     * 
     */
    @Override
    public IObjectPropertyData getParentObjectPropertyData(List<String> tabName, List<List<String[]>> properties,
            ServerObject table, IServerObjectProperties objectPropertyObject,
            PropertyOperationType propOpType) throws DatabaseOperationException, DatabaseCriticalException {
        // The parent class builds the six base tabs, and its result is a
        // DSZObjectPropertiesGridDataProvider, so this cast holds.
        DSZObjectPropertiesGridDataProvider parentObjectPropertyData = (DSZObjectPropertiesGridDataProvider) super
                .getParentObjectPropertyData(tabName, properties, table, objectPropertyObject, propOpType);

        // Both lists need a seventh entry at index 6 for the partition tab, which is registered
        // after the six base tabs.
        DSZPropertiesPartitionDataprovider partitionDP = new DSZPropertiesPartitionDataprovider(properties.get(6),
                tabName.get(6), objectPropertyObject);

        partitionDP.setParent(parentObjectPropertyData);
        partitionDP.init();
        parentObjectPropertyData.setChildDataProviders(partitionDP);

        return parentObjectPropertyData;
    }
}
