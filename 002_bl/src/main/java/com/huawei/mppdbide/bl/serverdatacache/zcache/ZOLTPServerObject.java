package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;

import java.util.regex.Pattern;

/**
 * Title: class
 * 
 * Description: The Class ZOLTPServerObject. An object of a Zenith server.
 */
public class ZOLTPServerObject extends ServerObject {
    /**
     * PLAIN_IDENTIFIER accepts only upper-case names. SIMPLE_IDENTIFIER also accepts lower case.
     */
    private static final Pattern PLAIN_IDENTIFIER = Pattern.compile("[A-Z_][A-Z0-9_$#]*");
    private static final Pattern SIMPLE_IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_$#]*");

    /**
     * Instantiates a new ZOLTP server object.
     *
     * @param oid the oid
     * @param name the name
     * @param type the type
     * @param privilegeFlag the privilege flag
     * @param db the database
     */
    public ZOLTPServerObject(long oid, String name, OBJECTTYPE type, boolean privilegeFlag, ZDatabase db) {
        super(oid, name, type, privilegeFlag);
        setDatabase(db);
    }

    /**
     * Quotes an identifier unless it is a plain upper-case one.
     *
     * @param name the name
     * @return the name as written in SQL
     */
    public static String getOLTPObjectQualifiedObjectName(String name) {
        // A null name comes back as null. A plain upper-case name comes back bare, since the
        // server folds unquoted names to upper case. For example, EMP stays EMP, while Emp becomes
        // "Emp".
        if (name == null || PLAIN_IDENTIFIER.matcher(name).matches()) {
            return name;
        }
        // Embedded double quotes are doubled, so a"b becomes "a""b".
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * Gives a name as written in SQL that the server folds to upper case:
     * quoted only when it isn't a plain identifier in any case.
     *
     * @param name the name
     * @return the name as written in SQL
     */
    public static String getQualifiedSimpleObjectName(String name) {
        // For example, emp comes back bare and the server reads it as EMP, while my-tab becomes
        // "my-tab".
        if (name == null || SIMPLE_IDENTIFIER.matcher(name).matches()) {
            return name;
        }
        return getOLTPObjectQualifiedObjectName(name);
    }

    @Override
    public String getQualifiedObjectName() {
        return getOLTPObjectQualifiedObjectName(getName());
    }

    @Override
    public ZDatabase getDatabase() {
        // The cast relies on the database having been set as a ZDatabase, which the constructor
        // does.
        return (ZDatabase) super.getDatabase();
    }

    /**
     * Sets the database.
     *
     * @param db the new database
     */
    public void setDatabase(ZDatabase db) {
        super.setDatabase(db);
    }

    @Override
    public ZServer getServer() {
        // This is null while no database is set.
        return getDatabase() == null ? null : getDatabase().getServer();
    }
}
