package com.baidu.solution.client.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request field that goes out as a query parameter under the given key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface KeyValue {
    /**
     * RUNTIME retention is required so the key can be read by reflection when the request
     * executes.
     */
    String key();
}
