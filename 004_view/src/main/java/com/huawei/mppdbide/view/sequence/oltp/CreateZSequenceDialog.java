/*
 * Defines a modal dialog that collects the settings for a new sequence on a General tab and shows
 * the generated SQL on a SQL Preview tab. Listeners on the input fields keep the grey "current
 * default" hint labels in line with the sign of the increment, and every edit clears both error
 * labels. On OK, setInputToPojo copies the widget values into the shared ZSequenceInfo, a
 * ZSequenceWrapper is built from it, and a CreateZSequenceUIWorkerJob runs in the background. The
 * job reports back through the IDialogWorkerInteraction callbacks: success refreshes the object
 * browser and closes the dialog, and failure writes the server message into both error labels.
 */
package com.huawei.mppdbide.view.sequence.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZSequenceObjectGroup;
import com.huawei.mppdbide.presentation.ZSequenceInfo;
import com.huawei.mppdbide.presentation.ZSequenceWrapper;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.utils.messaging.ProgressBarLabelFormatter;
import com.huawei.mppdbide.view.core.sourceeditor.SQLDocumentPartitioner;
import com.huawei.mppdbide.view.core.sourceeditor.SQLEditorPlugin;
import com.huawei.mppdbide.view.core.sourceeditor.SQLSourceViewerConfig;
import com.huawei.mppdbide.view.core.sourceeditor.SQLSourceViewerDecorationSupport;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.ui.ObjectBrowser;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;
import com.huawei.mppdbide.view.utils.ControlUtils;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.UIVerifier;
import com.huawei.mppdbide.view.utils.icon.IconUtility;
import com.huawei.mppdbide.view.utils.icon.IiconPath;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;

/**
 * The Create Z Sequence dialog(Dialog that opens on creating a sequence)
 */
public class CreateZSequenceDialog extends Dialog implements IDialogWorkerInteraction {

    /**
     * Only the first character of the increment text is compared with this sign to decide whether
     * the sequence counts down, so "-5" is treated as descending and "5" as ascending.
     */
    private static final char NEGATIVE = '-';
    /**
     * Hint text shown as the default maximum, and as the default start when no maximum is typed,
     * whenever the increment starts with a minus sign.
     */
    private static final String MIN_VALUE = "-1";
    /**
     * Display text for the default maximum of an ascending sequence. It is only ever written into
     * a label and is never parsed as a number.
     */
    private static final String MAX_EXTREME_VAL = "(2^63)-1";
    /**
     * Default hint for minimum, increment and start in the ascending case, and the text placed in
     * the cache field when its checkbox is ticked.
     */
    private static final String DEFAULT_VALUE = "1";
    /**
     * Number of characters kept from the fifth line of a long server error before "..." is
     * appended.
     */
    private static final int ERR_MSG_LENGTH = 69;
    /**
     * Model shared by the preview and the create path. It is built once in the constructor and
     * refilled from the widgets by setInputToPojo before every SQL build.
     */
    private ZSequenceInfo info;
    private CreateZSequenceUIWorkerJob workerJob;
    /**
     * Assigned only in performOkOperation and read in onSuccessUIAction, so the success callback
     * relies on an OK press having happened first.
     */
    private ZSequenceWrapper wrapper;
    private Text txtSeqName;
    private Button cycleBtn;
    private ZSequenceObjectGroup zsequenceGroup;
    private Text txtMinValue;
    private Text txtMaxValue;
    private Text txtIncreBy;
    private Text txtStrtValue;
    private Text txtCacheValue;
    /**
     * Created in createButtonsForButtonBar and disabled there. The name field's modify listener
     * enables it only while the name is non-empty.
     */
    private Button finishBtn;
    private Button cacheBtn;
    private Button caseBtn;
    private Button orderBtn;
    /**
     * Read-only hint labels: setInputToPojo never reads them, so they affect only what the user
     * sees, not the generated SQL.
     */
    private Label defaultMinValue;
    private Label defaultIncValue;
    private Label defaultMaxValue;
    private Label defaultStrtValue;
    /**
     * Error label on the General tab. Its twin on the preview tab, declared next, always receives
     * the same text.
     */
    private Label errorHandleLbl;
    private Label errorHandleLblInSql;
    /**
     * Set to null by sqlPreviewDecorationCleanup, which is what lets a second close() skip the
     * teardown.
     */
    protected SourceViewer sqlPreviewSourceViewer;
    private TabFolder folder;
    private TabItem generalTab;
    private TabItem previewTab;
    /**
     * Installed by setDecoration after the viewer exists and uninstalled during cleanup on close.
     */
    private SQLSourceViewerDecorationSupport sourceViewerDecorationSupport;

    /**
     * Constructor
     * 
     * @param parentShell Shell
     * @param zsequenceGroup ZSequenceObjectGroup
     */
    public CreateZSequenceDialog(Shell parentShell, ZSequenceObjectGroup zsequenceGroup) {
        super(parentShell);
        // The model is created from the group before any widget exists, because
        // createPreviewInfoGui later reads the database SQL syntax through info's namespace.
        this.info = new ZSequenceInfo(zsequenceGroup);
        this.zsequenceGroup = zsequenceGroup;
    }

    /**
     * @return Label
     */
    public Label getErrorHandleLbl() {
        return errorHandleLbl;
    }

    /**
     * This method is use to set Error message
     * 
     * @param msg String
     */
    public void setErrorHandleLbl(String msg) {
        // Skip the update once the dialog's shell is closed or disposed, because the worker job can
        // report a failure after the dialog is gone. When the message has more than four lines,
        // only the fifth line (index 4) is shown, cut to ERR_MSG_LENGTH characters. For example,
        // an 80-character fifth line becomes its first 69 characters plus "...". A message of
        // four lines or fewer is shown whole, and an empty message clears the label.
        if (getShell() != null && !getShell().isDisposed()) {
            String[] msgList = msg.split(MPPDBIDEConstants.LINE_SEPARATOR);
            String shortMsg = msgList.length > 4
                    ? (msgList[4].length() > ERR_MSG_LENGTH ? msgList[4].substring(0, ERR_MSG_LENGTH) + "..."
                            : msgList[4])
                    : msg;
            this.errorHandleLbl.setText(shortMsg);
        }
    }

    /**
     * 
     * @return Label
     */
    public Label getErrorHandleLblInSql() {
        return errorHandleLblInSql;
    }

    /**
     * This method is use to set Error message
     * 
     * @param msg String
     */
    public void setErrorHandleLblInSql(String msg) {
        // Applies the same dispose check and fifth-line shortening as setErrorHandleLbl, but
        // writes to the label on the SQL Preview tab. The failure callbacks call both methods so
        // the error is visible on whichever tab is open.
        if (getShell() != null && !getShell().isDisposed()) {
            String[] msgList = msg.split(MPPDBIDEConstants.LINE_SEPARATOR);
            String shortMsg = msgList.length > 4
                    ? (msgList[4].length() > ERR_MSG_LENGTH ? msgList[4].substring(0, ERR_MSG_LENGTH) + "..."
                            : msgList[4])
                    : msg;
            this.errorHandleLblInSql.setText(shortMsg);
        }
    }

    /**
     * @return Button
     */
    public Button getCaseBtn() {
        return caseBtn;
    }

    /**
     * 
     * @return String
     */
    public String getTxtSeqName() {
        // Reads the live widget text, so this getter and the ones below only work while the dialog
        // area has not been disposed.
        return txtSeqName.getText();
    }

    /**
     * 
     * @return String
     */
    public String getTxtMinValue() {
        return this.txtMinValue.getText();
    }

    /**
     * 
     * @return String
     */
    public String getTxtMaxValue() {
        return this.txtMaxValue.getText();
    }

    /**
     * 
     * @return String
     */
    public String getTxtIncreBy() {
        return this.txtIncreBy.getText();

    }

    /**
     * 
     * @return String
     */
    public String getTxtStrtValue() {
        return this.txtStrtValue.getText();
    }

    /**
     * 
     * @return String
     */
    public String getTxtCacheValue() {
        return txtCacheValue.getText();
    }

    /**
     * 
     * @return boolean
     */
    public boolean getOrderBtn() {
        // Returns the checkbox state rather than the button itself, and setInputToPojo copies it
        // into the model's order flag.
        return orderBtn.getSelection();
    }

    /**
     * 
     * @return boolean
     */
    public boolean getCycleBtn() {
        return cycleBtn.getSelection();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Builds the tab folder first, then the General tab, then the SQL Preview tab. The preview
        // viewer must exist before setDecoration and the tab listener use it.
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayout(new GridLayout(1, false));
        GridData mainGData = new GridData();
        // Arguments are height, width, horizontal indent, vertical indent: default height, width
        // 570 and indents of 5.
        gridComponentStyle(mainGData, SWT.DEFAULT, 570, 5, 5);
        composite.setLayoutData(mainGData);
        // The folder field must be set before any TabItem or Group is created, because they all
        // use it as their parent.
        addTabFolder(composite);
        /*
         * Create General Tab
         */
        this.generalTab = new TabItem(folder, SWT.NONE);
        generalTab.setText(MessageConfigLoader.getProperty("GENERAL_MSG"));
        // Group that becomes the General tab's control. It holds one inner composite with a
        // four-column grid.
        Group container = getGroupContainer();
        Composite innerGroup = getInnerGroupComposite(container);
        /*
         * Add Widgets to inner group container.
         */
        sequenceName(innerGroup);
        caseBtn(innerGroup);
        minValue(innerGroup);
        incrementBy(innerGroup);
        defaultMinValue(innerGroup);
        defaultIncrValue(innerGroup);
        maxValue(innerGroup);
        startValue(innerGroup);
        defaultMaxValue(innerGroup);
        defaultStrtValue(innerGroup);
        cache(innerGroup);
        ordrBtn(innerGroup);
        cycleBtn(innerGroup);
        errorHandle(innerGroup);
        generalTab.setControl(container);
        /*
         * Create SQL preview Tab.
         */
        this.previewTab = new TabItem(folder, SWT.NONE);
        previewTab.setText(MessageConfigLoader.getProperty("SQL_PREVIEW"));
        Composite compositeSqlpreview = new Composite(folder, SWT.NONE);
        previewTab.setControl(compositeSqlpreview);
        /*
         * Add widgets to SQL preview composite
         */
        createPreviewInfoGui(compositeSqlpreview);
        // Decorations need sqlPreviewSourceViewer, so this call cannot move above
        // createPreviewInfoGui.
        setDecoration();
        folder.addSelectionListener(addFolderSelectionListener());

        return composite;
    }

    private Group getGroupContainer() {
        // Grid with one column so the inner four-column composite fills the group.
        Group container = new Group(folder, SWT.FILL);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout(1, false);
        container.setLayout(layout);
        return container;
    }

    private void addTabFolder(Composite composite) {
        folder = new TabFolder(composite, SWT.NONE);
        GridData mainCompositeGData = new GridData();
        addMainCompositeGDataProperties(mainCompositeGData);
        folder.setLayoutData(mainCompositeGData);
    }

    private Composite getInnerGroupComposite(Group container) {
        Composite innerGroup = new Composite(container, SWT.NONE);
        // Four columns: each input row places two label/field pairs side by side.
        GridLayout innerGLayout = new GridLayout(4, false);
        innerGroup.setLayout(innerGLayout);
        GridData innerGData = new GridData();
        gridComponentStyle(innerGData, SWT.DEFAULT, 500, 10, SWT.DEFAULT);
        innerGroup.setLayoutData(innerGData);
        return innerGroup;
    }

    private SelectionAdapter addFolderSelectionListener() {
        return new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Index 1 is the SQL Preview tab, the second TabItem created. Each switch to it
                // rebuilds the SQL from the current widget values, so the preview always reflects
                // the latest edits. A fresh Document is then connected to the SQL partitioner for
                // highlighting.
                if (folder.getSelectionIndex() == 1) {
                    sqlPreviewSourceViewer.setDocument(new Document(showDDL()));
                    SQLDocumentPartitioner.connectDocument(sqlPreviewSourceViewer.getDocument());
                }
            }
        };
    }

    private void addMainCompositeGDataProperties(GridData mainCompositeGData) {
        mainCompositeGData.horizontalAlignment = SWT.FILL;
        mainCompositeGData.verticalAlignment = SWT.FILL;
        mainCompositeGData.grabExcessHorizontalSpace = false;
        mainCompositeGData.grabExcessVerticalSpace = true;
        // Height hint 400 and width hint 520, with indents overwritten by SWT.DEFAULT.
        gridComponentStyle(mainCompositeGData, 400, 520, SWT.DEFAULT, SWT.DEFAULT);
    }

    private void createPreviewInfoGui(Composite compositeSqlpreview) {

        compositeSqlpreview.setLayout(new GridLayout(1, true));
        // Read-only through both the SWT style and setEditable(false), so the preview can only be
        // regenerated from the General tab.
        this.sqlPreviewSourceViewer = new SourceViewer(compositeSqlpreview, null,
                SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.READ_ONLY);
        sqlPreviewSourceViewer.setEditable(false);
        // Highlighting follows the SQL syntax of the database reached through the model's
        // namespace.
        sqlPreviewSourceViewer.configure(new SQLSourceViewerConfig(info.getNamespace().getDatabase().getSqlSyntax()));
        // The resource manager is tied to the preview composite, so the Courier New font it
        // creates is released when that composite is disposed.
        ResourceManager resManager = new LocalResourceManager(JFaceResources.getResources(), compositeSqlpreview);
        Font font = resManager.createFont(FontDescriptor.createFrom("Courier New", 10, SWT.NORMAL));
        sqlPreviewSourceViewer.getTextWidget().setFont(font);
        // Installs an empty context menu on the preview text widget.
        Menu menu = new Menu(getControl());
        sqlPreviewSourceViewer.getTextWidget().setMenu(menu);
        GridData sqlPreviewGD = new GridData();
        sqlPreviewGD.widthHint = 450;
        sqlPreviewGD.horizontalIndent = 20;
        sqlPreviewGD.verticalIndent = 10;
        sqlPreviewGD.heightHint = 250;
        sqlPreviewSourceViewer.getTextWidget().setLayoutData(sqlPreviewGD);
        this.errorHandleLblInSql = new Label(compositeSqlpreview, SWT.NONE);
        GridData errorGData = new GridData();
        // Height 75, width 480, horizontal indent 17 and vertical indent 59 below the viewer.
        gridComponentStyle(errorGData, 75, 480, 17, 59);
        errorHandleLblInSql.setLayoutData(errorGData);
        errorHandleLblInSql.setForeground(new Color(Display.getCurrent(), 255, 0, 0));
        FontData[] errorFD = errorHandleLblInSql.getFont().getFontData();
        // Skips restyling when the font reports no font data. When a new 9pt italic font is
        // created, a dispose listener frees it together with the label.
        if (errorFD.length > 0) {
            errorFD[0].setHeight(9);
            errorFD[0].setStyle(SWT.ITALIC);
            errorHandleLblInSql.setFont(new Font(Display.getCurrent(), errorFD[0]));
            errorHandleLblInSql.addDisposeListener(event -> errorHandleLblInSql.getFont().dispose());
        }
        errorHandleLblInSql.setVisible(true);
    }

    private Control getControl() {
        return ControlUtils.getControl(sqlPreviewSourceViewer);
    }

    private void sequenceName(Composite container) {
        Label lbsequenceName = new Label(container, SWT.NONE);
        GridData lbsequenceNameGD = new GridData(SWT.FILL, SWT.FILL, true, true);
        lbsequenceNameGD.horizontalAlignment = SWT.RIGHT;
        lbsequenceNameGD.verticalAlignment = SWT.CENTER;
        lbsequenceName.setLayoutData(lbsequenceNameGD);
        lbsequenceName.setText(MessageConfigLoader.getProperty("SEQUENCE_NAME"));
        // Sequence name field, limited to 64 characters below. It carries two modify listeners:
        // one toggles the finish button and one clears errors.
        txtSeqName = new Text(container, SWT.BORDER);
        UIVerifier.setInitTextProperties(txtSeqName);
        GridData datasequenceName = new GridData();
        datasequenceName.grabExcessHorizontalSpace = true;
        datasequenceName.horizontalSpan = 2;
        gridComponentStyle(datasequenceName, 20, 200, SWT.DEFAULT, 8);
        txtSeqName.setLayoutData(datasequenceName);
        txtSeqName.setTextLimit(64);
        // Adds the listener that enables Create. That listener dereferences finishBtn only when
        // the text changes, after the button bar has been built.
        validateFinishBtn();
        txtSeqName.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                clearErrMsg();
            }
        });
    }

    private void validateFinishBtn() {
        txtSeqName.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent event) {
                // Any non-empty text enables the button, including text made only of spaces.
                // Clearing the field disables it again.
                if (txtSeqName.getText().length() > 0) {
                    finishBtn.setEnabled(true);
                } else {
                    finishBtn.setEnabled(false);
                }
            }
        });
    }

    private void caseBtn(Composite container) {
        // Its selection is copied into the model's case-sensitivity flag by setInputToPojo.
        // Toggling it also clears the error labels.
        this.caseBtn = new Button(container, SWT.CHECK);
        caseBtn.setText(MessageConfigLoader.getProperty("CASE_MSG"));
        caseBtn.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                clearErrMsg();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
    }

    private void errorHandle(Composite container) {
        errorHandleLbl = new Label(container, SWT.NONE);
        errorHandleLbl.setText("");
        GridData errorGData = new GridData();
        // Spans all four columns so a long server message gets a full row.
        errorGData.horizontalSpan = 4;
        // Height 75, width 480, vertical indent 75.
        gridComponentStyle(errorGData, 75, 480, SWT.DEFAULT, 75);
        errorHandleLbl.setLayoutData(errorGData);
        errorHandleLbl.setForeground(new Color(Display.getCurrent(), 255, 0, 0));
        FontData[] errorFD = errorHandleLbl.getFont().getFontData();
        if (errorFD.length > 0) {
            errorFD[0].setHeight(9);
            errorFD[0].setStyle(SWT.ITALIC);
            errorHandleLbl.setFont(new Font(Display.getCurrent(), errorFD[0]));
            errorHandleLbl.addDisposeListener(event -> errorHandleLbl.getFont().dispose());
        }
        errorHandleLbl.setVisible(true);
    }

    /**
     * Makes a hint label 8pt italic and gives it a grey system background. The callers then set a
     * light grey (248, 248, 248) background, which replaces the grey set here. The new font is
     * disposed along with the label.
     */
    private void fontData(Label labelToChange) {
        Display display = Display.getCurrent();
        Color grey = Display.getDefault().getSystemColor(SWT.COLOR_GRAY);
        FontData[] fD = labelToChange.getFont().getFontData();
        if (fD.length > 0) {
            fD[0].setHeight(8);
            fD[0].setStyle(SWT.ITALIC);
            labelToChange.setFont(new Font(display, fD[0]));
            labelToChange.addDisposeListener(event -> labelToChange.getFont().dispose());
        }
        labelToChange.setBackground(grey);
    }

    void performOkOperation() {
        // Widgets are copied into the model first, so the SQL, the wrapper and the progress label
        // all use the values shown at the moment of the press.
        setInputToPojo();
        // The returned SQL text is not used here. The wrapper is built from the same info object
        // afterwards.
        info.formQueries();
        wrapper = new ZSequenceWrapper(zsequenceGroup, info);
        // Progress label built from the sequence name, the namespace name and the database name.
        String progressLabel = ProgressBarLabelFormatter.getProgressLabelForOLTPOBjectsWithMsg(info.getSequenceName(),
                info.getZNamespaceName(), info.getNamespace().getDatabase().getDbName(),
                "CREATE_SEQ_PROGRESS_NAME");
        workerJob = new CreateZSequenceUIWorkerJob(progressLabel, wrapper,
                MessageConfigLoader.getProperty("CREATE_NEW_SEQUENCE"), this);
        // The job runs in the background and the dialog stays open. It closes only in
        // onSuccessUIAction, and failures leave it open with the error shown.
        workerJob.schedule();
    }

    @Override
    protected void buttonPressed(int buttonId) {

        // OK runs the create job instead of the default okPressed, so the dialog does not close
        // here. Any other button, such as Cancel, goes through close() and its cleanup.
        if (buttonId == IDialogConstants.OK_ID) {
            performOkOperation();
        } else {
            close();
        }

    }

    @Override
    public boolean close() {
        // Cleanup runs before super.close disposes the widgets, while the viewer and its document
        // can still be reached.
        sqlPreviewDecorationCleanup();
        return super.close();
    }

    /**
     * Tears down the preview: it unconfigures the viewer, disconnects the partitioner registered
     * under "___sql_partitioning", empties the document and uninstalls decorations. It then resets
     * the code scanner held by the plugin singleton and drops the viewer reference. The null check
     * makes repeated calls do nothing.
     */
    private void sqlPreviewDecorationCleanup() {
        if (this.sqlPreviewSourceViewer != null) {
            sqlPreviewSourceViewer.unconfigure();
            if (this.sqlPreviewSourceViewer.getDocument() != null) {
                // The cast holds for the jface Document set by the tab listener, which implements
                // IDocumentExtension3. The document is null if the preview tab was never opened.
                IDocumentPartitioner documentPartitioner = (((IDocumentExtension3) this.sqlPreviewSourceViewer
                        .getDocument())).getDocumentPartitioner("___sql_partitioning");
                if (documentPartitioner != null) {
                    documentPartitioner.disconnect();
                }
                this.sqlPreviewSourceViewer.getDocument().set("");
            }
            if (this.sourceViewerDecorationSupport != null) {
                sourceViewerDecorationSupport.uninstall();
            }
            SQLEditorPlugin.getDefault().setSQLCodeScanner(null);
            this.sqlPreviewSourceViewer = null;
        }
    }

    /**
     * Only syncs the widgets into the model, without building SQL.
     */
    void previewTabPressed() {
        setInputToPojo();
    }

    /**
     * Syncs the widgets into the model, then returns the SQL built from it. The preview tab
     * listener uses this for its document text.
     */
    String showDDL() {
        setInputToPojo();
        return info.formQueries();
    }

    /**
     * Copies raw widget text, so a blank field reaches the model as an empty string. The default
     * values in the hint labels are never copied. The cache value is empty whenever its checkbox
     * is unticked.
     */
    private void setInputToPojo() {
        info.setSequenceName(getTxtSeqName());
        info.setIsCaseSensitive(getCaseBtn().getSelection());
        info.setMinValue(getTxtMinValue());
        info.setIncValue(getTxtIncreBy());
        info.setMaxValue(getTxtMaxValue());
        info.setCacheValue(getTxtCacheValue());
        info.setStartValue(getTxtStrtValue());
        info.setOrder(getOrderBtn());
        info.setCycle(getCycleBtn());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // OK is the default button, labelled as Finish. Five spaces on each side of the text widen
        // the button.
        this.finishBtn = createButton(parent, IDialogConstants.OK_ID,
                "     " + MessageConfigLoader.getProperty("CREATE_TABLE_FINISH_BTN") + "     ", true);
        // Starts disabled, so Create cannot be pressed until a sequence name is typed.
        finishBtn.setEnabled(false);
        createButton(parent, IDialogConstants.CANCEL_ID,
                "     " + MessageConfigLoader.getProperty("MPPDBIDE_DIA_BTN_CANC") + "     ", false);
    }

    @Override
    protected void configureShell(Shell newShellWindow) {
        super.configureShell(newShellWindow);
        newShellWindow.setText(MessageConfigLoader.getProperty("CREATE_NEW_SEQUENCE"));
        newShellWindow.setImage(IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, getClass()));
    }

    private void minValue(Composite container) {

        final Label lbminValue = new Label(container, SWT.NONE);
        lbminValue.setText(MessageConfigLoader.getProperty("MINIMUM_VALUE"));
        GridData minLabelData = new GridData();
        minLabelData.horizontalAlignment = SWT.END;
        gridComponentStyle(minLabelData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, 20);
        lbminValue.setLayoutData(minLabelData);
        txtMinValue = new Text(container, SWT.BORDER);
        UIVerifier.setInitTextProperties(txtMinValue);
        GridData dataminValue = new GridData();
        dataminValue.grabExcessHorizontalSpace = true;
        // Height 20, width 120, vertical indent 28: the same sizing used for the max, increment
        // and start fields.
        gridComponentStyle(dataminValue, 20, 120, SWT.DEFAULT, 28);
        txtMinValue.setLayoutData(dataminValue);
        UIVerifier.verifyTextInteger(txtMinValue);
        txtMinValue.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {

                clearErrMsg();
                // The start hint is updated only for an ascending sequence, meaning a non-empty
                // increment that does not start with '-'. For example, with increment "2" and min
                // "5" the hint becomes "5", and clearing min sets it back to "1". With an empty or
                // negative increment this listener leaves the hint unchanged.
                if (txtMinValue.getText().isEmpty()) {
                    if (!txtIncreBy.getText().isEmpty() && txtIncreBy.getText().charAt(0) != NEGATIVE) {
                        defaultStrtValue.setText(DEFAULT_VALUE);
                    }
                } else {
                    if (!txtIncreBy.getText().isEmpty() && txtIncreBy.getText().charAt(0) != NEGATIVE) {
                        defaultStrtValue.setText(txtMinValue.getText());
                    }
                }
            }
        });
    }

    private void incrementBy(Composite container) {
        Label lbincrementBy = new Label(container, SWT.NONE);
        lbincrementBy.setText(MessageConfigLoader.getProperty("INCREMENT_BY"));
        GridData incrLabelData = new GridData();
        incrLabelData.horizontalAlignment = SWT.END;
        gridComponentStyle(incrLabelData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, 20);
        lbincrementBy.setLayoutData(incrLabelData);
        txtIncreBy = new Text(container, SWT.BORDER);
        UIVerifier.setInitTextProperties(txtIncreBy);
        GridData dataincrementBy = new GridData();
        dataincrementBy.grabExcessHorizontalSpace = true;
        gridComponentStyle(dataincrementBy, 20, 120, SWT.DEFAULT, 28);
        txtIncreBy.setLayoutData(dataincrementBy);
        UIVerifier.verifyTextOnNonZeroEvent(txtIncreBy);
        txtIncreBy.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                clearErrMsg();
                // Three cases reset the hints. An empty increment restores the ascending defaults
                // and sets start to "1" even if min is filled. An increment starting with '-'
                // switches to descending hints: min "-(2^63)+1", max "-1", and start taken from
                // the max text or "-1". For example, "-3" with max "100" gives start "100". Any
                // other text gives min "1", max "(2^63)-1", and start taken from the min text or
                // "1".
                if (txtIncreBy.getText().isEmpty()) {
                    defaultStrtValue.setText(DEFAULT_VALUE);
                    defaultMinValue.setText(DEFAULT_VALUE);
                    defaultMaxValue.setText(MAX_EXTREME_VAL);
                } else if (txtIncreBy.getText().charAt(0) == NEGATIVE) {
                    defaultMinValue.setText("-(2^63)+1");
                    defaultMaxValue.setText(MIN_VALUE);

                    if (txtMaxValue.getText().isEmpty()) {
                        defaultStrtValue.setText(MIN_VALUE);
                    } else {
                        defaultStrtValue.setText(txtMaxValue.getText());
                    }
                } else {
                    defaultMinValue.setText(DEFAULT_VALUE);
                    defaultMaxValue.setText(MAX_EXTREME_VAL);

                    if (txtMinValue.getText().isEmpty()) {
                        defaultStrtValue.setText(DEFAULT_VALUE);
                    } else {
                        defaultStrtValue.setText(txtMinValue.getText());
                    }
                }
            }
        });
    }

    /**
     * Hint pair for the minimum: a "current default" caption and the value label. The value starts
     * at "1", matching the ascending case shown before any increment is typed.
     */
    private void defaultMinValue(Composite container) {
        Label defLabel = new Label(container, SWT.NONE);
        defLabel.setText(MessageConfigLoader.getProperty("CUURENT_DFLT_VALUE"));
        GridData defaultValueGData = new GridData();
        defaultValueGData.horizontalAlignment = SWT.END;
        defLabel.setLayoutData(defaultValueGData);

        fontData(defLabel);
        defLabel.setBackground(new Color(Display.getCurrent(), 248, 248, 248));

        defaultMinValue = new Label(container, SWT.NONE);
        defaultMinValue.setText(DEFAULT_VALUE);
        GridData defaultMinValueGData = new GridData();
        gridComponentStyle(defaultMinValueGData, SWT.DEFAULT, 125, SWT.DEFAULT, SWT.DEFAULT);
        defaultMinValue.setLayoutData(defaultMinValueGData);

        fontData(defaultMinValue);
        defaultMinValue.setBackground(new Color(Display.getCurrent(), 248, 248, 248));
    }

    private void defaultIncrValue(Composite container) {
        Label defLabel = new Label(container, SWT.NONE);
        defLabel.setText(MessageConfigLoader.getProperty("CUURENT_DFLT_VALUE"));
        GridData defaultValueGData = new GridData();
        defaultValueGData.horizontalAlignment = SWT.END;
        // Horizontal indent 42 on this caption only. defaultMinValue leaves its caption's indents
        // at their GridData defaults.
        gridComponentStyle(defaultValueGData, SWT.DEFAULT, SWT.DEFAULT, 42, SWT.DEFAULT);
        defLabel.setLayoutData(defaultValueGData);

        fontData(defLabel);
        defLabel.setBackground(new Color(Display.getCurrent(), 248, 248, 248));

        // Initial increment hint of "1". No listener shown here changes this label.
        defaultIncValue = new Label(container, SWT.NONE);
        defaultIncValue.setText(DEFAULT_VALUE);
        GridData defaultIncValueGData = new GridData();
        gridComponentStyle(defaultIncValueGData, SWT.DEFAULT, 125, SWT.DEFAULT, SWT.DEFAULT);
        defaultIncValue.setLayoutData(defaultIncValueGData);

        fontData(defaultIncValue);
        defaultIncValue.setBackground(new Color(Display.getCurrent(), 248, 248, 248));
    }

    private void maxValue(Composite container) {
        Label lbmaxValue = new Label(container, SWT.NONE);
        lbmaxValue.setText(MessageConfigLoader.getProperty("MAXIMUM_VALUE"));
        GridData maxLabelData = new GridData();
        maxLabelData.horizontalAlignment = SWT.END;
        gridComponentStyle(maxLabelData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, 20);
        lbmaxValue.setLayoutData(maxLabelData);
        txtMaxValue = new Text(container, SWT.BORDER);
        UIVerifier.setInitTextProperties(txtMaxValue);
        GridData datamaxValue = new GridData();
        datamaxValue.grabExcessHorizontalSpace = true;
        gridComponentStyle(datamaxValue, 20, 120, SWT.DEFAULT, 28);
        txtMaxValue.setLayoutData(datamaxValue);
        UIVerifier.verifyTextInteger(txtMaxValue);
        txtMaxValue.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {

                clearErrMsg();
                // Mirror of the min listener for descending sequences. It acts only when the
                // increment starts with '-'. For example, increment "-1" with max "50" sets the
                // start hint to "50", and clearing max sets it to "-1". For ascending increments
                // the hint is left alone.
                if (txtMaxValue.getText().isEmpty()) {
                    if (!txtIncreBy.getText().isEmpty() && txtIncreBy.getText().charAt(0) == NEGATIVE) {
                        defaultStrtValue.setText(MIN_VALUE);
                    }
                } else {
                    if (!txtIncreBy.getText().isEmpty() && txtIncreBy.getText().charAt(0) == NEGATIVE) {
                        defaultStrtValue.setText(txtMaxValue.getText());
                    }
                }
            }
        });
    }

    private void startValue(Composite container) {
        Label lbstartValue = new Label(container, SWT.NONE);
        lbstartValue.setText(MessageConfigLoader.getProperty("START_VALUE"));
        GridData strtLabelData = new GridData();
        strtLabelData.horizontalAlignment = SWT.END;
        gridComponentStyle(strtLabelData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, 20);
        lbstartValue.setLayoutData(strtLabelData);
        txtStrtValue = new Text(container, SWT.BORDER);
        UIVerifier.setInitTextProperties(txtStrtValue);
        GridData datastartValue = new GridData();
        datastartValue.grabExcessHorizontalSpace = true;
        gridComponentStyle(datastartValue, 20, 120, SWT.DEFAULT, 28);
        txtStrtValue.setLayoutData(datastartValue);
        UIVerifier.verifyTextInteger(txtStrtValue);
        txtStrtValue.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                // No hints depend on the start field, so editing it only clears the error labels.
                clearErrMsg();
            }
        });
    }

    private void defaultMaxValue(Composite container) {
        Label defLabel = new Label(container, SWT.NONE);
        defLabel.setText(MessageConfigLoader.getProperty("CUURENT_DFLT_VALUE"));
        GridData defaultValueGData = new GridData();
        defaultValueGData.horizontalAlignment = SWT.END;
        defLabel.setLayoutData(defaultValueGData);

        fontData(defLabel);
        defLabel.setBackground(new Color(Display.getCurrent(), 248, 248, 248));

        defaultMaxValue = new Label(container, SWT.NONE);
        // Starts at the ascending maximum hint. The increment listener switches it to "-1" when
        // the increment turns negative.
        defaultMaxValue.setText(MAX_EXTREME_VAL);
        GridData defaultMaxValueGData = new GridData();
        gridComponentStyle(defaultMaxValueGData, SWT.DEFAULT, 125, SWT.DEFAULT, SWT.DEFAULT);
        defaultMaxValue.setLayoutData(defaultMaxValueGData);

        fontData(defaultMaxValue);
        defaultMaxValue.setBackground(new Color(Display.getCurrent(), 248, 248, 248));
    }

    private void defaultStrtValue(Composite container) {
        Label defLabel = new Label(container, SWT.NONE);
        defLabel.setText(MessageConfigLoader.getProperty("CUURENT_DFLT_VALUE"));

        GridData defaultValueGData = new GridData();
        defaultValueGData.horizontalAlignment = SWT.END;
        gridComponentStyle(defaultValueGData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT);
        defLabel.setLayoutData(defaultValueGData);

        fontData(defLabel);
        defLabel.setBackground(new Color(Display.getCurrent(), 248, 248, 248));

        defaultStrtValue = new Label(container, SWT.NONE);
        // Starts at "1". The min, max and increment listeners rewrite it as those fields change.
        defaultStrtValue.setText(DEFAULT_VALUE);
        GridData defaultStrtValueGData = new GridData();
        gridComponentStyle(defaultStrtValueGData, SWT.DEFAULT, 125, SWT.DEFAULT, SWT.DEFAULT);
        defaultStrtValue.setLayoutData(defaultStrtValueGData);

        fontData(defaultStrtValue);
        defaultStrtValue.setBackground(new Color(Display.getCurrent(), 248, 248, 248));
    }

    private void cache(Composite container) {
        /*
         * create a cacheContainer and set gridLayout and gridData
         */
        Composite cacheContainer = new Composite(container, SWT.NONE);
        // Two equal columns for the caption and checkbox. The cache text field itself goes into
        // the outer four-column grid beside this container.
        cacheContainer.setLayout(new GridLayout(2, true));
        GridData cacheContainerGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        cacheContainer.setLayoutData(cacheContainerGData);

        /*
         * create cacheLbl and set gridData
         */
        Label cacheLbl = new Label(cacheContainer, SWT.NONE);
        cacheLbl.setText(MessageConfigLoader.getProperty("SEQUENCE_CACHE"));
        GridData cacheLblGData = new GridData();
        gridComponentStyle(cacheLblGData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, 28);
        cacheLbl.setLayoutData(cacheLblGData);

        /*
         * create cacheChkBtn and set gridData
         */
        cacheBtn = new Button(cacheContainer, SWT.CHECK);
        cacheBtn.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        GridData cacheChkBtnGData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridComponentStyle(cacheChkBtnGData, SWT.DEFAULT, SWT.DEFAULT, SWT.DEFAULT, 28);
        cacheBtn.setLayoutData(cacheChkBtnGData);

        txtCacheValue = new Text(container, SWT.BORDER);
        UIVerifier.setInitTextProperties(txtCacheValue);
        GridData dataCacheValue = new GridData();
        dataCacheValue.grabExcessHorizontalSpace = true;
        // Height 15 and width 50, smaller than the other value fields.
        gridComponentStyle(dataCacheValue, 15, 50, SWT.DEFAULT, 28);
        txtCacheValue.setLayoutData(dataCacheValue);
        // Disabled at creation. The checkbox listener below is the only place that enables it.
        txtCacheValue.setEnabled(false);
        txtCacheValue.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent event) {
                clearErrMsg();
            }
        });

        /*
         * Add a listener to cacheBtn and set/reset value of cacheValTxt on
         * cached checkBox selection/deselection respectively.
         */
        cacheBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The cache text is editable only while the checkbox is ticked. Ticking fills in
                // "1", and unticking clears it to "", so setInputToPojo passes an empty cache value
                // whenever caching is off.
                if (cacheBtn.getSelection()) {
                    txtCacheValue.setEnabled(true);
                    txtCacheValue.setText(DEFAULT_VALUE);
                } else {
                    txtCacheValue.setEnabled(false);
                    txtCacheValue.setText("");
                }
            }
        });
        UIVerifier.verifyTextPositive(txtCacheValue);
    }

    private void ordrBtn(Composite container) {
        Composite orderContainer = new Composite(container, SWT.NONE);
        orderContainer.setLayout(new GridLayout(2, false));
        GridData orderContainerGData = new GridData();
        // Vertical indent 28 and horizontal indent 35 for the order caption and checkbox pair.
        orderContainerGData.verticalIndent = 28;
        orderContainerGData.horizontalIndent = 35;
        orderContainer.setLayoutData(orderContainerGData);

        Label orderLbl = new Label(orderContainer, SWT.NONE);
        orderLbl.setText(MessageConfigLoader.getProperty("ORDER"));
        GridData orderLblGData = new GridData();
        orderLbl.setLayoutData(orderLblGData);

        // Its selection is read through getOrderBtn and stored as the model's order flag.
        orderBtn = new Button(orderContainer, SWT.CHECK);
        orderBtn.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
    }

    private void cycleBtn(Composite container) {
        Composite cycleContainer = new Composite(container, SWT.NONE);
        cycleContainer.setLayout(new GridLayout(2, false));
        GridData cycleContainerGData = new GridData();
        cycleContainerGData.verticalIndent = 28;
        cycleContainer.setLayoutData(cycleContainerGData);

        Label cycleLbl = new Label(cycleContainer, SWT.NONE);
        cycleLbl.setText(MessageConfigLoader.getProperty("CYCLE"));
        GridData cycleLblGData = new GridData();
        cycleLbl.setLayoutData(cycleLblGData);
        // Its selection is read through getCycleBtn and stored as the model's cycle flag.
        this.cycleBtn = new Button(cycleContainer, SWT.CHECK);
        cycleBtn.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
    }

    /**
     * Argument order is height, width, horizontal indent, vertical indent. All four GridData
     * fields are always overwritten, including with SWT.DEFAULT when a caller passes it.
     */
    private void gridComponentStyle(GridData gd, int heightHint, int widthHint, int horizontalIndent,
            int verticalIndent) {
        gd.heightHint = heightHint;
        gd.widthHint = widthHint;
        gd.horizontalIndent = horizontalIndent;
        gd.verticalIndent = verticalIndent;
    }

    /**
     * Install the SQL Decoration
     */
    protected void setDecoration() {
        // Uses the editors plugin's shared colours and the cursor-line preference keys to
        // highlight the current line in the preview. The support object is kept in a field so
        // close() can uninstall it.
        ISharedTextColors sharedTextColors = EditorsPlugin.getDefault().getSharedTextColors();
        this.sourceViewerDecorationSupport = new SQLSourceViewerDecorationSupport(this.sqlPreviewSourceViewer, null,
                null, sharedTextColors);
        sourceViewerDecorationSupport.setCursorLinePainterPreferenceKeys("CURRENT_LINE_VISIBILITY",
                "CURRENTLINE_COLOR");
        sourceViewerDecorationSupport.installDecorations();
    }

    /**
     * Called from every input listener, so any edit on the General tab wipes the last server error
     * from both tabs.
     */
    private void clearErrMsg() {
        errorHandleLbl.setText("");
        errorHandleLblInSql.setText("");
    }

    /** {@inheritDoc} */
    @Override
    public void onSuccessUIAction(Object obj) {
        // Builds the status bar message from the wrapper's parent display name and metadata name.
        // This depends on performOkOperation having set the wrapper.
        ObjectBrowserStatusBarProvider.getStatusBar().displayMessage(Message.getInfo(MessageConfigLoader.getProperty(
                "SEQUENCE_CREATED_SUCESSFULLY",
                new Object[] {wrapper.getParent().getDisplayName(), wrapper.getMetadata().getName()})));
        ObjectBrowser objectBrowserModel = UIElement.getInstance().getObjectBrowserModel();
        // The object browser model may be absent. In that case the refresh is skipped but the
        // dialog still closes.
        if (null != objectBrowserModel)
        {
            // Refreshes the object returned by wrapper.getZdB() so the new sequence appears in the
            // browser.
            objectBrowserModel.refreshObject(wrapper.getZdB());
        }
        // Goes through the overridden close(), so the preview cleanup also runs on success.
        this.close();
    }

    /** {@inheritDoc} */
    @Override
    public void onPresetupFailureUIAction(MPPDBIDEException e) {
    }

    /** {@inheritDoc} */
    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException e) {
        // A missing server message becomes an empty string, which clears both labels instead of
        // failing on null in the split. A message of more than four lines is shortened to its
        // fifth line.
        String serverMsgOnCE = e.getServerMessage() != null ? e.getServerMessage() : "";
        setErrorHandleLbl(serverMsgOnCE);
        setErrorHandleLblInSql(serverMsgOnCE);
    }

    /** {@inheritDoc} */
    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException e) {
        // Same handling as the critical case: the same possibly shortened server text goes to the
        // labels on both tabs, and the dialog stays open for a retry.
        String serverMsgOnOP = e.getServerMessage() != null ? e.getServerMessage() : "";
        setErrorHandleLbl(serverMsgOnOP);
        setErrorHandleLblInSql(serverMsgOnOP);
    }
}
