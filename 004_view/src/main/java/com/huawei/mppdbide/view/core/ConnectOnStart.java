package com.huawei.mppdbide.view.core;

import com.huawei.mppdbide.adapter.DriverType;
import com.huawei.mppdbide.adapter.driver.StandAloneGauss100V1R6ZenithDriver;
import com.huawei.mppdbide.bl.serverdatacache.connectioninfo.ServerConnectionInfo;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.utils.security.SecureUtil;
import com.huawei.mppdbide.view.utils.UIElement;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Title: class
 * 
 * Description: The Class ConnectOnStart. The program's start: connects to the
 * server the arguments name (host, port, user, password) and shows it in the
 * object browser.
 */
public final class ConnectOnStart {
    private ConnectOnStart() {
    }

    /**
     * Connects and shows the server; what fails is shown in an error dialog.
     *
     * @param args host, port, user and password
     * @return the connected server, or null
     */
    public static ZServer start(String[] args) {
        try {
            return connect(args);
        } catch (MPPDBIDEException exception) {
            // A server message, when there is one, goes on its own line after the exception's
            // message.
            String detail = exception.getServerMessage() == null ? "" : '\n' + exception.getServerMessage();
            // Display.getCurrent is null off the UI thread, so start must run on the UI thread.
            MessageDialog.openError(Display.getCurrent().getActiveShell(),
                    MessageConfigLoader.getProperty("ERR_CONNECTION_TITLE"), exception.getMessage() + detail);
            return null;
        }
    }

    private static ZServer connect(String[] args) throws MPPDBIDEException {
        // Exactly four arguments are needed, and the port must be all digits.
        if (args.length != 4 || !args[1].matches("\\d+")) {
            throw new MPPDBIDEException("ERR_START_ARGUMENTS");
        }
        char[] password = args[3].toCharArray();
        ServerConnectionInfo info = new ServerConnectionInfo(
                MessageConfigLoader.getProperty("SERVER_CONNECTION_NAME", args[2], args[0]), args[0],
                Integer.parseInt(args[1]), args[2], password);
        // The char copy of the password is cleared as soon as the connection info has been built
        // from it.
        SecureUtil.clearPassword(password);
        ZServer server = new ZServer(info);
        server.connect(new StandAloneGauss100V1R6ZenithDriver(null, DriverType.OLTP));
        // Added to the object browser only after connect returns, so a failed connection leaves
        // the browser unchanged.
        UIElement.getInstance().getObjectBrowserModel().addServer(server);
        return server;
    }
}
