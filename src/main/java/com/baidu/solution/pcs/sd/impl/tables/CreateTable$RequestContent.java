package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.pcs.sd.model.Column;
import com.baidu.solution.pcs.sd.model.ColumnType;
import com.baidu.solution.pcs.sd.model.Index;
import com.baidu.solution.pcs.sd.model.Order;

import java.util.HashMap;
import java.util.Map;

class CreateTable$RequestContent {

    public CreateTable$RequestContent(String table) {
        this.table = table;
    }

    final String table;
    /**
     * Keyed by column name, so duplicates keep only the last definition.
     */
    final Map column = new HashMap();
    final Map index = new HashMap();

    public CreateTable$RequestContent addColumn(String name, String description, ColumnType type, boolean is_query_explain) {
        column.put(name, new Column(description, type, is_query_explain));
        return this;
    }

    public CreateTable$RequestContent addIndex(String name, String indexField, Order order) {
        // First use of a name creates the index; later uses append fields.
        if (!index.containsKey(name)) {
            index.put(name, new Index(indexField, order));
        } else {
            ((Index) index.get(name)).addItem(indexField, order);
        }
        return this;
    }

    public CreateTable$RequestContent setIndexUnique(String name) {
        if (!index.containsKey(name)) {
            // Called before any field, this makes a unique index with no fields yet; addIndex then
            // fills it.
            index.put(name, new Index(true));
        } else {
            ((Index) index.get(name)).setUnique();
        }
        return this;
    }
}
