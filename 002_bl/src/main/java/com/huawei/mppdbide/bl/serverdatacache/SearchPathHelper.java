package com.huawei.mppdbide.bl.serverdatacache;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Title: class
 * 
 * Description: The Class SearchPathHelper. The schemas whose objects can be
 * named without their schema.
 */
public class SearchPathHelper {
    /**
     * A LinkedHashSet keeps schemas in insertion order and holds each one once.
     */
    private final Set<String> searchPath = new LinkedHashSet<String>();

    /**
     * Removes from search path.
     *
     * @param namespace the namespace
     */
    public void removeFromSearchPath(String namespace) {
        // Removing a schema that is absent does nothing.
        searchPath.remove(namespace);
    }
}
