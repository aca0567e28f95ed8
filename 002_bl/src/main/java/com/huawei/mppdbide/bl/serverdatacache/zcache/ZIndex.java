package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Title: class
 * 
 * Description: The Class ZIndex. An index of a table.
 */
public class ZIndex extends ZOLTPServerObject implements GaussOLTPDBMSObject {
    /**
     * TABLE_NAME must stay first, because ZTableChildLoader looks each row's table up by that
     * column. The loader also orders rows by the first two columns, so indexes arrive grouped by
     * table and sorted by name.
     */
    private static final String FETCH_QUERY_COLUMNS = "TABLE_NAME, INDEX_NAME, COLUMNS, IS_UNIQUE, "
            + "INI_TRANS, TABLESPACE_NAME";

    private ZTableMetaData table;
    private String columns;
    private boolean isUnique;
    private int iniTrans;
    private String tablespaceName;

    /**
     * Instantiates a new z index.
     *
     * @param name the name
     * @param db the database
     */
    public ZIndex(String name, ZDatabase db) {
        // Every index is built with oid 0, so the oid can never tell two indexes apart.
        super(0, name, OBJECTTYPE.ZENITH_TABLE_INDEX, true, db);
    }

    /**
     * Loads the indexes of all the loaded tables of a schema.
     *
     * @param conn the connection
     * @param namespace the namespace
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllIndexes(DBConnection conn, ZNamespace namespace)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Every table is cleared first because the loader touches only tables that have rows. A
        // table whose indexes were all dropped would otherwise keep its old ones.
        for (ZTableMetaData table : namespace.getzTables()) {
            table.clearIndexes();
        }
        // A null table means all tables of the schema. Rows for tables not loaded in the namespace
        // are skipped.
        fetchIndexes(conn, namespace, null);
    }

    /**
     * Loads the indexes of a table.
     *
     * @param table the table
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllIndexesForTable(ZTableMetaData table, DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Clearing before loading keeps a reload from adding each index a second time.
        table.clearIndexes();
        fetchIndexes(conn, table.getNamespace(), table);
    }

    private static void fetchIndexes(DBConnection conn, ZNamespace namespace, ZTableMetaData onlyTable)
            throws DatabaseOperationException, DatabaseCriticalException {
        // 3 is the catalog view index handed to getSysTable. Each row builds an index and adds it
        // to the table the row names.
        ZTableChildLoader.load(conn, namespace, onlyTable, FETCH_QUERY_COLUMNS, 3,
            (rs, table) -> table.addIndex(convertToIndex(rs, table)));
    }

    private static ZIndex convertToIndex(ResultSet rs, ZTableMetaData table) throws SQLException {
        ZIndex index = new ZIndex(rs.getString("INDEX_NAME"), table.getDatabase());
        index.setTable(table);
        index.setColumns(rs.getString("COLUMNS"));
        // Any IS_UNIQUE value other than exactly "Y", SQL NULL included, reads as not unique.
        index.setUnique("Y".equals(rs.getString("IS_UNIQUE")));
        // JDBC getInt gives 0 for SQL NULL.
        index.setIniTrans(rs.getInt("INI_TRANS"));
        index.setTablespaceName(rs.getString("TABLESPACE_NAME"));
        return index;
    }

    /**
     * This is null until setTable is called. convertToIndex always sets it.
     */
    @Override
    public ZTableMetaData getParent() {
        return table;
    }

    /**
     * Sets the table.
     *
     * @param table the new table
     */
    public void setTable(ZTableMetaData table) {
        this.table = table;
    }

    /**
     * Gets the columns, separated by commas.
     *
     * @return the columns
     */
    public String getColumns() {
        return columns;
    }

    /**
     * Sets the columns.
     *
     * @param columns the new columns
     */
    public void setColumns(String columns) {
        this.columns = columns;
    }

    /**
     * Checks if is unique.
     *
     * @return true, if is unique
     */
    public boolean isUnique() {
        return isUnique;
    }

    /**
     * Sets the unique.
     *
     * @param isUnique the new unique
     */
    public void setUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    /**
     * Gets the ini trans.
     *
     * @return the ini trans
     */
    public int getIniTrans() {
        return iniTrans;
    }

    /**
     * Sets the ini trans.
     *
     * @param iniTrans the new ini trans
     */
    public void setIniTrans(int iniTrans) {
        this.iniTrans = iniTrans;
    }

    /**
     * Gets the tablespace name.
     *
     * @return the tablespace name
     */
    public String getTablespaceName() {
        return tablespaceName;
    }

    /**
     * Sets the tablespace name.
     *
     * @param tablespaceName the new tablespace name
     */
    public void setTablespaceName(String tablespaceName) {
        this.tablespaceName = tablespaceName;
    }
}
