package com.huawei.mppdbide.view.component;

/**
 * Title: class
 * 
 * Description: The Class DSGridStateMachine. Whether a grid is loading: a
 * loading grid takes no edits.
 */
public class DSGridStateMachine {
    /**
     * Volatile so a value written on one thread is seen by reads on any other thread without
     * locking.
     */
    private volatile boolean isLoading;

    /**
     * Checks if is loading.
     *
     * @return true, if is loading
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Sets the loading.
     *
     * @param isLoading the new loading
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
