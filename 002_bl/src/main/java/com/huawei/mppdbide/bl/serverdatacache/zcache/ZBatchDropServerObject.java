package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;

/**
 * Title: class
 * 
 * Description: The Class ZBatchDropServerObject. An object that can be
 * dropped with others in one batch.
 */
public abstract class ZBatchDropServerObject extends ZOLTPServerObject {

    /**
     * Instantiates a new z batch drop server object.
     *
     * @param oid the oid
     * @param name the name
     * @param type the type
     * @param privilegeFlag the privilege flag
     * @param db the database
     */
    protected ZBatchDropServerObject(long oid, String name, OBJECTTYPE type, boolean privilegeFlag, ZDatabase db) {
        // All values pass straight through. A subclass adds only its drop statement.
        super(oid, name, type, privilegeFlag, db);
    }

    /**
     * Gets the statement that drops it.
     *
     * @param isCascade true to drop what depends on it too
     * @return the drop query
     */
    public abstract String getDropQuery(boolean isCascade);
}
