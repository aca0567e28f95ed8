package com.huawei.mppdbide.view.userrole;

import com.huawei.mppdbide.bl.serverdatacache.SQLSyntax;
import com.huawei.mppdbide.view.core.sourceeditor.SQLDocumentPartitioner;
import com.huawei.mppdbide.view.core.sourceeditor.SQLSourceViewerConfig;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Title: class
 * 
 * Description: The Class SqlPreviewComponent. A read-only, coloured view of
 * the SQL a dialog will run.
 */
public class SqlPreviewComponent {
    private final SourceViewer sourceViewer;

    /**
     * Instantiates a new sql preview component.
     *
     * @param parent the parent
     * @param syntax the SQL syntax
     */
    public SqlPreviewComponent(Composite parent, SQLSyntax syntax) {
        sourceViewer = new SourceViewer(parent, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        // The SQL syntax sets which words the configuration colours.
        sourceViewer.configure(new SQLSourceViewerConfig(syntax));
        Document document = new Document();
        // The document is partitioned before the viewer gets it, so the colouring has partitions
        // to work on.
        SQLDocumentPartitioner.connectDocument(document);
        sourceViewer.setDocument(document);
        // This only blocks typing. Text set through the document still shows.
        sourceViewer.setEditable(false);
    }

    /**
     * Gets the source viewer.
     *
     * @return the source viewer
     */
    public SourceViewer getSourceViewer() {
        return sourceViewer;
    }
}
