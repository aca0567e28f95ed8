/*
 * Tests the path from a driver through DBConnection to catalog queries. getConnection builds the
 * Zenith URL from host and port, the version the server reports picks the catalog views, and each
 * result set is read and then closed together with its statement. Each test opens its own
 * connection. A wrong password must surface as a DatabaseOperationException that still carries the
 * server's refusal text.
 */
package com.huawei.mppdbide.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.mppdbide.adapter.driver.StandAloneGauss100V1R6ZenithDriver;
import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.utils.OLTPVersionFactory;
import com.huawei.mppdbide.utils.OltpType;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Connects through the adapter to the database stand-in and reads its
 * catalog.
 */
class ConnectionDriverTest {
    /**
     * Static, so JUnit creates one directory shared by both tests and sets it before setUp runs.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void setUp() throws Exception {
        System.setProperty("zenith.stub.dir", dir.toString());
        System.setProperty("zenith.stub.script",
                Paths.get(ConnectionDriverTest.class.getResource("/adapter-test.sql").toURI()).toString());
    }

    @Test
    void readsTablesAndColumnsOfTheScript() throws Exception {
        AbstractConnectionDriver driver = new StandAloneGauss100V1R6ZenithDriver(null, DriverType.OLTP);
        DBConnection conn = driver.getConnection("localhost", 1611, "shop", "Shop_1234".toCharArray());
        // A reported version without V100R006 maps to NEW_OLTP_SYS_TABS, so queries use the DB_
        // prefixed views.
        OltpType type = OLTPVersionFactory.getOLTPVersion(conn.getServerVersion());
        assertEquals(OltpType.NEW_OLTP_SYS_TABS, type);

        // With the DB_ prefix, index 10 resolves to DB_TABLES.
        ResultSet rs = conn.execSelectAndReturnRs(
                "SELECT TABLE_NAME, PARTITIONED FROM " + type.getSysTable(10) + " WHERE OWNER = 'SHOP'");
        assertTrue(rs.next());
        assertEquals("ITEMS", rs.getString("TABLE_NAME"));
        assertEquals("N", rs.getString("PARTITIONED"));
        assertFalse(rs.next());
        // closeResultSet also closes the plain Statement that execSelect created, so no statement
        // stays open between queries.
        conn.closeResultSet(rs);

        // Index 27 resolves to DB_TAB_COLUMNS; ORDER BY COLUMN_ID fixes the ID, LABEL, NUMBER
        // order the asserts below rely on.
        rs = conn.execSelectAndReturnRs("SELECT COLUMN_NAME, DATA_TYPE, DATA_LENGTH, NULLABLE FROM "
                + type.getSysTable(27) + " WHERE OWNER = 'SHOP' AND TABLE_NAME = 'ITEMS' ORDER BY COLUMN_ID");
        assertTrue(rs.next());
        assertEquals("ID", rs.getString("COLUMN_NAME"));
        assertEquals("N", rs.getString("NULLABLE"));
        assertTrue(rs.next());
        assertEquals("LABEL", rs.getString("COLUMN_NAME"));
        assertEquals("VARCHAR", rs.getString("DATA_TYPE"));
        assertEquals(40, rs.getInt("DATA_LENGTH"));
        assertTrue(rs.next());
        assertEquals("NUMBER", rs.getString("DATA_TYPE"));
        conn.closeResultSet(rs);
        conn.close();
    }

    @Test
    void refusesAWrongPassword() {
        AbstractConnectionDriver driver = new StandAloneGauss100V1R6ZenithDriver(null, DriverType.OLTP);
        DatabaseOperationException exception = assertThrows(DatabaseOperationException.class,
            () -> driver.getConnection("localhost", 1611, "shop", "wrong".toCharArray()));
        // getConnection wraps the SQLException directly, and MPPDBIDEException copies an
        // SQLException cause's message into the server message.
        assertNotNull(exception.getServerMessage());
        assertTrue(exception.getServerMessage().contains("logon denied"));
    }
}
