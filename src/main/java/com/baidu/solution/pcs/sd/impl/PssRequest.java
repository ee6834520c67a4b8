/*
 * Base for every structured-data request. It passes path and HTTP method to ServiceRequest and
 * adds two KeyValue-annotated fields, "v" fixed to "1.0" and "method" set by the subclass, which
 * ClassInfo picks up for each subclass through its superclass walk.
 */
package com.baidu.solution.pcs.sd.impl;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.service.ServiceClient;
import com.baidu.solution.client.service.ServiceRequest;
import com.baidu.solution.client.service.annotation.KeyValue;

public abstract class PssRequest extends ServiceRequest {

    protected static final String DATA = "data";
    protected static final String TABLE = "table";

    @KeyValue(key = "v")
    private String version = "1.0";

    @KeyValue(key = "method")
    private final String method;

    protected PssRequest(ServiceClient serviceClient, String path, HttpMethod httpMethod, String method) {
        super(serviceClient, path, httpMethod);
        this.method = method;
    }
}
