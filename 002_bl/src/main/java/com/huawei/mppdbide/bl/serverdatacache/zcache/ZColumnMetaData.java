package com.huawei.mppdbide.bl.serverdatacache.zcache;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.OBJECTTYPE;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class ZColumnMetaData. A column of a table.
 */
public class ZColumnMetaData extends ZOLTPServerObject implements GaussOLTPDBMSObject {
    /**
     * These names must match the ones read in convertToColumn.
     */
    private static final String FETCH_QUERY_COLUMNS = "TABLE_NAME, COLUMN_ID, COLUMN_NAME, DATA_TYPE, "
            + "DATA_PRECISION, DATA_SCALE, DATA_LENGTH, NULLABLE";
    /**
     * Upper case only. isSizeSupported upper-cases the type before looking it up.
     */
    private static final List<String> SIZE_TYPES = Arrays.asList("CHAR", "VARCHAR", "VARCHAR2", "NCHAR", "NVARCHAR",
            "NVARCHAR2", "RAW", "BINARY", "VARBINARY");

    private final ZTableMetaData table;
    private String zDataType;
    private int dataPrecision;
    private int dataScale;
    private int dataLength;
    private boolean isNullable;
    private boolean isCharUsed;

    /**
     * Instantiates a new z column meta data.
     *
     * @param oid the column id
     * @param name the name
     * @param table the table
     */
    public ZColumnMetaData(long oid, String name, ZTableMetaData table) {
        // A null table is allowed and leaves the database null.
        super(oid, name, OBJECTTYPE.ZENITH_TABLE_COLUMN, true, table == null ? null : table.getDatabase());
        this.table = table;
    }

    /**
     * Loads the columns of all the loaded tables of a schema.
     *
     * @param conn the connection
     * @param namespace the namespace
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllColumns(DBConnection conn, ZNamespace namespace)
            throws DatabaseOperationException, DatabaseCriticalException {
        // Only tables already loaded in the schema are cleared. The one fetch below then refills
        // them all.
        for (ZTableMetaData table : namespace.getzTables()) {
            table.clearColumns();
        }
        // A null table means every table of the schema.
        fetchColumns(conn, namespace, null);
    }

    /**
     * Loads the columns of a table.
     *
     * @param conn the connection
     * @param table the table
     * @throws DatabaseOperationException the database operation exception
     * @throws DatabaseCriticalException the database critical exception
     */
    public static void fetchAllColumnsForTable(DBConnection conn, ZTableMetaData table)
            throws DatabaseOperationException, DatabaseCriticalException {
        table.clearColumns();
        fetchColumns(conn, table.getNamespace(), table);
    }

    private static void fetchColumns(DBConnection conn, ZNamespace namespace, ZTableMetaData onlyTable)
            throws DatabaseOperationException, DatabaseCriticalException {
        ZTableChildLoader.load(conn, namespace, onlyTable, FETCH_QUERY_COLUMNS, 27,
            (rs, table) -> table.addColumn(convertToColumn(rs, table)));
    }

    private static ZColumnMetaData convertToColumn(ResultSet rs, ZTableMetaData table) throws SQLException {
        // The column id becomes the oid.
        ZColumnMetaData column = new ZColumnMetaData(rs.getLong("COLUMN_ID"), rs.getString("COLUMN_NAME"), table);
        column.setZDataType(rs.getString("DATA_TYPE"));
        // getInt returns 0 for SQL NULL, so a missing precision, scale or length reads as 0.
        column.setDataPrecision(rs.getInt("DATA_PRECISION"));
        column.setDataScale(rs.getInt("DATA_SCALE"));
        column.setDataLength(rs.getInt("DATA_LENGTH"));
        // Only the exact value "Y" makes a column nullable. Null or any other value does not.
        column.setNullable("Y".equals(rs.getString("NULLABLE")));
        return column;
    }

    /**
     * Gets the table.
     *
     * @return the table
     */
    public ZTableMetaData getTable() {
        return table;
    }

    @Override
    public ZTableMetaData getParent() {
        return table;
    }

    /**
     * Gets the z data type.
     *
     * @return the z data type
     */
    public String getZDataType() {
        return zDataType;
    }

    /**
     * Sets the z data type.
     *
     * @param zDataType the new z data type
     */
    public void setZDataType(String zDataType) {
        this.zDataType = zDataType;
    }

    /**
     * Gets the data precision.
     *
     * @return the data precision
     */
    public int getDataPrecision() {
        return dataPrecision;
    }

    /**
     * Sets the data precision.
     *
     * @param dataPrecision the new data precision
     */
    public void setDataPrecision(int dataPrecision) {
        this.dataPrecision = dataPrecision;
    }

    /**
     * Gets the data scale.
     *
     * @return the data scale
     */
    public int getDataScale() {
        return dataScale;
    }

    /**
     * Sets the data scale.
     *
     * @param dataScale the new data scale
     */
    public void setDataScale(int dataScale) {
        this.dataScale = dataScale;
    }

    /**
     * Gets the data length.
     *
     * @return the data length
     */
    public int getDataLength() {
        return dataLength;
    }

    /**
     * Sets the data length.
     *
     * @param dataLength the new data length
     */
    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * Checks if is nullable.
     *
     * @return true, if is nullable
     */
    public boolean isNullable() {
        return isNullable;
    }

    /**
     * Sets the nullable.
     *
     * @param isNullable the new nullable
     */
    public void setNullable(boolean isNullable) {
        this.isNullable = isNullable;
    }

    /**
     * Sets the char used.
     *
     * @param isCharUsed the new char used
     */
    public void setCharUsed(boolean isCharUsed) {
        this.isCharUsed = isCharUsed;
    }

    /**
     * Checks if its type takes a length, rather than a precision.
     *
     * @return true, if is size supported
     */
    public boolean isSizeSupported() {
        // A null type gives false. The match ignores case: "varchar2" gives true, "NUMBER" gives
        // false.
        return zDataType != null && SIZE_TYPES.contains(zDataType.toUpperCase(Locale.ENGLISH));
    }
}
