package com.baidu.solution.client.http;

/**
 * HTTP verbs a service request can be sent with.
 */
public enum HttpMethod {
    /**
     * Only POST writes the form body; GET sends the query string alone.
     */
    GET, POST
}
