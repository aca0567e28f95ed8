package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ZTableChecksPropertiesAlterQuery. The DDL of the
 * Checks tab: name, condition, enabled, deferrable, deferred, validated.
 */
public class ZTableChecksPropertiesAlterQuery extends AbstractZTablePropertiesAlterQuery {

    /**
     * Instantiates a new generator.
     *
     * @param table the table
     */
    public ZTableChecksPropertiesAlterQuery(GaussOLTPDBMSObject table) {
        super(table);
    }

    /**
     * A check without a name gets the server's. Its states are written as
     * the check boxes show them.
     */
    @Override
    protected void addDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        String name = ZTablePropertiesAlterUtil.readStringValue(row, 0);
        // With no name, the whole CONSTRAINT clause is left out and the server names the check.
        // Both deferral clauses are always written, true or false, so the check never falls back
        // to the server's default.
        ddls.add(alterQueryFixedPart + "ADD " + (name == null ? "" : "CONSTRAINT "
                + ZTablePropertiesAlterUtil.getNewName(name) + ' ') + "CHECK (" + readRequiredValue(row, 1)
                + ')' + (ZTablePropertiesAlterUtil.readBooleanValue(row, 3) ? " DEFERRABLE" : " NOT DEFERRABLE")
                + (ZTablePropertiesAlterUtil.readBooleanValue(row, 4) ? " INITIALLY DEFERRED" : " INITIALLY IMMEDIATE")
                + getStateClause(row));
    }

    /**
     * Shared by add and alter. The result always starts with a space, which alterDDL trims off
     * when the clause opens its own statement.
     */
    private static String getStateClause(IDSGridEditDataRow row) {
        return (ZTablePropertiesAlterUtil.readBooleanValue(row, 2) ? " ENABLE" : " DISABLE")
                + (ZTablePropertiesAlterUtil.readBooleanValue(row, 5) ? " VALIDATE" : " NOVALIDATE");
    }

    /**
     * A new condition, deferrable or deferred state makes the check anew.
     */
    @Override
    protected void alterDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        List<Integer> modifiedColumns = row.getModifiedColumns();
        // A condition or deferral can't be changed in place. The check is dropped by its loaded
        // name and added again from every current cell, so a rename or state change made in the
        // same edit goes into the new ADD.
        if (modifiedColumns.contains(1) || modifiedColumns.contains(3) || modifiedColumns.contains(4)) {
            ddls.add(dropDDL(row));
            addDDL(row, ddls);
            return;
        }
        // The loaded name, because no rename has run yet.
        String name = ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(0));
        if (modifiedColumns.contains(0)) {
            String newName = ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 0));
            ddls.add(alterQueryFixedPart + "RENAME CONSTRAINT " + name + " TO " + newName);
            // The state statement below must use the name as renamed, so the rename is added
            // first.
            name = newName;
        }
        if (modifiedColumns.contains(2) || modifiedColumns.contains(5)) {
            // Example: enabled ticked and validated not gives "ENABLE NOVALIDATE CONSTRAINT name".
            ddls.add(alterQueryFixedPart + getStateClause(row).trim() + " CONSTRAINT " + name);
        }
    }

    @Override
    protected String dropDDL(IDSGridEditDataRow row) {
        return alterQueryFixedPart + "DROP CONSTRAINT " + ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(0));
    }
}
