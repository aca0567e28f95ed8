package com.huawei.mppdbide.adapter.gauss;

import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;

import java.sql.SQLException;

/**
 * Title: class
 * 
 * Description: The Class GaussUtils.
 */
public final class GaussUtils {
    /**
     * SQL state class 08 covers connection errors: "08006" counts as critical, "42000" does not.
     */
    private static final String CONNECTION_EXCEPTION_STATE = "08";

    private GaussUtils() {
    }

    /**
     * Raises a critical exception when the error means the connection is
     * lost (SQL state class 08); other errors are left to the caller.
     *
     * @param exception the exception
     * @throws DatabaseCriticalException when the connection is lost
     */
    public static void handleCriticalException(SQLException exception) throws DatabaseCriticalException {
        // A driver may give no state; null counts as not critical.
        String state = exception.getSQLState();
        if (state != null && state.startsWith(CONNECTION_EXCEPTION_STATE)) {
            throw new DatabaseCriticalException("ERR_CONNECTION_LOST", exception);
        }
    }
}
