package com.huawei.mppdbide.view.core.sourceeditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

/**
 * Title: class
 * 
 * Description: The Class SQLDocumentPartitioner. Splits an SQL document into
 * comments, string literals and code.
 */
public final class SQLDocumentPartitioner {

    /**
     * The name of the SQL partitioning.
     */
    public static final String SQL_PARTITIONING = "___sql_partitioning";

    /**
     * The comment partition type.
     */
    public static final String SQL_COMMENT = "__sql_comment";

    /**
     * The string literal partition type.
     */
    public static final String SQL_STRING = "__sql_string";

    private SQLDocumentPartitioner() {
    }

    /**
     * Connects a new SQL partitioner to a document.
     *
     * @param document the document
     */
    public static void connectDocument(IDocument document) {
        RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();
        Token comment = new Token(SQL_COMMENT);
        // Rules are tried in order at each offset: "--" runs to the end of the line, block
        // comments may span lines, and a backslash escapes a quote inside a string.
        scanner.setPredicateRules(new IPredicateRule[] {new EndOfLineRule("--", comment),
            new MultiLineRule("/*", "*/", comment), new SingleLineRule("'", "'", new Token(SQL_STRING), '\\')});
        FastPartitioner partitioner = new FastPartitioner(scanner, new String[] {SQL_COMMENT, SQL_STRING});
        // Registered under SQL_PARTITIONING, the name SQLSourceViewerConfig asks for; the document
        // must implement IDocumentExtension3. Text matched by no rule gets the default content
        // type.
        partitioner.connect(document);
        ((IDocumentExtension3) document).setDocumentPartitioner(SQL_PARTITIONING, partitioner);
    }
}
