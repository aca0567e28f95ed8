/*
 * Opens properties for the Zenith tablespace currently selected. It wraps the tablespace in a
 * controller, builds a UI manager and execution context around that controller, and schedules a
 * TablespaceWorker with that context.
 */
package com.huawei.mppdbide.view.handler;

import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.presentation.tablespace.TablespaceController;
import com.huawei.mppdbide.view.tablespace.TablespaceExecutionContext;
import com.huawei.mppdbide.view.tablespace.TablespaceUIManager;
import com.huawei.mppdbide.view.tablespace.TablespaceWorker;

import org.eclipse.e4.core.di.annotations.Execute;

public class ZTablespacePropertiesHandler {
	@Execute
	public void  execute() {
		
		    ZTablespace tablespace = IHandlerUtilities.getSelectedZTablespace();
		    
		    
			TablespaceController controller = new TablespaceController(tablespace);
			TablespaceUIManager tablespaceUIMngr = new TablespaceUIManager(controller);
			TablespaceExecutionContext context = new TablespaceExecutionContext(tablespaceUIMngr, controller);
			TablespaceWorker worker = new TablespaceWorker(context);
			worker.schedule();
	}
}
