package com.huawei.mppdbide.view.objectpropertywiew.oltpcelleditor;

import org.eclipse.nebula.widgets.nattable.edit.editor.AbstractCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * 
 * Title: class
 *  PropertiesCellEditor
 *  Description: The Class PropertiesCellEditor. 
 * Base cell editor for the properties grids without an own editor control;
 * subclasses open a dialog to edit the cell value.
 * 
 */
public class PropertiesCellEditor extends AbstractCellEditor {
	/**
	 * Subclasses override this to return the field that their dialog fills. commit reads the value
	 * here, not from setEditorValue.
	 */
	@Override
	public Object getEditorValue() {
		return null;
	}

	@Override
	public void setEditorValue(Object value) {

	}

	@Override
	public Control getEditorControl() {
		return null;
	}

	@Override
	public Control createEditorControl(Composite parent) {
		return null;
	}
	/**
	 * Returning null gives no inline control. Subclasses open a dialog here instead.
	 */
	@Override
	protected Control activateCell(Composite parent, Object originalCanonicalValue) {
		return null;
	}

}
