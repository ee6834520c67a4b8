/*
 * Holds a page of table changes with its cursor, has-more and reset flags and request id, exposed
 * only through getters.
 */
package com.baidu.solution.pcs.sd.model;

import java.util.LinkedList;
import java.util.List;

public class RecordChange {
    String table;
    String cursor;
    List entries;
    boolean has_more;
    long request_id;
    boolean reset;

    public RecordChange() {
        table = "";
        // The default cursor is the text "null", not a null reference.
        cursor = "null";
        entries = new LinkedList();
    }

    public String getCursor() {
        return cursor;
    }

    public List getEntries() {
        return entries;
    }

    public long getRequestId() {
        return request_id;
    }

    public String getTableName() {
        return table;
    }

    public boolean hasMore() {
        return has_more;
    }

    public boolean isReset() {
        return reset;
    }
}
