package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.zcache.TablespaceDataFile;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Title: class
 * 
 * Description: The Class TablespaceAlterQueryExecuteUtility. Runs the ALTER
 * statements of the tablespace tabs, one row at a time: each row's execution
 * status tells how it went, and a failure is recorded, not thrown.
 */
public final class TablespaceAlterQueryExecuteUtility {
    /**
     * Column indexes of the Data File tab's rows.
     */
    private static final int NAME = 0;
    private static final int SIZE = 1;
    private static final int AUTO_EXTEND = 2;
    private static final int NEXT_SIZE = 3;
    private static final int MAX_SIZE = 4;

    private TablespaceAlterQueryExecuteUtility() {
    }

    /**
     * Adds a data file to the tablespace.
     *
     * @param row the inserted row
     * @param conn the connection
     * @param tablespace the tablespace
     * @param datafile the data file, as entered
     */
    public static void addDataFile(IDSGridEditDataRow row, DBConnection conn, ZTablespace tablespace,
            TablespaceDataFile datafile) {
        // The file name goes in as a literal with its quotes doubled. Size, next size and max size
        // go in unquoted, as given.
        String sql = "ALTER TABLESPACE " + tablespace.getDisplayName() + " ADD DATAFILE "
                + literal(datafile.getDatafileName()) + " SIZE " + datafile.getDatafileSize()
                + autoExtend(datafile.isAutoextendStatus(), datafile.getNextExpansionSize(), datafile.getMaxSize());
        execute(row, conn, List.of(sql));
    }

    /**
     * Drops a data file of the tablespace.
     *
     * @param row the deleted row
     * @param conn the connection
     * @param tablespace the tablespace
     */
    public static void dropDatafile(IDSGridEditDataRow row, DBConnection conn, ZTablespace tablespace) {
        // The file is addressed by the name it was loaded with.
        execute(row, conn, List.of("ALTER TABLESPACE " + tablespace.getDisplayName() + " DROP DATAFILE "
                + literal(row.getOriginalValue(NAME))));
    }

    /**
     * Renames the tablespace to the name entered in the General tab.
     *
     * @param row the updated row
     * @param conn the connection
     * @param tablespace the tablespace
     */
    public static void renameTablespace(IDSGridEditDataRow row, DBConnection conn, ZTablespace tablespace) {
        execute(row, conn, List.of("ALTER TABLESPACE " + tablespace.getDisplayName() + " RENAME TO "
                + ZOLTPServerObject.getOLTPObjectQualifiedObjectName(tablespace.getTablespaceName())));
    }

    /**
     * Changes a data file as its row was edited: its name, its size, and how
     * it grows.
     *
     * @param row the updated row
     * @param conn the connection
     * @param tablespace the tablespace
     */
    public static void modifyDataFile(IDSGridEditDataRow row, DBConnection conn, ZTablespace tablespace) {
        List<String> statements = new ArrayList<String>();
        Object fileName = row.getOriginalValue(NAME);
        // The rename goes first, and later statements use the new name, since the ALTER DATABASE
        // statements must name the file as renamed.
        if (isChanged(row, NAME)) {
            statements.add("ALTER TABLESPACE " + tablespace.getDisplayName() + " RENAME DATAFILE " + literal(fileName)
                    + " TO " + literal(row.getValue(NAME)));
            fileName = row.getValue(NAME);
        }
        String alterFile = "ALTER DATABASE DATAFILE " + literal(fileName);
        if (isChanged(row, SIZE)) {
            statements.add(alterFile + " RESIZE " + row.getValue(SIZE));
        }
        // The growth settings form one clause. A change to any of the three rewrites all of them
        // from the current cells.
        if (isChanged(row, AUTO_EXTEND) || isChanged(row, NEXT_SIZE) || isChanged(row, MAX_SIZE)) {
            boolean isAutoExtend = Boolean.parseBoolean(String.valueOf(row.getValue(AUTO_EXTEND)));
            String extend = autoExtend(isAutoExtend, text(row.getValue(NEXT_SIZE)), text(row.getValue(MAX_SIZE)));
            // autoExtend returns "" when the box is off, and that turns into AUTOEXTEND OFF.
            statements.add(alterFile + (extend.isEmpty() ? " AUTOEXTEND OFF" : extend));
        }
        // With no statements this still runs, and it marks the row SUCCESS.
        execute(row, conn, statements);
    }

    /**
     * Fills the General tab's rows, header first, with the tablespace's name.
     *
     * @param tablespace the tablespace
     * @param rows the rows to fill
     */
    public static void refreshTablespaceName(ZTablespace tablespace, List<Object[]> rows) {
        rows.addAll(new ZTablespacePropertiesImpl(tablespace).getGeneralTabInfo());
    }

    /**
     * Reads the data files again.
     *
     * @param tablespace the tablespace
     * @param conn the connection
     * @return the Data File tab's rows, header first
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public static List<Object[]> refreshDatafileList(ZTablespace tablespace, DBConnection conn)
            throws MPPDBIDEException {
        return new ZTablespacePropertiesImpl(tablespace).getDataFileInfo(conn);
    }

    private static boolean isChanged(IDSGridEditDataRow row, int column) {
        // An edit made back to the loaded value is no change. Null and "" compare as equal here.
        return row.getModifiedColumns().contains(column)
                && !Objects.equals(text(row.getValue(column)), text(row.getOriginalValue(column)));
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String literal(Object value) {
        // Quotes are doubled, and null gives ''.
        return '\'' + text(value).replace("'", "''") + '\'';
    }

    private static String autoExtend(boolean isAutoExtend, String nextSize, String maxSize) {
        if (!isAutoExtend) {
            return "";
        }
        // Example: on, next "10M", max empty gives " AUTOEXTEND ON NEXT 10M". Off gives "" no
        // matter what the sizes are.
        return " AUTOEXTEND ON" + (text(nextSize).isEmpty() ? "" : " NEXT " + nextSize)
                + (text(maxSize).isEmpty() ? "" : " MAXSIZE " + maxSize);
    }

    private static void execute(IDSGridEditDataRow row, DBConnection conn, List<String> statements) {
        // Statements run in order and stop at the first failure; those before it have already been
        // sent.
        try {
            for (String sql : statements) {
                conn.execNonSelect(sql);
            }
            row.setExecutionStatus(EditTableRecordExecutionStatus.SUCCESS);
        } catch (MPPDBIDEException exception) {
            // The failure is logged and set on the row, not thrown. The caller learns the outcome
            // from the row's status.
            MPPDBIDELoggerUtility.error("Changing the tablespace failed.", exception);
            row.setExecutionStatus(EditTableRecordExecutionStatus.FAILED);
        }
    }
}
