/*
 * Builds a query on one table with an optional condition, ordering, projection and paging window,
 * and parses the reply as a RecordSet. The content is registered as "param" when built and every
 * setter mutates it, so settings made in any order before execute are sent. The protected
 * constructor takes the method name so subclasses can reuse the same content with another method.
 */
package com.baidu.solution.pcs.sd.impl.records;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.common.check.Precondition;
import com.baidu.solution.pcs.sd.impl.PssRequest;
import com.baidu.solution.pcs.sd.model.Order;
import com.baidu.solution.pcs.sd.model.RecordSet;
import com.baidu.solution.pcs.sd.model.condition.CompositeCondition;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectRecord extends PssRequest {

    RequestContent content;

    public SelectRecord(ServiceClient serviceClient, String table) {
        this(serviceClient, table, "select");
    }

    protected SelectRecord(ServiceClient serviceClient, String table, String method) {
        super(serviceClient, DATA, HttpMethod.POST, method);
        content = new RequestContent(table);
        this.addJsonContent("param", content);
    }

    public SelectRecord addAscOrderBy(String name) {
        this.addOrderBy(name, Order.ASC);
        return this;
    }

    public SelectRecord addDescOrderBy(String name) {
        this.addOrderBy(name, Order.DESC);
        return this;
    }

    public SelectRecord addOrderBy(String name, Order order) {
        // Both arguments are null-checked before anything is appended, so a failed call leaves
        // order_by unchanged.
        content.addOrderBy((String)Precondition.notNull(name), (Order)Precondition.notNull(order));
        return this;
    }

    public SelectRecord addProjection(String field, String... other) {
        content.addProjection((String)Precondition.notNull(field), other);
        return this;
    }

    public SelectRecord setCondition(CompositeCondition condition) {
        Precondition.notNull(condition);
        content.condition = condition;
        return this;
    }

    /**
     * No range check: the values go straight into the content, replacing the defaults of start 0
     * and limit 100.
     */
    public SelectRecord setScope(long start, long limit) {
        content.setScope(start, limit);
        return this;
    }

    @Override
    public RecordSet execute() throws IOException {
        return super.execute(RecordSet.class);
    }

    static class RequestContent {
        String table;
        CompositeCondition condition;
        List order_by = new LinkedList();
        List projection;
        long start = 0;
        long limit = 100;

        public RequestContent(String table) {
            this.table = table;
        }

        /**
         * Each sort key becomes its own single-entry map of name to the order's symbol, appended
         * in call order, so addAscOrderBy("a") then addDescOrderBy("b") yields two maps with a
         * before b.
         */
        void addOrderBy(String name, Order order) {
            Map orderBy = new HashMap();
            orderBy.put(name, order.getSymbol());
            order_by.add(orderBy);
        }

        public void addProjection(String field, String[] projection) {
            if(this.projection == null) {
                this.projection = new LinkedList();
            }
            this.projection.add(field);
            this.projection.addAll(Arrays.asList(projection));
        }

        void setScope(long start, long limit) {
            this.start = start;
            this.limit = limit;
        }
    }

}
