/*
 * Keeps an in-memory cache of one schema's tables, views, functions/procedures, sequences and
 * synonyms, each in its own object group that is created empty when the namespace is built. Full
 * loads (getAllObjects, refresh) and per-group reloads (refreshType) pass this namespace and a
 * connection to static fetch helpers, and wrap their failures in exceptions with fixed message
 * keys. A load status moves to loaded only after every load step succeeds; the object browser
 * label and lazy-load checks read that status. Name searches gather results from several groups
 * into one sorted map, and equality depends only on the oid and the owning database.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.IDebugObject;
import com.huawei.mppdbide.bl.serverdatacache.ILazyLoadObject;
import com.huawei.mppdbide.bl.serverdatacache.INamespace;
import com.huawei.mppdbide.bl.serverdatacache.JobCancelStatus;
import com.huawei.mppdbide.bl.serverdatacache.LOADSTATUS;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.groups.ObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZDebugObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZSequenceObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZSynonymObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZTableObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZViewObjectGroup;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 
 * Description: The Class ZNamespace.
 *
 */
public class ZNamespace extends ZOLTPServerObject
        implements GaussOLTPDBMSObject, ILazyLoadObject, INamespace {

    /** The z functions. */
    private ZDebugObjectGroup zFunctions;

    /** The z tables. */
    private ZTableObjectGroup zTables;

    /** The z views. */
    private ZViewObjectGroup zViews;
    
    /**
     * Sequence and synonym groups, built in the constructor beside the other three and included in
     * the children, size and clear operations.
     */
    private ZSequenceObjectGroup zSequences;
    private ZSynonymObjectGroup zSynonyms;

    /**
     * Lazy-load state, read and written through the ILazyLoadObject defaults; it starts as not
     * loaded and is set to loaded only when a full or on-demand load completes.
     */
    private LOADSTATUS loadStatus;

    /**
     * Group size limit used by canLoadNextLevel; a group holding this many objects or more is not
     * expanded further.
     */
    private int defaultObjectLoadOltpThreshold = 3000;

    /**
     * Instantiates a new z namespace.
     *
     * @param oid the oid
     * @param name the name
     * @param db the db
     */
    public ZNamespace(long oid, String name, ZDatabase db) {
        // All five groups are created before any load, so the getters and add/remove methods work
        // right after construction even though the groups are still empty.
        super(oid, name, OBJECTTYPE.ZENITH_NAMESPACE, true, db);
        this.zFunctions = new ZDebugObjectGroup(OBJECTTYPE.ZENITH_FUNCTIONS_GROUP, this);
        this.zTables = new ZTableObjectGroup(OBJECTTYPE.ZENITH_TABLE_GROUP, this);
        this.zViews = new ZViewObjectGroup(OBJECTTYPE.ZENITH_VIEW_GROUP, this);
        this.zSequences = new ZSequenceObjectGroup(OBJECTTYPE.ZSEQUENCES_GROUP, this);
        this.zSynonyms = new ZSynonymObjectGroup(OBJECTTYPE.ZENITH_SYNONYM_GROUP, this);
        this.setNotLoaded();
    }

    @Override
    public void refresh(DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        // A full refresh reloads every group with no cancel status, so it cannot be interrupted
        // through a JobCancelStatus.
        this.getAllObjects(conn, null);
    }

    @Override
    public String getSearchName() {
        // For a namespace named SALES this yields "SALES - " followed by the type label.
        return this.getName() + " - " + this.getTypeLabel();
    }

    @Override
    public ZServer getServer() {
        // The cast assumes the owning database belongs to a ZServer; any other server type causes
        // a ClassCastException here.
        return (ZServer) this.getDatabase().getServer();
    }

    @Override
    public OLTPObjectGroup<ZDebugObjects> getFunctions() {
        return zFunctions;
    }

    /**
     * Gets the z tables.
     *
     * @return the z tables
     */
    public OLTPObjectGroup<ZTableMetaData> getzTables() {
        return zTables;
    }

    /**
     * Gets the z views.
     *
     * @return the z views
     */
    public OLTPObjectGroup<ZViewMetaData> getzViews() {
        return zViews;
    }

    /**
     * Adds the table.
     *
     * @param tbl the tbl
     */
    public void addTable(ZTableMetaData tbl) {

        zTables.addToGroup(tbl);
    }

    /**
     * Removes the table.
     *
     * @param tbl the tbl
     */
    public void removeTable(ZTableMetaData tbl) {
        // Removal goes by oid, so any table object with the same oid is removed, not just this
        // exact instance.
        zTables.removeFromGroup(tbl.getOid());
    }

    /**
     * Adds the view.
     *
     * @param view the view
     */
    public void addView(ZViewMetaData view) {
        zViews.addToGroup(view);

    }

    /**
     * Adds the functions.
     *
     * @param debugObjects the debug objects
     */
    public void addFunctions(ZDebugObjects debugObjects) {
        zFunctions.addToGroup(debugObjects);
    }

    /**
     * Removes the functions.
     *
     * @param debugObjects the debug objects
     */
    public void removeFunctions(ZDebugObjects debugObjects) {

        zFunctions.removeFromGroup(debugObjects.getOid());
    }
    
    public void addZSequence(ZSequenceMetaData sequence) {
        zSequences.addToGroup(sequence);
    }
    
    public void removeZSequence(ZSequenceMetaData sequence) {
        zSequences.removeFromGroup(sequence.getOid());
    }

    @Override
    public Object[] getChildren() {
        // Children are returned in a fixed order (functions, tables, views, sequences, synonyms),
        // and every group appears even when it is empty or not loaded.
        Collection<Object> children = new ArrayList<>(5);
        children.add(this.zFunctions);
        children.add(this.zTables);
        children.add(this.zViews);
        children.add(this.zSequences);
        children.add(this.zSynonyms);
        return children.toArray();
    }

    private void loadDebugObjects(DBConnection obConnection) throws DatabaseOperationException, DatabaseCriticalException {
        try {
            // Any operation or critical failure is replaced by a new exception of the same kind
            // carrying only the ERR_WHILE_FUNCTION_REFRESH key, so callers see one message for
            // every function-load failure.
            ZDebugObjectsUtils.fetchAllProcedures(this, obConnection);
        } catch (DatabaseOperationException exception) {
            throw new DatabaseOperationException("ERR_WHILE_FUNCTION_REFRESH");
        } catch (DatabaseCriticalException exception) {
            throw new DatabaseCriticalException("ERR_WHILE_FUNCTION_REFRESH");
        }

    }

    /**
     * Refresh type.
     *
     * @param objectGroupType the object group type
     * @param conn the conn
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public void refreshType(OBJECTTYPE objectGroupType, DBConnection conn)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Each case empties its group before refetching it, so a failed load leaves that group
        // empty rather than stale; a type outside these five does nothing.
        switch (objectGroupType) {
            case ZENITH_TABLE_GROUP:
                clearCollection(zTables);
                loadTables(conn);
                break;
            case ZENITH_VIEW_GROUP:
                clearCollection(zViews);
                loadViews(conn);
                break;
            case ZENITH_FUNCTIONS_GROUP:
                clearCollection(zFunctions);
                loadDebugObjects(conn);
                break;
            case ZSEQUENCES_GROUP:
                clearCollection(zSequences);
                loadSequences(conn);
                break;
            case ZENITH_SYNONYM_GROUP:
                clearCollection(zSynonyms);
                loadSynonyms(conn);
                break;
            default:
                break;

        }
    }

    private void loadTables(DBConnection freeConnection) throws DatabaseOperationException, DatabaseCriticalException {
        try {
            // Table, sequence, synonym and view loads share one pattern: the fetch helper gets
            // this namespace and the connection, and any MPPDBIDEException is turned into one of
            // the two declared exception types by extractMPPDBIDExeception.
            ZTableMetaData.fetchAllTables(this, freeConnection);
        } catch (MPPDBIDEException exception) {
            extractMPPDBIDExeception(exception);
        }

    }
    
    private void loadSequences(DBConnection freeConnection) throws DatabaseOperationException, DatabaseCriticalException {
        try {
            ZSequenceMetaData.fetchZsequence(this, freeConnection);
        } catch (MPPDBIDEException exception) {
            extractMPPDBIDExeception(exception);
        }

    }

    private void loadSynonyms(DBConnection freeConnection) throws DatabaseOperationException, DatabaseCriticalException {
        try {
            ZSynonymMetaData.fetchZSynonyms(this, freeConnection);
        } catch (MPPDBIDEException exception) {
            extractMPPDBIDExeception(exception);
        }
    }

    /**
     * Rethrows the exception wrapped with a fixed message key, so the calling load step stops.
     */
    private void extractMPPDBIDExeception(MPPDBIDEException exception)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Only DatabaseOperationException keeps its kind; every other MPPDBIDEException subtype,
        // DatabaseCriticalException included, is rethrown as a critical error with the original
        // attached as cause.
        if (exception instanceof DatabaseOperationException) {
            throw new DatabaseOperationException("EXCEPTION_OCCURED_WHILE_FETCHING_OBJECTS", exception);
        } else {
            throw new DatabaseCriticalException("NAMESPACE_RETRIVE_CRITICAL_ERROR", exception);
        }
    }

    private void loadViews(DBConnection freeConnection) throws DatabaseOperationException, DatabaseCriticalException {
        try {
            ZViewMetaData.fetchAllViews(this, freeConnection);
        } catch (MPPDBIDEException exception) {
            extractMPPDBIDExeception(exception);
        }


    }

    /**
     * Removes the view.
     *
     * @param zViewMetaData the z view meta data
     */
    public void removeView(ZViewMetaData zViewMetaData) {
        // Unlike handleViewDrop, which removes by oid, this passes the view object itself to the
        // group.
        zViews.remove(zViewMetaData);
    }

    /**
     * Refresh table.
     *
     * @param table the table
     * @param conn the conn
     * @param isFetchDetails the is fetch details
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public void refreshTable(ZTableMetaData table, DBConnection conn, boolean isFetchDetails)
            throws DatabaseCriticalException, DatabaseOperationException {
        // Only the given table is refreshed, on the supplied connection; the namespace's groups
        // are not cleared or reloaded here.
        table.refresh(conn);

    }

    /**
     * An empty prefix is passed so each group returns all its entries; synonyms are left out. The
     * results share one TreeMap, so if two groups return the same key, the group merged later
     * (sequences, then views, then functions, then tables) keeps its entry.
     */
    public SortedMap<String, ServerObject> findAllChildObjects() {
        SortedMap<String, ServerObject> retObj = new TreeMap<>();

        retObj.putAll(findMatchingTables(""));
        retObj.putAll(findMatchingDebugObjects(""));
        retObj.putAll(findMatchingViews(""));
        retObj.putAll(findMatchingSequences(""));

        return retObj;
    }

    private SortedMap<String, ZSequenceMetaData> findMatchingSequences(String prefix) {
        return this.zSequences.getMatching(prefix);
    }

    private SortedMap<String, ZTableMetaData> findMatchingTables(String prefix) {
        return this.zTables.getMatching(prefix);
    }

    private SortedMap<String, ZDebugObjects> findMatchingDebugObjects(String prefix) {
        return this.zFunctions.getMatching(prefix);
    }

    private SortedMap<String, ZViewMetaData> findMatchingViews(String prefix) {
        return this.zViews.getMatching(prefix);
    }

	/**
	 * Exact matching uses each group's hyperlink lookup instead of prefix matching; the merge
	 * order is the same as in findAllChildObjects, so on a key clash sequences win over views,
	 * views over functions, and functions over tables.
	 */
	public SortedMap<String, ServerObject> findExactMatchingChildObjects(String prefix) {
		SortedMap<String, ServerObject> retObj = new TreeMap<>();
		
	    retObj.putAll(findExactMatchingTables(prefix));
	    retObj.putAll(findExactMatchingDebugObjects(prefix));
	    retObj.putAll(findExactMatchingViews(prefix));
        retObj.putAll(findExactMatchingSequence(prefix));
	    return retObj;
	}
	
    private SortedMap<String, ZSequenceMetaData> findExactMatchingSequence(String prefix) {
        return this.zSequences.getMatchingHyperLink(prefix);
    }

    private SortedMap<String, ZTableMetaData> findExactMatchingTables(String prefix) {
        return this.zTables.getMatchingHyperLink(prefix);
    }

    private SortedMap<String, ZViewMetaData> findExactMatchingViews(String prefix) {
        return this.zViews.getMatchingHyperLink(prefix);
    }
    
    private SortedMap<String, ZDebugObjects> findExactMatchingDebugObjects(String prefix) {
        return this.zFunctions.getMatchingHyperLink(prefix);
    }

    /**
     * Same merge as findAllChildObjects but filtered by the given prefix; synonyms are again
     * excluded.
     */
    public SortedMap<String, ServerObject> findPrefixMatchingChildObjects(String prefix) {
        SortedMap<String, ServerObject> retObj = new TreeMap<>();
        
        retObj.putAll(findMatchingTables(prefix));
        retObj.putAll(findMatchingDebugObjects(prefix));
        retObj.putAll(findMatchingViews(prefix));
        retObj.putAll(findMatchingSequences(prefix));

        return retObj;
    }

    /**
     * Loads only tables, functions/procedures and views, using the on-demand fetchers; sequences
     * and synonyms stay as they were. Exceptions from the helpers pass through unwrapped, and
     * setLoaded is reached only if all three calls succeed.
     */
    public void getAllObjectsOnDemand(DBConnection connection)
            throws DatabaseOperationException, DatabaseCriticalException {

        ZTableMetaData.fetchTablesOnDemand(this, connection);
        ZDebugObjectsUtils.fetchAllProcedures(this, connection);
        ZViewMetaData.fetchViewsOnDemand(this, connection);
        this.setLoaded();
    }

    @Override
    public void getAllObjects(DBConnection conn, JobCancelStatus status)
            throws DatabaseOperationException, DatabaseCriticalException {

        // Groups load in this order and the first failure throws, so later groups are skipped and
        // setLoaded is never reached; groups loaded before the failure keep their new contents.
        // The groups are not cleared first, so what a second call leaves behind depends on how
        // each fetch helper adds objects.
        loadTables(conn);
        loadViews(conn);
        loadDebugObjects(conn);
        loadSequences(conn);
        loadSynonyms(conn);
        this.setLoaded();

    }

    /**
     * Can load next level: true if number of objects are less than threshold.
     *
     * @param grp the grp
     * @return true, if successful
     */
    public boolean canLoadNextLevel(OLTPObjectGroup grp) {
        // Strict comparison: a group of 2999 objects can load its next level, one of 3000 cannot.
        return grp.getSize() < defaultObjectLoadOltpThreshold;
    }

    @Override
    public void setLoadFailed() {
        // After marking the load as failed, the namespace name is also removed from the database
        // search path, so a schema that could not be loaded is no longer part of name resolution.
        ILazyLoadObject.super.setLoadFailed();
        this.getDatabase().getSearchPathHelper().removeFromSearchPath(this.getName());
    }

    /**
     * Gets the size of the total children
     *
     * @return the children size
     */
    public int getChildrenSize() {

        // Counts objects in all five groups; the sum goes into the object browser label, so each
        // group must exist when this runs.
        return this.zFunctions.getSize() + this.zTables.getSize() + this.zViews.getSize() + this.zSequences.getSize()
                + this.zSynonyms.getSize();
    }

    @Override
    public String getObjectBrowserLabel() {
        String sizeStr = "";
        // The count is shown only once loading has finished; e.g. a loaded namespace SALES holding
        // 12 objects gives "SALES (12) " with a trailing space, while a namespace not yet loaded
        // shows just "SALES".
        if (this.isLoaded()) {
            int size = getChildrenSize();
            sizeStr = " (" + Integer.toString(size) + ") ";
        }
        return this.getName() + sizeStr;

    }

    /**
     * Clear all objects.
     */
    public void clearAllObjects() {
        // Empties the five groups but keeps the group objects and leaves the load status
        // unchanged.
        this.clearCollection(zFunctions);
        this.clearCollection(zTables);
        this.clearCollection(zViews);
        this.clearCollection(zSequences);
        this.clearCollection(zSynonyms);
    }

    /**
     * Clear collection.
     *
     * @param group the group
     */
    private void clearCollection(OLTPObjectGroup<? extends ZOLTPServerObject> group) {
        // The null check lets clearAllObjects and refreshType run without throwing after clear()
        // has set the group fields to null.
        if (null != group) {
            group.clear();
        }
    }

    public void clear() {
        // Unlike clearAllObjects, this drops the group objects themselves; afterwards any method
        // that uses a group field directly, such as getChildrenSize or addTable, fails with a
        // NullPointerException.
        this.zViews = null;
        this.zTables = null;
        this.zFunctions = null;
        this.zSequences = null;
        this.zSynonyms = null;

    }

    /**
     * Gets the table by id.
     *
     * @param oid the oid
     * @return the table by id
     */
    public ServerObject getTableById(long oid) {
        return this.zTables.getObjectById(oid);
    }

    /**
     * Gets the table by name.
     *
     * @param tableName the table name
     * @return the table by name
     */
    public ServerObject getTableByName(String tableName) {
        return this.zTables.get(tableName);
    }

    /**
     * Refresh DebugObject group
     *
     * @throws DatabaseCriticalException
     * @throws DatabaseOperationException
     */
    @Override
    public void refreshDebugObjectGroup() throws DatabaseOperationException, DatabaseCriticalException {
        MPPDBIDELoggerUtility.debug("Executor: Refresh debug object group.");
        refreshFunctions();
        MPPDBIDELoggerUtility.info("Executor: Getting all functions.");
    }

    private void refreshFunctions() throws DatabaseOperationException, DatabaseCriticalException {
        // The function group is emptied and then refilled through the connection manager's object
        // browser connection, not a caller-supplied one.
        this.zFunctions.clear();
        loadDebugObjects(getConnectionManager().getObjBrowserConn());
    }

    @Override
    public int hashCode() {
        // Built from the same two values that equals compares (oid and database), so equal
        // namespaces get equal hash codes; e.g. oid 5 gives 31 + 5 plus the database's hash code.
        return ((31 + Long.valueOf(this.getOid()).hashCode()) + this.getDatabase().hashCode());
    }

    /**
     * Equals.
     *
     * @param obj the obj
     * @return true, if successful
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        // The instanceof test also accepts subclasses of ZNamespace as candidates for equality.
        if (!(obj instanceof ZNamespace)) {
            return false;
        }

        ZNamespace other = (ZNamespace) obj;

        // Two namespaces with the same oid are equal only when they belong to equal databases,
        // since oids are compared together with the owning database.
        if (this.getOid() == other.getOid() && this.getDatabase().equals(other.getDatabase())) {
            return true;

        } else {
            return false;
        }

    }

    /**
     * Handle view drop.
     *
     * @param oidOfDroppedView the oid of dropped view
     */
    public void handleViewDrop(long oidOfDroppedView) {
        // Removes by oid, so a dropped view can be taken out of the cache using only its oid,
        // without a ZViewMetaData instance.
        this.zViews.removeFromGroup(oidOfDroppedView);
    }

    /**
     * Gets the debug object by id
     *
     * @param oid the oid
     * @return the debug object
     */
    @Override
    public IDebugObject getDebugObjectById(long oid) {
        MPPDBIDELoggerUtility.debug("ConnectionProfile: get debug object by id.");
        return this.zFunctions.getObjectById(oid);
    }

    /**
     * Drops the database object
     *
     * @param debugObject the debug object
     * @param dbconn
     * @throws MPPDBIDEException
     */
    @Override
    public void dropDbObject(IDebugObject debugObject, DBConnection dbconn) throws MPPDBIDEException {
        ((ZDebugObjects) debugObject).dropDebugObject(dbconn);
    }

    /**
     * Refresh debug object
     *
     * @param object the debug object
     * @return the refreshed debug object
     * @throws MPPDBIDEException
     */
    public IDebugObject refreshDbObject(IDebugObject object) throws MPPDBIDEException {
        MPPDBIDELoggerUtility.debug("Namespace: refresh debug object.");

        long objectId = object.getOid();

        ZDebugObjects newObject = null;
        // Only function, procedure and function-group types resolve to a group; for any other type
        // nothing is fetched and null is returned.
        OLTPObjectGroup<ZDebugObjects> objectGroup = getDebugObjectGroupByType(object.getObjectType());
        if (objectGroup != null) {
            // All procedures of this namespace are fetched again on the object browser connection,
            // and the refreshed object is then looked up under the oid it had before the refresh.
            ZDebugObjectsUtils.fetchAllProcedures(this, getConnectionManager().getObjBrowserConn());

            newObject = objectGroup.getObjectById(objectId);
        }

        return newObject;
    }

    /**
     * Gets the synonyms.
     *
     * @return the synonyms
     */
    public OLTPObjectGroup<ZSynonymMetaData> getzSynonyms() {
        return zSynonyms;
    }

    /**
     * Adds the synonym.
     *
     * @param synonym the synonym
     */
    public void addZSynonym(ZSynonymMetaData synonym) {
        zSynonyms.addToGroup(synonym);
    }

    /**
     * Removes the synonym.
     *
     * @param synonym the synonym
     */
    public void removeZSynonym(ZSynonymMetaData synonym) {
        zSynonyms.removeFromGroup(synonym.getOid());
    }

    /**
     * Gets the debug object group by type
     *
     * @param type
     * @return the debug object group, or null for other types
     * @throws DatabaseOperationException
     */
    public OLTPObjectGroup<ZDebugObjects> getDebugObjectGroupByType(OBJECTTYPE type) throws DatabaseOperationException {
        MPPDBIDELoggerUtility.debug("ConnectionProfile: get debug group by type.");
        // The group itself and both kinds of member (functions and procedures) map to the same
        // function group.
        switch (type) {
            case ZENITH_FUNCTIONS_GROUP:
            case ZENITH_FUNCTION:
            case ZENITH_PROCEDURE:
                return getFunctions();

            default:
                break;
        }
        return null;
    }

    
    public ObjectGroup<ZSequenceMetaData> getzSequences() {

        return zSequences;
    }
    

    @Override
    public LOADSTATUS getLoadStatus() {
        return this.loadStatus;
    }

    public SortedMap<String, ServerObject> findMatchingHyperlink(String prefix) {
        // Only tables, functions/procedures and views are searched; sequences and synonyms do not
        // take part in hyperlink matching. Because the maps are merged in this order, a view entry
        // replaces a function or table entry with the same key.
        SortedMap<String, ServerObject> retObj = new TreeMap<>();
        retObj.putAll(findMatchingTablesHyperLink(prefix));
        retObj.putAll(findMatchingZDebugObjectsForHyperLink(prefix));
        retObj.putAll(findMatchingZViewsForHyperLink(prefix));

        return retObj;
    }

    @Override
    public void setLoadStatus(LOADSTATUS status) {
        this.loadStatus = status;

    }

    @Override
    public boolean isLoaded() {
        return ILazyLoadObject.super.isLoaded();
    }

    @Override
    public boolean isLoadingInProgress() {
        return ILazyLoadObject.super.isLoadingInProgress();

    }

    private Map<String, ZViewMetaData> findMatchingZViewsForHyperLink(String prefix) {
        // Views are matched through the group's table-oriented hyperlink lookup, the same kind of
        // call used for tables below, while functions use the general hyperlink lookup.
        return this.zViews.getMatchingTablesHyperLink(prefix);
    }

    private Map<String, ZDebugObjects> findMatchingZDebugObjectsForHyperLink(String prefix) {
        return this.zFunctions.getMatchingHyperLink(prefix);
    }

    private SortedMap<String, ZTableMetaData> findMatchingTablesHyperLink(String prefix) {
        return this.zTables.getMatchingTablesHyperLink(prefix);
    }
    
    public boolean belongsTo(Database database) {
        // Compares the owning database's getDbName with the argument's getName, not object
        // identity, so any Database with a matching name counts as the owner.
        return this.getDatabase().getDbName().equals(database.getName());
    }

}
