package com.huawei.mppdbide.presentation.objectproperties.querygenerator;

import com.huawei.mppdbide.bl.serverdatacache.DBMSObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.objectproperties.oltp.AbstractDSZPropertiesGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp.OLTPQueryGenerator;

/**
 * 
 * Title: class QueryGeneratorPropertiesFactory
 * 
 * Description: The Class QueryGeneratorPropertiesFactory to get Alter and
 * Create DDl queries for an OLTP table
 *
 */
public class QueryGeneratorPropertiesFactory {

    /**
     * 
     * Title: getAlterProperty
     * 
     * Description: depending on the type instance of table I get the instance
     * of class to get the alter queries
     *
     * @param propertyData the property data
     * @param dbmsTable the dbms table
     * @return the alter property
     */
    public static IAlterProperties getAlterProperty(AbstractDSZPropertiesGridDataProvider propertyData,
            DBMSObject dbmsTable) {
        // Only GaussOLTPDBMSObject tables get an alter generator. Any other type returns null, so
        // callers must check for null before use.
        if (dbmsTable instanceof GaussOLTPDBMSObject) {

            return OLTPQueryGenerator.getAlterTableInstanceOLTP(propertyData, (GaussOLTPDBMSObject) dbmsTable);

        }
        return null;
    }

    /**
     * 
     * Title: getCreateProperty
     * 
     * Description: depending on the type instance of table I get the
     * instance of class to get the Create queries
     *
     * @param table the table
     * @return the creates the property
     */

    public static ICreateProperties getCreateProperty(DBMSObject table) {
        // As with alter, a create generator exists only for GaussOLTPDBMSObject. Any other object,
        // including null, returns null.
        if (table instanceof GaussOLTPDBMSObject) {
            return OLTPQueryGenerator.getCreateTableInstanceOLTP((GaussOLTPDBMSObject) table);
        }
        return null;
    }

}
