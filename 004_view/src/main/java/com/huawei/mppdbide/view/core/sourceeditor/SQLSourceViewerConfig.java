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
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
        PresentationReconciler reconciler = new PresentationReconciler();
        DefaultDamagerRepairer damagerRepairer = new DefaultDamagerRepairer(
                SQLEditorPlugin.getDefault().getSQLCodeScanner(syntax));
        reconciler.setDamager(damagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(damagerRepairer, IDocument.DEFAULT_CONTENT_TYPE);
        return reconciler;
    }
}
