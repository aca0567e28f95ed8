/*
 * Static helpers that keep partition and distribution settings consistent across the rows of an
 * edit grid and in the ZPropertiesPartitionTable model. A change in one row is copied to every
 * consolidated row of that row's data provider, and some type choices clear dependent columns. For
 * partition edits, column 0 updates the table's partition type. Column 1 is split on commas into
 * the table's list of partition key columns, matching names after stripping one pair of double
 * quotes.
 */
package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.presentation.grid.IDSEditGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class RowDatatoMetaDataUtil.
 * 
 */
public class RowDatatoMetaDataUtil {

    /**
     * Reset distribution row values.
     *
     * @param row the row
     * @param index the index
     * @param value the value
     */
    public static void resetDistributionRowValues(final DSOLTPGridDataRow row, final int index, final Object value) {
        final IDSEditGridDataProvider dp = (IDSEditGridDataProvider) row.getDataProvider();
        final List<IDSGridDataRow> allFetchedRows = dp.getConsolidatedRows();
        // Writes the value into the same cell of every consolidated row, not only the edited one,
        // so all rows show one setting.
        allFetchedRows.forEach(item -> {
            ((DSOLTPGridDataRow) item).setOnlyValue(index, value);
            if (index == 0) {
                String val = (String) value;
                // Choosing REPLICATION clears columns 1 and 3 in each row, and HASH clears columns
                // 2 and 3; any other value clears nothing.
                if ("REPLICATION".equals(val)) {
                    ((DSOLTPGridDataRow) item).setOnlyValue(1, null);
                    ((DSOLTPGridDataRow) item).setOnlyValue(3, null);
                } else if ("HASH".equals(val)) {
                    ((DSOLTPGridDataRow) item).setOnlyValue(2, null);
                    ((DSOLTPGridDataRow) item).setOnlyValue(3, null);
                }
            }
        });
    }

    /**
     * Reset insert partition row values.
     *
     * @param row the row
     * @param partTable the part table
     */
    public static void resetInsertPartitionRowValues(final DSOLTPGridDataRow row,
            ZPropertiesPartitionTable partTable) {
        List<Integer> modifiedColumns = row.getModifiedColumns();
        for (final Integer clmIndex : modifiedColumns) {
            switch (clmIndex) {
                case 0:
                    Object value = row.getValue(clmIndex);
                    // Propagation happens only when the table already has a partition type and the
                    // new value differs from it; a null type skips it.
                    if (partTable.getPartitionType() != null && (!partTable.getPartitionType().equals(value))) {
                        final IDSEditGridDataProvider dp = (IDSEditGridDataProvider) row.getDataProvider();
                        final List<IDSGridDataRow> allFetchedRows = dp.getConsolidatedRows();
                        allFetchedRows.forEach(item -> {    
                            ((DSOLTPGridDataRow) item).setOnlyValue(clmIndex, value); 
                            if (clmIndex == 0) {
                                String val = (String) value;
                                if (val.equals("HASH")) {
                                    ((DSOLTPGridDataRow) item).setOnlyValue(3, null);
                                }
                            }
                        });
                    }
                    // String.valueOf turns a null cell into the text null.
                    partTable.setPartitionType(String.valueOf(row.getValue(0)));
                    break;
                case 1: 
                    final Object val = row.getValue(clmIndex);
                    if (!partTable.getDisplayPartitionKeys().equals(val)) {
                        final IDSEditGridDataProvider dp = (IDSEditGridDataProvider) row.getDataProvider();
                        final List<IDSGridDataRow> allFetchedRows = dp.getConsolidatedRows();
                        allFetchedRows.forEach(item -> ((DSOLTPGridDataRow) item).setOnlyValue(clmIndex, val));
                    }
                    addPartitionKeysList(row, partTable);
                    break;
                default:
                	/*Not supported*/
                    break;
            }
        }
    }

    private static void addPartitionKeysList(DSOLTPGridDataRow row, ZPropertiesPartitionTable partTable) {
        String partKeys = String.valueOf(row.getValue(1));
        // Existing keys are cleared first so the list mirrors the cell text; for example "ID",NAME
        // splits into "ID" and NAME, matching columns ID and NAME. Tokens are not trimmed, so a
        // space after a comma stays in the name.
        partTable.getPartitionKeys().clear();
        for (String partKey : partKeys.split(",")) {
            addPartitionKeysToPartTable(partTable, partKey);
        }
    }

    private static void addPartitionKeysToPartTable(ZPropertiesPartitionTable partTable, String partKey) {
        for (ZPropertiesColumnMetadata column : partTable.getColumnList()) {
            // Only the first column with a matching name is added, and a token that matches no
            // column is dropped.
            if (column.getName().equals(removeQuotes(partKey))) {
                partTable.addPartitionKeys(column);
                break;
            }
        }
    }

    /**
     * Removes the quotes.
     *
     * @param newStr the new str
     * @return the string
     */
    public static String removeQuotes(String newStr) {
        String result = newStr;
        // Strips one pair only when both ends are double quotes: "a" becomes a, while "a stays
        // unchanged.
        if (result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1);
        }
        return result;
    }

}
