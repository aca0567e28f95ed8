package com.huawei.mppdbide.view.ui.connectiondialog;

import com.huawei.mppdbide.bl.ztable.ZPropertiesColumnMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.grid.IDSGridDataRow;
import com.huawei.mppdbide.presentation.objectproperties.oltp.IDSEditTablePropertiesGridDataProvider;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: class
 * 
 * Description: The Class ZPartitionValueDialog. The value of a partition: a
 * field for each of the table's partition keys, holding the bound of a
 * range partition or the value of a list partition.
 */
public class ZPartitionValueDialog extends Dialog {
    /**
     * The table is read once, when the fields are built; later changes to it are not picked up by
     * an open dialog.
     */
    private final ZPropertiesTableMetadata table;
    private final String currentValue;
    private final List<Text> valueTexts = new ArrayList<Text>();
    private final List<String> values = new ArrayList<String>();

    /**
     * Instantiates a new dialog.
     *
     * @param parentShell the parent shell
     * @param table the table
     * @param dataProvider the Partition tab
     * @param rowIndex the partition's row
     */
    public ZPartitionValueDialog(Shell parentShell, ZPropertiesTableMetadata table,
            IDSEditTablePropertiesGridDataProvider dataProvider, int rowIndex) {
        super(parentShell);
        this.table = table;
        // Column 3 of the Partition tab holds the partition value. A row index past the end gives
        // an empty value, not an exception.
        List<IDSGridDataRow> rows = dataProvider.getConsolidatedRows();
        Object value = rowIndex < rows.size() ? rows.get(rowIndex).getValue(3) : null;
        this.currentValue = value == null ? "" : value.toString();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(MessageConfigLoader.getProperty("OLTP_PROP_PARTITIONTAB_PARTITIONVALUE"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        // Two columns: each key's name label, then its field.
        composite.setLayout(new GridLayout(2, false));
        // A table that is not a partition table has no keys, and so gets a single field with no
        // label.
        List<ZPropertiesColumnMetadata> keys = table instanceof ZPropertiesPartitionTable
                ? ((ZPropertiesPartitionTable) table).getPartitionKeys()
                : new ArrayList<ZPropertiesColumnMetadata>();
        // With two or more keys the value is split on commas, one part per key, and the -1 keeps
        // empty trailing parts: "10, 20" gives "10" and "20". With one key the whole value, commas
        // included, stays in its one field.
        String[] current = keys.size() > 1 ? currentValue.split(",", -1) : new String[] {currentValue};
        // At least one field, even with no keys. Parts beyond the key count are dropped, and keys
        // without a part get an empty field.
        for (int i = 0; i < Math.max(1, keys.size()); i++) {
            new Label(composite, SWT.NONE).setText(keys.isEmpty() ? "" : keys.get(i).getName());
            Text text = new Text(composite, SWT.BORDER);
            GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
            data.widthHint = 220;
            text.setLayoutData(data);
            text.setText(i < current.length ? current[i].trim() : "");
            valueTexts.add(text);
        }
        return composite;
    }

    /**
     * Keeps the values, as the fields are gone once the dialog closes.
     */
    @Override
    protected void okPressed() {
        values.clear();
        for (Text text : valueTexts) {
            values.add(text.getText().trim());
        }
        super.okPressed();
    }

    /**
     * Formats the values kept on OK, without the outer brackets.
     *
     * @return the values, apart by commas
     */
    protected String formatSelectedColumns() {
        // Before OK is pressed this gives "". For "10" and "20" it gives "10, 20".
        return String.join(", ", values);
    }
}
