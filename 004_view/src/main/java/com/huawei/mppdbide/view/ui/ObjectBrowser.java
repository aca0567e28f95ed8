/*
 * Shows connected servers in a single-selection tree and loads a schema's objects in a background
 * job the first time its node is expanded. The content provider reports every schema as having
 * children but returns none until the schema is loaded, so the expansion arrow is what triggers
 * the load. Once the job finishes, the schema's node is refreshed on the UI thread. getParent maps
 * objects to the group nodes the tree actually shows, so a selection can be revealed along the
 * right path.
 */
package com.huawei.mppdbide.view.ui;

import com.huawei.mppdbide.bl.serverdatacache.ServerObject;
import com.huawei.mppdbide.bl.serverdatacache.groups.ObjectGroup;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZDatabase;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZNamespace;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZServer;
import com.huawei.mppdbide.bl.serverdatacache.zcache.ZTablespace;
import com.huawei.mppdbide.bl.serverdatacache.zgroups.OLTPObjectList;
import com.huawei.mppdbide.utils.exceptions.MPPDBIDEException;
import com.huawei.mppdbide.utils.logger.MPPDBIDELoggerUtility;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;
import com.huawei.mppdbide.view.core.ObjectBrowserLabelProviderForGaussOLTPZenith;
import com.huawei.mppdbide.view.core.statusbar.ObjectBrowserStatusBarProvider;
import com.huawei.mppdbide.view.utils.UIElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Title: class
 * 
 * Description: The Class ObjectBrowser. The part that shows the connected
 * servers as a tree; a schema loads its objects when it is first opened.
 */
public class ObjectBrowser {
    private final List<ZServer> servers = new ArrayList<ZServer>();
    private TreeViewer viewer;

    /**
     * Creates the part's tree in its parent, and registers the part.
     *
     * @param parent the parent
     */
    public void createPartControl(Composite parent) {
        parent.setLayout(new GridLayout(1, false));
        viewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Label statusLabel = new Label(parent, SWT.NONE);
        statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The label below the tree becomes the label of the shared object browser status bar.
        ObjectBrowserStatusBarProvider.getStatusBar().setStatusLabel(statusLabel);
        viewer.setContentProvider(new ObjectBrowserContentProvider());
        viewer.setLabelProvider(new ObjectBrowserLabelProviderForGaussOLTPZenith());
        ColumnViewerToolTipSupport.enableFor(viewer);
        viewer.addTreeListener(new ITreeViewerListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                // Only schemas load on expansion; other nodes get their children directly from the
                // content provider.
                if (event.getElement() instanceof ZNamespace) {
                    loadNamespace((ZNamespace) event.getElement());
                }
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
            }
        });
        viewer.setInput(servers);
        UIElement.getInstance().setObjectBrowserModel(this);
    }

    /**
     * Adds a connected server to the tree.
     *
     * @param server the server
     */
    public void addServer(ZServer server) {
        servers.add(server);
        viewer.refresh();
        // Expanding one level shows the server's top-level groups right away.
        viewer.expandToLevel(server, 1);
    }

    private void loadNamespace(ZNamespace namespace) {
        // The schema is marked in progress before the job is scheduled, so expanding it again
        // while the job runs, or after it has loaded, starts nothing.
        if (namespace.isLoaded() || namespace.isLoadingInProgress()) {
            return;
        }
        namespace.setLoadingInProgress();
        Job job = new Job(MessageConfigLoader.getProperty("OBJECT_BROWSER_LOADING", namespace.getName())) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    namespace.getAllObjects(namespace.getConnectionManager().getObjBrowserConn(), null);
                } catch (MPPDBIDEException exception) {
                    MPPDBIDELoggerUtility.error("Loading the schema failed.", exception);
                    namespace.setLoadFailed();
                    // The job runs off the UI thread, so the error dialog, with the exception's
                    // message and server message on two lines, is posted with asyncExec.
                    viewer.getControl().getDisplay().asyncExec(() -> MessageDialog.openError(
                            viewer.getControl().getShell(), MessageConfigLoader.getProperty("OBJECT_BROWSER_LOAD_ERROR"),
                            exception.getMessage() + '\n' + exception.getServerMessage()));
                }
                // The refresh is posted after success and failure alike, so the node is redrawn
                // either way; the job reports OK in both cases, because a failure has already been
                // shown in the dialog.
                viewer.getControl().getDisplay().asyncExec(() -> refreshObject(namespace));
                return Status.OK_STATUS;
            }
        };
        job.schedule();
    }

    /**
     * Shows an object again, with its children as they are now; a database is
     * shown by its server's node.
     *
     * @param obj the object
     */
    public void refreshObject(Object obj) {
        // Refreshes posted by a job can arrive after the tree is disposed, so they are dropped
        // then.
        if (!viewer.getControl().isDisposed()) {
            // Database nodes are not shown, and their groups appear under the server as getParent
            // states, so the server's node is refreshed instead; the true argument also updates
            // labels of existing elements.
            viewer.refresh(obj instanceof ZDatabase ? ((ZDatabase) obj).getServer() : obj, true);
        }
    }

    /**
     * Selects an object.
     *
     * @param obj the object
     */
    public void setSelection(Object obj) {
        // Revealing the object depends on getParent to expand its ancestors.
        viewer.setSelection(new StructuredSelection(obj), true);
    }

    /**
     * Gets the selected object.
     *
     * @return the selected object, or null
     */
    public Object getSelectedObject() {
        // With single selection the first element is the only one; it is null when nothing is
        // selected.
        return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
    }

    /**
     * Gets the tree viewer.
     *
     * @return the tree viewer
     */
    public TreeViewer getTreeViewer() {
        return viewer;
    }

    /**
     * The object browser's content: servers, then their groups and objects.
     */
    private static final class ObjectBrowserContentProvider implements ITreeContentProvider {
        @Override
        public Object[] getElements(Object input) {
            return ((List<?>) input).toArray();
        }

        @Override
        public Object[] getChildren(Object element) {
            // The checks run in order, and anything that reaches the last return is cast to
            // ServerObject.
            if (element instanceof ZServer) {
                return ((ZServer) element).getChildren();
            }
            if (element instanceof ObjectGroup) {
                return ((ObjectGroup<?>) element).getChildren();
            }
            if (element instanceof OLTPObjectList) {
                return ((OLTPObjectList<?>) element).getList().toArray();
            }
            // An unloaded schema shows no children, so nothing partial appears while its job runs.
            if (element instanceof ZNamespace && !((ZNamespace) element).isLoaded()) {
                return new Object[0];
            }
            return ((ServerObject) element).getChildren();
        }

        @Override
        public Object getParent(Object element) {
            if (element instanceof ZNamespace) {
                // A schema's parent is its database's schema group, not the database itself.
                return ((ZNamespace) element).getDatabase().getzNamespaces();
            }
            if (element instanceof ZTablespace) {
                return ((ZTablespace) element).getDatabase().getTablespaceGroup();
            }
            if (element instanceof ServerObject) {
                Object parent = ((ServerObject) element).getParent();
                // An object directly under a schema is shown inside one of the schema's groups, so
                // that group is returned.
                return parent instanceof ZNamespace ? getGroup((ZNamespace) parent, (ServerObject) element) : parent;
            }
            if (element instanceof ObjectGroup) {
                Object parent = ((ObjectGroup<?>) element).getParent();
                // Groups owned by a database sit under the server's node.
                return parent instanceof ZDatabase ? ((ZDatabase) parent).getServer() : parent;
            }
            if (element instanceof OLTPObjectList) {
                return ((OLTPObjectList<?>) element).getParent();
            }
            return null;
        }

        private Object getGroup(ZNamespace namespace, ServerObject element) {
            for (Object group : namespace.getChildren()) {
                // Each child is cast to ObjectGroup, and a group matches when the object it holds
                // under the element's oid is the element itself; the schema is returned when no
                // group matches.
                if (((ObjectGroup<?>) group).getObjectById(element.getOid()) == element) {
                    return group;
                }
            }
            return namespace;
        }

        @Override
        public boolean hasChildren(Object element) {
            // Every schema reports children, even before it is loaded, so its expansion arrow
            // shows and expanding it starts the load; other elements are asked for their actual
            // children.
            return element instanceof ZNamespace || getChildren(element).length > 0;
        }
    }
}
