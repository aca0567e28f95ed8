package com.huawei.mppdbide.view.core.sourceeditor;

import com.huawei.mppdbide.bl.serverdatacache.SQLSyntax;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Title: class
 * 
 * Description: The Class SQLEditorPlugin. Keeps the scanner that colours SQL
 * in the program's SQL viewers.
 */
public final class SQLEditorPlugin {
    private static final SQLEditorPlugin PLUGIN = new SQLEditorPlugin();

    /**
     * One scanner shared by every viewer, built for the syntax of the first call.
     */
    private RuleBasedScanner sqlCodeScanner;

    private SQLEditorPlugin() {
    }

    /**
     * Gets the single instance.
     *
     * @return the instance
     */
    public static SQLEditorPlugin getDefault() {
        return PLUGIN;
    }

    /**
     * Gets the SQL scanner, making it for the syntax the first time.
     *
     * @param syntax the SQL syntax
     * @return the scanner
     */
    public RuleBasedScanner getSQLCodeScanner(SQLSyntax syntax) {
        // Later calls ignore their syntax and return the first scanner; setSQLCodeScanner(null)
        // forces a rebuild.
        if (sqlCodeScanner == null) {
            // System colours belong to the display and are never disposed here.
            Display display = Display.getDefault();
            IToken keyword = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_DARK_BLUE), null, SWT.BOLD));
            IToken text = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_DARK_GREEN)));
            IToken comment = new Token(new TextAttribute(display.getSystemColor(SWT.COLOR_DARK_GRAY)));
            WordRule words = new WordRule(new IWordDetector() {
                @Override
                public boolean isWordStart(char character) {
                    return Character.isLetter(character);
                }

                @Override
                public boolean isWordPart(char character) {
                    return Character.isLetterOrDigit(character) || character == '_';
                }
            }, Token.UNDEFINED, true);
            for (String word : syntax.getKeywords()) {
                words.addWord(word, keyword);
            }
            sqlCodeScanner = new RuleBasedScanner();
            // Comment and string rules come before the word rule, so a keyword inside them is not
            // coloured as a keyword.
            sqlCodeScanner.setRules(new IRule[] {new EndOfLineRule("--", comment),
                new MultiLineRule("/*", "*/", comment), new SingleLineRule("'", "'", text, '\\'), words});
        }
        return sqlCodeScanner;
    }

    /**
     * Sets the SQL scanner; null makes a new one at the next use.
     *
     * @param scanner the scanner
     */
    public void setSQLCodeScanner(RuleBasedScanner scanner) {
        this.sqlCodeScanner = scanner;
    }
}
