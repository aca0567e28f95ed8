package com.huawei.mppdbide.view.handler.connection;

import com.huawei.mppdbide.bl.serverdatacache.connectioninfo.ServerConnectionInfo;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.security.SecureUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Title: class
 * 
 * Description: The Class PromptPasswordUIWorkerJob. A worker job that asks
 * for the server's password when the server doesn't keep it.
 */
public abstract class PromptPasswordUIWorkerJob extends UIWorkerJob {

    /**
     * Instantiates a new prompt password UI worker job.
     *
     * @param name the name
     * @param family the family
     * @param errorTitleKey the message key of the error dialogs' title
     */
    protected PromptPasswordUIWorkerJob(String name, Object family, String errorTitleKey) {
        super(name, family, errorTitleKey);
    }

    /**
     * Asks for the server's password, on the UI thread, if it isn't kept;
     * the new connections of the job then use it.
     *
     * @param isPromptRequired true when the server doesn't keep the password
     * @throws MPPDBIDEException when the user gives none
     */
    protected void setServerPwd(boolean isPromptRequired) throws MPPDBIDEException {
        // When the server keeps the password, nothing is asked.
        if (!isPromptRequired) {
            return;
        }
        ServerConnectionInfo info = getDatabase().getServer().getServerConnectionInfo();
        // One slot, so that the UI-thread lambda can hand the password back; it stays null when
        // the dialog is cancelled.
        char[][] password = new char[1][];
        // syncExec blocks the job's thread until the dialog closes, so the password is set before
        // any connection is taken.
        Display.getDefault().syncExec(() -> {
            InputDialog dialog = new InputDialog(Display.getDefault().getActiveShell(),
                    MessageConfigLoader.getProperty("PASSWORD_PROMPT_TITLE"),
                    MessageConfigLoader.getProperty("PASSWORD_PROMPT_MSG", info.getConectionName()), "", null) {
                @Override
                protected int getInputTextStyle() {
                    // SWT.PASSWORD masks the typed characters.
                    return SWT.SINGLE | SWT.BORDER | SWT.PASSWORD;
                }
            };
            if (dialog.open() == IDialogConstants.OK_ID) {
                password[0] = dialog.getValue().toCharArray();
            }
        });
        // Only cancelling fails; an empty entry passes as an empty password.
        if (password[0] == null) {
            throw new MPPDBIDEException("VALIDATE_PASSWORD_FAIL");
        }
        info.setPassword(password[0]);
        // Wipes these characters once the connection info has been given them.
        SecureUtil.clearPassword(password[0]);
    }
}
