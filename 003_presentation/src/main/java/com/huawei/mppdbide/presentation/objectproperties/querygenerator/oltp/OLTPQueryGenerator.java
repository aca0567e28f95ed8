package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.IAlterProperties;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.ICreateProperties;

/**
 * Title: class
 * 
 * Description: The Class OLTPQueryGenerator. Hands out the DDL generators of
 * a Zenith table's properties.
 */
public class OLTPQueryGenerator {

    /**
     * Gets the alter generator of a tab.
     *
     * @param propertyData the tab
     * @param table the table, as the server knows it
     * @return the generator, or null for a tab that alters nothing
     */
    public static IAlterProperties getAlterTableInstanceOLTP(AbstractDSZPropertiesGridDataProvider propertyData,
            GaussOLTPDBMSObject table) {
        // Matched on the exact, case-sensitive tab name, so a renamed tab gets no generator.
        // Distribution has no case, so it gets null and alters nothing.
        switch (propertyData.getObjectPropertyName()) {
            case "General":
                return new ZTableGeneralPropertiesAlterQuery(table);
            case "Columns":
                return new ZTableColumnsPropertiesAlterQuery(table);
            case "Index":
                return new ZTableIndexPropertiesAlterQuery(table);
            case "Keys":
                return new ZTableKeysPropertiesAlterQuery(table);
            case "Checks":
                return new ZTableChecksPropertiesAlterQuery(table);
            case "Partition":
                return new ZTablePartitionPropertiesAlterQuery(table);
            default:
                return null;
        }
    }

    /**
     * Gets the generator of a new table.
     *
     * @param table the new table's properties
     * @return the generator
     */
    public static ICreateProperties getCreateTableInstanceOLTP(GaussOLTPDBMSObject table) {
        // Every new table gets the same generator, whatever its tabs hold.
        return new ZTableCreatePropertiesQuery(table);
    }
}
