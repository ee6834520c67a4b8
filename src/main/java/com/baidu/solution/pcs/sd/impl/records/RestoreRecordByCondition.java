/*
 * Restore request selecting records by condition: it supplies the "param" content that
 * ConditionRequest's setCondition fills, and execute returns the affected-record count.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.service.ServiceClient;

public class RestoreRecordByCondition extends ConditionRequest {

    RequestContent content;

    public RestoreRecordByCondition(ServiceClient serviceClient, String table) {
        super(serviceClient, table, "restore");
        content = new RequestContent(table);
        this.addJsonContent("param", content);
    }

    protected RequestContent getContent() {
        return content;
    }
}
