/*
 * Holds the tables from one listing with its request id; the list starts as an empty ArrayList.
 */
package com.baidu.solution.pcs.sd.model;

import java.util.ArrayList;
import java.util.List;

public class TableList {

    long request_id;
    List tables;

    public TableList() {
        tables = new ArrayList();
    }

    public long getRequestId() {
        return request_id;
    }

    public List getTables() {
        return tables;
    }
}
