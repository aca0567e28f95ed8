package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.ConstraintMetaData;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;


/**
 * Title: class
 * 
 * Description: The Class ZConstraintMetaData. A constraint of a table.
 */
public class ZConstraintMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject, ConstraintMetaData {
    /**
     * Only the table and constraint names are loaded. No constraint type or columns are read.
     */
    private static final String FETCH_QUERY_COLUMNS = "TABLE_NAME, CONSTRAINT_NAME";

    private final ZTableMetaData tableMetaData;

    /**
     * Instantiates a new z constraint meta data.
     *
     * @param name the name
     * @param tableMetaData the table
     */
    public ZConstraintMetaData(String name, ZTableMetaData tableMetaData) {
        // No id is read from the server, so every constraint gets oid 0.
        super(0, name, OBJECTTYPE.ZENITH_TABLE_CONSTRAINT, true,
                tableMetaData == null ? null : tableMetaData.getDatabase());
        this.tableMetaData = tableMetaData;
    }

    /**
     * Loads the constraints of all the loaded tables of a schema.
     *
     * @param conn the connection
     * @param namespace the namespace
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllContsraints(DBConnection conn, ZNamespace namespace)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Clears only tables already loaded in the schema. Each constraint is then added afresh,
        // so the clear keeps a reload from adding them twice.
        for (ZTableMetaData table : namespace.getzTables()) {
            table.clearConstraints();
        }
        // A null table means every table of the schema.
        fetchConstraints(conn, namespace, null);
    }

    /**
     * Loads the constraints of a table.
     *
     * @param conn the connection
     * @param table the table
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllContsraintsForTable(DBConnection conn, ZTableMetaData table)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Cleared first, so reloading one table replaces its constraints rather than adding to
        // them.
        table.clearConstraints();
        fetchConstraints(conn, table.getNamespace(), table);
    }

    private static void fetchConstraints(DBConnection conn, ZNamespace namespace, ZTableMetaData onlyTable)
            throws DatabaseOperationException, DatabaseCriticalException {
        ZTableChildLoader.load(conn, namespace, onlyTable, FETCH_QUERY_COLUMNS, 2,
            (rs, table) -> table.addConstraint(new ZConstraintMetaData(rs.getString("CONSTRAINT_NAME"), table)));
    }

    /**
     * Gets the table meta data.
     *
     * @return the table meta data
     */
    public ZTableMetaData getTableMetaData() {
        return tableMetaData;
    }

    @Override
    public ZTableMetaData getParent() {
        return tableMetaData;
    }

    /**
     * Gets the namespace of its table.
     *
     * @return the namespace
     */
    public ServerObject getNamespace() {
        // Needs a table. A constraint built with a null table fails here.
        return tableMetaData.getNamespace();
    }
}
