/*
 * Cache entry for a type object that holds only an id, a name and its database, and runs no
 * queries of its own.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Description: The Class ZTypeMetaData.
 * 
 */
public class ZTypeMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject{
    
    /**
     * The type argument is unused, and every instance is created as TYPEMETADATA.
     */
    public ZTypeMetaData(long oid, String name, OBJECTTYPE type, ZDatabase database) {
        super(oid, name, OBJECTTYPE.TYPEMETADATA, false, database);
       
    }
   
    /**
     * Returns null, so callers get no server from this object.
     */
    @Override
    public ZServer getServer() {
        return null;
    }

    /**
     * Gives "name - type label", without any namespace part.
     */
    @Override
    public String getSearchName() {

        StringBuilder sb = new StringBuilder();
        sb.append(getName()).append(" - ").append(this.getTypeLabel());

        return sb.toString();
    }

    /**
     * Empty body, so a refresh leaves the entry unchanged.
     */
    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
    
    }

}
