package com.huawei.mppdbide.view.core.sourceeditor;

import com.huawei.mppdbide.bl.serverdatacache.SQLSyntax;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * Title: class
 * 
 * Description: The Class SQLSourceViewerConfig. Colours SQL in a source
 * viewer.
 */
public class SQLSourceViewerConfig extends SourceViewerConfiguration {
    private final SQLSyntax syntax;

    /**
     * Instantiates a new SQL source viewer config.
     *
     * @param syntax the SQL syntax
     */
    public SQLSourceViewerConfig(SQLSyntax syntax) {
        this.syntax = syntax;
    }

    @Override
    public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
        // Must be the name SQLDocumentPartitioner registers, or the reconciler finds no
        // partitioning.
        return SQLDocumentPartitioner.SQL_PARTITIONING;
    }

    @Override
    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
        return new String[] {IDocument.DEFAULT_CONTENT_TYPE, SQLDocumentPartitioner.SQL_COMMENT,
            SQLDocumentPartitioner.SQL_STRING};
    }

    /**
     * Colours the code by the SQL scanner; comments and strings, once a
     * partitioner splits them off, by the same scanner's rules for them.
     */
    @Override
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        PresentationReconciler reconciler = new PresentationReconciler();
        reconciler.setDocumentPartitioning(SQLDocumentPartitioner.SQL_PARTITIONING);
        // One damager-repairer with one scanner serves all three content types, and the scanner
        // colours comments and strings by its own rules.
        DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(
                SQLEditorPlugin.getDefault().getSQLCodeScanner(syntax));
        // Each listed content type needs its own damager and repairer, or its partitions are left
        // uncoloured.
        for (String contentType : getConfiguredContentTypes(sourceViewer)) {
            reconciler.setDamager(damagerRepairer, contentType);
            reconciler.setRepairer(damagerRepairer, contentType);
        }
        return reconciler;
    }
}
