/*
 * Caches tablespace metadata for one database. fetchAllTablespaces reads every row of a system
 * table, chosen by server version, and adds one new object per row to the database. refresh
 * reloads a single row by id and re-adds this same instance. convertToTablespaces builds or
 * renames the object and then copies flags, sizes, counts and status from the row. getDataFileInfo
 * joins the tablespace table with a data-file table for this id and rebuilds dataFileList, which
 * setDataFile and getDataFileList also share.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.Tablespace;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Class to store the tablespace data
 *
 */
public class ZTablespace extends ZOLTPServerObject implements GaussOLTPDBMSObject, Tablespace {
    // Sql queries used for Tablespace

	private static final String FETCH_DATAFILE_QUERY ="SELECT DF.FILE_NAME, DF.BYTES AS DATAFILE_SIZE, "
			+ "DF.AUTO_EXTEND, DF.AUTO_EXTEND_SIZE, DF.MAX_SIZE FROM %s TS LEFT JOIN %s DF ON(TS.ID = DF.TABLESPACE_ID) "
			+ "WHERE TS.ID = ";

    private static final String FETCH_QUERY = "SELECT * FROM %s";

    /**
     * The id is concatenated after formatting; for oid 5 the query ends with "WHERE ID = 5".
     */
    private static final String REFRESH_QUERY = "SELECT * FROM %s WHERE ID = ";
    private boolean isTemp = false;
    private boolean isMem = false;
    private int extentSize = 0;
    private int segmentCount = 0;
    private int fileCount = 0;
    private String status = "";

    /**
     * Each getDataFileInfo call clears and refills this same list and returns it, so a list
     * returned earlier changes with each later call.
     */
    private List<TablespaceDataFile> dataFileList = new ArrayList<TablespaceDataFile>();

    private String tablespaceName;

    /**
     * 
     * ZTablespace
     * 
     * @param oid oid
     * @param name name
     * @param database database
     * 
     */
    public ZTablespace(long oid, String name, ZDatabase database) {
        super(oid, name, OBJECTTYPE.ZENITH_TABLESPACE, true, database);
    }

    /**
     * 
     * Fetch all tablespaces
     * 
     * @param database database
     * @param dbConnection dbConnection
     * @throws DatabaseOperationException DatabaseOperationException
     * @throws DatabaseCriticalException DatabaseCriticalException
     */
    public static void fetchAllTablespaces(ZDatabase database, DBConnection dbConnection)
            throws DatabaseOperationException, DatabaseCriticalException {
        ResultSet rs = null;
        try {
            String query = String.format(FETCH_QUERY,
                    OLTPVersionFactory.getOLTPVersion(database.getServerVersion()).getSysTable(23));
            rs = dbConnection.execSelectAndReturnRs(query);

            // A null second argument makes convertToTablespaces create a fresh object for each
            // row. Unlike refresh, nothing is removed from the database before adding.
            while (rs.next()) {
                ZTablespace tblspce = convertToTablespaces(rs, null, database);
                database.addTablespace(tblspce);
            }
        } catch (DatabaseOperationException | SQLException e) {
            // Only operation and SQL errors are wrapped here; a DatabaseCriticalException passes
            // through unchanged.
            throw new DatabaseOperationException("Fetch Tablespace.", e);
        } finally {
            dbConnection.closeResultSet(rs);
        }

    }

    /**
     * 
     * Get table space name
     * 
     * @return String
     */
    public String getTablespaceName() {
        return tablespaceName;
    }

    /**
     * 
     * Set table space name
     * 
     * @param tablespaceName tablespace Name
     */
    public void setTablespaceName(String tablespaceName) {
        this.tablespaceName = tablespaceName;
    }

    private static ZTablespace convertToTablespaces(ResultSet rs, ZTablespace tblspceParam, ZDatabase db)
            throws SQLException {
        ZTablespace tblspce = tblspceParam;
        // With a null parameter, a new object is built from ID and NAME. Otherwise the existing
        // instance keeps its oid and only its name is updated from the row.
        if (tblspce == null) {
            tblspce = new ZTablespace(rs.getInt("ID"), rs.getString("NAME"), db);
        } else {
            tblspce.setName(rs.getString("NAME"));
        }

        // These setters run on both paths, so a refresh overwrites every cached property with the
        // current row.
        tblspce.setTemporary(rs.getBoolean("TEMPORARY"));
        tblspce.setMemory(rs.getBoolean("IN_MEMORY"));
        tblspce.setExtentSize(rs.getInt("EXTENT_SIZE"));
        tblspce.setSegmentCount(rs.getInt("SEGMENT_COUNT"));
        tblspce.setFileCount(rs.getInt("FILE_COUNT"));
        tblspce.setStatus(rs.getString("STATUS"));

        return tblspce;
    }

    /**
     * 
     * refresh
     * 
     * @param dbConnection dbConnection
     * @throws DatabaseCriticalException DatabaseCriticalException
     * @throws DatabaseOperationException DatabaseOperationException
     */
    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {

        ZDatabase database = this.getDatabase();
        // The system table name is formatted in first and the oid is then appended, giving for
        // example "SELECT * FROM <table> WHERE ID = 12".
        String query = String.format(REFRESH_QUERY,
                OLTPVersionFactory.getOLTPVersion(database.getServerVersion()).getSysTable(23)) + this.getOid();

        execPullTablespace(database, dbConnection, query);

    }
    
    /**
     * 
     * Get tablespace Datafile Info
     * 
     * @param dbConnection DBConnection
     * @return List
     * @throws DatabaseCriticalException If there is any DatabaseCriticalException
     * @throws DatabaseOperationException If there is any DatabaseOperationException
     */
    public List<TablespaceDataFile> getDataFileInfo(DBConnection dbConnection)
            throws DatabaseCriticalException, DatabaseOperationException {
        ResultSet rs = null;
        TablespaceDataFile dataFile = null;
        // The server version selects the OltpType that supplies both system table names used in
        // the join.
        OltpType type = OLTPVersionFactory.getOLTPVersion(this.getDatabase().getServerVersion());

        String query = String.format(FETCH_DATAFILE_QUERY, type.getSysTable(23), type.getSysTable(20));
        query = query + this.getOid();

        // The list is emptied before the query runs. If reading fails partway, it holds only the
        // rows read before the failure.
        if (!dataFileList.isEmpty()) {
        	dataFileList.clear();
        }
        try {
            rs = dbConnection.execSelectAndReturnRs(query);

            boolean hasNext = rs.next();
            while (hasNext) {
                // AUTO_EXTEND is read as a boolean, while size and maximum are kept as the strings
                // the driver returns.
                dataFile = new TablespaceDataFile(rs.getString("FILE_NAME"), rs.getString("DATAFILE_SIZE"),
                        rs.getBoolean("AUTO_EXTEND"), rs.getString("AUTO_EXTEND_SIZE"),
						rs.getString("MAX_SIZE"));
                dataFileList.add(dataFile);

                hasNext = rs.next();
            }
        } 
        catch (SQLException e) {
            // Only SQLException is wrapped here; errors from execSelectAndReturnRs propagate with
            // their own type.
            throw new DatabaseOperationException("Fetch Tablespace Datafile failed.", e);
        } 
        finally {
            if (rs != null) {
                dbConnection.closeResultSet(rs);
            }
        }
        return dataFileList;
    }

    /**
     * 
     * Cancel create tablespace Query
     * 
     * @param connection connection
     * @throws DatabaseCriticalException DatabaseCriticalException
     * @throws DatabaseOperationException DatabaseOperationException
     */
    public void cancelCreateTablespaceQuery(DBConnection connection)
            throws DatabaseCriticalException, DatabaseOperationException {
        // This only forwards the cancel request to the given connection; no field of this object
        // changes.
        connection.cancelQuery();
    }

    private void execPullTablespace(ZDatabase database, DBConnection dbConnection, String qry)
            throws DatabaseCriticalException, DatabaseOperationException {
        ResultSet rs = null;
        try {
            rs = dbConnection.execSelectAndReturnRs(qry);
            // The tablespace is removed before the row is checked, so if the id no longer exists
            // it stays out of the database. Because removal comes before rs.next(), an error in
            // next also leaves it removed.
            database.removeTablespace(this);
            if (rs.next()) {
                // Passing this reuses the same instance, so references held elsewhere see the
                // refreshed values after it is re-added.
                ZTablespace tablespace = convertToTablespaces(rs, this, database);
                database.addTablespace(tablespace);
            }
        } catch (DatabaseOperationException | SQLException e) {
            throw new DatabaseOperationException("Fetch Tables failed.", e);
        } finally {
            dbConnection.closeResultSet(rs);
        }
    }

    /**
     * executeCreateTablespaceQuery
     * 
     * @param query string
     * @param connection DBConnection
     * @throws DatabaseOperationException DatabaseOperationException
     * @throws DatabaseCriticalException DatabaseCriticalException
     */
    public void executeCreateTablespaceQuery(String query, DBConnection connection)
            throws DatabaseOperationException, DatabaseCriticalException {
        // The statement text is run as given, and the cached tablespaces are not refreshed
        // afterwards.
        connection.execNonSelect(query);
    }
/**
 * Returns server
 * @return server
 */
    @Override
    public ZServer getServer() {
        // The cast requires the database's server to be a ZServer; any other server type throws
        // ClassCastException.
        return (ZServer) getDatabase().getServer();
    }

    /**
     * 
     * is temporary
     * 
     * @return boolean
     */
    public boolean isTemporary() {
        return isTemp;
    }

    /**
     * 
     * set temporary
     * 
     * @param isTemp isTemp
     */
    public void setTemporary(boolean isTemp) {
        this.isTemp = isTemp;
    }

    /**
     * 
     * is Memory
     * @return boolean
     */
    public boolean isMemory() {
        return isMem;
    }

    /**
     * 
     * set Memory
     * 
     * @param isMem boolean
     */
    public void setMemory(boolean isMem) {
        this.isMem = isMem;
    }

    /**
     * 
     * getExtentSize
     * 
     * @return extent size
     */
    public int getExtentSize() {
        return extentSize;
    }

    /**
     * 
     * setExtentSize
     * 
     * @param extentSize int
     */
    public void setExtentSize(int extentSize) {
        this.extentSize = extentSize;
    }

    /**
     * 
     * get segment count
     * 
     * @return int
     */
    public int getSegmentCount() {
        return segmentCount;
    }

    /**
     * 
     * set Segment Count
     * 
     * @param segmentCount int
     */
    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    /**
     * 
     * get File Count
     * @return int
     */
    public int getFileCount() {
        return fileCount;
    }

    /**
     * 
     * set file Count
     * @param fileCount fileCount
     */
    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    /**
     * 
     * get status
     * @return String
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * set Status
     * @param status String
     */
    public void setStatus(String status) {
        this.status = status;
    }

	/**
	 * 
	 * Set Data file
	 * 
	 * @param dataFile
	 *            DataFile
	 */
    public void setDataFile(TablespaceDataFile dataFile) {
        // A file already in the list, as judged by TablespaceDataFile's equals, is not added a
        // second time.
        if (!dataFileList.contains(dataFile)) {
            dataFileList.add(dataFile);
        }
    }
    /**
     * 
     * Get data file list
     * @return List
     */
    public List<TablespaceDataFile> getDataFileList() {
        return dataFileList;
    }
}
