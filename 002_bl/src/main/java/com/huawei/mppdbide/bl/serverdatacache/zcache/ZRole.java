/*
 * Models a database role in the cached server object tree, built from a ZDatabase whose server
 * supplies the privilege flag. It produces its own DROP statement, refreshes by reloading the
 * database's role list, and carries a password buffer with lists of system and role privileges.
 * The password getter and setter copy arrays, so caller and role never share a buffer, and
 * clearPwd acts on the stored copy.
 */
package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.bl.serverdatacache.Server;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZRoleObjectGroup;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.security.SecureUtil;

import java.util.List;

public class ZRole extends ZBatchDropServerObject implements GaussOLTPDBMSObject {

    private Server server;

    /**
     * Password input; cleared with clearPwd().
     */
    private char[] passwordInput;

    private List<Privilege> roleSystemPrivileges;
    private List<Privilege> rolePrivileges;

    public ZRole(OBJECTTYPE type, long oid, String name, ZDatabase db) {
        // db and its server must be non-null; the server is kept for getParent.
        super(oid, name, type, db.getServer().getPrivilegeFlag(), db);
        this.server = db.getServer();
    }

    public ZRole(ZServer server) {
        // Builds an unnamed role with oid 0 from the server's database.
        this(OBJECTTYPE.ZENITH_ROLE, 0L, null, server.getDatabase());
    }

    /**
     * Gets the parent.
     * 
     * @return the parent
     */
    @Override
    public ZRoleObjectGroup getParent() {

        // Only a ZServer holds a role group, so any other Server gives a null parent.
        if (server instanceof ZServer) {
            return ((ZServer) server).getZRoleObjectGroup();
        }

        return null;
    }

    @Override
    public String getDropQuery(boolean isCascade) {
        StringBuilder query = new StringBuilder(128);
        query.append("DROP ROLE ");
        // isCascade is unused, so a display name R1 gives DROP ROLE R1 either way.
        query.append(getDisplayName());
        return query.toString();
    }

    @Override
    public void refresh(DBConnection dbConnection) throws DatabaseOperationException, DatabaseCriticalException {
        // dbConnection is ignored; every role of the database is re-fetched, not only this one.
        ZDatabase database = this.getDatabase();
        database.fetchAllOLTPRoles();
    }

    public char[] getPasswordInput() {
        // The field starts null, so calling this before setPasswordInput throws
        // NullPointerException.
        return this.passwordInput.clone();
    }

    public void setPasswordInput(char[] passwordInput) {
        this.passwordInput = passwordInput.clone();
    }

    public List<Privilege> getSystemPrivileges() {
        // Returns the stored list itself, so caller changes show in the role.
        return roleSystemPrivileges;
    }

    public void setSystemPrivileges(List<Privilege> systemPrivileges) {
        this.roleSystemPrivileges = systemPrivileges;
    }

    public List<Privilege> getRolePrivileges() {
        return rolePrivileges;
    }

    public void setRolePrivileges(List<Privilege> rolePrivileges) {
        this.rolePrivileges = rolePrivileges;
    }

    public void clearPwd() {
        // Arrays handed out by getPasswordInput are separate copies and must be cleared by their
        // holders.
        SecureUtil.clearPassword(this.passwordInput);
    }
}
