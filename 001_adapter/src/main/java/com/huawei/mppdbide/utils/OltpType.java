package com.huawei.mppdbide.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Title: enum
 * 
 * Description: The enum OltpType. The catalog views that a server version
 * offers, by the index the queries use: newer servers name them DB_..., the
 * old V1R6 ones ALL_...
 */
public enum OltpType {

    /**
     * Catalog of the current servers.
     */
    NEW_OLTP_SYS_TABS("DB_"),

    /**
     * Catalog of the old V1R6 servers.
     */
    OLD_OLTP_SYS_TABS("ALL_");

    /**
     * Keys are fixed indexes that callers pass to getSysTable, so the gaps stay and nothing may be
     * renumbered; 13 and 19 both give TAB_COMMENTS.
     */
    private static final Map<Integer, String> SYS_TABLES = new HashMap<Integer, String>();

    static {
        SYS_TABLES.put(2, "CONSTRAINTS");
        SYS_TABLES.put(3, "INDEXES");
        SYS_TABLES.put(4, "OBJECTS");
        SYS_TABLES.put(5, "PART_COLUMNS");
        SYS_TABLES.put(6, "PART_KEY_COLUMNS");
        SYS_TABLES.put(7, "PART_TABLES");
        SYS_TABLES.put(8, "PROCEDURES");
        SYS_TABLES.put(10, "TABLES");
        SYS_TABLES.put(13, "TAB_COMMENTS");
        SYS_TABLES.put(14, "TAB_PARTITIONS");
        SYS_TABLES.put(16, "VIEWS");
        SYS_TABLES.put(18, "COL_COMMENTS");
        SYS_TABLES.put(19, "TAB_COMMENTS");
        SYS_TABLES.put(20, "DATA_FILES");
        SYS_TABLES.put(23, "TABLESPACES");
        SYS_TABLES.put(27, "TAB_COLUMNS");
        SYS_TABLES.put(35, "DISTRIBUTE_RULE");
        SYS_TABLES.put(37, "TRIGGERS");
        SYS_TABLES.put(41, "SYNONYMS");
        SYS_TABLES.put(42, "USERS");
        SYS_TABLES.put(43, "ROLES");
        SYS_TABLES.put(44, "SEQUENCES");
        SYS_TABLES.put(45, "SYS_PRIVS");
        SYS_TABLES.put(46, "ROLE_PRIVS");
        SYS_TABLES.put(47, "SYSTEM_PRIVILEGE_MAP");
    }

    private final String prefix;

    OltpType(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Gets the catalog view for an index. The distribution view (35) is
     * given with its owner, as "owner.view".
     *
     * @param index the index
     * @return the view name
     */
    public String getSysTable(int index) {
        // Example: NEW_OLTP_SYS_TABS with 10 gives "DB_TABLES". Only indexes put into SYS_TABLES
        // give a view name.
        String name = prefix + SYS_TABLES.get(index);
        // Example: OLD_OLTP_SYS_TABS with 35 gives "SYS.ALL_DISTRIBUTE_RULE".
        return index == 35 ? "SYS." + name : name;
    }
}
