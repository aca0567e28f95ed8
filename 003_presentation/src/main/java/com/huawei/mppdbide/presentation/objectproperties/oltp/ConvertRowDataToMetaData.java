/*
 * Copies values edited in OLTP property grid rows into the metadata objects of a table and of its
 * columns, indexes, key and check constraints, partitions and distribution. Except for the table
 * case, each public update method walks the row's list of modified column indexes and sends each
 * index to one setter, ignoring indexes it has no case for. Object names go through getName, so
 * they are upper-cased unless the caller asks for case sensitivity. Column data types are split
 * into a base type name and bracketed size figures, and the referenced table name of a key
 * constraint is also looked up in the database's namespace cache.
 */
package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.ztable.ZPropertiesChecksConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesIndexMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesKeyConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableDistributionData;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 
* Title: class
* Description: The Class ConvertRowDataToMetaData.
*/

public class ConvertRowDataToMetaData {

    /**
     * Update table data.
     *
     * @param row the row
     * @param table the table
     * @param isCaseSensitive the is case sensitive
     */
    public static void updateTableData(DSOLTPGridDataRow row, ZPropertiesTableMetadata table,
            boolean isCaseSensitive) {
        // The row is a label/value pair: column 0 holds a property label, matched
        // case-insensitively against localized labels, and column 1 holds the new value, cast to
        // String. A label that matches none of the three leaves the table unchanged.
        String value = String.valueOf(row.getValue(0));
        if (value.equalsIgnoreCase(MessageConfigLoader.getProperty("OLTP_PROP_TABLE_NAME"))) {
            table.setName(getName((String) row.getValue(1), isCaseSensitive));
        } else if (value.equalsIgnoreCase(MessageConfigLoader.getProperty("OLTP_PROP_DESCRIPTION"))) {
            table.setComments((String) row.getValue(1));
        } else if (value.equalsIgnoreCase(MessageConfigLoader.getProperty("OLTP_PROP_PCTFREE"))) {
            table.setPctfree((String) row.getValue(1));
        }
    }

    /**
     * Gets the name, upper-cased when not case sensitive.
     *
     * @param name the name
     * @param isCaseSensitive the is case sensitive
     * @return the name
     */
    public static String getName(String name, boolean isCaseSensitive) {
        String newName = name;
        // A null name is returned as is. Locale.ENGLISH keeps the result independent of the
        // default locale, so "emp" becomes "EMP" even under a locale with special casing rules.
        if (null != name && !isCaseSensitive) {
            newName = name.toUpperCase(Locale.ENGLISH);
        }
        return newName;
    }

    /**
     * Update column data.
     *
     * @param row the row
     * @param clmMetadata the column matadata
     * @param isCaseSensitive the is case sensitive
     */

    public static void updateColumnData(DSOLTPGridDataRow row, ZPropertiesColumnMetadata clmMetadata,
            boolean isCaseSensitive) {

        // Only columns the row reports as modified are copied, so untouched fields keep their
        // values. Column 4 has no case here and is never written back. String.valueOf turns a null
        // cell into "null", and Boolean.parseBoolean yields false for anything but "true" in any
        // case.
        List<Integer> modifiedData = row.getModifiedColumns();
        for (Integer clmIndex : modifiedData) {
            switch (clmIndex) {
            case 0:
                clmMetadata.setName(getName(String.valueOf(row.getValue(0)), isCaseSensitive));
                break;
            case 1:
                formatDatatype(String.valueOf(row.getValue(1)), clmMetadata);
                break;
            case 2:
                clmMetadata.setNullable(Boolean.parseBoolean(String.valueOf(row.getValue(2))));
                break;
            case 3:
                clmMetadata.setDefaultValue(String.valueOf(row.getValue(3)));
                break;
            case 5:
                clmMetadata.setColumnDesc(String.valueOf(row.getValue(5)));
                break;
            default:
                break;
            }
        }

    }

    /**
     * Splits a type string into a base name and bracket contents; "VARCHAR2(20 CHAR)" gives type
     * "VARCHAR2" with one bracket, and "INTERVAL DAY(2) TO SECOND(6)" gives "INTERVAL DAY TO
     * SECOND" with two brackets.
     */
    private static void formatDatatype(String datatypename, ZPropertiesColumnMetadata col) {

        try {
            String bracketRegex = "\\((.*?)\\)";
            Pattern pattern = Pattern.compile(bracketRegex);
            // The matcher is built on the original string before the brackets are stripped, so
            // their contents can still be read afterwards.
            Matcher matcher = pattern.matcher(datatypename);
            datatypename = datatypename.replaceAll(bracketRegex, "");
            col.setZDataType(datatypename);

            int bracketSize = 0;
            // Counting uses up the matcher, so reset rewinds it and the helpers' first find
            // returns the first bracket again.
            while (matcher.find()) {
                bracketSize++;
            }
            matcher.reset();
            if (bracketSize == 1) {
                setDatatypeSingleBracketProperties(col, matcher);
            } else if (bracketSize == 2) {
                setDatatypeDoubleBracketProperties(col, matcher);
            } else {
                col.setDataPrecision(0);
                col.setDataLength(0);
                col.setCharUsed(false);
                col.setDataScale(0);
            }
        } catch (NumberFormatException exception) {
            MPPDBIDELoggerUtility.error("Exception occured while formating the data type", exception);
        }

    }

    /**
     * The first bracket gives the precision and the second the scale, so "INTERVAL DAY(2) TO
     * SECOND(6)" yields precision 2 and scale 6.
     */
    private static void setDatatypeDoubleBracketProperties(ZPropertiesColumnMetadata col, Matcher matcher) {
        if (matcher.find()) {
            col.setDataPrecision(Integer.parseInt(matcher.group(1)));
        }
        if (matcher.find()) {
            col.setDataScale(Integer.parseInt(matcher.group(1)));
        }
    }

    /**
     * The single bracket is split on commas, with the first part possibly carrying a unit after a
     * space: "10,2" gives split ["10","2"] and scale 2, while "20 CHAR" gives lengthWithUnit
     * ["20","CHAR"].
     */
    private static void setDatatypeSingleBracketProperties(ZPropertiesColumnMetadata col, Matcher matcher) {
        String expression = "";
        if (matcher.find()) {
            expression = matcher.group(1);
            String[] split = expression.split(",");
            String[] lengthWithUnit = split[0].split(" ");
            setDataTypePropertiesBasedOnSizeSupport(col, split, lengthWithUnit);
            if (split.length > 1) {
                col.setDataScale(Integer.parseInt(split[1]));
            }
        }
    }

    /**
     * For a size-supported character type with a unit, "20 CHAR" sets length 20 with char
     * semantics, and "20 BYTE" sets length 20 without. Other size-supported types take the length
     * from the first comma part. Types without size support take it as precision, so NUMBER(10,2)
     * becomes precision 10 and scale 2.
     */
    private static void setDataTypePropertiesBasedOnSizeSupport(ZPropertiesColumnMetadata col, String[] split,
            String[] lengthWithUnit) {
        if (col.isSizeSupported()) {
            if (col.isCharacterDatatype() && 2 == lengthWithUnit.length) {
                col.setDataLength(Integer.parseInt(lengthWithUnit[0]));
                col.setCharUsed("CHAR".equalsIgnoreCase(lengthWithUnit[1]));
            } else {
                col.setDataLength(Integer.parseInt(split[0]));
            }
        } else {
            col.setDataPrecision(Integer.parseInt(split[0]));
        }
    }

    /**
     * Update index data.
     *
     * @param row the row
     * @param index the index
     * @param isCaseSensitive the is case sensitive
     */
    public static void updateIndexData(DSOLTPGridDataRow row, ZPropertiesIndexMetadata index, boolean isCaseSensitive) {
        // Same modified-column dispatch as for columns. The value in column 3 must be an integer
        // string, because a NumberFormatException from parseInt is not caught here.
        List<Integer> modifiedData = row.getModifiedColumns();

        for (Integer clmIndex : modifiedData) {
            switch (clmIndex) {
            case 0:
                index.setName(getName(String.valueOf(row.getValue(0)), isCaseSensitive));
                break;
            case 1:
                index.setColumns(String.valueOf(row.getValue(1)));
                break;
            case 2:
                index.setUnique(Boolean.parseBoolean(String.valueOf(row.getValue(2))));
                break;
            case 3:
                index.setIniTrans(Integer.parseInt(String.valueOf(row.getValue(3))));
                break;
            case 4:
                index.setTablespaceName(String.valueOf(row.getValue(4)));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Update key constraint data.
     *
     * @param row the row
     * @param keys the keys
     * @param isCaseSensitive the is case sensitive
     */
    public static void updateKeyConstraintData(DSOLTPGridDataRow row, ZPropertiesKeyConstraintMetadata keys,
            boolean isCaseSensitive) {
        List<Integer> modifiedData = row.getModifiedColumns();

        // Each modified index passes through both switches below; the first handles columns 0 to 5
        // and the second columns 6 to 10.
        for (Integer clmIndex : modifiedData) {
            updateKeyConstraintDefinition(row, keys, isCaseSensitive, clmIndex);
        }
    }

    private static void updateKeyConstraintDefinition(DSOLTPGridDataRow row, ZPropertiesKeyConstraintMetadata keys,
            boolean isCaseSensitive, Integer clmIndex) {
        switch (clmIndex) {
        case 0:
            keys.setName(getName(String.valueOf(row.getValue(0)), isCaseSensitive));
            break;
        case 1:
            keys.setConsType(String.valueOf(row.getValue(1)));
            break;
        case 2:
            keys.setColumns(String.valueOf(row.getValue(2)));
            break;
        case 3:
            keys.setEnabled(Boolean.parseBoolean(String.valueOf(row.getValue(3))));
            break;
        case 4:
            keys.setReferencedTableName(String.valueOf(row.getValue(4)));
            // Besides storing the name text, the referenced table object is resolved from the
            // cache so that it matches the new name.
            getReferencedTable(keys, String.valueOf(row.getValue(4)));
            break;
        case 5:
            keys.setReferencingColumnsNameList(String.valueOf(row.getValue(5)));
            break;
        default:
            break;
        }
        // Runs for every index, including 0 to 5, which fall through to its default case.
        updateKeyConstraintOptions(row, keys, isCaseSensitive, clmIndex);
    }

    private static void updateKeyConstraintOptions(DSOLTPGridDataRow row, ZPropertiesKeyConstraintMetadata keys,
            boolean isCaseSensitive, Integer clmIndex) {
        switch (clmIndex) {
        case 6:
            keys.setOnDelete(String.valueOf(row.getValue(6)));
            break;
        case 7:
            keys.setDeferrable(Boolean.parseBoolean(String.valueOf(row.getValue(7))));
            break;
        case 8:
            keys.setDeferred(Boolean.parseBoolean(String.valueOf(row.getValue(8))));
            break;
        case 9:
            keys.setValidated(Boolean.parseBoolean(String.valueOf(row.getValue(9))));
            break;
        case 10:
            keys.setIndexOnCol(String.valueOf(row.getValue(10)));
            break;
        default:
            break;
        }
    }

    /**
     * Only the last two dot-separated tokens are used: "SCOTT.DEPT" gives namespace "SCOTT" and
     * table "DEPT", and "A.B.C" ends with namespace "B" and table "C" because the namespace is
     * taken when exactly two tokens remain.
     */
    private static void getReferencedTable(ZPropertiesKeyConstraintMetadata keys, String tableName) {
        String nsName = null;
        String tblName = null;
        StringTokenizer strToken = new StringTokenizer(tableName, ".");
        while (strToken.hasMoreElements()) {
            if (strToken.countTokens() == 2) {
                nsName = strToken.nextToken();
            } else {
                tblName = strToken.nextToken();
            }
        }
        // A bare name such as "DEPT" has no namespace part, so the database user name is used as
        // the namespace.
        if (null == nsName) {
            nsName = keys.getTableMetaData().getDatabase().getUserName();
        }

        // Quotes are stripped before both lookups. An unknown namespace leaves the table null, and
        // the referenced table is then set to null.
        ZNamespace ns = keys.getTableMetaData().getDatabase().getzNamespaces().get(removeQuotes(nsName));
        ZTableMetaData table = null;
        if (ns != null) {
            table = (ZTableMetaData) ns.getTableByName(removeQuotes(tblName));
        }
        keys.setReferencedTable(table);
    }

    /**
     * Removes one enclosing pair of backticks or double quotes, so "\"Emp\"" becomes Emp. Strings
     * that are unquoted, or whose quotes are unmatched, are returned unchanged.
     */
    private static String removeQuotes(String str) {
        String newStr = str;
        if (null != str && (str.startsWith("`") && str.endsWith("`") || str.startsWith("\"") && str.endsWith("\""))) {
            newStr = str.substring(1, str.length() - 1);
        }
        return newStr;
    }

    /**
     * Update check constraint data.
     *
     * @param row the row
     * @param check the check
     * @param isCaseSensitive the is case sensitive
     */
    public static void updateCheckConstraintData(DSOLTPGridDataRow row, ZPropertiesChecksConstraintMetadata check,
            boolean isCaseSensitive) {
        // Copies modified check constraint columns 0 to 5; the boolean flags follow
        // Boolean.parseBoolean, so any text other than "true" becomes false.
        List<Integer> modifiedData = row.getModifiedColumns();

        for (Integer clmIndex : modifiedData) {
            switch (clmIndex) {
            case 0:
                check.setName(getName(String.valueOf(row.getValue(0)), isCaseSensitive));
                break;
            case 1:
                check.setCheckExpr(String.valueOf(row.getValue(1)));
                break;
            case 2:
                check.setEnabled(Boolean.parseBoolean(String.valueOf(row.getValue(2))));
                break;
            case 3:
                check.setDeferrable(Boolean.parseBoolean(String.valueOf(row.getValue(3))));
                break;
            case 4:
                check.setDeferred(Boolean.parseBoolean(String.valueOf(row.getValue(4))));
                break;
            case 5:
                check.setValidated(Boolean.parseBoolean(String.valueOf(row.getValue(5))));
                break;
            default:
                break;
            }

        }
    }

    /**
     * Update partition data.
     *
     * @param row the row
     * @param partition the partition
     * @param isCaseSensitive the is case sensitive
     */
    public static void updatePartitionData(DSOLTPGridDataRow row, ZPropertiesPartitionMetadata partition,
            boolean isCaseSensitive) {
        // Only the partition name in column 2 and the storage values in columns 5 and 6 are
        // written back; edits to any other column are ignored.
        List<Integer> modifiedData = row.getModifiedColumns();
        for (Integer clmIndex : modifiedData) {
            switch (clmIndex) {
            case 2:
                partition.setPartitionName(getName(String.valueOf(row.getValue(2)), isCaseSensitive));
                break;
            case 5:
                partition.setInitrans(String.valueOf(row.getValue(5)));
                break;
            case 6:
                partition.setPartTablePctFree(String.valueOf(row.getValue(6)));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Update distribution data.
     *
     * @param row the row
     * @param table the table
     */
    public static void updateDistributionData(DSOLTPGridDataRow row, ZPropertiesTableMetadata table) {

        List<Integer> modifiedData = row.getModifiedColumns();
        // The distribution entry is chosen by the row's position in the grid and is fetched before
        // the loop, even when only table-level columns 0 or 1 changed.
        ZPropertiesTableDistributionData distributionData = table.getDistributionList().get(row.getRowIndex());
        for (Integer clmIndex : modifiedData) {
            switch (clmIndex) {
            case 0:
                Object value = row.getValue(clmIndex);
                // When a distribution type already exists and the new value differs, the helper
                // resets the row's dependent values first. A first-time type, where the current
                // value is null, is stored without a reset.
                if (null != table.getDistributionType() && !table.getDistributionType().equals(value)) {
                    RowDatatoMetaDataUtil.resetDistributionRowValues(row, clmIndex, value);
                }
                // Reads the cell again instead of reusing value, so whatever the reset left in
                // column 0 is what gets stored.
                table.setDistributionType(String.valueOf(row.getValue(0)));
                break;
            case 1:
                Object val = row.getValue(clmIndex);
                // Same reset rule as for the type: a change to existing distribution columns
                // triggers a reset before the row value is read again and stored.
                if (null != table.getDistributionColumns() && !table.getDistributionColumns().equals(val)) {
                    RowDatatoMetaDataUtil.resetDistributionRowValues(row, clmIndex, val);
                }
                table.setDistributionColumns(String.valueOf(row.getValue(1)));
                break;
            case 2:
                distributionData.setGroupID(String.valueOf(row.getValue(2)));
                break;
            case 3:
                distributionData.setDistributionValues(String.valueOf(row.getValue(3)));
                break;
            default:
                break;
            }
        }
    }
}
