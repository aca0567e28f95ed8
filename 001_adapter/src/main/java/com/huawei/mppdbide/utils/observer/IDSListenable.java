package com.huawei.mppdbide.utils.observer;

/**
 * Title: interface
 * 
 * Description: The Interface IDSListenable.
 */
public interface IDSListenable {

    /**
     * Adds the listener.
     *
     * @param type the type
     * @param listener the listener
     */
    void addListener(int type, IDSListener listener);

    /**
     * Removes the listener.
     *
     * @param type the type
     * @param listener the listener
     */
    void removeListener(int type, IDSListener listener);
}
