package com.huawei.mppdbide.bl.ztable;

import com.huawei.mppdbide.utils.OltpType;

/**
 * 
 * Title: ZTableQueryBuilder
 * 
 * Description: The Class ZTableQueryBuilder.
 *
 */
public class ZTableQueryBuilder {

    /**
     * Gets the table gen info query.
     *
     * @param type the type
     * @return the table gen info query
     */
    public static String getTableGenInfoQuery(OltpType type) {
        // Result columns come in this order: id, name, owner, tablespace, comments, pctfree,
        // initrans, maxtrans, logging, compression. The first placeholder binds the table id and
        // the second binds the owner.
        StringBuilder qr = new StringBuilder("SELECT ");
        qr.append("T.TABLE_ID,");
        qr.append("T.TABLE_NAME,");
        qr.append("T.OWNER,");
        qr.append("T.TABLESPACE_NAME,");
        qr.append("C.COMMENTS,");
        qr.append("T.PCT_FREE,");
        qr.append("T.INI_TRANS,");
        qr.append("T.MAX_TRANS,");
        qr.append("P.LOGGING,");
        qr.append("P.COMPRESSION FROM ");
        qr.append(type.getSysTable(10));
        // LEFT JOINs keep the table row when no comment or property row matches. The joined
        // columns then come back null.
        qr.append(" T LEFT JOIN ");
        qr.append(type.getSysTable(19));
        qr.append(" C ON T.TABLE_NAME = C.TABLE_NAME ");
        qr.append("LEFT JOIN ");
        qr.append(type.getSysTable(14));
        qr.append(" P ON T.TABLE_NAME = P.TABLE_NAME ");
        qr.append("WHERE T.TABLE_ID=? and T.OWNER =? ");
        return qr.toString();
    }

    /**
     * Gets the table column info query.
     *
     * @param type the type
     * @return the table column info query
     */
    public static String getTableColumnInfoQuery(OltpType type) {
        // Bind the table name first and the owner second.
        StringBuilder qr = new StringBuilder("SELECT ");
        qr.append("TAB.COLUMN_ID,");
        qr.append("TAB.COLUMN_NAME,");
        qr.append("TAB.DATA_TYPE,");
        qr.append("TAB.DATA_PRECISION,");
        qr.append("TAB.DATA_SCALE,");
        qr.append("TAB.DATA_LENGTH,");
        qr.append("TAB.NULLABLE,");
        qr.append("TAB.DATA_DEFAULT,");
        qr.append("TAB.CHAR_USED,");
        qr.append("COM.COMMENTS FROM ");
        qr.append(type.getSysTable(27));
        qr.append(" TAB LEFT JOIN ");
        qr.append(type.getSysTable(18));
        qr.append(" COM ON TAB.TABLE_NAME = COM.TABLE_NAME AND TAB.COLUMN_NAME = COM.COLUMN_NAME ");
        // Rows are ordered by COLUMN_ID, so columns come back in their defined order.
        qr.append("WHERE TAB.TABLE_NAME=? AND TAB.OWNER=? ORDER BY COLUMN_ID");
        return qr.toString();
    }

    /**
     * Gets the table keys constraint info query.
     *
     * @param type the type
     * @return the table keys constraint info query
     */
    public static String getTableKeysConstraintInfoQuery(OltpType type) {
        StringBuilder qr = new StringBuilder("SELECT ");
        qr.append("CONSTRAINT_NAME,");
        qr.append("CONSTRAINT_TYPE,");
        qr.append("CONS_COLS,");
        qr.append("STATUS,");
        qr.append("R_TABLE_NAME,");
        qr.append("REF_COLS,");
        qr.append("DELETE_RULE,");
        qr.append("DEFERRABLE,");
        qr.append("DEFERRED,");
        qr.append("VALIDATED,");
        qr.append("INDEX_NAME FROM ");
        qr.append(type.getSysTable(2));
        // Check constraints ('C') are left out here because getTableChecksConstraintInfoQuery
        // reads them. Bind the table name, then the owner.
        qr.append(" WHERE TABLE_NAME=? AND OWNER=? AND CONSTRAINT_TYPE <>'C' ORDER BY CONSTRAINT_NAME");

        return qr.toString();
    }

    /**
     * Gets the table checks constraint info query.
     *
     * @param type the type
     * @return the table checks constraint info query
     */
    public static String getTableChecksConstraintInfoQuery(OltpType type) {
        StringBuilder qr = new StringBuilder("SELECT ");
        qr.append("CONSTRAINT_NAME,");
        qr.append("SEARCH_CONDITION,");
        qr.append("STATUS,");
        qr.append("DEFERRABLE,");
        qr.append("DEFERRED,");
        qr.append("VALIDATED,");
        qr.append("INDEX_NAME FROM ");
        qr.append(type.getSysTable(2));
        // Returns only check constraints, in the same parameter order as the keys query: table
        // name, then owner.
        qr.append(" WHERE TABLE_NAME=? AND OWNER=? AND CONSTRAINT_TYPE = 'C' ORDER BY CONSTRAINT_NAME");

        return qr.toString();
    }

    /**
     * Gets the table index info query.
     *
     * @param type the type
     * @return the table index info query
     */
    public static String getTableIndexInfoQuery(OltpType type) {
        StringBuilder qr = new StringBuilder("SELECT ");
        qr.append("INDEX_NAME,");
        qr.append("COLUMNS,");
        qr.append("IS_UNIQUE,");
        qr.append("INI_TRANS,");
        qr.append("TABLESPACE_NAME FROM ");
        qr.append(type.getSysTable(3));
        // Bind the table name, then the owner. Rows are sorted by index name.
        qr.append(" WHERE TABLE_NAME=? AND OWNER=? ORDER BY INDEX_NAME");
        return qr.toString();
    }

    /**
     * Gets the table partition info query.
     *
     * @param type the type
     * @return the table partition info query
     */
    public static String getTablePartitionInfoQuery(OltpType type) {
        // Inner joins are used throughout, so a table with no matching partition rows returns no
        // rows at all.
        StringBuilder qr = new StringBuilder("SELECT PARTTAB.PARTITIONING_TYPE,COL.COLUMN_NAME,PART.PARTITION_NAME,");

        qr.append("TAB.HIGH_VALUE,");
        qr.append("TAB.TABLESPACE_NAME,");
        qr.append("TAB.INI_TRANS,");
        qr.append("TAB.PCT_FREE FROM ");

        qr.append(type.getSysTable(7));

        qr.append(" PARTTAB JOIN ");
        qr.append(type.getSysTable(6));

        qr.append(" COL ON PARTTAB.TABLE_NAME = COL.NAME ");

        qr.append(" JOIN ");
        qr.append(type.getSysTable(5));

        qr.append(" PART ON COL.COLUMN_NAME = PART.COLUMN_NAME AND COL.NAME = PART.TABLE_NAME ");

        qr.append(" JOIN ");
        qr.append(type.getSysTable(14));

        qr.append(" TAB ON TAB.TABLE_NAME = PART.TABLE_NAME AND TAB.PARTITION_NAME = PART.PARTITION_NAME ");

        // The parameter order here is the reverse of the other queries: bind the owner first, then
        // the table name. Rows are grouped by partition key column position and then by partition
        // position.
        qr.append(" WHERE PART.OWNER =? AND PART.TABLE_NAME=? ORDER BY COL.COLUMN_POSITION, TAB.PARTITION_POSITION");
        return qr.toString();
    }

    /**
     * Gets the table distribution info query: the distribution rule of a
     * table, in DIST_INFO. Bind the table name, then the owner.
     *
     * @param type the type
     * @return the table distribution info query
     */
    public static String getTableDistributionInfoQuery(OltpType type) {
        return "SELECT DIST_INFO FROM " + type.getSysTable(35) + " WHERE TABLE_NAME=? AND OWNER=?";
    }

    /**
     * Gets the query that tells whether the distribution view exists, in
     * VIEW_COUNT. Bind the view's owner, then its name.
     *
     * @param type the type
     * @return the distribute table query
     */
    public static String getDistributeTableQuery(OltpType type) {
        return "SELECT COUNT(*) VIEW_COUNT FROM " + type.getSysTable(16) + " WHERE OWNER=? AND VIEW_NAME=?";
    }
}
