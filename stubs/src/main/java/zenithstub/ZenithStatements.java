/*
 * STAND-IN: the Zenith statements that H2 can't run, carried out by the Zenith
 * stand-in on its own catalog tables (users, roles, tablespaces, triggers,
 * procedures, partitions, an index's INITRANS and tablespace, a table's
 * PCTFREE, a constraint's states, the rows kept for a dropped table). Only
 * the statements the program sends are handled.
 */
package zenithstub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One session of the stand-in: its user and its H2 connection.
 */
final class ZenithStatements {
    private static final String ID = "(\"[^\"]+\"|[\\w$#]+)";
    private static final String QID = "(?:" + ID + "\\.)?" + ID;
    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    private static final Pattern PLSQL = Pattern.compile(
            "\\s*CREATE\\s+(OR\\s+REPLACE\\s+)?(TRIGGER|PROCEDURE|FUNCTION)\\b.*", FLAGS);
    private static final Pattern CREATE_USER = Pattern.compile("CREATE\\s+USER\\s+" + ID
            + "\\s+IDENTIFIED\\s+BY\\s+(\"[^\"]*\"|\\S+)(.*)", FLAGS);
    private static final Pattern ALTER_USER = Pattern.compile("ALTER\\s+USER\\s+" + ID + "(.*)", FLAGS);
    private static final Pattern DROP_USER = Pattern.compile("DROP\\s+USER\\s+" + ID + "(\\s+CASCADE)?\\s*", FLAGS);
    private static final Pattern DROP_ROLE = Pattern.compile("DROP\\s+ROLE\\s+" + ID + "\\s*", FLAGS);
    private static final Pattern GRANT = Pattern.compile("GRANT\\s+(.+?)\\s+TO\\s+" + ID
            + "(\\s+WITH\\s+ADMIN\\s+OPTION)?\\s*", FLAGS);
    private static final Pattern REVOKE = Pattern.compile("REVOKE\\s+(.+?)\\s+FROM\\s+" + ID + "\\s*", FLAGS);
    private static final Pattern CREATE_ROLE = Pattern.compile("CREATE\\s+ROLE\\s+" + ID
            + "(?:\\s+IDENTIFIED\\s+BY\\s+(\"[^\"]*\"|\\S+))?\\s*", FLAGS);
    private static final Pattern CREATE_TABLESPACE = Pattern.compile("CREATE\\s+(TEMPORARY\\s+)?TABLESPACE\\s+" + ID
            + "\\s+(?:DATAFILE|TEMPFILE)\\s+(.*)", FLAGS);
    private static final Pattern DATAFILE = Pattern.compile("'([^']+)'\\s+SIZE\\s+(\\d+[KMGT]?)"
            + "(\\s+AUTOEXTEND\\s+ON(?:\\s+NEXT\\s+(\\d+[KMGT]?))?(?:\\s+MAXSIZE\\s+(\\d+[KMGT]?))?)?", FLAGS);
    private static final Pattern ALTER_TABLESPACE = Pattern.compile("ALTER\\s+TABLESPACE\\s+" + ID + "\\s+(.*)", FLAGS);
    private static final Pattern ALTER_DATAFILE = Pattern.compile("ALTER\\s+DATABASE\\s+DATAFILE\\s+'([^']+)'\\s+"
            + "(?:RESIZE\\s+(\\d+[KMGT]?)|AUTOEXTEND\\s+(OFF|ON(?:\\s+NEXT\\s+(\\d+[KMGT]?))?"
            + "(?:\\s+MAXSIZE\\s+(\\d+[KMGT]?))?))\\s*", FLAGS);
    private static final Pattern CREATE_VIEW = Pattern.compile("CREATE\\s+(?:OR\\s+REPLACE\\s+)?VIEW\\s+" + QID
            + "\\s+AS\\b.*", FLAGS);
    private static final Pattern CREATE_TRIGGER = Pattern.compile("\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?TRIGGER\\s+"
            + QID + "\\s+.*?\\bON\\s+" + QID + "\\b.*", FLAGS);
    private static final Pattern CREATE_ROUTINE = Pattern.compile("\\s*CREATE\\s+(?:OR\\s+REPLACE\\s+)?"
            + "(PROCEDURE|FUNCTION)\\s+" + QID + "\\s*(\\((.*?)\\))?\\s*(?:RETURN\\s+([\\w ()]+?)\\s+)?(?:IS|AS)\\b.*", FLAGS);
    private static final Pattern ALTER_TRIGGER = Pattern.compile("ALTER\\s+TRIGGER\\s+" + QID
            + "\\s+(ENABLE|DISABLE)\\s*", FLAGS);
    private static final Pattern DROP_TRIGGER = Pattern.compile("DROP\\s+TRIGGER\\s+(IF\\s+EXISTS\\s+)?" + QID + "\\s*",
            FLAGS);
    private static final Pattern PARTITION_BY = Pattern.compile("(CREATE\\s+TABLE\\s+" + QID
            + "\\s*\\(.*\\))\\s*PARTITION\\s+BY\\s+(RANGE|LIST|HASH)\\s*\\(([^)]*)\\)\\s*(?:\\((.*)\\))?\\s*", FLAGS);
    private static final Pattern PARTITION = Pattern.compile("PARTITION\\s+" + ID
            + "(?:\\s+VALUES\\s*(?:LESS\\s+THAN\\s*)?\\((.*?)\\))?(?:\\s+TABLESPACE\\s+" + ID + ")?"
            + "(?:\\s+INITRANS\\s+(\\d+))?(?:\\s+PCTFREE\\s+(\\d+))?\\s*(?:,|$)", FLAGS);
    private static final Pattern TABLE_PCTFREE = Pattern.compile("(CREATE\\s+TABLE\\s+" + QID + "\\s*\\(.*\\))\\s+PCTFREE\\s+"
            + "(\\d+)(\\s+PARTITION\\s+BY\\s.*)?", FLAGS);
    private static final Pattern CREATE_TABLE = Pattern.compile("CREATE\\s+TABLE\\s+" + QID + "\\s*\\(.*", FLAGS);
    private static final Pattern ALTER_TABLE = Pattern.compile("ALTER\\s+TABLE\\s+" + QID + "\\s+(.*)", FLAGS);
    private static final Pattern CHAR_COLUMN = Pattern.compile(ID + "\\s+N?(?:VAR)?CHAR2?\\s*\\(\\s*\\d+\\s+(CHAR|BYTE)\\s*\\)",
            FLAGS);
    private static final Pattern MODIFY_DEFAULT = Pattern.compile("MODIFY\\s+" + ID + "\\s+DEFAULT\\s+(.*)", FLAGS);
    private static final Pattern RENAME_PARTITION = Pattern.compile("RENAME\\s+PARTITION\\s+" + ID + "\\s+TO\\s+" + ID,
            FLAGS);
    private static final Pattern DROP_PARTITION = Pattern.compile("DROP\\s+PARTITION\\s+" + ID, FLAGS);
    private static final Pattern ADD_PARTITION = Pattern.compile("ADD\\s+(PARTITION\\s+.*)", FLAGS);
    private static final Pattern CREATE_INDEX = Pattern.compile("(CREATE\\s+(?:UNIQUE\\s+)?INDEX\\s+" + QID
            + "\\s+ON\\s+.*?)(?:\\s+INITRANS\\s+(\\d+))?(?:\\s+TABLESPACE\\s+" + ID + ")?\\s*", FLAGS);
    /** The stand-in's catalog tables that keep rows of a table by its OWNER and TABLE_NAME. */
    private static final String[] TABLE_CATALOGS = {"SYS_TABLE_STORAGE", "SYS_CHAR_COLUMNS", "SYS_PART_TABLES",
        "SYS_TAB_PARTITIONS"};
    private static final Pattern DROP_TABLE = Pattern.compile("DROP\\s+TABLE\\s+" + QID + "\\s*", FLAGS);
    private static final Pattern DROP_INDEX = Pattern.compile("DROP\\s+INDEX\\s+" + QID + "\\s*", FLAGS);
    private static final Pattern RENAME_INDEX = Pattern.compile("ALTER\\s+INDEX\\s+" + QID + "\\s+RENAME\\s+TO\\s+" + ID
            + "\\s*", FLAGS);
    private static final Pattern PCTFREE = Pattern.compile("PCTFREE\\s+(\\d+)\\s*", FLAGS);
    private static final Pattern RENAME_TABLE = Pattern.compile("RENAME\\s+TO\\s+" + ID + "\\s*", FLAGS);
    private static final Pattern ADD_CONSTRAINT = Pattern.compile("ADD\\s+(?:CONSTRAINT|PRIMARY|UNIQUE|FOREIGN|CHECK)\\b.*",
            FLAGS);
    private static final Pattern CONSTRAINT_STATE = Pattern.compile("\\s+(NOT\\s+DEFERRABLE|DEFERRABLE|INITIALLY\\s+"
            + "(?:IMMEDIATE|DEFERRED)|VALIDATE|NOVALIDATE|ENABLE|DISABLE)(?=\\s|$)", FLAGS);
    private static final Pattern ENABLE_CONSTRAINT = Pattern.compile("(ENABLE|DISABLE)(?:\\s+(VALIDATE|NOVALIDATE))?"
            + "\\s+CONSTRAINT\\s+" + ID + "\\s*", FLAGS);
    private static final Pattern RENAME_CONSTRAINT = Pattern.compile("RENAME\\s+CONSTRAINT\\s+" + ID + "\\s+TO\\s+" + ID
            + "\\s*", FLAGS);
    private static final Pattern DROP_CONSTRAINT = Pattern.compile("DROP\\s+CONSTRAINT\\s+" + ID + "\\s*", FLAGS);

    private final String user;
    private final Connection conn;

    ZenithStatements(String user, Connection conn) {
        this.user = user;
        this.conn = conn;
    }

    /**
     * Splits a script into statements: each ends with ';' at the end of a
     * line, but a trigger, procedure or function ends with a line holding '/'.
     */
    static List<String> split(String script) {
        List<String> statements = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (String line : script.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (current.length() == 0 && (trimmed.isEmpty() || trimmed.startsWith("--"))) {
                continue;
            }
            boolean plsql = PLSQL.matcher(current.toString() + line).matches();
            if (plsql && trimmed.equals("/")) {
                statements.add(current.toString().trim());
                current.setLength(0);
            } else if (!plsql && trimmed.endsWith(";")) {
                current.append(line, 0, line.lastIndexOf(';'));
                statements.add(current.toString().trim());
                current.setLength(0);
            } else {
                current.append(line).append('\n');
            }
        }
        if (current.toString().trim().length() > 0) {
            statements.add(current.toString().trim());
        }
        return statements;
    }

    /**
     * The name an identifier stands for: quoted as written, else in upper
     * case.
     */
    static String name(String identifier) {
        if (identifier.startsWith("\"") && identifier.endsWith("\"") && identifier.length() > 1) {
            return identifier.substring(1, identifier.length() - 1);
        }
        return identifier.toUpperCase(Locale.ENGLISH);
    }

    /**
     * A password as written, without its quotes: passwords keep their case.
     */
    private static String password(String text) {
        return text.startsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private String owner(String identifier) {
        return identifier == null ? user : name(identifier);
    }

    /**
     * Carries out a statement that H2 can't run.
     *
     * @return false when the statement is left to H2
     */
    boolean run(String sql) throws SQLException {
        Matcher m;
        if ((m = CREATE_USER.matcher(sql.trim())).matches()) {
            createUser(name(m.group(1)), password(m.group(2)), m.group(3));
        } else if ((m = CREATE_ROLE.matcher(sql.trim())).matches()) {
            update("INSERT INTO SYS.SYS_ROLES(NAME, PASSWORD_HASH) VALUES (?, ?)", name(m.group(1)),
                    m.group(2) == null ? null : ZenithServer.hash(password(m.group(2))));
        } else if ((m = ALTER_USER.matcher(sql.trim())).matches()) {
            alterUser(name(m.group(1)), m.group(2));
        } else if ((m = DROP_USER.matcher(sql.trim())).matches()) {
            dropUser(name(m.group(1)), m.group(2) != null);
        } else if ((m = DROP_ROLE.matcher(sql.trim())).matches()) {
            exists("SELECT COUNT(*) FROM SYS.SYS_ROLES WHERE NAME = ?", name(m.group(1)), "role");
            update("DELETE FROM SYS.SYS_ROLES WHERE NAME = ?", name(m.group(1)));
            update("DELETE FROM SYS.SYS_ROLE_PRIVS WHERE GRANTEE = ? OR GRANTED_ROLE = ?", name(m.group(1)),
                    name(m.group(1)));
            update("DELETE FROM SYS.SYS_PRIVS WHERE GRANTEE = ?", name(m.group(1)));
        } else if ((m = GRANT.matcher(sql.trim())).matches()) {
            grant(m.group(1).trim(), name(m.group(2)), m.group(3) == null ? "NO" : "YES");
        } else if ((m = REVOKE.matcher(sql.trim())).matches()) {
            String privilege = m.group(1).trim().toUpperCase(Locale.ENGLISH).replaceAll("\\s+", " ");
            int count = update("DELETE FROM SYS.SYS_PRIVS WHERE GRANTEE = ? AND PRIVILEGE = ?", name(m.group(2)),
                    privilege) + update("DELETE FROM SYS.SYS_ROLE_PRIVS WHERE GRANTEE = ? AND GRANTED_ROLE = ?",
                    name(m.group(2)), name(m.group(1).trim()));
            if (count == 0) {
                throw new SQLException("the privilege " + m.group(1).trim() + " was not granted", "42000");
            }
        } else if ((m = CREATE_TABLESPACE.matcher(sql.trim())).matches()) {
            createTablespace(name(m.group(2)), m.group(1) != null, m.group(3));
        } else if ((m = ALTER_TABLESPACE.matcher(sql.trim())).matches()) {
            alterTablespace(name(m.group(1)), m.group(2).trim());
        } else if ((m = ALTER_DATAFILE.matcher(sql.trim())).matches()) {
            alterDatafile(m);
        } else if ((m = CREATE_VIEW.matcher(sql.trim())).matches()) {
            try (Statement stmt = conn.createStatement()) {
                stmt.execute(sql);
            }
            update("MERGE INTO SYS.SYS_VIEW_TIMES T USING (SELECT CAST(? AS VARCHAR(64)) OWNER, CAST(? AS VARCHAR(64)) "
                    + "VIEW_NAME FROM DUAL) S "
                    + "ON (T.OWNER = S.OWNER AND T.VIEW_NAME = S.VIEW_NAME) "
                    + "WHEN MATCHED THEN UPDATE SET LAST_DDL_TIME = CURRENT_TIMESTAMP "
                    + "WHEN NOT MATCHED THEN INSERT VALUES (S.OWNER, S.VIEW_NAME, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP)",
                    owner(m.group(1)), name(m.group(2)));
        } else if ((m = CREATE_TRIGGER.matcher(sql)).matches()) {
            String owner = owner(m.group(1));
            String trigger = name(m.group(2));
            update("DELETE FROM SYS.SYS_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner, trigger);
            // The trigger is only recorded with its source in SYS_TRIGGERS and never created in
            // H2, so in this stub it never fires, while a real server runs an enabled trigger's
            // body on the table's changes.
            update("INSERT INTO SYS.SYS_TRIGGERS(OBJECT_ID, OWNER, TRIGGER_NAME, TABLE_OWNER, TABLE_NAME, SOURCE) "
                    + "VALUES (NEXT VALUE FOR SYS.SYS_OBJECT_ID_SEQ, ?, ?, ?, ?, ?)", owner, trigger,
                    owner(m.group(3)), name(m.group(4)), sql.trim());
        } else if ((m = CREATE_ROUTINE.matcher(sql)).matches()) {
            String owner = owner(m.group(2));
            String routine = name(m.group(3));
            update("DELETE FROM SYS.SYS_PROCEDURES WHERE OWNER = ? AND OBJECT_NAME = ?", owner, routine);
            // A procedure or function is likewise only stored as text in SYS_PROCEDURES and never
            // created in H2, so in this stub it cannot be called, unlike on a real server.
            update("INSERT INTO SYS.SYS_PROCEDURES(OBJECT_ID, OWNER, OBJECT_NAME, OBJECT_TYPE, ARGUMENTS, RETURN_TYPE, "
                    + "SOURCE) VALUES (NEXT VALUE FOR SYS.SYS_OBJECT_ID_SEQ, ?, ?, ?, ?, ?, ?)", owner, routine,
                    m.group(1).toUpperCase(Locale.ENGLISH), m.group(5) == null ? null : m.group(5).trim(),
                    m.group(6) == null ? null : m.group(6).trim().toUpperCase(Locale.ENGLISH), sql.trim());
        } else if ((m = ALTER_TRIGGER.matcher(sql.trim())).matches()) {
            int count = update("UPDATE SYS.SYS_TRIGGERS SET STATUS = ? WHERE OWNER = ? AND TRIGGER_NAME = ?",
                    m.group(3).equalsIgnoreCase("ENABLE") ? "ENABLED" : "DISABLED", owner(m.group(1)), name(m.group(2)));
            if (count == 0) {
                throw new SQLException("trigger " + name(m.group(2)) + " does not exist", "42000");
            }
        } else if ((m = DROP_TRIGGER.matcher(sql.trim())).matches()) {
            int count = update("DELETE FROM SYS.SYS_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner(m.group(2)),
                    name(m.group(3)));
            if (count == 0 && m.group(1) == null) {
                throw new SQLException("trigger " + name(m.group(3)) + " does not exist", "42000");
            }
        } else if ((m = TABLE_PCTFREE.matcher(sql.trim())).matches()) {
            run(m.group(1) + (m.group(5) == null ? "" : m.group(5)));
            update("MERGE INTO SYS.SYS_TABLE_STORAGE KEY(OWNER, TABLE_NAME) VALUES (?, ?, ?)", owner(m.group(2)),
                    name(m.group(3)), Integer.parseInt(m.group(4)));
        } else if ((m = PARTITION_BY.matcher(sql.trim())).matches()) {
            createPartitionedTable(m);
            charColumns(owner(m.group(2)), name(m.group(3)), m.group(1));
        } else if ((m = CREATE_TABLE.matcher(sql.trim())).matches()) {
            execute(sql);
            charColumns(owner(m.group(1)), name(m.group(2)), sql);
        } else if ((m = ALTER_TABLE.matcher(sql.trim())).matches()) {
            alterTable(owner(m.group(1)), name(m.group(2)), m.group(3).trim());
        } else if ((m = CREATE_INDEX.matcher(sql.trim())).matches()) {
            String tablespace = m.group(5) == null ? null : name(m.group(5));
            if (tablespace != null) {
                exists("SELECT COUNT(*) FROM SYS.SYS_TABLESPACES WHERE NAME = ?", tablespace, "tablespace");
            }
            execute(m.group(1));
            update("MERGE INTO SYS.SYS_INDEXES KEY(OWNER, INDEX_NAME) VALUES (?, ?, ?, ?)", owner(m.group(2)),
                    name(m.group(3)), m.group(4) == null ? 2 : Integer.parseInt(m.group(4)), tablespace);
        } else if ((m = DROP_TABLE.matcher(sql.trim())).matches()) {
            dropTable(owner(m.group(1)), name(m.group(2)), sql);
        } else if ((m = DROP_INDEX.matcher(sql.trim())).matches()) {
            execute(sql);
            update("DELETE FROM SYS.SYS_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?", owner(m.group(1)), name(m.group(2)));
        } else if ((m = RENAME_INDEX.matcher(sql.trim())).matches()) {
            execute(sql);
            update("UPDATE SYS.SYS_INDEXES SET INDEX_NAME = ? WHERE OWNER = ? AND INDEX_NAME = ?", name(m.group(3)),
                    owner(m.group(1)), name(m.group(2)));
        } else {
            return false;
        }
        return true;
    }

    private void createUser(String name, String password, String options) throws SQLException {
        String rest = options.toUpperCase(Locale.ENGLISH);
        Matcher def = Pattern.compile("DEFAULT\\s+TABLESPACE\\s+" + ID, FLAGS).matcher(options);
        Matcher tmp = Pattern.compile("TEMPORARY\\s+TABLESPACE\\s+" + ID, FLAGS).matcher(options);
        String status = status(rest.contains("PASSWORD EXPIRE"), rest.contains("ACCOUNT LOCK"));
        update("INSERT INTO SYS.SYS_USERS(NAME, PASSWORD_HASH, ACCOUNT_STATUS, DEFAULT_TABLESPACE, TEMPORARY_TABLESPACE) "
                + "VALUES (?, ?, ?, ?, ?)", name, ZenithServer.hash(password), status,
                def.find() ? name(def.group(1)) : "USERS", tmp.find() ? name(tmp.group(1)) : "TEMP");
        try (Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE SCHEMA IF NOT EXISTS " + quote(name));
        }
    }

    private void alterUser(String name, String options) throws SQLException {
        exists("SELECT COUNT(*) FROM SYS.SYS_USERS WHERE NAME = ?", name, "user");
        Matcher pwd = Pattern.compile("IDENTIFIED\\s+BY\\s+(\"[^\"]*\"|\\S+)", FLAGS).matcher(options);
        if (pwd.find()) {
            update("UPDATE SYS.SYS_USERS SET PASSWORD_HASH = ? WHERE NAME = ?", ZenithServer.hash(password(pwd.group(1))),
                    name);
        }
        Matcher def = Pattern.compile("DEFAULT\\s+TABLESPACE\\s+" + ID, FLAGS).matcher(options);
        if (def.find()) {
            update("UPDATE SYS.SYS_USERS SET DEFAULT_TABLESPACE = ? WHERE NAME = ?", name(def.group(1)), name);
        }
        Matcher tmp = Pattern.compile("TEMPORARY\\s+TABLESPACE\\s+" + ID, FLAGS).matcher(options);
        if (tmp.find()) {
            update("UPDATE SYS.SYS_USERS SET TEMPORARY_TABLESPACE = ? WHERE NAME = ?", name(tmp.group(1)), name);
        }
        String rest = options.toUpperCase(Locale.ENGLISH);
        String current = currentStatus(name);
        boolean isExpired = rest.contains("PASSWORD EXPIRE") || !pwd.find(0) && current.contains("EXPIRED");
        boolean isLocked = rest.contains("ACCOUNT LOCK") || !rest.contains("ACCOUNT UNLOCK") && current.contains("LOCKED");
        update("UPDATE SYS.SYS_USERS SET ACCOUNT_STATUS = ? WHERE NAME = ?", status(isExpired, isLocked), name);
    }

    private String currentStatus(String name) throws SQLException {
        try (PreparedStatement stmt = conn.prepareStatement("SELECT ACCOUNT_STATUS FROM SYS.SYS_USERS WHERE NAME = ?")) {
            stmt.setString(1, name);
            try (ResultSet rs = stmt.executeQuery()) {
                rs.next();
                return rs.getString(1);
            }
        }
    }

    private static String status(boolean isExpired, boolean isLocked) {
        if (isExpired) {
            return isLocked ? "EXPIRED & LOCKED" : "EXPIRED";
        }
        return isLocked ? "LOCKED" : "OPEN";
    }

    private void dropUser(String name, boolean isCascade) throws SQLException {
        exists("SELECT COUNT(*) FROM SYS.SYS_USERS WHERE NAME = ?", name, "user");
        try (Statement stmt = conn.createStatement()) {
            stmt.execute("DROP SCHEMA IF EXISTS " + quote(name) + (isCascade ? " CASCADE" : " RESTRICT"));
        } catch (SQLException exception) {
            throw new SQLException("the user " + name + " owns objects: drop it with CASCADE", "42000", exception);
        }
        update("DELETE FROM SYS.SYS_USERS WHERE NAME = ?", name);
        update("DELETE FROM SYS.SYS_PRIVS WHERE GRANTEE = ?", name);
        update("DELETE FROM SYS.SYS_ROLE_PRIVS WHERE GRANTEE = ?", name);
        update("DELETE FROM SYS.SYS_TRIGGERS WHERE OWNER = ?", name);
        update("DELETE FROM SYS.SYS_PROCEDURES WHERE OWNER = ?", name);
    }

    /**
     * Grants a system privilege, or a role, to a user or role.
     */
    private void grant(String privilegeText, String grantee, String adminOption) throws SQLException {
        String privilege = privilegeText.toUpperCase(Locale.ENGLISH).replaceAll("\\s+", " ");
        if (count("SELECT COUNT(*) FROM SYS.SYS_USERS WHERE NAME = ?", grantee)
                + count("SELECT COUNT(*) FROM SYS.SYS_ROLES WHERE NAME = ?", grantee) == 0) {
            throw new SQLException("user or role " + grantee + " does not exist", "42000");
        }
        if (count("SELECT COUNT(*) FROM SYS.SYS_PRIVILEGE_MAP WHERE NAME = ?", privilege) > 0) {
            update("MERGE INTO SYS.SYS_PRIVS KEY(GRANTEE, PRIVILEGE) VALUES (?, ?, ?)", grantee, privilege, adminOption);
        } else {
            String role = name(privilegeText);
            exists("SELECT COUNT(*) FROM SYS.SYS_ROLES WHERE NAME = ?", role, "privilege or role");
            update("MERGE INTO SYS.SYS_ROLE_PRIVS KEY(GRANTEE, GRANTED_ROLE) VALUES (?, ?, ?)", grantee, role,
                    adminOption);
        }
    }

    private int count(String sql, Object... values) throws SQLException {
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            try (ResultSet rs = stmt.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    private void exists(String sql, String value, String what) throws SQLException {
        if (count(sql, value) == 0) {
            throw new SQLException(what + " " + value + " does not exist", "42000");
        }
    }

    private void alterTablespace(String name, String action) throws SQLException {
        exists("SELECT COUNT(*) FROM SYS.SYS_TABLESPACES WHERE NAME = ?", name, "tablespace");
        Matcher m;
        if ((m = Pattern.compile("RENAME\\s+TO\\s+" + ID, FLAGS).matcher(action)).matches()) {
            update("UPDATE SYS.SYS_TABLESPACES SET NAME = ? WHERE NAME = ?", name(m.group(1)), name);
            update("UPDATE SYS.SYS_USERS SET DEFAULT_TABLESPACE = ? WHERE DEFAULT_TABLESPACE = ?", name(m.group(1)), name);
        } else if ((m = Pattern.compile("ADD\\s+DATAFILE\\s+(.*)", FLAGS).matcher(action)).matches()) {
            addDatafiles(name, m.group(1));
        } else if ((m = Pattern.compile("DROP\\s+DATAFILE\\s+'([^']+)'", FLAGS).matcher(action)).matches()) {
            dataFileCount(m.group(1));
            update("DELETE FROM SYS.SYS_DATA_FILES WHERE FILE_NAME = ?", m.group(1));
        } else if ((m = Pattern.compile("RENAME\\s+DATAFILE\\s+'([^']+)'\\s+TO\\s+'([^']+)'", FLAGS).matcher(action))
                .matches()) {
            dataFileCount(m.group(1));
            update("UPDATE SYS.SYS_DATA_FILES SET FILE_NAME = ? WHERE FILE_NAME = ?", m.group(2), m.group(1));
        } else {
            throw new SQLException("unsupported ALTER TABLESPACE: " + action, "42000");
        }
    }

    private void dataFileCount(String file) throws SQLException {
        exists("SELECT COUNT(*) FROM SYS.SYS_DATA_FILES WHERE FILE_NAME = ?", file, "data file");
    }

    private void alterDatafile(Matcher m) throws SQLException {
        dataFileCount(m.group(1));
        if (m.group(2) != null) {
            update("UPDATE SYS.SYS_DATA_FILES SET BYTES = ? WHERE FILE_NAME = ?", bytes(m.group(2)), m.group(1));
        } else {
            boolean isOn = m.group(3).toUpperCase(Locale.ENGLISH).startsWith("ON");
            update("UPDATE SYS.SYS_DATA_FILES SET AUTO_EXTEND = ?, AUTO_EXTEND_SIZE = ?, MAX_SIZE = ? WHERE FILE_NAME = ?",
                    isOn, bytes(m.group(4)), bytes(m.group(5)), m.group(1));
        }
    }

    private void createTablespace(String name, boolean temporary, String files) throws SQLException {
        // A tablespace and its data files exist here only as catalog rows; no file is created,
        // resized or grown on disk, unlike on a real server.
        update("INSERT INTO SYS.SYS_TABLESPACES(NAME, TEMPORARY) VALUES (?, ?)", name, temporary);
        addDatafiles(name, files);
    }

    private void addDatafiles(String name, String files) throws SQLException {
        Matcher file = DATAFILE.matcher(files);
        while (file.find()) {
            update("INSERT INTO SYS.SYS_DATA_FILES(TABLESPACE_ID, FILE_NAME, BYTES, AUTO_EXTEND, AUTO_EXTEND_SIZE, MAX_SIZE) "
                    + "SELECT ID, ?, ?, ?, ?, ? FROM SYS.SYS_TABLESPACES WHERE NAME = ?", file.group(1),
                    bytes(file.group(2)), file.group(3) != null, bytes(file.group(4)), bytes(file.group(5)), name);
        }
    }

    /**
     * Parses a size such as 10M into bytes; null is 0.
     */
    static long bytes(String size) {
        if (size == null) {
            return 0;
        }
        String units = "KMGT";
        int unit = units.indexOf(Character.toUpperCase(size.charAt(size.length() - 1)));
        long value = Long.parseLong(unit < 0 ? size : size.substring(0, size.length() - 1));
        for (int i = 0; i <= unit; i++) {
            value *= 1024;
        }
        return value;
    }

    private void execute(String sql) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        }
    }

    /**
     * Keeps which character columns count characters: H2 counts them so,
     * but forgets that it was asked to.
     */
    private void charColumns(String owner, String table, String sql) throws SQLException {
        Matcher m = CHAR_COLUMN.matcher(sql);
        while (m.find()) {
            update("DELETE FROM SYS.SYS_CHAR_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?", owner, table,
                    name(m.group(1)));
            if (m.group(2).equalsIgnoreCase("CHAR")) {
                update("INSERT INTO SYS.SYS_CHAR_COLUMNS VALUES (?, ?, ?)", owner, table, name(m.group(1)));
            }
        }
    }

    /**
     * Alters a table: its partitions, PCTFREE and constraint states in the
     * catalog, the rest in H2, which knows a column's default by another
     * syntax.
     */
    private void alterTable(String owner, String table, String action) throws SQLException {
        Matcher m;
        if ((m = ADD_CONSTRAINT.matcher(action)).matches()) {
            addConstraint(owner, table, action);
        } else if ((m = ENABLE_CONSTRAINT.matcher(action)).matches()) {
            String constraint = name(m.group(3));
            if (!constraints(owner, table).contains(constraint)) {
                throw new SQLException("constraint " + constraint + " does not exist", "42000");
            }
            boolean isEnabled = m.group(1).equalsIgnoreCase("ENABLE");
            boolean isValidated = m.group(2) == null ? isEnabled : m.group(2).equalsIgnoreCase("VALIDATE");
            // Enabling or disabling a constraint only changes its catalog row; H2 keeps checking
            // the constraint, so in this stub a disabled constraint is still enforced, unlike on a
            // real server.
            update("MERGE INTO SYS.SYS_CONSTRAINT_STATES(OWNER, CONSTRAINT_NAME, STATUS, VALIDATED) "
                    + "KEY(OWNER, CONSTRAINT_NAME) VALUES (?, ?, ?, ?)", owner, constraint,
                    isEnabled ? "ENABLED" : "DISABLED", isValidated ? "VALIDATED" : "NOT VALIDATED");
        } else if ((m = RENAME_CONSTRAINT.matcher(action)).matches()) {
            alter(owner, table, action);
            update("UPDATE SYS.SYS_CONSTRAINT_STATES SET CONSTRAINT_NAME = ? WHERE OWNER = ? AND CONSTRAINT_NAME = ?",
                    name(m.group(2)), owner, name(m.group(1)));
        } else if ((m = DROP_CONSTRAINT.matcher(action)).matches()) {
            alter(owner, table, action);
            update("DELETE FROM SYS.SYS_CONSTRAINT_STATES WHERE OWNER = ? AND CONSTRAINT_NAME = ?", owner,
                    name(m.group(1)));
        } else if ((m = PCTFREE.matcher(action)).matches()) {
            if (count("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", owner,
                    table) == 0) {
                throw new SQLException("table " + table + " does not exist", "42000");
            }
            update("MERGE INTO SYS.SYS_TABLE_STORAGE KEY(OWNER, TABLE_NAME) VALUES (?, ?, ?)", owner, table,
                    Integer.parseInt(m.group(1)));
        } else if ((m = RENAME_TABLE.matcher(action)).matches()) {
            alter(owner, table, action);
            for (String catalog : TABLE_CATALOGS) {
                update("UPDATE SYS." + catalog + " SET TABLE_NAME = ? WHERE OWNER = ? AND TABLE_NAME = ?",
                        name(m.group(1)), owner, table);
            }
            update("UPDATE SYS.SYS_PART_KEY_COLUMNS SET NAME = ? WHERE OWNER = ? AND NAME = ?", name(m.group(1)), owner,
                    table);
        } else if ((m = ADD_PARTITION.matcher(action)).matches()) {
            if (count("SELECT COUNT(*) FROM SYS.SYS_PART_TABLES WHERE OWNER = ? AND TABLE_NAME = ?", owner, table) == 0) {
                throw new SQLException("table " + table + " is not partitioned", "42000");
            }
            addPartitions(owner, table, m.group(1), count("SELECT COUNT(*) FROM SYS.SYS_TAB_PARTITIONS WHERE OWNER = ? "
                    + "AND TABLE_NAME = ?", owner, table) + 1);
        } else if ((m = DROP_PARTITION.matcher(action)).matches()) {
            // Dropping a partition only deletes its catalog row; the H2 table itself is not
            // partitioned, so the partition's rows stay in the table, whereas a real server
            // removes them along with the partition.
            partitionChanged(update("DELETE FROM SYS.SYS_TAB_PARTITIONS WHERE OWNER = ? AND TABLE_NAME = ? "
                    + "AND PARTITION_NAME = ?", owner, table, name(m.group(1))), m.group(1));
        } else if ((m = RENAME_PARTITION.matcher(action)).matches()) {
            partitionChanged(update("UPDATE SYS.SYS_TAB_PARTITIONS SET PARTITION_NAME = ? WHERE OWNER = ? "
                    + "AND TABLE_NAME = ? AND PARTITION_NAME = ?", name(m.group(2)), owner, table, name(m.group(1))),
                    m.group(1));
        } else {
            String h2Action = (m = MODIFY_DEFAULT.matcher(action)).matches()
                    ? "ALTER COLUMN " + m.group(1) + " SET DEFAULT " + m.group(2)
                    : action;
            alter(owner, table, h2Action);
            charColumns(owner, table, action);
        }
    }

    /**
     * Adds a constraint in H2, and keeps its states, which H2 doesn't have:
     * by default not deferrable, immediate, enabled, and validated when
     * enabled.
     */
    private void addConstraint(String owner, String table, String action) throws SQLException {
        List<String> states = new ArrayList<String>();
        Matcher state = CONSTRAINT_STATE.matcher(action);
        while (state.find()) {
            states.add(state.group(1).toUpperCase(Locale.ENGLISH).replaceAll("\\s+", " "));
        }
        boolean isDeferrable = states.contains("DEFERRABLE");
        boolean isDeferred = states.contains("INITIALLY DEFERRED");
        if (isDeferred && !isDeferrable) {
            throw new SQLException("a constraint that is not deferrable cannot be initially deferred", "42000");
        }
        boolean isEnabled = !states.contains("DISABLE");
        boolean isValidated = states.contains("VALIDATE") || isEnabled && !states.contains("NOVALIDATE");
        List<String> before = constraints(owner, table);
        // The state keywords are stripped before H2 sees the statement, so H2 enforces the new
        // constraint at once even when it was added DISABLE or INITIALLY DEFERRED, unlike a real
        // server, which does not check a disabled constraint and checks a deferred one at commit.
        alter(owner, table, CONSTRAINT_STATE.matcher(action).replaceAll(""));
        for (String constraint : constraints(owner, table)) {
            if (!before.contains(constraint)) {
                update("MERGE INTO SYS.SYS_CONSTRAINT_STATES KEY(OWNER, CONSTRAINT_NAME) VALUES (?, ?, ?, ?, ?, ?)", owner,
                        constraint, isEnabled ? "ENABLED" : "DISABLED", isDeferrable ? "DEFERRABLE" : "NOT DEFERRABLE",
                        isDeferred ? "DEFERRED" : "IMMEDIATE", isValidated ? "VALIDATED" : "NOT VALIDATED");
            }
        }
    }

    /**
     * Drops a table in H2, and with it the catalog rows kept for the table,
     * its partitions, its indexes and its constraints.
     */
    private void dropTable(String owner, String table, String sql) throws SQLException {
        List<String> indexes = names("SELECT INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA = ? "
                + "AND TABLE_NAME = ?", owner, table);
        List<String> constraints = constraints(owner, table);
        execute(sql);
        for (String catalog : TABLE_CATALOGS) {
            update("DELETE FROM SYS." + catalog + " WHERE OWNER = ? AND TABLE_NAME = ?", owner, table);
        }
        update("DELETE FROM SYS.SYS_PART_KEY_COLUMNS WHERE OWNER = ? AND NAME = ?", owner, table);
        for (String index : indexes) {
            update("DELETE FROM SYS.SYS_INDEXES WHERE OWNER = ? AND INDEX_NAME = ?", owner, index);
        }
        for (String constraint : constraints) {
            update("DELETE FROM SYS.SYS_CONSTRAINT_STATES WHERE OWNER = ? AND CONSTRAINT_NAME = ?", owner, constraint);
        }
    }

    private void alter(String owner, String table, String action) throws SQLException {
        execute("ALTER TABLE " + quote(owner) + '.' + quote(table) + ' ' + action);
    }

    private List<String> constraints(String owner, String table) throws SQLException {
        return names("SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = ? "
                + "AND TABLE_NAME = ?", owner, table);
    }

    private List<String> names(String sql, String owner, String table) throws SQLException {
        List<String> names = new ArrayList<String>();
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            stmt.setString(1, owner);
            stmt.setString(2, table);
            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    names.add(rs.getString(1));
                }
            }
        }
        return names;
    }

    private static void partitionChanged(int count, String partition) throws SQLException {
        if (count == 0) {
            throw new SQLException("partition " + name(partition) + " does not exist", "42000");
        }
    }

    private void addPartitions(String owner, String table, String partitions, int firstPosition) throws SQLException {
        Matcher part = PARTITION.matcher(partitions.trim());
        for (int position = firstPosition; part.find(); position++) {
            update("INSERT INTO SYS.SYS_TAB_PARTITIONS(OWNER, TABLE_NAME, PARTITION_NAME, PARTITION_POSITION, "
                    + "HIGH_VALUE, TABLESPACE_NAME, INI_TRANS, PCT_FREE) VALUES (?, ?, ?, ?, ?, ?, COALESCE(?, 2), "
                    + "COALESCE(?, 8))", owner, table, name(part.group(1)), position, part.group(2),
                    part.group(3) == null ? null : name(part.group(3)), part.group(4), part.group(5));
        }
    }

    private void createPartitionedTable(Matcher m) throws SQLException {
        String owner = owner(m.group(2));
        String table = name(m.group(3));
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(m.group(1));
        }
        update("INSERT INTO SYS.SYS_PART_TABLES(OWNER, TABLE_NAME, PARTITIONING_TYPE) VALUES (?, ?, ?)", owner, table,
                m.group(4).toUpperCase(Locale.ENGLISH));
        String[] keys = m.group(5).split(",");
        for (int i = 0; i < keys.length; i++) {
            update("INSERT INTO SYS.SYS_PART_KEY_COLUMNS(OWNER, NAME, COLUMN_NAME, COLUMN_POSITION) VALUES (?, ?, ?, ?)",
                    owner, table, name(keys[i].trim()), i + 1);
        }
        if (m.group(6) != null) {
            addPartitions(owner, table, m.group(6), 1);
        }
    }

    private int update(String sql, Object... values) throws SQLException {
        try (PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                stmt.setObject(i + 1, values[i]);
            }
            return stmt.executeUpdate();
        }
    }
}
