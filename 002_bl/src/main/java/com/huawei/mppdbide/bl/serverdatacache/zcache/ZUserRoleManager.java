package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class ZUserRoleManager. The SQL that creates, edits and
 * drops users and roles and grants their privileges, and the queries that
 * read them back.
 */
public final class ZUserRoleManager {
    /**
     * Each %s is filled with a catalog view through sysTable. Names are bound to the single ?
     * parameter.
     */
    private static final String GENERAL_INFO_QUERY = "SELECT DEFAULT_TABLESPACE, TEMPORARY_TABLESPACE, ACCOUNT_STATUS "
            + "FROM %s WHERE USERNAME = ?";
    private static final String SYSTEM_PRIVILEGE_QUERY = "SELECT PRIVILEGE, ADMIN_OPTION FROM %s WHERE GRANTEE = ? "
            + "ORDER BY PRIVILEGE";
    private static final String ROLE_PRIVILEGE_QUERY = "SELECT GRANTED_ROLE, ADMIN_OPTION FROM %s WHERE GRANTEE = ? "
            + "ORDER BY GRANTED_ROLE";
    private static final String ROLE_PASSWORD_QUERY = "SELECT PASSWORD_REQUIRED FROM %s WHERE ROLE = ?";
    private static final String ALL_SYSTEM_PRIVILEGE_QUERY = "SELECT NAME FROM %s ORDER BY NAME";
    /**
     * ADMIN_OPTION and PASSWORD_REQUIRED count as true only when they equal exactly "YES". Any
     * other value, NULL included, reads as false.
     */
    private static final String YES = "YES";

    private ZUserRoleManager() {
    }

    /**
     * Plain upper-case names stay bare; all others are double-quoted with inner quotes doubled.
     */
    private static String quote(String name) {
        return ZOLTPServerObject.getOLTPObjectQualifiedObjectName(name);
    }

    /**
     * The password text is placed inside double quotes as given. For example, abc gives
     * IDENTIFIED BY "abc" with the leading space.
     */
    private static String identifiedBy(char[] password) {
        return " IDENTIFIED BY \"" + new String(password) + '"';
    }

    /**
     * Forms the CREATE USER statement.
     *
     * @param user the user
     * @return the SQL
     */
    public static String formCreateUserSQL(ZUser user) {
        // Clauses come in this order: name, password, tablespaces, PASSWORD EXPIRE, ACCOUNT LOCK.
        // For example, user BOB with password pw, default tablespace USERS, locked: CREATE USER
        // BOB IDENTIFIED BY "pw" DEFAULT TABLESPACE USERS ACCOUNT LOCK;
        StringBuilder sql = new StringBuilder("CREATE USER ").append(quote(user.getName()))
                .append(identifiedBy(user.getPasswordInput()));
        appendTablespaces(sql, user);
        if (user.getIsExpire()) {
            sql.append(" PASSWORD EXPIRE");
        }
        if (user.getIsLock()) {
            sql.append(" ACCOUNT LOCK");
        }
        return sql.append(';').toString();
    }

    private static void appendTablespaces(StringBuilder sql, ZUser user) {
        // An empty tablespace name leaves its clause out. Both names must be non-null, since
        // isEmpty is called on them.
        if (!user.getDefTablespace().isEmpty()) {
            sql.append(" DEFAULT TABLESPACE ").append(quote(user.getDefTablespace()));
        }
        if (!user.getTemTablespace().isEmpty()) {
            sql.append(" TEMPORARY TABLESPACE ").append(quote(user.getTemTablespace()));
        }
    }

    /**
     * Forms the CREATE ROLE statement, and the line break after it.
     *
     * @param role the role
     * @param isIdentified true if the role has a password
     * @return the SQL
     */
    public static String formCreateRoleSQL(ZRole role, boolean isIdentified) {
        // The password clause appears only when isIdentified is true. The trailing line break lets
        // statements be concatenated.
        return "CREATE ROLE " + quote(role.getName()) + (isIdentified ? identifiedBy(role.getPasswordInput()) : "")
                + ';' + MPPDBIDEConstants.LINE_SEPARATOR;
    }

    /**
     * Forms the GRANT statements of a new user's privileges.
     *
     * @param user the user
     * @return the SQL
     */
    public static String formGrantSQL(ZUser user) {
        // With an empty old list, every non-blank privilege becomes a GRANT and nothing is
        // revoked. System privileges come before roles.
        return formPrivilegeQuery(user.getName(), new ArrayList<Privilege>(), user.getSystemPrivileges())
                + formPrivilegeQuery(user.getName(), new ArrayList<Privilege>(), user.getRolePrivileges());
    }

    /**
     * Forms the GRANT statements of a new role's privileges.
     *
     * @param role the role
     * @return the SQL
     */
    public static String formGrantSQL(ZRole role) {
        return formPrivilegeQuery(role.getName(), new ArrayList<Privilege>(), role.getSystemPrivileges())
                + formPrivilegeQuery(role.getName(), new ArrayList<Privilege>(), role.getRolePrivileges());
    }

    /**
     * Forms the ALTER USER statement that sets an edited user's attributes.
     *
     * @param user the edited user
     * @return the SQL
     */
    public static String formEditUserQuery(ZUser user) {
        StringBuilder sql = new StringBuilder("ALTER USER ").append(quote(user.getName()));
        appendTablespaces(sql, user);
        if (user.getIsExpire()) {
            sql.append(" PASSWORD EXPIRE");
        }
        // Lock or unlock is always stated, so clearing the lock flag unlocks the account. Expiry
        // can only be added here, never removed.
        return sql.append(user.getIsLock() ? " ACCOUNT LOCK;" : " ACCOUNT UNLOCK;").toString();
    }

    /**
     * Forms the GRANT and REVOKE statements that turn a user's privileges
     * into the edited ones.
     *
     * @param oldUser the user as loaded
     * @param newUser the edited user
     * @return the SQL
     */
    public static String formModifiedPrivilegeQuery(ZUser oldUser, ZUser newUser) {
        // Statements name the edited user. Old and new privileges are matched by privilege name.
        return formPrivilegeQuery(newUser.getName(), oldUser.getSystemPrivileges(), newUser.getSystemPrivileges())
                + formPrivilegeQuery(newUser.getName(), oldUser.getRolePrivileges(), newUser.getRolePrivileges());
    }

    /**
     * Forms the GRANT and REVOKE statements that turn a role's privileges
     * into the edited ones.
     *
     * @param oldRole the role as loaded
     * @param newRole the edited role
     * @return the SQL
     */
    public static String formModifiedPrivilegeQuery(ZRole oldRole, ZRole newRole) {
        return formPrivilegeQuery(newRole.getName(), oldRole.getSystemPrivileges(), newRole.getSystemPrivileges())
                + formPrivilegeQuery(newRole.getName(), oldRole.getRolePrivileges(), newRole.getRolePrivileges());
    }

    /**
     * A privilege no longer granted is revoked; a new one is granted; one
     * whose admin option changed is granted again with it, or revoked and
     * granted without it. Blank rows are left out.
     */
    private static String formPrivilegeQuery(String grantee, List<Privilege> oldList, List<Privilege> newList) {
        // All REVOKEs come before all GRANTs, so a privilege revoked and granted again ends up
        // granted. For example, old [A with admin, B] and new [A, C with admin] give: REVOKE A;
        // REVOKE B; GRANT A; GRANT C WITH ADMIN OPTION.
        StringBuilder sql = new StringBuilder();
        for (Privilege old : oldList) {
            Privilege now = find(newList, old.getPrivilegeName());
            // Dropping the admin option takes a REVOKE here, followed by a plain GRANT from the
            // second loop.
            if (now == null || (old.getGrantable() && !now.getGrantable())) {
                appendStatement(sql, "REVOKE ", old.getPrivilegeName(), " FROM ", grantee, false);
            }
        }
        for (Privilege now : newList) {
            Privilege old = find(oldList, now.getPrivilegeName());
            // Adding the admin option takes only a GRANT ... WITH ADMIN OPTION, with no REVOKE
            // first.
            if (!now.getPrivilegeName().isEmpty() && (old == null || old.getGrantable() != now.getGrantable())) {
                appendStatement(sql, "GRANT ", now.getPrivilegeName(), " TO ", grantee, now.getGrantable());
            }
        }
        return sql.toString();
    }

    /**
     * This returns the first entry whose name matches exactly, case-sensitive, or null if there is
     * none. Names in the list must be non-null.
     */
    private static Privilege find(List<Privilege> list, String name) {
        for (Privilege privilege : list) {
            if (privilege.getPrivilegeName().equals(name)) {
                return privilege;
            }
        }
        return null;
    }

    private static void appendStatement(StringBuilder sql, String verb, String privilege, String preposition,
            String grantee, boolean isAdmin) {
        // Only the grantee is quoted; the privilege name goes in as given. For example: GRANT
        // CREATE TABLE TO "Dev" WITH ADMIN OPTION;
        sql.append(verb).append(privilege).append(preposition).append(quote(grantee))
                .append(isAdmin ? " WITH ADMIN OPTION;" : ";").append(MPPDBIDEConstants.LINE_SEPARATOR);
    }

    /**
     * Drops a user or a role.
     *
     * @param conn the connection
     * @param userOrRole the user or role
     * @param isCascade true to drop a user's objects too
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public static void execDrop(DBConnection conn, ZBatchDropServerObject userOrRole, boolean isCascade)
            throws DatabaseCriticalException, DatabaseOperationException {
        // The statement text comes from the object itself. isCascade is passed through unchanged.
        conn.execNonSelect(userOrRole.getDropQuery(isCascade));
    }

    /**
     * Reads a user's tablespaces and account status.
     *
     * @param conn the connection
     * @param db the database
     * @param name the user's name
     * @return a user holding them
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public static ZUser queryGeneralInfo(DBConnection conn, Database db, String name)
            throws DatabaseCriticalException, DatabaseOperationException {
        // If no row matches, the returned user keeps its unset fields. If several rows match, the
        // last one wins.
        ZUser user = new ZUser((ZServer) db.getServer());
        query(conn, String.format(Locale.ENGLISH, GENERAL_INFO_QUERY, sysTable(db, 42)), name, rs -> {
            user.setDefTablespace(rs.getString("DEFAULT_TABLESPACE"));
            user.setTemTablespace(rs.getString("TEMPORARY_TABLESPACE"));
            // ACCOUNT_STATUS must be non-null. The substring tests let a status holding both words
            // set both flags.
            user.setIsExpire(rs.getString("ACCOUNT_STATUS").contains("EXPIRED"));
            user.setIsLock(rs.getString("ACCOUNT_STATUS").contains("LOCKED"));
        });
        return user;
    }

    /**
     * Reads the system privileges granted to a user or role.
     *
     * @param conn the connection
     * @param db the database
     * @param name the grantee
     * @return the privileges
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public static List<Privilege> querySystemPrivilege(DBConnection conn, Database db, String name)
            throws DatabaseCriticalException, DatabaseOperationException {
        List<Privilege> privileges = new ArrayList<Privilege>();
        query(conn, String.format(Locale.ENGLISH, SYSTEM_PRIVILEGE_QUERY, sysTable(db, 45)), name,
            rs -> privileges.add(new Privilege(rs.getString("PRIVILEGE"), YES.equals(rs.getString("ADMIN_OPTION")))));
        return privileges;
    }

    /**
     * Reads the roles granted to a user or role.
     *
     * @param conn the connection
     * @param db the database
     * @param name the grantee
     * @return the roles, as privileges
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public static List<Privilege> queryRolePrivilege(DBConnection conn, Database db, String name)
            throws DatabaseCriticalException, DatabaseOperationException {
        List<Privilege> privileges = new ArrayList<Privilege>();
        query(conn, String.format(Locale.ENGLISH, ROLE_PRIVILEGE_QUERY, sysTable(db, 46)), name, rs -> privileges
                .add(new Privilege(rs.getString("GRANTED_ROLE"), YES.equals(rs.getString("ADMIN_OPTION")))));
        return privileges;
    }

    /**
     * Checks whether a role has a password.
     *
     * @param conn the connection
     * @param db the database
     * @param name the role
     * @return true, if it has one
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public static boolean hasRolePassword(DBConnection conn, Database db, String name)
            throws DatabaseCriticalException, DatabaseOperationException {
        // A one-element array lets the lambda assign the result. With no row, the answer is false.
        boolean[] hasPassword = new boolean[1];
        query(conn, String.format(Locale.ENGLISH, ROLE_PASSWORD_QUERY, sysTable(db, 43)), name,
            rs -> hasPassword[0] = YES.equals(rs.getString("PASSWORD_REQUIRED")));
        return hasPassword[0];
    }

    /**
     * Reads the names of all the system privileges.
     *
     * @param conn the connection
     * @param db the database
     * @return the names
     * @throws DatabaseCriticalException the database critical exception
     * @throws DatabaseOperationException the database operation exception
     */
    public static List<String> fetchAllSysPrivilege(DBConnection conn, Database db)
            throws DatabaseCriticalException, DatabaseOperationException {
        List<String> names = new ArrayList<String>();
        // A null name binds no parameter, matching this query, which has no placeholder.
        query(conn, String.format(Locale.ENGLISH, ALL_SYSTEM_PRIVILEGE_QUERY, sysTable(db, 47)), null,
            rs -> names.add(rs.getString("NAME")));
        return names;
    }

    /**
     * The index chooses a catalog view from the list for the connected server's version.
     */
    private static String sysTable(Database db, int index) {
        return OLTPVersionFactory.getOLTPVersion(db.getServerVersion()).getSysTable(index);
    }

    /**
     * Takes a row of a query.
     */
    private interface RowReader {
        void read(ResultSet rs) throws SQLException;
    }

    /**
     * When name is non-null it is bound as parameter 1. Each row goes to reader, and SQLExceptions
     * from the query or the reader become DatabaseOperationException.
     */
    private static void query(DBConnection conn, String sql, String name, RowReader reader)
            throws DatabaseCriticalException, DatabaseOperationException {
        PreparedStatement stmt = conn.getPrepareStmt(sql);
        ResultSet rs = null;
        try {
            if (name != null) {
                stmt.setString(1, name);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                reader.read(rs);
            }
        } catch (SQLException exception) {
            throw new DatabaseOperationException("ERR_GUI_RESULT_SET_INVALID", exception);
        } finally {
            // The result set and statement are closed even when the reader throws.
            conn.closeResultSet(rs);
            conn.closeStatement(stmt);
        }
    }
}
