package com.huawei.mppdbide.view.utils.icon;

/**
 * Title: interface
 * 
 * Description: The Interface IiconPath. The icon files that several windows
 * use.
 */
public interface IiconPath {

    /**
     * The program's icon, for message dialogs.
     */
    String ICO_TOOL_32X32 = "ico_tool_32x32.png";
}
