package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;

/**
 * Title: class
 * 
 * Description: The Class ZTablespaceGroupObject. The tablespaces of a
 * database.
 */
public class ZTablespaceGroupObject extends OLTPObjectGroup<ZTablespace> {

    /**
     * Instantiates a new tablespace group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZTablespaceGroupObject(OBJECTTYPE type, ZDatabase parent) {
        // The parent is a database, so getDatabase returns it directly.
        super(type, parent);
    }

    /**
     * Checks if the group holds the tablespace of an id.
     *
     * @param oid the oid
     * @return true, if it does
     */
    public boolean contains(long oid) {
        // This matches by id only; the tablespace's name plays no part.
        return getObjectById(oid) != null;
    }
}
