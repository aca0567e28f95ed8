package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.Server;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZUserObjectGroup;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.security.SecureUtil;

import java.util.List;

/**
 * Description: The Class ZUser.
 * 
 */
public class ZUser extends ZBatchDropServerObject implements GaussOLTPDBMSObject {
    private String defTablespace;
    private String temTablespace;
    private Boolean isExpire;
    private Boolean isLock;

    /**
     * Held as a char array so clearPwd can overwrite it; the getter and setter copy the array so
     * callers never share this buffer.
     */
    private char[] passwordInput;
    private List<Privilege> userSystemPrivileges;
    private List<Privilege> userRolePrivileges;

    private Server server;

    /**
     * Instantiates a new user.
     *
     * @param type the type
     * @param oid the oid
     * @param name the name
     * @param db the database
     */
    public ZUser(OBJECTTYPE type, long oid, String name, ZDatabase db) {
        // The privilege flag is taken from the database's server, so db and its server must both
        // be non-null.
        super(oid,name, type, db.getServer().getPrivilegeFlag(), db);
        this.server = db.getServer();
    }

    public ZUser(ZServer server) {
        // Builds a placeholder user with oid 0 and no name, bound to the server's database.
        this(OBJECTTYPE.ZENITH_USER, 0L, null, server.getDatabase());
    }

    @Override
    public ZUserObjectGroup getParent() {
        // The parent group is only known for a ZServer; for any other server type this returns
        // null.
        if (this.server instanceof ZServer) {
            return ((ZServer) server).getZUserObjectGroup();
        }
        return null;
    }

    /**
     * Gets the drop query.
     *
     * @param isCascade the is cascade
     * @return the drop query
     */
    @Override
    public String getDropQuery(boolean isCascade) {
        StringBuilder query = new StringBuilder(128);
        query.append("DROP USER ");
        query.append(this.getDisplayName());
        // CASCADE is appended only when requested, e.g. "DROP USER SCOTT CASCADE".
        if (isCascade) {
            query.append(" CASCADE");
        }

        return query.toString();
    }



    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        ZDatabase db = getDatabase();
        // Refreshing any single user reloads the whole user list of the database; the connection
        // argument is not used.
        db.fetchAllOLTPUsers();
    }

    /**
     * Gets the tablespace.
     *
     * @return the tablespace
     */
    public String getDefTablespace() {
        return defTablespace;
    }

    /**
     * Sets the tablespace.
     *
     * @param defTablespace the new tablespace
     */
    public void setDefTablespace(String defTablespace) {
        this.defTablespace = defTablespace;
    }

    /**
     * Gets the checks if is expire.
     *
     * @return the checks if is expire
     */
    public Boolean getIsExpire() {
        return isExpire;
    }

    /**
     * Sets the checks if is expire.
     *
     * @param isExpire the new checks if is expire
     */
    public void setIsExpire(Boolean isExpire) {
        this.isExpire = isExpire;
    }

    /**
     * Gets the checks if is lock.
     *
     * @return the checks if is lock
     */
    public Boolean getIsLock() {
        return isLock;
    }

    /**
     * Sets the checks if is lock.
     *
     * @param isLock the new checks if is lock
     */
    public void setIsLock(Boolean isLock) {
        this.isLock = isLock;
    }

    /**
     * Gets the password.
     *
     * @return the password
     */
    public char[] getPasswordInput() {
        // Throws NullPointerException if no password has been set yet.
        return this.passwordInput.clone();
    }

    /**
     * @param passwordInput the passwordInput to set
     */
    public void setPasswordInput(char[] passwordInput) {
        this.passwordInput = passwordInput.clone();
    }

    /**
     * Gets the tem tablespace.
     *
     * @return the tem tablespace
     */
    public String getTemTablespace() {
        return temTablespace;
    }

    /**
     * Sets the tem tablespace.
     *
     * @param temTablespace the new tem tablespace
     */
    public void setTemTablespace(String temTablespace) {
        this.temTablespace = temTablespace;
    }

    /**
     * Gets the system privileges.
     *
     * @return the system privileges
     */
    public List<Privilege> getSystemPrivileges() {
        return userSystemPrivileges;
    }

    /**
     * Sets the system privileges.
     *
     * @param systemPrivileges the new system privileges
     */
    public void setSystemPrivileges(List<Privilege> systemPrivileges) {
        this.userSystemPrivileges = systemPrivileges;
    }

    /**
     * Gets the role privileges.
     *
     * @return the role privileges
     */
    public List<Privilege> getRolePrivileges() {
        return userRolePrivileges;
    }

    /**
     * Sets the role privileges.
     *
     * @param rolePrivileges the new role privileges
     */
    public void setRolePrivileges(List<Privilege> rolePrivileges) {
        this.userRolePrivileges = rolePrivileges;
    }

    /**
     * 
     * <p> Description : Clear password by overriding existing chars</p>
     */
    public void clearPwd() {
        // Overwrites the stored array in place; copies handed out earlier by the getter are not
        // affected.
        SecureUtil.clearPassword(this.passwordInput);
    }
}
