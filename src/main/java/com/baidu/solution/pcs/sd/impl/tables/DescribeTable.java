/*
 * Fetches a table's description by sending a "describe" request whose param content is a one-entry
 * map holding the table name. The reply is parsed as a Table.
 */
package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DescribeTable extends PssRequest {

    public DescribeTable(ServiceClient client, String table) {
        super(client, "table", HttpMethod.POST, "describe");
        Map map = new HashMap();
        map.put("table", table);
        addJsonContent("param", map);

    }

    /**
     * CreateTable, AlterTable and RestoreTable all call this to return the table's state after
     * their own request.
     */
    @Override
    public Table execute() throws IOException {
        return super.execute(Table.class);
    }
}
