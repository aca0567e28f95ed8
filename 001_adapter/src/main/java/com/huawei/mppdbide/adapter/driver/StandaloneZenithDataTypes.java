package com.huawei.mppdbide.adapter.driver;

import com.huawei.mppdbide.adapter.IDataType;

/**
 * 
 * Title: enum
 * 
 * Description: The enum StandaloneZenithDataTypes.
 */
public enum StandaloneZenithDataTypes implements IDataType {
 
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
     * TIMESTAMP_TZ constant
     */
    TIMESTAMP_TZ("TIMESTAMP WITH TIME ZONE", true, false),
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
     * @param datatypeDisplayName datatypeDisplayName
     * @param isPrecisionSupported isPrecisionSupported
     * @param isScaleSupported isScaleSupported
     */
    StandaloneZenithDataTypes(String datatypeDisplayName, boolean isPrecisionSupported, boolean isScaleSupported) {
        // The names and flags match ClusterZenithDatatype, but the declaration order differs:
        // TIMESTAMP_TZ comes after BOOLEAN here and before TIMESTAMP there. Ordinals and values()
        // positions therefore do not line up between the two enums.
        this.displayName = datatypeDisplayName;
        this.isPrecisionSupported = isPrecisionSupported;
        this.isScaleSupported = isScaleSupported;
    }

    /**
     * Use this text, not name(), for SQL or display. INT reports INTEGER and TIMESTAMP_LTZ reports
     * TIMESTAMP WITH LOCAL TIME ZONE.
     */
    @Override
    public String getDatatypeDisplayName() {
        return displayName;
    }

    @Override
    public boolean isPrecisionSupported() {
        return isPrecisionSupported;
    }

    /**
     * True only for the six numeric types and INTERVAL DAY TO SECOND. Each of these also reports
     * precision support.
     */
    @Override
    public boolean isScaleSupported() {
        return isScaleSupported;
    }
}
