package com.huawei.mppdbide.view.core.sourceeditor;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.text.CursorLinePainter;
import org.eclipse.jface.text.ITextViewerExtension2;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.RGB;

/**
 * Title: class
 * 
 * Description: The Class SQLSourceViewerDecorationSupport. Draws the
 * decorations of the program's SQL viewers: the current line, when its
 * preference is on.
 */
public class SQLSourceViewerDecorationSupport {
    /**
     * Default highlight colour of the current line, used when nothing sets the colour key.
     */
    private static final RGB CURRENT_LINE_COLOR = new RGB(232, 242, 254);

    private final ISourceViewer sourceViewer;
    private final ISharedTextColors sharedTextColors;
    /**
     * An in-memory store that belongs to this object alone, so the defaults set here are the
     * values read at install unless something sets the keys on this store.
     */
    private final PreferenceStore preferences = new PreferenceStore();
    private String cursorLineKey;
    private String cursorLineColorKey;
    private CursorLinePainter cursorLinePainter;

    /**
     * Instantiates a new SQL source viewer decoration support.
     *
     * @param sourceViewer the source viewer
     * @param overviewRuler the overview ruler, unused: the viewers have none
     * @param annotationAccess the annotation access, unused: the viewers have
     *            no annotations
     * @param sharedTextColors the shared text colors
     */
    public SQLSourceViewerDecorationSupport(ISourceViewer sourceViewer, IOverviewRuler overviewRuler,
            IAnnotationAccess annotationAccess, ISharedTextColors sharedTextColors) {
        this.sourceViewer = sourceViewer;
        this.sharedTextColors = sharedTextColors;
    }

    /**
     * Names the preferences of the current line: whether it is shown (on by
     * default) and its colour.
     *
     * @param enableKey the enable key
     * @param colorKey the color key
     */
    public void setCursorLinePainterPreferenceKeys(String enableKey, String colorKey) {
        // Must be called before installDecorations; with no key named, nothing is drawn.
        this.cursorLineKey = enableKey;
        this.cursorLineColorKey = colorKey;
        preferences.setDefault(enableKey, true);
        PreferenceConverter.setDefault(preferences, colorKey, CURRENT_LINE_COLOR);
    }

    /**
     * Installs the decorations.
     */
    public void installDecorations() {
        // The preference is read once, here; a later change shows only after uninstall and a new
        // install. The viewer must implement ITextViewerExtension2, or the cast below throws.
        if (cursorLineKey != null && preferences.getBoolean(cursorLineKey)) {
            cursorLinePainter = new CursorLinePainter(sourceViewer);
            // The colour comes from the shared text colours, which own it, so it isn't disposed
            // here.
            cursorLinePainter.setHighlightColor(
                    sharedTextColors.getColor(PreferenceConverter.getColor(preferences, cursorLineColorKey)));
            ((ITextViewerExtension2) sourceViewer).addPainter(cursorLinePainter);
        }
    }

    /**
     * Removes the decorations.
     */
    public void uninstall() {
        if (cursorLinePainter != null) {
            ((ITextViewerExtension2) sourceViewer).removePainter(cursorLinePainter);
            // Cleared so that a second uninstall does nothing.
            cursorLinePainter = null;
        }
    }
}
