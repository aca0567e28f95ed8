package com.huawei.mppdbide.adapter.driver;

import com.huawei.mppdbide.adapter.IDataType;

/**
 * 
 * Title: enum
 * 
 * Description: The enum ClusterZenithDatatype.
 * 
 */
public enum ClusterZenithDatatype implements IDataType {

    /**
     * INTEGER constant
     */
    INT("INTEGER", false, false),

    /**
     * BIG INT constant 
     */
    BIGINT("BIGINT", false, false),

    /**
     * REAL constant
     */
    REAL("REAL", true, true),

    /**
     * DOUBLE constant
     */
    DOUBLE("DOUBLE", true, true),

    /**
     * Float constant
     */
    FLOAT("FLOAT", true, true),

    /**
     * NUMBER constant
     */
    NUMBER("NUMBER", true, true),

    /**
     * DECIMAL constant
     */
    DECIMAL("DECIMAL", true, true),

    /**
     * NUMERIC constant
     */
    NUMERIC("NUMERIC", true, true),

    /**
     * CHAR constant
     */
    CHAR("CHAR", true, false),

    /**
     * VARCHAR constant
     */
    VARCHAR("VARCHAR", true, false),

    /**
     * VARCHAR2 constant
     */
    VARCHAR2("VARCHAR2", true, false),

    /**
     * CLOB constant
     */
    CLOB("CLOB", false, false),

    /**
     * BLOB constant
     */
    BLOB("BLOB", false, false),

    /**
     * DATE constant
     */
    DATE("DATE", false, false),

    /**
     * DATETIME constant
     */
    DATETIME("DATETIME", false, false),

    /**
     * TIMESTAMP WITH TIMEZONE constant
     */
    TIMESTAMP_TZ("TIMESTAMP WITH TIME ZONE", true, false),

    /**
     * TIME STAMP constant
     */
    TIMESTAMP("TIMESTAMP", true, false),

    /**
     * BOOL constant
     */
    BOOL("BOOL", false, false),

    /**
     * BOOLEAN constant
     */
    BOOLEAN("BOOLEAN", false, false),

    /**
     * TIME STAMP WITH LOCAL TIMEZONE constant
     */
    TIMESTAMP_LTZ("TIMESTAMP WITH LOCAL TIME ZONE", true, false),

    /**
     * INTERVAL YEAR TO MONTH constant
     */
    INTERVAL_YEAR_TO_MONTH ("INTERVAL YEAR TO MONTH", true, false),

    /**
     * INTERVAL DAY TO SECOND constant
     */
    INTERVAL_DAY_TO_SECOND ("INTERVAL DAY TO SECOND", true, true),

    /**
     * 
     * RAW constant
     */
    RAW("RAW", true, false),

    /**
     * BINARY constant
     */
    BINARY("BINARY", true, false),

    /**
     * VAR BINARY constant
     */
    VARBINARY("VARBINARY", true, false),

    /**
     * IMAGE constant
     */
    IMAGE("IMAGE", false, false);

    /**
     * display name
     */
    private String displayName;

    /**
     * precision flag
     */
    private boolean isPrecisionSupported;

    /**
     * scale support flag
     */
    private boolean isScaleSupported;

    /**
     * Every type that supports scale also supports precision. Seven entries have both: the six
     * numeric types plus INTERVAL DAY TO SECOND. Ten entries have precision only, such as CHAR,
     * RAW and the timestamp types.
     */
    ClusterZenithDatatype(String datatypeDisplayName, boolean isPrecisionSupported, boolean isScaleSupported) {
        this.displayName = datatypeDisplayName;
        this.isPrecisionSupported = isPrecisionSupported;
        this.isScaleSupported = isScaleSupported;
    }

    /**
     * @return boolean boolean
     */
    @Override
    public boolean isPrecisionSupported() {
        // Independent of the scale flag. For example, VARCHAR returns true here but false from
        // isScaleSupported.
        return isPrecisionSupported;
    }

    /**
     * @return boolean boolean
     */
    @Override
    public boolean isScaleSupported() {
        return isScaleSupported;
    }

    /**
     * @return String String
     */
    @Override
    public String getDatatypeDisplayName() {
        // Use this text, not name(), for SQL or display. Some constants differ from their type
        // name; for example, INT shows as INTEGER and TIMESTAMP_TZ as TIMESTAMP WITH TIME ZONE.
        return displayName;
    }

}
