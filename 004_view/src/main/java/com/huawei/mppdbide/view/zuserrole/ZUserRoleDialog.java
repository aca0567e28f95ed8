/*
 * Runs a four-tab wizard dialog that creates or edits a database user or role, then builds the
 * matching SQL and hands it to a background worker. The constructor chosen sets the mode flags and
 * picks which model object, zUser or zRole, is filled. The tabs are General, System Privilege,
 * Role Privilege and SQL Preview. Next, Back and tab clicks all pass through
 * updatePrivilegeTableFields, which copies widget values into the model and rebuilds the masked
 * SQL preview only when the preview tab is reached. Finish validates, jumps to the preview, and
 * schedules a worker. The worker reports back through the IDialogWorkerInteraction callbacks,
 * which show status, refresh the object browser, or re-enable the buttons and show the error.
 */
package com.huawei.mppdbide.view.zuserrole;

import com.huawei.mppdbide.adapter.gauss.DBConnection;
import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.bl.serverdatacache.zcache.Privilege;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZRole;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUser;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZUserRoleManager;
import com.huawei.mppdbide.utils.MPPDBIDEConstants;
import com.huawei.mppdbide.utils.exceptions.DatabaseCriticalException;
import com.huawei.mppdbide.utils.exceptions.DatabaseOperationException;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.messaging.Message;
import com.huawei.mppdbide.utils.messaging.ProgressBarLabelFormatter;
import com.huawei.mppdbide.view.component.grid.core.DSNatTable;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.ui.ObjectBrowser;
import com.huawei.mppdbide.view.ui.table.IDialogWorkerInteraction;
import com.huawei.mppdbide.view.userrole.SqlPreviewComponent;
import com.huawei.mppdbide.view.utils.FontAndColorUtility;
import com.huawei.mppdbide.view.utils.InitListener;
import com.huawei.mppdbide.view.utils.UIElement;
import com.huawei.mppdbide.view.utils.UIMandatoryAttribute;
import com.huawei.mppdbide.view.utils.UIVerifier;
import com.huawei.mppdbide.view.utils.consts.TOOLTIPS;
import com.huawei.mppdbide.view.utils.dialog.MPPDBIDEDialogs;
import com.huawei.mppdbide.view.utils.icon.IconUtility;
import com.huawei.mppdbide.view.utils.icon.IiconPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.nebula.widgets.nattable.NatTable;
import org.eclipse.nebula.widgets.nattable.config.AbstractRegistryConfiguration;
import org.eclipse.nebula.widgets.nattable.config.CellConfigAttributes;
import org.eclipse.nebula.widgets.nattable.config.DefaultNatTableStyleConfiguration;
import org.eclipse.nebula.widgets.nattable.config.EditableRule;
import org.eclipse.nebula.widgets.nattable.config.IConfigRegistry;
import org.eclipse.nebula.widgets.nattable.data.convert.DefaultBooleanDisplayConverter;
import org.eclipse.nebula.widgets.nattable.edit.EditConfigAttributes;
import org.eclipse.nebula.widgets.nattable.edit.action.MouseEditAction;
import org.eclipse.nebula.widgets.nattable.edit.config.DefaultEditConfiguration;
import org.eclipse.nebula.widgets.nattable.edit.editor.CheckBoxCellEditor;
import org.eclipse.nebula.widgets.nattable.edit.editor.ComboBoxCellEditor;
import org.eclipse.nebula.widgets.nattable.grid.layer.DefaultGridLayer;
import org.eclipse.nebula.widgets.nattable.layer.ILayerListener;
import org.eclipse.nebula.widgets.nattable.layer.event.ILayerEvent;
import org.eclipse.nebula.widgets.nattable.painter.cell.CheckBoxPainter;
import org.eclipse.nebula.widgets.nattable.painter.cell.ComboBoxPainter;
import org.eclipse.nebula.widgets.nattable.style.DisplayMode;
import org.eclipse.nebula.widgets.nattable.ui.action.IKeyAction;
import org.eclipse.nebula.widgets.nattable.ui.matcher.KeyEventMatcher;
import org.eclipse.nebula.widgets.nattable.ui.matcher.MouseEventMatcher;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Title: ZUserRoleDialog
 * 
 * Description:Class used to create User/Role
 */
public class ZUserRoleDialog extends Dialog implements IDialogWorkerInteraction {

    /*
     * Regex for name validation semicolon, pipeline, backtick, dollar,
     * whitespace, ampersand, less than, greater than, double quote, single
     * quote, exclamation and copyright sign are not allowed
     */
    private static final String NAME_VALIDATION_PATTERN = "^[^;\\|`$&><\"'! ©]+$"; // NO I18N

    private static final String ARIAL_FONT = "Arial"; // NO I18N

    /**
     * Offset added to the index of "IDENTIFIED BY" to find where the password starts in the
     * generated SQL. That phrase is 13 characters long, so masking begins two characters after it
     * ends. If the phrase sits at index 20, characters 35 up to 35 plus the password length are
     * replaced with asterisks.
     */
    private static final int EXTRA_INDEX_NUM = 15;

    /**
     * Upper bound, inclusive, on the raw name length checked by isCreateUserRoleNameLengthValid. A
     * 64-character name passes and a 65-character name fails. Surrounding spaces count toward the
     * length.
     */
    private static final int NAME_MAXIMAL_LENGTH = 64;

    /**
     * Tab indexes 0 to 3 follow the order in which createUserGUI adds the tabs: general, system
     * privilege, role privilege, SQL preview. Reordering those calls would break buttonToggle,
     * setFocusOnText and updatePrivilegeTableFields, which compare selection indexes against these
     * values.
     */
    protected static final int CREATE_USER_GENERAL_INFO = 0;

    protected static final int CREATE_USER_SYSTEM_PRIVILEGE = 1;

    protected static final int CREATE_USER_ROLE_PRIVILEGE = 2;

    protected static final int CREATE_USER_SQL_PREVIEW = 3;

    /**
     * Holds the four wizard tabs. Its selection index drives button visibility, focus and SQL
     * preview generation.
     */
    protected TabFolder tabFolder;

    protected Text textUserName;

    protected Button btnFinishTask;

    protected Button btnNextStep;

    protected Button btnBackStep;

    protected Text userPasswordInput;

    protected SqlPreviewComponent sqlPreviewer;

    protected Text errorMsgTxt;

    /**
     * Confirmation box for the user password. Its chars must equal userPasswordInput's exactly
     * when creating a user.
     */
    private Text userPasswordInputAgain;

    private Text warningSSLMsgTxt;

    private ZServer server;

    private DBConnection conn;

    private Database db;

    /**
     * Model filled from the widgets when the preview tab is reached, then passed to the user
     * workers. It is set only by the user constructor and stays null in both role modes, which the
     * progress label in FinishBtnSelectionAdapter relies on.
     */
    private ZUser zUser;

    /**
     * Role model filled from the widgets when the preview tab is reached. It is set by both role
     * constructors and stays null in user modes.
     */
    private ZRole zRole;

    private NatTable systemPrivilegeNatTable;

    private NatTable rolePrivilegeNatTable;

    /**
     * Rows shown in the system privilege table, and the list handed to the table's grid layer. The
     * insert, delete and duplicate-removal handlers change it in place, and
     * updatePrivilegeTableFields passes it to the model.
     */
    private List<Privilege> systemPrivilegeList = new ArrayList<Privilege>();

    /**
     * Rows of the role privilege table, handled the same way as systemPrivilegeList but filled
     * from the server's role names.
     */
    private List<Privilege> rolePrivilegeList = new ArrayList<Privilege>();

    protected Combo defTablespaceName;

    protected Combo temTablespaceName;

    protected Button passwordExpire;

    protected Button accountLocked;

    /**
     * Set by the user constructor; selects ModifyZUserWorker and the edit-user SQL. If all three
     * mode flags are false, the dialog creates a user.
     */
    private boolean isUpdateUser;

    /**
     * Role creation mode. It takes priority over every other flag when the worker and SQL
     * generator are chosen.
     */
    private boolean isCreateRole;

    /**
     * User as it exists on the server in edit mode. editUserRoleInformation loads its current
     * tablespaces, status and privileges so that formModifiedPrivilegeQuery can compare it with
     * zUser.
     */
    private ZUser selectUser;

    private Text textRoleName;

    private Text rolePasswordInput;

    private Button notIdentificationBtn;

    private Button identifiedByPasswordBtn;

    private Text rolePasswordInputAgain;

    /**
     * Role edit mode. The role name field is disabled and the password fields are hidden.
     */
    private Boolean isUpdateZRole = false;

    /**
     * Role being edited. It receives the privileges loaded from the server and serves as the
     * baseline that zRole's edited privileges are compared against.
     */
    private ZRole selectRole;

    /**
     * Edit flag from the user constructor. It makes the user name read-only, hides the password
     * rows, reorders the tablespace rows and can lock the expire checkbox.
     */
    private boolean isEdit;

    // ComboBoxCellEditor
    private ComboBoxCellEditor comboBoxCellEditor;

    // repeat privilege
    private int repeatPrivilegeTabIndex;

    /**
     * Set by removeRepeat when it blanks a duplicate row. The tab folder's second selection
     * listener reads it, moves the selection back to repeatPrivilegeTabIndex, and clears it.
     */
    private boolean hasRepeatPrivilege = false;

    private int count;

    /**
     * Title: ButtonSelectionListner
     * 
     * Description: enables or disables the role password fields.
     */
    private class ButtonSelectionListner implements SelectionListener {
        /**
         * Fixed per instance: true for the "identified by password" radio button and false for the
         * "not identified" one.
         */
        private Boolean isIdentifiedByPassword;

        public ButtonSelectionListner(boolean isEnablePasswordInput) {
            this.isIdentifiedByPassword = isEnablePasswordInput;
        }

        @Override
        public void widgetDefaultSelected(SelectionEvent e) {
        }

        @Override
        public void widgetSelected(SelectionEvent event) {
            // The enabled state comes from the flag fixed at construction, not from the button's
            // current selection. The result therefore depends on which radio instance received the
            // event.
            if (this.isIdentifiedByPassword) {
                rolePasswordInput.setEnabled(true);
                rolePasswordInputAgain.setEnabled(true);
            } else {
                rolePasswordInput.setEnabled(false);
                rolePasswordInputAgain.setEnabled(false);
            }
        }
    }

    /**
     * Shared setup for the three public constructors. It stores the server, connection and
     * database used by every query and by the SQL syntax of the preview. None of the mode flags
     * are set here.
     */
    private ZUserRoleDialog(Shell parentShell, ZServer server, DBConnection conn, Database db) {
        super(parentShell);
        this.server = server;
        this.conn = conn;
        this.db = db;
    }

    /**
     * Create or edit user dialog.
     * 
     * @param parentShell
     *            - parent shell
     * @param server
     * @param conn
     * @param db
     * @param isUpdateUser
     * @param selectedUser
     * @param isEditMode
     */
    public ZUserRoleDialog(Shell parentShell, ZServer server, DBConnection conn, Database db, boolean isUpdateUser,
            ZUser selectedUser, boolean isEditMode) {
        // Creating a user, or editing one when isUpdateUser is true. zUser always starts as a new
        // object, and edits are compared against selectedUser.
        this(parentShell, server, conn, db);
        this.zUser = new ZUser(server);
        this.isUpdateUser = isUpdateUser;
        this.selectUser = selectedUser;
        this.isEdit = isEditMode;
    }

    /**
     * Create role dialog.
     *
     * @param parentShell
     *            the parent shell
     * @param server
     *            the server
     * @param conn
     *            the DB connection
     * @param db
     *            the db
     * @param isCreateRole
     *            the is create role
     */
    public ZUserRoleDialog(Shell parentShell, ZServer server, DBConnection conn, Database db, boolean isCreateRole) {
        // zRole is created empty. The role name and privileges are copied into it later, in
        // updatePrivilegeTableFields.
        this(parentShell, server, conn, db);
        this.zRole = new ZRole(server);
        this.isCreateRole = isCreateRole;
    }

    /**
     * Edit role dialog.
     *
     * @param parentShell
     *            the parent shell
     * @param server
     *            the server
     * @param conn
     *            the DB connection
     * @param db
     *            the db
     * @param isUpdateZRole
     *            the is update Z role
     * @param selectRole
     *            the select role
     */
    public ZUserRoleDialog(Shell parentShell, ZServer server, DBConnection conn, Database db, boolean isUpdateZRole,
            ZRole selectRole) {
        // Editing a role: zRole receives the edited values, and selectRole keeps the server state
        // loaded in editUserRoleInformation.
        this(parentShell, server, conn, db);
        this.zRole = new ZRole(server);
        this.isUpdateZRole = isUpdateZRole;
        this.selectRole = selectRole;
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setImage(IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, this.getClass()));
        // The title is chosen in flag order: edit user, edit role, create role, and create user as
        // the fallback.
        if (isUpdateUser) {
            newShell.getShell().setText(MessageConfigLoader.getProperty("EDIT_ZUSER_INFORMATION"));
        } else if (isUpdateZRole) {
            newShell.setText(MessageConfigLoader.getProperty("EDIT_ZROLE_INFORMATION"));
        } else if (isCreateRole) {
            newShell.setText(MessageConfigLoader.getProperty("CREATE_ZROLE"));
        } else {
            newShell.setText(MessageConfigLoader.getProperty("CREATE_ZUSER"));
        }
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {
        // Buttons are created after this method, so handleCreateUserError is reached from here
        // before btnFinishTask and btnBackStep exist, and leaves them to be created enabled.
        Composite mainComposite = (Composite) super.createDialogArea(parent);
        try {
            createUserGUI(mainComposite);
            if (isUpdateUser) {
                editUserRoleInformation();
            } else if (isUpdateZRole) {
                // The role name is the key used to look up and alter the role, so it cannot be
                // changed while editing.
                textRoleName.setEnabled(false);
                editUserRoleInformation();
            }
        } catch (MPPDBIDEException mppdbIdeException) {
            handleCreateUserError(mppdbIdeException);
        }
        return mainComposite;
    }

    /**
     * Builds the dialog GUI.
     *
     * @param parent
     *            the parent
     * @throws MPPDBIDEException
     *             the MPPDBIDE exception
     */
    private void createUserGUI(Composite parent) throws MPPDBIDEException {
        // Builds the tabs in the order the CREATE_USER_* indexes expect, then adds the error and
        // SSL warning text fields below the tab folder. Any exception from the tablespace or
        // privilege lookups propagates to createDialogArea.
        tabFolder = new TabFolder(parent, SWT.NONE);
        tabFolder.setLayout(new GridLayout(1, true));
        tabFolder.setLayoutData(new GridData(530, 380));
        tabFolder.setData("org.eclipse.swtbot.widget.key", "ID_TABFOLDER_CREATE_URL_TAB_CONTAINER_001");

        // general info
        createGeneralInfoGui();

        // system privilege
        createSystemPrivilegeGui();

        // role privilege
        createRolePrivilegeGui();

        // sql preview
        createSqlPreviewInfoGui();

        // error msg text field
        errorMsgTxt = new Text(parent, 9);
        errorMsgTxt.setData("org.eclipse.swtbot.widget.key", "ID_TXT_CREATE_URL_ERROR_MSG_001");
        errorMsgTxt.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
        errorMsgTxt.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Stays hidden until setErrorMsg receives non-blank text.
        errorMsgTxt.setVisible(false);

        // ssl warning msg text field
        warningSSLMsgTxt = new Text(parent, 9);
        warningSSLMsgTxt.setData("org.eclipse.swtbot.widget.key", "ID_TXT_CREATE_URL_ERROR_MSG_002");
        // Display.getCurrent() is null off the UI thread, so the colour is set only when a display
        // is available.
        if (null != Display.getCurrent()) {
            warningSSLMsgTxt.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
        }
        warningSSLMsgTxt.setVisible(false);

        // The SSL warning is shown once at build time when the server connection does not use SSL.
        // Nothing later clears it.
        if (!server.getServerConnectionInfo().isSSLEnabled()) {
            setSSLWarningMsg(MessageConfigLoader.getProperty("CREATE_USERROLE_SSL_NOT_ENABLE"));
        }
        warningSSLMsgTxt.addListener(SWT.MenuDetect, new InitListener());
        // Tab 0 only focuses textUserName. In role modes that field is null, so no focus is set.
        setFocusOnText(0);
    }

    /**
     * Title: createGeneralInfoGui
     * 
     * Description: creates the general tab with the user or role properties
     *
     * @throws MPPDBIDEException
     *             the MPPDBIDE exception
     */
    private void createGeneralInfoGui() throws MPPDBIDEException {
        TabItem generalTabItem = new TabItem(tabFolder, SWT.NONE);
        generalTabItem.setData("org.eclipse.swtbot.widget.key", "ID_TABITEM_CREATE_URL_GENERAL_TAB_001");
        generalTabItem.setText(MessageConfigLoader.getProperty("GENERAL_MSG"));

        Composite compositeGeneral = new Composite(tabFolder, SWT.NONE);
        GridLayout genLayout = new GridLayout();
        genLayout.marginTop = 12;
        compositeGeneral.setLayout(genLayout);
        compositeGeneral.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        generalTabItem.setControl(compositeGeneral);

        // Either mode flag for roles builds the role layout. Every other mode builds the user
        // layout.
        if (isCreateRole || isUpdateZRole) {
            createGeneralInfoGuiForRole(compositeGeneral);
        } else {
            createGeneralInfoGuiForUser(compositeGeneral);
        }
    }

    private void createGeneralInfoGuiForRole(Composite compositeGeneral) {
        Group grpTableProperties = new Group(compositeGeneral, SWT.NONE);
        grpTableProperties.setText(MessageConfigLoader.getProperty("ROLE_NM_PAS"));
        // Four columns: each label takes one and each input spans the other three.
        grpTableProperties.setLayout(new GridLayout(4, false));
        GridData grpData = new GridData(SWT.FILL, SWT.FILL, true, false);
        grpTableProperties.setLayoutData(grpData);

        createNameGuiForRole(grpTableProperties);

        // Identification IDENTIFIED BY PASSWORD.
        createRoleIdentification(grpTableProperties);

        // password GUI
        createPasswordGuiForRole(grpTableProperties);
    }

    /**
     * Both role password boxes are created disabled because the "not identified" radio starts
     * selected. They are enabled only through ButtonSelectionListner.
     */
    private void createPasswordGuiForRole(Group grpTableProperties) {
        // password name
        Label rolePasswordName = new Label(grpTableProperties, SWT.NONE);
        rolePasswordName.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        rolePasswordName.setText(MessageConfigLoader.getProperty("CREATE_USERROLE_PASSWORD"));

        // Textbox for password
        rolePasswordInput = new Text(grpTableProperties, SWT.BORDER | SWT.PASSWORD | SWT.SINGLE);
        rolePasswordInput.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        rolePasswordInput.addListener(SWT.MenuDetect, new InitListener());
        UIVerifier.verifyTextSize(rolePasswordInput);
        ControlDecoration decoPassword = new ControlDecoration(rolePasswordInput, SWT.TOP | SWT.LEFT);
        Image imagePassword = IconUtility.getIconImage("ico-mandatory.jpg", this.getClass());
        UIMandatoryAttribute.mandatoryField(rolePasswordInput, imagePassword, TOOLTIPS.PASSWORD_TOOLTIPS);
        decoPassword.hashCode();
        // Disabled fields still count in validation. isCreatePasswordInputCharacterInValid reads
        // this box whenever it exists, but an untouched box is empty and passes.
        rolePasswordInput.setEnabled(false);

        // password name
        Label reInputPasswordName = new Label(grpTableProperties, SWT.NONE);
        reInputPasswordName.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        reInputPasswordName.setText(MessageConfigLoader.getProperty("ENTER_PASSWORD_TWICE"));

        // Textbox for password
        rolePasswordInputAgain = new Text(grpTableProperties, SWT.BORDER | SWT.PASSWORD | SWT.SINGLE);
        rolePasswordInputAgain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        rolePasswordInputAgain.addListener(SWT.MenuDetect, new InitListener());
        UIVerifier.verifyTextSize(rolePasswordInputAgain);
        ControlDecoration decoPassword2 = new ControlDecoration(rolePasswordInputAgain, SWT.TOP | SWT.LEFT);
        Image imagePassword2 = IconUtility.getIconImage("ico-mandatory.jpg", this.getClass());
        UIMandatoryAttribute.mandatoryField(rolePasswordInputAgain, imagePassword2, TOOLTIPS.PASSWORD_TWICE_TOOLTIPS);
        decoPassword2.hashCode();
        rolePasswordInputAgain.setEnabled(false);

        // When editing a role the password rows are hidden but still exist.
        // isCreatePasswordInputLengthInValid and isCreatePasswordInputNotMatch skip them in that
        // mode.
        if (isUpdateZRole) {
            rolePasswordName.setVisible(false);
            rolePasswordInput.setVisible(false);
            reInputPasswordName.setVisible(false);
            rolePasswordInputAgain.setVisible(false);
        }
    }

    /**
     * The role name field. The three name checks in validateTextInputs read it only when
     * textUserName is null or disposed.
     */
    private void createNameGuiForRole(Group grpTableProperties) {
        // name label
        Label lblTableName = new Label(grpTableProperties, SWT.NONE);
        lblTableName.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        lblTableName.setText(MessageConfigLoader.getProperty("CREATE_USERROLE_NAME"));

        // name Textbox
        textRoleName = new Text(grpTableProperties, SWT.BORDER);
        textRoleName.setData("org.eclipse.swtbot.widget.key", "ID_TXT_CREATE_URL_TBL_NAME_001");
        textRoleName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));

        textRoleName.addListener(SWT.MenuDetect, new InitListener());
        UIVerifier.verifyTextSize(textRoleName);
        ControlDecoration deco = new ControlDecoration(textRoleName, SWT.TOP | SWT.LEFT);
        Image image = IconUtility.getIconImage("ico-mandatory.jpg", this.getClass());
        UIMandatoryAttribute.mandatoryField(textRoleName, image, TOOLTIPS.ROLENAME_TOOLTIPS);
        deco.hashCode();
    }

    /**
     * Adds a radio group whose selection decides whether role creation includes a password clause
     * and whether the password checks apply.
     */
    private void createRoleIdentification(Group compositeIdentify) {
        // Filler composite in the first column of the four-column grid, so the radio group,
        // spanning three columns, lines up under the inputs.
        Composite emptyComp = new Composite(compositeIdentify, SWT.NONE);
        GridLayout emptyLay = new GridLayout();
        emptyLay.marginRight = 110;
        emptyComp.setLayout(emptyLay);

        Group selectIdentifyGroup = new Group(compositeIdentify, SWT.CENTER);
        GridData selectGData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
        selectGData.heightHint = 100;
        selectIdentifyGroup.setLayoutData(selectGData);
        selectIdentifyGroup.setLayout(new GridLayout(1, true));
        selectIdentifyGroup.setText(MessageConfigLoader.getProperty("ROLE_IDENTIFICATION"));

        notIdentificationBtn = new Button(selectIdentifyGroup, SWT.RADIO);
        notIdentificationBtn.setText(MessageConfigLoader.getProperty("NOT_IDENTIFICATION"));
        // "Not identified" is the default, matching the disabled password boxes.
        notIdentificationBtn.setSelection(true);
        notIdentificationBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        notIdentificationBtn.addSelectionListener(new ButtonSelectionListner(false));

        identifiedByPasswordBtn = new Button(selectIdentifyGroup, SWT.RADIO);
        identifiedByPasswordBtn.setText(MessageConfigLoader.getProperty("IDENTIFIED_BY_PASSWORD"));
        identifiedByPasswordBtn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        identifiedByPasswordBtn.addSelectionListener(new ButtonSelectionListner(true));
    }

    /**
     * The preview text is written only by the generate*Sql methods. onSuccessUIAction later reads
     * it to decide whether an edited role produced any change.
     */
    private void createSqlPreviewInfoGui() {
        TabItem sqlPreTabItem = new TabItem(tabFolder, SWT.NONE);
        sqlPreTabItem.setData("org.eclipse.swtbot.widget.key", "ID_TABITEM_CREATE_URL_SQL_PREVIEW_TAB_001");
        sqlPreTabItem.setText(MessageConfigLoader.getProperty("SQL_PREVIEW"));
        Composite compositeSqlpreview = new Composite(tabFolder, SWT.NONE);
        GridLayout sqlLayout = new GridLayout();
        sqlLayout.marginTop = 12;
        compositeSqlpreview.setLayout(sqlLayout);
        compositeSqlpreview.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        sqlPreTabItem.setControl(compositeSqlpreview);
        // The database's SQL syntax drives how the preview text is rendered.
        sqlPreviewer = new SqlPreviewComponent(compositeSqlpreview, db.getSqlSyntax());
        sqlPreviewer.getSourceViewer().getTextWidget().setLayout(new GridLayout());
        GridData sqlPrewData = new GridData(SWT.FILL, SWT.FILL, true, true);
        sqlPreviewer.getSourceViewer().getTextWidget().setLayoutData(sqlPrewData);
    }

    /**
     * Method invoked to set focus to the Text field
     *
     * @param curTab
     *            the cur tab
     */
    private void setFocusOnText(int curTab) {

        // Only the general tab has a field to focus. Other indexes, including -1, fall through and
        // do nothing.
        switch (curTab) {

            case CREATE_USER_GENERAL_INFO: {
                if (null != textUserName) {
                    textUserName.forceFocus();
                }
                break;
            }

            default: {

            }

        }
    }

    /**
     * Back is hidden on the first tab and Next on the preview tab. An index of -1, reached when
     * Back is pressed on tab 0, leaves both unchanged.
     */
    private void buttonToggle(int curTab) {
        if (curTab != -1) {
            if (curTab == CREATE_USER_GENERAL_INFO) {
                btnBackStep.setVisible(false);
            } else {
                btnBackStep.setVisible(true);
            }
            if (curTab == CREATE_USER_SQL_PREVIEW) {
                btnNextStep.setVisible(false);
            } else {
                btnNextStep.setVisible(true);
            }
        }
    }

    /**
     * Method used to set the listeners to the tabs
     */
    protected void createButtonsForButtonBar(Composite parent) {

        // Dialog's default OK and Cancel buttons are not created here because super is not called.
        // The three wizard buttons use their own ids, so closing happens only through close() in
        // onSuccessUIAction.
        btnNextStep =
                createButton(parent, 1001,
                        MessageConfigLoader.getProperty("CREATE_USERROLE_NEXT_BTN"), false);
        btnNextStep.setData("org.eclipse.swtbot.widget.key", "ID_BTN_COL_CREATE_URL_NEXT_001");

        btnBackStep =
                createButton(parent, 1002,
                        MessageConfigLoader.getProperty("CREATE_USERROLE_BACK_BTN"), false);
        btnBackStep.setData("org.eclipse.swtbot.widget.key", "ID_BTN_COL_CREATE_URL_BACK_001");
        // The dialog opens on the general tab, so Back starts hidden.
        btnBackStep.setVisible(false);

        btnFinishTask =
                createButton(parent, 1003,
                        MessageConfigLoader.getProperty("CREATE_USERROLE_FINISH_BTN"), false);
        btnFinishTask.setData("org.eclipse.swtbot.widget.key", "ID_BTN_COL_CREATE_URL_FINISH_001");

        // Must run after createDialogArea, because these listeners dereference tabFolder, and
        // handleCreateUserError relies on the buttons existing only after this point.
        btnNextStep.addSelectionListener(new BtnNxtSelectionAdapter());
        btnBackStep.addSelectionListener(new BtnBackSelectionAdapter());
        btnFinishTask.addSelectionListener(new FinishBtnSelectionAdapter());
        tabFolder.addSelectionListener(new TabFolderSelectionAdapter());
        // Registered after TabFolderSelectionAdapter. When leaving a privilege table produced a
        // duplicate, this listener moves the selection back to the tab that held the table. The
        // warning from removeRepeat has already been shown by then.
        tabFolder.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The flag is cleared after one use, so only the tab click that triggered the
                // duplicate check is redirected.
                if (hasRepeatPrivilege) {
                    tabFolder.setSelection(repeatPrivilegeTabIndex);
                    hasRepeatPrivilege = false;
                }
                buttonToggle(tabFolder.getSelectionIndex());
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {

            }
        });

    }

    /**
     * Validate text input.
     *
     * @return true, if successful
     */
    private boolean validateTextInputs() {
        /**
         * Name empty
         */
        if (isCreateUserRoleNameEmpty()) {
            // Checks run in a fixed order and the first failure sets its message and returns. A
            // blank name is reported before a bad pattern, the pattern before length, and password
            // emptiness before characters and mismatch.
            setErrorMsg(MessageConfigLoader.getProperty("CREATE_USERROLE_ENTER_NM"));
            return false;
        }

        /**
         * Name Validations
         */
        if (!isCreateUserRoleNamePatternValid()) {
            setErrorMsg(MessageConfigLoader.getProperty("ZCREATE_USERROLE_NAME_INVALID"));
            return false;
        }
        /**
         * Maximum allowed Length
         */
        if (!isCreateUserRoleNameLengthValid()) {
            setErrorMsg(MessageConfigLoader.getProperty("CREATE_USERROLE_NAME_EXCEED_MAX"));
            return false;
        }

        /**
         * Empty password
         */
        if (isCreatePasswordInputLengthInValid()) {
            setErrorMsg(MessageConfigLoader.getProperty("CREATE_USERROLE_ENTER_PAS"));
            return false;
        }

        /**
         * Invalid input character for password
         */
        if (isCreatePasswordInputCharacterInValid()) {
            setErrorMsg(MessageConfigLoader.getProperty("CREATE_USERROLE_PASSWORD_CHARACTER_INVALID"));
            return false;
        }

        /**
         * Passwords do not match
         */
        if (isCreatePasswordInputNotMatch()) {
            setErrorMsg(MessageConfigLoader.getProperty("CREATE_USERROLE_PAS_NOT_MATCH"));
            return false;
        }

        // Reaching here means every check passed, or was skipped for the current mode.
        return true;
    }

    /**
     * FinishBtnSelectionAdapter
     *
     */
    private class FinishBtnSelectionAdapter extends SelectionAdapter {

        /**
         * Drives the final submit: validate, refresh the models and preview, then choose and
         * schedule one worker based on the mode flags.
         */
        @Override
        public void widgetSelected(SelectionEvent e) {
            // Finish and Back are disabled while the request is pending so a second click cannot
            // schedule another worker. They are enabled again on a validation failure here, or in
            // handleCreateUserError when the worker reports an error.
            btnFinishTask.setEnabled(false);
            btnBackStep.setEnabled(false);
            // Clears any earlier message so that only this attempt's validation result is shown.
            setErrorMsg(""); // NO I18N
            if (!validateTextInputs()) {
                btnFinishTask.setEnabled(true);
                btnBackStep.setEnabled(true);
            } else {
                // Programmatic setSelection does not fire SWT selection events.
                // updatePrivilegeTableFields is therefore called directly, so zUser or zRole hold
                // the current widget values before the worker is built.
                tabFolder.setSelection(tabFolder.getItemCount() - 1);
                updatePrivilegeTableFields(CREATE_USER_SQL_PREVIEW);
                AbstractZUserRoleWorker worker = null;
                // Only one of zUser and zRole is non-null for a given constructor, and that one
                // names the object in the progress label.
                String progressLabel = ProgressBarLabelFormatter.getProgressLabelForUserRole(
                        zUser != null ? zUser.getName() : zRole.getName(), server.getName());
                // Priority matches updatePrivilegeTableFields: create role, edit role, edit user,
                // then create user.
                if (isCreateRole) {
                    worker = new CreateZRoleWorker(progressLabel, zRole,
                            MessageConfigLoader.getProperty("STATUS_MSG_CREATE_TABLE"),
                            ZUserRoleDialog.this, identifiedByPasswordBtn.getSelection());
                } else if (isUpdateZRole) {
                    worker = new ModifyZRoleWorker(progressLabel, selectRole, zRole,
                            MessageConfigLoader.getProperty("STATUS_MSG_CREATE_TABLE"),
                            ZUserRoleDialog.this);
                } else if (isUpdateUser) {
                    worker = new ModifyZUserWorker(progressLabel, selectUser, zUser,
                            MessageConfigLoader.getProperty("STATUS_MSG_CREATE_TABLE"),
                            ZUserRoleDialog.this);
                } else {
                    worker = new CreateZUserWorker(progressLabel, zUser,
                            MessageConfigLoader.getProperty("STATUS_MSG_CREATE_TABLE"),
                            ZUserRoleDialog.this);
                }
                // The worker runs in the background and reports back through onSuccessUIAction or
                // the exception callbacks. Finish and Back stay disabled until one of those
                // re-enables them.
                worker.schedule();
            }
        }
    }

    /**
     * BtnBackSelectionAdapter
     *
     */
    private class BtnBackSelectionAdapter extends SelectionAdapter {
        @Override
        public void widgetSelected(SelectionEvent e) {
            // The button state for the previous tab is set first. On tab 0 that index is -1,
            // buttonToggle ignores it, and the guard below keeps the selection in place.
            int currentTab = tabFolder.getSelectionIndex();
            buttonToggle(currentTab - 1);
            if (currentTab > 0) {
                updatePrivilegeTableFields(currentTab - 1);

                tabFolder.setSelection(currentTab - 1);
                setFocusOnText(currentTab - 1);
            }
        }
    }

    /**
     * Sets the error msg.
     *
     * @param errMsg
     *            the new error msg
     */
    private void setErrorMsg(String errMsg) {
        // Blank or null text hides the field. Non-blank text shows it. The text is set in both
        // cases.
        if (null != errMsg && !errMsg.trim().isEmpty()) {
            errorMsgTxt.setVisible(true);
        } else {
            errorMsgTxt.setVisible(false);
        }
        errorMsgTxt.setText(errMsg);
    }

    /**
     * Sets the SSL warning msg.
     *
     * @param errMsg
     *            the new SSL warning msg
     */
    private void setSSLWarningMsg(String errMsg) {
        // Same show/hide rule as setErrorMsg, applied to the separate SSL warning field.
        if (null != errMsg && !errMsg.trim().isEmpty()) {
            warningSSLMsgTxt.setVisible(true);
        } else {
            warningSSLMsgTxt.setVisible(false);
        }
        warningSSLMsgTxt.setText(errMsg);
    }

    /**
     * BtnNxtSelectionAdapter
     *
     */
    private class BtnNxtSelectionAdapter extends SelectionAdapter {

        @Override
        public void widgetSelected(SelectionEvent e) {
            // Validation runs before the tab check on every press, so an invalid name or password
            // shows its message even on a later tab. The move is blocked only when leaving tab 0.
            int curTab = tabFolder.getSelectionIndex();
            setErrorMsg(""); // NO I18N

            // The || evaluates validateTextInputs first. From tab 1 with an empty name, the
            // message is set and the wizard still advances to tab 2.
            if (validateTextInputs() || curTab != CREATE_USER_GENERAL_INFO) {
                buttonToggle(curTab + 1);
                // On the last tab the next index equals the tab count, so nothing moves. Next is
                // hidden there anyway.
                if ((curTab + 1) != tabFolder.getItemCount()) {
                    updatePrivilegeTableFields(curTab + 1);
                    tabFolder.setSelection(curTab + 1);
                    setFocusOnText(curTab + 1);
                }
            } else {
                // setSelection does not fire selection listeners, so re-selecting the current tab
                // only keeps it in view and moves focus.
                tabFolder.setSelection(curTab);
                setFocusOnText(curTab);
            }
        }
    }

    /**
     * TabFolderSelectionAdapter
     *
     */
    private class TabFolderSelectionAdapter extends SelectionAdapter {

        /**
         * Runs on user tab clicks, not on setSelection calls. Focus and the preview are updated
         * for whichever tab was clicked, so clicking straight to the preview also rebuilds the
         * SQL.
         */
        @Override
        public void widgetSelected(SelectionEvent e) {
            int currentTab = tabFolder.getSelectionIndex();
            setFocusOnText(currentTab);
            updatePrivilegeTableFields(currentTab);
            // A shown error means an earlier Finish may have left buttons disabled. Switching tabs
            // makes all three usable again.
            if (!"".equals(errorMsgTxt.getText())) { // NOI18N
                btnFinishTask.setEnabled(true);
                btnBackStep.setEnabled(true);
                btnNextStep.setEnabled(true);
            }
        }
    }

    /**
     * Acts only for the preview index. Going to any other tab leaves the models and the preview as
     * they were.
     */
    private void updatePrivilegeTableFields(int event) {
        // Next is hidden and Back shown here as well, because Finish and tab clicks reach the
        // preview without passing through buttonToggle.
        if (event == CREATE_USER_SQL_PREVIEW) {
            btnNextStep.setVisible(false);
            btnBackStep.setVisible(true);
            // The user branch reads the user widgets, which exist only in user modes, and the role
            // branch reads the role widgets. The lists are the same objects the tables edit.
            if (!isCreateRole && !isUpdateZRole) {
                zUser.setName(textUserName.getText());
                zUser.setDefTablespace(defTablespaceName.getText());
                zUser.setTemTablespace(temTablespaceName.getText());
                zUser.setIsExpire(passwordExpire.getSelection());
                zUser.setIsLock(accountLocked.getSelection());
                zUser.setSystemPrivileges(systemPrivilegeList);
                zUser.setRolePrivileges(rolePrivilegeList);
                // In user edit mode the password box is hidden and normally empty, so an empty
                // char array is stored.
                zUser.setPasswordInput(userPasswordInput.getTextChars());
            } else {
                zRole.setName(textRoleName.getText());
                zRole.setSystemPrivileges(systemPrivilegeList);
                zRole.setRolePrivileges(rolePrivilegeList);
                zRole.setPasswordInput(rolePasswordInput.getTextChars());
            }
            // Same priority order as the worker choice in FinishBtnSelectionAdapter.
            if (isCreateRole) {
                generateCreateRoleSql();
            } else if (isUpdateZRole) {
                generateEditRoleSql();
            } else if (isUpdateUser) {
                generateEditUserSql();
            } else {
                generateCreateUserSql();
            }
        }
    }

    /**
     * The preview holds only the privilege differences between selectRole and zRole. No
     * differences can leave it empty, which onSuccessUIAction checks.
     */
    private void generateEditRoleSql() {
        StringBuilder editQuery = new StringBuilder(128);
        editQuery.append(ZUserRoleManager.formModifiedPrivilegeQuery(selectRole, zRole));
        sqlPreviewer.getSourceViewer().getDocument().set(editQuery.toString());
    }

    /**
     * Builds CREATE ROLE followed by the GRANT statements, and masks the password in the preview
     * when the password option is chosen.
     */
    private void generateCreateRoleSql() {
        StringBuilder createRolStr = new StringBuilder(128);
        String roleName = textRoleName.getText();
        // Sets the name again from the field, although updatePrivilegeTableFields has just done
        // the same.
        zRole.setName(roleName);
        createRolStr.append(ZUserRoleManager.formCreateRoleSQL(zRole, identifiedByPasswordBtn.getSelection()));

        createRolStr.append(ZUserRoleManager.formGrantSQL(zRole));
        // Only the displayed text is masked. zRole still holds the real password chars for the
        // worker. The replaced span is as long as the password, so a 6-character password becomes
        // eight asterisks.
        if (identifiedByPasswordBtn.getSelection()) {
            sqlPreviewer.getSourceViewer().getDocument().set(
                    createRolStr
                            .replace(createRolStr.indexOf("IDENTIFIED BY") + EXTRA_INDEX_NUM,
                                    createRolStr.indexOf("IDENTIFIED BY") + EXTRA_INDEX_NUM
                                            + rolePasswordInput.getTextChars().length, "********")
                            .toString());
        } else {
            sqlPreviewer.getSourceViewer().getDocument().set(createRolStr.toString());
        }
    }

    /**
     * A new user always has a password, because validation rejects an empty one, so the masking
     * step runs without a selection check.
     */
    private void generateCreateUserSql() {
        StringBuilder createUserStr = new StringBuilder(128);
        createUserStr.append(ZUserRoleManager.formCreateUserSQL(zUser));

        createUserStr.append(MPPDBIDEConstants.LINE_SEPARATOR);
        createUserStr.append(ZUserRoleManager.formGrantSQL(zUser));
        // The masked span starts EXTRA_INDEX_NUM characters after "IDENTIFIED BY" and is exactly
        // as long as the password. The asterisks are display-only.
        sqlPreviewer.getSourceViewer().getDocument()
                .set(createUserStr
                        .replace(createUserStr.indexOf("IDENTIFIED BY") + EXTRA_INDEX_NUM,
                                createUserStr.indexOf("IDENTIFIED BY") + EXTRA_INDEX_NUM
                                        + userPasswordInput.getTextChars().length,
                                "********")
                        .toString());
    }

    /**
     * The preview is the user's ALTER statement followed by the privilege changes found by
     * comparing the loaded selectUser with the edited zUser.
     */
    private void generateEditUserSql() {
        StringBuilder editQuery = new StringBuilder(128);
        editQuery.append(ZUserRoleManager.formEditUserQuery(zUser));
        editQuery.append(MPPDBIDEConstants.LINE_SEPARATOR);
        editQuery.append(ZUserRoleManager.formModifiedPrivilegeQuery(selectUser, zUser));
        sqlPreviewer.getSourceViewer().getDocument().set(editQuery.toString());
    }

    /**
     * Shared error path for build-time failures, refresh failures and worker exceptions. It
     * re-enables the buttons, reduces the exception text to its core message, and posts a status
     * bar error naming the user or role.
     */
    private void handleCreateUserError(MPPDBIDEException mppdbIdeException) {
        // Null only while the dialog area is still being built. btnBackStep is created before
        // btnFinishTask, so a non-null Finish means Back exists too.
        if (btnFinishTask != null) {
            btnFinishTask.setEnabled(true);
            btnBackStep.setEnabled(true);
        }
        // An exception that carries no server message shows its own message.
        String msg = mppdbIdeException.getServerMessage() != null ? mppdbIdeException.getServerMessage()
                : mppdbIdeException.getMessage();
        // Comma-split form: from "[SQLErrorCode:1,state,reason: bad name" the third piece,
        // "reason: bad name", becomes "error message: bad name". With fewer than three pieces the
        // text is left unchanged.
        if (msg.startsWith("[SQLErrorCode")) {
            String[] msgList = msg.split(",");
            if (msgList.length >= 3) {
                msg = msgList[2].replace("reason", "error message");
            }
        } else if (msg.contains("error message") || msg.contains("errMsg")) {
            // Multi-line form: the fifth line, index 4, is taken as the message. Fewer than five
            // lines keep the whole text.
            String[] msgList = msg.split(MPPDBIDEConstants.LINE_SEPARATOR);
            if (msgList.length >= 5) {
                msg = msgList[4];
            }
        }
        // Role modes name zRole and user modes name zUser, matching the constructor that set each
        // field.
        setErrorMsg(msg);
        if (isCreateRole || isUpdateZRole) {
            ObjectBrowserStatusBarProvider.getStatusBar()
                    .displayMessage(Message.getError(MessageConfigLoader
                            .getProperty("CREATE_USERROLE_CREATE_ERROR", zRole.getName())));
        } else {
            ObjectBrowserStatusBarProvider.getStatusBar()
                    .displayMessage(Message.getError(MessageConfigLoader
                            .getProperty("CREATE_USERROLE_CREATE_ERROR", zUser.getName())));
        }
    }

    /**
     * Checks if is creates the user role name empty.
     *
     * @return true, if is creates the user role name empty
     */
    private boolean isCreateUserRoleNameEmpty() {

        // textUserName is checked first, so in user modes the role field is never consulted. Names
        // are trimmed, so "   " counts as empty.
        if (null != textUserName && !textUserName.isDisposed()) {
            if (textUserName.getText().trim().length() < 1) {
                return true;
            }
        } else if (null != textRoleName && !textRoleName.isDisposed()) {
            if (textRoleName.getText().trim().length() < 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if is creates the user role name pattern valid.
     *
     * @return true, if is creates the user role name pattern valid
     */
    private boolean isCreateUserRoleNamePatternValid() {
        // Uses NAME_VALIDATION_PATTERN on the untrimmed text, so a name with any space, such as "a
        // b", fails.
        if (null != textUserName && !textUserName.isDisposed()) {
            return textUserName.getText().matches(NAME_VALIDATION_PATTERN);
        } else if (null != textRoleName && !textRoleName.isDisposed()) {
            return textRoleName.getText().matches(NAME_VALIDATION_PATTERN);
        }
        // With neither name field available the name is treated as invalid.
        return false;
    }

    /**
     * Checks if is creates the user role namelength valid.
     *
     * @return true, if is creates the user role namelength valid
     */
    private boolean isCreateUserRoleNameLengthValid() {
        // Measured without trimming, so leading and trailing spaces count toward
        // NAME_MAXIMAL_LENGTH.
        if (null != textUserName && !textUserName.isDisposed()) {
            if (textUserName.getText().length() <= NAME_MAXIMAL_LENGTH) {
                return true;
            }
        } else if (null != textRoleName && !textRoleName.isDisposed()) {
            if (textRoleName.getText().length() <= NAME_MAXIMAL_LENGTH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if is creates the password input length in valid.
     *
     * @return true, if is creates the password input length in valid
     */
    private boolean isCreatePasswordInputLengthInValid() {
        // Only role creation with a password clause and user creation require a password. Both
        // edit modes skip the check because their password rows are hidden.
        if (isCreateRole) {
            if (!notIdentificationBtn.getSelection()) {
                return validRoleCreateForPasswordlength();
            }
            return false;
        } else if ((isUpdateUser || isUpdateZRole)) {
            // Edit modes never block on an empty password.
            return false;
        } else {
            return validUserCreateForPasswordLength();
        }
    }

    /**
     * Checks if is create password input character in valid.
     *
     * @return true, if the password contains both single and double quotes
     */
    private boolean isCreatePasswordInputCharacterInValid() {
        // a role password containing both single and double quotes is invalid
        if (null != rolePasswordInput) {
            // The role box is checked first whenever it exists, even when disabled. A password
            // containing either quote alone is allowed. Only one containing both ' and " is
            // rejected.
            if (rolePasswordInput.getText().contains("'") && rolePasswordInput.getText().contains("\"")) {
                return true;
            }
            return false;
        } else if (null != userPasswordInput) {
            // a user password containing both single and double quotes is
            // invalid
            if (userPasswordInput.getText().contains("'") && userPasswordInput.getText().contains("\"")) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Valid user create for password length.
     *
     * @return true, if successful
     */
    private boolean validUserCreateForPasswordLength() {
        // A whitespace-only password counts as empty because of the trim. A missing or disposed
        // field is not reported as empty.
        if (null != userPasswordInput && !userPasswordInput.isDisposed()) {
            if (userPasswordInput.getText().trim().length() < 1) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Checks if is creates the password input not match.
     *
     * @return true, if is creates the password input not match
     */
    private boolean isCreatePasswordInputNotMatch() {
        // Edit modes skip the mismatch check. Role creation compares the role boxes even when "not
        // identified" is chosen, where both are normally empty and therefore equal.
        if (isCreateRole) {
            return validRoleCreateForPasswordNotMatch();
        } else if ((isUpdateUser || isUpdateZRole)) {
            return false;
        } else {
            return validUserCreateForPasswordNotMatch();
        }
    }

    /**
     * Checks if is valid user create for password not match.
     *
     * @return true, if successful
     */
    private boolean validUserCreateForPasswordNotMatch() {
        // Both fields must exist and be live. Otherwise no mismatch is reported.
        if (null != userPasswordInput && null != userPasswordInputAgain && !userPasswordInput.isDisposed()
                && !userPasswordInputAgain.isDisposed()) {
            // Compares raw chars without trimming, so "abc" and "abc " differ.
            if (!Arrays.equals(userPasswordInput.getTextChars(), userPasswordInputAgain.getTextChars())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the role password is empty.
     *
     * @return true, if successful
     */
    private boolean validRoleCreateForPasswordlength() {
        // Same rule as validUserCreateForPasswordLength, applied to the role password box.
        if (null != rolePasswordInput && !rolePasswordInput.isDisposed()) {
            if (rolePasswordInput.getText().trim().length() < 1) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Valid role create for password not match.
     *
     * @return true, if successful
     */
    private boolean validRoleCreateForPasswordNotMatch() {

        // Exact char comparison of the two role password boxes, without trimming.
        if (null != rolePasswordInput && null != rolePasswordInputAgain && !rolePasswordInput.isDisposed()
                && !rolePasswordInputAgain.isDisposed()) {
            if (!Arrays.equals(rolePasswordInput.getTextChars(), rolePasswordInputAgain.getTextChars())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Three columns here, so a label plus an input spanning three pushes the input onto its own
     * row.
     */
    private void createGeneralInfoGuiForUser(Composite compositeGeneral) throws MPPDBIDEException {
        Group grpTableProperties = new Group(compositeGeneral, SWT.NONE);
        grpTableProperties.setText(MessageConfigLoader.getProperty("ZUSER_PROPERTY"));
        grpTableProperties.setLayout(new GridLayout(3, false));
        GridData grpData = new GridData(SWT.FILL, SWT.FILL, true, false);
        grpTableProperties.setLayoutData(grpData);

        // name GUI
        createNameGuiForUser(grpTableProperties);

        // password GUI
        createPasswordGuiForUser(grpTableProperties);

        // tablespace and status GUI
        createTablespaceAndAccountStatusGuiForUser(grpTableProperties);
    }

    /**
     * Fills both tablespace combos from the server's tablespace group and adds the expire and lock
     * checkboxes. Any failure reading tablespaces propagates up to createDialogArea.
     */
    private void createTablespaceAndAccountStatusGuiForUser(Group grpTableProperties) throws MPPDBIDEException {
        // default tablespace name
        Label defTablespace = new Label(grpTableProperties, SWT.NONE);
        defTablespace.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        defTablespace.setText(MessageConfigLoader.getProperty("CREATE_DEFALUT_TABLESPACE"));

        // Combo for default tablespace
        defTablespaceName = new Combo(grpTableProperties, SWT.READ_ONLY);
        defTablespaceName.setData("org.eclipse.swtbot.widget.key", "ID_COMBO_CREATE_TBL_TBLSPACE_NAME_001");
        defTablespaceName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        defTablespaceName.addListener(SWT.MenuDetect, new InitListener());
        // The default tablespace combo lists every tablespace.
        getTablespaceList(defTablespaceName, false);

        // temporary tablespace name
        Label temTablespace = new Label(grpTableProperties, SWT.NONE);
        temTablespace.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        temTablespace.setText(MessageConfigLoader.getProperty("CREATE_TEMP_TABLESPACE"));

        // Combo for temporary tablespace
        temTablespaceName = new Combo(grpTableProperties, SWT.READ_ONLY);
        temTablespaceName.setData("org.eclipse.swtbot.widget.key", "ID_COMBO_CREATE_TBL_TBLSPACE_NAME_001");
        temTablespaceName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        temTablespaceName.addListener(SWT.MenuDetect, new InitListener());
        // The temporary tablespace combo lists only tablespaces marked temporary.
        getTablespaceList(temTablespaceName, true);

        // Empty labels fill the first column, so each checkbox sits beside it and spans the rest.
        Label empLbl1 = new Label(grpTableProperties, SWT.NONE);
        empLbl1.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, true, 1, 1));

        // password expire
        passwordExpire = new Button(grpTableProperties, SWT.CHECK);
        passwordExpire.setData("org.eclipse.swtbot.widget.key", "ID_CHK_BTN_CREATE_URL_WITH_OID_001");
        passwordExpire.setText(MessageConfigLoader.getProperty("CREATE_PASSWORD_EXPIRE"));
        passwordExpire.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, true, 3, 1));

        Label empLbl2 = new Label(grpTableProperties, SWT.NONE);
        empLbl2.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, true, 1, 1));

        // account locked
        accountLocked = new Button(grpTableProperties, SWT.CHECK);
        accountLocked.setData("org.eclipse.swtbot.widget.key", "ID_CHK_BTN_CREATE_URL_WITH_OID_001");
        accountLocked.setText(MessageConfigLoader.getProperty("CREATE_ACCOUNT_LOCK"));
        accountLocked.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, true, 3, 1));

        // In edit mode the password rows are hidden but still take grid cells. Moving the
        // tablespace controls right after the hidden inputs changes their child order, and
        // GridLayout places controls by that order.
        if (this.isEdit) {
            defTablespace.moveBelow(userPasswordInput);
            defTablespaceName.moveBelow(defTablespace);
            temTablespace.moveBelow(userPasswordInputAgain);
            temTablespaceName.moveBelow(temTablespace);
        }
    }

    /**
     * The user password boxes. They are hidden in edit mode, where validation also skips them, but
     * they still exist, so the character check still reads them.
     */
    private void createPasswordGuiForUser(Group grpTableProperties) {
        // password name
        Label passwordName = new Label(grpTableProperties, SWT.NONE);
        passwordName.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        passwordName.setText(MessageConfigLoader.getProperty("CREATE_USERROLE_PASSWORD"));
        // The label, both inputs and the second label all follow the same !isEdit visibility.
        passwordName.setVisible(!this.isEdit);

        // Textbox for password
        int txtProp = SWT.BORDER | SWT.PASSWORD | SWT.SINGLE;
        userPasswordInput = new Text(grpTableProperties, txtProp);
        userPasswordInput.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        userPasswordInput.addListener(SWT.MenuDetect, new InitListener());
        userPasswordInput.setVisible(!this.isEdit);
        UIVerifier.verifyTextSize(userPasswordInput);
        ControlDecoration decoPassword = new ControlDecoration(userPasswordInput, SWT.TOP | SWT.LEFT);
        Image imagePassword = IconUtility.getIconImage("ico-mandatory.jpg", this.getClass());
        UIMandatoryAttribute.mandatoryField(userPasswordInput, imagePassword, TOOLTIPS.PASSWORD_TOOLTIPS);
        decoPassword.hashCode();

        // password name
        Label passwordName2 = new Label(grpTableProperties, SWT.NONE);
        passwordName2.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        passwordName2.setText(MessageConfigLoader.getProperty("ENTER_PASSWORD_TWICE"));
        passwordName2.setVisible(!this.isEdit);

        // Textbox for password
        userPasswordInputAgain = new Text(grpTableProperties, txtProp);
        userPasswordInputAgain.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        userPasswordInputAgain.addListener(SWT.MenuDetect, new InitListener());
        userPasswordInputAgain.setVisible(!this.isEdit);
        UIVerifier.verifyTextSize(userPasswordInputAgain);
        ControlDecoration decoPassword2 = new ControlDecoration(userPasswordInputAgain, SWT.TOP | SWT.LEFT);
        Image imagePassword2 = IconUtility.getIconImage("ico-mandatory.jpg", this.getClass());
        UIMandatoryAttribute.mandatoryField(userPasswordInputAgain, imagePassword2, TOOLTIPS.PASSWORD_TWICE_TOOLTIPS);
        decoPassword2.hashCode();
    }

    /**
     * The user name field. Its presence makes the three name checks use it instead of the role
     * name field.
     */
    private void createNameGuiForUser(Group grpTableProperties) {
        // name label
        Label lblTableName = new Label(grpTableProperties, SWT.NONE);
        lblTableName.setFont(FontAndColorUtility.getFont(ARIAL_FONT, 9, SWT.BOLD, grpTableProperties.getParent()));
        lblTableName.setText(MessageConfigLoader.getProperty("CREATE_USERROLE_NAME"));

        // name Textbox
        textUserName = new Text(grpTableProperties, SWT.BORDER);
        textUserName.setData("org.eclipse.swtbot.widget.key", "ID_TXT_CREATE_URL_TBL_NAME_001");
        textUserName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        textUserName.addListener(SWT.MenuDetect, new InitListener());
        // In edit mode the name is shown but cannot be typed over, because it identifies the user
        // being altered.
        textUserName.setEditable(!this.isEdit);
        UIVerifier.verifyTextSize(textUserName);
        ControlDecoration deco = new ControlDecoration(textUserName, SWT.TOP | SWT.LEFT);
        Image image = IconUtility.getIconImage("ico-mandatory.jpg", this.getClass());
        UIMandatoryAttribute.mandatoryField(textUserName, image, TOOLTIPS.ROLENAME_TOOLTIPS);
        deco.hashCode();
    }

    /**
     * Adds names in the order given by the sorted server object list. With onlyTemp set,
     * non-temporary tablespaces are skipped.
     */
    private void getTablespaceList(Combo tablespaceName, boolean onlyTemp) throws MPPDBIDEException {
        server.getDatabase().getTablespaceGroup().getSortedServerObjectList().stream().forEach(tablespace -> {
            // The filter is decided per tablespace from the flag captured by the lambda.
            if (onlyTemp) {
                if (tablespace.isTemporary()) {
                    tablespaceName.add(tablespace.getName());
                }
            } else {
                tablespaceName.add(tablespace.getName());
            }
        });
    }

    /**
     * Builds the system privilege table over systemPrivilegeList, with a combo editor of privilege
     * names fetched from the database and a grantable checkbox column.
     */
    private void createSystemPrivilegeGui() throws MPPDBIDEException {
        TabItem sysPrivilegeTabItem = new TabItem(tabFolder, SWT.NONE);
        sysPrivilegeTabItem.setData("org.eclipse.swtbot.widget.key", "ID_TABITEM_CREATE_URL_SYSTEM_PRIVILEGE_TAB_001");
        sysPrivilegeTabItem.setText(MessageConfigLoader.getProperty("ZUSER_SYSTEM_PRIVILEGE"));

        Composite compositePrivilege = new Composite(tabFolder, SWT.NONE);
        GridLayout privLayout = new GridLayout();
        privLayout.marginTop = 12;
        compositePrivilege.setLayout(privLayout);
        compositePrivilege.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        sysPrivilegeTabItem.setControl(compositePrivilege);
        Group grpTableProperties = new Group(compositePrivilege, SWT.NONE);
        grpTableProperties.setText(MessageConfigLoader.getProperty("USER_ROLE_PRIVILEGE_OPTION"));
        grpTableProperties.setLayout(new GridLayout(1, true));
        GridData grpPrivData = new GridData(SWT.FILL, SWT.FILL, true, true);
        grpTableProperties.setLayoutData(grpPrivData);

        SystemPrivilegeLayer privilegeLayer = new SystemPrivilegeLayer();
        // The same list object is passed on to the insert, delete and duplicate handlers, so every
        // handler changes what the table shows.
        DefaultGridLayer gridLayer = privilegeLayer.getGridLayer(systemPrivilegeList);
        gridLayer.addConfiguration(new DefaultEditConfiguration());
        // Auto-configuration is off, so the style, edit bindings and editor registry below take
        // effect only when configure() is called.
        systemPrivilegeNatTable = new DSNatTable(grpTableProperties, gridLayer, false);
        systemPrivilegeNatTable.setLayout(new GridLayout(1, true));
        systemPrivilegeNatTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        systemPrivilegeNatTable.addConfiguration(new DefaultNatTableStyleConfiguration());
        // A double-click in the body opens the cell editor.
        systemPrivilegeNatTable.getUiBindingRegistry().registerDoubleClickBinding(new MouseEventMatcher("BODY"),
                new MouseEditAction());

        // Ctrl+C is ignored
        systemPrivilegeNatTable.getUiBindingRegistry()
                .registerKeyBinding(new KeyEventMatcher(SWT.CTRL, 'c'), new IKeyAction() {
                    public void run(final NatTable natTable, final KeyEvent event) {
                        // do nothing
                    }
                });

        // The true flag selects the system privilege combo, which lists names from
        // fetchAllSysPrivilege.
        systemPrivilegeNatTable.addConfiguration(new EditorConfiguration(true));
        // Must come after every addConfiguration call, or the added configurations are not
        // applied.
        systemPrivilegeNatTable.configure();
        // The toolbar is created after the table because it is moved above the table by reference.
        createInsertAndDeleteBut(grpTableProperties, systemPrivilegeList, systemPrivilegeNatTable);
    }

    /**
     * Builds the role privilege table, where each row names an existing role to grant, using the
     * same layout and bindings as the system privilege table.
     */
    private void createRolePrivilegeGui() throws MPPDBIDEException {
        TabItem rolePrivilegeTabItem = new TabItem(tabFolder, SWT.NONE);
        rolePrivilegeTabItem.setData("org.eclipse.swtbot.widget.key", "ID_TABITEM_CREATE_URL_ROLE_PRIVILEGE_TAB_001");
        rolePrivilegeTabItem.setText(MessageConfigLoader.getProperty("ZUSER_ROLE_PRIVILEGE"));

        Composite rolePrivilegeComposite = new Composite(tabFolder, SWT.NONE);
        GridLayout privLayout = new GridLayout();
        privLayout.marginTop = 12;
        rolePrivilegeComposite.setLayout(privLayout);
        rolePrivilegeComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rolePrivilegeTabItem.setControl(rolePrivilegeComposite);

        Group rolePrivilageGroup = new Group(rolePrivilegeComposite, SWT.NONE);
        rolePrivilageGroup.setText(MessageConfigLoader.getProperty("USER_ROLE_PRIVILEGE_OPTION"));
        rolePrivilageGroup.setLayout(new GridLayout(1, true));
        GridData grpPrivData = new GridData(SWT.FILL, SWT.FILL, true, true);
        rolePrivilageGroup.setLayoutData(grpPrivData);

        // add role privilege natTable
        RolePrivilegeLayer privilegeLayer = new RolePrivilegeLayer();
        DefaultGridLayer gridLayer = privilegeLayer.getGridLayer(rolePrivilegeList);
        gridLayer.addConfiguration(new DefaultEditConfiguration());

        // Auto-configuration is off here too, so configure() below must run last.
        rolePrivilegeNatTable = new NatTable(rolePrivilageGroup, gridLayer, false);
        rolePrivilegeNatTable.getUiBindingRegistry().registerDoubleClickBinding(new MouseEventMatcher("BODY"),
                new MouseEditAction());

        // Ctrl+C is ignored
        rolePrivilegeNatTable.getUiBindingRegistry()
                .registerKeyBinding(new KeyEventMatcher(SWT.CTRL, 'c'), new IKeyAction() {
                    public void run(final NatTable natTable, final KeyEvent event) {
                        // do nothing.
                    }
                });
        rolePrivilegeNatTable.setLayout(new GridLayout(1, true));
        rolePrivilegeNatTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rolePrivilegeNatTable.addConfiguration(new DefaultNatTableStyleConfiguration());
        // The false flag fills the combo with the names of the server's role children instead of
        // system privileges.
        rolePrivilegeNatTable.addConfiguration(new EditorConfiguration(false));
        rolePrivilegeNatTable.configure();
        createInsertAndDeleteBut(rolePrivilageGroup, rolePrivilegeList, rolePrivilegeNatTable);
    }

    /**
     * Adds the add and delete toolbar for one privilege table and wires both buttons and the focus
     * listener to that table's list, so each table has its own independent controls.
     */
    private void createInsertAndDeleteBut(Composite compositeGeneral, final List<Privilege> privilegeList,
            final NatTable natTable) {
        ToolBar toolbar = new ToolBar(compositeGeneral, SWT.NONE);
        toolbar.setLayout(new GridLayout(5, false));
        // The toolbar is created after the table in the group, so it is moved above the table to
        // appear first.
        toolbar.moveAbove(natTable);

        ToolItem beginSeparator = new ToolItem(toolbar, SWT.SEPARATOR);
        beginSeparator.setEnabled(true);

        final ToolItem addItem = new ToolItem(toolbar, SWT.PUSH);
        Image addIcon = IconUtility.getIconImage("Add_Records.png", this.getClass()); //NO INTL
        addItem.setImage(addIcon);
        addItem.setToolTipText(MessageConfigLoader.getProperty("ADD_SYS_PRIVILEGE"));

        ToolItem middleSeparator = new ToolItem(toolbar, 258);
        middleSeparator.setEnabled(true);

        final ToolItem deleteItem = new ToolItem(toolbar, SWT.PUSH);
        Image deleteIcon = IconUtility.getIconImage("Delete_Records.png", this.getClass()); //NO INTL
        deleteItem.setImage(deleteIcon);
        deleteItem.setToolTipText(MessageConfigLoader.getProperty("DELETE_SYS_PRIVILEGE"));
        // Delete starts disabled and is enabled only by the layer listener below.
        deleteItem.setEnabled(false);

        ToolItem endSeparator = new ToolItem(toolbar, SWT.SEPARATOR);
        endSeparator.setEnabled(true);

        InsertBtnSelectionAdapter insButBtnSelectionAdapter = new InsertBtnSelectionAdapter(privilegeList, natTable);
        addItem.addSelectionListener(insButBtnSelectionAdapter);

        DeleteButBtnSelectionAdapter delButBtnSelectionAdapter = new DeleteButBtnSelectionAdapter(privilegeList,
                natTable);

        deleteItem.addSelectionListener(delButBtnSelectionAdapter);
        // Duplicate checking runs when the table loses focus, after cell edits are committed,
        // including when the user clicks another tab.
        natTable.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent event) {
                // remove repeat data after edit table
                removeRepeat(privilegeList);
                // refresh natTble
                natTable.refresh();
            }

            @Override
            public void focusGained(FocusEvent event) {
                // do nothing.
            }
        });
        final DefaultGridLayer gridLayer = (DefaultGridLayer) natTable.getLayer();
        // Every layer event recomputes whether delete is allowed from the current selection.
        gridLayer.addLayerListener(new ILayerListener() {

            @Override
            public void handleLayerEvent(ILayerEvent event) {
                int[] point = gridLayer.getBodyLayer().getSelectionLayer().getSelectedColumnPositions();
                // Delete is enabled only when exactly two column positions are selected. Any other
                // count disables it.
                if (point.length == 2) {
                    deleteItem.setEnabled(true);
                } else {
                    deleteItem.setEnabled(false);
                }
            }

        });
    }

    /**
     * Registers the combo editor for the privilege name and the checkbox for the grantable flag.
     * The flag chooses between system privilege names and role names.
     */
    private class EditorConfiguration extends AbstractRegistryConfiguration {

        /**
         * True for the system privilege table, false for the role privilege table.
         */
        private boolean priflag;

        public EditorConfiguration(boolean priflag) {
            this.priflag = priflag;
        }

        @Override
        public void configureRegistry(IConfigRegistry configRegistry) {
            registerComboBox(configRegistry, priflag);
            registerCheckBox(configRegistry);
        }
    }

    /**
     * Collects the allowed values and registers a read-only filtered dropdown under the
     * "systemPrivilege" or "rolePrivilege" label. Only cells that carry that label use it.
     */
    private void registerComboBox(IConfigRegistry configRegistry, boolean priFlag) {
        List<String> priList = new ArrayList<String>();
        try {
            // For role privileges, the choices are the names of the ZRole children of the server's
            // role group. Each child is cast to ZRole.
            if (!priFlag) {
                Object[] roles = server.getZRoleObjectGroup().getChildren();
                List<Object> rolesList = Arrays.asList(roles);

                for (Object role : rolesList) {
                    priList.add(((ZRole) role).getName());
                }
            } else {
                priList = ZUserRoleManager.fetchAllSysPrivilege(conn, db);
            }
            // The 20 is the dropdown's maximum number of visible items. The shared field is
            // replaced each time a table is configured.
            this.comboBoxCellEditor = new ComboBoxCellEditor(priList, 20);
            comboBoxCellEditor.setShowDropdownFilter(true);
            // With free edit off, a cell can take only one of the listed names.
            comboBoxCellEditor.setFreeEdit(false);
            if (priFlag) {
                configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, comboBoxCellEditor,
                        DisplayMode.EDIT, "systemPrivilege");
                configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, new ComboBoxPainter(),
                        DisplayMode.NORMAL, "systemPrivilege");
            } else {
                configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, comboBoxCellEditor,
                        DisplayMode.EDIT, "rolePrivilege");
                configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, new ComboBoxPainter(),
                        DisplayMode.NORMAL, "rolePrivilege");
            }
        } catch (DatabaseOperationException | DatabaseCriticalException exception) {
            // Runs during dialog construction, before the buttons exist, so handleCreateUserError
            // only shows the message and status.
            handleCreateUserError(exception);
        }
    }

    /**
     * Registers the converter, painter and editor for cells labelled "grantable", so Boolean
     * values are shown and edited as checkboxes.
     */
    private void registerCheckBox(IConfigRegistry configRegistry) {
        // Add Converter
        configRegistry.registerConfigAttribute(CellConfigAttributes.DISPLAY_CONVERTER,
                new DefaultBooleanDisplayConverter(), DisplayMode.NORMAL, "grantable");
        // Add Painter
        configRegistry.registerConfigAttribute(CellConfigAttributes.CELL_PAINTER, new CheckBoxPainter(),
                DisplayMode.NORMAL, "grantable");
        // Add Editor
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITOR, new CheckBoxCellEditor(),
                DisplayMode.NORMAL, "grantable");

        // Registered without a label or display mode, so it becomes the table-wide default and
        // every cell can be edited.
        configRegistry.registerConfigAttribute(EditConfigAttributes.CELL_EDITABLE_RULE, EditableRule.ALWAYS_EDITABLE);
    }

    /**
     * Posts an info message to the status bar with the object's name. Any object that is not a
     * ZUser is cast to ZRole.
     */
    private void statusMessage(String userRoleMessage, Object obj) {
        if (obj instanceof ZUser) {
            ObjectBrowserStatusBarProvider.getStatusBar()
                    .displayMessage(Message.getInfo(MessageConfigLoader.getProperty(userRoleMessage, ((ZUser) obj).getName())));
        } else {
            ObjectBrowserStatusBarProvider.getStatusBar()
            .displayMessage(Message.getInfo(MessageConfigLoader.getProperty(userRoleMessage, ((ZRole) obj).getName())));
        }
    }

    /**
     * Called when the worker succeeds. It shows a status message, re-fetches the affected object
     * list and refreshes the browser, then closes.
     */
    @Override
    public void onSuccessUIAction(Object obj) {
        try {
            if (isCreateRole) {
                statusMessage("CREATE_ZROLE_SUCCESS", zRole);
            } else if (isUpdateZRole) {
                // An empty preview means no role changes were generated, so no edit-success
                // message is posted.
                if (!sqlPreviewer.getSourceViewer().getDocument().get().isEmpty()) {
                    statusMessage("EDIT_ZROLE_SUCCESS", zRole);
                }
            } else if (isUpdateUser) {
                statusMessage("EDIT_ZUSER_SUCCESS", zUser);
            } else {
                statusMessage("CREATE_ZUSER_SUCCESS", zUser);
            }

            // With no object browser model, no refresh happens and the dialog closes directly.
            ObjectBrowser objectBrowserModel = UIElement.getInstance().getObjectBrowserModel();
            if (null != objectBrowserModel) {
                // Role creation re-fetches roles. Every other mode, including role edit,
                // re-fetches users.
                if (isCreateRole) {
                    server.getDatabase().fetchAllOLTPRoles();
                    objectBrowserModel.refreshObject(server.getZRoleObjectGroup());
                } else {
                    server.getDatabase().fetchAllOLTPUsers();
                    objectBrowserModel.refreshObject(server.getZUserObjectGroup());
                }
            }
            // The dialog closes only after the refresh succeeds. If the re-fetch throws, the error
            // is logged and shown, and the dialog stays open with its buttons enabled.
            close();
        } catch (MPPDBIDEException mppdbIdeException) {
            MPPDBIDELoggerUtility.error("CreateUserWorker: refresh failed.", mppdbIdeException); // NO I18N
            handleCreateUserError(mppdbIdeException);
        }
    }

    /**
     * Both exception callbacks go through handleCreateUserError, which re-enables Finish and Back.
     */
    @Override
    public void onCriticalExceptionUIAction(DatabaseCriticalException databaseCriticalException) {
        handleCreateUserError(databaseCriticalException);
    }

    @Override
    public void onOperationalExceptionUIAction(DatabaseOperationException databaseOperationException) {
        handleCreateUserError(databaseOperationException);
    }

    @Override
    public void onPresetupFailureUIAction(MPPDBIDEException mppdbIdeException) {

    }

    /**
     * Appends an empty row to the list given at construction, which is also the list passed to the
     * table's grid layer.
     */
    private class InsertBtnSelectionAdapter extends SelectionAdapter {

        private List<Privilege> privilegeList;
        private NatTable natTable;

        public InsertBtnSelectionAdapter(List<Privilege> privilegeList, NatTable natTable) {
            this.privilegeList = privilegeList;
            this.natTable = natTable;
        }

        @Override
        public void widgetSelected(SelectionEvent event) {
            // The blank row has an empty name. removeRepeat never records empty names, so several
            // blank rows are not treated as duplicates.
            privilegeList.add(createBlankPrivilegeElement());
            natTable.refresh();
        }
    }

    /**
     * An empty-named, non-grantable row used as the table placeholder, the inserted row, and the
     * replacement for a duplicate.
     */
    private Privilege createBlankPrivilegeElement() {
        return new Privilege("", false);
    }

    /**
     * Removes every fully selected row from the backing list. Selection positions are used
     * directly as list indexes.
     */
    private static class DeleteButBtnSelectionAdapter extends SelectionAdapter {
        private List<Privilege> privilegeList;
        private NatTable natTable;

        public DeleteButBtnSelectionAdapter(List<Privilege> privilegeList, NatTable natTable) {
            this.privilegeList = privilegeList;
            this.natTable = natTable;
        }

        @Override
        public void widgetSelected(SelectionEvent event) {
            DefaultGridLayer gridLayer = (DefaultGridLayer) natTable.getLayer();
            // Only rows selected in full are deleted. Partly selected rows stay.
            int[] point = gridLayer.getBodyLayer().getSelectionLayer().getFullySelectedRowPositions();
            // Sorting, then removing from the highest index down, stops earlier removals from
            // shifting later indexes. Rows 1 and 3 are removed as 3 and then 1.
            Arrays.sort(point);

            // Negative positions are skipped.
            for (int i = point.length - 1; i >= 0; i--) {
                if (point[i] >= 0)
                {
                    privilegeList.remove(point[i]);
                }
            }
            natTable.refresh();
        }
    }

    /**
     * Loads the existing user or role into the widgets and the privilege tables, and stores the
     * server values on selectUser or selectRole for later comparison. Query failures propagate to
     * createDialogArea.
     */
    private void editUserRoleInformation() throws MPPDBIDEException {
        // Clearing first keeps the tables holding only what the queries return.
        systemPrivilegeList.clear();
        rolePrivilegeList.clear();
        String name = null;
        // for initialize edit dialog
        if (isUpdateZRole) {
            name = selectRole.getName();
            textRoleName.setText(name);
            setupRoleIdentifyStatus(name);
        } else {
            name = selectUser.getName();
            textUserName.setText(name);
            getGeneralInfo(name);
        }

        // for system privilege
        getSystemPrivilege(name);

        // An empty result gets one blank row so the table has a row to edit. The same rule applies
        // to role privileges below.
        if (systemPrivilegeList.size() == 0) {
            systemPrivilegeList.add(createBlankPrivilegeElement());
        }
        systemPrivilegeNatTable.refresh();

        // for role privilege
        getRolePrivilege(name);

        if (rolePrivilegeList.size() == 0) {
            rolePrivilegeList.add(createBlankPrivilegeElement());
        }
        rolePrivilegeNatTable.refresh();
    }

    /**
     * Selects the radio button that matches whether the role already has a password and disables
     * the other one, so the identification state cannot be switched while editing.
     */
    private void setupRoleIdentifyStatus(String queryConditionForRoles) throws MPPDBIDEException {
        boolean passWordIsExist = ZUserRoleManager.hasRolePassword(conn, db, queryConditionForRoles);
        // The radio state is set directly with setSelection, so ButtonSelectionListner does not
        // run and the hidden password boxes stay disabled.
        if (passWordIsExist) {
            identifiedByPasswordBtn.setSelection(true);
            notIdentificationBtn.setSelection(false);
            notIdentificationBtn.setEnabled(false);
        } else {
            notIdentificationBtn.setSelection(true);
            identifiedByPasswordBtn.setSelection(false);
            identifiedByPasswordBtn.setEnabled(false);
        }
    }

    /**
     * Fills the table list with new Privilege copies, so table edits do not change the objects
     * stored on selectUser or selectRole.
     */
    private void getSystemPrivilege(String queryConditionForSystem) throws DatabaseCriticalException, DatabaseOperationException {
        List<Privilege> systemPrivileges = ZUserRoleManager.querySystemPrivilege(conn, db, queryConditionForSystem);
        // Each copy keeps the name, grantable and defaulted values of the queried privilege.
        systemPrivileges.stream().forEach(privilege -> {
            systemPrivilegeList.add(new Privilege(privilege.getPrivilegeName(), privilege.getGrantable(),
                    privilege.getDefaulted()));
        });
        // The original list becomes the baseline for formModifiedPrivilegeQuery. The user edit
        // flag decides whether it belongs to the user or the role.
        if (isUpdateUser) {
            selectUser.setSystemPrivileges(systemPrivileges);
        } else {
            selectRole.setSystemPrivileges(systemPrivileges);
        }
    }

    /**
     * Reads the user's tablespaces and account status once, then shows them in the widgets and
     * stores them on selectUser as the baseline.
     */
    private void getGeneralInfo(String queryConditionForGeneral) throws DatabaseCriticalException, DatabaseOperationException {
        ZUser zUserWithGeneralInfo = ZUserRoleManager.queryGeneralInfo(conn, db, queryConditionForGeneral);
        defTablespaceName.setText(zUserWithGeneralInfo.getDefTablespace());
        temTablespaceName.setText(zUserWithGeneralInfo.getTemTablespace());
        passwordExpire.setSelection(zUserWithGeneralInfo.getIsExpire());
        // In edit mode, a password that has already expired cannot be un-expired from this dialog.
        if (this.isEdit && zUserWithGeneralInfo.getIsExpire()) {
            passwordExpire.setEnabled(false);
        }
        accountLocked.setSelection(zUserWithGeneralInfo.getIsLock());
        // selectUser receives the same values that the widgets start with, so unchanged fields
        // match zUser after the preview is built.
        selectUser.setDefTablespace(zUserWithGeneralInfo.getDefTablespace());
        selectUser.setTemTablespace(zUserWithGeneralInfo.getTemTablespace());
        selectUser.setIsExpire(zUserWithGeneralInfo.getIsExpire());
        selectUser.setIsLock(zUserWithGeneralInfo.getIsLock());
    }

    /**
     * Same copy-and-baseline pattern as getSystemPrivilege, for role grants.
     */
    private void getRolePrivilege(String queryConditionForRole) throws DatabaseCriticalException, DatabaseOperationException {
        List<Privilege> rolePrivileges = ZUserRoleManager.queryRolePrivilege(conn, db, queryConditionForRole);
        rolePrivileges.stream().forEach(privilege -> {
            rolePrivilegeList.add(new Privilege(privilege.getPrivilegeName(), privilege.getGrantable(),
                    privilege.getDefaulted()));
        });
        if (isUpdateUser) {
            selectUser.setRolePrivileges(rolePrivileges);
        } else {
            selectRole.setRolePrivileges(rolePrivileges);
        }
    }

    /**
     * Replaces the first duplicated privilege with a blank entry and warns the
     * user.
     *
     * @param privilegeList
     *            the privilege list
     */
    private void removeRepeat(List<Privilege> privilegeList) {
        // Records the tab that held the table losing focus, before the user's next tab click runs.
        // The second tab folder listener returns to this index.
        repeatPrivilegeTabIndex = tabFolder.getSelectionIndex();
        // Remembers each non-empty name seen so far. Only whether a name is present is checked.
        Map<String, Integer> privilegeMap = new HashMap<String, Integer>();
        Privilege privilege;
        String privilegeItem = "";
        for (int i = 0; i < privilegeList.size(); i++) {
            count = 0;
            privilege = privilegeList.get(i);
            privilegeItem = privilege.getPrivilegeName();
            // A name already seen marks this row as a duplicate. For [A, B, A] the row at index 2
            // is the one replaced.
            if (privilegeMap.get(privilegeItem) != null) {
                MPPDBIDEDialogs.generateMessageDialog(MPPDBIDEDialogs.MESSAGEDIALOGTYPE.WARNING, true,
                        IconUtility.getIconImage(IiconPath.ICO_TOOL_32X32, this.getClass()),
                        MessageConfigLoader.getProperty("ROLE_PRIVIEGE_ERROR"),
                        MessageConfigLoader.getProperty("ROLE_PRIVIEGE_EXIXTS"),
                        MessageConfigLoader.getProperty("BTN_OK"));
                count = privilegeMap.get(privilege.getPrivilegeName()) + 1;
                // The later copy is replaced in place with a blank row, so the list size and the
                // positions of other rows stay the same.
                privilegeList.set(i, new Privilege("", false));
                hasRepeatPrivilege = true;
                // The scan stops at the first duplicate. Any further duplicates are caught the
                // next time the table loses focus.
                return;
            } else {
                // Null and empty names, such as blank placeholder rows, are never recorded, so
                // they never count as duplicates.
                if (privilegeItem != null && !"".equals(privilegeItem)) {
                    privilegeMap.put(privilegeItem, count);
                }
            }
        }
    }
}
