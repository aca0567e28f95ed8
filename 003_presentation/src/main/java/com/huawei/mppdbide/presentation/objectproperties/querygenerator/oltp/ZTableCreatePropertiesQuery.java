/*
 * Builds the statements that create a new table from the rows added in its property tabs, keyed by
 * tab name in the map given to setAddedRows. getDDL writes each Columns row as a column definition
 * with its inline key clauses and each Checks row as a table check, marking every such row
 * CONSUMED. It then appends the PCTFREE and partition clauses. The CREATE TABLE comes first in the
 * list, then the table comment, then the column comments.
 */
package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.objectproperties.oltp.ConvertRowDataToMetaData;
import com.huawei.mppdbide.presentation.objectproperties.querygenerator.ICreateProperties;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: class
 * 
 * Description: The Class ZTableCreatePropertiesQuery. The CREATE TABLE of a
 * new table's properties: its columns with their inline keys, its checks, its
 * PCT Free and its partitions, then the comments. Key rows it doesn't consume are left to
 * the keys' generator.
 */
public class ZTableCreatePropertiesQuery implements ICreateProperties {
    /**
     * Must be a ZPropertiesTableMetadata, since the constructor casts to it and throws
     * ClassCastException otherwise.
     */
    private final ZPropertiesTableMetadata table;
    /**
     * Holds the added rows of each tab under its name, such as Columns, Keys, Checks or Partition.
     */
    private Map<String, List<IDSGridEditDataRow>> addedRows = new HashMap<String, List<IDSGridEditDataRow>>();

    /**
     * Instantiates a new generator.
     *
     * @param table the new table's properties
     */
    public ZTableCreatePropertiesQuery(GaussOLTPDBMSObject table) {
        this.table = (ZPropertiesTableMetadata) table;
    }

    @Override
    public List<String> getDDL(boolean isDDLForView) throws MPPDBIDEException {
        AbstractZTablePropertiesAlterQuery.requireValue(table.getName());
        List<String> definitions = new ArrayList<String>(5);
        List<String> comments = new ArrayList<String>(5);
        for (IDSGridEditDataRow column : getRows("Columns")) {
            String name = ConvertRowDataToMetaData.getName(
                    AbstractZTablePropertiesAlterQuery.readRequiredValue(column, 0), false);
            StringBuilder sb = new StringBuilder(ZTablePropertiesAlterUtil.getQualifiedName(name));
            sb.append(' ').append(AbstractZTablePropertiesAlterQuery.readRequiredValue(column, 1));
            String defaultValue = ZTablePropertiesAlterUtil.readStringValue(column, 3);
            if (defaultValue != null) {
                sb.append(" DEFAULT ").append(defaultValue);
            }
            // An unticked nullable box gives NOT NULL, written after any DEFAULT and before the
            // column's inline key clauses.
            if (!ZTablePropertiesAlterUtil.readBooleanValue(column, 2)) {
                sb.append(" NOT NULL");
            }
            // The Keys rows are matched against the column name as it stood before
            // getQualifiedName wrote it.
            sb.append(ZTableKeysPropertiesAlterQuery.getInlineConstraints(getRows("Keys"), name, isDDLForView));
            column.setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);
            definitions.add(sb.toString());
            String comment = ZTablePropertiesAlterUtil.readStringValue(column, 5);
            if (comment != null) {
                comments.add("COMMENT ON COLUMN " + getTableName() + '.' + ZTablePropertiesAlterUtil.getQualifiedName(name)
                        + " IS " + ZTablePropertiesAlterUtil.getLiteral(comment));
            }
        }
        for (IDSGridEditDataRow check : getRows("Checks")) {
            String name = ZTablePropertiesAlterUtil.readStringValue(check, 0);
            // A check with no name gets no CONSTRAINT clause.
            definitions.add((name == null ? "" : "CONSTRAINT " + ZTablePropertiesAlterUtil.getNewName(name) + ' ')
                    + "CHECK (" + AbstractZTablePropertiesAlterQuery.readRequiredValue(check, 1) + ')');
            check.setExecutionStatus(EditTableRecordExecutionStatus.CONSUMED);
        }
        // Example: column ID INT not nullable, column NAME VARCHAR(10) and check ID > 0, with
        // PCTFREE 10, give CREATE TABLE s.t (ID INT NOT NULL, NAME VARCHAR(10), CHECK (ID > 0))
        // PCTFREE 10, names as getQualifiedName writes them.
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(getTableName()).append(" (");
        sb.append(String.join(", ", definitions)).append(')');
        String pctfree = table.getPctfree();
        // A PCTFREE of only spaces counts as none.
        if (pctfree != null && !pctfree.trim().isEmpty()) {
            sb.append(" PCTFREE ").append(pctfree.trim());
        }
        String partition = ZTablePartitionCreateUtil.preparePartitionByClause(getRows("Partition"), isDDLForView);
        // An empty string from the partition helper means no partition clause is added.
        if (!partition.isEmpty()) {
            sb.append(' ').append(partition);
        }
        List<String> ddls = new ArrayList<String>(5);
        ddls.add(sb.toString());
        if (table.getComments() != null && !table.getComments().isEmpty()) {
            ddls.add("COMMENT ON TABLE " + getTableName() + " IS " + ZTablePropertiesAlterUtil.getLiteral(table.getComments()));
        }
        ddls.addAll(comments);
        return ddls;
    }

    @Override
    public String dropTable() {
        return "DROP TABLE " + getTableName();
    }

    @Override
    public void setAddedRows(Map<String, List<IDSGridEditDataRow>> addedRows) {
        this.addedRows = addedRows;
    }

    private List<IDSGridEditDataRow> getRows(String tabName) {
        // A tab absent from the map yields an empty list, so it adds nothing to the table.
        return addedRows.getOrDefault(tabName, Collections.emptyList());
    }

    /**
     * The schema name and the table name each pass through getQualifiedName and are joined by a
     * dot. CREATE, DROP and every COMMENT use this form.
     */
    private String getTableName() {
        return ZTablePropertiesAlterUtil.getQualifiedName(table.getNamespace().getName()) + '.'
                + ZTablePropertiesAlterUtil.getQualifiedName(table.getName());
    }
}
