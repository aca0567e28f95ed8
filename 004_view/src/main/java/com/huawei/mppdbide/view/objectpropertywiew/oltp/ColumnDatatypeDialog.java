/*
 * Shows a JFace dialog where the user picks a column data type from the supplied list and sets its
 * size, scale and CHAR/BYTE length semantics, then builds a SQL-style type string from those
 * choices. createDialogArea builds a row of four cells: the type combo, filled and preselected
 * from the row data, then the size spinner, the CHAR checkbox and the scale spinner, which are
 * initialized from the same row data. The combo must be populated before the spinners are
 * initialized, because population sets the precision and scale flags that initialization reads.
 * formatSelectedDatatype reads the widgets and stores the string that getFormattedString returns,
 * so it has to run before the widgets are disposed.
 */
package com.huawei.mppdbide.view.objectpropertywiew.oltp;

import com.huawei.mppdbide.adapter.IDataType;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * 
 * Title: class
 * 
 * Description: The Class ColumnDatatypeDialog.
 * 
 */
public class ColumnDatatypeDialog extends Dialog {

    private Combo comboClmDataType;
    private Spinner spinnerPrevSize;
    private Spinner spinnerScale;
    private String formattedString;
    private List<IDataType> supportedDatatypes;
    private Button okButton;
    private Button cancelButton;
    /**
     * Current column's type name, precision, scale and CHAR flag; it seeds the initial combo
     * selection and widget values.
     */
    private DatatypeRowData rowData;
    /**
     * Set by populateDatatypeInCombo only when a list entry matches the row's type; otherwise both
     * flags stay false and the spinners start disabled.
     */
    private boolean isPrecSupported;
    private boolean isScaleSupported;
    private Button useCharBtn;

    public ColumnDatatypeDialog(Shell shell, List<IDataType> supportedDatatypes, Object rowData) {
        super(shell);
        this.supportedDatatypes = supportedDatatypes;
        // The Object argument must be a DatatypeRowData or this cast throws ClassCastException; a
        // null passes the cast but fails later when the combo is populated.
        this.rowData = (DatatypeRowData) rowData;
    }

    /**
     * 
     * @param parent
     * @return Control
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        createEditColGroup(container);
        return container;
    }

    /**
     * 
     * Title: createEditColGroup Description:
     * 
     * @param container
     *            void
     */
    public void createEditColGroup(Composite container) {
        Composite compositeColumns = new Composite(container, SWT.NONE);
        // Four columns hold, in creation order, the type cell, the size cell, the CHAR cell and
        // the scale cell.
        compositeColumns.setLayout(new GridLayout(4, false));
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.verticalSpan = 2;
        compositeColumns.setLayoutData(gridData);
        createDTypeContainer(compositeColumns);
        createSpinners(compositeColumns);
    }

    /**
     * 
     * Title: createDTypeContainer Description:
     * 
     * @param compositeColumns
     */
    protected void createDTypeContainer(Composite compositeColumns) {
        Composite dTypeContainer = new Composite(compositeColumns, SWT.NONE);
        dTypeContainer.setLayout(new GridLayout(1, false));
        GridData gridDataNC = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridDataNC.verticalSpan = 2;
        dTypeContainer.setLayoutData(gridDataNC);

        Label lblDataType = new Label(dTypeContainer, SWT.NONE);
        GridData lblGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        lblDataType.setLayoutData(lblGData);
        lblDataType.setText(MessageConfigLoader.getProperty("DATA_TYPE"));

        comboClmDataType = new Combo(dTypeContainer, SWT.READ_ONLY);
        GridData comboClmDataTypeGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        comboClmDataType.setLayoutData(comboClmDataTypeGD);
        // The listener uses the spinners and checkbox, which are created after this method; it
        // only fires on user selection, so they exist by then.
        comboClmDataType.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                String text = comboClmDataType.getText();
                // Every new pick resets size, scale and CHAR to defaults so values from the
                // previous type never carry over.
                spinnerPrevSize.setSelection(0);
                spinnerScale.setSelection(0);
                useCharBtn.setSelection(false);
                supportedDatatypes.forEach(item -> {
                    // If no entry matches, the spinners keep their previous enabled state; with
                    // duplicate display names, the last match wins.
                    if (item.getDatatypeDisplayName().equals(text)) {
                        boolean precisionSupported = item.isPrecisionSupported();
                        boolean scaleSupported = item.isScaleSupported();
                        spinnerPrevSize.setEnabled(precisionSupported);
                        spinnerScale.setEnabled(scaleSupported);
                    }
                    // This depends only on the combo text, so each iteration sets the same value.
                    useCharBtn.setEnabled(isCharacterDatatype(text));
                });
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });
        // Runs before createSpinners so the support flags are ready for initializeDatatypeOptions.
        populateDatatypeInCombo();
    }

    /**
     * Title: populateDatatypeInCombo Description:
     */
    protected void populateDatatypeInCombo() {
        int selectedIndex = 0;
        for (int index = 0; index < supportedDatatypes.size(); index++) {
            comboClmDataType.add(supportedDatatypes.get(index).getDatatypeDisplayName());
            // The row's type may match either the entry's toString or its display name; if several
            // entries match, the last one is selected, and with no match index 0 is selected.
            if (rowData.getDataTypeName() != null && (rowData.getDataTypeName().equals(supportedDatatypes.get(index)
                    .toString()) || rowData.getDataTypeName().equals(supportedDatatypes.get(index).getDatatypeDisplayName()))) {
                selectedIndex = index;
                isPrecSupported = supportedDatatypes.get(selectedIndex).isPrecisionSupported();
                isScaleSupported = supportedDatatypes.get(selectedIndex).isScaleSupported();
            }
        }
        comboClmDataType.select(selectedIndex);
        // Seeds the result with the plain type name so getFormattedString returns something even
        // if formatSelectedDatatype is never called.
        formattedString = comboClmDataType.getText();
    }

    /**
     * 
     * Title: createSpinners Description:
     * 
     * @param compositeColumns
     */
    protected void createSpinners(Composite compositeColumns) {
        createSizeComposite(compositeColumns);
        createCharUsedComposite(compositeColumns);
        createScaleComposite(compositeColumns);
        // Must run after all three widgets exist, since it enables and fills each of them.
        initializeDatatypeOptions();
    }

    /**
     * Title: createScaleComposite Description:
     * 
     * @param compositeColumns
     */
    private void createScaleComposite(Composite compositeColumns) {

        // "Scale" composite starts.
        Composite scaleContainer = new Composite(compositeColumns, SWT.NONE);
        scaleContainer.setLayout(new GridLayout(1, false));
        GridData scaleGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        scaleGData.verticalSpan = 2;
        scaleContainer.setLayoutData(scaleGData);

        Label lblScale = new Label(scaleContainer, SWT.NONE);
        GridData lblscaleGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        lblScale.setLayoutData(lblscaleGData);
        lblScale.setText(MessageConfigLoader.getProperty("SCALE_MSG"));

        spinnerScale = new Spinner(scaleContainer, SWT.BORDER);
        GridData spScaleGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        spScaleGData.widthHint = 50;
        spinnerScale.setLayoutData(spScaleGData);

        // "Scale" composite ends here.
    }

    /**
     * Title: createCharUsedComposite Description:
     * 
     * @param compositeColumns
     */
    private void createCharUsedComposite(Composite compositeColumns) {
        // "Char used" Composite begin
        Composite charUsedContainer = new Composite(compositeColumns, SWT.NONE);
        charUsedContainer.setLayout(new GridLayout(2, false));
        GridData charUsedGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        charUsedContainer.setLayoutData(charUsedGData);

        // Empty label spanning both columns pushes the CHAR label and checkbox down so they line
        // up with the spinners below their labels.
        new Label(charUsedContainer, SWT.NONE).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

        Label lblCharUsed = new Label(charUsedContainer, SWT.NONE);
        GridData lblCharUsedGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        lblCharUsedGData.horizontalAlignment = SWT.END;
        lblCharUsed.setLayoutData(lblCharUsedGData);
        lblCharUsed.setText(MessageConfigLoader.getProperty("USE_CHAR"));

        useCharBtn = new Button(charUsedContainer, SWT.CHECK);
        GridData useCharBtnGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        useCharBtn.setLayoutData(useCharBtnGData);

        // "Char used" Composite end
    }

    /**
     * Title: createSizeComposite Description:
     * 
     * @param compositeColumns
     */
    private void createSizeComposite(Composite compositeColumns) {
        // "Size" Composite begin
        Composite sizeContainer = new Composite(compositeColumns, SWT.NONE);
        sizeContainer.setLayout(new GridLayout(1, false));
        GridData sizeGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        sizeGData.verticalSpan = 2;
        sizeContainer.setLayoutData(sizeGData);

        Label lblPre = new Label(sizeContainer, SWT.NONE);
        GridData lblsizeGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        lblPre.setLayoutData(lblsizeGData);
        lblPre.setText(MessageConfigLoader.getProperty("SIZE"));

        spinnerPrevSize = new Spinner(sizeContainer, SWT.BORDER);
        GridData spinnerPrevSizeGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        spinnerPrevSize.setLayoutData(spinnerPrevSizeGD);
        // The size spinner is widened to the full int range; the scale spinner keeps the Spinner
        // default range.
        spinnerPrevSize.setMaximum(Integer.MAX_VALUE);
    }

    /**
     * Title: initializeDatatypeOptions Description:
     */
    private void initializeDatatypeOptions() {
        // Everything starts disabled; a spinner is enabled only when the row has a value and the
        // matched type supports it, so a supported type with a null precision stays disabled until
        // the user picks a type again.
        spinnerPrevSize.setEnabled(false);
        useCharBtn.setEnabled(false);
        spinnerScale.setEnabled(false);

        if (rowData.getColPrecision() != null && isPrecSupported) {
            // parseInt throws NumberFormatException if the stored precision is not a plain
            // integer; the same applies to scale below.
            spinnerPrevSize.setSelection(Integer.parseInt(rowData.getColPrecision()));
            spinnerPrevSize.setEnabled(true);
        }
        if (rowData.getColScale() != null && isScaleSupported) {
            spinnerScale.setSelection(Integer.parseInt(rowData.getColScale()));
            spinnerScale.setEnabled(true);
        }
        // Checked against the row's type name rather than the combo text, so a row matched only
        // through toString may differ here.
        useCharBtn.setEnabled(isCharacterDatatype(rowData.getDataTypeName()));
        useCharBtn.setSelection(rowData.getCharUsed());
    }

    /**
     * @param parent
     *            void
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, IDialogConstants.OK_ID,
                MessageConfigLoader.getProperty("EXEC_PLAN_OK"), true);
        // Widget key lets SWTBot UI tests find the button by this id.
        okButton.setData("org.eclipse.swtbot.widget.key", "ID_BUT_CONNECTION_OK_001");
        cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
                MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_CANC"), false);
        cancelButton.setData("org.eclipse.swtbot.widget.key", "ID_BUT_CONNECTION_CANCEL_002");

    }

    /**
     * Types whose precision and scale go inside the name rather than at the end, so they need
     * their own formatting.
     */
    private static final List<String> DATETIME_DATATYPES = Arrays.asList("TIMESTAMP WITH TIME ZONE", // Datetime
            "TIMESTAMP WITH LOCAL TIME ZONE", // Datetime
            "INTERVAL YEAR TO MONTH", // Datetime
            "INTERVAL DAY TO SECOND"); // Datetime
    
    /**
     * Title: formatSelectedDatatype Description:
     */
    public void formatSelectedDatatype() {
        if (DATETIME_DATATYPES.contains(comboClmDataType.getText())) {
            formatDatetimeDatatype();
        } else {
            formatDatatypeDefaultAction();
        }
    }

    /**
     * Example: "TIMESTAMP WITH TIME ZONE" with size 3 and scale 0 splits into four words, appends
     * "TIMESTAMP", adds "(3)", appends " WITH TIME ZONE" and skips the zero scale, giving
     * "TIMESTAMP(3) WITH TIME ZONE".
     */
    private void formatDatetimeDatatype() {
        StringBuilder formattedStringBuilder = new StringBuilder(128);

        // Handle first word of datatype
        String[] parts = comboClmDataType.getText().split(" ");
        formattedStringBuilder.append(parts[0]);
        int idx = 1;
        // INTERVAL types keep their second word before the precision, so "INTERVAL DAY TO SECOND"
        // with size 2 and scale 6 becomes "INTERVAL DAY(2) TO SECOND(6)".
        if ("INTERVAL".equals(formattedStringBuilder.toString())) {
            formattedStringBuilder.append(" " + parts[1]);
            idx = 2;
        }

        // Handle precision
        String precisionValue = spinnerPrevSize.getText();
        formatInnerBracket(formattedStringBuilder, precisionValue);

        // Handle remaining words of datatype
        for (; idx < parts.length; idx++) {
            formattedStringBuilder.append(" " + parts[idx]);
        }

        // Handle scale
        String scaleValue = spinnerScale.getText();
        formatInnerBracket(formattedStringBuilder, scaleValue);
        
        formattedString = formattedStringBuilder.toString();
    }

    private void formatInnerBracket(StringBuilder sb, String value) {
        // An empty or zero value adds nothing, so an unset spinner leaves the name unchanged.
        if (!value.isEmpty() && !value.equals("0")) {
            sb.append('(');
            sb.append(value);
            sb.append(')');
        }
    }

    /**
     * Example: "NUMBER" with size 10 and scale 2 gives "NUMBER(10,2)"; "VARCHAR2" with size 20 and
     * CHAR checked gives "VARCHAR2(20 CHAR)".
     */
    private void formatDatatypeDefaultAction() {
        StringBuilder formattedStringBuilder = new StringBuilder(128);

        formattedStringBuilder.append(comboClmDataType.getText());

        String precisionValue = spinnerPrevSize.getText();
        String scaleValue = spinnerScale.getText();

        // With size zero or empty the bare type name is returned, even if a scale is set.
        if (!precisionValue.isEmpty() && !precisionValue.equals("0")) {
            formattedStringBuilder.append('(');
            formattedStringBuilder.append(precisionValue);

            // Character types get a CHAR/BYTE unit instead of a scale, so any scale value is
            // dropped for them.
            if (isCharacterDatatype(comboClmDataType.getText())) {
                formattedStringBuilder.append(" ");
                formattedStringBuilder.append(useCharBtn.getSelection() ? "CHAR" : "BYTE");
            } else {
                if (!scaleValue.isEmpty() && !"0".equals(scaleValue)) {
                    formattedStringBuilder.append(',');
                    formattedStringBuilder.append(scaleValue);
                }
            }
            formattedStringBuilder.append(')');
        }
        formattedString = formattedStringBuilder.toString();
    }

    /**
     * Title: getFormattedString Description:
     *
     * @return String
     */
    public String getFormattedString() {
        return formattedString;
    }

    /**
     * @param newShell
     *            void
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(
                MessageConfigLoader.getProperty("EDIT_PROPERTIES_COLUMN_DATATYPE_DIALOG_TITLE"));
    }

    /**
     * Title: isCharacterDatatype
     * Description: 
     * @param dataType
     * @return boolean
     */
    private boolean isCharacterDatatype(String dataType) {
        // Guard is needed because a switch on a null String throws NullPointerException; the match
        // below is exact and case-sensitive.
        if (dataType == null) {
            return false;
        }
        switch (dataType) {
        case "CHAR":
        case "VARCHAR":
        case "VARCHAR2":
            return true;
        }

        return false;
    }
}
