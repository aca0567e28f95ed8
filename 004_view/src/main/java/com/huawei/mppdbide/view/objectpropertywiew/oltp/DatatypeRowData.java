package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title: class
 * 
 * Description: The Class DatatypeRowData. A column's data type as the
 * Columns tab shows it, taken apart: the type's name, its size or precision,
 * its scale, and whether a character type counts characters.
 */
public class DatatypeRowData {
    /**
     * Group 1 is the name up to the first "(" without trailing spaces. Group 2 is the size, group
     * 3 the scale, and group 4 CHAR or BYTE; a scale and CHAR or BYTE never occur together. "DATE"
     * matches with only a name.
     */
    private static final Pattern DATATYPE = Pattern.compile(
            "([^(]*?)\\s*(?:\\(\\s*(\\d+)\\s*(?:,\\s*(\\d+)\\s*|(CHAR|BYTE)\\s*)?\\))?");

    private final String dataTypeName;
    private final String colPrecision;
    private final String colScale;
    private final boolean isCharUsed;

    /**
     * Takes a data type apart, e.g. "NUMBER(10,2)" or "VARCHAR2(20 CHAR)".
     *
     * @param datatype the data type, or null
     */
    public DatatypeRowData(Object datatype) {
        // Null is read as an empty string, which matches with an empty name.
        Matcher matcher = DATATYPE.matcher(datatype == null ? "" : datatype.toString().trim());
        boolean isMatched = matcher.matches();
        // With no match the whole text is the name, untrimmed, e.g. "NUMBER(*,2)" keeps its
        // brackets, since the size must be digits. Null always matches, so toString is never
        // reached with it.
        this.dataTypeName = isMatched ? matcher.group(1) : datatype.toString();
        this.colPrecision = isMatched ? matcher.group(2) : null;
        this.colScale = isMatched ? matcher.group(3) : null;
        // False for BYTE or no unit. The pattern takes only upper-case CHAR, so "20 char" does not
        // match at all.
        this.isCharUsed = isMatched && "CHAR".equalsIgnoreCase(matcher.group(4));
    }

    /**
     * Gets the data type name.
     *
     * @return the data type name
     */
    public String getDataTypeName() {
        return dataTypeName;
    }

    /**
     * Gets the size or precision.
     *
     * @return the size or precision, or null
     */
    public String getColPrecision() {
        return colPrecision;
    }

    /**
     * Gets the scale.
     *
     * @return the scale, or null
     */
    public String getColScale() {
        return colScale;
    }

    /**
     * Gets whether a character type counts characters.
     *
     * @return true, if it counts characters
     */
    public boolean getCharUsed() {
        return isCharUsed;
    }
}
