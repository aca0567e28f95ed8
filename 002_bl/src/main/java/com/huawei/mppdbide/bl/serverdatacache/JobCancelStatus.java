package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: class
 * 
 * Description: The Class JobCancelStatus. Tells a running job that its user
 * cancelled it.
 */
public class JobCancelStatus {
    /**
     * Volatile, so a cancel set by one thread is seen by the thread polling getCancel without any
     * locking.
     */
    private volatile boolean isCancel;

    /**
     * Gets the cancel.
     *
     * @return the cancel
     */
    public boolean getCancel() {
        return isCancel;
    }

    /**
     * Sets the cancel.
     *
     * @param isCancel the new cancel
     */
    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }
}
