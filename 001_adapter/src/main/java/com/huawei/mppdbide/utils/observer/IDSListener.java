package com.huawei.mppdbide.utils.observer;

/**
 * Title: interface
 * 
 * Description: The Interface IDSListener.
 */
public interface IDSListener {

    /**
     * Handle event.
     *
     * @param event the event
     */
    void handleEvent(DSEvent event);
}
