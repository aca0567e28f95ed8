package com.huawei.mppdbide.view.component;

/**
 * Title: interface
 * 
 * Description: The Interface IGridUIPreference. How a grid behaves.
 */
public interface IGridUIPreference {

    /**
     * Checks if the user can edit the grid.
     *
     * @return true, if edit is enabled
     */
    boolean isEnableEdit();
}
