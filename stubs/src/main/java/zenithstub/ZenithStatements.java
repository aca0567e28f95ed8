/*
 * STAND-IN: the Zenith statements that H2 can't run, carried out by the Zenith
 * stand-in on its own catalog tables (users, roles, tablespaces, triggers,
 * procedures, partitions). Only the statements the program sends are handled.
 */
package zenithstub;

import java.sql.Connection;
import java.sql.PreparedStatement;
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
    private static final Pattern CREATE_ROLE = Pattern.compile("CREATE\\s+ROLE\\s+" + ID
            + "(?:\\s+IDENTIFIED\\s+BY\\s+(\"[^\"]*\"|\\S+))?\\s*", FLAGS);
    private static final Pattern CREATE_TABLESPACE = Pattern.compile("CREATE\\s+(TEMPORARY\\s+)?TABLESPACE\\s+" + ID
            + "\\s+(?:DATAFILE|TEMPFILE)\\s+(.*)", FLAGS);
    private static final Pattern DATAFILE = Pattern.compile("'([^']+)'\\s+SIZE\\s+(\\d+[KMGT]?)"
            + "(\\s+AUTOEXTEND\\s+ON(?:\\s+NEXT\\s+(\\d+[KMGT]?))?(?:\\s+MAXSIZE\\s+(\\d+[KMGT]?))?)?", FLAGS);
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
            + "(?:\\s+VALUES\\s*(?:LESS\\s+THAN\\s*)?\\((.*?)\\))?(?:\\s+TABLESPACE\\s+" + ID + ")?\\s*(?:,|$)", FLAGS);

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
        } else if ((m = CREATE_TABLESPACE.matcher(sql.trim())).matches()) {
            createTablespace(name(m.group(2)), m.group(1) != null, m.group(3));
        } else if ((m = CREATE_TRIGGER.matcher(sql)).matches()) {
            String owner = owner(m.group(1));
            String trigger = name(m.group(2));
            update("DELETE FROM SYS.SYS_TRIGGERS WHERE OWNER = ? AND TRIGGER_NAME = ?", owner, trigger);
            update("INSERT INTO SYS.SYS_TRIGGERS(OBJECT_ID, OWNER, TRIGGER_NAME, TABLE_OWNER, TABLE_NAME, SOURCE) "
                    + "VALUES (NEXT VALUE FOR SYS.SYS_OBJECT_ID_SEQ, ?, ?, ?, ?, ?)", owner, trigger,
                    owner(m.group(3)), name(m.group(4)), sql.trim());
        } else if ((m = CREATE_ROUTINE.matcher(sql)).matches()) {
            String owner = owner(m.group(2));
            String routine = name(m.group(3));
            update("DELETE FROM SYS.SYS_PROCEDURES WHERE OWNER = ? AND OBJECT_NAME = ?", owner, routine);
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
        } else if ((m = PARTITION_BY.matcher(sql.trim())).matches()) {
            createPartitionedTable(m);
        } else {
            return false;
        }
        return true;
    }

    private void createUser(String name, String password, String options) throws SQLException {
        String rest = options.toUpperCase(Locale.ENGLISH);
        Matcher def = Pattern.compile("DEFAULT\\s+TABLESPACE\\s+" + ID, FLAGS).matcher(options);
        Matcher tmp = Pattern.compile("TEMPORARY\\s+TABLESPACE\\s+" + ID, FLAGS).matcher(options);
        String status = rest.contains("ACCOUNT LOCK") ? "LOCKED" : "OPEN";
        if (rest.contains("PASSWORD EXPIRE")) {
            status = "EXPIRED" + ("LOCKED".equals(status) ? " & LOCKED" : "");
        }
        update("INSERT INTO SYS.SYS_USERS(NAME, PASSWORD_HASH, ACCOUNT_STATUS, DEFAULT_TABLESPACE, TEMPORARY_TABLESPACE) "
                + "VALUES (?, ?, ?, ?, ?)", name, ZenithServer.hash(password), status,
                def.find() ? name(def.group(1)) : "USERS", tmp.find() ? name(tmp.group(1)) : "TEMP");
        try (Statement stmt = conn.createStatement()) {
            stmt.execute("CREATE SCHEMA IF NOT EXISTS " + quote(name));
        }
    }

    private void createTablespace(String name, boolean temporary, String files) throws SQLException {
        update("INSERT INTO SYS.SYS_TABLESPACES(NAME, TEMPORARY) VALUES (?, ?)", name, temporary);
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
            Matcher part = PARTITION.matcher(m.group(6).trim());
            for (int position = 1; part.find(); position++) {
                update("INSERT INTO SYS.SYS_TAB_PARTITIONS(OWNER, TABLE_NAME, PARTITION_NAME, PARTITION_POSITION, "
                        + "HIGH_VALUE, TABLESPACE_NAME) VALUES (?, ?, ?, ?, ?, ?)", owner, table, name(part.group(1)),
                        position, part.group(2), part.group(3) == null ? "USERS" : name(part.group(3)));
            }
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
