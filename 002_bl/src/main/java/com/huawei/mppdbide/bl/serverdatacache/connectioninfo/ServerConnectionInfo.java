package com.huawei.mppdbide.bl.serverdatacache.connectioninfo;

import com.huawei.mppdbide.utils.security.SecureUtil;

/**
 * Title: class
 * 
 * Description: The Class ServerConnectionInfo. Where and as whom to connect.
 */
public class ServerConnectionInfo {
    private final String conectionName;
    private final String serverIp;
    private final int serverPort;
    private final String username;
    /**
     * Held as a char array rather than a String so it can be cleared. It is not final because
     * setPassword replaces it.
     */
    private char[] password;

    /**
     * Instantiates a new server connection info.
     *
     * @param conectionName the connection name
     * @param serverIp the host
     * @param serverPort the port
     * @param username the user
     * @param password the password; a copy is kept
     */
    public ServerConnectionInfo(String conectionName, String serverIp, int serverPort, String username,
            char[] password) {
        this.conectionName = conectionName;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
        this.username = username;
        // A copy, so the caller can clear its own array without wiping the stored password. A null
        // password throws here.
        this.password = password.clone();
    }

    /**
     * Gets the conection name.
     *
     * @return the conection name
     */
    public String getConectionName() {
        return conectionName;
    }

    /**
     * Gets the server ip.
     *
     * @return the server ip
     */
    public String getServerIp() {
        return serverIp;
    }

    /**
     * Gets the server port.
     *
     * @return the server port
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets a copy of the password, which the caller clears.
     *
     * @return the password
     */
    public char[] getPassword() {
        // The stored array stays intact however the returned copy is used or cleared.
        return password.clone();
    }

    /**
     * Sets the password; a copy is kept.
     *
     * @param password the new password
     */
    public void setPassword(char[] password) {
        // The old array is wiped before being replaced, so the previous password does not stay in
        // memory waiting for garbage collection.
        SecureUtil.clearPassword(this.password);
        this.password = password.clone();
    }

    /**
     * Checks if SSL is enabled: the connections the adapter opens don't use
     * SSL.
     *
     * @return false
     */
    public boolean isSSLEnabled() {
        return false;
    }
}
