package com.baidu.solution.pcs.sd.impl.records;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Field names are the JSON keys, so renaming them changes the wire format.
 */
@SuppressWarnings("unused")
class UpdateRecord$RequestContent$UpdateRecordContent {
    /**
     * Holds "_key" plus one entry per declared field of the bean.
     */
    Map record = new HashMap();
    /**
     * Left null for unconditional updates, so no condition is attached.
     */
    @SerializedName("if-match")
    Long if_match;

    /**
     * conditional modification
     *
     * @param key   primary key
     * @param value modified
     * @param bean  record
     */
    UpdateRecord$RequestContent$UpdateRecordContent(String key, long value, Object bean) {
        this(key, bean);
        if_match = value;
    }

    /**
     * unconditional modification
     *
     * @param key  primary key
     * @param bean record
     */
    UpdateRecord$RequestContent$UpdateRecordContent(String key, Object bean) {
        // Put first, so a bean field named "_key" overwrites the primary key.
        record.put("_key", key);
        // copy every declared instance field of the bean into the record
        Field[] fields = bean.getClass().getDeclaredFields();
        // Only fields declared on the bean's own class are copied; inherited fields are skipped,
        // and so are static and synthetic ones (constants, an inner class's outer reference). A
        // null bean throws NullPointerException.
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                record.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                // Wrapped so callers see an unchecked error for a bean that cannot be read.
                throw new IllegalArgumentException(e);
            }
        }
    }

}
