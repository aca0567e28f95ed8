package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZIndex;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;

/**
 * Title: class
 * 
 * Description: The Class ZIndexList. The indexes of a table.
 *
 * @param <E> the type of the indexes
 */
public class ZIndexList<E extends ZIndex> extends OLTPObjectList<E> {

    /**
     * Instantiates a new z index list.
     *
     * @param table the table
     */
    public ZIndexList(ZTableMetaData table) {
        // The group type is fixed, so callers pass only the table. refresh reloads this table to
        // reload its indexes.
        super(OBJECTTYPE.ZENITH_TABLE_INDEX_GROUP, table);
    }
}
