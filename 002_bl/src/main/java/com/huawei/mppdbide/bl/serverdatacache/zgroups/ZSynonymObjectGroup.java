package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZSynonymMetaData;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 
 * Title: ZSynonymObjectGroup
 * 
 * Description: The Class ZSynonymObjectGroup.
 */

public class ZSynonymObjectGroup extends OLTPObjectGroup<ZSynonymMetaData>
{
    private ZNamespace namespace;

    private ZDatabase db;

    /**
     * Both %s slots take system table names and both ? slots take the owner; UNION drops duplicate
     * rows, and the ORDER BY lists tables before views.
     */
    private static final String FETCH_OBJECT_NAME = "SELECT OWNER, TABLE_NAME OBJECT_NAME, 'TABLE' OBJECT_TYPE FROM %s"
            + " WHERE OWNER = ? " + "UNION SELECT OWNER, VIEW_NAME OBJECT_NAME, 'VIEW' OBJECT_TYPE FROM %s "
            + "WHERE OWNER = ? ORDER BY OBJECT_TYPE";

    /**
     * Instantiates a new synonym object group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ZSynonymObjectGroup(final OBJECTTYPE type, final Object parent)
    {
        super(type, parent);
        // The cast requires the parent to be a ZNamespace, so any other parent fails here with
        // ClassCastException before the database is cached.
        this.namespace = (ZNamespace)parent;
        // The database is captured once at construction, so later changes to the namespace's
        // database are not seen by getDatabase.
        this.db = namespace.getDatabase();
    }

    /**
     * Gets the database.
     *
     * @return the database
     */
    @Override
    public ZDatabase getDatabase()
    {
        return db;
    }

    /**
     * Gets the parent.
     *
     * @return the parent
     */
    @Override
    public Object getParent()
    {
        return namespace;
    }

    /*
     * (non-Javadoc) @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /*
     * (non-Javadoc) @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }
    
    /**
     * This method fetches the Table and View Object names
     * 
     * @param namespace the name space
     * @param conn the DB connection
     * @param synonymOwner the Synonym Owner
     * @return the list of Object names
     * @throws DatabaseOperationException if DB operation fails
     * @exception DatabaseOperationException
     * @exception DatabaseCriticalException
     */
    public static List<String> fetchObjectName(ZNamespace namespace, DBConnection conn, String synonymOwner) throws DatabaseOperationException, DatabaseCriticalException {
    	
    	// system table ids 10 and 16 hold the tables and the views
    	String fetchObjectNamesStatement = String.format(Locale.ENGLISH, FETCH_OBJECT_NAME, 
    			OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion()).getSysTable(10),
    			OLTPVersionFactory.getOLTPVersion(namespace.getServerVersion()).getSysTable(16));
    	
    	ResultSet objectNameRS = null;
		PreparedStatement stmt = null;
		try {
			stmt = conn.getPrepareStmt(fetchObjectNamesStatement);
			// The same owner binds both placeholders, one per branch of the UNION.
			stmt.setString(1, synonymOwner);
			stmt.setString(2, synonymOwner);
			objectNameRS = stmt.executeQuery();

			// An owner with no tables or views yields an empty list, never null.
			boolean hasMore = objectNameRS.next();
			List<String> objectNameList = new ArrayList<>();
			while (hasMore) {
				// Only the name is collected, so a table and a view with the same name both
				// appear.
				String objectName = objectNameRS.getString("OBJECT_NAME");
				objectNameList.add(objectName);
				hasMore = objectNameRS.next();
			}
			
			return objectNameList;
		} catch (DatabaseOperationException | SQLException exception) {
			MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("ERR_GUI_RESULT_SET_INVALID"), exception);
			throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID");
		} finally {
			// The result set is closed before the statement that produced it; either may be null
			// if preparing or executing failed.
			if (objectNameRS != null) {
				conn.closeResultSet(objectNameRS);
			}
			if (stmt != null) {
				conn.closeStatement(stmt);
			}
		}
    }
}
