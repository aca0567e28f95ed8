/*
 * Backs a property-editor grid for one tablespace, showing either its general tab or its data file
 * tab, from a list of entries whose first entry describes the columns. init builds the column
 * provider and wraps the remaining entries as grid rows. On the data file tab each row is paired
 * with a TablespaceDataFile, so cell edits in update are written straight onto that bean. Pending
 * work is held in the inserted and deleted lists and in rows marked UPDATE in the fetched list.
 * commit runs additions, drops and modifications on one pooled connection, and commitStatus moves
 * successful rows into place; rollBackProvider discards all pending state, and listeners hooked
 * through addListener are notified after each change.
 */
package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.TableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.TablespaceDataFile;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZTablespaceGroupObject;
import com.huawei.mppdbide.presentation.edittabledata.CommitStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSGridColumnProvider;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.grid.IDSOLTPGridDataProvider;
import com.huawei.mppdbide.presentation.grid.IRowEffectedConfirmation;
import com.huawei.mppdbide.presentation.objectproperties.IObjectPropertyData;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.observer.DSEvent;
import com.huawei.mppdbide.utils.observer.DSEventTable;
import com.huawei.mppdbide.utils.observer.IDSListenable;
import com.huawei.mppdbide.utils.observer.IDSListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Title: DSOLTPDataProvider
 * 
 * Description: The Class DSOLTPDataProvider.
 */
public class DSOLTPDataProvider implements IDSOLTPGridDataProvider, IObjectPropertyData, IDSListenable {

    /**
     * The tablespace being edited; most methods cast it to ZTablespace, so it must be one.
     */
    private ZOLTPServerObject oltpServerObject;
    /**
     * The first entry is the column header passed to the column provider; each later entry holds
     * the cell values of one row.
     */
    private List<Object[]> dataList;
    private IDSGridColumnProvider oltpColumnProvider;
    /**
     * Rows shown in the grid, without pending inserts, which live only in insertedList until a
     * commit succeeds or postSuccessCommitOperation runs.
     */
    private List<IDSGridDataRow> rowsList;
    /**
     * Selects the tab behaviour: methods compare it with GENERAL_TAB or DATA_FILE_TAB.
     */
    private String propertyName;
    private static final String GENERAL_TAB = "General";
    private static final String DATA_FILE_TAB = "Data File";
    private DSEventTable eventTable;
    /**
     * New rows awaiting commit; each carries the grid position it will take in its row index.
     */
    private List<IDSGridDataRow> insertedList;
    /**
     * Rows of an existing tablespace queued for drop; deleteRecord never adds the same row twice.
     */
    private List<IDSGridDataRow> deletedList;
    /**
     * Links each data file row to the bean that update edits and that addDataFile receives on
     * commit.
     */
    private Map<IDSGridDataRow, TablespaceDataFile> rowToBeanMap;
    private CommitStatus lastCommitStatus;
    /**
     * Held while commit or refresh runs so cancelCommit can reach the running query;
     * releaseConnection clears it afterwards.
     */
    private DBConnection connection;
    private boolean isCancelled;
    /**
     * The last row formed while the tablespace is not yet on the server; rollBackProvider puts it
     * back if every row was removed.
     */
    private IDSGridEditDataRow defaultRow;

    /**
     * 
     * Constructor parameterised
     * 
     * @param oltpServerObject oltpServerObject
     * @param dataList dataList
     * @param propertyName propertyName
     */
    public DSOLTPDataProvider(ZOLTPServerObject oltpServerObject, List<Object[]> dataList, String propertyName) {
        // Only stores the inputs and creates empty collections; init must be called before the
        // grid reads rows or columns.
        this.oltpServerObject = oltpServerObject;
        this.dataList = dataList;
        this.propertyName = propertyName;
        this.rowsList = new ArrayList<IDSGridDataRow>();
        this.eventTable = new DSEventTable();
        this.insertedList = new ArrayList<>();
        this.deletedList = new ArrayList<>();
        this.rowToBeanMap = new HashMap<IDSGridDataRow, TablespaceDataFile>();
    }

    @Override
    public void init() throws DatabaseOperationException, DatabaseCriticalException {
        DSOLTPColumnDataProvider colDataprovider = new DSOLTPColumnDataProvider();
        // dataList must hold at least the header entry, or get(0) throws
        // IndexOutOfBoundsException.
        colDataprovider.init(dataList.get(0));
        this.oltpColumnProvider = colDataprovider;

        // Rows are formed from entry 1 onward, because entry 0 was used here as the header.
        formRowsFromData();
    }

    /**
     * Forms row from meta data.
     */
    protected void formRowsFromData() {
        DSOLTPGridDataRow row;
        // Starts at 1 to skip the header entry; a list holding only the header yields no rows.
        for (int index = 1; index < this.dataList.size(); index++) {
            Object[] data = this.dataList.get(index);

            row = new DSOLTPGridDataRow(data, this);
            row.setEventTable(this.eventTable);
            this.rowsList.add(row);
            // Data entry n is paired with data file n-1 of the tablespace, so entries and the data
            // file list must be in the same order.
            if (this.propertyName.equals(DATA_FILE_TAB)) {
                mapExistingDatafileWithRow(row, index);
            }
            // For a tablespace not yet on the server each pass overwrites defaultRow, so it ends
            // up as the last row formed.
            if (!isExistingTablespace()) {
                this.defaultRow = row;
            }
        }
    }

    /**
     * Checks if tablespace existing on server.
     *
     * @return true, if is existing tablespace
     */
    public boolean isExistingTablespace() {
        ZTablespace zTablespace = (ZTablespace) this.oltpServerObject;
        ZTablespaceGroupObject tablespaceGroup = ((ZDatabase) getDatabse()).getTablespaceGroup();
        // A disconnected database or a missing tablespace group is treated as a new tablespace,
        // which makes deleteRecord remove rows at once instead of queuing drops.
        if (!getDatabse().isConnected() || tablespaceGroup == null) {
            return false;
        }
        // Existence is decided by whether the tablespace group contains this tablespace's OID.
        return tablespaceGroup.contains(zTablespace.getOid());
    }

    private void mapExistingDatafileWithRow(DSOLTPGridDataRow row, int index) {
        List<TablespaceDataFile> dataFileList = ((ZTablespace) this.oltpServerObject).getDataFileList();
        // The bound check keeps index-1 inside the list: with two data files, entries 1 and 2 map
        // to files 0 and 1, while a third entry gets no bean.
        if (!dataFileList.isEmpty() && index <= dataFileList.size()) {
            TablespaceDataFile existingDataFile = dataFileList.get(index - 1);
            this.rowToBeanMap.put(row, existingDataFile);
        }
    }

    @Override
    public List<IDSGridDataRow> getAllFetchedRows() {
        return this.rowsList;
    }

    /**
     * The paging hooks return fixed values; every row comes from dataList at init or refresh.
     */
    @Override
    public boolean isEndOfRecords() {
        return false;
    }

    @Override
    public int getRecordCount() {
        return 0;
    }

    @Override
    public IDSGridColumnProvider getColumnDataProvider() {
        return this.oltpColumnProvider;
    }

    @Override
    public TableMetaData getTable() {
        return null;
    }

    /**
     * Connections for commit and refresh come from the database that owns the edited tablespace.
     */
    @Override
    public Database getDatabse() {
        return ((ZTablespace) this.oltpServerObject).getDatabase();
    }

    @Override
    public boolean getResultTabDirtyFlag() {
        return false;
    }

    @Override
    public void setResultTabDirtyFlag(boolean flag) {
    }

    @Override
    public ZOLTPServerObject getZserverObject() {
        return this.oltpServerObject;
    }

    @Override
    public void update(IDSGridDataRow rowInfo) {
        // The row reports which single column was just edited; only that column is applied to the
        // tablespace or its bean.
        DSOLTPGridDataRow dsoltpGridDataRow = (DSOLTPGridDataRow) rowInfo;
        int columnIndex = dsoltpGridDataRow.getUpdatedColumnIndex();

        String columnName = this.oltpColumnProvider.getColumnName(columnIndex);
        Object value = dsoltpGridDataRow.getValue(columnIndex);
        // A cleared cell becomes an empty string, so the setters below receive "" and toString is
        // never called on null.
        if (value == null) {
            value = "";
        }
        if (this.propertyName.equals(GENERAL_TAB)) {
            // On the general tab only the value column changes anything: it sets the tablespace
            // name, and other columns are ignored.
            if (ZTablespaceConstants.TABLESPACE_GEN_TAB_VALUE_COL.equals(columnName)) {
                ((ZTablespace) this.oltpServerObject).setTablespaceName(value.toString());
            }
        } else {
            // The row must have been mapped by formRowsFromData or getEmptyRowForInsert; an
            // unmapped row gives a null bean here.
            TablespaceDataFile dataFile = this.rowToBeanMap.get(dsoltpGridDataRow);
            if (columnName.equals(ZTablespaceConstants.DATAFILE_FILENAME)) {
                dataFile.setDatafileName(value.toString());
            } else if (columnName.equals(ZTablespaceConstants.TABLESPACE_DATAFILE_SIZE_COL)) {
                dataFile.setDatafileSize(value.toString());
            } else if (columnName.equals(ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_COL)) {
                // Boolean.parseBoolean yields true only for the text "true", in any case, so any
                // other value, including "", turns auto-extend off.
                boolean isAutoExtendOn = Boolean.parseBoolean(value.toString());
                // Turning auto-extend off blanks the next-size and max-size cells of the same grid
                // row; the bean's own next size and max size are not changed here.
                if (!isAutoExtendOn) {
                    int indexOfAutoExtendNextSize = this.oltpColumnProvider
                            .getColumnIndex(ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_SIZE);
                    int indexOfMaxSize = this.oltpColumnProvider
                            .getColumnIndex(ZTablespaceConstants.TABLESPACE_DATAFILE_MAXSIZE);
                    dsoltpGridDataRow.setValue(indexOfAutoExtendNextSize, null);
                    dsoltpGridDataRow.setValue(indexOfMaxSize, null);
                }
                dataFile.setAutoextendStatus(Boolean.parseBoolean(value.toString()));
            } else if (columnName.equals(ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_SIZE)) {
                dataFile.setNextExpansionSize(value.toString());
            } else if (columnName.equals(ZTablespaceConstants.TABLESPACE_DATAFILE_MAXSIZE)) {
                dataFile.setMaxSize(value.toString());
            }
        }

    }

    /**
     * Reset row status for ui refresh.
     */
    public void resetRowStatus() {
        // Drops pending cell edits on every shown row and then notifies listeners; insertedList
        // and deletedList are left as they are.
        for (IDSGridDataRow row : this.rowsList) {
            ((IDSGridEditDataRow) row).clearAllRowUpdates();
        }
        this.eventTable.sendEvent(new DSEvent(8, null));
    }

    /**
     * Reset tab buttons.
     */
    public void resetTabButtons() {
        // Sends the same notification as other changes without touching any row state.
        this.eventTable.sendEvent(new DSEvent(8, null));
    }

    @Override
    public CommitStatus commit() throws MPPDBIDEException {
        // Kept in the field rather than a local so cancelCommit can cancel the query while the
        // loops below run.
        this.connection = getDatabse().getConnectionManager().getFreeConnection();
        // Adds run first, then drops, then alterations; commitStatus afterwards reads each row's
        // execution status to sort the results.
        for (IDSGridDataRow row : this.insertedList) {
            TablespaceDataFile datafile = this.rowToBeanMap.get(row);
            TablespaceAlterQueryExecuteUtility.addDataFile((IDSGridEditDataRow) row, this.connection,
                    (ZTablespace) oltpServerObject, datafile);
        }

        for (IDSGridDataRow row : this.deletedList) {
            TablespaceAlterQueryExecuteUtility.dropDatafile((IDSGridEditDataRow) row, this.connection,
                    (ZTablespace) oltpServerObject);
        }

        // Modified rows are collected from rowsList only, so a pending insert that was edited goes
        // through addDataFile alone.
        List<IDSGridEditDataRow> modifiedRows = getModifiedRows();
        for (IDSGridDataRow row : modifiedRows) {
            // On the general tab a modified row means a rename; on the data file tab it means a
            // data file change.
            if (this.propertyName.equals(GENERAL_TAB)) {
                TablespaceAlterQueryExecuteUtility.renameTablespace((IDSGridEditDataRow) row, this.connection,
                        (ZTablespace) oltpServerObject);
            } else {
                TablespaceAlterQueryExecuteUtility.modifyDataFile((IDSGridEditDataRow) row, this.connection,
                        (ZTablespace) oltpServerObject);
            }
        }
        // The status is computed before the connection is released and is also kept for
        // getLastCommitStatus.
        lastCommitStatus = commitStatus();
        releaseConnection();
        return lastCommitStatus;
    }

    /**
     * Combines the results of the three phases into one CommitStatus; failed rows stay in their
     * pending lists or keep their UPDATE state, so a later commit tries them again.
     */
    private CommitStatus commitStatus() {
        List<IDSGridEditDataRow> successRowsList = new ArrayList<IDSGridEditDataRow>();
        List<IDSGridEditDataRow> failureRowsList = new ArrayList<IDSGridEditDataRow>();
        List<IDSGridEditDataRow> successCommits = new ArrayList<IDSGridEditDataRow>();

        int updatedRowsCount = 0;
        // Successful inserts move into rowsList at their row index and are then removed from
        // insertedList; successCommits is cleared so the delete phase can reuse it.
        updateStatusForInsertedRow(successRowsList, failureRowsList, successCommits);

        this.insertedList.removeAll(successCommits);
        successCommits.clear();

        List<IDSGridDataRow> parentRows = this.rowsList;
        // Returns how many UPDATE rows succeeded, starting from the zero passed in.
        updatedRowsCount = updateStatusForUpdatedRow(successRowsList, failureRowsList, updatedRowsCount, parentRows);

        Iterator<IDSGridDataRow> iterator = this.deletedList.iterator();
        updateStatusForDeletedRow(successRowsList, failureRowsList, successCommits, iterator);

        return new CommitStatus(successRowsList, failureRowsList, updatedRowsCount, new ArrayList<>());
    }

    private void updateStatusForDeletedRow(List<IDSGridEditDataRow> successRowsList,
            List<IDSGridEditDataRow> failureRowsList, List<IDSGridEditDataRow> successCommits,
            Iterator<IDSGridDataRow> iterator) {
        // A successful drop removes the row from rowsList and clears its edits; a failed one stays
        // queued and stays marked deleted.
        while (iterator.hasNext()) {
            IDSGridEditDataRow deletedRow = (IDSGridEditDataRow) iterator.next();
            if (deletedRow.getExecutionStatus() == EditTableRecordExecutionStatus.SUCCESS) {
                successRowsList.add(deletedRow);
                successCommits.add(deletedRow);
                this.rowsList.remove(deletedRow);
                deletedRow.clearAllRowUpdates();
            } else {
                failureRowsList.add(deletedRow);
            }
        }
        // Removal waits until after the loop because deletedList is the list being iterated, and
        // changing it mid-loop would throw ConcurrentModificationException.
        this.deletedList.removeAll(successCommits);
        successCommits.clear();
    }

    private int updateStatusForUpdatedRow(List<IDSGridEditDataRow> successRowsList,
            List<IDSGridEditDataRow> failureRowsList, int updatedRowsCount, List<IDSGridDataRow> parentRows) {
        // Only rows in UPDATE state are considered; rows in other states add nothing to either
        // result list.
        for (IDSGridDataRow row : parentRows) {
            if (((IDSGridEditDataRow) row).getUpdatedState() == EditTableRecordStates.UPDATE) {
                if (((IDSGridEditDataRow) row).getExecutionStatus() == EditTableRecordExecutionStatus.SUCCESS) {
                    // Copies each edited cell into the row's stored values as a string, so the
                    // committed value remains after clearAllRowUpdates; for example, modified
                    // columns [1, 3] rewrite values[1] and values[3] only.
                    List<Integer> modifiedColumns = ((IDSGridEditDataRow) row).getModifiedColumns();
                    int modifiedColumnsSize = modifiedColumns.size();
                    for (int i = 0; i < modifiedColumnsSize; i++) {
                        int colIndex = modifiedColumns.get(i);
                        Object value = ((IDSGridEditDataRow) row).getValue(colIndex);
                        Object[] values = ((IDSGridEditDataRow) row).getValues();
                        values[colIndex] = value == null ? null : value.toString();
                    }
                    updatedRowsCount++;
                    successRowsList.add((IDSGridEditDataRow) row);
                    ((IDSGridEditDataRow) row).clearAllRowUpdates();
                } else {
                    failureRowsList.add((IDSGridEditDataRow) row);
                }
            }
        }
        return updatedRowsCount;
    }

    private void updateStatusForInsertedRow(List<IDSGridEditDataRow> successRowsList,
            List<IDSGridEditDataRow> failureRowsList, List<IDSGridEditDataRow> successCommits) {
        // Successful inserts copy every cell, not just changed ones, into the stored values before
        // being placed in rowsList.
        for (IDSGridDataRow insertedRow : this.insertedList) {
            if (((IDSGridEditDataRow) insertedRow).getExecutionStatus() == EditTableRecordExecutionStatus.SUCCESS) {
                successCommits.add((IDSGridEditDataRow) insertedRow);
                successRowsList.add((IDSGridEditDataRow) insertedRow);
                Object[] values = insertedRow.getValues();
                for (int i = 0; i < values.length; i++) {
                    values[i] = insertedRow.getValue(i);
                }
                // List.add at the row index shifts later rows down; an index beyond the size of
                // rowsList throws IndexOutOfBoundsException.
                this.rowsList.add(((IDSGridEditDataRow) insertedRow).getRowIndex(), insertedRow);
                ((IDSGridEditDataRow) insertedRow).clearAllRowUpdates();
            } else {
                failureRowsList.add((IDSGridEditDataRow) insertedRow);
            }
        }
    }

    private List<IDSGridEditDataRow> getModifiedRows() {
        // A fresh list on each call, in the order of rowsList.
        List<IDSGridEditDataRow> modifiedrows = new ArrayList<IDSGridEditDataRow>();
        for (IDSGridDataRow row : this.rowsList) {
            if (((IDSGridEditDataRow) row).getUpdatedState() == EditTableRecordStates.UPDATE) {
                modifiedrows.add((IDSGridEditDataRow) row);
            }
        }
        return modifiedrows;
    }

    @Override
    public void cancelCommit() throws DatabaseCriticalException, DatabaseOperationException {
        // The field is null when no commit or refresh is running, so a cancel then does nothing.
        if (this.connection != null) {
            this.connection.cancelQuery();
        }
    }

    @Override
    public String getObjectPropertyName() {
        return this.propertyName;
    }

    public void addListener(int type, IDSListener listener) {
        // Listeners are keyed by event type in the table that every row also receives through
        // setEventTable.
        this.eventTable.hook(type, listener);

    }

    public void removeListener(int type, IDSListener listener) {
        this.eventTable.unhook(type, listener);

    }

    @Override
    public boolean isEditSupported() {
        return false;
    }

    /**
     * Commit with unique keys is not supported by this provider.
     *
     * @param uniqueKeys the unique keys
     * @param isAtomic whether the execute should be done in single transaction
     * @param rowEffectedConfirm the row effected confirm
     * @param termConnection the term connection
     * @return always null
     * @throws MPPDBIDEException MPPDBIDE exception.
     */
    @Override
    public CommitStatus commit(List<String> uniqueKeys, boolean isAtomic, IRowEffectedConfirmation rowEffectedConfirm,
            DBConnection termConnection) throws MPPDBIDEException {
        // This variant ignores all its arguments and does no work; the no-argument commit is the
        // one that runs queries.
        return null;

    }

    @Override
    public void rollBackProvider() {
        // Discards pending inserts and drops, then clears cell edits on every shown row.
        this.insertedList.clear();
        this.deletedList.clear();

        List<IDSGridDataRow> allRows = getAllFetchedRows();
        Iterator<IDSGridDataRow> iterator = allRows.iterator();
        while (iterator.hasNext()) {
            IDSGridEditDataRow idsGridDataRow = (IDSGridEditDataRow) iterator.next();
            idsGridDataRow.clearAllRowUpdates();
        }
        // Bean links of rows still in INSERT state are removed; beans already attached to the
        // tablespace by getEmptyRowForInsert are not detached here.
        if (!this.rowToBeanMap.isEmpty()) {
            Iterator<Map.Entry<IDSGridDataRow, TablespaceDataFile>> beanIterator = this.rowToBeanMap.entrySet()
                    .iterator();
            while (beanIterator.hasNext()) {
                Map.Entry<IDSGridDataRow, TablespaceDataFile> item = beanIterator.next();
                IDSGridDataRow row = item.getKey();
                if (((IDSGridEditDataRow) row).getUpdatedState() == EditTableRecordStates.INSERT) {
                    beanIterator.remove();
                }
            }
        }
        // A new tablespace whose rows were all deleted gets its saved last row back, so the grid
        // shows a row again.
        if (!isExistingTablespace() && this.rowsList.isEmpty()) {
            this.rowsList.add(this.defaultRow);
        }
        this.eventTable.sendEvent(new DSEvent(8, null));
    }

    @Override
    public IDSGridEditDataRow getEmptyRowForInsert(int index) {
        // The blank row has one null cell per column.
        Object[] obj = new Object[getColumnDataProvider().getColumnCount()];
        // The new bean is attached to the tablespace at once and mapped to the row below, so
        // update writes onto it before any commit.
        TablespaceDataFile datafile = new TablespaceDataFile();
        ((ZTablespace) this.oltpServerObject).setDataFile(datafile);

        DSOLTPGridDataRow row = new DSOLTPGridDataRow(obj, this);
        // The index is where the row will sit once committed; until then it lives only in
        // insertedList.
        row.setRowIndex(index);
        row.createNewRow(obj);

        row.setEventTable(this.eventTable);
        this.insertedList.add(row);
        this.rowToBeanMap.put(row, datafile);

        this.eventTable.sendEvent(new DSEvent(8, null));

        return row;

    }

    /**
     * Post commit operation for grid data.
     */
    public void postSuccessCommitOperation() {
        // Does the same move as commitStatus but for every pending insert regardless of execution
        // status, and it also drops every row-to-bean link.
        for (IDSGridDataRow row : this.insertedList) {
            Object[] values = row.getValues();
            for (int index = 0; index < values.length; index++) {
                values[index] = row.getValue(index);
            }
            this.rowsList.add(((IDSGridEditDataRow) row).getRowIndex(), row);
        }
        if (!this.rowToBeanMap.isEmpty()) {
            this.rowToBeanMap.clear();
        }
        this.insertedList.clear();

        // Modified cells are written into the stored values, but the pending updates on these rows
        // are not cleared here.
        List<IDSGridEditDataRow> modifiedRows = getModifiedRows();
        for (IDSGridDataRow row : modifiedRows) {
            List<Integer> modifiedColumns = ((IDSGridEditDataRow) row).getModifiedColumns();
            int modifiedColumnsSize = modifiedColumns.size();
            for (int index = 0; index < modifiedColumnsSize; index++) {
                int colIndex = modifiedColumns.get(index);
                Object value = ((IDSGridEditDataRow) row).getValue(colIndex);
                Object[] values = ((IDSGridEditDataRow) row).getValues();
                values[colIndex] = value == null ? null : value.toString();
            }
        }
    }

    @Override
    public void deleteRecord(IDSGridEditDataRow row, boolean isInserted) {
        // A row never committed is just forgotten, and later pending inserts shift up one position
        // to close the gap.
        if (isInserted) {
            this.insertedList.remove(row);
            this.rowToBeanMap.remove(row);
            rearrangeInsertedRowIndex(row.getRowIndex(), false);
        } else {
            // For a tablespace not on the server there is nothing to drop, so the row leaves the
            // grid at once.
            if (!isExistingTablespace()) {
                this.rowsList.remove(row);
                this.rowToBeanMap.remove(row);
                rearrangeInsertedRowIndex(row.getRowIndex(), false);
            } else {
                // For an existing tablespace the row is only queued and marked deleted; the drop
                // itself runs on commit.
                if (!this.deletedList.contains(row)) {
                    this.deletedList.add(row);
                    row.setStateDelete();
                }
            }
        }
        this.eventTable.sendEvent(new DSEvent(8, null));
    }

    /**
     * Moves pending inserts positioned after rowIndex; for example, inserts at 2, 4 and 5 with
     * rowIndex 3 and isInsert false become 2, 3 and 4. Every caller here passes false.
     */
    private void rearrangeInsertedRowIndex(int rowIndex, boolean isInsert) {
        for (Iterator<IDSGridDataRow> it = this.insertedList.iterator(); it.hasNext();) {
            IDSGridDataRow row = it.next();
            int index = ((IDSGridEditDataRow) row).getRowIndex();
            if (index > rowIndex) {
                if (isInsert) {
                    ((IDSGridEditDataRow) row).setRowIndex(index + 1);
                } else {
                    ((IDSGridEditDataRow) row).setRowIndex(index - 1);
                }
            }
        }
    }

    @Override
    public CommitStatus getLastCommitStatus() {
        return lastCommitStatus;
    }

    @Override
    public boolean isGridDataEdited() {
        // Any pending update, insert or drop counts as an edit.
        if (getUpdatedRowCount() > 0 || getInsertedRowCount() > 0 || getDeletedRowCount() > 0) {
            return true;
        }

        return false;

    }

    @Override
    public List<String> getDistributedColumnList() {
        return null;
    }

    @Override
    public List<IDSGridDataRow> getConsolidatedRows() {
        // Builds a new list so rowsList is not changed; each pending insert goes in at its row
        // index in insertedList order, so each index must fit the list built so far.
        List<IDSGridDataRow> rows = getAllFetchedRows();
        List<IDSGridDataRow> consolidatedRows = new ArrayList<IDSGridDataRow>();
        consolidatedRows.addAll(rows);
        for (Iterator<IDSGridDataRow> iterator = this.insertedList.iterator(); iterator.hasNext();) {
            IDSGridEditDataRow insertedRow = (IDSGridEditDataRow) iterator.next();
            consolidatedRows.add(insertedRow.getRowIndex(), insertedRow);
        }
        return consolidatedRows;

    }

    @Override
    public int getUpdatedRowCount() {
        // Counts UPDATE rows among shown rows only; pending inserts are counted by
        // getInsertedRowCount.
        int updatedRows = 0;
        for (IDSGridDataRow row : this.getAllFetchedRows()) {
            if (((IDSGridEditDataRow) row).getUpdatedState() == EditTableRecordStates.UPDATE) {
                updatedRows++;
            }
        }
        return updatedRows;
    }

    @Override
    public int getInsertedRowCount() {
        return this.insertedList.size();
    }

    @Override
    public int getDeletedRowCount() {
        return this.deletedList.size();
    }

    @Override
    public boolean isCancelled() {
        return this.isCancelled;
    }

    @Override
    public void setCancel(boolean cancel) {
        this.isCancelled = cancel;
    }

    private void releaseConnection() {
        // Hands the connection back to the manager and clears the field so cancelCommit no longer
        // sees it.
        getDatabse().getConnectionManager().releaseAndDisconnection(this.connection);
        this.connection = null;
    }

    /**
     * Refresh.
     *
     * @throws MPPDBIDEException the MPPDBIDE exception
     */
    public void refresh() throws MPPDBIDEException {
        if (this.propertyName.equals(GENERAL_TAB)) {
            List<Object[]> tablespaceGenInfo = new ArrayList<>();
            // The general tab reloads into a new list without taking a connection from this
            // provider.
            TablespaceAlterQueryExecuteUtility.refreshTablespaceName((ZTablespace) this.oltpServerObject,
                    tablespaceGenInfo);
            // Rows are rebuilt with the existing column provider, and formRowsFromData skips the
            // first entry, so the refreshed list is expected to begin with a header of the same
            // layout.
            this.dataList.clear();
            this.rowsList.clear();
            this.dataList = tablespaceGenInfo;
            formRowsFromData();
        } else {
            // Reuses a held connection or takes a free one, and the finally block releases it even
            // when the reload fails.
            if (this.connection == null) {
                this.connection = getDatabse().getConnectionManager().getFreeConnection();
            }
            try {
                List<Object[]> refreshDatafileList = TablespaceAlterQueryExecuteUtility
                        .refreshDatafileList((ZTablespace) this.oltpServerObject, this.connection);
                this.dataList.clear();
                this.rowsList.clear();
                this.dataList = refreshDatafileList;
                formRowsFromData();
            } finally {
                releaseConnection();
            }
        }
    }

    /**
     * Returns an error message or null; only String values are checked.
     */
    public String isValidObjectName(int columnIndex, Object newValue, IDSGridDataRow rowObject) {
        String colName = getColumnDataProvider().getColumnName(columnIndex);
        if (newValue instanceof String) {
            // The limit is 63 characters, so 63 passes and 64 fails, and it applies only to the
            // tablespace name and data file name columns.
            if (newValue.toString().length() > 63 && colName != null
                    && (colName.equals(ZTablespaceConstants.TABLESPACE_GEN_TAB_VALUE_COL)
                            || (colName.equals(ZTablespaceConstants.DATAFILE_FILENAME)))) {
                return MessageConfigLoader.getProperty("TABLESPACE_MAX_CHARACTER_ALLOWED");
            }
        }
        return null;
    }

    public String isNullValue(int colIndex, Object value) {
        String colName = oltpColumnProvider.getColumnName(colIndex);

        // A null in the data file name or tablespace name column yields a message naming that
        // column; other columns accept null.
        if (value == null && (colName.equals(ZTablespaceConstants.DATAFILE_FILENAME)
                || colName.equals(ZTablespaceConstants.TABLESPACE_GEN_TAB_VALUE_COL))) {
            return MessageConfigLoader.getProperty("TABLESPACE_EMPTY_ERROR_MSG", colName);
        }
        return null;
    }

    /**
     * Next-size and max-size cells follow the row's auto-extend flag; every other column returns
     * true.
     */
    public boolean isAutoExtendClauseRequired(int columnIndex, IDSGridDataRow row) {
        // The check below compares the column's data type name, not its column name, against the
        // size constants.
        String columnDataTypeName = this.oltpColumnProvider.getColumnDataTypeName(columnIndex);
        int colIndex = this.oltpColumnProvider.getColumnIndex(ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_COL);

        if (columnDataTypeName.equalsIgnoreCase(ZTablespaceConstants.TABLESPACE_DATAFILE_AUTOEXTEND_SIZE)
                || columnDataTypeName.equalsIgnoreCase(ZTablespaceConstants.TABLESPACE_DATAFILE_MAXSIZE)) {
            // The auto-extend cell is cast to Boolean, and an empty cell counts as off.
            Boolean value = (Boolean) row.getValue(colIndex);
            if (value == null) {
                return false;
            } else {
                return value;
            }
        } else {
            return true;
        }
    }

    @Override
    public List<IDSGridEditDataRow> getChangesInOrder() {
        // Returns null and leaves change ordering to the caller.
        return null;
    }

}
