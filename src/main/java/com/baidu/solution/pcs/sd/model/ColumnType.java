/*
 * Lists the column types of a table, each tied to its lowercase text; fromString maps text back to
 * a type and toString returns it.
 */
package com.baidu.solution.pcs.sd.model;

/**
 * @description SecondaryDataService表的Column类型
 */
public enum ColumnType {
    STRING("string"),
    INT("int"), 
    FLOAT("float"),
    BOOLEAN("boolean"),
    ARRAY("array"),
    OBJECT("object"),
    NULL("null");

    final String name;

    private ColumnType(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive match; unknown or null text gives null.
     */
    public static ColumnType fromString(String text) {
        for (ColumnType type : ColumnType.values()) {
            if (type.name.equals(text)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
