/*
 * Delete request whose records are chosen by a condition: it supplies the "param" content that
 * ConditionRequest's setCondition fills, and execute returns the number of affected records.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.service.ServiceClient;

public class DeleteRecordByCondition extends ConditionRequest {

    RequestContent content;

    public DeleteRecordByCondition(ServiceClient serviceClient, String table) {
        super(serviceClient, table, "delete");
        content = new RequestContent(table);
        this.addJsonContent("param", content);
    }

    protected RequestContent getContent() {
        return content;
    }

}
