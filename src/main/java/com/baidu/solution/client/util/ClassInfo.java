/*
 * Builds and caches, per class, a map from field name to FieldInfo for each field carrying the
 * KeyValue annotation, including fields inherited from superclasses. of() checks the shared cache
 * and on a miss runs the constructor, which walks the declared fields and then recursively pulls
 * in the superclass's ClassInfo until getSuperclass returns null.
 */
package com.baidu.solution.client.util;

import com.baidu.solution.common.check.Precondition;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ClassInfo {

    /**
     * Shared by all callers; every read and write happens inside synchronized (CACHE), which the
     * recursive of() call from the constructor reenters on the same thread.
     */
    private static Map CACHE = new HashMap();
    private Class clazz;

    private Map fields = new HashMap();

    private ClassInfo(Class clazz) {
        this.clazz = (Class) Precondition.notNull(clazz);
        for (Field field : clazz.getDeclaredFields()) {
            FieldInfo fieldInfo = FieldInfo.of(field);
            if (fieldInfo != null) {
                this.fields.put(field.getName(), fieldInfo);
            }
        }
        Class superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            ClassInfo superClazzInfo = ClassInfo.of(superClazz);
            for (String key : (Collection<String>) superClazzInfo.getNames()) {
                // Fields declared lower in the hierarchy win: a superclass field whose name is
                // already present is skipped rather than overwriting it.
                if (!this.getNames().contains(key)) {
                    this.fields.put(key, superClazzInfo.getFieldInfo(key));
                }
            }
        }
    }

    public static ClassInfo of(Class clazz) {
        synchronized (CACHE) {
            ClassInfo clazzInfo = (ClassInfo) CACHE.get(clazz);
            if(clazzInfo == null) {
                clazzInfo = new ClassInfo(clazz);
                CACHE.put(clazz, clazzInfo);
            }
            return clazzInfo;
        }
    }

    public FieldInfo getFieldInfo(String name) {
        return (FieldInfo) this.fields.get(name);
    }

    public Collection getNames() {
        return this.fields.keySet();
    }
}
