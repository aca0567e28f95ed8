/*
 * A JFace dialog that picks an index's columns from a table's metadata. The one piece of state is
 * selectedCols. setSelectedColumns seeds it from a comma-separated string before the dialog opens,
 * and the arrow buttons add or remove the rows selected in either table. After each change, both
 * tables are rebuilt from the metadata's column list and selectedCols. Each row stores its column
 * name as data, and findColumn maps that name back to the metadata. On OK, the names on the right
 * are passed through the qualified-name helper and joined with commas; getSelectedColumns returns
 * the result.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZOLTPServerObject;
import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class CreateIndexUI. Picks the columns of an index from
 * the table's: the available ones on the left, the chosen ones, in order,
 * on the right.
 */
public class CreateIndexUI extends Dialog {

    /**
     * The chosen columns, as shown.
     */
    protected Table tblSelectedCols;

    /**
     * The chosen columns.
     */
    protected List<ZPropertiesColumnMetadata> selectedCols = new ArrayList<ZPropertiesColumnMetadata>();

    private final ZPropertiesTableMetadata tblMetaData;
    private Table tblAvailableCols;
    /**
     * Stays null until OK is pressed with at least one column chosen.
     */
    private String columns;

    /**
     * Instantiates a new dialog.
     *
     * @param parentShell the parent shell
     * @param tblMetaData the table
     */
    public CreateIndexUI(Shell parentShell, ZPropertiesTableMetadata tblMetaData) {
        super(parentShell);
        this.tblMetaData = tblMetaData;
    }

    /**
     * Sets the columns chosen when the dialog opens.
     *
     * @param columns the columns, apart by commas
     */
    public void setSelectedColumns(Object columns) {
        // Quotes are removed and the text is split at commas with any surrounding whitespace; for
        // example "\"A\" , B" gives the names A and B. The chosen order follows the input, names
        // that match no column are skipped, and a name given twice is added twice.
        List<String> names = columns == null ? new ArrayList<String>()
                : Arrays.asList(columns.toString().replace("\"", "").split("\\s*,\\s*"));
        for (String name : names) {
            for (ZPropertiesColumnMetadata column : tblMetaData.getColumnList()) {
                // The match is exact and case-sensitive after trimming, so "a" does not pick
                // column "A".
                if (name.trim().equals(column.getName())) {
                    selectedCols.add(column);
                }
            }
        }
    }

    /**
     * Gets the chosen columns, as SQL names them, once OK is pressed.
     *
     * @return the columns, apart by commas, or null
     */
    public String getSelectedColumns() {
        return columns;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(MessageConfigLoader.getProperty("EDIT_PROPERTIES_TABLE_COLUMNS_DIALOG_TITLE"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        // Three columns: the first row holds the two titles with an empty middle label over the
        // arrows, and the second row holds the available table, the arrow buttons and the chosen
        // table.
        composite.setLayout(new GridLayout(3, false));
        new Label(composite, SWT.NONE).setText(MessageConfigLoader.getProperty("INDEX_UI_AVA_COLUMNS"));
        new Label(composite, SWT.NONE);
        new Label(composite, SWT.NONE).setText(MessageConfigLoader.getProperty("CONSTRAINT_SELECTED_COLUMNS"));
        tblAvailableCols = createTable(composite);
        Composite buttons = new Composite(composite, SWT.NONE);
        buttons.setLayout(new GridLayout(1, false));
        Button add = new Button(buttons, SWT.ARROW | SWT.RIGHT);
        add.addListener(SWT.Selection, event -> moveColumns(true));
        Button remove = new Button(buttons, SWT.ARROW | SWT.LEFT);
        remove.addListener(SWT.Selection, event -> moveColumns(false));
        tblSelectedCols = createTable(composite);
        // Must run before repopulateSelectedCols, which fills two cells per row, the name and
        // "ASC".
        addOrderByAscClm();
        repopulateAvailableCols();
        repopulateSelectedCols();
        return composite;
    }

    private static Table createTable(Composite parent) {
        Table table = new Table(parent, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 200;
        data.heightHint = 200;
        table.setLayoutData(data);
        table.setHeaderVisible(true);
        // One untitled name column, 180 pixels wide; the chosen table gets a second column from
        // addOrderByAscClm.
        new TableColumn(table, SWT.NONE).setWidth(180);
        return table;
    }

    /**
     * Adds the column of the chosen columns' order.
     */
    public void addOrderByAscClm() {
        TableColumn order = new TableColumn(tblSelectedCols, SWT.NONE);
        order.setText("ASC");
        order.setWidth(60);
    }

    private void moveColumns(boolean isAdd) {
        // Only the rows highlighted in the source table move.
        Table from = isAdd ? tblAvailableCols : tblSelectedCols;
        for (TableItem item : from.getSelection()) {
            // Rows carry names taken from the metadata, so if two columns share a name, the first
            // one in the list is the one moved.
            ZPropertiesColumnMetadata column = findColumn(item.getData());
            if (isAdd) {
                // Added columns go to the end, so the chosen order is the order of the clicks;
                // removal drops the first equal entry.
                selectedCols.add(column);
            } else {
                selectedCols.remove(column);
            }
        }
        // Both tables are rebuilt from scratch, which also clears their highlighted rows.
        repopulateAvailableCols();
        repopulateSelectedCols();
    }

    private ZPropertiesColumnMetadata findColumn(Object name) {
        for (ZPropertiesColumnMetadata column : tblMetaData.getColumnList()) {
            if (column.getName() != null && column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }

    private void repopulateAvailableCols() {
        tblAvailableCols.removeAll();
        for (ZPropertiesColumnMetadata column : tblMetaData.getColumnList()) {
            // The available list is the table's columns minus the chosen ones, in table order; a
            // column without a name is never offered.
            if (column.getName() != null && !selectedCols.contains(column)) {
                TableItem item = new TableItem(tblAvailableCols, SWT.NONE);
                item.setText(column.getName());
                item.setData(column.getName());
            }
        }
    }

    /**
     * Shows the chosen columns.
     */
    protected void repopulateSelectedCols() {
        tblSelectedCols.removeAll();
        for (ZPropertiesColumnMetadata column : selectedCols) {
            TableItem item = new TableItem(tblSelectedCols, SWT.NONE);
            // The order cell is always "ASC"; no shown code changes it.
            item.setText(new String[] {column.getName(), "ASC"});
            item.setData(column.getName());
        }
    }

    @Override
    protected void okPressed() {
        List<String> names = new ArrayList<String>();
        for (TableItem item : tblSelectedCols.getItems()) {
            // The row data is the raw column name; each one is passed through the qualified-name
            // helper.
            names.add(ZOLTPServerObject.getOLTPObjectQualifiedObjectName((String) item.getData()));
        }
        // Set before super.okPressed, which closes the dialog and disposes the tables. The result
        // is null when nothing is chosen; otherwise the names are joined by bare commas, for
        // example A and B give "A,B" after qualification.
        columns = names.isEmpty() ? null : String.join(",", names);
        super.okPressed();
    }
}
