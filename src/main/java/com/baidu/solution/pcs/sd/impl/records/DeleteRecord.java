/*
 * Builds a "delete" request listing record keys, each optionally with a version, and returns the
 * resulting RecordSet. The RequestContent is registered as "param" in the constructor and then
 * mutated by add, addAll and setPermanent, so changes made after construction still reach execute.
 * By default op is "recycled"; setPermanent switches it to "permanent".
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.RecordSet;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class DeleteRecord extends PssRequest {

    RequestContent content;

    public DeleteRecord(ServiceClient serviceClient, String table) {
        super(serviceClient, DATA, HttpMethod.POST, "delete");
        content = new RequestContent(table);
        this.addJsonContent("param", content);
    }

    public DeleteRecord(ServiceClient serviceClient, String table, String key) {
        this(serviceClient, table);
        add(key);
    }

    public DeleteRecord(ServiceClient serviceClient, String table, String key, long _version) {
        this(serviceClient, table);
        add(key, _version);
    }

    public DeleteRecord(ServiceClient serviceClient, String table, List keys) {
        this(serviceClient, table);
        addAll(keys);
    }

    public DeleteRecord add(String key) {
        content.add(key);
        return this;
    }

    public DeleteRecord add(String key, long _version) {
        content.add(key, _version);
        return this;
    }

    public DeleteRecord addAll(List keys) {
        content.addAll(keys);
        return this;
    }

    @Override
    public RecordSet execute() throws IOException {
        // Refuses to send an empty list: for example, delete(table) followed directly by execute
        // throws IllegalStateException.
        if(content.records.size() == 0) {
            throw new IllegalStateException("No target record to be detelted");
        }
        return super.execute(RecordSet.class);
    }

    public DeleteRecord setPermanent() {
        content.setPermanent();
        return this;
    }

    static class RequestContent {
        String op = "recycled";
        String table;
        List records = new LinkedList();

        public RequestContent(String table) {
            this.table = table;
        }

        void add(String key) {
            records.add(new DeleteRecordContent(key));
        }

        void add(String key, long _version) {
            records.add(new DeleteRecordContent(key, _version));
        }

        /**
         * Keys from the list get no version, the same as add(key); elements are cast to String, so
         * a non-String element throws ClassCastException after the earlier keys are already added.
         */
        void addAll(List keys) {
            for(int i = 0; i < keys.size(); ++i) {
                records.add(new DeleteRecordContent((String)keys.get(i)));
            }
        }

        void setPermanent() {
            op = "permanent";
        }

        static class DeleteRecordContent {
            String _key;
            /**
             * Gson writes this field as "if-match"; it stays null when no version was given, which
             * the Long wrapper allows.
             */
            @SerializedName("if-match")
            Long if_match;

            public DeleteRecordContent(String key) {
                this._key = key;
            }

            public DeleteRecordContent(String key, long _version) {
                this(key);
                this.if_match = _version;
            }
        }
    }

}
