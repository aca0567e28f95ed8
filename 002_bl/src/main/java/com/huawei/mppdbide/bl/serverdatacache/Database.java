package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.adapter.AbstractConnectionDriver;
import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

/**
 * Title: class
 * 
 * Description: The Class Database. The database of a server, with its
 * connections.
 */
public abstract class Database {
    /**
     * Fixed at construction, so getName and getDbName always return the same value.
     */
    private final String name;
    private final Server server;
    private final SearchPathHelper searchPathHelper = new SearchPathHelper();
    private final SQLSyntax sqlSyntax = new SQLSyntax();
    private ConnectionManager connectionManager;
    private String serverVersion;

    /**
     * Instantiates a new database.
     *
     * @param name the name
     * @param server the server
     */
    protected Database(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    /**
     * Connects: opens the object browser's connection and reads the
     * server's version.
     *
     * @param driver the driver
     * @throws DatabaseOperationException when the server refuses
     * @throws DatabaseCriticalException when the connection is lost
     */
    public void connectDB(AbstractConnectionDriver driver)
            throws DatabaseOperationException, DatabaseCriticalException {
        // The manager is built from the server's connection info, so every database of one server
        // connects with the same host, port and user.
        ConnectionManager manager = new ConnectionManager(driver, server.getServerConnectionInfo());
        DBConnection conn = manager.getObjBrowserConn();
        serverVersion = conn.getServerVersion();
        // Assigned last: if opening the connection or reading the version throws, the earlier
        // manager stays in place and isConnected does not turn true.
        connectionManager = manager;
    }

    /**
     * Checks if is connected.
     *
     * @return true, if is connected
     */
    public boolean isConnected() {
        // Only connectDB sets the manager, and nothing here clears it, so this stays true once a
        // connect has succeeded.
        return connectionManager != null;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the db name.
     *
     * @return the db name
     */
    public String getDbName() {
        return name;
    }

    /**
     * Gets the name of the user logged in.
     *
     * @return the user name
     */
    public String getUserName() {
        return server.getServerConnectionInfo().getUsername();
    }

    /**
     * Gets the server name.
     *
     * @return the server name
     */
    public String getServerName() {
        return server.getName();
    }

    /**
     * Gets the server.
     *
     * @return the server
     */
    public Server getServer() {
        return server;
    }

    /**
     * Gets the server version.
     *
     * @return the server version
     */
    public String getServerVersion() {
        // Null until connectDB has read it.
        return serverVersion;
    }

    /**
     * Gets the connection manager.
     *
     * @return the connection manager
     */
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Gets the search path helper.
     *
     * @return the search path helper
     */
    public SearchPathHelper getSearchPathHelper() {
        return searchPathHelper;
    }

    /**
     * Gets the SQL syntax of the database.
     *
     * @return the SQL syntax
     */
    public SQLSyntax getSqlSyntax() {
        return sqlSyntax;
    }
}
