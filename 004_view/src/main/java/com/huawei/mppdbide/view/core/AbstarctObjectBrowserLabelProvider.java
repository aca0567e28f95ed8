package com.huawei.mppdbide.view.core;

import com.huawei.mppdbide.bl.serverdatacache.connectioninfo.ServerConnectionInfo;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Title: class
 * 
 * Description: The Class AbstarctObjectBrowserLabelProvider. The base of the
 * object browser's label providers.
 */
public abstract class AbstarctObjectBrowserLabelProvider extends ColumnLabelProvider {

    /**
     * Gets the tool tip of a server: where it is and who is logged in.
     *
     * @param server the server
     * @return the tool tip text
     */
    protected String getToolTipTextHelper(ZServer server) {
        ServerConnectionInfo info = server.getServerConnectionInfo();
        // The port is passed as text like the other arguments; the message gets the ip, the port
        // and the user name, in that order.
        return MessageConfigLoader.getProperty("OBJECT_BROWSER_SERVER_TOOLTIP", info.getServerIp(),
                String.valueOf(info.getServerPort()), info.getUsername());
    }
}
