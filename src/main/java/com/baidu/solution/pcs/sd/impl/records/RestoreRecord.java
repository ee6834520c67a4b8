/*
 * Builds a "restore" request listing record keys for one table and returns the resulting
 * RecordSet. Each key is wrapped in an object with a single _key field, and the content is
 * registered as "param" at construction, so later add and addAll calls are sent.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.RecordSet;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class RestoreRecord extends PssRequest {

    RequestContent content;

    /**
     * Protected, so outside callers must pass a key or a key list through the public constructors.
     */
    protected RestoreRecord(ServiceClient serviceClient, String table) {
        super(serviceClient, DATA, HttpMethod.POST, "restore");
        content = new RequestContent(table);
        this.addJsonContent("param", content);
    }

    public RestoreRecord(ServiceClient serviceClient, String table, String key) {
        this(serviceClient, table);
        content.add(key);
    }

    public RestoreRecord(ServiceClient serviceClient, String table, List keys) {
        this(serviceClient, table);
        content.addAll(keys);
    }

    public RestoreRecord add(String key) {
        content.add(key);
        return this;
    }

    public RestoreRecord addAll(List keys) {
        content.addAll(keys);
        return this;
    }

    @Override
    public RecordSet execute() throws IOException {
        // Unlike DeleteRecord, there is no check for an empty key list before sending.
        return super.execute(RecordSet.class);
    }

    static class RequestContent {
        String table;
        List records = new LinkedList();

        public RequestContent(String table) {
            this.table = table;
        }

        public void add(String key) {
            records.add(new RestoreRecordContent(key));
        }

        public void addAll(List keys) {
            for(int i = 0; i < keys.size(); ++i) {
                // Elements are cast to String, so a non-String element throws ClassCastException,
                // leaving the keys before it already added.
                add((String)keys.get(i));
            }
        }

        static class RestoreRecordContent{
            String _key;

            RestoreRecordContent(String key) {
                _key = key;
            }
        }
    }

}
