/*
 * Builds an "insert" request holding a list of record objects for one table and returns the
 * resulting RecordSet. Records are stored as given in the content registered as "param", so add
 * and addAll calls after construction still reach execute.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.common.check.Precondition;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.RecordSet;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class InsertRecord extends PssRequest {

    RequestContent content;

    /**
     * Protected, so outside callers must supply a record or a list through the public
     * constructors.
     */
    protected InsertRecord(ServiceClient serviceClient, String table) {
        super(serviceClient, DATA, HttpMethod.POST, "insert");
        this.content = new RequestContent(table);
        this.addJsonContent("param", this.content);
    }

    public InsertRecord(ServiceClient serviceClient, String table, Object record) {
        this(serviceClient, table);
        add(record);
    }

    public InsertRecord(ServiceClient serviceClient, String table, List records) {
        this(serviceClient, table);
        addAll(records);
    }

    public InsertRecord add(Object record) {
        Precondition.notNull(record);
        content.add(record);
        return this;
    }

    public InsertRecord addAll(List records) {
        // Only the list itself is checked; null elements inside it are added as they are.
        Precondition.notNull(records);
        content.addAll(records);
        return this;
    }

    @Override
    public RecordSet execute() throws IOException {
        // No emptiness check here; an empty records list is passed on to the base execute.
        return super.execute(RecordSet.class);
    }

    static class RequestContent {
        String table;
        List records = new LinkedList();

        public RequestContent(String table) {
            this.table = table;
        }

        void add(Object record) {
            records.add(record);
        }

        void addAll(List items) {
            records.addAll(items);
        }
    }
}
