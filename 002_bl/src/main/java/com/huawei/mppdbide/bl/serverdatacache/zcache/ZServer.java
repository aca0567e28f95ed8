package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.AbstractConnectionDriver;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.Server;
import com.huawei.mppdbide.bl.serverdatacache.connectioninfo.ServerConnectionInfo;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZRoleObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZUserObjectGroup;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Title: class
 * 
 * Description: The Class ZServer. A Zenith server: its one database, and its
 * users and roles.
 */
public class ZServer extends Server {
    /**
     * A server has exactly one database. It exists from construction, before any connect.
     */
    private final ZDatabase database;
    private final ZUserObjectGroup zUsers;
    private final ZRoleObjectGroup zRoles;

    /**
     * Instantiates a new z server.
     *
     * @param serverConnectionInfo the server connection info
     */
    public ZServer(ServerConnectionInfo serverConnectionInfo) {
        super(serverConnectionInfo);
        // The database takes the connection's name.
        this.database = new ZDatabase(serverConnectionInfo.getConectionName(), this);
        this.zUsers = new ZUserObjectGroup(OBJECTTYPE.ZENITH_USER_GROUP, this);
        this.zRoles = new ZRoleObjectGroup(OBJECTTYPE.ZENITH_ROLE_GROUP, this);
    }

    /**
     * Connects through a driver and loads the server's schemas, tablespaces,
     * users and roles.
     *
     * @param driver the driver
     * @throws DatabaseOperationException when the server refuses
     * @throws DatabaseCriticalException when the connection is lost
     */
    public void connect(AbstractConnectionDriver driver) throws DatabaseOperationException, DatabaseCriticalException {
        // The connection must be opened before the fetch. If connectDB throws, nothing is fetched.
        database.connectDB(driver);
        database.fetchAllDBObjects();
    }

    /**
     * Gets the database.
     *
     * @return the database
     */
    public ZDatabase getDatabase() {
        return database;
    }

    /**
     * Gets the database, if it is connected.
     *
     * @return the database
     * @throws DatabaseOperationException when it is not connected
     */
    public ZDatabase findOneActiveDb() throws DatabaseOperationException {
        // This throws instead of returning a disconnected database.
        if (!database.isConnected()) {
            throw new DatabaseOperationException("NO_CONNECTED_DATABASE");
        }
        return database;
    }

    /**
     * Gets the z user object group.
     *
     * @return the z user object group
     */
    public ZUserObjectGroup getZUserObjectGroup() {
        return zUsers;
    }

    /**
     * Gets the z role object group.
     *
     * @return the z role object group
     */
    public ZRoleObjectGroup getZRoleObjectGroup() {
        return zRoles;
    }

    /**
     * Gets the children shown under the server.
     *
     * @return the schemas, tablespaces, users and roles groups
     */
    public Object[] getChildren() {
        // The order here is the order shown under the server: schemas, tablespaces, users, roles.
        // A new array is built on each call.
        return new Object[] {database.getzNamespaces(), database.getTablespaceGroup(), zUsers, zRoles};
    }
}
