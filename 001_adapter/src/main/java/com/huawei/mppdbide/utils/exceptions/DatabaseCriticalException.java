package com.huawei.mppdbide.utils.exceptions;

/**
 * Title: class
 * 
 * Description: The Class DatabaseCriticalException.
 */
public class DatabaseCriticalException extends MPPDBIDEException {
    /**
     * Thrown, as GaussUtils does, when the SQL state says the connection is lost; callers handle
     * it apart from operation failures.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new exception.
     *
     * @param dbgMsgID the message key
     */
    public DatabaseCriticalException(String dbgMsgID) {
        super(dbgMsgID);
    }

    /**
     * Instantiates a new exception.
     *
     * @param dbgMsgID the message key
     * @param exception the cause
     */
    public DatabaseCriticalException(String dbgMsgID, Throwable exception) {
        super(dbgMsgID, exception);
    }
}
