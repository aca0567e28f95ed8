package com.huawei.mppdbide.utils.messaging;

/**
 * Title: class
 * 
 * Description: The Class StatusMessage. What a window's status line shows
 * while a job runs.
 */
public class StatusMessage {
    /**
     * Fixed at construction; a new status needs a new StatusMessage.
     */
    private final String message;

    /**
     * Instantiates a new status message.
     *
     * @param message the message
     */
    public StatusMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public String getMessage() {
        return message;
    }
}
