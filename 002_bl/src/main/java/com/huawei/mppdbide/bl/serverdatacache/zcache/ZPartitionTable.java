/*
 * A partitioned table that extends the table behaviour with a list of its partitions read from a
 * catalog view. fetchAllChildProperties queries that view by this table's schema and name and
 * rebuilds the list in position order. getChildren then shows that list after the children the
 * parent class reports, so it holds only what the last load put there.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class ZPartitionTable. A partitioned table, with its
 * partitions.
 */
public class ZPartitionTable extends ZTableMetaData {
    /**
     * The view name fills %s; ordering by position keeps the list in partition order.
     */
    private static final String FETCH_PARTITIONS_QUERY = "SELECT PARTITION_POSITION, PARTITION_NAME FROM %s "
            + "WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY PARTITION_POSITION";

    private final OLTPObjectList<ZPartitionMetaData> partitions;

    /**
     * Instantiates a new z partition table.
     *
     * @param oid the oid
     * @param name the name
     * @param namespace the namespace
     */
    public ZPartitionTable(long oid, String name, ZNamespace namespace) {
        super(oid, name, namespace, OBJECTTYPE.ZENITH_PARTITION_TABLE);
        // One list per table is reused across reloads, so the reference that getChildren hands out
        // stays the same.
        this.partitions = new OLTPObjectList<ZPartitionMetaData>(OBJECTTYPE.ZENITH_PARTITION_GROUP, this);
    }

    /**
     * Loads the partitions.
     *
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    @Override
    protected void fetchAllChildProperties(DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        PreparedStatement stmt = conn.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_PARTITIONS_QUERY,
                OLTPVersionFactory.getOLTPVersion(getServerVersion()).getSysTable(14)));
        ResultSet rs = null;
        try {
            stmt.setString(1, getNamespace().getName());
            stmt.setString(2, getName());
            rs = stmt.executeQuery();
            // Clearing only after the query succeeds keeps the old partitions if binding or
            // execution fails; a failure while reading rows leaves a partial list.
            partitions.clear();
            while (rs.next()) {
                // The partition's position becomes its oid.
                partitions.addItem(new ZPartitionMetaData(rs.getLong("PARTITION_POSITION"),
                        rs.getString("PARTITION_NAME"), this));
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            // rs is still null here if executeQuery was never reached.
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }

    @Override
    public Object[] getChildren() {
        // Example: three children from the parent class give a four-element array, with the
        // partitions group at index 3.
        Object[] children = Arrays.copyOf(super.getChildren(), super.getChildren().length + 1);
        children[children.length - 1] = partitions;
        return children;
    }
}
