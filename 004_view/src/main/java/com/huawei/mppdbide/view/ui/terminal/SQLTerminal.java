package com.huawei.mppdbide.view.ui.terminal;

import com.huawei.mppdbide.bl.serverdatacache.Database;
import com.huawei.mppdbide.utils.loader.MessageConfigLoader;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Title: class
 * 
 * Description: The Class SQLTerminal. A window with an SQL editor, for the
 * statements of a database.
 */
public class SQLTerminal {
    private final Shell shell;
    private final SourceViewer sourceViewer;

    /**
     * Opens a new terminal for a database.
     *
     * @param database the database
     */
    public SQLTerminal(Database database) {
        // The shell is built on the default display, so the constructor must run on the UI thread.
        // The shell opens straight away, so a new terminal is visible as soon as it is created.
        shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM);
        shell.setText(MessageConfigLoader.getProperty("SQL_TERMINAL_TITLE", database.getServerName()));
        shell.setLayout(new FillLayout());
        sourceViewer = new SourceViewer(shell, null, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        sourceViewer.setDocument(new Document());
        shell.setSize(700, 450);
        shell.open();
    }

    /**
     * Sets the editor's text.
     *
     * @param content the content
     */
    public void setDocumentContent(String content) {
        // This replaces the whole text, not just the selection.
        sourceViewer.getDocument().set(content);
    }

    /**
     * Brings the terminal to the front, with the focus in its editor.
     */
    public void onFocus() {
        // The shell is activated first, because focus set inside an inactive window does not bring
        // it to the front.
        shell.setActive();
        sourceViewer.getTextWidget().setFocus();
    }
}
