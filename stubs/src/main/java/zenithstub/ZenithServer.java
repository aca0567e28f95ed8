/*
 * STAND-IN for a Zenith server: an embedded H2 database (Oracle mode) with a
 * Zenith-like catalog, its own users, and the Zenith statements that H2 can't
 * run carried out by ZenithStatements.
 *
 * Settings (system properties):
 *   zenith.stub.dir       folder of the databases (default target/zenith-stub)
 *   zenith.stub.script    SQL script run as SYS when a database is first created
 *   zenith.stub.password  the password of the first user, SYS (default Sys_12345)
 */
package zenithstub;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * One stand-in server, by host:port.
 */
final class ZenithServer {
    /** The version the stand-in reports. */
    static final String VERSION = "Zenith-Gauss100-OLTP-V300R001";

    private static final Map<String, ZenithServer> SERVERS = new HashMap<String, ZenithServer>();

    private final String h2Url;

    private ZenithServer(String hostPort) throws SQLException {
        String dir = System.getProperty("zenith.stub.dir", "target/zenith-stub");
        this.h2Url = "jdbc:h2:file:" + Paths.get(dir, hostPort.replace(':', '_')).toAbsolutePath()
                + ";MODE=Oracle;AUTO_SERVER=TRUE";
        try (Connection conn = DriverManager.getConnection(h2Url, "SA", "")) {
            if (!hasCatalog(conn)) {
                createCatalog(conn);
            }
        }
    }

    static synchronized ZenithServer get(String hostPort) throws SQLException {
        ZenithServer server = SERVERS.get(hostPort);
        if (server == null) {
            server = new ZenithServer(hostPort);
            SERVERS.put(hostPort, server);
        }
        return server;
    }

    private static boolean hasCatalog(Connection conn) throws SQLException {
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(
                "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SYS' AND TABLE_NAME = 'SYS_USERS'")) {
            rs.next();
            return rs.getInt(1) > 0;
        }
    }

    private void createCatalog(Connection conn) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            for (String sql : ZenithStatements.split(readResource("catalog.sql"))) {
                stmt.execute(sql);
            }
        }
        try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO SYS.SYS_USERS(NAME, PASSWORD_HASH) VALUES ('SYS', ?)")) {
            stmt.setString(1, hash(System.getProperty("zenith.stub.password", "Sys_12345")));
            stmt.executeUpdate();
        }
        String script = System.getProperty("zenith.stub.script");
        if (script != null && !script.isEmpty()) {
            String text;
            try {
                text = new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8);
            } catch (IOException exception) {
                throw new SQLException("Cannot read the script " + script, exception);
            }
            List<String> statements = ZenithStatements.split(text);
            try (Connection sys = openSession("SYS"); Statement stmt = sys.createStatement()) {
                for (String sql : statements) {
                    stmt.execute(sql);
                }
            }
        }
    }

    private static String readResource(String name) throws SQLException {
        try (InputStream in = ZenithServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException exception) {
            throw new SQLException("Cannot read the stand-in's " + name, exception);
        }
    }

    static String hash(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Checks the login against the stand-in's users and opens a session.
     */
    Connection login(String user, String password) throws SQLException {
        String name = ZenithStatements.name(user == null ? "" : user);
        try (Connection conn = DriverManager.getConnection(h2Url, "SA", "");
                PreparedStatement stmt = conn.prepareStatement(
                        "SELECT PASSWORD_HASH, ACCOUNT_STATUS FROM SYS.SYS_USERS WHERE NAME = ?")) {
            stmt.setString(1, name);
            try (ResultSet rs = stmt.executeQuery()) {
                if (!rs.next() || password == null || !hash(password).equals(rs.getString(1))) {
                    throw new SQLException("invalid username or password; logon denied", "28000", 1017);
                }
                if (rs.getString(2).contains("LOCKED")) {
                    throw new SQLException("the account is locked", "28000", 28000);
                }
            }
        }
        return openSession(name);
    }

    private Connection openSession(String user) throws SQLException {
        // Each session connects to H2 as SA whatever user logged in, so in this stub the
        // privileges and roles granted to a user are never checked on its statements, unlike a
        // real server, which refuses a statement the user has no right to run.
        Connection h2 = DriverManager.getConnection(h2Url, "SA", "");
        try (Statement stmt = h2.createStatement()) {
            String schema = '"' + user.replace("\"", "\"\"") + '"';
            stmt.execute("CREATE SCHEMA IF NOT EXISTS " + schema);
            stmt.execute("SET SCHEMA " + schema);
            stmt.execute("SET SCHEMA_SEARCH_PATH " + schema + ", SYS");
        }
        ZenithStatements session = new ZenithStatements(user, h2);
        return (Connection) wrap(h2, Connection.class, session);
    }

    /**
     * Wraps a connection or statement so that the statements H2 can't run are
     * carried out by the session, and the metadata reports the Zenith version.
     */
    private static Object wrap(Object target, Class<?> type, ZenithStatements session) {
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (args != null && args.length >= 1 && args[0] instanceof String && target instanceof Statement
                    && !(target instanceof PreparedStatement)
                    && (name.equals("execute") || name.equals("executeUpdate")) && session.run((String) args[0])) {
                return name.equals("execute") ? Boolean.FALSE : Integer.valueOf(0);
            }
            Object result = invoke(method, target, args);
            if (result instanceof DatabaseMetaData) {
                return wrap(result, DatabaseMetaData.class, session);
            }
            // The product name and version are fixed values here, whatever H2 itself reports,
            // while a real server's metadata reports the server the connection is actually on.
            if (name.equals("getDatabaseProductVersion")) {
                return VERSION;
            }
            if (name.equals("getDatabaseProductName")) {
                return "Zenith";
            }
            if (result instanceof Statement && !(result instanceof PreparedStatement)) {
                return wrap(result, Statement.class, session);
            }
            return result;
        };
        return Proxy.newProxyInstance(ZenithServer.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException exception) {
            throw exception.getCause();
        }
    }
}
