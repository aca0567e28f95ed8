package com.huawei.mppdbide.utils.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: class
 * 
 * Description: The Class DSEventTable. Hands each event to the listeners
 * hooked for its type.
 */
public class DSEventTable {
    private final Map<Integer, List<IDSListener>> listeners = new HashMap<Integer, List<IDSListener>>();

    /**
     * Hook.
     *
     * @param type the type
     * @param listener the listener
     */
    public synchronized void hook(int type, IDSListener listener) {
        // Hooking the same listener twice makes it run twice per event; unhook removes one
        // occurrence.
        listeners.computeIfAbsent(type, key -> new ArrayList<IDSListener>()).add(listener);
    }

    /**
     * Unhook.
     *
     * @param type the type
     * @param listener the listener
     */
    public synchronized void unhook(int type, IDSListener listener) {
        List<IDSListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Send event.
     *
     * @param event the event
     */
    public void sendEvent(DSEvent event) {
        List<IDSListener> list;
        synchronized (this) {
            // Copied under the lock and run outside it, so listeners may hook or unhook during
            // dispatch; their changes apply from the next event.
            list = new ArrayList<IDSListener>(listeners.getOrDefault(event.getType(), new ArrayList<IDSListener>()));
        }
        for (IDSListener listener : list) {
            listener.handleEvent(event);
        }
    }
}
