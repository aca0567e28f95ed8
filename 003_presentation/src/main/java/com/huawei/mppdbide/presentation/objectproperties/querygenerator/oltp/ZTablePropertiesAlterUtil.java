package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;

import java.util.Locale;

/**
 * Title: class
 * 
 * Description: The Class ZTablePropertiesAlterUtil. What the alter
 * generators read from a properties row.
 */
public class ZTablePropertiesAlterUtil {

    /**
     * Reads a check box cell: loaded as text, edited as a Boolean.
     *
     * @param row the row
     * @param columnIndex the column index
     * @return true, if the cell holds true
     */
    public static boolean readBooleanValue(IDSGridEditDataRow row, int columnIndex) {
        // Boolean.parseBoolean ignores case and returns false for anything else. So "TRUE" and
        // Boolean.TRUE read true, while null, through String.valueOf, becomes "null" and reads
        // false.
        return Boolean.parseBoolean(String.valueOf(row.getValue(columnIndex)));
    }

    /**
     * Reads a text cell; an empty one is null.
     *
     * @param row the row
     * @param columnIndex the column index
     * @return the text, or null
     */
    public static String readStringValue(IDSGridEditDataRow row, int columnIndex) {
        Object value = row.getValue(columnIndex);
        // Whitespace alone reads as null; other text comes back trimmed, e.g. "  c1 " gives "c1".
        return value == null || value.toString().trim().isEmpty() ? null : value.toString().trim();
    }

    /**
     * Gets a name of a cell as written in SQL.
     *
     * @param value the name
     * @return the name as written in SQL
     */
    public static String getQualifiedName(Object value) {
        return ZOLTPServerObject.getOLTPObjectQualifiedObjectName(value == null ? null : value.toString());
    }

    /**
     * Gets a name the user gave, as SQL writes it: in upper case, as the
     * server folds a name not quoted.
     *
     * @param value the name
     * @return the name as written in SQL
     */
    public static String getNewName(String value) {
        // Locale.ENGLISH keeps the folding the same under any default locale; under a Turkish
        // locale, "i" would otherwise not become "I".
        return getQualifiedName(value == null ? null : value.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Gets a text as an SQL string literal.
     *
     * @param value the text
     * @return the literal
     */
    public static String getLiteral(String value) {
        // Quotes are doubled, e.g. it's gives 'it''s'; null gives ''.
        return value == null ? "''" : "'" + value.replace("'", "''") + "'";
    }
}
