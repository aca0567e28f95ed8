package com.huawei.mppdbide.adapter;

import com.huawei.mppdbide.adapter.factory.OLTPDriverFactory;
import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.security.SecureUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Title: class
 * 
 * Description: The Class AbstractConnectionDriver. Opens connections to a
 * Zenith server through the JDBC driver that its driver type selects.
 */
public abstract class AbstractConnectionDriver {
    /**
     * Chosen once at construction; every connect asks OLTPDriverFactory for the driver of this
     * type.
     */
    private final DriverType driverType;

    /**
     * Instantiates a new abstract connection driver.
     *
     * @param dsInstallPath the install path
     * @param driverType the driver type
     */
    protected AbstractConnectionDriver(String dsInstallPath, DriverType driverType) {
        this.driverType = driverType;
    }

    /**
     * Connects to a server.
     *
     * @param host the host
     * @param port the port
     * @param user the user
     * @param password the password, cleared once used
     * @return the DB connection
     * @throws DatabaseOperationException when the server refuses the login
     */
    public DBConnection getConnection(String host, int port, String user, char[] password)
            throws DatabaseOperationException {
        Properties props = new Properties();
        props.setProperty("user", user);
        // The JDBC connect takes Properties, so the password goes in as text; the caller's array
        // is zeroed right after and can't be reused.
        props.setProperty("password", new String(password));
        SecureUtil.clearPassword(password);
        try {
            Connection connection = OLTPDriverFactory.getDriver(driverType)
                    .connect("jdbc:zenith:@" + host + ':' + port, props);
            return new DBConnection(connection);
        } catch (SQLException exception) {
            MPPDBIDELoggerUtility.error("Connection to the server failed.", exception);
            throw new DatabaseOperationException("ERR_CONNECTION_FAILED", exception);
        } finally {
            // Drops the password text from the properties whether the connect worked or failed.
            props.clear();
        }
    }
}
