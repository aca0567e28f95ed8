package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZTablespaceGroupObject;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Title: class
 * 
 * Description: The Class ZDatabase. The database of a Zenith server: its
 * schemas (one a user) and tablespaces.
 */
public class ZDatabase extends Database {
    /**
     * The %s is filled with a system table name chosen for the server version.
     */
    private static final String FETCH_NAMESPACES_QUERY = "SELECT USER_ID, USERNAME FROM %s";
    private static final String FETCH_USERS_QUERY = "SELECT USER_ID, USERNAME, ACCOUNT_STATUS, DEFAULT_TABLESPACE, "
            + "TEMPORARY_TABLESPACE FROM %s";
    private static final String FETCH_ROLES_QUERY = "SELECT ROLE_ID, ROLE FROM %s";

    private final OLTPObjectGroup<ZNamespace> zNamespaces;
    private final ZTablespaceGroupObject tablespaceGroup;

    /**
     * Instantiates a new z database.
     *
     * @param name the name
     * @param server the server
     */
    public ZDatabase(String name, ZServer server) {
        super(name, server);
        // Both groups are created once and cleared in place on reload, so references held
        // elsewhere stay valid.
        this.zNamespaces = new OLTPObjectGroup<ZNamespace>(OBJECTTYPE.ZENITH_NAMESPACE_GROUP, this);
        this.tablespaceGroup = new ZTablespaceGroupObject(OBJECTTYPE.ZENITH_TABLESPACE_GROUP, this);
    }

    @Override
    public ZServer getServer() {
        // The cast holds because the constructor accepts only a ZServer.
        return (ZServer) super.getServer();
    }

    /**
     * Loads the schemas, tablespaces, users and roles; a schema's own
     * objects are loaded when it is opened.
     *
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public void fetchAllDBObjects() throws DatabaseOperationException, DatabaseCriticalException {
        DBConnection conn = getConnectionManager().getObjBrowserConn();
        // The query runs before the try. If it throws, the old schemas stay and there is no result
        // set to close.
        ResultSet rs = conn.execSelectAndReturnRs(String.format(FETCH_NAMESPACES_QUERY, getSysTable(42)));
        try {
            // Cleared only after the query succeeds. A row that fails to read leaves the group
            // partly filled.
            zNamespaces.clear();
            while (rs.next()) {
                zNamespaces.addToGroup(new ZNamespace(rs.getLong("USER_ID"), rs.getString("USERNAME"), this));
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            // Closed on every path, including the wrapped SQL error.
            conn.closeResultSet(rs);
        }
        // Steps run in order: schemas, tablespaces, users, roles. An exception stops the later
        // steps, which keep their old content.
        tablespaceGroup.clear();
        ZTablespace.fetchAllTablespaces(this, conn);
        fetchAllOLTPUsers();
        fetchAllOLTPRoles();
    }

    /**
     * The table name depends on the server version. Schemas and users both use index 42, so they
     * read the same table.
     */
    private String getSysTable(int index) {
        OltpType type = OLTPVersionFactory.getOLTPVersion(getServerVersion());
        return type.getSysTable(index);
    }

    /**
     * Reloads the server's users.
     *
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public void fetchAllOLTPUsers() throws DatabaseOperationException, DatabaseCriticalException {
        DBConnection conn = getConnectionManager().getObjBrowserConn();
        ResultSet rs = conn.execSelectAndReturnRs(String.format(FETCH_USERS_QUERY, getSysTable(42)));
        try {
            // Users belong to the server, so a reload from any of its databases replaces the
            // server's whole list.
            getServer().getZUserObjectGroup().clear();
            while (rs.next()) {
                ZUser user = new ZUser(OBJECTTYPE.ZENITH_USER, rs.getLong("USER_ID"), rs.getString("USERNAME"), this);
                String status = rs.getString("ACCOUNT_STATUS");
                // Each flag is a separate substring test, so one status can set both.
                user.setIsLock(status.contains("LOCKED"));
                user.setIsExpire(status.contains("EXPIRED"));
                user.setDefTablespace(rs.getString("DEFAULT_TABLESPACE"));
                user.setTemTablespace(rs.getString("TEMPORARY_TABLESPACE"));
                getServer().getZUserObjectGroup().addToGroup(user);
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
        }
    }

    /**
     * Reloads the server's roles.
     *
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public void fetchAllOLTPRoles() throws DatabaseOperationException, DatabaseCriticalException {
        DBConnection conn = getConnectionManager().getObjBrowserConn();
        // Roles, like users, are stored on the server and replaced as a whole.
        ResultSet rs = conn.execSelectAndReturnRs(String.format(FETCH_ROLES_QUERY, getSysTable(43)));
        try {
            getServer().getZRoleObjectGroup().clear();
            while (rs.next()) {
                getServer().getZRoleObjectGroup().addToGroup(
                        new ZRole(OBJECTTYPE.ZENITH_ROLE, rs.getLong("ROLE_ID"), rs.getString("ROLE"), this));
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            conn.closeResultSet(rs);
        }
    }

    /**
     * Gets the schemas.
     *
     * @return the schemas
     */
    public OLTPObjectGroup<ZNamespace> getzNamespaces() {
        return zNamespaces;
    }

    /**
     * Gets the schema by name.
     *
     * @param name the name
     * @return the schema, or null
     */
    public ZNamespace getNameSpaceByName(String name) throws DatabaseOperationException {
        // Exact, case-sensitive match; the first schema added with that name wins.
        return zNamespaces.get(name);
    }

    /**
     * Gets the tablespace group.
     *
     * @return the tablespace group
     */
    public ZTablespaceGroupObject getTablespaceGroup() {
        return tablespaceGroup;
    }

    /**
     * Adds the tablespace, in place of one with the same id.
     *
     * @param tablespace the tablespace
     */
    public void addTablespace(ZTablespace tablespace) {
        // A tablespace with the same id replaces the earlier one.
        tablespaceGroup.addToGroup(tablespace);
    }

    /**
     * Removes the tablespace.
     *
     * @param tablespace the tablespace
     */
    public void removeTablespace(ZTablespace tablespace) {
        tablespaceGroup.remove(tablespace);
    }
}
