package com.huawei.mppdbide.utils.messaging;

/**
 * Title: class
 * 
 * Description: The Class Message. A message for the status line.
 */
public final class Message {

    /**
     * Title: enum
     * 
     * Description: The kinds of message.
     */
    public enum MessageType {
        INFO, ERROR
    }

    /**
     * Both fields are final, so a message never changes after creation.
     */
    private final MessageType type;
    private final String message;

    /**
     * Private: messages come only from getInfo and getError, so the type always matches the
     * factory used.
     */
    private Message(MessageType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Gets an information message.
     *
     * @param message the message
     * @return the message
     */
    public static Message getInfo(String message) {
        return new Message(MessageType.INFO, message);
    }

    /**
     * Gets an error message.
     *
     * @param message the message
     * @return the message
     */
    public static Message getError(String message) {
        return new Message(MessageType.ERROR, message);
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public MessageType getType() {
        return type;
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
