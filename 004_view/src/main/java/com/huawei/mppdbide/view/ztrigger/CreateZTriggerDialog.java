/*
 * Collects a trigger name, firing time, event, target table and a row-or-statement level choice,
 * and turns them into a CREATE OR REPLACE TRIGGER skeleton that it opens in a new SQL terminal.
 * createDialogArea builds the widgets and fills the combos. The OK button leads to
 * performOKAction, which gets its text from generateTriggerDDLBaseOnWidgetValue. That method first
 * assembles a MessageFormat pattern from the clause constants and then substitutes the widget
 * values. The zTable passed in sets the target database, the namespace prefix and the table
 * preselected in the combo.
 */
package com.huawei.mppdbide.view.ztrigger;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTableMetaData;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectGroup;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.ui.terminal.SQLTerminal;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.icon.IconUtility;
import com.huawei.mppdbide.view.utils.icon.IiconPath;

import java.text.MessageFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateZTriggerDialog extends Dialog {
    /**
     * The event strings are inserted verbatim as placeholder {2}, so each must read as
     * trigger-event syntax on its own. The order the user sees is set by initializeWidgetValues,
     * not by these declarations.
     */
    private static final String EVENT_INSERT_OR_DELETE_OR_UPDATE = "insert or delete or update";
    private static final String EVENT_DELETE_OR_UPDATE = "delete or update";
    private static final String EVENT_INSERT_OR_UPDATE = "insert or update";
    private static final String EVENT_INSERT_OR_DELETE = "insert or delete";
    private static final String EVENT_UPDATE = "update";
    private static final String EVENT_DELETE = "delete";
    private static final String EVENT_INSERT = "insert";

    /**
     * Inserted verbatim as placeholder {1}, just before the event text and on the same line.
     */
    private static final String FIRE_AFTER = "after";
    private static final String FIRE_BEFORE = "before";

    // Clear button id
    private static final int CLEAR_BUTTON_ID = 1000;

    /**
     * Together these clauses form one MessageFormat pattern, and the brace numbers follow the
     * argument order of the final format call: 0 name, 1 fire, 2 event, 3 table, 4 level. Since
     * the text is parsed as a pattern, adding a single quote or a brace to any clause changes how
     * it is formatted.
     */
    private static final String CREATE_OR_REPLACE_TRIGGER_CLAUSE = "create or replace trigger {0}";
    private static final String CREATE_TRIGGER_FIRE_CLAUSE = "  {1}";
    private static final String CREATE_TRIGGER_EVENT_CLAUSE = " {2}";
    private static final String CREATE_TRIGGER_TABLE_CLAUSE = "  on {3}";
    /**
     * Has no line separator of its own. The substituted value carries any line break, so an empty
     * level puts "declare" straight after the table line.
     */
    private static final String CREATE_TRIGGER_LEVEL_CLAUSE = "{4}";
    private static final String CREATE_TRIGGER_DECLARE_CLAUSE = "declare";
    private static final String CREATE_TRIGGER_VARIABLE_CLAUSE = "  -- local variables here";
    private static final String CREATE_TRIGGER_BEGIN_CLAUSE = "begin";
    private static final String CREATE_TRIGGER_BODY_CLAUSE = "  null;";
    private static final String CREATE_TRIGGER_END_CLAUSE = "end;";
    /**
     * Used when the statement-level box is unchecked. When the box is checked, the empty clause
     * below is used instead and no row-level line is written.
     */
    private static final String CREATE_TRIGGER_FOR_EACH_ROW_CLAUSE = "for each row";
    private static final String CREATE_TRIGGER_STATEMENT_LEVEL_CLAUSE = "";

    private Text triggerNameText;
    private Combo fireCombo;
    private Combo eventCombo;
    private Combo tableCombo;
    private Button statementLevelBtn;

    private ZTableMetaData zTable;

    /**
     * Constructor.
     * 
     * @param parentShell
     *            the parent shell.
     * @param zTable
     *            the table.
     */
    public CreateZTriggerDialog(Shell parentShell, ZTableMetaData zTable) {
        super(parentShell);
        this.zTable = zTable;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setImage(IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, getClass()));
        // A minimum width of 380 pixels; a height of 0 leaves the height to the layout.
        newShell.setMinimumSize(380, 0);
        newShell.setText(MessageConfigLoader.getProperty("CREATE_TRIGGER_DIALOG_TITLE"));
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite mainComposite = (Composite) super.createDialogArea(parent);
        // Set the layout data
        mainComposite.setLayout(new GridLayout(2, false));
        // The grid set above has two columns, so each createLabel call followed by one control
        // makes one row. Creating the widgets in another order would put labels next to the wrong
        // controls.
        mainComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        // Create the trigger name label
        createLabel(mainComposite, "CREATE_TRIGGER_DIALOG_TRIGGER_NAME");

        // Create the trigger name text
        triggerNameText = new Text(mainComposite, SWT.BORDER);
        triggerNameText.setData("org.eclipse.swtbot.widget.key", "ID_CREATE_TRIGGER_TRIGGER_NAME_TEXT_001");
        triggerNameText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

        // Create the fire label
        createLabel(mainComposite, "CREATE_TRIGGER_DIALOG_FIRE");
        // Create the fire combo
        fireCombo = createCombo(mainComposite, "ID_CREATE_TRIGGER_FIRE_COMBO_001");

        // create the event label
        createLabel(mainComposite, "CREATE_TRIGGER_DIALOG_EVENT");
        // Create the event combo
        eventCombo = createCombo(mainComposite, "ID_CREATE_TRIGGER_EVENT_COMBO_001");

        // create the table label
        createLabel(mainComposite, "CREATE_TRIGGER_DIALOG_TABLE");
        // Create the table combo
        tableCombo = createCombo(mainComposite, "ID_CREATE_TRIGGER_TABLE_COMBO_001");

        // create the level
        createLabel(mainComposite, "CREATE_TRIGGER_DIALOG_STATEMENT_LEVEL");
        // Create the level check button
        statementLevelBtn = new Button(mainComposite, SWT.CHECK);
        statementLevelBtn.setData("org.eclipse.swtbot.widget.key", "ID_CREATE_TRIGGER_STATEMENT_LEVEL_BTN_001");
        statementLevelBtn.setLayoutData(new GridData(SWT.LEFT, GridData.CENTER, false, false));

        // initialize the widget values.
        initializeWidgetValues();

        return mainComposite;
    }

    private void createLabel(Composite mainComposite, String labelMessageCode) {
        Label label = new Label(mainComposite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.RIGHT, GridData.CENTER, false, false));
        label.setText(MessageConfigLoader.getProperty(labelMessageCode));
    }

    private Combo createCombo(Composite mainComposite, String comboId) {
        // READ_ONLY limits the user to the listed items. getText then returns the selected item,
        // or empty text when nothing is selected, as after Clear.
        Combo combo = new Combo(mainComposite, SWT.READ_ONLY);
        combo.setData("org.eclipse.swtbot.widget.key", comboId);
        combo.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        return combo;
    }

    /**
     * Must run after createDialogArea has created the combos, because it adds items to them
     * directly. The fire and event lists are fixed, and the table list holds every table under
     * zTable's parent.
     */
    private void initializeWidgetValues() {
        fireCombo.add(FIRE_BEFORE);
        fireCombo.add(FIRE_AFTER);

        eventCombo.add(EVENT_INSERT);
        eventCombo.add(EVENT_DELETE);
        eventCombo.add(EVENT_UPDATE);
        eventCombo.add(EVENT_INSERT_OR_DELETE);
        eventCombo.add(EVENT_INSERT_OR_UPDATE);
        eventCombo.add(EVENT_DELETE_OR_UPDATE);
        eventCombo.add(EVENT_INSERT_OR_DELETE_OR_UPDATE);

        // indexCnt is the position each name is inserted at, so the same index can select the
        // dialog's own table. Example: parent tables A, B, C with zTable named B, so B is inserted
        // at 1 and selected. If two names equal zTable's name, the later one ends up selected.
        int indexCnt = 0;
        OLTPObjectGroup<ZTableMetaData> zTables = zTable.getParent().getzTables();
        for (ZTableMetaData zTableMetaData : zTables) {
            String optionTableName = zTableMetaData.getName();
            tableCombo.add(optionTableName, indexCnt);

            if (optionTableName.equals(zTable.getName())) {
                tableCombo.select(indexCnt);
            }
            indexCnt++;
        }
    }

    /**
     * The ids given here are the values buttonPressed switches on. CLEAR_BUTTON_ID is a custom id,
     * so the Clear button has no default handling.
     */
    protected void createButtonsForButtonBar(Composite parent) {
        Button finishButton = createButton(parent, IDialogConstants.OK_ID,
                MessageConfigLoader.getProperty("BTN_OK"), false);
        finishButton.setData("org.eclipse.swtbot.widget.key",
                "ID_TXT_CREATE_VIEW_FINISH_BUTTON_001");

        Button clearButton = createButton(parent, CLEAR_BUTTON_ID,
                MessageConfigLoader.getProperty("BTN_CLEAR"), false);
        clearButton.setData("org.eclipse.swtbot.widget.key",
                "ID_TXT_CREATE_VIEW_CLEAR_BUTTON_001");

        Button cancelButton = createButton(parent, IDialogConstants.CANCEL_ID,
                MessageConfigLoader.getProperty("BTN_CANCEL"), false);
        cancelButton.setData("org.eclipse.swtbot.widget.key",
                "ID_TXT_CREATE_VIEW_CANCEL_BUTTON_001");
    }

    /**
     * Overrides the default handling. Cancel closes directly, Clear leaves the dialog open, and
     * any other id is ignored.
     */
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
            case IDialogConstants.OK_ID:
                performOKAction();
                break;
            case IDialogConstants.CANCEL_ID:
                close();
                break;
            case CLEAR_BUTTON_ID:
                clearWidgetValues();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five inputs but keeps the combo items, so the user can choose again without
     * reopening the dialog.
     */
    private void clearWidgetValues() {
        triggerNameText.setText("");
        fireCombo.deselectAll();
        eventCombo.deselectAll();
        tableCombo.deselectAll();
        statementLevelBtn.setSelection(false);
    }

    /**
     * If no terminal is created, the method returns and the dialog stays open with its values.
     * Otherwise the DDL is placed in the terminal, the dialog is closed, and only then does the
     * terminal get focus.
     */
    private void performOKAction() {
    	 SQLTerminal terminal = UIElement.getInstance().createNewTerminal(zTable.getDatabase());
         if(terminal == null)
        	 return;
        terminal.setDocumentContent(generateTriggerDDLBaseOnWidgetValue());
        close();
        terminal.onFocus();
    }

    private String generateTriggerDDLBaseOnWidgetValue() {

        StringBuilder triggerDDLTemplate = new StringBuilder(128);

        // trigger
        triggerDDLTemplate.append(CREATE_OR_REPLACE_TRIGGER_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);

        // fire
        triggerDDLTemplate.append(CREATE_TRIGGER_FIRE_CLAUSE);
        // event
        triggerDDLTemplate.append(CREATE_TRIGGER_EVENT_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);

        // table
        triggerDDLTemplate.append(CREATE_TRIGGER_TABLE_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);

        // level
        triggerDDLTemplate.append(CREATE_TRIGGER_LEVEL_CLAUSE);

        // declare
        triggerDDLTemplate.append(CREATE_TRIGGER_DECLARE_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);
        // variable section
        triggerDDLTemplate.append(CREATE_TRIGGER_VARIABLE_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);

        // begin
        triggerDDLTemplate.append(CREATE_TRIGGER_BEGIN_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);
        // body
        triggerDDLTemplate.append(CREATE_TRIGGER_BODY_CLAUSE);
        triggerDDLTemplate.append(MPPDBIDEConstants.LINE_SEPARATOR);

        // end
        triggerDDLTemplate.append(CREATE_TRIGGER_END_CLAUSE);

        // Both the trigger name and the chosen table are prefixed with the namespace of the
        // dialog's own table, even when the combo names a different table.
        String namespaceName = zTable.getNamespace().getName();
        String triggerName = namespaceName + "." + triggerNameText.getText();
        String tableName = namespaceName + "." + tableCombo.getText();

        // The template is formatted only once, here. For the level argument, + binds before ?:, so
        // a checked box gives empty text and an unchecked box gives "for each row" plus a
        // separator. Example: namespace S, name trg1, before, insert, table T1, box unchecked
        // gives "create or replace trigger S.trg1", "  before insert", "  on S.T1", "for each
        // row", "declare", and so on down to "end;".
        return MessageFormat.format(triggerDDLTemplate.toString(), triggerName, fireCombo.getText(), eventCombo.getText(), tableName,
                statementLevelBtn.getSelection() ? CREATE_TRIGGER_STATEMENT_LEVEL_CLAUSE : CREATE_TRIGGER_FOR_EACH_ROW_CLAUSE
                        + MPPDBIDEConstants.LINE_SEPARATOR);
    }
}
