/*
 * Same query builder as SelectRecord, sent with method "listrecycle" instead of "select".
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.service.ServiceClient;

public class SelectRecycledRecord extends SelectRecord {

    public SelectRecycledRecord(ServiceClient serviceClient, String table) {
        super(serviceClient, table, "listrecycle");
    }
}
