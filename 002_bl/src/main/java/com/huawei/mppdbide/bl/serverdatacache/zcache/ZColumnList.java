package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;

import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Title: class
 * 
 * Description: The Class ZColumnList. The columns of a table, in order.
 *
 * @param <E> the type of the columns
 */
public class ZColumnList<E extends ZColumnMetaData> extends OLTPObjectList<E> {

    /**
     * Instantiates a new z column list.
     *
     * @param table the table
     */
    public ZColumnList(ZTableMetaData table) {
        // The table is the parent of the list.
        super(OBJECTTYPE.ZENITH_TABLE_COLUMN_GROUP, table);
    }

    /**
     * Finds the columns whose names start with a prefix, whatever its case.
     *
     * @param prefix the prefix
     * @return the columns by name
     */
    public SortedMap<String, ZColumnMetaData> findMatching(String prefix) {
        SortedMap<String, ZColumnMetaData> matching = new TreeMap<String, ZColumnMetaData>();
        for (E column : getList()) {
            // The prefix is lowered on each pass, with a fixed locale. An empty prefix matches
            // every column.
            if (column.getName().toLowerCase(Locale.ENGLISH).startsWith(prefix.toLowerCase(Locale.ENGLISH))) {
                // Keyed by the exact name, so the result is in name order, not column order.
                matching.put(column.getName(), column);
            }
        }
        return matching;
    }
}
