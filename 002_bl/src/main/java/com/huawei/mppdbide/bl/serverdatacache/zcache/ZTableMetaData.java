package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.ITableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZIndexList;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedMap;

/**
 * Class to store the table meta data.
 *
 */
public class ZTableMetaData extends ZBatchDropServerObject implements GaussOLTPDBMSObject, ITableMetaData {
    private static final String FETCH_QUERY = "SELECT TAB.OWNER,TAB.TABLE_NAME,TAB.TABLE_ID,TAB.TABLESPACE_NAME, "
            + "TAB.PARTITIONED,COM.COMMENTS FROM %s TAB LEFT OUTER JOIN %s COM ON  TAB.TABLE_NAME=COM.TABLE_NAME"
            + " WHERE TAB.OWNER='%s'";
    private static final String REFRESH_QUERY = "SELECT TAB.OWNER,TAB.TABLE_NAME,TAB.TABLE_ID,TAB.TABLESPACE_NAME,"
            + "TAB.COLUMN_COUNT,TAB.INDEX_COUNT,TAB.PARTITIONED,COM.COMMENTS FROM %s TAB LEFT OUTER JOIN %s COM ON "
            + " TAB.TABLE_NAME=COM.TABLE_NAME WHERE TAB.OWNER= '%s' AND TABLE_ID ='%s'";
    private static final String DROP_QUERY = "DROP TABLE IF EXISTS ";
    private String tablespaceName;
    private int columnCount;
    private int indexCount;
    private int partitioned;
    private String pctfree;
    private int initrans;
    private int maxTrans;
    private String comments;
    private ZColumnList<ZColumnMetaData> columns;
    private ZIndexList<ZIndex> indexes;

    private ZNamespace namespace;
    private ZConstraintList<ZConstraintMetaData> constraints;
    private ZTriggerList<ZTriggerMetaData> triggers;
    private boolean isLoaded;

    /**
     * 
     * Constructor
     * 
     * @param oid oid
     * @param name name
     * @param namespace namespace
     */
    public ZTableMetaData(long oid, String name, ZNamespace namespace) {
        this(oid, name, namespace, OBJECTTYPE.ZENITH_TABLE);
    }

    /**
     * 
     * Constructor
     * 
     * @param oid oid
     * @param name name
     * @param namespace namespace
     * @param objType type
     */
    public ZTableMetaData(long oid, String name, ZNamespace namespace, OBJECTTYPE objType) {
        super(oid, name, objType, true, namespace.getDatabase());
        this.namespace = namespace;
        this.columns = new ZColumnList<>(this);
        this.indexes = new ZIndexList<>(this);
        this.constraints = new ZConstraintList<>(this);
        this.triggers = new ZTriggerList<>(this);
    }

    /**
     * 
     * Fetch all the tables
     * 
     * @param namespace namespace
     * @param dbConnection dbConnection
     * @throws DatabaseOperationException Database operation exception
     * @throws DatabaseCriticalException Database Critical exception
     */
    public static void fetchAllTables(ZNamespace namespace, DBConnection dbConnection)
            throws DatabaseOperationException, DatabaseCriticalException {
        ResultSet rs = null;
        try {
            String query = getFetchQuery(namespace);
            rs = dbConnection.execSelectAndReturnRs(query);
            // The first row is read before the cached tables are cleared, so a failed query leaves
            // the old cache in place.
            boolean hasNext = rs.next();
            namespace.getzTables().clear();

            while (hasNext) {
                ZTableMetaData tbl = convertToTable(rs, null, namespace);
                namespace.addTable(tbl);
                // This runs once per row while the result set is still open; subclasses may issue
                // more queries on the same connection here.
                tbl.fetchAllChildProperties(dbConnection);
                hasNext = rs.next();
            }

            // Columns, indexes and constraints are loaded in bulk for the whole namespace only
            // when the namespace allows the next level for these tables.
            if (namespace.canLoadNextLevel(namespace.getzTables())) {
                ZColumnMetaData.fetchAllColumns(dbConnection, namespace);
                ZIndex.fetchAllIndexes(dbConnection, namespace);
                ZConstraintMetaData.fetchAllContsraints(dbConnection, namespace);
                ZTriggerMetaData.fetchAllTriggers(dbConnection, namespace);

            }
        } catch (DatabaseOperationException | SQLException e) {
            throw new DatabaseOperationException("Fetch Tables failed.", e);
        } finally {
            if (rs != null) {
                dbConnection.closeResultSet(rs);
            }
        }

    }

    /**
     * Does nothing here; subclasses override it to load extra per-table details after the table is
     * added.
     */
    protected void fetchAllChildProperties(DBConnection dbConnection)
            throws DatabaseOperationException, DatabaseCriticalException {

    }

    private static String getFetchQuery(ZNamespace namespace) {
        OltpType type = OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion());
        // The owner filter is the namespace name put straight into the SQL text, so a name
        // containing a quote changes the statement.
        return String.format(FETCH_QUERY, type.getSysTable(10), type.getSysTable(13), namespace.getName());
    }

    /**
     * 
     * Fetch the tables at namespace level
     * 
     * @param namespace namespace
     * @param conn conn
     * @throws DatabaseOperationException Database operation exception
     * 
     */
    public static void fetchTablesOnDemand(ZNamespace namespace, DBConnection conn)
            throws DatabaseOperationException {
        ResultSet rs = null;
        try {
            String query = getFetchQuery(namespace);
            rs = conn.execSelectAndReturnRs(query);
            // Unlike fetchAllTables, this keeps tables already cached and loads no children, so
            // the tables come back without columns.
            while (rs.next()) {
                ZTableMetaData tbl = convertToTable(rs, null, namespace);
                namespace.addTable(tbl);
            }
        } catch (DatabaseOperationException | SQLException  e) {
            throw new DatabaseOperationException("Fetch Tables failed.", e);
        } catch (DatabaseCriticalException e) {
            throw new DatabaseOperationException("Fetch Tables failed.", e);
        } finally {
            if (rs != null) {
                conn.closeResultSet(rs);
            }
        }
    }

    /**
     * 
     * get display name
     * 
     * @return the string
     */
    @Override
    public String getDisplayName() {

        String tableDisplayName = super.getDisplayName();

        // Tables in the schema named after the login user are shown unqualified; others become
        // "schema.table".
        if (isNamespaceUserName()) {
            return tableDisplayName;
        }

        tableDisplayName = new StringBuilder(String.valueOf(namespace.getDisplayName()))
                .append('.').append(tableDisplayName).toString();

        return tableDisplayName;
    }

    /**
     * 
     * check if name is same as namespace name
     * 
     * @return boolean
     */
    public boolean isNamespaceUserName() {
        String userName = this.getDatabase().getUserName();
        return namespace.getName().equals(userName);

    }

    /**
     * 
     * getWindowTitleName
     * 
     * @return tableDisplayName
     */
    @Override
    public String getWindowTitleName() {

        // This uses the raw names where getDisplayName uses display names, so the title may differ
        // from the display text.
        String tableDisplayName = super.getName();

        if (isNamespaceUserName()) {
            return tableDisplayName;
        }

        tableDisplayName = new StringBuilder(String.valueOf(namespace.getName()))
                .append('.').append(tableDisplayName).toString();

        return tableDisplayName;
    }

    private static ZTableMetaData convertToTable(ResultSet rs, ZTableMetaData tblParam, ZNamespace ns)
            throws SQLException {
        // When an existing table is passed in, only its name is updated and its subtype is kept,
        // even if the PARTITIONED value has changed.
        ZTableMetaData tbl = tblParam;
        if (tbl == null) {
            // A partitioned flag of "N" or "0" makes a plain table and any other value a
            // ZPartitionTable; a null PARTITIONED column throws NullPointerException here rather
            // than SQLException.
            if (rs.getString("PARTITIONED").equals("N") || rs.getString("PARTITIONED").equals("0")) {
                tbl = new ZTableMetaData(rs.getInt("TABLE_ID"), rs.getString("TABLE_NAME"), ns);
            } else {
                tbl = new ZPartitionTable(rs.getInt("TABLE_ID"), rs.getString("TABLE_NAME"), ns);
            }

        } else {
            tbl.setName(rs.getString("TABLE_NAME"));
        }

        return tbl;
    }

    /**
     * 
     * refresh the tables
     * 
     * @param dbConnection dbConnection
     * @throws DatabaseCriticalException DatabaseCriticalException
     * @throws DatabaseOperationException DatabaseOperationException
     */
    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {

        OltpType type = OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion());
        // The REFRESH query takes the owner and the oid as quoted strings; both are filled in by
        // text formatting.
        String query = String.format(REFRESH_QUERY, type.getSysTable(10), type.getSysTable(13), namespace.getName(),
                getOid());
        execPullTable(namespace, dbConnection, query);
    }

    private void execPullTable(ZNamespace ns, DBConnection dbConnection, String qry)
            throws DatabaseCriticalException, DatabaseOperationException {
        ResultSet rs = null;
        try {
            rs = dbConnection.execSelectAndReturnRs(qry);

            // The table is removed before being added again so its cache entry matches the
            // refreshed name; a missing row means the table is gone and it is only removed.
            if (rs.next()) {
                ns.removeTable(this);
                // convertToTable is given this, so the same object is updated and re-added, and
                // the child fetches below act on it.
                ZTableMetaData table = convertToTable(rs, this, ns);
                ns.addTable(table);
                ZColumnMetaData.fetchAllColumnsForTable(dbConnection, this);
                ZIndex.fetchAllIndexesForTable(this, dbConnection);
                ZConstraintMetaData.fetchAllContsraintsForTable(dbConnection, this);
                ZTriggerMetaData.fetchAllTriggersForTable(dbConnection, this);
                table.fetchAllChildProperties(dbConnection);
            } else {
                ns.removeTable(this);
            }
        } catch (DatabaseOperationException | SQLException  e) {
            throw new DatabaseOperationException("Fetch Tables failed.", e);
        } finally {
            // The result set is closed with no null check, unlike the fetch methods, so
            // closeResultSet gets null when the query fails.
            dbConnection.closeResultSet(rs);
        }

    }

    /**
     * 
     * Get the object
     * 
     * @return the Object[]
     */
    @Override
    public Object[] getChildren() {
        // The order is columns, indexes, constraints, triggers, and each child is a whole list, not its
        // items.
        Collection<Object> children = new ArrayList<>(4);
        children.add(columns);
        children.add(indexes);
        children.add(constraints);
        children.add(triggers);
        return children.toArray();
    }

    /**
     * 
     * Add column
     * 
     * @param col col
     */
    public void addColumn(ZColumnMetaData col) {
        columns.addItem(col);
    }

    /**
     * 
     * Remove column
     * 
     * @param col col
     */
    public void removeColumn(ZColumnMetaData col) {
        columns.remove(col);
    }

    /**
     * 
     * Add the index
     * 
     * @param index index
     */
    public void addIndex(ZIndex index) {
        indexes.addItem(index);
    }

    /**
     * 
     * 
     * Remove the index
     * 
     * @param index index
     */
    public void removeIndex(ZIndex index) {
        indexes.remove(index);
    }

    /**
     * 
     * add Constraint
     * 
     * @param constraint constraint
     */
    public void addConstraint(ZConstraintMetaData constraint) {
        constraints.addItem(constraint);
    }

    /**
     * 
     * removeConstraints
     * 
     * @param constraint the constraint
     */
    public void removeConstraints(ZConstraintMetaData constraint) {
        constraints.remove(constraint);
    }

    /**
     * Gets the triggers.
     *
     * @return the triggers
     */
    public ZTriggerList<ZTriggerMetaData> getTriggers() {
        return triggers;
    }

    /**
     * Adds the trigger.
     *
     * @param trigger the trigger
     */
    public void addTrigger(ZTriggerMetaData trigger) {
        triggers.addItem(trigger);
    }

    /**
     * Removes the trigger.
     *
     * @param trigger the trigger
     */
    public void removeTrigger(ZTriggerMetaData trigger) {
        triggers.remove(trigger);
    }

    /**
     * Clears the triggers.
     */
    public void clearTriggers() {
        triggers.clear();
    }

    /**
     * Sets whether its triggers are loaded.
     *
     * @param isLoaded true when loaded
     */
    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * 
     * Get the table space name
     * 
     * @return the string
     */
    public String getTablespaceName() {
        return tablespaceName;
    }

    /**
     * 
     * Set table space name
     * 
     * @param tablespaceName string
     */
    public void setTablespaceName(String tablespaceName) {
        this.tablespaceName = tablespaceName;
    }

    /**
     * 
     * Get column count
     * 
     * @return the int
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * 
     * Set column count
     * 
     * @param columnCount columnCount
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * 
     * Get the index count
     * 
     * @return the int
     */
    public int getIndexCount() {
        return indexCount;
    }

    /**
     * 
     * Set indexCount
     * 
     * @param indexCount indexCount
     */
    public void setIndexCount(int indexCount) {
        this.indexCount = indexCount;
    }

    /**
     * 
     * Get partition
     * 
     * @return the int
     */
    public int getPartitioned() {
        return partitioned;
    }

    /**
     * 
     * Set partition
     * 
     * @param partitioned partitioned
     */
    public void setPartitioned(int partitioned) {
        this.partitioned = partitioned;
    }

    /**
     * 
     * Get pctfree
     * 
     * @return the string
     */
    public String getPctfree() {
        return pctfree;
    }

    /**
     * 
     * Set pct free
     * 
     * @param pctfree pctfree
     */
    public void setPctfree(String pctfree) {
        this.pctfree = pctfree;
    }

    /**
     * 
     * ini Trans
     * 
     * @return the int
     */
    public int getIniTrans() {
        return initrans;
    }

    /**
     * 
     * Set ini Trans
     * 
     * @param initrans initrans
     */
    public void setIniTrans(int initrans) {
        this.initrans = initrans;
    }

    /**
     * 
     * Get max Trans
     * 
     * @return the int
     */
    public int getMaxTrans() {
        return maxTrans;
    }

    /**
     * 
     * setMax Trans
     * 
     * @param maxTrans max Trans
     */
    public void setMaxTrans(int maxTrans) {
        this.maxTrans = maxTrans;
    }

    /**
     * 
     * get server name
     * 
     * @return the string
     */
    @Override
    public String getServerName() {

        // A null namespace gives an empty string instead of a NullPointerException.
        if (namespace == null)
            return "";

        return namespace.getServer().getName();

    }

    /**
     * 
     * get database name
     * 
     * @return the string
     */
    public String getDatabaseName() {

        if (namespace == null)
            return "";

        return namespace.getDatabase().getName();

    }

    /**
     * 
     * getNamespace
     * 
     * @return ZNamespace
     */
    @Override
    public ZNamespace getNamespace() {
        return namespace;
    }

    /**
     * 
     * is table dropped
     * 
     * @return boolean
     */
    public boolean isTableDropped() {
        ZNamespace ns = getNamespace();
        if (ns == null) {
            return true;
        }

        OLTPObjectGroup<ZTableMetaData> group = ns.getzTables();

        if (group == null) {
            return true;
        }

        // A table counts as dropped once its oid is no longer in the namespace cache, for example
        // after execPullTable removes it.
        if (group.getObjectById(getOid()) == null) {
            return true;
        }

        return false;
    }

    /**
     * 
     * get parent
     * 
     * @return ZNamespace
     */
    @Override
    public ZNamespace getParent() {
        return namespace;
    }

    /**
     * 
     * get comments
     * 
     * @return the string
     */
    public String getComments() {
        return comments;
    }

    /**
     * 
     * set comments
     * 
     * @param comments comments
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 
     * find all child objects
     * 
     * @return SortedMap<String, ZColumnMetaData>
     */
    public SortedMap<String, ZColumnMetaData> findAllChildObjects() {
        return findMatchingChildObjects("");
    }

    /**
     * 
     * find matching child objects
     * 
     * @param prefix prefix
     * @return SortedMap<String, ZColumnMetaData>
     */
    public SortedMap<String, ZColumnMetaData> findMatchingChildObjects(String prefix) {
        return columns.findMatching(prefix);
    }

    /**
     * 
     * get show search name
     * 
     * @return the string
     */
    @Override
    public String getSearchName() {
        // For example table T1 in schema S gives "T1 - S - " followed by the type label.
        return new StringBuilder(String.valueOf(getName())).append(" - ").append(getNamespace().getName())
                .append(" - ").append(getTypeLabel()).toString();
    }

    /**
     * 
     * Is child properties loaded.
     * 
     * @return boolean
     */
    @Override
    public boolean isLoaded() {
        // Loaded means at least one column is cached, so a table with zero columns always reads as
        // not loaded.
        if (columns == null || columns.getSize() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 
     * refresh Table Details
     * 
     * @param connection connection
     * @throws DatabaseOperationException DatabaseOperationException
     * @throws DatabaseCriticalException DatabaseCriticalException
     */
    public void refreshTableDetails(DBConnection connection)
            throws DatabaseOperationException, DatabaseCriticalException {
        ZColumnMetaData.fetchAllColumnsForTable(connection, this);
        ZIndex.fetchAllIndexesForTable(this, connection);
        ZConstraintMetaData.fetchAllContsraintsForTable(connection, this);
        ZTriggerMetaData.fetchAllTriggersForTable(connection, this);
    }

    /**
     * 
     * clear columns
     * 
     */
    public void clearColumns() {
        columns.clear();
    }

    /**
     * 
     * clear indexes
     * 
     */
    public void clearIndexes() {
        indexes.clear();
    }
    
    /**
     * 
     * clear constraints
     * 
     */
    public void clearConstraints() {
        constraints.clear();
    }
    
    /**
     * 
     * get name space name
     * 
     * @return the string
     */
    @Override
    public String getNameSpaceName() {
        return getNamespace().getName();
    }

    /**
     * 
     * @param dbcon DBConnection
     * @throws DatabaseCriticalException DatabaseCriticalException
     * @throws DatabaseOperationException DatabaseOperationException
     */
    @Override
    public void execDrop(DBConnection dbcon) throws DatabaseCriticalException, DatabaseOperationException {

        // This uses the display name, so the schema is left out for tables owned by the login
        // user.
        String dropQry = new StringBuilder("DROP TABLE ").append(getDisplayName()).toString();
        dbcon.execNonSelect(dropQry);
        namespace.refreshType(OBJECTTYPE.ZENITH_TABLE_GROUP, dbcon);
    }

    /**
     * 
     * @return String
     * @param isCascade isCascade
     */
    @Override
    public String getDropQuery(boolean isCascade) {
        // IF EXISTS makes this query succeed when the table is already gone, unlike execDrop.
        StringBuilder query = new StringBuilder(DROP_QUERY);

        query.append(getDisplayName());
        if (isCascade) {

            query.append(" CASCADE CONSTRAINTS");
        }
        return query.toString();
    }

    /**
     * 
     * @return the int
     */
    @Override
    public int hashCode() {
        // Only the oid is hashed while equals also compares namespaces, which keeps equal objects
        // with equal hashes.
        return 31 + Long.valueOf(getOid()).hashCode();
    }

    /**
     * equals
     * 
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ZTableMetaData)) {
            return false;
        }
        ZTableMetaData other = (ZTableMetaData)obj;
        // getNamespace() must not be null here, or a NullPointerException follows.
        if (getOid() != other.getOid() || !getNamespace().equals(other.getNamespace())) {
            return false;
        }

        return true;
    }

    /**
     * is dropped.
     * 
     * @return isTableDropped.
     */
    @Override
    public boolean isDropped() {
        return isTableDropped();
    }

    /**
     * getcolumns list.
     * 
     * @return columns.
     */
    public ZColumnList<ZColumnMetaData> getColumns() {
        return columns;
    }

    /**
     * getpropertiesTableName
     * 
     * @param tableName tableName
     * @return table name
     */
    public String getPropertiesTableName(String tableName) {

        // The given name is qualified through ZOLTPServerObject, then prefixed with the schema
        // display name unless it is the user's own schema.
        String tableDisplayName = ZOLTPServerObject.getOLTPObjectQualifiedObjectName(tableName);

        if (isNamespaceUserName()) {
            return tableDisplayName;
        }

        tableDisplayName = new StringBuilder(String.valueOf(this.getNamespace().getDisplayName()))
                .append('.').append(tableDisplayName).toString();

        return tableDisplayName;
    }

}
