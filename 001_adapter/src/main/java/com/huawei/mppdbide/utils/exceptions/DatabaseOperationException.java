package com.huawei.mppdbide.utils.exceptions;

/**
 * Title: class
 * 
 * Description: The Class DatabaseOperationException.
 */
public class DatabaseOperationException extends MPPDBIDEException {
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new exception.
     *
     * @param dbgMsgID the message key
     */
    public DatabaseOperationException(String dbgMsgID) {
        super(dbgMsgID);
    }

    /**
     * Instantiates a new exception.
     *
     * @param dbgMsgID the message key
     * @param exception the cause
     */
    public DatabaseOperationException(String dbgMsgID, Throwable exception) {
        // With an SQLException or MPPDBIDEException as cause, the server's text is kept in
        // getServerMessage; the key gives the message.
        super(dbgMsgID, exception);
    }
}
