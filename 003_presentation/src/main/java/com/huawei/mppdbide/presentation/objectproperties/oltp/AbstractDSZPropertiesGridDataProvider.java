package com.huawei.mppdbide.presentation.objectproperties.oltp;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.presentation.edittabledata.CommitStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.grid.IRowEffectedConfirmation;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.presentation.objectproperties.IServerObjectProperties;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPColumnDataProvider;
import com.huawei.mppdbide.presentation.tablespace.DSOLTPGridDataRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: class
 * 
 * Description: The Class AbstractDSZPropertiesGridDataProvider. One tab of a
 * table's properties: its rows, whose first is the header, and the rows the
 * user inserted, edited and deleted, in the order made.
 */
public abstract class AbstractDSZPropertiesGridDataProvider
        implements IDSEditTablePropertiesGridDataProvider, IObjectPropertyData {
    private final List<String[]> rows;
    private final String tabName;
    private final IServerObjectProperties serverObjectProperties;
    private final DSOLTPColumnDataProvider columnProvider = new DSOLTPColumnDataProvider();
    /**
     * The loaded rows, without the header; a new row joins them only once setRowSaved takes it as
     * saved.
     */
    private final List<IDSGridDataRow> rowsList = new ArrayList<IDSGridDataRow>();
    /**
     * New rows stay out of rowsList until saved; getConsolidatedRows merges them in by their row
     * index.
     */
    private final List<IDSGridEditDataRow> insertedList = new ArrayList<IDSGridEditDataRow>();
    private final List<IDSGridEditDataRow> deletedList = new ArrayList<IDSGridEditDataRow>();
    /**
     * Each edited, inserted or deleted row once, in the order made; the tab counts as edited while
     * this is not empty.
     */
    private final List<IDSGridEditDataRow> changesInOrder = new ArrayList<IDSGridEditDataRow>();
    /**
     * Statements already run, per row, kept across a refused save so that a retry can leave them
     * out.
     */
    private final Map<IDSGridEditDataRow, List<String>> runDDL = new HashMap<IDSGridEditDataRow, List<String>>();
    private DSZObjectPropertiesGridDataProvider parent;
    private boolean isCancelled;

    /**
     * Instantiates a new tab provider.
     *
     * @param rows the rows, header first
     * @param tabName the tab name
     * @param serverObjectProperties the properties
     */
    protected AbstractDSZPropertiesGridDataProvider(List<String[]> rows, String tabName,
            IServerObjectProperties serverObjectProperties) {
        this.rows = rows;
        this.tabName = tabName;
        this.serverObjectProperties = serverObjectProperties;
    }

    /**
     * Sets the parent: the table's tabs.
     *
     * @param parent the new parent
     */
    public void setParent(DSZObjectPropertiesGridDataProvider parent) {
        this.parent = parent;
    }

    @Override
    public void init() {
        // The first row is the header, so the rows must hold at least that one; an empty list
        // throws here.
        columnProvider.init(rows.get(0));
        rowsList.clear();
        // Data rows start at 1. Each is cloned so that editing a cell leaves the loaded rows as
        // they were, and rollBackProvider can rebuild from them.
        for (int i = 1; i < rows.size(); i++) {
            rowsList.add(new DSOLTPGridDataRow(rows.get(i).clone(), this));
        }
    }

    @Override
    public String getObjectPropertyName() {
        return tabName;
    }

    @Override
    public ServerObject getTable() {
        // Null until setParent is called, and then every change to the table's properties is
        // skipped.
        return parent == null ? null : (ServerObject) parent.getTable();
    }

    @Override
    public Database getDatabse() {
        return serverObjectProperties.getDatabase();
    }

    @Override
    public List<IDSGridDataRow> getAllFetchedRows() {
        return rowsList;
    }

    @Override
    public boolean isEndOfRecords() {
        // All rows come with the tab, so there is never more to fetch.
        return true;
    }

    @Override
    public int getRecordCount() {
        return rowsList.size();
    }

    @Override
    public IDSGridColumnProvider getColumnDataProvider() {
        return columnProvider;
    }

    @Override
    public boolean getResultTabDirtyFlag() {
        return isGridDataEdited();
    }

    /**
     * The dirty flag comes from the edit lists, so it can't be set.
     */
    @Override
    public void setResultTabDirtyFlag(boolean flag) {
    }

    /**
     * Takes the edit of a row, in the order made, and carries it into the
     * table's properties.
     *
     * @param row the row
     */
    @Override
    public void update(IDSGridDataRow row) {
        // A row edited twice keeps its place at its first edit.
        if (!changesInOrder.contains(row)) {
            changesInOrder.add((IDSGridEditDataRow) row);
        }
        if (getTable() != null) {
            // The row's place among all shown rows, new ones included, is its index into the
            // table's property list.
            updateMetaData((DSOLTPGridDataRow) row, getConsolidatedRows().indexOf(row));
        }
    }

    /**
     * Carries an edited row into the table's properties; a new row past
     * their end adds one.
     *
     * @param row the row
     * @param index the row's place in the tab
     */
    protected void updateMetaData(DSOLTPGridDataRow row, int index) {
    }

    /**
     * Gets the table's properties that the tab's rows stand for, a row each.
     *
     * @return the properties, or null
     */
    protected List<?> getMetaDataList() {
        return null;
    }

    /**
     * The tabs are saved by their DDL, not here.
     *
     * @return null
     */
    @Override
    public CommitStatus commit(List<String> uniqueKeys, boolean isAtomic, IRowEffectedConfirmation rowEffectedConfirm,
            DBConnection termConnection) {
        return null;
    }

    @Override
    public void cancelCommit() {
        isCancelled = true;
    }

    @Override
    public boolean isEditSupported() {
        return true;
    }

    @Override
    public void rollBackProvider() {
        insertedList.clear();
        deletedList.clear();
        changesInOrder.clear();
        // Rebuilds the rows from the loaded copies, which drops every edit still held in them.
        init();
    }

    @Override
    public IDSGridEditDataRow getEmptyRowForInsert(int index) {
        // One empty cell per column; the row stays new until setRowSaved moves it into rowsList.
        Object[] values = new Object[columnProvider.getColumnCount()];
        DSOLTPGridDataRow row = new DSOLTPGridDataRow(values, this);
        // The index sets where getConsolidatedRows places the row.
        row.setRowIndex(index);
        row.createNewRow(values);
        insertedList.add(row);
        changesInOrder.add(row);
        return row;
    }

    /**
     * Deletes a row: a new one is forgotten, a loaded one kept to drop. It
     * leaves the tab, and its properties the table's.
     */
    @Override
    public void deleteRecord(IDSGridEditDataRow row, boolean isInserted) {
        // Read before the row leaves rowsList, since the index must be its place among all shown
        // rows.
        int index = getConsolidatedRows().indexOf(row);
        List<?> metaData = getTable() == null ? null : getMetaDataList();
        // An index past the list's end removes nothing, for example a new row whose properties
        // were never added.
        if (metaData != null && index >= 0 && index < metaData.size()) {
            metaData.remove(index);
        }
        rowsList.remove(row);
        // A new row never reached the server, so it is only forgotten; a loaded one is marked and
        // kept to drop, only once even if deleted twice.
        if (isInserted) {
            insertedList.remove(row);
            changesInOrder.remove(row);
        } else if (!deletedList.contains(row)) {
            row.setStateDelete();
            deletedList.add(row);
            changesInOrder.add(row);
        }
    }

    /**
     * Takes a row whose DDL ran as saved: its values become the loaded ones,
     * and it leaves the tab's edits.
     *
     * @param row the row
     */
    public void setRowSaved(IDSGridEditDataRow row) {
        // The modified columns must be read before clearAllRowUpdates clears them; each edited
        // value becomes the row's loaded one.
        for (int columnIndex : row.getModifiedColumns()) {
            ((DSOLTPGridDataRow) row).setOnlyValue(columnIndex, row.getValue(columnIndex));
        }
        row.clearAllRowUpdates();
        changesInOrder.remove(row);
        runDDL.remove(row);
        deletedList.remove(row);
        // Only a row that was new joins the loaded rows; remove returns false for every other row.
        if (insertedList.remove(row)) {
            rowsList.add(row);
        }
    }

    /**
     * Keeps the statements of a row that ran before another of its
     * statements was refused, so that they aren't sent again.
     *
     * @param row the row
     * @param ddls the statements that ran
     */
    public void addRunDDL(IDSGridEditDataRow row, List<String> ddls) {
        // Appends, so the statements of several partial saves add up.
        runDDL.computeIfAbsent(row, key -> new ArrayList<String>()).addAll(ddls);
    }

    /**
     * Gets the statements of a row that ran on an earlier save.
     *
     * @param row the row
     * @return the statements
     */
    public List<String> getRunDDL(IDSGridEditDataRow row) {
        // Never null; for a row with no statements the empty list is immutable.
        return runDDL.getOrDefault(row, Collections.emptyList());
    }

    @Override
    public CommitStatus getLastCommitStatus() {
        return null;
    }

    @Override
    public boolean isGridDataEdited() {
        return !changesInOrder.isEmpty();
    }

    @Override
    public List<String> getDistributedColumnList() {
        return new ArrayList<String>();
    }

    @Override
    public List<IDSGridDataRow> getConsolidatedRows() {
        // New rows go in the order added, each at its row index, held to the end; for example,
        // with 3 loaded rows a new row at index 5 lands at 3.
        List<IDSGridDataRow> consolidated = new ArrayList<IDSGridDataRow>(rowsList);
        for (IDSGridEditDataRow inserted : insertedList) {
            consolidated.add(Math.min(inserted.getRowIndex(), consolidated.size()), inserted);
        }
        return consolidated;
    }

    @Override
    public int getUpdatedRowCount() {
        // Counts loaded rows only; new ones are counted by getInsertedRowCount.
        return (int) rowsList.stream()
                .filter(row -> ((IDSGridEditDataRow) row).getUpdatedState() == EditTableRecordStates.UPDATE).count();
    }

    @Override
    public int getInsertedRowCount() {
        return insertedList.size();
    }

    @Override
    public int getDeletedRowCount() {
        return deletedList.size();
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setCancel(boolean cancel) {
        this.isCancelled = cancel;
    }

    @Override
    public List<IDSGridEditDataRow> getChangesInOrder() {
        return changesInOrder;
    }
}
