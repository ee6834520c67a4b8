/*
 * Builds a table "alter" request whose param content lists the indexes to add and to drop, each
 * grouped by index name. execute sends the alter request and then sends a DescribeTable request
 * for the same table. It returns the described table, with the lastindex value copied over from
 * the alter reply.
 */
package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Index;
import com.baidu.solution.pcs.sd.model.Order;
import com.baidu.solution.pcs.sd.model.Table;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * @ignore
 */
public class AlterTable extends PssRequest {

    RequestContent content;

    public AlterTable(ServiceClient client, String table) {
        super(client, "table", HttpMethod.POST, "alter");
        content = new RequestContent(table);
        addJsonContent("param", content);
    }

    /**
     * Calling this again with the same name adds the field to that existing index instead of
     * creating a second one.
     */
    public AlterTable appendIndex(String name, String indexField, Order order) {
        this.content.appendIndex(name, indexField, order);
        return this;
    }

    public AlterTable dropIndex(String name, String indexField, Order order) {
        this.content.dropIndex(name, indexField, order);
        return this;
    }

    @Override
    public Table execute() throws IOException {
        // This reply is used only for its last index value. The returned table comes from the
        // describe call on the next line.
        Table table = super.execute(Table.class);
        Table result = new DescribeTable(getClient(), content.table).execute();

        try {
            // The value is written through reflection by field name, so renaming lastindex in
            // Table silently stops the copy. A null alter reply also ends in the catch below.
            Field field = Table.class.getDeclaredField("lastindex");
            field.setAccessible(true);
            field.set(result, table.getLastIndex());
        } catch (Exception e) {
            // lastindex stays unset if it cannot be copied
        }
        return result;

    }

    static class RequestContent {
        final String table;

        RequestContent(String table) {
            this.table = table;
        }

        /**
         * Both maps are keyed by index name, start empty, and can stay empty if only one kind of
         * change is requested.
         */
        final Map add_index = new HashMap();
        final Map drop_index = new HashMap();

        public RequestContent appendIndex(String name, String indexField, Order order) {
            // The first call for a name creates the Index. Later calls add items to it, so
            // appendIndex("idx", "a", ASC) followed by appendIndex("idx", "b", DESC) builds a
            // single index named idx over both fields.
            if (!add_index.containsKey(name)) {
                add_index.put(name, new Index(indexField, order));
            } else {
                ((Index) add_index.get(name)).addItem(indexField, order);
            }
            return this;
        }

        public RequestContent dropIndex(String name, String indexField, Order order) {
            if (!drop_index.containsKey(name)) {
                drop_index.put(name, new Index(indexField, order));
            } else {
                ((Index) drop_index.get(name)).addItem(indexField, order);
            }
            return this;
        }
    }
}
