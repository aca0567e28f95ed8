package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;

/**
 * Title: class
 * 
 * Description: The Class ZConstraintList. The constraints of a table.
 *
 * @param <E> the type of the constraints
 */
public class ZConstraintList<E extends ZConstraintMetaData> extends OLTPObjectList<E> {

    /**
     * Instantiates a new z constraint list.
     *
     * @param table the table
     */
    public ZConstraintList(ZTableMetaData table) {
        // The table is the parent of the list.
        super(OBJECTTYPE.ZENITH_TABLE_CONSTRAINT_GROUP, table);
    }
}
