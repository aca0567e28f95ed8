package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.presentation.PropertyOperationType;

/**
 * 
 * Title: class
 * <p>
 * Description: The Class ZEditPropertiesTableImpl.
 * 
 */

public class ZEditPropertiesTableImpl extends ZPropertiesTableImpl {

    /**
     * Instantiates a new edits the properties table impl.
     *
     * @param tableObject the table object
     */
    public ZEditPropertiesTableImpl(Object tableObject) {
        // The edit operation type is always used here.
        super(tableObject, PropertyOperationType.PROPERTY_OPERATION_EDIT);
    }

    /**
     * Gets the unique id of the edit properties, which is the properties id prefixed with "EDIT_".
     * 
     * @return string
     * 
     */
    @Override
    public String getUniqueID() {
        // The "EDIT_" prefix keeps this ID apart from the plain properties ID of the same table.
        return new StringBuilder("EDIT_").append(super.getUniqueID()).toString();
    }
}
