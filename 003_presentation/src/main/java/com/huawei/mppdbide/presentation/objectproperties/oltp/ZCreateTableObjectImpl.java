package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZPartitionTable;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

/**
 * 
 * Title: class
 * 
 * Description: The Class ZCreateTableObjectImpl.
 *
 */

public class ZCreateTableObjectImpl extends ZPropertiesPartitionTableImpl {
    /**
     * Oid 0 and an empty name mark a table that does not yet exist on the server.
     */
    private static final int NEW_ZTABLE_DEFAULT_OID = 0;
    private static final String NEW_ZTABLE_DEFAULT_NAME = "";
    private static final String NEW_ZTABLE_HEADER_NAME = "NEW_TABLE";

    /**
     * Instantiates a new z create table object impl.
     *
     * @param namespace the namespace
     */
    public ZCreateTableObjectImpl(Object namespace) {
        // With no operation type given, the create operation is used.
        this(namespace, PropertyOperationType.PROPERTY_OPERATION_CREATE);
    }

    /**
     * Instantiates a new z create table object impl.
     *
     * @param namespace the namespace
     * @param operationType the operation type
     */
    public ZCreateTableObjectImpl(Object namespace, PropertyOperationType operationType) {
        // The namespace argument must be a ZNamespace, or this cast throws ClassCastException.
        super(new ZPartitionTable(ZCreateTableObjectImpl.NEW_ZTABLE_DEFAULT_OID,
                ZCreateTableObjectImpl.NEW_ZTABLE_DEFAULT_NAME, (ZNamespace) namespace), operationType);
    }

    /**
     * Gets the parent properties.
     *
     * @param conn the conn
     * @return the parent properties
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    @Override
    public IObjectPropertyData getParentProperties(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {

        return super.getParentProperties(conn);
    }

    /**
     * Populate properties table general info.
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    @Override
    protected void populatePropertiesTableGeneralInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // Each call replaces any earlier metadata with fresh blank defaults, so user edits held in
        // the old object are dropped.
        propertiesTableMetadata = new ZPropertiesPartitionTable(ZCreateTableObjectImpl.NEW_ZTABLE_DEFAULT_OID,
                ZCreateTableObjectImpl.NEW_ZTABLE_DEFAULT_NAME, this.table.getNamespace());
        propertiesTableMetadata.setName(ZCreateTableObjectImpl.NEW_ZTABLE_DEFAULT_NAME);
        propertiesTableMetadata.setTablespaceName(null);
        propertiesTableMetadata.setComments(null);
        propertiesTableMetadata.setPctfree(null);
        propertiesTableMetadata.setIniTrans(0);
        propertiesTableMetadata.setMaxTrans(0);
        // Logging is kept as the text "false", and compression as an empty string rather than
        // null.
        propertiesTableMetadata.setLogging("false");
        propertiesTableMetadata.setCompression("");
    }

    /**
     * Populate properties table col info.
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    @Override
    protected void populatePropertiesTableColInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // A new table has no columns to load
    }

    /**
     * Populate properties table checks info.
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    @Override
    protected void populatePropertiesTableChecksInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // A new table has no checks to load
    }

    /**
     * Populate properties table distribution info.
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    @Override
    protected void populatePropertiesTableDistributionInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // A new table has no distribution to load
    }

    /**
     * Populate properties table index info.
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    @Override
    protected void populatePropertiesTableIndexInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // A new table has no indexes to load
    }

    /**
     * Populate properties table keys info.
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    @Override
    protected void populatePropertiesTableKeysInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // A new table has no keys to load
    }

    /**
     * Populate properties table partition info.
     *
     * @param connection the connection
     */
    @Override
    public void populatePropertiesTablePartitionInfo(DBConnection connection) {
        // A new table has no partitions to load
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties#getUniqueID()
     */
    @Override
    public String getUniqueID() {
        // The "CREATE_" prefix keeps this ID apart from the ID the parent class gives for the same
        // namespace.
        return new StringBuilder("CREATE_").append(super.getUniqueID()).toString();
    }

    /**
     * Gets the header.
     *
     * @return the header
     */
    @Override
    public String getHeader() {
        // Example: namespace "S1", database "db1", server "srv" give "S1.NEW_TABLE-db1@srv". A
        // null namespace name shows as "null".
        return new StringBuilder(String.valueOf(this.table.getNameSpaceName())).append('.')
                .append(ZCreateTableObjectImpl.NEW_ZTABLE_HEADER_NAME).append('-').append(this.table.getDatabaseName())
                .append('@').append(this.table.getServerName()).toString();
    }

    /**
     * Specified by: setOriginalPropertiesTableMetadata in interface: IServerObjectProperties.
     *
     * @param originalPropertiesTableMetadata the new original properties table metadata
     */
    @Override
    public void setOriginalPropertiesTableMetadata(ZPropertiesTableMetadata originalPropertiesTableMetadata) {
        super.setOriginalPropertiesTableMetadata(originalPropertiesTableMetadata);
    }

}
