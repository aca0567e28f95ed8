package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import com.huawei.mppdbide.bl.ztable.ZPropertiesPartitionTable;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.oltp.IDSEditTablePropertiesGridDataProvider;
import com.huawei.mppdbide.view.ui.connectiondialog.ZPartitionValueDialog;

import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Title: class 
 * CustomPartitionValuesCellEditor 
 * Description: The Class CustomPartitionValuesCellEditor. This custom cell editor
 * opens the partition value dialog for editing the partition values.
 * 
 */
public class CustomPartitionValuesCellEditor extends PropertiesCellEditor {
	private PartitionListDialog dialog;
	private String clmList;
	private IDSEditTablePropertiesGridDataProvider dataProvider;

	/**
	 * Instantiates a new custom cell editor.
	 *
	 * @param dataProvider the data provider
	 */
	public CustomPartitionValuesCellEditor(IDSGridDataProvider dataProvider) {

		// The provider must be an IDSEditTablePropertiesGridDataProvider. Any other type fails
		// here with a ClassCastException, when the editor is built rather than when a cell is
		// clicked.
		this.dataProvider = (IDSEditTablePropertiesGridDataProvider) dataProvider;

	}

	/**
	 * Getting  editor value. This value is displayed in the cell editor.
	 *
	 * @return the editor value
	 */
	@Override
	public Object getEditorValue() {
		// commit reads the new cell value back through this getter. The field must therefore be
		// set before each commit call.
		return clmList;
	}

	/**
	 * Activate cell.
	 * This is called on cell click. It opens dialog and ability to select value
	 * for dialog.
	 * @param parent the parent
	 * @param originalCanonicalValue the original canonical value
	 * @return the control
	 */
	@Override
	protected Control activateCell(Composite parent, Object originalCanonicalValue) {
		ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) dataProvider.getTable();

		// The dialog opens only when the table has columns and, for a partition table, non-empty
		// display partition keys. Otherwise the cell is cleared with no dialog.
		if (!table.getColumnList().isEmpty()) {
			if (!(table instanceof ZPropertiesPartitionTable) || !("".equals(((ZPropertiesPartitionTable) table).getDisplayPartitionKeys()))) {
				// Returning null means there is no inline control; the dialog does all the
				// editing. The field keeps this instance so that buttonPressed can close it.
				dialog = new PartitionListDialog(parent.getShell(), table, dataProvider, getRowIndex());
				dialog.open();
				return null;
			}
		}
		// Both the field and the editor value are set to null before commit, so the committed
		// value is null.
		clmList = null;
		setEditorValue(null);
		commit(SelectionLayer.MoveDirectionEnum.NONE, true);
		return null;

	}

	/**
	 * Custom dialog class.
	 * Title: class 
	 * Description: The Class PartitionListDialog
	 * 
	 */
	private final class PartitionListDialog extends ZPartitionValueDialog {
		/**
		 * Instantiates a new partition list dialog.
		 *
		 * @param parentShell the parent shell
		 * @param selTable the sel table
		 * @param dataProvider the data provider
		 * @param rowIndex the row index
		 */
		public PartitionListDialog(Shell parentShell, ZPropertiesTableMetadata selTable,
				IDSEditTablePropertiesGridDataProvider dataProvider, int rowIndex) {
			super(parentShell, selTable, dataProvider, rowIndex);

		}

		/**
		 * Opens dialog.
		 *
		 * @return the int
		 */
		@Override
		public int open() {
			return super.open();

		}

		/**
		 * Button pressed.
		 * On click of ok and cancel
		 * @param buttonId the button id
		 */
		@Override
		protected void buttonPressed(int buttonId) {

			// Any button other than OK only closes the dialog and
			// commits nothing.
			if (buttonId == IDialogConstants.OK_ID) {
				okPressed();
				// The selection is stored in the outer field before commit, because commit takes
				// its value from getEditorValue.
				clmList = formatSelectedColumns();

				setEditorValue(clmList);
				commit(SelectionLayer.MoveDirectionEnum.NONE, true);
				// This is the same dialog that is running, since activateCell assigns the field
				// before calling open.
				dialog.close();

			} else {
				dialog.close();
			}
		}

	}

}
