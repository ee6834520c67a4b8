package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.RecordSet;

import java.io.IOException;

/**
 * @ignore 
 */
public class UpdateRecord extends PssRequest {

    /**
     * One payload object per request; every add call appends to it, so a single execute sends all
     * queued records.
     */
    UpdateRecord$RequestContent content;

    /**
     * Registers content once as the "param" JSON part; later changes to content still reach the
     * payload because the same object is serialized at execute time.
     */
    protected UpdateRecord(ServiceClient client, String table) {
        super(client, "data", HttpMethod.POST, "update");
        content = new UpdateRecord$RequestContent(table);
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




}
