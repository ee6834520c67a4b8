/*
 * Pairs a reflected field with the key from its KeyValue annotation and reads that field's value
 * from a target object. of() is the cached factory ClassInfo uses, and it returns null for
 * unannotated fields.
 */
package com.baidu.solution.client.util;

import com.baidu.solution.client.service.annotation.KeyValue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldInfo {

    private static final Map CACHE = new HashMap();

    private Field field;
    private String key;

    public FieldInfo(Field field, String key) {
        this.field = field;
        this.key = key;
    }

    public static final FieldInfo of (Field field) {
        synchronized (CACHE) {
            FieldInfo fieldInfo = (FieldInfo) CACHE.get(field);
            if(fieldInfo == null) {
                KeyValue keyValue = field.getAnnotation(KeyValue.class);
                // Unannotated fields yield null and nothing is stored for them, so each later call
                // for the same field checks the annotation again.
                if (keyValue == null) {
                    fieldInfo = null;
                } else {
                    // Made accessible once here so getValue can read private fields such as
                    // PssRequest's version.
                    field.setAccessible(true);
                    String key = keyValue.key();
                    fieldInfo = new FieldInfo(field, key);
                    CACHE.put(field, fieldInfo);
                }
            }
            return fieldInfo;
        }
    }

    public Field getField() {
        return this.field;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue(Object target) {
        try {
            return getField().get(target);
        } catch (IllegalAccessException e) {
            // Wrapped as an unchecked exception so callers need no checked handling.
            throw new IllegalArgumentException(e);
        }
    }
}
