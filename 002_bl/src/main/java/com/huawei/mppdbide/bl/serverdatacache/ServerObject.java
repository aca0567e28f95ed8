package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.Objects;

/**
 * Title: class
 * 
 * Description: The Class ServerObject. An object of a server: its id, name
 * and type, and the database it belongs to.
 */
public abstract class ServerObject {
    private long oid;
    private String name;
    private OBJECTTYPE type;
    private Database database;

    /**
     * Instantiates a new server object.
     *
     * @param oid the oid
     * @param name the name
     * @param type the type
     * @param privilegeFlag the privilege flag
     */
    protected ServerObject(long oid, String name, OBJECTTYPE type, boolean privilegeFlag) {
        // The database is not set here. Until setDatabase is called, getServer returns null, and
        // getServerVersion and getConnectionManager throw NullPointerException.
        this.oid = oid;
        this.name = name;
        this.type = type;
    }

    /**
     * Gets the oid.
     *
     * @return the oid
     */
    public long getOid() {
        return oid;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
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
     * Gets the type label.
     *
     * @return the type label
     */
    public String getTypeLabel() {
        // The enum constant's name is the message key, so every OBJECTTYPE needs an entry in the
        // message config.
        return MessageConfigLoader.getProperty(type.name());
    }

    /**
     * Gets the name as it is written in SQL, quoted where needed.
     *
     * @return the qualified object name
     */
    public abstract String getQualifiedObjectName();

    /**
     * Gets the display name.
     *
     * @return the display name
     */
    public String getDisplayName() {
        return getQualifiedObjectName();
    }

    /**
     * Gets the object browser label.
     *
     * @return the object browser label
     */
    public String getObjectBrowserLabel() {
        return getName();
    }

    /**
     * Gets the search name.
     *
     * @return the search name
     */
    public String getSearchName() {
        // For example, name t1 and type label L give "t1 - L".
        return getName() + " - " + getTypeLabel();
    }

    /**
     * Gets the window title name.
     *
     * @return the window title name
     */
    public String getWindowTitleName() {
        return getName();
    }

    /**
     * Gets the parent.
     *
     * @return the parent
     */
    public Object getParent() {
        // No parent by default. equals compares parents, so an override changes equality too.
        return null;
    }

    /**
     * Gets the children shown under it.
     *
     * @return the children
     */
    public Object[] getChildren() {
        // A new empty array on each call, never null.
        return new Object[0];
    }

    /**
     * Reloads it from the server.
     *
     * @param conn the connection
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public void refresh(DBConnection conn) throws DatabaseOperationException, DatabaseCriticalException {
    }

    /**
     * Checks if is loaded.
     *
     * @return true, if is loaded
     */
    public boolean isLoaded() {
        // True by default, for objects that have nothing to load lazily.
        return true;
    }

    /**
     * Gets the database.
     *
     * @return the database
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * Sets the database.
     *
     * @param database the new database
     */
    public void setDatabase(Database database) {
        this.database = database;
    }

    /**
     * Gets the server.
     *
     * @return the server
     */
    public Server getServer() {
        // Null-safe, unlike getServerVersion and getConnectionManager, which need a database.
        return database == null ? null : database.getServer();
    }

    /**
     * Gets the version of its server.
     *
     * @return the server version
     */
    public String getServerVersion() {
        return getDatabase().getServerVersion();
    }

    /**
     * Gets the connection manager of its database.
     *
     * @return the connection manager
     */
    public ConnectionManager getConnectionManager() {
        return getDatabase().getConnectionManager();
    }

    @Override
    public int hashCode() {
        // Uses only oid, name and type. Objects that are equal also share these, so hash and
        // equality agree. setName changes the hash, so rename an object only while it is outside
        // hashed collections.
        return Objects.hash(oid, name, type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a base instance, which
        // keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ServerObject other = (ServerObject) obj;
        // The database is compared by identity: the same object in two database instances is not
        // equal.
        return oid == other.oid && type == other.type && Objects.equals(name, other.name)
                && database == other.database && Objects.equals(getParent(), other.getParent());
    }
}
