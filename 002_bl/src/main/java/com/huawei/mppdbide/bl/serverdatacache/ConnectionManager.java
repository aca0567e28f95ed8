package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.adapter.AbstractConnectionDriver;
import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.connectioninfo.ServerConnectionInfo;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.ResultSet;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Title: class
 * 
 * Description: The Class ConnectionManager. The connections of a database:
 * one for the object browser, and free ones that jobs take and give back.
 */
public class ConnectionManager {
    private final AbstractConnectionDriver driver;
    private final ServerConnectionInfo info;
    /**
     * Free connections, most recently released first: push and poll both work at the head.
     */
    private final Deque<DBConnection> freeConnections = new ArrayDeque<DBConnection>();
    /**
     * Opened on first use and kept out of the free pool; null again after releaseAndDisconnection
     * closes it.
     */
    private DBConnection objBrowserConn;

    /**
     * Instantiates a new connection manager.
     *
     * @param driver the driver
     * @param info the connection info
     */
    public ConnectionManager(AbstractConnectionDriver driver, ServerConnectionInfo info) {
        this.driver = driver;
        this.info = info;
    }

    private DBConnection connect() throws DatabaseOperationException {
        // Every new connection logs in with the same stored server, port, user and password.
        return driver.getConnection(info.getServerIp(), info.getServerPort(), info.getUsername(),
                info.getPassword());
    }

    /**
     * Gets the object browser's connection, opening it the first time.
     *
     * @return the obj browser conn
     * @throws DatabaseOperationException when it can't be opened
     */
    public synchronized DBConnection getObjBrowserConn() throws DatabaseOperationException {
        if (objBrowserConn == null) {
            objBrowserConn = connect();
        }
        return objBrowserConn;
    }

    /**
     * Runs a query on the object browser's connection.
     *
     * @param query the query
     * @return the result set
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public ResultSet execSelectAndReturnRsOnObjBrowserConn(String query)
            throws DatabaseCriticalException, DatabaseOperationException {
        return getObjBrowserConn().execSelectAndReturnRs(query);
    }

    /**
     * Closes a result set of the object browser's connection.
     *
     * @param rs the result set
     */
    public void closeRSOnObjBrowserConn(ResultSet rs) {
        if (objBrowserConn != null) {
            objBrowserConn.closeResultSet(rs);
        }
    }

    /**
     * Takes a free connection, opening one when none is free.
     *
     * @return the free connection
     * @throws DatabaseOperationException when it can't be opened
     */
    public synchronized DBConnection getFreeConnection() throws DatabaseOperationException {
        DBConnection conn = freeConnections.poll();
        // An empty pool opens a new connection; the pool has no upper size.
        return conn != null ? conn : connect();
    }

    /**
     * Gives a connection back.
     *
     * @param conn the connection, may be null
     */
    public synchronized void releaseConnection(DBConnection conn) {
        // The object browser's connection is never pooled, so no job can take it. Each connection
        // must be given back once, since duplicates aren't checked.
        if (conn != null && conn != objBrowserConn) {
            freeConnections.push(conn);
        }
    }

    /**
     * Closes a connection instead of giving it back.
     *
     * @param conn the connection, may be null
     */
    public synchronized void releaseAndDisconnection(DBConnection conn) {
        if (conn != null) {
            conn.close();
            // Forgetting it makes the next getObjBrowserConn open a new one.
            if (conn == objBrowserConn) {
                objBrowserConn = null;
            }
        }
    }
}
