/*
 * Builds a dialog for editing a check-constraint expression, with a two-column table of columns
 * (name and data type) on the left, an arrow button in the middle and a styled text box on the
 * right. Selecting a row and then pressing the button or double-clicking the row appends that
 * row's first cell to the expression text. The table and text box are kept in protected fields.
 * Two empty hooks, populateTableItem and populateCheckExpression, are called right after each
 * widget is built so that subclasses can fill them.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.ui.table.SwtTableMenuConfiguration;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Returns the check constraint dialog
 *
 */
public class CheckConstraintCommonDialog extends Dialog {
	/**
	 * Returns the constructor of CheckConstraintCommonDialog.java
	 * 
	 * @param parentShell
	 */
	public CheckConstraintCommonDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Returns the Shell configuration
	 * 
	 * @param newShellWindow
	 */
	@Override
	protected void configureShell(Shell newShellWindow) {
		super.configureShell(newShellWindow);
		newShellWindow.setText(
				MessageConfigLoader.getProperty("EDIT_PROPERTIES_TABLE_COLUMNS_DIALOG_TITLE"));
	}

	/**
	 * Returns the dialog area UI.
	 * 
	 * @param parent
	 * @return
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		// The cast relies on the parent dialog returning a Composite. Its layout is replaced with
		// a single-column grid that holds only the group.
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		// The height is left to be computed, the width is fixed at 700 pixels, and both indents
		// are 5 pixels.
		GridData mainGData = new GridData();
		// A hint of SWT.DEFAULT lets the size be computed. For an indent, -1 is used as a literal
		// pixel value.
		gridComponentStyle(mainGData, SWT.DEFAULT, 700, 5, 5);
		composite.setLayoutData(mainGData);

		Group mainGroup = new Group(composite, SWT.SHADOW_IN);
		mainGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The three columns are declared here, but the group holds a single child, the inner
		// composite.
		GridLayout layout = new GridLayout(3, false);
		mainGroup.setLayout(layout);

		Composite innerGroup = new Composite(mainGroup, SWT.NONE);
		// With three columns, the children fill the row in creation order: the table composite,
		// then the arrow button, then the expression composite. Reordering the calls below swaps
		// their positions.
		GridLayout innerGLayout = new GridLayout(3, false);
		innerGroup.setLayout(innerGLayout);
		GridData innerGData = new GridData();
		// This composite is 200 pixels high and 675 pixels wide, which fits inside the 700-pixel
		// width set on the outer area.
		gridComponentStyle(innerGData, 200, 675, -1, -1);
		innerGroup.setLayoutData(innerGData);

		// Available columns Table UI
		availableColumns(innerGroup);

		// Add to check list Button
		Button addToCheckExpression = new Button(innerGroup, SWT.ARROW | SWT.RIGHT);
		addToCheckExpression.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addColumnToCheckExpression();
			}
		});

		GridData btnAddToChkExpGData = new GridData();
		// The arrow button is 30 pixels high and 55 pixels wide, indented 20 pixels from the table
		// on its left.
		gridComponentStyle(btnAddToChkExpGData, 30, 55, 20, -1);
		addToCheckExpression.setLayoutData(btnAddToChkExpGData);
		addToCheckExpression.setText(MessageConfigLoader.getProperty("CONSTRAINT_NEW_BTN"));

		// Check Expression UI
		chkExpression(innerGroup);

		return composite;
	}

	/**
	 * This field is null until chkExpression runs. It is read by addColumnToCheckExpression and by
	 * subclass hooks.
	 */
	protected StyledText txtChkExp;
	/**
	 * This field is null until availableColumns runs. addColumnToExpression and populateTableItem
	 * must not be called before it is assigned.
	 */
	protected Table availableColumnsTable;

	/**
	 * Returns the available columns ui
	 * 
	 * @param compositeAvailableColumns
	 */
	private void availableColumns(Composite compositeAvailableColumns) {

		Composite tableGroup = new Composite(compositeAvailableColumns, SWT.NONE);
		tableGroup.setLayout(new GridLayout(1, false));

		GridData availableColumnGroupGD = new GridData();
		gridComponentStyle(availableColumnGroupGD, SWT.DEFAULT, SWT.DEFAULT, 10, -1);
		tableGroup.setLayoutData(availableColumnGroupGD);

		// table Label
		Label tableLabel = new Label(tableGroup, SWT.NONE);
		tableLabel.setText(MessageConfigLoader.getProperty("CONSTRAINT_AVAILABLE_COLUMNS"));
		GridData tableLabelGData = new GridData();
		tableLabelGData.verticalAlignment = SWT.TOP;
		tableLabel.setLayoutData(tableLabelGData);

		// Change the label font to BOLD
		FontData[] tableLabelFD = tableLabel.getFont().getFontData();
		// Only the first FontData entry is changed and used. It becomes a 9-point bold font.
		tableLabelFD[0].setHeight(9);
		tableLabelFD[0].setStyle(SWT.BOLD);
		tableLabel.setFont(new Font(Display.getCurrent(), tableLabelFD[0]));
		// The font created above holds a native resource that the label does not free on its own,
		// so it is disposed together with the label.
		tableLabel.addDisposeListener(event -> tableLabel.getFont().dispose());

		// Table comp
		availableColumnsTable = new Table(tableGroup, SWT.FULL_SELECTION | SWT.BORDER);

		GridData availableColumnsGData = new GridData();
		gridComponentStyle(availableColumnsGData, 130, 200, -1, -1);
		availableColumnsTable.setLayoutData(availableColumnsGData);
		availableColumnsTable.setLinesVisible(true);
		availableColumnsTable.setHeaderVisible(true);
		// This is called only after the table is assigned, because the listener is attached to
		// availableColumnsTable.
		addColumnToExpression();

		// Table header defining
		TableColumn column1 = new TableColumn(availableColumnsTable, SWT.NONE);
		column1.setText(MessageConfigLoader.getProperty("CONSTRAINT_COLUMN_NAME"));
		// Column 0 holds the name that addColumnToCheckExpression appends. Column 1 holds only the
		// data type for display.
		column1.setWidth(120);

		TableColumn column2 = new TableColumn(availableColumnsTable, SWT.NONE);
		column2.setText(MessageConfigLoader.getProperty("CONSTRAINT_DATA_TYPE"));
		column2.setWidth(85);

		SwtTableMenuConfiguration menuConfig = new SwtTableMenuConfiguration();
		menuConfig.addCopyMenuItem(availableColumnsTable);

		// The hook runs after both columns exist, so subclasses can set text at indexes 0 and 1.
		populateTableItem();
	}

	/**
	 * Adds the selected column to the check expression on double click
	 */
	private void addColumnToExpression() {
		availableColumnsTable.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(MouseEvent event) {
				// Only a double-click acts. The empty mouseDown and mouseUp methods exist because
				// MouseListener requires all three.
				CheckConstraintCommonDialog.this.addColumnToCheckExpression();

			}

			@Override
			public void mouseDown(MouseEvent event) {

			}

			@Override
			public void mouseUp(MouseEvent event) {

			}
		});
	}

	/**
	 * Populates the table item.
	 */
	protected void populateTableItem() {
	}

	/**
	 * To populate the exist check expression
	 */
	protected void populateCheckExpression() {
	}

	/**
	 * check expression ui
	 * 
	 * @param compositeChkExpression
	 */
	protected void chkExpression(Composite compositeChkExpression) {
		Composite chkExpGroup = new Composite(compositeChkExpression, SWT.NONE);
		chkExpGroup.setLayout(new GridLayout(1, false));

		GridData chkExpressionGroupGD = new GridData();
		chkExpressionGroupGD.verticalAlignment = GridData.CENTER;
		chkExpGroup.setLayoutData(chkExpressionGroupGD);

		// check expression label
		Label chkExpLabel = new Label(chkExpGroup, SWT.NONE);
		chkExpLabel.setText(MessageConfigLoader.getProperty("CONSTRAINT_CHECK_EXPRESSION"));
		FontData[] chkExpLabelFD = chkExpLabel.getFont().getFontData();
		chkExpLabelFD[0].setHeight(9);
		chkExpLabelFD[0].setStyle(SWT.BOLD);
		chkExpLabel.setFont(new Font(Display.getCurrent(), chkExpLabelFD[0]));
		chkExpLabel.addDisposeListener(event -> chkExpLabel.getFont().dispose());

		GridData chkExpLabelGData = new GridData();
		gridComponentStyle(chkExpLabelGData, SWT.DEFAULT, SWT.DEFAULT, 15, -1);
		chkExpLabel.setLayoutData(chkExpLabelGData);

		// check expression and star text box
		Composite textBoxChkExp = new Composite(chkExpGroup, SWT.NONE);
		// The two columns place the red star and the text box side by side.
		textBoxChkExp.setLayout(new GridLayout(2, false));
		GridData txtBoxChkExpGData = new GridData();
		txtBoxChkExpGData.verticalAlignment = SWT.TOP;
		textBoxChkExp.setLayoutData(txtBoxChkExpGData);

		// Star label
		Label starSymbol = new Label(textBoxChkExp, SWT.NONE);
		starSymbol.setText("*");
		// The pure-red star marks the expression as required input.
		starSymbol.setForeground(new Color(Display.getCurrent(), 255, 0, 0));
		GridData starGData = new GridData();
		starGData.verticalAlignment = SWT.TOP;
		starSymbol.setLayoutData(starGData);
		FontData[] starSymbolLabelFD = starSymbol.getFont().getFontData();
		starSymbolLabelFD[0].setHeight(11);
		starSymbolLabelFD[0].setStyle(SWT.BOLD);
		starSymbol.setFont(new Font(Display.getCurrent(), starSymbolLabelFD[0]));
		starSymbol.addDisposeListener(event -> starSymbol.getFont().dispose());

		// check expression text box
		txtChkExp = new StyledText(textBoxChkExp, SWT.BORDER | SWT.WRAP);

		GridData txtChkExpGData = new GridData();
		// The text box is 145 pixels high and 300 pixels wide. SWT.WRAP lets long expressions wrap
		// within that width.
		gridComponentStyle(txtChkExpGData, 145, 300, -1, -1);
		txtChkExp.setLayoutData(txtChkExpGData);

		// This runs after txtChkExp is assigned, so a subclass can set its initial text.
		populateCheckExpression();

	}

	/**
	 * wrapper method to set the values for Grid data of a particular component
	 * 
	 * @param gd
	 *            gridData
	 * @param heightHint
	 *            composite height
	 * @param widthHint
	 *            composite width
	 * @param horizontalIndent
	 *            composite horizontal indent
	 * @param verticalIndent
	 *            composite vertical indent
	 */
	protected void gridComponentStyle(GridData gd, int heightHint, int widthHint, int horizontalIndent,
			int verticalIndent) {

		// All four fields are overwritten on every call, so any earlier values on gd are lost. The
		// gd argument must not be null.
		gd.heightHint = heightHint;
		gd.widthHint = widthHint;
		gd.horizontalIndent = horizontalIndent;
		gd.verticalIndent = verticalIndent;
	}

	/**
	 * Adds selected table value to check expression
	 */
	private void addColumnToCheckExpression() {
		// getSelectionIndex returns -1 when no row is selected, so a click with no selection
		// changes nothing.
		if (availableColumnsTable.getSelectionIndex() >= 0) {
			// The text is appended at the end with no separator. For example, adding column "a" to
			// "x > 1" gives "x > 1a".
			txtChkExp.append(availableColumnsTable.getSelection()[0].getText(0));
		}

	}
}
