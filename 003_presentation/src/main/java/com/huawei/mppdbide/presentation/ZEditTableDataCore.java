/*
 * Supplies the edit-table-data view with what it needs for one ZTableMetaData: a SELECT * query on
 * the table's display name, a window title, a progress label and a lazily created terminal
 * connection bound to the table's database. init must run first, because it stores the table and
 * window details every other method reads; before it, most methods fail with a
 * NullPointerException. Refresh and drop status are delegated to the table's namespace and the
 * table itself.
 */
package com.huawei.mppdbide.presentation;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.messaging.ProgressBarLabelFormatter;

public class ZEditTableDataCore extends AbstractEditTableDataCore {

    private ZTableMetaData serverObj;
    private IWindowDetail details;

    private TerminalExecutionConnectionInfra termConnection;
    private static final String SELECT_QUERY = "SELECT * FROM ";

    /**
     * @return the Query.
     */

    @Override
    public String getQuery() {
        // A display name of t1 gives "SELECT * FROM t1"; the name is appended exactly as returned,
        // with no quoting added here.
        return new StringBuilder(SELECT_QUERY).append(this.getTable().getDisplayName()).toString();
    }

    @Override
    public IWindowDetail getWindowDetails() {
        return details;
    }

    @Override
    public String getWindowTitle() {
        ZTableMetaData t = this.getTable();
        // Joins display name, database name and server name, for example "t1-db1@srv1".
        return new StringBuilder(String.valueOf(t.getDisplayName())).append('-').append(t.getDatabase().getDbName())
                .append('@').append(t.getServerName()).toString();
    }

    @Override
    public String getProgressBarLabel() {
        ZTableMetaData obj = this.getTable();
        return ProgressBarLabelFormatter.getProgressLabelForTableWithMsg(obj.getName(), obj.getNamespace().getName(),
                obj.getDatabase().getName(), obj.getServerName(), "EDIT_TABLE_PROGRESS_NAME");

    }

    @Override
    public TerminalExecutionConnectionInfra getTermConnection() {
        // Built once and reused; init does not reset it, so its database stays the one seen on the
        // first call.
        if (this.termConnection == null) {
            this.termConnection = new TerminalExecutionConnectionInfra();

            this.termConnection.setDatabase(this.getTable().getDatabase());
        }
        return this.termConnection;
    }

    /**
     * @param obj Object set.
     */
    @Override
    public void init(ServerObject obj) {
        // Any ServerObject that is not a ZTableMetaData throws ClassCastException here.
        this.serverObj = (ZTableMetaData) obj;
        this.details = new EditTableDataWindowDetails();
    }

    /**
     * @return the serverObj
     */
    @Override
    public ZTableMetaData getTable() {
        return serverObj;
    }

    /**
     * Table refresh.
     */

    @Override
    public void refreshTable(DBConnection dBConnection) throws DatabaseCriticalException, DatabaseOperationException {
        // The owning namespace reloads this table over the caller's connection.
        this.getTable().getNamespace().refreshTable(this.getTable(), dBConnection, false);
    }

    /**
     * Status of the table.
     */
    @Override
    public boolean isTableDropped() {
        return serverObj.isTableDropped();
    }

}
