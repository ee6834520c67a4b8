/*
 * Restores a table by name with a "restore" request. execute discards the restore reply and
 * returns the result of a new DescribeTable request for the same table.
 */
package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RestoreTable extends PssRequest {

    /**
     * The name is kept outside the param map so execute can pass it to DescribeTable.
     */
    String tableName;

    public RestoreTable(ServiceClient client, String tableName) {
        super(client, "table", HttpMethod.POST, "restore");

        Map map = new HashMap();
        map.put("table", tableName);
        this.tableName = tableName;
        addJsonContent("param", map);

    }

    @Override
    public Table execute() throws IOException {
        // If this call throws IOException, no describe request is sent.
        super.execute(Table.class);
        return new DescribeTable(getClient(), tableName).execute();
    }
}
