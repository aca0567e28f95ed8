/*
 * STAND-IN for the Zenith JDBC driver and server, which can't be had here.
 * It takes the Zenith URL (jdbc:zenith:@host:port) and hands the SQL on to an
 * embedded H2 database (Oracle mode), one per host:port.
 */
package zenithstub;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver of the Zenith stand-in.
 */
public class ZenithDriver implements Driver {
    private static final String URL_PREFIX = "jdbc:zenith:@";

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String hostPort = url.substring(URL_PREFIX.length());
        if (!hostPort.matches("[\\w.-]+:\\d+")) {
            throw new SQLException("Invalid URL " + url + ": host:port expected", "08001");
        }
        return ZenithServer.get(hostPort).login(info.getProperty("user"), info.getProperty("password"));
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(URL_PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
