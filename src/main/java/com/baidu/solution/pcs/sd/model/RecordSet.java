/*
 * Holds a page of records together with its count, limit, start offset and request id, and can
 * list the keys of its records.
 */
package com.baidu.solution.pcs.sd.model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecordSet {

    List<Record> records;
    long count;
    long limit;
    long request_id;
    long start;

    public RecordSet() {
        records = new LinkedList();
    }

    public long getCount() {
        return count;
    }

    public long getLimit() {
        return limit;
    }

    /**
     * Returns a new list in record order; a record with no _key adds an empty string, since getKey
     * supplies one.
     */
    public List getRecordKeys() {
        List keys = new LinkedList();
        Iterator it = records.iterator();
        while (it.hasNext()) {
            keys.add(((Record) it.next()).getKey());
        }

        return keys;
    }

    public List getRecords() {
        return records;
    }

    public long getRequestId() {
        return request_id;
    }

    public long getStart() {
        return start;
    }

    public int size() {
        return records.size();
    }
}
