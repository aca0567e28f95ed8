/*
 * Turns the edits of a table's Index tab into CREATE, DROP and ALTER INDEX statements. Every index
 * name is prefixed with the table's schema by getIndexName. An edited row is either renamed, or
 * dropped and created again from its current cells.
 */
package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ZTableIndexPropertiesAlterQuery. The DDL of the
 * Index tab: name, columns, unique, initrans, tablespace.
 */
public class ZTableIndexPropertiesAlterQuery extends AbstractZTablePropertiesAlterQuery {

    /**
     * Instantiates a new generator.
     *
     * @param table the table
     */
    public ZTableIndexPropertiesAlterQuery(GaussOLTPDBMSObject table) {
        super(table);
    }

    @Override
    protected void addDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        StringBuilder sb = new StringBuilder("CREATE ");
        // A ticked unique box adds UNIQUE. The columns cell goes between the parentheses as typed.
        if (ZTablePropertiesAlterUtil.readBooleanValue(row, 2)) {
            sb.append("UNIQUE ");
        }
        sb.append("INDEX ").append(getIndexName(ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 0)))).append(" ON ")
                .append(table.getDisplayName()).append('(').append(readRequiredValue(row, 1)).append(')');
        String initrans = ZTablePropertiesAlterUtil.readStringValue(row, 3);
        // An initrans of 0, or a blank one, is left out; for example, 2 gives INITRANS 2.
        if (initrans != null && !"0".equals(initrans)) {
            sb.append(" INITRANS ").append(initrans);
        }
        String tablespace = ZTablePropertiesAlterUtil.readStringValue(row, 4);
        if (tablespace != null) {
            sb.append(" TABLESPACE ").append(ZTablePropertiesAlterUtil.getQualifiedName(tablespace));
        }
        ddls.add(sb.toString());
    }

    /**
     * A new name renames the index; a change of what it indexes or where
     * makes it anew.
     */
    @Override
    protected void alterDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        List<Integer> modifiedColumns = row.getModifiedColumns();
        // Any change beyond the name drops and re-creates the index. addDDL reads the current name
        // cell, so a rename made at the same time is taken too.
        if (modifiedColumns.stream().anyMatch(columnIndex -> columnIndex > 0)) {
            ddls.add(dropDDL(row));
            addDDL(row, ddls);
        } else if (modifiedColumns.contains(0)) {
            // Only the name changed: the old name is written as loaded, with its schema; the new
            // one is upper-cased and written without a schema.
            ddls.add("ALTER INDEX " + getIndexName(ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(0))) + " RENAME TO "
                    + ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 0)));
        }
    }

    @Override
    protected String dropDDL(IDSGridEditDataRow row) {
        // Drops by the name as loaded, so the drop before a re-create finds the server's index
        // even when the name cell was edited.
        return "DROP INDEX " + getIndexName(ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(0)));
    }

    private String getIndexName(String name) {
        return ZTablePropertiesAlterUtil.getQualifiedName(table.getNameSpaceName()) + '.' + name;
    }
}
