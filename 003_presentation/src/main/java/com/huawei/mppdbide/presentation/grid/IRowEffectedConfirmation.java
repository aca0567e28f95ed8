package com.huawei.mppdbide.presentation.grid;

/**
 * Title: interface
 * 
 * Description: The Interface IRowEffectedConfirmation. Asks the user to
 * confirm a commit that affects more rows than expected.
 */
public interface IRowEffectedConfirmation {
}
