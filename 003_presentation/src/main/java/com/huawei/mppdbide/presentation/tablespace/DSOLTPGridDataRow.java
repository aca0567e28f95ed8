package com.huawei.mppdbide.presentation.tablespace;

import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordExecutionStatus;
import com.huawei.mppdbide.presentation.edittabledata.EditTableRecordStates;
import com.huawei.mppdbide.presentation.edittabledata.IDSGridEditDataRow;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.utils.observer.DSEvent;
import com.huawei.mppdbide.utils.observer.DSEventTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Title: class
 * 
 * Description: The Class DSOLTPGridDataRow. A row of a properties grid: the
 * values as loaded, and the edits made to them.
 */
public class DSOLTPGridDataRow implements IDSGridEditDataRow {
    private final Object[] values;
    private final IDSGridDataProvider dataProvider;
    /**
     * A TreeMap keeps the edited columns sorted, so getModifiedColumns lists them in ascending
     * order.
     */
    private final Map<Integer, Object> modifiedValues = new TreeMap<Integer, Object>();
    private EditTableRecordStates state = EditTableRecordStates.NONE;
    private EditTableRecordExecutionStatus executionStatus = EditTableRecordExecutionStatus.NOT_EXECUTED;
    private int rowIndex;
    private int updatedColumnIndex;
    private DSEventTable eventTable;

    /**
     * Instantiates a new row.
     *
     * @param values the values as loaded
     * @param dataProvider the data provider it belongs to
     */
    public DSOLTPGridDataRow(Object[] values, IDSGridDataProvider dataProvider) {
        this.values = values;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object getValue(int columnIndex) {
        // An inserted row writes its edits straight into values, so its values are read directly.
        // Other rows return an edit in place of the loaded value.
        return state != EditTableRecordStates.INSERT && modifiedValues.containsKey(columnIndex)
                ? modifiedValues.get(columnIndex)
                : values[columnIndex];
    }

    @Override
    public Object[] getValues() {
        // These are the loaded values without the edits, except on an inserted row.
        return values;
    }

    /**
     * Edits a value; a row not inserted becomes updated, an inserted row
     * holds it as its own, and the grid's listeners hear of it.
     *
     * @param columnIndex the column index
     * @param value the value
     */
    public void setValue(int columnIndex, Object value) {
        // Recorded in every state, so an inserted row also lists its edited columns.
        modifiedValues.put(columnIndex, value);
        if (state == EditTableRecordStates.INSERT) {
            values[columnIndex] = value;
        }
        updatedColumnIndex = columnIndex;
        // A DELETE or INSERT row keeps its state.
        if (state == EditTableRecordStates.NONE) {
            state = EditTableRecordStates.UPDATE;
        }
        // Listeners are told only once an event table has been set.
        if (eventTable != null) {
            eventTable.sendEvent(new DSEvent(8, dataProvider));
        }
    }

    /**
     * Writes a value as if loaded, without making it an edit.
     *
     * @param columnIndex the column index
     * @param value the value
     */
    public void setOnlyValue(int columnIndex, Object value) {
        values[columnIndex] = value;
    }

    /**
     * Gets the index of the column edited last.
     *
     * @return the updated column index
     */
    public int getUpdatedColumnIndex() {
        return updatedColumnIndex;
    }

    /**
     * Makes the row a new one, to insert.
     *
     * @param newValues the values
     */
    public void createNewRow(Object[] newValues) {
        // Copies values.length entries, so newValues must be at least that long. The array itself
        // is kept, not replaced.
        System.arraycopy(newValues, 0, values, 0, values.length);
        state = EditTableRecordStates.INSERT;
    }

    /**
     * Sets the event table.
     *
     * @param eventTable the new event table
     */
    public void setEventTable(DSEventTable eventTable) {
        this.eventTable = eventTable;
    }

    /**
     * Gets the data provider.
     *
     * @return the data provider
     */
    public IDSGridDataProvider getDataProvider() {
        return dataProvider;
    }

    @Override
    public EditTableRecordStates getUpdatedState() {
        return state;
    }

    @Override
    public Object getOriginalValue(int columnIndex) {
        // For an inserted row this is the current value, since its edits land in values.
        return values[columnIndex];
    }

    @Override
    public List<Integer> getModifiedColumns() {
        // Returns a copy, so changing the list leaves the row as it was.
        return new ArrayList<Integer>(modifiedValues.keySet());
    }

    @Override
    public void setExecutionStatus(EditTableRecordExecutionStatus status) {
        this.executionStatus = status;
    }

    @Override
    public EditTableRecordExecutionStatus getExecutionStatus() {
        return executionStatus;
    }

    @Override
    public void clearAllRowUpdates() {
        // Back to unedited, but values keeps whatever setOnlyValue or an inserted row wrote into
        // it.
        modifiedValues.clear();
        state = EditTableRecordStates.NONE;
        executionStatus = EditTableRecordExecutionStatus.NOT_EXECUTED;
    }

    @Override
    public int getRowIndex() {
        return rowIndex;
    }

    @Override
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public void setStateDelete() {
        state = EditTableRecordStates.DELETE;
    }
}
