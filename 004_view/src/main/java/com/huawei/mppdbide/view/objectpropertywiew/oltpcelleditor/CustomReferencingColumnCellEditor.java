package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.ztable.ZPropertiesKeyConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.oltp.IDSEditTablePropertiesGridDataProvider;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ConstraintReferencingDataDialog;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Title: class
 *  CustomReferencingColumnCellEditor 
 *  Description: The Class CustomReferencingColumnCellEditor.
 * This custom cell editor has been created for Refrencing Column for adding
 * constraint name. This is for opening column dialog for selecting columns
 * which should be included in constraint.
 * 
 */
public class CustomReferencingColumnCellEditor extends PropertiesCellEditor {
	private ReferencingColumnDialog dialog;
	private String clmNames;
	private IDSEditTablePropertiesGridDataProvider idsGridDataProvider;

	/**
	 * Instantiates a new custom cell editor.
	 * @param dataProvider the data provider
	 */
	public CustomReferencingColumnCellEditor(IDSGridDataProvider dataProvider) {
		// The provider must be an IDSEditTablePropertiesGridDataProvider, or this cast throws a
		// ClassCastException.
		this.idsGridDataProvider = (IDSEditTablePropertiesGridDataProvider) dataProvider;

	}

	/**
	 * Getting  editor value. This value is displayed in the cell editor.
	 *
	 * @return the editor value
	 */
	@Override
	public Object getEditorValue() {
		return clmNames;
	}
	 @Override
	    protected Control activateCell(Composite parent, Object originalCanonicalValue) {
		 	ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) idsGridDataProvider.getTable();
	        // Arguments are evaluated left to right. getReferencedTable updates clmNames from the
	        // row's key before clmNames is passed as the preselected columns.
	        dialog = new ReferencingColumnDialog(parent.getShell(), getReferencedTable(table), clmNames);
			dialog.open();
			return null;
	    }
	/**
	 * Get referenced table.
	 * @param table the table
	 * @return the referenced table, or the given table if there is none
	 */
	private ZTableMetaData getReferencedTable(ZPropertiesTableMetadata table) {
		
		// The list is indexed by grid row. An out-of-range row or a null key keeps the previous
		// clmNames and uses the edited table.
		List<ZPropertiesKeyConstraintMetadata> keyList = table.getKeysList();
		if(null != keyList && !keyList.isEmpty()  && keyList.size() > this.getRowIndex()) {
			ZPropertiesKeyConstraintMetadata key = keyList.get(this.getRowIndex());
			if(key != null) {
				clmNames = key.getReferencingColumnsNameList();
				return (key.getReferencedTable() != null) ? key.getReferencedTable() : table;
			}
		}
		return table;
	}
	/**
	 * Custom dialog class if option is column selection option.
	 * Title: class 
	 * Description: The Class ReferencingColumnDialog
	 * 
	 */
	private final class ReferencingColumnDialog extends ConstraintReferencingDataDialog {
		public ReferencingColumnDialog(Shell parentShell, ZTableMetaData zTableMetaData, String columns) {
			super(parentShell, zTableMetaData, true, columns);
			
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
		@Override
		protected void buttonPressed(int buttonId) {
			// Cancel or close only disposes the dialog without
			// committing.
			if (buttonId == IDialogConstants.OK_ID) {
				// An empty selection is stored as null, so confirming with nothing chosen clears
				// the cell.
				clmNames=this.getSelectedColumns().length() > 0 ? this.getSelectedColumns() : null;
				setEditorValue(clmNames);
				commit(SelectionLayer.MoveDirectionEnum.NONE, true);
				// This closes the running dialog, which activateCell stored in the field before
				// opening it.
				dialog.close();

			} else {
				dialog.close();
			}
			
		}
		@Override
		protected void configureShell(Shell newShell) {
			newShell.setText(MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_REFERENCINGCOL"));
			super.configureShell(newShell);
		}
		
	}
}
