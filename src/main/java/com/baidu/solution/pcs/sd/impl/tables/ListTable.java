/*
 * Lists table names with a GET "list" request. The constructor adds no param content, and the
 * reply is parsed as a TableList.
 */
package com.baidu.solution.pcs.sd.impl.tables;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.TableList;

import java.io.IOException;

/**
 * list all the tables name
 */
public class ListTable extends PssRequest {

    public ListTable(ServiceClient client) {
        super(client, "table", HttpMethod.GET, "list");

    }

    @Override
    public TableList execute() throws IOException {
        return super.execute(TableList.class);
    }
}
