package com.baidu.solution.client.service;

/**
 * A service endpoint and the access token that every request to it carries.
 */
public class ServiceClient {

    private final String serviceUrl;
    private final String accessToken;

    /**
     * Protected, so only subclasses build a client; both values are stored as given, with no null
     * check.
     */
    protected ServiceClient(String serviceUrl, String accessToken) {
        this.serviceUrl = serviceUrl;
        this.accessToken = accessToken;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
