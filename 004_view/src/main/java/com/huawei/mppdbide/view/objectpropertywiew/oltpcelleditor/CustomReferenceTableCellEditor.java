package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.ztable.ZPropertiesKeyConstraintMetadata;
import com.huawei.mppdbide.bl.ztable.ZPropertiesTableMetadata;
import com.huawei.mppdbide.presentation.grid.IDSGridDataProvider;
import com.huawei.mppdbide.presentation.objectproperties.oltp.IDSEditTablePropertiesGridDataProvider;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.objectpropertywiew.oltp.ConstraintReferencingDataDialog;

import java.util.List;

import org.eclipse.nebula.widgets.nattable.edit.editor.AbstractCellEditor;
import org.eclipse.nebula.widgets.nattable.selection.SelectionLayer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 
 * Title: class
 * CustomReferenceTableCellEditor
 * Description: The Class CustomReferenceTableCellEditor. 
 * This custom cell editor has been created for Reference
 * Table for adding constraint name. This is for opening table dialog for
 * selecting table to which constraint should be pointing.
 * 
 */
public class CustomReferenceTableCellEditor extends AbstractCellEditor {
	private ReferenceTableDialog dialog;
	private String tableName;
	private IDSEditTablePropertiesGridDataProvider idsGridDataProvider;

	/**
	 * Instantiates a new custom cell editor.
	 * @param dataProvider the data provider
	 */
	public CustomReferenceTableCellEditor(IDSGridDataProvider dataProvider) {
		// The provider must be an IDSEditTablePropertiesGridDataProvider. Any other type throws a
		// ClassCastException at construction.
		this.idsGridDataProvider = (IDSEditTablePropertiesGridDataProvider) dataProvider;

	}
	@Override
	public Control createEditorControl(Composite parent) {
		return null;
	}

	@Override
	public Control getEditorControl() {
		return null;
	}

	/**
	 * This does nothing. The committed value comes only from the tableName field through
	 * getEditorValue.
	 */
	@Override
	public void setEditorValue(Object value) {
	
	}

	/**
	 * Getting  editor value. This value is displayed in the cell editor.
	 *
	 * @return the editor value
	 */
	@Override
	public Object getEditorValue() {
		
		return tableName;
	}
	/**
	 * Activate cell. This is called on cell click. It opens dialog and ability
	 * to select value for dialog.
	 *
	 * @param parent the parent
	 * @param originalCanonicalValue the original canonical value
	 * @return the control
	 */
	@Override
	protected Control activateCell(Composite parent, Object originalCanonicalValue) {
		
		ZPropertiesTableMetadata table = (ZPropertiesTableMetadata) idsGridDataProvider.getTable();
		// Java evaluates arguments left to right. getReferencedTable therefore updates tableName
		// before tableName is read for the third argument.
		dialog = new ReferenceTableDialog(parent.getShell(), getReferencedTable(table), tableName);
		dialog.open();
		return null;
	}
	/**
	 * Get referenced table.
	 * @param table the table
	 * @return the referenced table, or the given table if there is none
	 */
	private ZTableMetaData getReferencedTable(ZPropertiesTableMetadata table) {
		
		// The keys list is indexed by grid row. A row past the end of the list, or a null key,
		// falls back to the edited table itself and leaves tableName as it was.
		List<ZPropertiesKeyConstraintMetadata> keyList = table.getKeysList();
		if(null != keyList && !keyList.isEmpty()  && keyList.size() > this.getRowIndex()) {
			ZPropertiesKeyConstraintMetadata key = keyList.get(this.getRowIndex());
			if(key != null) {
				tableName = key.getReferencingColumnsNameList();
				// The key's referenced table is used when one is set; otherwise the edited table
				// is used.
				return (key.getReferencedTable() != null) ? key.getReferencedTable() : table;
			}
		}
		return table;
		
	}
	
	/**
	 * Custom dialog class if option is table selection option.
	 * Title: class 
	 * Description: The Class ReferenceTableDialog
	 * 
	 */
	private final class ReferenceTableDialog extends ConstraintReferencingDataDialog {
		public ReferenceTableDialog(Shell parentShell, ZTableMetaData zTableMetaData, String columns) {
			super(parentShell, zTableMetaData, false, columns);
			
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
		 * Button pressed. On click of ok and cancel
		 *
		 * @param buttonId the button id
		 */
		@Override
		protected void buttonPressed(int buttonId) {

			if (buttonId == IDialogConstants.OK_ID) {
				// With no table selected the stored value becomes null, which clears the cell on
				// commit.
				tableName = getSelectedTable() != null ? getSelectedTable().getDisplayName() : null;
				setEditorValue(tableName);
				// commit reads tableName back through getEditorValue, because setEditorValue above
				// does nothing here.
				commit(SelectionLayer.MoveDirectionEnum.NONE, true);
				// The outer field holds this running dialog, since activateCell assigns it before
				// open.
				dialog.close();

			} else {
				dialog.close();
			}
		}
		@Override
		protected void configureShell(Shell newShell) {
			// The title comes from the message properties.
			newShell.setText(MessageConfigLoader.getProperty("OLTP_PROP_KEYTAB_REFERENCINGTABLE"));
			super.configureShell(newShell);
		}

	}
}
