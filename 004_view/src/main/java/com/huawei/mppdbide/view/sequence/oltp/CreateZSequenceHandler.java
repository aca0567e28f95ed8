package com.huawei.mppdbide.view.sequence.oltp;

import com.huawei.mppdbide.bl.serverdatacache.zgroups.ZSequenceObjectGroup;
import com.huawei.mppdbide.view.handler.IHandlerUtilities;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.widgets.Shell;

/**
 * Title: class
 * 
 * Description: The Class CreateZSequenceHandler. Creates a sequence in the
 * schema whose sequences are selected.
 */
public class CreateZSequenceHandler {

    /**
     * Opens the dialog that creates a sequence.
     *
     * @param shell the shell
     */
    @Execute
    public void execute(Shell shell) {
        // Nothing opens unless the selection is a sequence group, the same test canExecute
        // applies.
        Object obj = IHandlerUtilities.getObjectBrowserSelectedObject();
        if (obj instanceof ZSequenceObjectGroup) {
            new CreateZSequenceDialog(shell, (ZSequenceObjectGroup) obj).open();
        }
    }

    /**
     * Can execute on the sequences of a schema.
     *
     * @return true, if the sequences are selected
     */
    @CanExecute
    public boolean canExecute() {
        // The command is offered only while a schema's sequence group is selected in the object
        // browser.
        return IHandlerUtilities.getObjectBrowserSelectedObject() instanceof ZSequenceObjectGroup;
    }
}
