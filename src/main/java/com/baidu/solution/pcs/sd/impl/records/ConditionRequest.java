/*
 * Shared base for delete and restore by condition. It marks the request with type "by-condition",
 * lets the subclass own the param content through getContent, and returns the server's count of
 * affected records from execute.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.client.service.annotation.KeyValue;
import com.baidu.solution.common.check.Precondition;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.condition.CompositeCondition;

import java.io.IOException;

public abstract class ConditionRequest extends PssRequest {

    @KeyValue(key = "type")
    String type = "by-condition";

    protected ConditionRequest(ServiceClient serviceClient, String table, String method) {
        super(serviceClient, DATA, HttpMethod.POST, method);
    }

    /**
     * Subclasses must return the same object they registered as "param"; otherwise setCondition
     * would change content that is never sent.
     */
    protected abstract RequestContent getContent();

    @Override
    public Integer execute() throws IOException {
        final RequestResponse response = super.execute(RequestResponse.class);
        return response.affected;
    }

    public ConditionRequest setCondition(CompositeCondition condition) {
        // Checked before getContent is touched, so a null condition leaves the content unchanged.
        Precondition.notNull(condition);
        getContent().condition = condition;
        return this;
    }

    static class RequestContent {
        String table;
        CompositeCondition condition;

        protected RequestContent(String table) {
            this.table = table;
        }
    }

    /**
     * Reply shape read by execute; only affected is returned to the caller.
     */
    static class RequestResponse {
        int affected;
        long request_id;
    }

}
