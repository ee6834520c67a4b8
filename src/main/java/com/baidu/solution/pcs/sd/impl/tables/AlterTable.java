package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Order;
import com.baidu.solution.pcs.sd.model.Table;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * @ignore
 */
public class AlterTable extends PssRequest {

    AlterTable$RequestContent content;

    public AlterTable(ServiceClient client, String table) {
        super(client, "table", HttpMethod.POST, "alter");
        content = new AlterTable$RequestContent(table);
        addJsonContent("param", content);
    }

    /**
     * Repeating a name adds another field to that same index.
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
        // The alter response only supplies the last index; the full table comes from a follow-up
        // describe.
        Table table = super.execute(Table.class);
        Table result = new DescribeTable(getClient(), content.table).execute();

        try {
            // Copied reflectively into the described table, since it is the only value taken from
            // the alter response.
            Field field = Table.class.getDeclaredField("lastindex");
            field.setAccessible(true);
            field.set(result, table.getLastIndex());
        } catch (Exception e) {
            // lastindex stays unset if it cannot be copied
        }
        // Still returned if the copy failed, just without lastindex.
        return result;

    }


}
