package com.huawei.mppdbide.utils.observer;

/**
 * Title: class
 * 
 * Description: The Class DSEvent. An event of a type, sent by the object it is
 * about.
 */
public class DSEvent {
    /**
     * The type selects which listeners DSEventTable calls for this event.
     */
    private final int type;

    /**
     * Instantiates a new DS event.
     *
     * @param type the type
     * @param object the object
     */
    public DSEvent(int type, Object object) {
        this.type = type;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }
}
