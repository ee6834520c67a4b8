/*
 * Builds a "diff" request for a table from a cursor, with an optional projection list, and parses
 * the reply as a RecordChange. The content object is registered as "param" at construction, so
 * later addProjection calls still change what execute sends.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.RecordChange;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class DiffRecord extends PssRequest {

    RequestContent content;

    public DiffRecord(ServiceClient serviceClient, String table, String cursor) {
        super(serviceClient, DATA, HttpMethod.POST, "diff");
        content = new RequestContent(table);
        // A null cursor becomes the literal string "null", the same value RequestContent starts
        // with, so diff(table, null) sends the same cursor as untouched content.
        cursor = cursor == null ? "null" : cursor;
        content.setCursor(cursor);
        this.addJsonContent("param", content);
    }

    public DiffRecord addProjection(String field, String... fields) {
        content.addProjection(field, fields);
        return this;
    }

    @Override
    public RecordChange execute() throws IOException {
        return super.execute(RecordChange.class);
    }

    static class RequestContent {
        String table;
        String cursor = "null";
        List projection;

        public RequestContent(String table) {
            this.table = table;
        }

        public void addProjection(String field, String[] projection) {
            // Projection stays null until first use and each call appends, so addProjection("a",
            // "b") then addProjection("c") gives [a, b, c].
            if(this.projection == null) {
                this.projection = new LinkedList();
            }
            this.projection.add(field);
            this.projection.addAll(Arrays.asList(projection));
        }

        public void setCursor(String cursor) {
            this.cursor = cursor;
        }
    }
}
