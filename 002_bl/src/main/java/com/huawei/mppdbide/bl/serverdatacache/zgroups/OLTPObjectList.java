package com.huawei.mppdbide.bl.serverdatacache.zgroups;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.ArrayList;

/**
 * Title: class
 * 
 * Description: The Class OLTPObjectList. The items of one kind under an
 * object, such as a table's columns, in their order.
 *
 * @param <E> the type of the items
 */
public class OLTPObjectList<E extends ServerObject> {
    private final OBJECTTYPE type;
    private final Object parent;
    /**
     * Guarded by this object's lock, since every method that touches it is synchronized.
     */
    private final ArrayList<E> list = new ArrayList<E>();

    /**
     * Instantiates a new OLTP object list.
     *
     * @param type the type
     * @param parent the parent
     */
    public OLTPObjectList(OBJECTTYPE type, Object parent) {
        this.type = type;
        this.parent = parent;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public OBJECTTYPE getType() {
        return type;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        // The display name is looked up by the type's enum name in the message properties.
        return MessageConfigLoader.getProperty(type.name());
    }

    /**
     * Gets the parent.
     *
     * @return the parent
     */
    public Object getParent() {
        return parent;
    }

    /**
     * Gets the database.
     *
     * @return the database
     */
    public ZDatabase getDatabase() {
        // The parent must be a ServerObject whose database is a ZDatabase, or a ClassCastException
        // follows.
        return (ZDatabase) ((ServerObject) parent).getDatabase();
    }

    /**
     * Reloads the items by reloading their parent.
     *
     * @param conn the connection
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public void refresh(DBConnection conn) throws MPPDBIDEException {
        ((ServerObject) parent).refresh(conn);
    }

    /**
     * Adds the item, unless it is there already.
     *
     * @param item the item
     */
    public synchronized void addItem(E item) {
        // contains uses equals, so an item equal to one already held is dropped. The check and the
        // add run under one lock, so two threads cannot both add it.
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /**
     * Removes the item.
     *
     * @param item the item
     */
    public synchronized void remove(E item) {
        list.remove(item);
    }

    /**
     * Clears the list.
     */
    public synchronized void clear() {
        list.clear();
    }

    /**
     * Gets the size.
     *
     * @return the size
     */
    public synchronized int getSize() {
        return list.size();
    }

    /**
     * Gets a copy of the items.
     *
     * @return the list
     */
    public synchronized ArrayList<E> getList() {
        // Returns a copy, so callers can iterate or change it without the lock and without
        // touching the held list.
        return new ArrayList<E>(list);
    }
}
