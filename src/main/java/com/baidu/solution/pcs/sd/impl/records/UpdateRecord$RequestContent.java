package com.baidu.solution.pcs.sd.impl.records;

import java.util.LinkedList;
import java.util.List;

/**
 * @ignore 
 */
class UpdateRecord$RequestContent {

    /**
     * Insertion order is kept, so records are sent in the order they were added.
     */
    List records = new LinkedList();
    String table;
    /**
     * Defaults to merging fields into existing records; setReplace switches to replacing them.
     */
    String op = "merge";

    public UpdateRecord$RequestContent(String table) {
        this.table = table;
    }


    void add(String key, long value, Object bean) {
        records.add(new UpdateRecord$RequestContent$UpdateRecordContent(key, value, bean));
    }

    void add(String key, Object bean) {
        records.add(new UpdateRecord$RequestContent$UpdateRecordContent(key, bean));
    }

    void setReplace() {
        // One-way: there is no call back to "merge".
        op = "replace";
    }
}
