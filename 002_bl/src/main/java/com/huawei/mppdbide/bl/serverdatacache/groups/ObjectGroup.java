package com.huawei.mppdbide.bl.serverdatacache.groups;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Title: class
 * 
 * Description: The Class ObjectGroup. A group of objects of one kind, by
 * their oid.
 *
 * @param <T> the type of the objects
 */
public class ObjectGroup<T extends ServerObject> implements Iterable<T> {
    private final OBJECTTYPE type;
    private final Object parent;
    /**
     * Keyed by oid, so the group holds at most one object per oid. Insertion order is kept but
     * never exposed, since every reader sorts by name.
     */
    private final Map<Long, T> objects = new LinkedHashMap<Long, T>();

    /**
     * Instantiates a new object group.
     *
     * @param type the type
     * @param parent the parent
     */
    public ObjectGroup(OBJECTTYPE type, Object parent) {
        this.type = type;
        this.parent = parent;
    }

    /**
     * Adds an object, in place of one with the same oid.
     *
     * @param obj the obj
     */
    public synchronized void addToGroup(T obj) {
        // A second object with the same oid replaces the first and keeps the first one's place in
        // the map.
        objects.put(obj.getOid(), obj);
    }

    /**
     * Removes the object with an oid.
     *
     * @param oid the oid
     */
    public synchronized void removeFromGroup(long oid) {
        objects.remove(oid);
    }

    /**
     * Removes an object.
     *
     * @param obj the obj
     */
    public void remove(T obj) {
        // Not synchronized itself: the oid is read outside the lock, and only the removal is
        // locked.
        removeFromGroup(obj.getOid());
    }

    /**
     * Clears the group.
     */
    public synchronized void clear() {
        objects.clear();
    }

    /**
     * Gets the size.
     *
     * @return the size
     */
    public synchronized int getSize() {
        return objects.size();
    }

    /**
     * Gets the object by id.
     *
     * @param oid the oid
     * @return the object, or null
     */
    public synchronized T getObjectById(long oid) {
        return objects.get(oid);
    }

    /**
     * Gets the object by name.
     *
     * @param name the name
     * @return the object, or null
     */
    public synchronized T get(String name) {
        // Exact, case-sensitive match by linear scan; if two objects share a name, the one added
        // first wins.
        for (T obj : objects.values()) {
            if (obj.getName().equals(name)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Gets the objects whose names start with a prefix, whatever its case.
     *
     * @param prefix the prefix
     * @return the objects by name
     */
    public SortedMap<String, T> getMatching(String prefix) {
        // Lowered once, with a fixed locale so folding does not follow the default locale. An
        // empty prefix matches every object.
        String lower = prefix.toLowerCase(Locale.ENGLISH);
        SortedMap<String, T> matching = new TreeMap<String, T>();
        // Works on a locked snapshot, so this method needs no lock of its own.
        for (T obj : getSortedServerObjectList()) {
            if (obj.getName().toLowerCase(Locale.ENGLISH).startsWith(lower)) {
                // Keyed by the exact name, so objects with equal names collapse to the last one in
                // sorted order.
                matching.put(obj.getName(), obj);
            }
        }
        return matching;
    }

    /**
     * Gets the objects of exactly that name.
     *
     * @param name the name
     * @return the objects by name
     */
    public SortedMap<String, T> getMatchingHyperLink(String name) {
        SortedMap<String, T> matching = new TreeMap<String, T>();
        T obj = get(name);
        if (obj != null) {
            matching.put(name, obj);
        }
        return matching;
    }

    /**
     * Gets the objects, sorted by name.
     *
     * @return the sorted server object list
     */
    public synchronized List<T> getSortedServerObjectList() {
        // Copied under the lock so callers can iterate without holding it while the group changes.
        List<T> list = new ArrayList<T>(objects.values());
        // Case-sensitive natural String order, so "B" sorts before "a".
        list.sort(Comparator.comparing(ServerObject::getName));
        return list;
    }

    @Override
    public Iterator<T> iterator() {
        // Iterates a copy, so removing through this iterator leaves the group unchanged.
        return getSortedServerObjectList().iterator();
    }

    /**
     * Gets the children shown under the group.
     *
     * @return the children
     */
    public Object[] getChildren() {
        return getSortedServerObjectList().toArray();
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
     * Gets the object group type.
     *
     * @return the object group type
     */
    public OBJECTTYPE getObjectGroupType() {
        return type;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        // The type's constant name is used as the message key.
        return MessageConfigLoader.getProperty(type.name());
    }

    /**
     * Gets the object browser label: the name and the count.
     *
     * @return the object browser label
     */
    public String getObjectBrowserLabel() {
        // A name "X" with 3 objects gives "X (3)".
        return getName() + " (" + getSize() + ')';
    }
}
