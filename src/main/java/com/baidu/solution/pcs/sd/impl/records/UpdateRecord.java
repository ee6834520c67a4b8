package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.RecordSet;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @ignore 
 */
public class UpdateRecord extends PssRequest {

    /**
     * One payload object per request; every add call appends to it, so a single execute sends all
     * queued records.
     */
    RequestContent content;

    /**
     * Registers content once as the "param" JSON part; later changes to content still reach the
     * payload because the same object is serialized at execute time.
     */
    protected UpdateRecord(ServiceClient client, String table) {
        super(client, "data", HttpMethod.POST, "update");
        content = new RequestContent(table);
        addJsonContent("param", content);
    }

    /**
     * set the record and the condition
     *
     * @param table table name
     * @param key   primary key
     * @param value latest modified
     * @param bean  record
     * @see PssRequest
     */
    public UpdateRecord(ServiceClient client, String table, String key,
                            long value, Object bean) {
        // Delegates so the payload is registered before the first record is queued.
        this(client, table);
        add(key, value, bean);
    }


    /**
     * set record update without condition
     *
     * @param client transmitting service
     * @param table  table name
     * @param key    primary key
     * @param bean   record
     * @see PssRequest
     */
    public UpdateRecord(ServiceClient client, String table, String key, Object bean) {
        this(client, table);
        add(key, bean);
    }

    /**
     * deferred to modify the record
     *
     * @param key   primary key
     * @param value latest modified
     * @param bean  record
     * @return UpdateRecord
     */
    public UpdateRecord add(String key, long value, Object bean) {
        // Conditional update: the record is only applied while its stored version matches value,
        // sent as "if-match".
        content.add(key, value, bean);
        return this;
    }

    /**
     * modify the records without condition
     *
     * @param key  primary key
     * @param bean recored
     * @return UpdateRecord
     */
    public UpdateRecord add(String key, Object bean) {
        // No "if-match" is sent, so the record is applied regardless of its current version.
        content.add(key, bean);
        return this;
    }

    /**
     * execute this update command
     *
     * @return RecordSet
     * @throws IOException execption
     */
    @Override
    public RecordSet execute() throws IOException {
        return super.execute(RecordSet.class);
    }

    /**
     * Set the mode to replace
     *
     * @return {@code UpdateRecord}
     */
    public UpdateRecord setReplace() {
        // Applies to every queued record, not only the ones added afterwards.
        content.setReplace();
        return this;
    }

    /**
     * @ignore 
     */
    static class RequestContent {

        /**
         * Insertion order is kept, so records are sent in the order they were added.
         */
        List records = new LinkedList();
        String table;
        /**
         * Defaults to merging fields into existing records; setReplace switches to replacing them.
         */
        String op = "merge";

        public RequestContent(String table) {
            this.table = table;
        }


        void add(String key, long value, Object bean) {
            records.add(new UpdateRecordContent(key, value, bean));
        }

        void add(String key, Object bean) {
            records.add(new UpdateRecordContent(key, bean));
        }

        void setReplace() {
            // One-way: there is no call back to "merge".
            op = "replace";
        }

        /**
         * Field names are the JSON keys, so renaming them changes the wire format.
         */
        @SuppressWarnings("unused")
        static class UpdateRecordContent {
            /**
             * Holds "_key" plus one entry per declared field of the bean.
             */
            Map record = new HashMap();
            /**
             * Left null for unconditional updates, so no condition is attached.
             */
            @SerializedName("if-match")
            Long if_match;

            /**
             * conditional modification
             *
             * @param key   primary key
             * @param value modified
             * @param bean  record
             */
            UpdateRecordContent(String key, long value, Object bean) {
                this(key, bean);
                if_match = value;
            }

            /**
             * unconditional modification
             *
             * @param key  primary key
             * @param bean record
             */
            UpdateRecordContent(String key, Object bean) {
                // Put first, so a bean field named "_key" overwrites the primary key.
                record.put("_key", key);
                // copy every declared instance field of the bean into the record
                Field[] fields = bean.getClass().getDeclaredFields();
                // Only fields declared on the bean's own class are copied; inherited fields are skipped,
                // and so are static and synthetic ones (constants, an inner class's outer reference). A
                // null bean throws NullPointerException.
                for (Field field : fields) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    try {
                        record.put(field.getName(), field.get(bean));
                    } catch (IllegalAccessException e) {
                        // Wrapped so callers see an unchecked error for a bean that cannot be read.
                        throw new IllegalArgumentException(e);
                    }
                }
            }

        }
    }
}
