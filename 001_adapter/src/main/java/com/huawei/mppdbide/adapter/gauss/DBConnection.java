package com.huawei.mppdbide.adapter.gauss;

import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Title: class
 * 
 * Description: The Class DBConnection. One connection to the server, with the
 * helpers that run statements on it.
 */
public class DBConnection {
    /**
     * Rows per round trip for execSelectByFetchSize; execSelectAndReturnRs passes 0, which leaves
     * the batch size to the driver.
     */
    private static final int FETCH_SIZE = 1000;

    private final Connection connection;
    /**
     * Volatile so that cancelQuery, called from another thread, sees the statement a running query
     * has set.
     */
    private volatile Statement runningStatement;

    /**
     * Instantiates a new DB connection.
     *
     * @param connection the JDBC connection
     */
    public DBConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * Runs a query and returns its result set; its statement is closed with
     * the result set (closeResultSet).
     *
     * @param query the query
     * @return the result set
     * @throws DatabaseCriticalException when the connection is lost
     * @throws DatabaseOperationException when the query fails
     */
    public ResultSet execSelectAndReturnRs(String query)
            throws DatabaseCriticalException, DatabaseOperationException {
        return execSelect(query, 0);
    }

    /**
     * Runs a query that fetches its rows in batches.
     *
     * @param query the query
     * @return the result set
     * @throws DatabaseCriticalException when the connection is lost
     * @throws DatabaseOperationException when the query fails
     */
    public ResultSet execSelectByFetchSize(String query)
            throws DatabaseCriticalException, DatabaseOperationException {
        return execSelect(query, FETCH_SIZE);
    }

    /**
     * On success the statement stays open because the result set reads through it; closeResultSet
     * closes both.
     */
    private ResultSet execSelect(String query, int fetchSize)
            throws DatabaseCriticalException, DatabaseOperationException {
        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            stmt.setFetchSize(fetchSize);
            // Set before executing so that a cancel can reach the query while it waits on the
            // server.
            runningStatement = stmt;
            return stmt.executeQuery(query);
        } catch (SQLException exception) {
            // Closed only on failure, since no result set will ever close it.
            closeStatement(stmt);
            throw handleSQLException(exception);
        } finally {
            // Cleared once executeQuery returns or throws, so cancelQuery then finds nothing to
            // cancel.
            runningStatement = null;
        }
    }

    /**
     * Gets a prepared statement.
     *
     * @param query the query
     * @return the prepared statement
     * @throws DatabaseCriticalException when the connection is lost
     * @throws DatabaseOperationException when the statement can't be prepared
     */
    public PreparedStatement getPrepareStmt(String query)
            throws DatabaseCriticalException, DatabaseOperationException {
        try {
            // The caller owns this statement: closeResultSet leaves prepared statements open, so
            // the caller must close it.
            return connection.prepareStatement(query);
        } catch (SQLException exception) {
            throw handleSQLException(exception);
        }
    }

    /**
     * Runs a statement that returns no rows.
     *
     * @param query the query
     * @throws DatabaseCriticalException when the connection is lost
     * @throws DatabaseOperationException when the statement fails
     */
    public void execNonSelect(String query) throws DatabaseCriticalException, DatabaseOperationException {
        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            runningStatement = stmt;
            stmt.execute(query);
        } catch (SQLException exception) {
            throw handleSQLException(exception);
        } finally {
            runningStatement = null;
            // Closed here, unlike in execSelect, because no result set outlives this call.
            closeStatement(stmt);
        }
    }

    /**
     * Cancels the statement that is running on this connection, if any.
     *
     * @throws DatabaseCriticalException when the connection is lost
     * @throws DatabaseOperationException when the cancel fails
     */
    public void cancelQuery() throws DatabaseCriticalException, DatabaseOperationException {
        // Read once into a local, because the running query may clear the field between the null
        // check and the cancel.
        Statement stmt = runningStatement;
        if (stmt != null) {
            try {
                stmt.cancel();
            } catch (SQLException exception) {
                throw handleSQLException(exception);
            }
        }
    }

    /**
     * Gets the version the server reports.
     *
     * @return the server version
     * @throws DatabaseCriticalException when the connection is lost
     * @throws DatabaseOperationException when it can't be read
     */
    public String getServerVersion() throws DatabaseCriticalException, DatabaseOperationException {
        try {
            return connection.getMetaData().getDatabaseProductVersion();
        } catch (SQLException exception) {
            throw handleSQLException(exception);
        }
    }

    /**
     * Closes a result set and its statement; null is ignored.
     *
     * @param rs the result set
     */
    public void closeResultSet(ResultSet rs) {
        if (rs == null) {
            return;
        }
        try {
            Statement stmt = rs.getStatement();
            // The result set is closed before its statement.
            rs.close();
            // Prepared statements stay open for their owner; plain ones from execSelect end with
            // their result set.
            if (stmt != null && !(stmt instanceof PreparedStatement)) {
                stmt.close();
            }
        } catch (SQLException exception) {
            MPPDBIDELoggerUtility.error("Closing the result set failed.", exception);
        }
    }

    /**
     * Closes a statement; null is ignored.
     *
     * @param stmt the statement
     */
    public void closeStatement(Statement stmt) {
        if (stmt == null) {
            return;
        }
        try {
            stmt.close();
        } catch (SQLException exception) {
            MPPDBIDELoggerUtility.error("Closing the statement failed.", exception);
        }
    }

    /**
     * Closes the connection.
     */
    public void close() {
        try {
            connection.close();
        } catch (SQLException exception) {
            MPPDBIDELoggerUtility.error("Closing the connection failed.", exception);
        }
    }

    /**
     * Throws DatabaseCriticalException for a lost connection; otherwise returns the exception, so
     * callers write "throw handleSQLException(...)".
     */
    private DatabaseOperationException handleSQLException(SQLException exception)
            throws DatabaseCriticalException {
        MPPDBIDELoggerUtility.error("Statement failed on the server.", exception);
        GaussUtils.handleCriticalException(exception);
        return new DatabaseOperationException("ERR_QUERY_EXECUTION_FAILED", exception);
    }
}
