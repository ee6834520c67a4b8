package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.pcs.sd.model.Index;
import com.baidu.solution.pcs.sd.model.Order;

import java.util.HashMap;
import java.util.Map;

class AlterTable$RequestContent {
    final String table;

    AlterTable$RequestContent(String table) {
        this.table = table;
    }

    /**
     * Keyed by index name; each entry collects its fields in call order.
     */
    final Map add_index = new HashMap();
    final Map drop_index = new HashMap();

    public AlterTable$RequestContent appendIndex(String name, String indexField, Order order) {
        // First call for a name creates the index; later calls append fields to it.
        if (!add_index.containsKey(name)) {
            add_index.put(name, new Index(indexField, order));
        } else {
            ((Index) add_index.get(name)).addItem(indexField, order);
        }
        return this;
    }

    public AlterTable$RequestContent dropIndex(String name, String indexField, Order order) {
        // Same merging rule as additions, kept in a separate map.
        if (!drop_index.containsKey(name)) {
            drop_index.put(name, new Index(indexField, order));
        } else {
            ((Index) drop_index.get(name)).addItem(indexField, order);
        }
        return this;
    }
}
