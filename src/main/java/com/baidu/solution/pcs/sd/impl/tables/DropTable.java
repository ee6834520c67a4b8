/*
 * Drops a table with a "drop" request. Its param map always holds the table name, and after
 * setPermanent it also holds an "op" entry set to "permanent".
 */
package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Table;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DropTable extends PssRequest {

    Map content = new HashMap();

    public DropTable(ServiceClient client, String table) {
        super(client, "table", HttpMethod.POST, "drop");
        content.put("table", table);
        addJsonContent("param", content);
    }

    @Override
    public Table execute() throws IOException {
        // The drop reply is returned as parsed, with no follow-up describe call.
        return super.execute(Table.class);
    }

    /**
     * Repeated calls only rewrite the same op entry. Without this call the map carries no op entry
     * at all.
     */
    public DropTable setPermanent() {

        content.put("op", "permanent");
        return this;
    }


}
