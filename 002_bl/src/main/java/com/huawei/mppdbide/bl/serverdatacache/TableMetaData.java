package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: class
 * 
 * Description: The Class TableMetaData. A table of a server.
 */
public abstract class TableMetaData extends ServerObject {

    /**
     * Instantiates a new table meta data.
     *
     * @param oid the oid
     * @param name the name
     * @param type the type
     * @param privilegeFlag the privilege flag
     */
    protected TableMetaData(long oid, String name, OBJECTTYPE type, boolean privilegeFlag) {
        // Adds no state. Identity, equality and names all come from ServerObject.
        super(oid, name, type, privilegeFlag);
    }
}
