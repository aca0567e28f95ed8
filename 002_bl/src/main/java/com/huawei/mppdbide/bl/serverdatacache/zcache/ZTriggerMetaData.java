/*
 * Caches one trigger of a table (owner, enable state, validity and source text) and holds the
 * static routines that load, inspect and change triggers over a DBConnection. The fetch methods
 * query system tables chosen by the server version. They turn each row into an instance through
 * convertToTrigger and attach it to its ZTableMetaData, which owns the trigger list that refresh
 * and dropTrigger also edit. getDDL loads the source on demand and puts a create-or-replace header
 * in front of it, while enableTrigger and disableTrigger run ALTER TRIGGER and then update the
 * cached status. Every statement addresses the trigger by the owner-qualified name from
 * getDisplayName.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Locale;

public class ZTriggerMetaData extends ZBatchDropServerObject
        implements GaussOLTPDBMSObject {
    /**
     * Lists the triggers defined on one table by joining the two formatted catalogs on owner and
     * name; the two bind values are the table's owner and the table's name.
     */
    private static final String FETCH_TRIGGERS_FOR_TABLE_QUERY = "SELECT OBJ.OBJECT_ID, OBJ.STATUS OBJECT_STATUS, TRG.OWNER, TRG.TRIGGER_NAME, TRG.STATUS TRIGGER_STATUS" + " FROM %s TRG, %s OBJ" 
            + " WHERE TRG.OWNER = OBJ.OWNER AND TRG.TRIGGER_NAME = OBJ.OBJECT_NAME AND OBJ.OBJECT_TYPE = 'TRIGGER'" + " AND TRG.TABLE_OWNER = ? AND TRG.TABLE_NAME = ?";

    /**
     * Uses the same join as the per-table query but filters only by table owner, and adds
     * TABLE_NAME so each row can be routed to its cached table.
     */
    private static final String FETCH_ALL_TRIGGERS_FOR_OWNER_QUERY = "SELECT OBJ.OBJECT_ID, OBJ.STATUS OBJECT_STATUS, TRG.OWNER, TRG.TRIGGER_NAME, TRG.TABLE_NAME, TRG.STATUS TRIGGER_STATUS" + " FROM %s TRG, %s OBJ" 
            + " WHERE TRG.OWNER = OBJ.OWNER AND TRG.TRIGGER_NAME = OBJ.OBJECT_NAME AND OBJ.OBJECT_TYPE = 'TRIGGER'" + " AND TRG.TABLE_OWNER = ?";

    private static final String FETCH_TRIGGER_SOURCE_QUERY = "SELECT TRG.SOURCE" + " FROM %s TRG" 
            + " WHERE TRG.OWNER = ? AND TRG.TRIGGER_NAME = ?";

    private static final String ENABLE_TRIGGER_STATEMENT = "ALTER TRIGGER %s ENABLE";
    private static final String DISABLE_TRIGGER_STATEMENT = "ALTER TRIGGER %s DISABLE";
    private static final String DROP_TRIGGER_STATEMENT = "DROP TRIGGER IF EXISTS %s";
    /**
     * Re-reads the status columns for one trigger, bound by trigger owner and name; an empty
     * result means the trigger no longer exists.
     */
    private static final String REFRESH_TRIGGER_STATEMENT = "SELECT OBJ.OBJECT_ID, OBJ.STATUS OBJECT_STATUS, TRG.OWNER, TRG.TRIGGER_NAME, TRG.STATUS TRIGGER_STATUS"
            + " FROM %s TRG, %s OBJ" + " WHERE TRG.OWNER = OBJ.OWNER AND TRG.TRIGGER_NAME = OBJ.OBJECT_NAME AND OBJ.OBJECT_TYPE = 'TRIGGER'" 
            + " AND TRG.OWNER = ? AND TRG.TRIGGER_NAME = ?";

    /**
     * Compared by exact equality with the fetched TRIGGER_STATUS, so any other value, including
     * null, counts as not enabled.
     */
    private static final String TRIGGER_STATUS_ENABLED = "ENABLED";
    private static final String TRIGGER_STATUS_DISABLED = "DISABLED";
    private static final String OBJECT_STATUS_INVALID = "INVALID";
    /**
     * MessageFormat pattern whose {0} takes the owner-qualified name, e.g. APP.TRG1 gives "create
     * or replace trigger APP.TRG1".
     */
    private static final String CREATE_OR_REPLACE_TRIGGER_CLAUSE = "create or replace trigger {0}";

    private String owner;
    private String tableOwner;
    /**
     * Filled only when getDDL runs, and null until then.
     */
    private String source;
    /**
     * Raw status strings as read from catalog rows; enableTrigger and disableTrigger overwrite
     * triggerStatus locally once their statement succeeds.
     */
    private String triggerStatus;
    private String objectStatus;
    /**
     * The owning table supplies the database, the parent trigger list and the namespace used in
     * search names.
     */
    private ZTableMetaData zTable;

    /**
     * zTable must be non-null because its database is read in the super call; the owner is unknown
     * here and convertToTrigger sets it afterwards.
     */
    public ZTriggerMetaData(long objectId, String triggerName, ZTableMetaData zTable) {
        super(objectId, triggerName, OBJECTTYPE.ZENITH_TABLE_TRIGGER, true, zTable.getDatabase());
        this.zTable = zTable;
    }

    /**
     * Builds the statement from the owner-qualified name with IF EXISTS, e.g. APP.TRG1 gives "DROP
     * TRIGGER IF EXISTS APP.TRG1"; isCascade does not change the text.
     */
    @Override
    public String getDropQuery(boolean isCascade) {
        return String.format(Locale.ENGLISH, DROP_TRIGGER_STATEMENT, this.getDisplayName());
    }

    /**
     * Updates the status fields in place if the trigger still exists, otherwise detaches this
     * object from its table. SQLException and DatabaseOperationException are rethrown as
     * DatabaseOperationException with the result-set message key, while DatabaseCriticalException
     * passes through; the result set and statement are closed in every case.
     */
    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        PreparedStatement prepareStmt = null;
        ResultSet rs = null;
        
        OltpType oltpType = OLTPVersionFactory.getOLTPVersion(this.getServerVersion());
        try {
            prepareStmt = dbConnection.getPrepareStmt(String.format(Locale.ENGLISH, REFRESH_TRIGGER_STATEMENT, oltpType.getSysTable(37),oltpType.getSysTable(4)));
            prepareStmt.setString(1, this.getOwner());
            prepareStmt.setString(2, this.getName());

            rs = prepareStmt.executeQuery();
            if(rs.next()) {
                refreshTriggerInfo(rs);
            } else {
                this.zTable.removeTrigger(this);
            }
        } catch (SQLException | DatabaseOperationException exception) {
            MPPDBIDELoggerUtility.error("error while refresh trigger", exception);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            dbConnection.closeResultSet(rs);
            dbConnection.closeStatement(prepareStmt);
        }
    }

    private void refreshTriggerInfo(ResultSet rs) throws SQLException {
        this.triggerStatus = rs.getString("TRIGGER_STATUS");
        this.objectStatus = rs.getString("OBJECT_STATUS");        
    }

    /**
     * String.valueOf keeps an unset owner from throwing and yields "null.TRG1"; with owner APP the
     * result is "APP.TRG1".
     */
    @Override
    public String getDisplayName() {
        return new StringBuilder(String.valueOf(this.getOwner())).append('.').append(super.getDisplayName())
                .toString();
    }

    @Override
    public ZTriggerList<ZTriggerMetaData> getParent() {
        return this.zTable.getTriggers();
    }

    /**
     * Replaces the table's trigger list with the catalog contents. The list is cleared only after
     * the query returns, so a failing query keeps the old list, but an error while reading rows
     * leaves it partly filled. The table is marked loaded only after every row has been added.
     */
    public static void fetchAllTriggersForTable(DBConnection dbConnection, ZTableMetaData zTable)
            throws DatabaseOperationException, DatabaseCriticalException {
        PreparedStatement prepareStmt = null;
        ResultSet rs = null;
        
        OltpType oltpType = OLTPVersionFactory.getOLTPVersion(zTable.getServerVersion());
        try {
            prepareStmt = dbConnection.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_TRIGGERS_FOR_TABLE_QUERY, oltpType.getSysTable(37),oltpType.getSysTable(4)));
            prepareStmt.setString(1, zTable.getParent().getName());
            prepareStmt.setString(2, zTable.getName());

            rs = prepareStmt.executeQuery();
            zTable.clearTriggers();

            while (rs.next()) {
                ZTriggerMetaData trigger = convertToTrigger(rs, zTable);
                zTable.addTrigger(trigger);
            }

            zTable.setLoaded(true);
        } catch (SQLException | DatabaseOperationException exception) {
            MPPDBIDELoggerUtility.error("error while fetching trigger", exception);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            dbConnection.closeResultSet(rs);
            dbConnection.closeStatement(prepareStmt);
        }
    }

    /**
     * Loads the triggers for every table of one namespace in a single query and skips rows whose
     * TABLE_NAME does not resolve to a cached ZTableMetaData. Unlike the per-table fetch, it
     * neither clears existing lists nor marks tables loaded.
     */
    public static void fetchAllTriggers(DBConnection dbConnection, ZNamespace namespace)
            throws DatabaseOperationException, DatabaseCriticalException {
        PreparedStatement prepareStmt = null;
        ResultSet rs = null;
        
        OltpType oltpType = OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion());
        try {
            prepareStmt = dbConnection.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_ALL_TRIGGERS_FOR_OWNER_QUERY, oltpType.getSysTable(37),oltpType.getSysTable(4)));
            prepareStmt.setString(1, namespace.getName());

            rs = prepareStmt.executeQuery();

            while (rs.next()) {
                ServerObject serverObject = namespace.getTableByName(rs.getString("TABLE_NAME"));
                if(null != serverObject  && serverObject instanceof ZTableMetaData) {
                    ZTableMetaData zTable = (ZTableMetaData) serverObject;
                    ZTriggerMetaData trigger = convertToTrigger(rs, zTable);
                    zTable.addTrigger(trigger);
                }
            }
        } catch (SQLException | DatabaseOperationException exception) {
            MPPDBIDELoggerUtility.error("error while fetching trigger", exception);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            dbConnection.closeResultSet(rs);
            dbConnection.closeStatement(prepareStmt);
        }
    }

    public boolean isEnabled() {
        return TRIGGER_STATUS_ENABLED.equals(this.triggerStatus);
    }

    /**
     * True only when the fetched object status is exactly INVALID; a null status gives false.
     */
    public boolean isInvalid() {
        return OBJECT_STATUS_INVALID.equals(this.objectStatus);
    }

    /**
     * Reads the trigger body, stores it on zTrigger as a side effect, and returns it behind a
     * header line. If no row is found, MPPDBIDEException ERR_TRIGGER_NO_EXIST is thrown; it is not
     * one of the caught types, so it leaves unwrapped, while SQL and operation errors become
     * DatabaseOperationException.
     */
    public static String getDDL(ZTriggerMetaData zTrigger, DBConnection dbConnection)
            throws MPPDBIDEException{
    	PreparedStatement prepareStmt = null;
    	ResultSet rs = null;
    	
    	OltpType oltpType = OLTPVersionFactory.getOLTPVersion(zTrigger.getServerVersion());
    	try {
    		prepareStmt = dbConnection.getPrepareStmt(String.format(Locale.ENGLISH, FETCH_TRIGGER_SOURCE_QUERY, oltpType.getSysTable(37)));
    		prepareStmt.setString(1,  zTrigger.getOwner());
    		prepareStmt.setString(2, zTrigger.getName());
    		
    		rs = prepareStmt.executeQuery();
    		if(rs.next()) {
    			zTrigger.setSource(rs.getString("SOURCE"));
    		} else {
    		    MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_TRIGGER_NO_EXIST"));
    			throw new MPPDBIDEException("ERR_TRIGGER_NO_EXIST");
    		}
    	} catch (SQLException | DatabaseOperationException exception) {
            MPPDBIDELoggerUtility.error("error while fetching trigger", exception);
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            dbConnection.closeResultSet(rs);
            dbConnection.closeStatement(prepareStmt);
        }

        // With owner APP, name TRG1 and source "BEFORE INSERT ON T1 ...", the result is the line
        // "create or replace trigger APP.TRG1" with the source on the next line.
        StringBuilder triggerDDLTemplate = new StringBuilder(128);
        triggerDDLTemplate.append(MessageFormat.format(CREATE_OR_REPLACE_TRIGGER_CLAUSE, zTrigger.getDisplayName()));
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);            
        triggerDDLTemplate.append(zTrigger.getSource());

        return triggerDDLTemplate.toString();
    }


    /**
     * The cached status changes only after execNonSelect returns, so a failed ALTER leaves
     * isEnabled as it was; disableTrigger follows the same order.
     */
    public static void enableTrigger(ZTriggerMetaData zTrigger, DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        dbConnection.execNonSelect(String.format(Locale.ENGLISH, ENABLE_TRIGGER_STATEMENT, zTrigger.getDisplayName()));
        zTrigger.triggerStatus = TRIGGER_STATUS_ENABLED;
    }

    public static void disableTrigger(ZTriggerMetaData zTrigger, DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        dbConnection.execNonSelect(String.format(Locale.ENGLISH, DISABLE_TRIGGER_STATEMENT, zTrigger.getDisplayName()));
        zTrigger.triggerStatus = TRIGGER_STATUS_DISABLED;
    }

    /**
     * The object is removed from its table's list only after the DROP runs without error.
     */
    public static void dropTrigger(ZTriggerMetaData zTrigger, DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        dbConnection.execNonSelect(zTrigger.getDropQuery(false));
        zTrigger.getZTable().removeTrigger(zTrigger);
    }

    /**
     * Needs the OBJECT_ID, TRIGGER_NAME, OWNER, TRIGGER_STATUS and OBJECT_STATUS columns, which
     * every query that calls it selects; tableOwner and source stay unset.
     */
    private static ZTriggerMetaData convertToTrigger(ResultSet rs, ZTableMetaData zTable) throws SQLException {
        ZTriggerMetaData trigger = new ZTriggerMetaData(rs.getLong("OBJECT_ID"), rs.getString("TRIGGER_NAME"), zTable);
        trigger.setOwner(rs.getString("OWNER"));
        trigger.triggerStatus = rs.getString("TRIGGER_STATUS");
        trigger.objectStatus = rs.getString("OBJECT_STATUS");
        return trigger;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTableOwner() {
        return tableOwner;
    }

    public void setTableOwner(String tableOwner) {
        this.tableOwner = tableOwner;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ZTableMetaData getZTable() {
        return zTable;
    }

    /**
     * Format is "name - namespace - type label", e.g. "TRG1 - APP - " followed by the label.
     */
    @Override
    public String getSearchName() {
            String ns = getZTable().getNamespace().getName();
    	    return new StringBuilder(String.valueOf(getName())).append(" - ").append(ns).append(" - ").append(this.getTypeLabel()).toString();
    }

    /**
     * Only another ZTriggerMetaData can be equal; the comparison and hashCode both come from the
     * parent, which keeps the two consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ZTriggerMetaData) {
            return super.equals(obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
