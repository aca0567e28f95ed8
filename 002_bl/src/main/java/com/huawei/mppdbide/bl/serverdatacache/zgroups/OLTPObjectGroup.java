package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.groups.ObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;

import java.util.SortedMap;

/**
 * Title: class
 * 
 * Description: The Class OLTPObjectGroup. A group of a Zenith server's
 * objects, under a server, a database or a schema.
 *
 * @param <T> the type of the objects
 */
public class OLTPObjectGroup<T extends ServerObject> extends ObjectGroup<T> {

    /**
     * Instantiates a new OLTP object group.
     *
     * @param type the type
     * @param parent the parent
     */
    public OLTPObjectGroup(OBJECTTYPE type, Object parent) {
        super(type, parent);
    }

    /**
     * Gets the server.
     *
     * @return the server
     */
    public ZServer getServer() {
        return getDatabase().getServer();
    }

    /**
     * Gets the database.
     *
     * @return the database
     */
    public ZDatabase getDatabase() {
        // The database is found by the parent's kind. A server gives its database, a database is
        // returned as is, and any other parent must be a ServerObject whose database is a
        // ZDatabase, or a ClassCastException follows.
        Object parent = getParent();
        if (parent instanceof ZServer) {
            return ((ZServer) parent).getDatabase();
        }
        if (parent instanceof ZDatabase) {
            return (ZDatabase) parent;
        }
        return (ZDatabase) ((ServerObject) parent).getDatabase();
    }

    /**
     * Gets the tables or views of exactly that name.
     *
     * @param name the name
     * @return the objects by name
     */
    public SortedMap<String, T> getMatchingTablesHyperLink(String name) {
        // This only delegates to getMatchingHyperLink, under a name used for tables and views.
        return getMatchingHyperLink(name);
    }
}
