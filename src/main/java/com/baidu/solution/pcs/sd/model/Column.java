package com.baidu.solution.pcs.sd.model;

/**
 * A column of a table as the create call sends it; the type goes out as its name ("string", "int").
 */
public class Column {
    String description;
    String type;
    boolean is_query_explain;

    public Column(String description, ColumnType type, boolean is_query_explain) {
        this.description = description;
        // Stored as the enum's toString, not its constant name; a null type throws
        // NullPointerException here.
        this.type = type.toString();
        this.is_query_explain = is_query_explain;
    }
}
