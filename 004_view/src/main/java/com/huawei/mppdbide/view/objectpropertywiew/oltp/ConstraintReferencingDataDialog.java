package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZColumnList;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZColumnMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * Title: Class
 * 
 * Description: The Class ConstraintReferencingDataDialog.
 *
 */
public class ConstraintReferencingDataDialog extends Dialog {

    /**
     * The Class ColumnComparator.
     */
    private static class ColumnComparator implements Comparator<ZColumnMetaData>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(ZColumnMetaData object1, ZColumnMetaData object2) {
            // The arguments are swapped, so names sort in descending order: "b" comes before "a".
            // moveColumnsToLeft depends on this order when it searches for an insertion slot.
            return object2.getName().compareTo(object1.getName());
        }
    }

    private Combo schemaCombo;
    private Combo tableCombo;
    private ArrayList<String> schemaList = null;
    private ArrayList<String> tableList = null;
    private ZTableMetaData tableMetadata;
    ArrayList<ZColumnMetaData> availableColumns = new ArrayList<ZColumnMetaData>();
    private Table tblAvailCols;
    private Table tblSelectedCols;
    private ArrayList<ZColumnMetaData> selectedclmList = new ArrayList<ZColumnMetaData>();
    private Comparator<ZColumnMetaData> comparator;
    protected boolean isReferencingClm = false;
    private Button okBtn;
    private Button cancelBtn;
    String columns;

    /**
     * Instantiates a new constraint referencing data dialog.
     *
     * @param parentShell the parent shell
     * @param serverObj the server obj
     * @param isReferencingClm the is referencing clm
     * @param columns the columns
     */
    public ConstraintReferencingDataDialog(Shell parentShell, ServerObject serverObj, boolean isReferencingClm,
            String columns) {
        super(parentShell);
        // serverObj must be a ZTableMetaData, or the cast throws ClassCastException.
        this.tableMetadata = (ZTableMetaData) serverObj;
        this.comparator = new ColumnComparator();
        this.isReferencingClm = isReferencingClm;
        this.columns = columns;
    }

    /**
     * This method is overridden to have custom name for the 'OK' button
     * <p>
     * 
     * @param parent the parent
     * 
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The spaces pad the label to widen the button.
        String cancelLbl = "     " + MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_CANC")
                + "     ";
        String okLbl = "     " + MessageConfigLoader.getProperty("EXEC_PLAN_OK") + "     ";
        this.okBtn = createButton(parent, OK, okLbl, true);
        this.cancelBtn = createButton(parent, 2, cancelLbl, false);
        // JFace builds the dialog area before the button bar, so every earlier call from
        // setTableList found okBtn null and did nothing. This call is the first one that actually
        // sets the OK state.
        okButtonEnableDisable();
        cancelBtn.setEnabled(true);
    }

    /**
     * This method is overridden to create dialog.
     * <p>
     * 
     * @param parent the parent
     * @return Control
     * 
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        container.setLayout(new GridLayout(1, false));
        GridData containerGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        container.setLayoutData(containerGD);

        createEditGroup(container);
        return container;
    }

    /**
     * Creates the schema/table selection group and the column selection group.
     *
     * @param container the container
     */
    protected void createEditGroup(Composite container) {
        Group tableGroup = new Group(container, SWT.NONE);
        tableGroup.setLayout(new GridLayout(2, true));
        tableGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        createSchemaCombo(tableGroup);

        createTableCombo(tableGroup);

        // set initial value of table list
        setTableList();

        this.tableCombo.addSelectionListener(new AddColsSelectionListener());
        // A referencing dialog keeps its schema and table fixed and allows only column choice.
        // Otherwise only the schema and table can be chosen.
        tableGroup.setEnabled(!this.isReferencingClm);

        Group columnsGrp = new Group(container, SWT.NONE);
        columnsGrp.setLayout(new GridLayout(4, false));
        GridData columnsGrpGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        columnsGrp.setLayoutData(columnsGrpGD);

        createAvailableColumnTable(columnsGrp);

        createRightLeftBtn(columnsGrp);

        createSelectedColumnTable(columnsGrp);

        createUpDwnBtn(columnsGrp);

        columnsGrp.setEnabled(this.isReferencingClm);

        // Load the columns of the selected table.
        updateColumnInformation();

        // This must run after updateColumnInformation has filled availableColumns, since it
        // removes the matched columns from that list. The two repopulate calls that follow rebuild
        // both tables, so each widget row matches its list again.
        this.addSelectedColumns(columns);
        this.repopulateSelectedCols();
        this.rePopulateAvailCols();
    }

    /**
     * Creates the table label and combo.
     *
     * @param tableGroup the table group
     */
    private void createTableCombo(Group tableGroup) {
        Composite tblCmp = new Composite(tableGroup, SWT.NONE);
        tblCmp.setLayout(new GridLayout(2, false));
        GridData tblCmpGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        tblCmp.setLayoutData(tblCmpGD);

        Label tblLbl = new Label(tblCmp, SWT.NONE);
        tblLbl.setText(MessageConfigLoader.getProperty("EDIT_PROP_REFERENCING_DIALOG_TABLE"));
        tblLbl.pack();

        this.tableCombo = new Combo(tblCmp, SWT.READ_ONLY);
        GridData tableComboGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableComboGD.verticalAlignment = SWT.CENTER;
        this.tableCombo.setLayoutData(tableComboGD);
    }

    /**
     * Creates the schema label and combo.
     *
     * @param tableGroup the table group
     */
    private void createSchemaCombo(Group tableGroup) {
        Composite schemaCmp = new Composite(tableGroup, SWT.NONE);
        schemaCmp.setLayout(new GridLayout(2, false));
        GridData schemaCmpGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        schemaCmp.setLayoutData(schemaCmpGD);

        Label schemaLbl = new Label(schemaCmp, SWT.NONE);
        schemaLbl.setText(MessageConfigLoader.getProperty("EDIT_PROP_REFERENCING_DIALOG_SCHEMA"));
        schemaLbl.pack();

        this.schemaCombo = new Combo(schemaCmp, SWT.READ_ONLY);
        GridData schemaComboGD = new GridData(SWT.FILL, SWT.FILL, true, false);
        schemaComboGD.verticalAlignment = SWT.CENTER;
        this.schemaCombo.setLayoutData(schemaComboGD);

        setSchemaComboText();

        this.schemaCombo.addSelectionListener(new PopulateTableListListener());
    }

    /**
     * Creates the table of available columns.
     *
     * @param grp the group
     */
    private void createAvailableColumnTable(Group grp) {
        this.tblAvailCols = new Table(grp, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        GridData tblAvailColsGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        this.tblAvailCols.setLayoutData(tblAvailColsGD);
        tblAvailCols.setHeaderVisible(true);
        tblAvailCols.setLinesVisible(true);

        TableColumn tblclmnAvailableColumns = new TableColumn(tblAvailCols, SWT.FULL_SELECTION);
        tblclmnAvailableColumns.setWidth(260);
        tblclmnAvailableColumns.setText(MessageConfigLoader.getProperty("INDEX_UI_AVA_COLUMNS"));

        // A double click moves the selected row, the same as the right arrow.
        tblAvailCols.addListener(SWT.MouseDoubleClick, new Listener() {
            @Override
            public void handleEvent(Event event) {
                moveColumnsToRight();
            }
        });

    }

    /**
     * Creates the buttons moving columns between the two tables.
     *
     * @param grp the group
     */
    private void createRightLeftBtn(Group grp) {
        Composite rgtleftBtnComposite = new Composite(grp, SWT.NONE);
        rgtleftBtnComposite.setLayout(new GridLayout(1, false));
        GridData rgtleftBtnCompositeGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        rgtleftBtnCompositeGD.verticalAlignment = SWT.CENTER;
        rgtleftBtnCompositeGD.widthHint = 35;
        rgtleftBtnComposite.setLayoutData(rgtleftBtnCompositeGD);

        GridData rgtleftBtnGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        rgtleftBtnGD.heightHint = 30;
        rgtleftBtnGD.widthHint = 30;

        Button btnRight = new Button(rgtleftBtnComposite, SWT.ARROW | SWT.RIGHT);
        btnRight.setLayoutData(rgtleftBtnGD);
        addRgtBtnListner(btnRight);

        Button btnLeft = new Button(rgtleftBtnComposite, SWT.ARROW | SWT.LEFT);
        btnLeft.setLayoutData(rgtleftBtnGD);
        addLeftBtnListner(btnLeft);
    }

    /**
     * Creates the table of selected columns.
     *
     * @param grp the group
     */
    private void createSelectedColumnTable(Group grp) {
        this.tblSelectedCols = new Table(grp, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
        GridData tblSelectedColsGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        tblSelectedCols.setLayoutData(tblSelectedColsGD);
        tblSelectedCols.setHeaderVisible(true);

        tblSelectedCols.setLinesVisible(true);

        TableColumn tblclmnSelectedColumns = new TableColumn(tblSelectedCols, SWT.FULL_SELECTION);
        tblclmnSelectedColumns.setWidth(260);
        tblclmnSelectedColumns
                .setText(MessageConfigLoader.getProperty("CONSTRAINT_SELECTED_COLUMNS"));

        // A double click moves the selected row back, the same as the left arrow.
        tblSelectedCols.addListener(SWT.MouseDoubleClick, new Listener() {
            @Override
            public void handleEvent(Event event) {
                moveColumnsToLeft();
            }
        });

    }

    /**
     * Creates the buttons reordering the selected columns.
     *
     * @param grp the group
     */
    private void createUpDwnBtn(Group grp) {
        Composite updwnBtnComposite = new Composite(grp, SWT.NONE);
        updwnBtnComposite.setLayout(new GridLayout(1, false));
        GridData updwnBtnCompositeGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        updwnBtnCompositeGD.verticalAlignment = SWT.CENTER;
        updwnBtnCompositeGD.widthHint = 35;
        updwnBtnComposite.setLayoutData(updwnBtnCompositeGD);

        GridData updwnBtnGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        updwnBtnGD.heightHint = 30;
        updwnBtnGD.widthHint = 30;

        Button btnup = new Button(updwnBtnComposite, SWT.ARROW | SWT.UP | SWT.CENTER);
        btnup.setLayoutData(updwnBtnGD);
        addUpBtnListner(btnup);

        Button btnDwn = new Button(updwnBtnComposite, SWT.ARROW | SWT.DOWN | SWT.CENTER);
        btnDwn.setLayoutData(updwnBtnGD);
        addDwnBtnListner(btnDwn);
    }

    /**
     * Sets the table name shown in the table combo.
     */
    public void setTableNameToCombo() {
        // A referencing dialog always shows the constructor's table. Otherwise the first table of
        // the schema is shown, or "" when the schema has none.
        if (this.isReferencingClm) {
            this.tableCombo.setText(this.tableMetadata.getName());
        } else {
            setTableList();
            tableCombo.setText(!this.tableList.isEmpty() ? tableList.get(0) : "");
        }
    }

    /**
     * Fills the schema combo and selects the schema of the table.
     */
    public void setSchemaComboText() {

        schemaCombo.setItems(getSchemaList().toArray(new String[getSchemaList().size()]));
        schemaCombo.select(0);
        String userName = tableMetadata.getNamespace().getName();

        // The table's own namespace is preselected when it is offered; otherwise the first schema
        // is used. Each getSchemaList call rebuilds the list, and the last call leaves schemaList
        // matching the combo items.
        if (getSchemaList().contains(userName)) {
            schemaCombo.setText(userName);
        } else {
            schemaCombo.setText(getSchemaList().get(0));
        }
    }

    /**
     * Adds the listener moving the selected column down.
     *
     * @param btnDwn the down button
     */
    private void addDwnBtnListner(Button btnDwn) {
        btnDwn.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int selectedIdx = tblSelectedCols.getSelectionIndex();
                // A row can move down only if it is not the last one. Moving row 2 down puts it at
                // index 3.
                if (selectedIdx > -1 && selectedIdx < (tblSelectedCols.getItemCount() - 1)) {
                    ZColumnMetaData col = selectedclmList.get(selectedIdx);
                    selectedclmList.remove(selectedIdx);
                    // This swaps by removal and reinsertion in the list, and the table is then
                    // rebuilt from it.
                    selectedclmList.add(selectedIdx + 1, col);
                    repopulateSelectedCols();
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Do nothing
            }
        });

    }

    /**
     * Refills the table of selected columns.
     */
    protected void repopulateSelectedCols() {

        TableItem item = null;
        tblSelectedCols.removeAll();
        Iterator<ZColumnMetaData> colsItr = selectedclmList.iterator();
        ZColumnMetaData col = null;
        while (colsItr.hasNext()) {
            col = colsItr.next();
            item = new TableItem(tblSelectedCols, SWT.NONE);
            item.setText(col.getName());
        }
        tblSelectedCols.redraw();
    }

    /**
     * Adds the listener moving the selected column up.
     *
     * @param btnup the up button
     */
    private void addUpBtnListner(Button btnup) {
        btnup.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int selectedIdx = tblSelectedCols.getSelectionIndex();
                // The first row cannot move up, and no selection gives -1, which also fails this
                // test.
                if (selectedIdx > 0) {

                    ZColumnMetaData col = selectedclmList.get(selectedIdx);
                    selectedclmList.remove(selectedIdx);
                    selectedclmList.add(selectedIdx - 1, col);
                    repopulateSelectedCols();
                }

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Do nothing
            }
        });
    }

    /**
     * Adds the listener moving a column to the selected columns.
     *
     * @param btnRight the right button
     */
    private void addRgtBtnListner(Button btnRight) {
        btnRight.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                moveColumnsToRight();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Do nothing

            }
        });
    }

    /**
     * Moves the chosen available column to the selected columns.
     */
    private void moveColumnsToRight() {
        int selectedIdx = tblAvailCols.getSelectionIndex();
        if (selectedIdx > -1) {
            // Row i of tblAvailCols must hold availableColumns.get(i). Only that one row is
            // removed from the widget, which keeps the indexes aligned without a full refill.
            ZColumnMetaData col = availableColumns.get(selectedIdx);
            availableColumns.remove(selectedIdx);
            tblAvailCols.remove(selectedIdx);
            selectedclmList.add(col);
            repopulateSelectedCols();
        }
    }

    protected void addSelectedColumns(String clms) {
        // Null or empty input leaves both column lists as they are.
        if (null == clms || clms.isEmpty()) {
            return;
        }
        // Tokens are split on commas only, and each one is trimmed before matching.
        StringTokenizer strToken = new StringTokenizer(clms, ",");
        while (strToken.hasMoreTokens()) {
            String clmStr = strToken.nextToken();
            for (ZColumnMetaData clm : tableMetadata.getColumns().getList()) {
                // A token matches the column of its name, or of the name after its last dot, once
                // quotes are stripped. So "s.col" matches the column "col", but "a_col" does not.
                // A token repeated in clms adds the same column twice.
                String clmName = removeQuotes(clmStr.trim());
                if (clmName.equals(clm.getName()) || clmName.endsWith('.' + clm.getName())) {
                    this.selectedclmList.add(clm);
                    this.availableColumns.remove(clm);
                }
            }
        }
    }

    private String removeQuotes(String clmNameParam) {
        String clmName = clmNameParam;
        // strip out any quotes
        if (clmName.startsWith("\"") && clmName.endsWith("\"")) {
            clmName = clmName.substring(1, clmName.length() - 1);
        }
        return clmName;
    }

    /**
     * Adds the listener moving a column back to the available columns.
     *
     * @param btnLeft the left button
     */
    private void addLeftBtnListner(Button btnLeft) {
        btnLeft.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                moveColumnsToLeft();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Do nothing

            }
        });
    }

    /**
     * Moves the chosen selected column back to the available columns.
     */
    private void moveColumnsToLeft() {

        int selectedIdx = tblSelectedCols.getSelectionIndex();
        if (selectedIdx > -1) {
            // The list and the widget lose the same index, so the two stay aligned.
            ZColumnMetaData col = selectedclmList.get(selectedIdx);
            selectedclmList.remove(selectedIdx);
            tblSelectedCols.remove(selectedIdx);
            tblSelectedCols.redraw();

            // binarySearch gives a defined slot only while availableColumns is sorted by this same
            // comparator, so by name in descending order; it is sorted first. When the column is
            // absent it returns -(slot) - 1, which is converted back here: a result of -3 means
            // insert at index 2.
            Collections.sort(availableColumns, comparator);
            int insertionPoint = Collections.binarySearch(availableColumns, col, comparator);
            if (insertionPoint < 0) {
                insertionPoint = -(insertionPoint + 1);
            }
            availableColumns.add(insertionPoint, col);

            rePopulateAvailCols();
        }
    }

    /**
     * Refills the table of available columns.
     */
    protected void rePopulateAvailCols() {
        TableItem item = null;
        tblAvailCols.removeAll();
        Iterator<ZColumnMetaData> colsItr = availableColumns.iterator();
        ZColumnMetaData col = null;
        while (colsItr.hasNext()) {
            col = colsItr.next();
            item = new TableItem(tblAvailCols, SWT.NONE);
            item.setText(col.getName());
        }
    }

    /**
     * Gets the schema names to offer.
     *
     * @return the schema list
     */
    private ArrayList<String> getSchemaList() {

        schemaList = new ArrayList<String>();
        // When referencing, only the table's own namespace is offered. Otherwise every namespace
        // of the database is offered, in database order.
        if (!isReferencingClm) {
            for (ZNamespace ns : this.tableMetadata.getDatabase().getzNamespaces()) {
                schemaList.add(ns.getName());
            }
        } else {
            schemaList.add(this.tableMetadata.getNameSpaceName());
        }
        return schemaList;
    }

    /**
     * Title: class Description: The Class PopulateTableListListener.
     *
     */
    protected class PopulateTableListListener implements SelectionListener {

        @Override
        public void widgetSelected(SelectionEvent e) {
            // setTableList replaces tableList with a fresh list, and the available columns are
            // then reloaded for the new table.
            tableList.clear();
            setTableList();
            updateColumnInformation();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // Do nothing

        }

    }

    /**
     * Title: class Description: The Class AddColsSelectionListener.
     *
     */
    protected class AddColsSelectionListener implements SelectionListener {

        @Override
        public void widgetSelected(SelectionEvent e) {
            updateColumnInformation();
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
            // Do nothing
        }

    }

    /**
     * Fills the available columns from the selected table.
     */
    private void updateColumnInformation() {
        // The result is null when no table or schema is selected, and the available table is then
        // left empty. The rows replace those of availableColumns in the order the metadata returns
        // them.
        ZColumnList<ZColumnMetaData> columnList = getSelectedTable() != null ? getSelectedTable().getColumns() : null;
        TableItem item = null;
        tblAvailCols.removeAll();
        this.availableColumns.clear();
        if (null != columnList) {
            for (ZColumnMetaData clm : columnList.getList()) {
                this.availableColumns.add(clm);
                item = new TableItem(this.tblAvailCols, SWT.NONE);
                item.setText(clm.getName());
            }
        }
    }

    /**
     * Gets the selected table.
     *
     * @return the selected table, or null if none
     */
    public ZTableMetaData getSelectedTable() {
        ZTableMetaData selectedTable = null;
        String tableName = this.tableCombo.getText();
        // The result is null when the combo text is empty or the schema lookup fails.
        if (!tableName.isEmpty() && getSelectedSchema() != null) {
            selectedTable = (ZTableMetaData) getSelectedSchema().getTableByName(tableName);
        }
        return selectedTable;
    }

    /**
     * This method is overridden to set dialog size.
     * <p>
     * 
     * @param newShell shell
     */
    @Override
    protected void configureShell(Shell newShell) {
        // The initial size is set before the parent class configures the shell.
        newShell.setSize(800, 400);
        super.configureShell(newShell);
    }

    /**
     * Gets the table names of the selected schema.
     *
     * @return the table list
     */
    public ArrayList<String> getTableList() {

        ZNamespace ns = getSelectedSchema();
        this.tableList = new ArrayList<String>();

        if (null != ns) {
            for (ZTableMetaData table : ns.getzTables()) {
                this.tableList.add(table.getName());
            }
        }
        return this.tableList;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /**
     * Fills the table combo from the selected schema.
     */
    public void setTableList() {
        tableList = getTableList();
        if (!tableList.isEmpty()) {
            tableCombo.setItems(tableList.toArray(new String[tableList.size()]));
            // The table passed to the constructor is preselected when it belongs to this schema;
            // otherwise the first table is used.
            int index = tableList.indexOf(tableMetadata.getName());
            if (index != -1) {
                tableCombo.setText(tableList.get(index));
            } else {
                tableCombo.setText(tableList.get(0));
            }
            // An empty schema leaves the combo with no items, which disables OK.
            okButtonEnableDisable();
        } else {
            tableCombo.removeAll();
            okButtonEnableDisable();
        }
    }

    /**
     * Enable or disable Ok button depending on whether table list of Schema is empty or not.
     */
    public void okButtonEnableDisable() {
        if (null != okBtn && !okBtn.isDisposed()) {
            // OK is enabled only while the current schema has at least one table. The null and
            // disposed checks cover calls made before the button exists or after it is gone.
            okBtn.setEnabled(tableCombo.getItemCount() > 0);
        }
    }

    /**
     * get Selected schema
     */
    public ZNamespace getSelectedSchema() {
        int selectedSchemaIdx = schemaCombo.getSelectionIndex();
        // schemaList is rebuilt by every getSchemaList call, in the same order as the combo items.
        // The combo's selection index can therefore index it directly.
        String selectedSchema = this.schemaList.get(selectedSchemaIdx);
        ZNamespace ns = null;
        try {
            ns = this.tableMetadata.getDatabase().getNameSpaceByName(selectedSchema);
        } catch (DatabaseOperationException exception) {
            MPPDBIDELoggerUtility.error("Error occurred while retrieving schema", exception);
        }

        return ns;
    }

    /**
     * @return selected columns from selected table
     */
    public String getSelectedColumns() {
        StringBuilder strBuilder = new StringBuilder(128);
        if (!selectedclmList.isEmpty()) {
            for (ZColumnMetaData clm : selectedclmList) {
                strBuilder.append(ZOLTPServerObject.getOLTPObjectQualifiedObjectName(clm.getName()));
                strBuilder.append(",");
            }
            // This drops the trailing comma, so columns a and b give "a,b" after qualification. An
            // empty selection returns "".
            strBuilder.deleteCharAt(strBuilder.length() - 1);
        }

        return strBuilder.toString();
    }

}
