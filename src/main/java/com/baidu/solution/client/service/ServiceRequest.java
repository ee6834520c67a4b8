/*
 * Sends one request and turns the reply into an object of the requested class. execute(Class)
 * builds the query from the client's access token and each non-null field value that ClassInfo
 * reports for the concrete subclass. It builds a form from the contents added with addJsonContent,
 * opens the connection, writes the form only for POST, and reads the whole reply. A 2xx reply is
 * parsed with Gson into the requested type. Any other status becomes an IOException that carries
 * the service's error code and message when the body yields an ErrorInfo with a message, and the
 * raw status and body otherwise.
 */
package com.baidu.solution.client.service;

import com.baidu.solution.client.http.HttpMethod;
import com.baidu.solution.client.util.ClassInfo;
import com.baidu.solution.client.util.FieldInfo;
import com.baidu.solution.pcs.sd.impl.ErrorInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call to the service: the query holds the access token and every KeyValue field of the
 * request, the body holds each JSON content as a form field. Contents are kept by reference and
 * serialized only when the request is executed.
 */
public abstract class ServiceRequest {

    private final ServiceClient client;
    private final String path;
    private final HttpMethod httpMethod;
    /**
     * Insertion order sets the order of the form fields. Adding the same name again replaces the
     * value but keeps the name's first position.
     */
    private final Map contents = new LinkedHashMap();

    protected ServiceRequest(ServiceClient client, String path, HttpMethod httpMethod) {
        this.client = client;
        this.path = path;
        this.httpMethod = httpMethod;
    }

    public ServiceClient getClient() {
        return client;
    }

    protected void addJsonContent(String name, Object content) {
        contents.put(name, content);
    }

    public abstract Object execute() throws IOException;

    protected <T> T execute(Class<T> type) throws IOException {
        Gson gson = new Gson();
        StringBuilder query = new StringBuilder("access_token=").append(encode(client.getAccessToken()));
        ClassInfo info = ClassInfo.of(getClass());
        for (Object name : info.getNames()) {
            FieldInfo field = info.getFieldInfo((String) name);
            // A field whose value is null is left out of the query instead of being sent empty.
            Object value = field.getValue(this);
            if (value != null) {
                query.append('&').append(field.getKey()).append('=').append(encode(value.toString()));
            }
        }
        StringBuilder form = new StringBuilder();
        for (Object o : contents.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (form.length() > 0) {
                form.append('&');
            }
            // Names go in as given. Each value is turned into JSON first and then URL-encoded, so
            // a content of ["x"] goes out as name=%5B%22x%22%5D.
            form.append(entry.getKey()).append('=').append(encode(gson.toJson(entry.getValue())));
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(
                client.getServiceUrl() + path + "?" + query).openConnection();
        connection.setRequestMethod(httpMethod.name());
        // The form is built for every method but written only for POST, so a GET request carries
        // only the query string.
        if (httpMethod == HttpMethod.POST) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
        int status = connection.getResponseCode();
        // For a status of 400 or more the body is on the error stream, because getInputStream
        // throws for such statuses.
        String body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        // The body is fully read before the connection is closed, so the parsing below does not
        // need the connection.
        connection.disconnect();
        if (status < 200 || status >= 300) {
            ErrorInfo error = null;
            try {
                error = gson.fromJson(body, ErrorInfo.class);
            } catch (RuntimeException e) {
                // not a JSON error body
            }
            // A body that fails to parse, or parses without a message, falls through to the plain
            // HTTP error that carries the raw body.
            if (error != null && error.getErrorMsg() != null) {
                throw new IOException("error_code:" + error.getErrorCode() + " error_msg:" + error.getErrorMsg());
            }
            throw new IOException("HTTP " + status + " " + body);
        }
        return gson.fromJson(body, type);
    }

    /**
     * Encoding is UTF-8 form encoding, so "a b/c" becomes "a+b%2Fc". A null value is sent as an
     * empty value.
     */
    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when there is no body, and that case yields an empty
        // string.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
