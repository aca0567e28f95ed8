/*
 * Loads the properties of one table from the database and groups them into six sections for a
 * properties view: general details, columns, indexes, distribution, keys and checks. Each section
 * has a public getter that runs a server-version-specific query from ZTableQueryBuilder, clears
 * and refills the matching list inside the shared propertiesTableMetadata, then returns that
 * section's rows. The general section must load first, because it is the step that creates
 * propertiesTableMetadata; the other sections only read and fill that object. getParentProperties
 * drives the full load in that order and keeps the getClone result as the original metadata. It
 * then hands section names, rows and metadata to ZConvertToObjectPropertyData for display.
 */
package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.adapter.gauss.GaussUtils;
import com.huawei.mppdbide.bl.oltputil.DatatypeConvertionUtil;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.ztable.ZPropertiesChecksConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesIndexMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesKeyConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableDistributionData;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.bl.ztable.ZTableQueryBuilder;
import com.huawei.mppdbide.presentation.PropertyOperationType;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Is presentation layer properties implementation class for table in OLTP
 */
public class ZPropertiesTableImpl implements IServerObjectProperties {
    /**
     * Holds the constructor argument as given; the table field is the same reference cast to
     * ZTableMetaData.
     */
    private Object obj;

    /**
     * Table meta data
     */
    protected ZTableMetaData table;

    /**
     * All Properties details for table
     */
    protected ZPropertiesTableMetadata propertiesTableMetadata;

    /**
     * Original table properties details
     */
    protected ZPropertiesTableMetadata originalPropertiesTableMetadata;

    /**
     * name of properties
     */
    protected List<String> propertiesNamesList;

    /**
     * Information of properties
     */
    protected List<List<String[]>> propertiesInfoList;

    /**
     * property operation type
     */
    protected PropertyOperationType propOpType;

    /**
     * Object property conversion class.
     */
    protected ZConvertToObjectPropertyData convertToObjectPropertyData;

    /**
     * Display labels for constraint types; getKeysTypeFullName maps the one-letter CONSTRAINT_TYPE
     * codes onto these three strings.
     */
    private static final String PRIMARY_KEY = "Primary key";
    private static final String UNIQUE_KEY = "Unique key";
    private static final String FOREIGN_KEY = "Foreign key";

    /**
     * Constructor for table properties
     * 
     * @param table: table metadata
     */
    public ZPropertiesTableImpl(Object table) {
        // Defaults to view mode, so callers that only display properties need not pass an
        // operation type.
        this(table, PropertyOperationType.PROPERTY_OPERATION_VIEW);
    }

    /**
     * @param table: table metadata
     * @param propertyOperationType : Operation type
     */
    public ZPropertiesTableImpl(Object table, PropertyOperationType propertyOperationType) {
        super();
        this.obj = table;
        // The converter is created once per instance and reused by every getParentProperties call.
        this.convertToObjectPropertyData = new ZConvertToObjectPropertyData();
        // The cast runs at construction, so an argument that is not a ZTableMetaData fails here
        // with ClassCastException rather than on first use.
        this.table = (ZTableMetaData) obj;
        this.propOpType = propertyOperationType;
    }

    /**
     * returns object qualified name
     */
    @Override
    public String getObjectName() {
        return table.getQualifiedObjectName();
    }

    /**
     * returns full qualified table name
     */
    @Override
    public String getHeader() {
        // Builds namespace.table-database@server; for namespace sales, table orders and database
        // db1 on server srv1 the header is sales.orders-db1@srv1.
        return table.getNameSpaceName() + '.' + table.getName() + '-' + table.getDatabaseName() + '@'
                + table.getServerName();
    }

    /**
     * returns unique id.
     */
    @Override
    public String getUniqueID() {
        // The oid is joined as text directly in front of the namespace with no separator, so oid
        // 42 in namespace sales on server srv1 gives 42sales@srv1viewproperties.
        return table.getOid() + table.getNameSpaceName() + '@' + table.getServerName() + "viewproperties";
    }

    /**
     * returns table properties details
     */
    @Override
    public List<com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData> getAllProperties(
            DBConnection conn) throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
        return null;
    }

    /**
     * returns database metadata for context menu.
     */
    @Override
    public Database getDatabase() {
        return table.getDatabase();
    }

    /**
     * Method to return the general table Info.
     * 
     * @param connection the connection
     * @return List<String[]>
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    public List<String[]> getGeneralTableInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // Reloads the general section from the database on every call before returning its rows;
        // this is also the call that creates propertiesTableMetadata when it is still null.
        populatePropertiesTableGeneralInfo(connection);
        return propertiesTableMetadata.getGeneralInfo();
    }

    /**
     * Method to populate table general info
     * 
     * @param connection the connection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void populatePropertiesTableGeneralInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // The query text is chosen by the table's server version, so tables on different server
        // versions may run different SQL through this same path.
        String tableGenInfoQuery = ZTableQueryBuilder
                .getTableGenInfoQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
        PreparedStatement stmt = connection.getPrepareStmt(tableGenInfoQuery);

        ResultSet rs = null;
        try {
            // Parameter 1 is the table oid and parameter 2 is the name of the table's parent; this
            // order must match the placeholders in the general-info query.
            stmt.setLong(1, table.getOid());
            stmt.setString(2, table.getParent().getName());
            rs = stmt.executeQuery();
            // setGeneralInfo reads only the first row and throws if there is none.
            setGeneralInfo(rs);
        } catch (SQLException e) {
            // A SQLException is first passed to handleCriticalException and then wrapped as a
            // DatabaseOperationException with the invalid-result-set message key.
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);

        } finally {
            // rs stays null if executing the query fails, so the result set is closed only when a
            // query actually ran; the statement is closed in every case.
            if (rs != null) {
                connection.closeResultSet(rs);
            }
            connection.closeStatement(stmt);
        }
    }

    /**
     * Method to set table general info
     * 
     * @param rs the ResultSet
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    private void setGeneralInfo(ResultSet rs) throws DatabaseCriticalException, DatabaseOperationException {
        try {
            // One row describes the table; an empty result is logged and reported as an invalid
            // result set, and any further rows are ignored.
            boolean hasNext = rs.next();
            if (!hasNext) {
                MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_GUI_RESULT_SET_INVALID"));
                throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
            }
            // Creates the metadata object on the first load or reuses it on later loads, so
            // section lists already filled by other methods stay attached to the same object.
            this.propertiesTableMetadata = getZPropertiesTableMetaDataInstance(rs);
            this.propertiesTableMetadata.setName(rs.getString("TABLE_NAME"));
            this.propertiesTableMetadata.getNamespace().setName(rs.getString("OWNER"));
            this.propertiesTableMetadata.setTablespaceName(rs.getString("TABLESPACE_NAME"));
            this.propertiesTableMetadata.setComments(rs.getString("COMMENTS"));
            // PCT_FREE is read with getInt and stored as its decimal text, so a SQL NULL becomes
            // "0" because getInt returns 0 for null.
            this.propertiesTableMetadata.setPctfree(String.valueOf(rs.getInt("PCT_FREE")));
            // INI_TRANS and MAX_TRANS are also read with getInt, so NULL values in them are stored
            // as 0.
            this.propertiesTableMetadata.setIniTrans(rs.getInt("INI_TRANS"));
            this.propertiesTableMetadata.setMaxTrans(rs.getInt("MAX_TRANS"));
            this.propertiesTableMetadata.setLogging(rs.getString("LOGGING"));
            this.propertiesTableMetadata.setCompression(rs.getString("COMPRESSION"));
        } catch (SQLException e) {
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);
        }
    }

    /**
     * Method to get Table properties
     * 
     * @param rs the ResultSet
     * @return ZPropertiesTableMetadata
     * @throws SQLException the SQLException
     **/
    protected ZPropertiesTableMetadata getZPropertiesTableMetaDataInstance(ResultSet rs) throws SQLException {
        // The id and namespace come only from the first load; later loads refresh just the name on
        // the existing object.
        if (propertiesTableMetadata == null) {
            propertiesTableMetadata = new ZPropertiesTableMetadata(rs.getLong("TABLE_ID"),
                    rs.getString("TABLE_NAME"), table.getNamespace());
        } else {
            propertiesTableMetadata.setName(rs.getString("TABLE_NAME"));
        }
        return propertiesTableMetadata;
    }

    /**
     * Method to return the columns Info
     * 
     * @param connection the DBConnection
     * @return List<String[]>
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    public List<String[]> getColumnInfo(DBConnection connection) throws DatabaseCriticalException,
            DatabaseOperationException {
        // Precondition: propertiesTableMetadata must already exist, so general info must have been
        // loaded on this instance first, as addInfo does.
        populatePropertiesTableColInfo(connection);
        return propertiesTableMetadata.getColumnInfo();
    }

    /**
     * Method to populate table Column info
     * 
     * @param connection the DBConnection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void populatePropertiesTableColInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        String colInfoQuery = ZTableQueryBuilder
                .getTableColumnInfoQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
        PreparedStatement stmt = connection.getPrepareStmt(colInfoQuery);

        ResultSet rs = null;
        try {
            // Columns, keys, checks, indexes and distribution all bind the table name first and
            // the namespace name second, unlike the general query, which binds oid and parent
            // name.
            stmt.setString(1, table.getName());
            stmt.setString(2, table.getNameSpaceName());
            rs = stmt.executeQuery();
            // The metadata object is reused across loads, so the old column list is cleared before
            // refilling; without this a second load would append duplicate columns.
            propertiesTableMetadata.getColumnList().clear();
            while (rs.next()) {
                setColumnInfo(rs);
            }
        } catch (SQLException e) {
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);

        } finally {
            if (rs != null) {
                connection.closeResultSet(rs);
            }
            connection.closeStatement(stmt);
        }
    }

    /**
     * Method to set table Column info
     * 
     * @param rs the ResultSet
     * @throws SQLException the SQLException
     **/
    private void setColumnInfo(ResultSet rs) throws SQLException {
        // Each column is created with id 0 because the query supplies no column id; the name goes
        // to the constructor and is also set explicitly.
        ZPropertiesColumnMetadata propertiesColMetadata = new ZPropertiesColumnMetadata(0L,
                rs.getString("COLUMN_NAME"), propertiesTableMetadata);
        propertiesColMetadata.setName(rs.getString("COLUMN_NAME"));
        // The raw DATA_TYPE text is converted to its display form before it is stored.
        propertiesColMetadata.setZDataType(
                DatatypeConvertionUtil.convertToDisplayDatatypeOLTP(rs.getString("DATA_TYPE")));
        // Only Y or y marks a column nullable; N, any other text and NULL all count as not
        // nullable.
        propertiesColMetadata.setNullable(this.setBooleanFlag(rs.getString("NULLABLE")));
        propertiesColMetadata.setDefaultValue(rs.getString("DATA_DEFAULT"));
        propertiesColMetadata.setColumnDesc(rs.getString("COMMENTS"));
        // Precision, scale and length are read with getInt, so a NULL in any of them is stored as
        // 0.
        propertiesColMetadata.setDataPrecision(rs.getInt("DATA_PRECISION"));
        propertiesColMetadata.setDataScale(rs.getInt("DATA_SCALE"));
        propertiesColMetadata.setDataLength(rs.getInt("DATA_LENGTH"));
        // A CHAR_USED value of C in either case sets char semantics; any other value or NULL
        // leaves it false.
        propertiesColMetadata.setCharUsed("C".equalsIgnoreCase(rs.getString("CHAR_USED")));
        propertiesTableMetadata.addColumnList(propertiesColMetadata);
    }

    /**
     * Method to return the keys Info
     * 
     * @param connection the DBConnection
     * @return List<String[]>
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    public List<String[]> getKeysInfo(DBConnection connection) throws DatabaseCriticalException,
            DatabaseOperationException {
        // Same precondition as getColumnInfo: general info must have created
        // propertiesTableMetadata first.
        populatePropertiesTableKeysInfo(connection);
        return propertiesTableMetadata.getKeysInfo();
    }

    /**
     * Method to populate table Keys info
     * 
     * @param connection the DBConnection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void populatePropertiesTableKeysInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        String tableKeysConstraintInfoQuery = ZTableQueryBuilder
                .getTableKeysConstraintInfoQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
        PreparedStatement stmt = connection.getPrepareStmt(tableKeysConstraintInfoQuery);

        ResultSet rs = null;
        try {
            stmt.setString(1, table.getName());
            stmt.setString(2, table.getNameSpaceName());
            rs = stmt.executeQuery();
            // Cleared for the same reason as the column list, so that repeated loads replace the
            // constraints instead of appending to them.
            propertiesTableMetadata.getKeysList().clear();
            while (rs.next()) {
                setKeyInfo(rs);
            }
        } catch (SQLException e) {
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);

        } finally {
            if (rs != null) {
                connection.closeResultSet(rs);
            }
            connection.closeStatement(stmt);
        }
    }

    /**
     * Method to set table Keys info
     * 
     * @param rs the ResultSet
     * @throws SQLException the SQLException
     **/
    private void setKeyInfo(ResultSet rs) throws SQLException {
        // Each row becomes one key constraint; the textual status and deferral columns are turned
        // into booleans by the helper methods below.
        ZPropertiesKeyConstraintMetadata keyData = new ZPropertiesKeyConstraintMetadata(
                rs.getString("CONSTRAINT_NAME"), propertiesTableMetadata);
        keyData.setConsType(getKeysTypeFullName(rs.getString("CONSTRAINT_TYPE")));
        keyData.setColumns(rs.getString("CONS_COLS"));
        keyData.setEnabled(setConstraintStatus(rs.getString("STATUS")));
        // Referenced table, referencing columns and delete rule are stored as read, for primary
        // and unique keys as well as for foreign keys.
        keyData.setReferencedTableName(rs.getString("R_TABLE_NAME"));
        keyData.setReferencingColumnsNameList(rs.getString("REF_COLS"));
        keyData.setOnDelete(rs.getString("DELETE_RULE"));
        keyData.setDeferrable(setConstraintDeferrable(rs.getString("DEFERRABLE")));
        keyData.setDeferred(setConstraintDeferred(rs.getString("DEFERRED")));
        keyData.setValidated(setConstraintValidated(rs.getString("VALIDATED")));
        keyData.setIndexOnCol(rs.getString("INDEX_NAME"));
        propertiesTableMetadata.addKeysList(keyData);
    }

    /**
     * Method to get key type
     * 
     * @param keyType
     * @return String
     **/
    private String getKeysTypeFullName(String keyType) {
        // get data based on keyType (primary key/unique key/foreign key) in
        // constraint
        if ("p".equalsIgnoreCase(keyType)) {
            return PRIMARY_KEY;
        } else if ("u".equalsIgnoreCase(keyType)) {
            return UNIQUE_KEY;
        } else {
            // Any code other than p or u, including null, falls through to Foreign key, because
            // equalsIgnoreCase called on a literal returns false for null.
            return FOREIGN_KEY;
        }
    }

    /**
     * Method to get boolean flag
     * 
     * @param bool
     * @return boolean
     * @throws SQLException the SQLException
     **/
    private boolean setBooleanFlag(String bool) throws SQLException {
        // Case-insensitive and null-tolerant: only Y or y yields true, and null yields false.
        if ("Y".equalsIgnoreCase(bool)) {
            return true;
        }
        return false;
    }

    /**
     * Method to get constraint status
     * 
     * @param status
     * @return boolean
     * @throws SQLException the SQLException
     **/
    private boolean setConstraintStatus(String status) throws SQLException {
        // Only ENABLED in any case counts as enabled; DISABLED, other text and null give false.
        if ("ENABLED".equalsIgnoreCase(status)) {
            return true;
        }
        return false;
    }

    /**
     * Method to get constraint validate
     * 
     * @param validate
     * @return boolean
     * @throws SQLException the SQLException
     **/
    private boolean setConstraintValidated(String validate) throws SQLException {
        // Only VALIDATED in any case counts; NOT VALIDATED, other text and null give false.
        if ("VALIDATED".equalsIgnoreCase(validate)) {
            return true;
        }
        return false;
    }

    /**
     * Method to get constraint deferrable
     * 
     * @param deferrable
     * @return boolean
     * @throws SQLException the SQLException
     **/
    private boolean setConstraintDeferrable(String deferrable) throws SQLException {
        // Works the opposite way from the other helpers: only the text NOT DEFERRABLE in any case
        // gives false, so DEFERRABLE, any unexpected text and null all give true.
        if ("NOT DEFERRABLE".equalsIgnoreCase(deferrable)) {
            return false;
        }
        return true;
    }

    /**
     * Method to get constraint deferred
     * 
     * @param deferred
     * @return boolean
     * @throws SQLException the SQLException
     **/
    private boolean setConstraintDeferred(String deferred) throws SQLException {
        // Only DEFERRED in any case counts as deferred; IMMEDIATE, other text and null give false.
        if ("DEFERRED".equalsIgnoreCase(deferred)) {
            return true;
        }
        return false;
    }

    /**
     * Method to return the checks info
     * 
     * @param connection the DBConnection
     * @return List<String[]> the List of String
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    public List<String[]> getChecksInfo(DBConnection connection) throws DatabaseCriticalException,
            DatabaseOperationException {
        // Same precondition as the other section getters: general info must have been loaded
        // first.
        populatePropertiesTableChecksInfo(connection);
        return propertiesTableMetadata.getCheckInfo();
    }

    /**
     * Method to populate table Checks info
     * 
     * @param connection the DBConnection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void populatePropertiesTableChecksInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        String tableChecksConstraintInfoQuery = ZTableQueryBuilder
                .getTableChecksConstraintInfoQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
        PreparedStatement stmt = connection.getPrepareStmt(tableChecksConstraintInfoQuery);

        ResultSet rs = null;
        try {
            stmt.setString(1, table.getName());
            stmt.setString(2, table.getNameSpaceName());
            rs = stmt.executeQuery();
            // The check list is cleared before refilling so that a reload does not duplicate check
            // constraints.
            propertiesTableMetadata.getCheckList().clear();
            while (rs.next()) {
                setCheckInfo(rs);
            }
        } catch (SQLException e) {
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);
        } finally {
            connection.closeResultSet(rs);
            connection.closeStatement(stmt);
        }
    }

    /**
     * Method to set table Check info
     * 
     * @param rs the ResultSet
     * @throws SQLException the SQLException
     **/
    private void setCheckInfo(ResultSet rs) throws SQLException {
        // Check constraints carry only the search expression and the four flags, which are
        // converted with the same helpers used for keys.
        ZPropertiesChecksConstraintMetadata checkData = new ZPropertiesChecksConstraintMetadata(
                rs.getString("CONSTRAINT_NAME"), propertiesTableMetadata);
        checkData.setCheckExpr(rs.getString("SEARCH_CONDITION"));
        checkData.setEnabled(setConstraintStatus(rs.getString("STATUS")));
        checkData.setDeferrable(setConstraintDeferrable(rs.getString("DEFERRABLE")));
        checkData.setDeferred(setConstraintDeferred(rs.getString("DEFERRED")));
        checkData.setValidated(setConstraintValidated(rs.getString("VALIDATED")));
        propertiesTableMetadata.addCheckList(checkData);
    }

    /**
     * returns index properties information
     * 
     * @param connection the DBConnection
     * @return List<String[]>
     * @throws DatabaseCriticalException
     * @throws DatabaseOperationException
     */
    public List<String[]> getIndexesInfo(DBConnection connection) throws DatabaseCriticalException,
            DatabaseOperationException {
        // Same precondition as the other section getters: general info must have been loaded
        // first.
        populatePropertiesTableIndexInfo(connection);
        return propertiesTableMetadata.getIndexInfo();
    }

    /**
     * Method to populate table Index info
     * 
     * @param connection the DBConnection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void populatePropertiesTableIndexInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        String tableIndexInfoQuery = ZTableQueryBuilder
                .getTableIndexInfoQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
        PreparedStatement stmt = connection.getPrepareStmt(tableIndexInfoQuery);

        ResultSet rs = null;
        try {
            stmt.setString(1, table.getName());
            stmt.setString(2, table.getNameSpaceName());
            rs = stmt.executeQuery();
            // The index list is cleared before refilling so that a reload does not duplicate
            // indexes.
            propertiesTableMetadata.getIndexList().clear();
            while (rs.next()) {
                setIndexInfo(rs);
            }
        } catch (SQLException e) {
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);
        } finally {
            if (rs != null) {
                connection.closeResultSet(rs);
            }
            connection.closeStatement(stmt);
        }
    }

    /**
     * Method to set table Index info
     * 
     * @param rs the ResultSet
     * @throws SQLException the SQLException
     **/
    private void setIndexInfo(ResultSet rs) throws SQLException {
        // Each index is created against the table's database and then linked to
        // propertiesTableMetadata, the same object the other sections fill.
        ZPropertiesIndexMetadata indexData = new ZPropertiesIndexMetadata(rs.getString("INDEX_NAME"),
                table.getDatabase());
        indexData.setTable(propertiesTableMetadata);
        indexData.setColumns(rs.getString("COLUMNS"));
        // IS_UNIQUE uses the same Y test as nullable columns, so NULL means not unique.
        indexData.setUnique(setBooleanFlag(rs.getString("IS_UNIQUE")));
        // Here INI_TRANS is read as text and parsed to an int, unlike the table-level value, which
        // uses getInt.
        indexData.setIniTrans(Integer.parseInt(rs.getString("INI_TRANS")));
        indexData.setTablespaceName(rs.getString("TABLESPACE_NAME"));
        propertiesTableMetadata.addIndexList(indexData);
    }

    /**
     * Method to get Distribution details
     * 
     * @param connection the DBConnection
     * @return List<String[]> the string array to keep distribution info
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    public List<String[]> getDistributionInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // When the distribution view is absent, the populate step does nothing, and this returns
        // whatever distribution rows the metadata already holds.
        populatePropertiesTableDistributionInfo(connection);
        return propertiesTableMetadata.getDistributionInfo();
    }

    /**
     * Method to populate table Distribution info
     * 
     * @param connection the DBConnection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void populatePropertiesTableDistributionInfo(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // Distribution data is queried only when the distribution system view exists; otherwise no
        // query runs and no distribution field is reset.
        if (isExistDistributeTable(connection)) {
            String tableDistributionInfoQuery = ZTableQueryBuilder
                    .getTableDistributionInfoQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
            PreparedStatement stmt = connection.getPrepareStmt(tableDistributionInfoQuery);

            ResultSet rs = null;
            try {
                stmt.setString(1, table.getName());
                stmt.setString(2, table.getNameSpaceName());
                rs = stmt.executeQuery();
                // Type and columns are reset together with the list because each row parser sets
                // them again; if no rows come back they stay null.
                propertiesTableMetadata.setDistributionType(null);
                propertiesTableMetadata.setDistributionColumns(null);
                propertiesTableMetadata.getDistributionList().clear();
                // Each row is parsed into distribution entries: one entry for hash or replication,
                // and one per group for list or range.
                while (rs.next()) {
                    setDistributionInfo(rs);
                }
            } catch (SQLException e) {
                GaussUtils.handleCriticalException(e);
                throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);
            } finally {
                if (rs != null) {
                    connection.closeResultSet(rs);
                }
                connection.closeStatement(stmt);
            }
        }
    }

    /**
     * Checks whether the distribution system view exists.
     * 
     * @param connection the DBConnection
     * @return boolean
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    private boolean isExistDistributeTable(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        String distributeTableQuery = ZTableQueryBuilder
                .getDistributeTableQuery(OLTPVersionFactory.getOLTPVersion(table.getServerVersion()));
        PreparedStatement stmt = connection.getPrepareStmt(distributeTableQuery);

        ResultSet rs = null;
        try {
            // system table entry is given as "owner.viewName"
            String[] ownerAndViewName = OLTPVersionFactory
                    .getOLTPVersion(table.getServerVersion()).getSysTable(35).split("\\.");
            // The owner part is bound as parameter 1 and the view name as parameter 2.
            stmt.setString(1, ownerAndViewName[0]);
            stmt.setString(2, ownerAndViewName[1]);
            rs = stmt.executeQuery();
            // Returns false when no row comes back or VIEW_COUNT is 0; any other count falls
            // through to true once the resources are closed.
            if (rs.next()) {
                if (rs.getInt("VIEW_COUNT") == 0) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (SQLException e) {
            GaussUtils.handleCriticalException(e);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", e);
        } finally {
            if (rs != null) {
                connection.closeResultSet(rs);
            }
            connection.closeStatement(stmt);
        }
        // Reached only when the query returned a row with a nonzero VIEW_COUNT.
        return true;
    }

    /**
     * Method to set table distribution info
     * 
     * @param rs the ResultSet
     * @throws SQLException the SQLException
     **/
    private void setDistributionInfo(ResultSet rs) throws SQLException {
        // Both keywords are searched as plain text within DIST_INFO; GROUPID also serves as the
        // split pattern for list and range groups.
        String groupIdKeyword = "GROUPID";
        String valuesKeyword = "VALUES";

        String distInfo = rs.getString("DIST_INFO");

        // Hash and Replication
        if ((distInfo.startsWith("HASH")) || (distInfo.startsWith("REPLICATION"))) {
            // Text starting with HASH or REPLICATION goes to the hash/replication parser; every
            // other prefix is handled as list or range.
            setHashOrReplicationDistributionInfo(distInfo, groupIdKeyword);
        }

        // List and Range
        else {
            setListOrRangeDistributionInfo(distInfo, groupIdKeyword, valuesKeyword);
        }
    }

    /**
     * Method to set table distribution info (Hash/Replication)
     * 
     * @param distInfo
     * @param groupIdKeyword
     **/
    private void setHashOrReplicationDistributionInfo(String distInfo, String groupIdKeyword) {
        if (distInfo != null) {
            String groupId = null;
            String distributionColumns = null;

            // Hash
            if (distInfo.startsWith("HASH")) {
                propertiesTableMetadata.setDistributionType("HASH");
                // Matches the trailing group clause, with or without a USING BASIC part, running
                // to the end of the text; for HASH(ID) ON GROUPID(1, 2) the match is " ON
                // GROUPID(1, 2)".
                String regex = "((\\sUSING\\sBASIC\\s)|\\s)ON\\sGROUPID\\((\\d+(,\\s)?)+\\)$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(distInfo);
                if (matcher.find()) {
                    String groupIdStr = matcher.group();
                    // Columns are the text between the first "(" and the character before the
                    // matched clause: HASH(ID) ON GROUPID(1, 2) gives ID, and HASH(ID) USING BASIC
                    // ON GROUPID(1) matches from " USING", which again leaves ID.
                    distributionColumns = distInfo.substring(distInfo.indexOf("(") + 1, distInfo.indexOf(groupIdStr) - 1);
                    // The group ids start just after "GROUPID(" and stop before the final ")", so
                    // " ON GROUPID(1, 2)" yields "1, 2".
                    groupId = groupIdStr.substring(groupIdStr.indexOf(groupIdKeyword) + groupIdKeyword.length() + 1, groupIdStr.length() - 1);
                }
                // If the pattern does not match, columns and group id stay null, but the type is
                // still HASH and an entry with a null group id is still added.
                propertiesTableMetadata.setDistributionColumns(distributionColumns);
            }

            // Replication
            else {
                propertiesTableMetadata.setDistributionType("REPLICATION");

                // Takes everything after "GROUPID(" except the last character and trims it, so
                // REPLICATION ON GROUPID(3) yields 3.
                groupId = distInfo.substring(distInfo.indexOf(groupIdKeyword) + groupIdKeyword.length() + 1, distInfo.length() - 1).trim();
            }
            // Hash and replication add exactly one entry each, holding a group id and no values.
            ZPropertiesTableDistributionData propertiesTableDistributionData = new ZPropertiesTableDistributionData();
            propertiesTableDistributionData.setGroupID(groupId);
            propertiesTableMetadata.addDistributionList(propertiesTableDistributionData);
        }
    }

    /**
     * Method to set table distribution info (List/Range)
     * 
     * @param distInfo
     * @param groupIdKeyword
     * @param valuesKeyword
     **/
    private void setListOrRangeDistributionInfo(String distInfo, String groupIdKeyword,
            String valuesKeyword) {
        if (distInfo != null) {
            // The distribution type is the text before the first "(", for example LIST or RANGE.
            propertiesTableMetadata.setDistributionType(distInfo.substring(0, distInfo.indexOf("(")));
            String regex = null;
            // Only a LIST prefix gets the list pattern; every other prefix uses the LESS THAN
            // pattern.
            if (propertiesTableMetadata.getDistributionType().equals("LIST")) {
                // Matches a parenthesised block of one or more "GROUPID n VALUES (...)" parts that
                // runs to the end of the text.
                regex = "\\((GROUPID\\s\\d+\\sVALUES\\s\\((.+(,)?)+\\)(,\\s)?)+\\)$";
            } else {
                // Same block shape, but each part reads GROUPID n VALUES LESS THAN followed by its
                // bound.
                regex = "\\((GROUPID\\s\\d+\\sVALUES\\sLESS\\sTHAN\\s.+(,\\s)?)+\\)$";
            }
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(distInfo);
            String distributionColumns = null;
            String groupId = null;
            String distributionValues = null;
            String[] groupIdAndValue;
            if (matcher.find()) {
                String groupIdAndValues = matcher.group();
                // Columns are the text between the first "(" and the character just before the
                // matched block, so that one character is dropped.
                distributionColumns = distInfo.substring(distInfo.indexOf("(") + 1,
                        distInfo.indexOf(groupIdAndValues) - 1);
                propertiesTableMetadata.setDistributionColumns(distributionColumns);
                // Splitting on GROUPID leaves the block's opening "(" as element 0, which is why
                // the loop starts at 1; each later element holds one group's id and values.
                groupIdAndValue = groupIdAndValues.split(groupIdKeyword);
                for (int j = 1; j < groupIdAndValue.length; j++) {
                    groupIdAndValue[j] = groupIdAndValue[j].trim();
                    // The id is the trimmed text before VALUES, so the element "1 VALUES (10,
                    // 20)," gives 1.
                    groupId = (groupIdAndValue[j].substring(0, groupIdAndValue[j].indexOf(valuesKeyword))).trim();
                    if (propertiesTableMetadata.getDistributionType().equals("LIST")) {
                        // Skips "VALUES (" and drops the last two characters, which are ")," for a
                        // middle group and "))" for the last one: "1 VALUES (10, 20)," gives 10,
                        // 20 and "2 VALUES (30))" gives 30.
                        distributionValues = groupIdAndValue[j]
                                .substring(groupIdAndValue[j].indexOf(valuesKeyword) + valuesKeyword.length() + 2,
                                        groupIdAndValue[j].length() - 2);
                    } else {
                        // Skips "VALUES " and drops one trailing character, either the "," or the
                        // block's closing ")", so "1 VALUES LESS THAN (100)," gives LESS THAN
                        // (100).
                        distributionValues = groupIdAndValue[j]
                                .substring(groupIdAndValue[j].indexOf(valuesKeyword) + valuesKeyword.length() + 1,
                                        groupIdAndValue[j].length() - 1);
                    }
                    // One entry is added per group, in the order the groups appear in the text.
                    ZPropertiesTableDistributionData propertiesTableDistributionData = new ZPropertiesTableDistributionData();
                    propertiesTableDistributionData.setGroupID(groupId);
                    propertiesTableDistributionData.setDistributionValues(distributionValues);
                    propertiesTableMetadata.addDistributionList(propertiesTableDistributionData);
                }
            }
        }
    }

    /**
     * returns the properties for table
     */
    @Override
    public IObjectPropertyData getParentProperties(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
        // Section names are rebuilt on every call, and their order must match the order in which
        // addInfo appends rows, because the converter pairs names with row lists by position.
        propertiesNamesList = new ArrayList<String>();
        propertiesNamesList.add("General");
        propertiesNamesList.add("Columns");
        propertiesNamesList.add("Index");
        propertiesNamesList.add("Distribution");
        propertiesNamesList.add("Keys");
        propertiesNamesList.add("Checks");

        // A new list on each call keeps repeated calls from stacking extra sections onto earlier
        // ones.
        propertiesInfoList = new LinkedList<List<String[]>>();

        addInfo(conn);
        // Stored only after all six sections are loaded, so the original metadata reflects the
        // full state just read rather than a partial one.
        this.setOriginalPropertiesTableMetadata(this.propertiesTableMetadata.getClone());
        return convertToObjectPropertyData.getParentObjectPropertyData(propertiesNamesList, propertiesInfoList,
                this.propertiesTableMetadata, this, this.propOpType);
    }

    /**
     * Method to add info
     * 
     * @param conn the DBConnection
     * @throws DatabaseCriticalException the DatabaseCriticalException
     * @throws DatabaseOperationException the DatabaseOperationException
     **/
    protected void addInfo(DBConnection conn)
            throws DatabaseCriticalException, DatabaseOperationException {
        // General info must come first, since it creates propertiesTableMetadata, which every
        // later section uses.
        propertiesInfoList.add(getGeneralTableInfo(conn));
        propertiesInfoList.add(getColumnInfo(conn));
        propertiesInfoList.add(getIndexesInfo(conn));

        // Distribution is added after Index to match its position in propertiesNamesList.
        propertiesInfoList.add(getDistributionInfo(conn));
        propertiesInfoList.add(getKeysInfo(conn));
        propertiesInfoList.add(getChecksInfo(conn));
    }

    /**
     * refresh table properties
     */
    @Override
    public void refreshObject(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException, MPPDBIDEException {
        // Delegates the refresh to the table's namespace, passing this table, the connection and
        // true.
        this.table.getNamespace().refreshTable(table, connection, true);
    }

    /**
     * @return the originalPropertiesTableMetadata
     */
    public ZPropertiesTableMetadata getOriginalPropertiesTableMetadata() {
        return this.originalPropertiesTableMetadata;
    }

    /**
     * @param originalPropertiesTableMetadata the originalPropertiesTableMetadata to set
     */
    public void setOriginalPropertiesTableMetadata(ZPropertiesTableMetadata originalPropertiesTableMetadata) {
        this.originalPropertiesTableMetadata = originalPropertiesTableMetadata;
    }

    /**
     * Method to check object exists or not
     **/
    @Override
    public boolean isObjectExists() {
        // Looks the table up by its oid in its namespace; the result is false only when that
        // lookup returns null.
        if (this.table.getNamespace().getTableById(this.table.getOid()) != null) {
            return true;
        }
        return false;
    }
}
