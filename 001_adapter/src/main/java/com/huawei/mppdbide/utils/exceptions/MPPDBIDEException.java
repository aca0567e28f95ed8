package com.huawei.mppdbide.utils.exceptions;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.sql.SQLException;

/**
 * Title: class
 * 
 * Description: The Class MPPDBIDEException. The message is the text of a
 * message key; the server message is what the database said, if it said
 * anything.
 */
public class MPPDBIDEException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String serverMessage;

    /**
     * Instantiates a new MPPDBIDE exception.
     *
     * @param dbgMsgID the message key
     */
    public MPPDBIDEException(String dbgMsgID) {
        this(dbgMsgID, null);
    }

    /**
     * Instantiates a new MPPDBIDE exception.
     *
     * @param dbgMsgID the message key
     * @param exception the cause
     */
    public MPPDBIDEException(String dbgMsgID, Throwable exception) {
        // The key is turned into text here; a key that has no text becomes the message itself.
        super(MessageConfigLoader.getProperty(dbgMsgID), exception);
        // The server text survives wrapping: an SQLException gives its message, a wrapped
        // MPPDBIDEException passes its own on, and any other cause gives null.
        if (exception instanceof SQLException) {
            serverMessage = exception.getMessage();
        } else if (exception instanceof MPPDBIDEException) {
            serverMessage = ((MPPDBIDEException) exception).getServerMessage();
        } else {
            serverMessage = null;
        }
    }

    /**
     * Gets the message the server gave.
     *
     * @return the server message, or null
     */
    public String getServerMessage() {
        return serverMessage;
    }
}
