/*
 * Builds the PARTITION BY clause of a CREATE TABLE from the rows of a partition grid. The first
 * row supplies the partitioning type (cell 0) and key column (cell 1). Every row supplies a
 * partition name (cell 2), an optional bound or value list (cell 3) and physical properties
 * appended by ZTablePartitionPropertiesAlterQuery. Rows are marked CONSUMED as they are read, and
 * isDDLForView relaxes the required-cell checks so incomplete rows can still be displayed.
 */
package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Title: ZTablePartitionCreateUtil
 * 
 * Description: The Class ZTablePartitionCreateUtil.
 *
 */

public class ZTablePartitionCreateUtil {

    /**
     * Prepare partition by clause.
     *
     * @param partitionInfoRows the partition info rows
     * @param isDDLForView the isDDLForView
     * @return the string
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public static String preparePartitionByClause(List<IDSGridEditDataRow> partitionInfoRows, boolean isDDLForView)
            throws MPPDBIDEException {
        // An empty grid means the table is not partitioned, so no clause is produced.
        if (partitionInfoRows.size() == 0) {
            return "";
        }
        String partitionType = (String) partitionInfoRows.get(0).getValue(0);
        // The first row is marked CONSUMED before the type is checked, so it stays marked even
        // when the method returns an empty clause for a missing type.
        partitionInfoRows.get(0).setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);

        if (partitionType == null || partitionType.isEmpty()) {
            return "";
        }
        // Type matching is exact and case-sensitive; any other non-empty value is logged and
        // raised as MPPDBIDEException.
        switch (partitionType) {
            case "RANGE":
                return handleRangePartitionAddition(partitionInfoRows, partitionType, isDDLForView);
            case "HASH":
                return handleHashPartitionAddition(partitionInfoRows, isDDLForView);
            case "LIST":
                return handleListPartitionAddition(partitionInfoRows, partitionType, isDDLForView);
            default:
                MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
                throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }

    }

    /**
     * Handle range partition addition.
     *
     * @param partitionInfoRows the partition info rows
     * @param partitionType the partition type
     * @param isDDLForView the isDDLForView
     * @return the string
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static String handleRangePartitionAddition(List<IDSGridEditDataRow> partitionInfoRows, String partitionType,
            boolean isDDLForView) throws MPPDBIDEException {
        // For example, key c1 with rows p1 bound 10 and p2 bound 20, not case-sensitive and
        // without interval, gives "PARTITION BY RANGE( c1 )  (PARTITION <qualified P1> VALUES LESS
        // THAN (10)...,PARTITION <qualified P2> VALUES LESS THAN (20)... )", where ... stands for
        // the physical properties.
        StringBuilder sb = new StringBuilder(128);

        sb.append("PARTITION BY RANGE( ");
        // Only the first row's key column is used; the key cells of later rows are checked for
        // presence but not compared.
        sb.append(partitionInfoRows.get(0).getOriginalValue(1));
        sb.append(" ) ");

        // The interval is read from the table behind the first row's data provider, so that row
        // must be a DSOLTPGridDataRow whose table is a ZPropertiesPartitionTable; otherwise a
        // ClassCastException propagates.
        ZPropertiesPartitionTable table = (ZPropertiesPartitionTable) ((DSOLTPGridDataRow) partitionInfoRows.get(0))
                .getDataProvider().getTable();
        if (table != null && table.getPartitionInterval() != null) {
            sb.append(" INTERVAL ");
            sb.append("(");
            sb.append(table.getPartitionInterval());
            sb.append(")");
        }

        sb.append(" (");
        List<String> eachPartition = new ArrayList<>(partitionInfoRows.size());
        for (IDSGridEditDataRow row : partitionInfoRows) {
            // Each row is marked CONSUMED before validation, so a row that fails validation is
            // already marked when the exception propagates.
            row.setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);

            validatePartitionRowInputs(row, isDDLForView);
            List<String> partitionClauses = handlePartitionValuesClause(row, partitionType);
            eachPartition.addAll(partitionClauses);
        }
        sb.append(String.join(",", eachPartition));
        sb.append(" )");
        return sb.toString();
    }

    /**
     * Handle partition values clause.
     *
     * @param row the row
     * @param partitionType the partition type
     * @return the list
     */
    private static List<String> handlePartitionValuesClause(IDSGridEditDataRow row, String partitionType) {
        // Returns a single clause as a one-element list: name, the keyword for the type, the bound
        // in parentheses, then the physical properties.
        List<String> ddls = new ArrayList<>(5);
        StringBuilder sb = new StringBuilder(128);
        sb.append("PARTITION ");

        sb.append(getPartitionName(row));

        // RANGE gives VALUES LESS THAN and LIST gives VALUES. Other types get only the
        // parenthesised value, which is why HASH uses its own clause builder.
        if ("RANGE".equals(partitionType)) {
            sb.append(" VALUES LESS THAN ");
        }
        if ("LIST".equals(partitionType)) {
            sb.append(" VALUES ");
        }
        sb.append("(");
        // The bound text from cell 3 is inserted as stored and is not validated; a null bound
        // appears as the literal text null.
        sb.append(row.getOriginalValue(3));
        sb.append(")");

        ZTablePartitionPropertiesAlterQuery.addPartitionPhysicalProperties(row, sb);
        ddls.add(sb.toString());
        return ddls;
    }

    /**
     * Gets the partition name.
     *
     * @param row the row
     * @return the partition name
     */
    private static Object getPartitionName(IDSGridEditDataRow row) {
        // A missing name yields empty text. Other names are upper-cased with an English locale
        // unless the row is case-sensitive, then qualified.
        String partName = (String) row.getOriginalValue(2);
        if (partName == null)
            return "";
        if (!ZColumnPropertiesUtil.isCaseSensitive(row)) {
            partName = partName.toUpperCase(Locale.ENGLISH);
        }
        return ZOLTPServerObject.getOLTPObjectQualifiedObjectName(partName);
    }

    /**
     * Validate partition row inputs.
     *
     * @param row the row
     * @param isDDLForView the isDDLForView
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static void validatePartitionRowInputs(IDSGridEditDataRow row, boolean isDDLForView)
            throws MPPDBIDEException {
        // Outside view mode, the type, key column and partition name cells must all be present.
        // The bound in cell 3 is not checked.
        if (row.getOriginalValue(0) == null && !isDDLForView) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }
        if (row.getOriginalValue(1) == null && !isDDLForView) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }
        if (row.getOriginalValue(2) == null && !isDDLForView) {
            MPPDBIDELoggerUtility.error(MessageConfigLoader.getProperty("OLTP_PROP_FAILED_TOFRAME_QUERY"));
            throw new MPPDBIDEException("OLTP_PROP_FAILED_TOFRAME_QUERY");
        }
    }

    /**
     * Handle hash partition addition.
     *
     * @param partitionInfoRows the partition info rows
     * @param isDDLForView the isDDLForView
     * @return the string
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static String handleHashPartitionAddition(List<IDSGridEditDataRow> partitionInfoRows, boolean isDDLForView)
            throws MPPDBIDEException {
        // Same row loop as the range form, but with no interval and no VALUES clause per
        // partition.
        StringBuilder sb = new StringBuilder(128);
        sb.append("PARTITION BY HASH( ");
        sb.append(partitionInfoRows.get(0).getOriginalValue(1));
        sb.append(" ) ( ");
        List<String> eachPartition = new ArrayList<>(partitionInfoRows.size());
        for (IDSGridEditDataRow row : partitionInfoRows) {
            row.setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);

            validatePartitionRowInputs(row, isDDLForView);
            List<String> partitionClauses = handleHashPartitionValuesClause(row);
            eachPartition.addAll(partitionClauses);
        }
        sb.append(String.join(",", eachPartition));
        sb.append(" )");
        return sb.toString();
    }

    /**
     * 
     * Handle hash partition values clause.
     *
     * @param row the row
     * @return the list
     */
    private static List<String> handleHashPartitionValuesClause(IDSGridEditDataRow row) {

        // A hash partition needs only its name and physical properties, so the bound cell is
        // ignored.
        List<String> ddls = new ArrayList<>(5);
        StringBuilder sb = new StringBuilder(128);
        sb.append("PARTITION ");

        sb.append(getPartitionName(row));

        ZTablePartitionPropertiesAlterQuery.addPartitionPhysicalProperties(row, sb);
        ddls.add(sb.toString());
        return ddls;
    }

    /**
     * Handle list partition addition.
     *
     * @param partitionInfoRows the partition info rows
     * @param partitionType the partition type
     * @param isDDLForView the isDDLForView
     * @return the string
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    private static String handleListPartitionAddition(List<IDSGridEditDataRow> partitionInfoRows, String partitionType,
            boolean isDDLForView) throws MPPDBIDEException {
        // Identical to the range form except that no INTERVAL clause is added, and each partition
        // gets a VALUES list instead of VALUES LESS THAN.
        StringBuilder sb = new StringBuilder(128);
        sb.append("PARTITION BY LIST( ");
        sb.append(partitionInfoRows.get(0).getOriginalValue(1));
        sb.append(" ) ( ");
        List<String> eachPartition = new ArrayList<>(partitionInfoRows.size());
        for (IDSGridEditDataRow row : partitionInfoRows) {
            row.setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);

            validatePartitionRowInputs(row, isDDLForView);
            List<String> partitionClauses = handlePartitionValuesClause(row, partitionType);
            eachPartition.addAll(partitionClauses);
        }
        sb.append(String.join(",", eachPartition));
        sb.append(" )");
        return sb.toString();
    }

}
