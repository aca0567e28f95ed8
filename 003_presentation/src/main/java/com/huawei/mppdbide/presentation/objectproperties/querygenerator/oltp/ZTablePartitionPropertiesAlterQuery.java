/*
 * Turns the edits of a table's Partition tab into ALTER TABLE statements that add, rename or drop
 * a partition. A row gives the partition's name in cell 2, its bound in cell 3 and its physical
 * properties in cells 4 to 6. For an edited row, only a change of cell 2 produces a statement.
 */
package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ZTablePartitionPropertiesAlterQuery. The DDL of the
 * Partition tab: type, keys, name, value, tablespace, initrans, pctfree.
 */
public class ZTablePartitionPropertiesAlterQuery extends AbstractZTablePropertiesAlterQuery {

    /**
     * Instantiates a new generator.
     *
     * @param table the table
     */
    public ZTablePartitionPropertiesAlterQuery(GaussOLTPDBMSObject table) {
        super(table);
    }

    @Override
    protected void addDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        StringBuilder sb = new StringBuilder(alterQueryFixedPart);
        sb.append("ADD PARTITION ").append(ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 2)));
        String type = ZTablePropertiesAlterUtil.readStringValue(row, 0);
        // RANGE gives VALUES LESS THAN (bound) and LIST gives VALUES (bound); any other type, or
        // none, adds no value clause. For example, a RANGE partition P1 with bound 100 gives ADD
        // PARTITION P1 VALUES LESS THAN (100).
        if ("RANGE".equals(type)) {
            sb.append(" VALUES LESS THAN (").append(readRequiredValue(row, 3)).append(')');
        } else if ("LIST".equals(type)) {
            sb.append(" VALUES (").append(readRequiredValue(row, 3)).append(')');
        }
        addPartitionPhysicalProperties(row, sb);
        ddls.add(sb.toString());
    }

    @Override
    protected void alterDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        // Only a rename is written, from the name as loaded to the new name in upper case. Edits
        // to other cells add nothing.
        if (row.getModifiedColumns().contains(2)) {
            ddls.add(alterQueryFixedPart + "RENAME PARTITION "
                    + ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(2)) + " TO "
                    + ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 2)));
        }
    }

    @Override
    protected String dropDDL(IDSGridEditDataRow row) {
        // Uses the name as loaded, so a partition renamed in the grid and then deleted is dropped
        // by its server name.
        return alterQueryFixedPart + "DROP PARTITION " + ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(2));
    }

    /**
     * Adds the tablespace, initrans and pctfree that a partition's row gives.
     *
     * @param row the row
     * @param sb the partition's clause
     */
    public static void addPartitionPhysicalProperties(IDSGridEditDataRow row, StringBuilder sb) {
        // Each property is written only when its cell holds non-blank text, which is trimmed. For
        // example, tablespace USERS, initrans 2 and pctfree 10 append TABLESPACE USERS INITRANS 2
        // PCTFREE 10, with the tablespace written through getQualifiedName.
        String tablespace = ZTablePropertiesAlterUtil.readStringValue(row, 4);
        if (tablespace != null) {
            sb.append(" TABLESPACE ").append(ZTablePropertiesAlterUtil.getQualifiedName(tablespace));
        }
        String initrans = ZTablePropertiesAlterUtil.readStringValue(row, 5);
        if (initrans != null) {
            sb.append(" INITRANS ").append(initrans);
        }
        String pctfree = ZTablePropertiesAlterUtil.readStringValue(row, 6);
        if (pctfree != null) {
            sb.append(" PCTFREE ").append(pctfree);
        }
    }
}
