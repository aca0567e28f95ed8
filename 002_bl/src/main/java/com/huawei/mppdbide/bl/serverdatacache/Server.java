package com.huawei.mppdbide.bl.serverdatacache;

import com.huawei.mppdbide.bl.serverdatacache.connectioninfo.ServerConnectionInfo;
import com.huawei.mppdbide.bl.serverdatacache.savepsswordoption.SavePrdOptions;

/**
 * Title: class
 * 
 * Description: The Class Server. A server the program is connected to.
 */
public abstract class Server {
    private final ServerConnectionInfo serverConnectionInfo;

    /**
     * Instantiates a new server.
     *
     * @param serverConnectionInfo the server connection info
     */
    protected Server(ServerConnectionInfo serverConnectionInfo) {
        this.serverConnectionInfo = serverConnectionInfo;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        // The server's name is the connection name.
        return serverConnectionInfo.getConectionName();
    }

    /**
     * Gets the server connection info.
     *
     * @return the server connection info
     */
    public ServerConnectionInfo getServerConnectionInfo() {
        return serverConnectionInfo;
    }

    /**
     * Gets the privilege flag: the objects of a server can be acted on.
     *
     * @return true
     */
    public boolean getPrivilegeFlag() {
        // Always true for every server of this class.
        return true;
    }

    /**
     * Gets the save password option: the password given at the start is kept
     * in memory while the program runs.
     *
     * @return the save password option
     */
    public SavePrdOptions getSavePrdOption() {
        // The same option for every server; nothing here changes it.
        return SavePrdOptions.SAVE_FOR_CURRENT_SESSION;
    }

    /**
     * Gets the display name: the name with the server's address.
     *
     * @return the display name for domain
     */
    public String getDisplayNameForDomain() {
        // Name n, host h and port 8000 give "n (h:8000)".
        return getName() + " (" + serverConnectionInfo.getServerIp() + ':' + serverConnectionInfo.getServerPort()
                + ')';
    }
}
