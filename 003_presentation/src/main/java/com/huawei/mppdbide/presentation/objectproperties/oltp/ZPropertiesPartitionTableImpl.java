package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.adapter.gauss.GaussUtils;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZPartitionTable;
import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.bl.ztable.ZTableQueryBuilder;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Title: ZPropertiesPartitionTableImpl
 * 
 * Description: Implement the data display for Partition table object
 */

public class ZPropertiesPartitionTableImpl extends ZPropertiesTableImpl {

    /** Partitions already read, keyed by partition name, while a result set is processed */
    private HashMap<String, ZPropertiesPartitionMetadata> partitionRefMap;

    /**
     * Set from the constructor argument, so anything other than a ZPartitionTable fails with
     * ClassCastException when the object is built.
     */
    private ZPartitionTable partitionTable;



    protected ZPartitionConvertToObjectPropertyData partitionConvertToObjectPropertyData;

    /**
     * Instantiates a new z properties partition table impl.
     *
     * @param partitiontable the partitiontable
     */
    public ZPropertiesPartitionTableImpl(Object partitiontable) {
        this(partitiontable, PropertyOperationType.PROPERTY_OPERATION_EDIT);
    }

    /**
     * Instantiates a new z properties partition table impl.
     *
     * @param partitiontable the table
     * @param propOpType the prop op type
     */
    public ZPropertiesPartitionTableImpl(Object partitiontable, PropertyOperationType propOpType) {
        super(partitiontable, propOpType);
        this.partitionTable = (ZPartitionTable) partitiontable;
        this.partitionConvertToObjectPropertyData = new ZPartitionConvertToObjectPropertyData();

    }

    /**
     * 
     * Title: getZPropertiesTableMetaDataInstance
     * 
     * Description: Gets the properties table meta data instance. If the
     * properties table meta data is null then create new instance with various
     * parameter required to display the table properties. else set a name to
     * the propertiesTableMetadata.
     * 
     * @param rSet the result set which is provide by execution query
     * @return the partition table meta data
     * @throws SQLException when exception raises while processing of the
     * sqlobject occurs
     */
    @Override
    protected ZPropertiesTableMetadata getZPropertiesTableMetaDataInstance(ResultSet rSet) throws SQLException {
        // The first row creates the metadata with its id and namespace. Later calls only rename
        // it, so the id and namespace from the first row stay.
        if (this.propertiesTableMetadata == null) {
            this.propertiesTableMetadata = new ZPropertiesPartitionTable(rSet.getLong("TABLE_ID"),
                    rSet.getString("TABLE_NAME"), partitionTable.getNamespace());
        } else {
            this.propertiesTableMetadata.setName(rSet.getString("TABLE_NAME"));

        }
        return propertiesTableMetadata;

    }

    /**
     * 
     * Title: getParentProperties
     * 
     * Description: Gets the parent properties.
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
        super.getParentProperties(conn);

        return this.partitionConvertToObjectPropertyData.getParentObjectPropertyData(this.propertiesNamesList,
                this.propertiesInfoList, this.propertiesTableMetadata, this, this.propOpType);
    }

    /**
     * 
     * Title: getOriginalPropertiesTableMetadata
     * 
     * Description: Gets the original properties table meta data.
     *
     * @return the original properties table metadata
     */
    @Override
    public ZPropertiesTableMetadata getOriginalPropertiesTableMetadata() {
        return originalPropertiesTableMetadata;
    }

    /**
     * Title: addInfo 
     * 
     * Calls the super addInfo and then adds the "Partition" entry to the
     * list of properties names and the partition information to the list
     * of properties info
     * 
     * @param conn the conn
     * @throws DatabaseCriticalException
     *             the database critical exception
     * @throws DatabaseOperationException
     *             the database operation exception
     */
    @Override
    protected void addInfo(DBConnection conn) throws DatabaseCriticalException, DatabaseOperationException {
        super.addInfo(conn);
        // The name and its info are appended as a pair, so both lists keep the same index for the
        // "Partition" entry.
        this.propertiesNamesList.add("Partition");
        this.propertiesInfoList.add(getPartitionInfo(conn));
    }

    @Override
    public void setOriginalPropertiesTableMetadata(ZPropertiesTableMetadata originalPropertiesTableMetadata) {
        this.originalPropertiesTableMetadata = originalPropertiesTableMetadata;
    }

    /**
     * 
     * Title: populatePropertiesTablePartitionInfo
     * 
     * Description:
     *  Fills propertiesTableMetadata with the partitions and partition keys of the table
     *
     * @param connection the connection
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    protected void populatePropertiesTablePartitionInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {

        // The query text depends on the server version. Parameter 1 is the namespace name and
        // parameter 2 is the table name.
        String query = ZTableQueryBuilder.getTablePartitionInfoQuery(
                OLTPVersionFactory.getOLTPVersion(this.partitionTable.getServerVersion()));
        PreparedStatement preparedStatement = connection.getPrepareStmt(query);
        ResultSet rSet = null;
        try {
            preparedStatement.setString(1, this.partitionTable.getNameSpaceName());
            preparedStatement.setString(2, this.partitionTable.getName());
            rSet = preparedStatement.executeQuery();

            ((ZPropertiesPartitionTable) propertiesTableMetadata).getPartitionList().clear();
            // Partitions and keys are cleared and the map is made fresh on every load, so a reload
            // does not add the same partitions or keys twice.
            this.partitionRefMap = new HashMap<String, ZPropertiesPartitionMetadata>();
            ((ZPropertiesPartitionTable) propertiesTableMetadata).getPartitionKeys().clear();
            // A partition can come back in several rows, one per key column. setPartitionInfo
            // builds it from its first row only.
            while (rSet.next()) {
                setPartitionInfo(rSet);
            }
            // The map is only needed while rows are read. If an SQLException stops the loop, it
            // stays set until the next load replaces it.
            this.partitionRefMap.clear();
            this.partitionRefMap = null;

        } catch (SQLException e) {
            // GaussUtils.handleCriticalException is called first with the error. If control
            // returns, the error is rethrown as a DatabaseOperationException.
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);
        } finally {
            // rSet is still null when binding or executeQuery failed, so only the statement is
            // closed then.
            if (rSet != null) {
                connection.closeResultSet(rSet);
            }
            connection.closeStatement(preparedStatement);
        }

    }

    /**
     * 
     * Title: getPartitionInfo
     * 
     * Description:  used in  addInfo method used to add the partition table Information
     *
     * @param conn the conn
     * @return the partition info
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public List<String[]> getPartitionInfo(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException {
        populatePropertiesTablePartitionInfo(conn);
        return ((ZPropertiesPartitionTable) propertiesTableMetadata).getPartitionInfo();
    }

    /**
     * 
     * Title: setPartitionInfo
     * 
     * Description: set The partition Information in propertiesTableMetaData
     * using ResultSet of query executed
     *
     * @param rSet the r set
     * @throws SQLException the SQL exception
     */
    private void setPartitionInfo(ResultSet rSet) throws SQLException {

        String partName = rSet.getString("PARTITION_NAME");
        // Repeated partition name: only its key column is recorded. The partition object was
        // already built from its first row.
        if (this.partitionRefMap.containsKey(partName)) {
            setPropertiesColumnMetaData(rSet.getString("COLUMN_NAME"));
        } else {
            ZPropertiesPartitionMetadata partitionData = new ZPropertiesPartitionMetadata(
                    this.partitionTable.getOid(), partName, this.partitionTable);
            ((ZPropertiesPartitionTable) propertiesTableMetadata).setPartitionType(rSet.getString("PARTITIONING_TYPE"));
            setPropertiesColumnMetaData(rSet.getString("COLUMN_NAME"));
            partitionData.setPartitionName(partName);
            partitionData.setPartitionValue(rSet.getString("HIGH_VALUE"));
            partitionData.setZTableSpaceName(rSet.getString("TABLESPACE_NAME"));
            partitionData.setInitrans(rSet.getString("INI_TRANS"));
            partitionData.setPartTablePctFree(rSet.getString("PCT_FREE"));
            this.partitionRefMap.put(partName, partitionData);
            ((ZPropertiesPartitionTable) propertiesTableMetadata).addPartitionList(partitionData);
        }
    }

    /**
     * 
     * Title: setPropertiesColumnMetaData
     * 
     * Description: Adds the column with the given name from
     * propertiesTableMetadata's ColumnList to the partition keys
     *
     * @param columnName the column name
     */
    private void setPropertiesColumnMetaData(String columnName) {
        // Only the first column with a matching name is added. A name with no match in the column
        // list adds nothing.
        for (ZPropertiesColumnMetadata column : this.propertiesTableMetadata.getColumnList()) {
            if (columnName.equals(column.getName())) {
                ((ZPropertiesPartitionTable) propertiesTableMetadata).addPartitionKeys(column);
                break;
            }
        }
    }

    /**
     * 
     * Title: getZPartitionTable
     * 
     * Description: Gets the z partition table.
     *
     * @return the z partition table
     */
    public ZPartitionTable getZPartitionTable() {
        return this.partitionTable;
    }

}
