package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class ZTableChildLoader. Reads the rows of a catalog view
 * about the tables of a schema (or of one table) and hands each to its table.
 */
final class ZTableChildLoader {

    /**
     * Takes one row for its table.
     */
    interface RowHandler {

        /**
         * Handles the row.
         *
         * @param rs the row
         * @param table the table it is about
         * @throws SQLException the SQL exception
         */
        void handle(ResultSet rs, ZTableMetaData table) throws SQLException;
    }

    /**
     * This is only a holder for load; it is never instantiated.
     */
    private ZTableChildLoader() {
    }

    /**
     * Runs "SELECT columns FROM view WHERE OWNER = ?", for one table if one is
     * given, in the order of the first two columns, and hands each row to the
     * handler with its table.
     *
     * @param conn the connection
     * @param namespace the namespace
     * @param onlyTable the table, or null for all of the schema's tables
     * @param columns the columns to read, TABLE_NAME first
     * @param sysTable the index of the catalog view
     * @param handler the handler
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    static void load(DBConnection conn, ZNamespace namespace, ZTableMetaData onlyTable, String columns, int sysTable,
            RowHandler handler) throws DatabaseOperationException, DatabaseCriticalException {
        // For example, columns "TABLE_NAME, INDEX_NAME" with one table give SELECT TABLE_NAME,
        // INDEX_NAME FROM <view> WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY 1, 2. ORDER BY 1, 2
        // needs at least two selected columns.
        String query = String.format(Locale.ENGLISH, "SELECT %s FROM %s WHERE OWNER = ?%s ORDER BY 1, 2", columns,
                OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion()).getSysTable(sysTable),
                onlyTable == null ? "" : " AND TABLE_NAME = ?");
        PreparedStatement stmt = conn.getPrepareStmt(query);
        ResultSet rs = null;
        try {
            // Parameter 2 exists only when a table is given, matching the optional placeholder.
            stmt.setString(1, namespace.getName());
            if (onlyTable != null) {
                stmt.setString(2, onlyTable.getName());
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // A row whose table is not loaded in the namespace, or is not a ZTableMetaData, is
                // skipped without error.
                ServerObject table = namespace.getTableByName(rs.getString("TABLE_NAME"));
                if (table instanceof ZTableMetaData) {
                    handler.handle(rs, (ZTableMetaData) table);
                }
            }
        } catch (SQLException exception) {
            // SQLExceptions thrown by the handler are wrapped here too.
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }
}
