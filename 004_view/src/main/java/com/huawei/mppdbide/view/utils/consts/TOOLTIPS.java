package com.huawei.mppdbide.view.utils.consts;

import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

/**
 * Title: interface
 * 
 * Description: The Interface TOOLTIPS. Tool tips of the mandatory fields.
 */
public interface TOOLTIPS {

    /**
     * The password field.
     */
    String PASSWORD_TOOLTIPS = MessageConfigLoader.getProperty("PASSWORD_TOOLTIPS");

    /**
     * The password repeated.
     */
    String PASSWORD_TWICE_TOOLTIPS = MessageConfigLoader.getProperty("PASSWORD_TWICE_TOOLTIPS");

    /**
     * The name of a user or role.
     */
    String ROLENAME_TOOLTIPS = MessageConfigLoader.getProperty("ROLENAME_TOOLTIPS");
}
