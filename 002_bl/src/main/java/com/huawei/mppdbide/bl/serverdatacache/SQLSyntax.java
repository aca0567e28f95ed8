package com.huawei.mppdbide.bl.serverdatacache;

/**
 * Title: class
 * 
 * Description: The Class SQLSyntax. The words of a database's SQL that the
 * editors highlight.
 */
public class SQLSyntax {
    /**
     * Keywords come first, then type names, all in upper case. The order carries through to
     * getKeywords.
     */
    private static final String[] KEYWORDS = {"ADD", "ADMIN", "ALTER", "AND", "AS", "ASC", "BEGIN", "BY", "CACHE",
        "CASCADE", "CHECK", "COLUMN", "COMMENT", "CONSTRAINT", "CREATE", "CYCLE", "DATAFILE", "DECLARE", "DEFAULT",
        "DELETE", "DESC", "DISABLE", "DROP", "EACH", "ELSE", "ENABLE", "END", "EXISTS", "EXPIRE", "FOR", "FOREIGN",
        "FROM", "FUNCTION", "GRANT", "IDENTIFIED", "IF", "IN", "INCREMENT", "INDEX", "INSERT", "INTO", "IS", "KEY",
        "LOCK", "MAXVALUE", "MINVALUE", "NOCACHE", "NOCYCLE", "NOORDER", "NOT", "NULL", "ON", "OPTION", "OR", "ORDER",
        "PARTITION", "PASSWORD", "PRIMARY", "PROCEDURE", "REFERENCES", "REPLACE", "REVOKE", "ROLE", "ROW", "SELECT",
        "SEQUENCE", "SET", "START", "TABLE", "TABLESPACE", "TEMPORARY", "THEN", "TO", "TRIGGER", "UNIQUE", "UNLOCK",
        "UPDATE", "USER", "VALUES", "VIEW", "WHERE", "WITH", "ACCOUNT", "AFTER", "BEFORE", "BIGINT", "BLOB", "CHAR",
        "CLOB", "DATE", "DECIMAL", "DOUBLE", "INTEGER", "NUMBER", "NUMERIC", "REAL", "TIMESTAMP", "VARCHAR",
        "VARCHAR2"};

    /**
     * Gets the keywords and type names, in upper case.
     *
     * @return the keywords
     */
    public String[] getKeywords() {
        // A copy, so callers cannot alter the shared static array. A shallow copy is enough
        // because strings are immutable.
        return KEYWORDS.clone();
    }
}
