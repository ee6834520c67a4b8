package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Column;
import com.baidu.solution.pcs.sd.model.ColumnType;
import com.baidu.solution.pcs.sd.model.Index;
import com.baidu.solution.pcs.sd.model.Order;
import com.baidu.solution.pcs.sd.model.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * CreateTable create a one with DESC/ASC index or UNIQUE INDEX , index will add to the sequence.
 */
public class CreateTable extends PssRequest {

    /**
     * Collects columns and indexes until execute sends them together.
     */
    RequestContent content;

    public CreateTable(ServiceClient client, String table) {
        super(client, "table", HttpMethod.POST, "create");
        content = new RequestContent(table);
        // Registered once; later addColumn and addIndex calls still reach the payload.
        super.addJsonContent("param", content);
    }

    /**
     * add a column to table
     * @param name column name
     * @param description column description
     * @param type column type
     * @param is_query_explain if it is requested by explain
     * @return CreateTable
     */
    public CreateTable addColumn(String name, String description, ColumnType type, boolean is_query_explain) {
        // A repeated name replaces the earlier column definition.
        this.content.addColumn(name, description, type, is_query_explain);
        return this;
    }

    /**
     * add an index to the table
     *
     * Please note, index's direction must be ASC or DESC, set order accordingly
     *
     * @param name       index name
     * @param indexField index field
     * @param order      index order
     * @return CreateTable
     */
    public CreateTable addIndex(String name, String indexField, Order order) {
        // Repeated names build a composite index, fields in call order.
        this.content.addIndex(name, indexField, order);
        return this;
    }


    @Override
    public Table execute() throws IOException {

        // The create response is discarded; the returned table comes from a second describe call,
        // so execute makes two requests.
        super.execute(Table.class);

        return new DescribeTable(getClient(), content.table).execute();
    }

    /**
     * Can be called before or after addIndex for the same name.
     */
    public CreateTable setIndexUnique(String name) {
        this.content.setIndexUnique(name);
        return this;
    }

    static class RequestContent {

        public RequestContent(String table) {
            this.table = table;
        }

        final String table;
        /**
         * Keyed by column name, so duplicates keep only the last definition.
         */
        final Map column = new HashMap();
        final Map index = new HashMap();

        public RequestContent addColumn(String name, String description, ColumnType type, boolean is_query_explain) {
            column.put(name, new Column(description, type, is_query_explain));
            return this;
        }

        public RequestContent addIndex(String name, String indexField, Order order) {
            // First use of a name creates the index; later uses append fields.
            if (!index.containsKey(name)) {
                index.put(name, new Index(indexField, order));
            } else {
                ((Index) index.get(name)).addItem(indexField, order);
            }
            return this;
        }

        public RequestContent setIndexUnique(String name) {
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
}
