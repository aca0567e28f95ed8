/*
 * Turns the edits of a table's Columns tab into ALTER TABLE and COMMENT ON COLUMN statements,
 * appended to the caller's list. Added rows go through addDDL, edited rows through alterDDL and
 * deleted rows through dropDDL. Names the user typed are upper-cased by getNewName, while names
 * read from the row's original values keep their case.
 */
package com.huawei.mppdbide.presentation.objectproperties.querygenerator.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.GaussOLTPDBMSObject;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;

import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ZTableColumnsPropertiesAlterQuery. The DDL of the
 * Columns tab: name, datatype, nullable, default, default is an expression,
 * comment.
 */
public class ZTableColumnsPropertiesAlterQuery extends AbstractZTablePropertiesAlterQuery {

    /**
     * Instantiates a new generator.
     *
     * @param table the table
     */
    public ZTableColumnsPropertiesAlterQuery(GaussOLTPDBMSObject table) {
        super(table);
    }

    @Override
    protected void addDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        String name = ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 0));
        StringBuilder sb = new StringBuilder(alterQueryFixedPart);
        sb.append("ADD ").append(name).append(' ').append(readRequiredValue(row, 1));
        String defaultValue = ZTablePropertiesAlterUtil.readStringValue(row, 3);
        if (defaultValue != null) {
            sb.append(" DEFAULT ").append(defaultValue);
        }
        // An unticked nullable box gives NOT NULL, written after any DEFAULT; a ticked one adds
        // nothing, so the column stays nullable.
        if (!ZTablePropertiesAlterUtil.readBooleanValue(row, 2)) {
            sb.append(" NOT NULL");
        }
        ddls.add(sb.toString());
        // The comment is a statement of its own, listed after the ADD so that the column exists
        // when it runs.
        if (ZTablePropertiesAlterUtil.readStringValue(row, 5) != null) {
            ddls.add(getCommentDDL(row, name));
        }
    }

    @Override
    protected void alterDDL(IDSGridEditDataRow row, List<String> ddls) throws MPPDBIDEException {
        // The column's name as loaded from the server. Once the rename below is listed, the later
        // statements use the new name instead.
        String name = ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(0));
        List<Integer> modifiedColumns = row.getModifiedColumns();
        // A rename goes first, so the other statements name the column as renamed.
        if (modifiedColumns.contains(0)) {
            String newName = ZTablePropertiesAlterUtil.getNewName(readRequiredValue(row, 0));
            ddls.add(alterQueryFixedPart + "RENAME COLUMN " + name + " TO " + newName);
            name = newName;
        }
        // Index 0 was handled above and index 4 is not read here, so both fall to default.
        // Example: renaming a to b and changing its type lists the RENAME to B first, then MODIFY
        // B with the new type.
        for (int columnIndex : modifiedColumns) {
            switch (columnIndex) {
                case 1:
                    ddls.add(alterQueryFixedPart + "MODIFY " + name + ' ' + readRequiredValue(row, 1));
                    break;
                case 2:
                    ddls.add(alterQueryFixedPart + "MODIFY " + name
                            + (ZTablePropertiesAlterUtil.readBooleanValue(row, 2) ? " NULL" : " NOT NULL"));
                    break;
                case 3:
                    // An emptied default cell reads as null and becomes DEFAULT NULL.
                    String defaultValue = ZTablePropertiesAlterUtil.readStringValue(row, 3);
                    ddls.add(alterQueryFixedPart + "MODIFY " + name + " DEFAULT "
                            + (defaultValue == null ? "NULL" : defaultValue));
                    break;
                case 5:
                    ddls.add(getCommentDDL(row, name));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops by the name as loaded, so an edited name cell does not change which column is dropped.
     */
    @Override
    protected String dropDDL(IDSGridEditDataRow row) {
        return alterQueryFixedPart + "DROP COLUMN " + ZTablePropertiesAlterUtil.getQualifiedName(row.getOriginalValue(0));
    }

    /**
     * An emptied comment reads as null, and getLiteral turns it into ''. Quotes are doubled, so
     * it's becomes 'it''s'.
     */
    private String getCommentDDL(IDSGridEditDataRow row, String name) {
        return "COMMENT ON COLUMN " + table.getDisplayName() + '.' + name + " IS "
                + ZTablePropertiesAlterUtil.getLiteral(ZTablePropertiesAlterUtil.readStringValue(row, 5));
    }
}
